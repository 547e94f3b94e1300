package com.elrorio.inet.ssh;

import static org.junit.jupiter.api.Assertions.*;

import java.io.UnsupportedEncodingException;
import java.net.Socket;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.jupiter.api.Test;

import com.elrorio.inet.codec.Transport;
import com.elrorio.inet.ssh.transport.TransportClient;
import com.elrorio.inet.ssh.transport.TransportConfiguration;
import com.elrorio.inet.ssh.transport.messages.SshMsgNewKeys;
import com.elrorio.inet.ssh.util.KeyPairAssembler;

/**
 * The library's hidden strings stay erased, so the stack stops where it first needs one; these tests show where.
 */
class ErasedStringsTest {

	static {
		// the bcprov that itext brings is too old for the server
		System.setProperty("org.apache.sshd.security.provider.BC.enabled", "false");
	}

	@Test
	void classesWhoseStaticTablesNeedAnErasedStringFailWhileLoading() {
		// Message looks up an erased method name, KeyPairAssembler an erased base64 alphabet
		assertThrows(LinkageError.class, SshMsgNewKeys::new);
		assertThrows(LinkageError.class, KeyPairAssembler::new);
	}

	@Test
	void theClientStopsAtWritingItsVersionInTheErasedCharsetAndClosesTheSocket() throws Exception {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		// Port 0 lets the server take any free port, read back below.
		server.setPort(0);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		server.start();
		Socket socket = new Socket("127.0.0.1", server.getPort());
		try {
			// A stalled read fails after 10 s instead of hanging the test.
			socket.setSoTimeout(10000);
			assertThrows(UnsupportedEncodingException.class,
				() -> new TransportClient(new Transport(socket), new TransportConfiguration()));
			// The failed constructor still closes the socket.
			assertTrue(socket.isClosed());
		} finally {
			// Closing an already closed socket does nothing.
			socket.close();
			server.stop(true);
		}
	}
}
