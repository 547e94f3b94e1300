package com.elrorio.inet.ftps;

import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.inet.ftp.FtpException;
import com.elrorio.inet.ftp.FtpListener;
import com.elrorio.inet.ftp.FtpResponseEvent;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Ftps against a loopback FTPS server. Its command words are erased, so a session gets as far as TLS and the
 * greeting: the first command it sends is one the server does not know.
 */
class FtpsTest {

	@TempDir
	static Path dir;

	static FtpServer server;
	static int implicitPort;
	static int explicitPort;
	static KeyStore serverKeys;

	@BeforeAll
	static void startServer() throws Exception {
		File keystore = dir.resolve("server.p12").toFile();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "ftps", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", "secret123",
				"-keypass", "secret123").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		serverKeys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore)) {
			serverKeys.load(in, "secret123".toCharArray());
		}

		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(keystore);
		ssl.setKeystoreType("PKCS12");
		ssl.setKeystorePassword("secret123");
		FtpServerFactory serverFactory = new FtpServerFactory();
		for (int i = 0; i < 2; i++) {
			ListenerFactory listener = new ListenerFactory();
			listener.setServerAddress("127.0.0.1");
			listener.setPort(0);
			listener.setSslConfiguration(ssl.createSslConfiguration());
			listener.setImplicitSsl(i == 0);
			serverFactory.addListener(i == 0 ? "implicit" : "explicit", listener.createListener());
		}
		server = serverFactory.createServer();
		server.start();
		implicitPort = serverFactory.getListener("implicit").getPort();
		explicitPort = serverFactory.getListener("explicit").getPort();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	static List<String> responses(Ftps ftps) {
		List<String> responses = new ArrayList<String>();
		ftps.addFtpListener((FtpListener) Proxy.newProxyInstance(FtpsTest.class.getClassLoader(),
				new Class[] {FtpListener.class}, (proxy, method, args) -> {
					if (args != null && args[0] instanceof FtpResponseEvent)
						responses.add(((FtpResponseEvent) args[0]).getResponse());
					return null;
				}));
		return responses;
	}

	@Test
	void implicitTlsSessionReadsTheGreetingAndStopsAtTheErasedLoginCommand() throws Exception {
		Ftps ftps = new Ftps("127.0.0.1", implicitPort, "tester", "secret", new Ftps$ImplicitSslStrategy());
		FtpsCertificateVerifier verifier = new FtpsCertificateVerifier(serverKeys);
		ftps.setFtpsCertificateVerifier(verifier);
		List<String> responses = responses(ftps);

		FtpException refusal = assertThrows(FtpException.class, ftps::connect);

		assertTrue(verifier.authorized());
		assertEquals(2, responses.size(), responses.toString());
		assertTrue(responses.get(0).startsWith("220"), responses.get(0));
		assertEquals(responses.get(1), refusal.getMessage());
		assertTrue(refusal.getMessage().startsWith("530"), refusal.getMessage());
		assertFalse(ftps.isConnected());
	}

	@Test
	void untrustedCertificateIsRefusedBeforeLogin() throws Exception {
		Ftps ftps = new Ftps("127.0.0.1", implicitPort, "tester", "secret", new Ftps$ImplicitSslStrategy());
		ftps.setFtpsCertificateVerifier(new FtpsCertificateVerifier(null));
		List<String> responses = responses(ftps);

		assertThrows(FtpException.class, ftps::connect);

		assertFalse(ftps.getFtpsCertificateVerifier().authorized());
		assertEquals(1, responses.size(), responses.toString());

		Ftps withoutVerifier = new Ftps("127.0.0.1", implicitPort, "tester", "secret", new Ftps$ImplicitSslStrategy());
		List<String> none = responses(withoutVerifier);
		assertThrows(FtpException.class, withoutVerifier::connect);
		assertTrue(none.isEmpty());
	}

	@Test
	void authTlsSessionGreetsInClearAndStopsAtTheErasedAuthCommand() throws Exception {
		Ftps ftps = new Ftps("127.0.0.1", explicitPort, "tester", "secret", new Ftps$AuthTlsStrategy());
		ftps.setFtpsCertificateVerifier(new FtpsCertificateVerifier(serverKeys));
		List<String> responses = responses(ftps);

		FtpException refusal = assertThrows(FtpException.class, ftps::connect);

		assertEquals(2, responses.size(), responses.toString());
		assertTrue(responses.get(0).startsWith("220"), responses.get(0));
		assertEquals(responses.get(1), refusal.getMessage());
		assertTrue(refusal.getMessage().startsWith("530"), refusal.getMessage());
		assertFalse(ftps.getFtpsCertificateVerifier().authorized());
		assertFalse(ftps.isConnected());
	}
}
