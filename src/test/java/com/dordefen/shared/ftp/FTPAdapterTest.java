/*
 * Runs an embedded FTP server on loopback with one user rooted in a temporary directory, and
 * drives FTPAdapter against it. The default factory adapter must fail login with the library
 * licence checker's message. The kEnterprise2 adapter must upload files and byte arrays through
 * FTPUploader, then rename, list and download. It must also recover from a failed connect and a
 * refused directory change, and fail a login with a wrong password. The server is started once in
 * startServer, and its port is shared by all tests.
 */
package com.dordefen.shared.ftp;

import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.util.LicenseChecker;
import com.enterprisedt.net.ftp.FTPException;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FTPAdapterTest {

	@TempDir
	static Path home;

	static FtpServer server;
	static int port;

	@BeforeAll
	static void startServer() throws Exception {
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		// Control and passive data connections are both bound to loopback, so the client never
		// needs an outside address.
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(0);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress("127.0.0.1");
		listenerFactory.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		serverFactory.addListener("default", listenerFactory.createListener());
		// Only this user exists; WritePermission is needed for the uploads, renames and directory
		// creation that the tests expect.
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("tester");
		user.setPassword("secret");
		user.setHomeDirectory(home.toString());
		List<Authority> authorities = new ArrayList<Authority>();
		authorities.add(new WritePermission());
		user.setAuthorities(authorities);
		users.save(user);
		serverFactory.setUserManager(users);
		server = serverFactory.createServer();
		server.start();
		// The listener was created with port 0, so the actual bound port is read back after start.
		port = serverFactory.getListener("default").getPort();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	@Test
	void defaultAdapterIsRefusedByTheLibraryLicenceCheck() throws Exception {
		FTPAdapter adapter = FTPAdapter.factoryMethod();
		assertTrue(adapter instanceof FTPAdapterElroRio);
		adapter.connect("127.0.0.1", port);
		// Login must throw, with exactly the messages a fresh LicenseChecker reports, and the
		// adapter must stay uninitialised; createConnection must fail the same way.
		RuntimeException refusal = assertThrows(RuntimeException.class, () -> adapter.login("tester", "secret"));
		LicenseChecker checker = new LicenseChecker();
		assertFalse(checker.isValid());
		assertEquals(checker.getMessages(), refusal.getMessage());
		assertFalse(adapter.isInitialized());
		assertThrows(RuntimeException.class, () -> FTPAdapter.createConnection("127.0.0.1", port, "tester", "secret"));
	}

	@Test
	void uploaderSendsItemsThroughTheEnterpriseAdapter() throws Exception {
		// The source file sits in the parent of the FTP home, so it never shows up in the
		// server-side listing; deleteOnExit removes it later.
		File photo = home.getParent().resolve("photo-" + System.nanoTime() + ".jpg").toFile();
		Files.write(photo.toPath(), new byte[] {1, 2, 3, 4, 5});
		photo.deleteOnExit();
		byte[] page = "page one".getBytes("US-ASCII");

		FTPAdapter adapter = FTPAdapter.factoryMethod(FTPAdapter.kEnterprise2);
		adapter.connect("127.0.0.1", port);
		adapter.login("tester", "secret");
		Vector items = new Vector();
		items.add(new UploadItemFile("photo", "a.jpg", "book/images", photo));
		items.add(new UploadItemByteArray("page", "p1.txt", "book", page));
		// A return of 0 and an empty items vector show that every item was sent and removed from
		// the queue.
		assertEquals(0, new FTPUploader(adapter, items, null, true).upload());
		assertTrue(items.isEmpty());

		assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, Files.readAllBytes(home.resolve("book/images/a.jpg")));
		assertArrayEquals(page, Files.readAllBytes(home.resolve("book/p1.txt")));
		// Besides the items, the uploader must leave UploadComplete.txt in the user's root.
		assertTrue(Files.exists(home.resolve("UploadComplete.txt")));

		adapter.changeDirectory("book");
		assertEquals("/book", adapter.getPath());
		assertTrue(adapter.renameFile("p1.txt", "p2.txt"));
		List names = new ArrayList();
		Vector listing = adapter.list();
		for (int i = 0; i < listing.size(); i++) {
			RemoteObject entry = (RemoteObject) listing.get(i);
			names.add(entry.name + (entry.isFolder() ? "/" : ""));
		}
		// Folders get a trailing slash, so the listing of book must be exactly the images folder
		// and the renamed page.
		assertEquals(2, names.size());
		assertTrue(names.contains("images/") && names.contains("p2.txt"), names.toString());

		File copy = home.getParent().resolve("copy-" + System.nanoTime() + ".txt").toFile();
		copy.deleteOnExit();
		// Downloads the renamed file into a local copy, which must match the bytes uploaded.
		assertTrue(adapter.getSimple(copy, "p2.txt"));
		assertArrayEquals(page, Files.readAllBytes(copy.toPath()));
		adapter.disconnect();
		assertFalse(adapter.isInitialized());
	}

	@Test
	void failedConnectAndRefusedChdirLeaveTheSessionUsable() throws Exception {
		// Binding port 0 and closing the socket at once yields a port with nothing listening, so
		// connect must fail.
		ServerSocket closed = new ServerSocket(0);
		int unused = closed.getLocalPort();
		closed.close();
		FTPAdapter adapter = FTPAdapter.factoryMethod(FTPAdapter.kEnterprise2);
		assertThrows(Exception.class, () -> adapter.connect("127.0.0.1", unused));
		assertFalse(adapter.isInitialized());
		// After the failed connect the same adapter must still connect and log in.
		adapter.connect("127.0.0.1", port);
		adapter.login("tester", "secret");
		Files.createDirectories(home.resolve("kept"));
		adapter.changeDirectory("kept");
		// A change to a missing directory throws, and reconnect must return the session to /kept.
		assertThrows(FTPException.class, () -> adapter.changeDirectory("missing"));
		adapter.reconnect();
		assertEquals("/kept", adapter.getPath());
		adapter.disconnect();
	}

	@Test
	void wrongPasswordFailsTheLogin() throws Exception {
		FTPAdapter adapter = FTPAdapter.factoryMethod(FTPAdapter.kEnterprise2);
		adapter.connect("127.0.0.1", port);
		assertThrows(FTPException.class, () -> adapter.login("tester", "wrong"));
		// After the failed login, commands must throw and must not create the directory on the
		// server.
		assertThrows(Exception.class, () -> adapter.makeDirectory("nope"));
		adapter.disconnect();
		assertFalse(Files.exists(home.resolve("nope")));
	}
}
