package com.elrorio.inet.scp;

import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.inet.scp.assemblers.CdupMessageAssembler;
import com.elrorio.inet.scp.assemblers.DirectoryMessageAssembler;
import com.elrorio.inet.scp.assemblers.ErrorMessageAssembler;
import com.elrorio.inet.scp.assemblers.FatalErrorMessageAssembler;
import com.elrorio.inet.scp.assemblers.FileMessageAssembler;
import com.elrorio.inet.scp.assemblers.MessageAssembler;
import com.elrorio.inet.scp.assemblers.OkMessageAssembler;
import com.elrorio.inet.scp.assemblers.TimeMessageAssembler;
import com.elrorio.inet.scp.handlers.FileMessageHandler;
import com.elrorio.inet.scp.handlers.MessageHandler;
import com.elrorio.inet.scp.handlers.OkMessageHandler;
import com.elrorio.inet.scp.messages.CdupMessage;
import com.elrorio.inet.scp.messages.DirectoryMessage;
import com.elrorio.inet.scp.messages.ErrorMessage;
import com.elrorio.inet.scp.messages.FatalErrorMessage;
import com.elrorio.inet.scp.messages.FileMessage;
import com.elrorio.inet.scp.messages.Message;
import com.elrorio.inet.scp.messages.OkMessage;
import com.elrorio.inet.scp.messages.TimeMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.channel.ChannelExec;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScpMessagesTest {

	static {
		System.setProperty("org.apache.sshd.security.provider.BC.enabled", "false");
	}

	static MessageFactory factory() {
		return new MessageFactory(new MessageAssembler[] {new OkMessageAssembler(), new ErrorMessageAssembler(),
				new FatalErrorMessageAssembler(), new FileMessageAssembler(), new DirectoryMessageAssembler(),
				new CdupMessageAssembler()});
	}

	@Test
	void messagesAreStoredAndRestoredInTheWireFormat() throws Exception {
		MessageFactory factory = factory();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Message[] sent = {new DirectoryMessage("book"), new FileMessage("page one.jpg", 1234567890123L), new CdupMessage(),
				new OkMessage(), new ErrorMessage("no space"), new FatalErrorMessage("gone")};
		for (int i = 0; i < sent.length; i++) {
			factory.storeMessage(sent[i], out);
		}
		assertEquals("D0755 0 book\nC0644 1234567890123 page one.jpg\nE\n\0\u0001no space\n\u0002gone\n",
				out.toString("UTF-8"));

		InputStream in = new ByteArrayInputStream(out.toByteArray());
		assertEquals("book", ((DirectoryMessage) factory.restoreMessage(in)).getName());
		FileMessage file = (FileMessage) factory.restoreMessage(in);
		assertEquals("page one.jpg", file.getName());
		assertEquals(1234567890123L, file.getLength());
		assertTrue(factory.restoreMessage(in) instanceof CdupMessage);
		assertTrue(factory.restoreMessage(in) instanceof OkMessage);
		assertEquals("no space", ((ErrorMessage) factory.restoreMessage(in)).getMessage());
		assertEquals("gone", ((FatalErrorMessage) factory.restoreMessage(in)).getMessage());
		assertNull(factory.restoreMessage(in));

		assertThrows(IOException.class, () -> factory.restoreMessage(new ByteArrayInputStream(new byte[] {'X', '\n'})));
		assertThrows(IOException.class, () -> factory.restoreMessage(new ByteArrayInputStream("C0644 5".getBytes())));
	}

	@Test
	void erasedClassNamesStopTimeMessagesAndHandlers() throws Exception {
		TimeMessage time = (TimeMessage) new TimeMessageAssembler().restoreMessage(
				new ByteArrayInputStream("1700000000 0 1600000000 0\n".getBytes(StandardCharsets.US_ASCII)));
		assertEquals(1700000000000L, time.getModificationTime());
		assertEquals(1600000000000L, time.getAccessTime());

		assertThrows(LinkageError.class, () -> new TimeMessageAssembler().storeMessage(time, new ByteArrayOutputStream()));
		assertThrows(LinkageError.class, () -> new MessageFactory(new MessageAssembler[] {new TimeMessageAssembler()}));
		assertThrows(LinkageError.class, () -> new HandlerFactory(new MessageHandler[] {new OkMessageHandler()}));
		assertThrows(LinkageError.class, () -> new FileMessageHandler().handleMessage(new FileMessage("a", 1), null));
	}

	@Test
	void assemblersSpeakScpWithALoopbackServer(@TempDir Path home) throws Exception {
		Files.write(home.resolve("photo.jpg"), new byte[] {1, 2, 3, 4, 5});
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(0);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		server.setPasswordAuthenticator((user, password, session) -> "secret".equals(password));
		server.setFileSystemFactory(new VirtualFileSystemFactory(home));
		server.setCommandFactory(new ScpCommandFactory());
		server.start();
		SshClient client = SshClient.setUpDefaultClient();
		client.setServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE);
		client.start();
		try (org.apache.sshd.client.session.ClientSession session =
				client.connect("tester", "127.0.0.1", server.getPort()).verify(10000).getSession()) {
			session.addPasswordIdentity("secret");
			session.auth().verify(10000);
			MessageFactory factory = factory();

			ChannelExec source = session.createExecChannel("scp -f photo.jpg");
			source.open().verify(10000);
			OutputStream out = source.getInvertedIn();
			InputStream in = source.getInvertedOut();
			factory.storeMessage(new OkMessage(), out);
			out.flush();
			FileMessage file = (FileMessage) factory.restoreMessage(in);
			assertEquals("photo.jpg", file.getName());
			assertEquals(5, file.getLength());
			factory.storeMessage(new OkMessage(), out);
			out.flush();
			assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, in.readNBytes(5));
			assertTrue(factory.restoreMessage(in) instanceof OkMessage);
			source.close(false);

			ChannelExec sink = session.createExecChannel("scp -r -t .");
			sink.open().verify(10000);
			out = sink.getInvertedIn();
			in = sink.getInvertedOut();
			assertTrue(factory.restoreMessage(in) instanceof OkMessage);
			Message[] sent = {new DirectoryMessage("book"), new FileMessage("p1.txt", 3)};
			for (int i = 0; i < sent.length; i++) {
				factory.storeMessage(sent[i], out);
				out.flush();
				assertTrue(factory.restoreMessage(in) instanceof OkMessage);
			}
			out.write(new byte[] {'a', 'b', 'c'});
			factory.storeMessage(new OkMessage(), out);
			out.flush();
			assertTrue(factory.restoreMessage(in) instanceof OkMessage);
			factory.storeMessage(new CdupMessage(), out);
			out.flush();
			assertTrue(factory.restoreMessage(in) instanceof OkMessage);
			sink.close(false);
			assertEquals(List.of("abc"), Files.readAllLines(home.resolve("book/p1.txt")));
		} finally {
			client.stop();
			server.stop();
		}
	}
}
