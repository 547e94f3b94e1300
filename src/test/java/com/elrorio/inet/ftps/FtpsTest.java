package com.elrorio.inet.ftps;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Ftps runs behind the library's licence check, as Ftp does: without a licence it refuses to be made.
 */
class FtpsTest {

	@Test
	void ftpsIsRefusedWithoutALicence() {
		// Any RuntimeException passes; only the refusal itself is checked.
		assertThrows(RuntimeException.class,
				() -> new Ftps("127.0.0.1", 990, "tester", "secret", new Ftps$ImplicitSslStrategy()));
	}
}
