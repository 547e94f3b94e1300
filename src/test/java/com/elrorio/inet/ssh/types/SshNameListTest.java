/*
 * Checks name-list negotiation and the wire form of an empty list.
 */
package com.elrorio.inet.ssh.types;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class SshNameListTest {

	@Test
	void theFirstNameOfThisListThatTheOtherHoldsIsChosen() {
		SshNameList client = new SshNameList(new String[] {"c1", "c2", "c3"});
		SshNameList server = new SshNameList(new String[] {"c3", "c2"});
		// The caller's order wins. c1 is absent from the server's list, so c2 is chosen; from the
		// server's side c3 comes first.
		assertEquals("c2", client.getFirstCommonNameFrom(server));
		assertEquals("c3", server.getFirstCommonNameFrom(client));
		assertThrows(NoSuchElementException.class,
			() -> client.getFirstCommonNameFrom(new SshNameList(new String[] {"c4"})));
	}

	@Test
	void anEmptyListIsAnEmptyStringOnTheWire() throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		new SshNameList(new String[0]).writeTo(bo);
		// Only the zero length of an empty string is written.
		assertArrayEquals(new byte[] {0, 0, 0, 0}, bo.toByteArray());
		assertEquals(0, SshNameList.readFrom(new ByteArrayInputStream(bo.toByteArray())).getNames().length);
	}
}
