/*
 * Frames SSH binary packets by hand, with or without AES-CBC and HMAC-SHA1. It checks that
 * MessageReader returns payloads, rejects a bad MAC and tracks sequence numbers. A last test
 * recomputes KeyCreator's key derivation with SHA-1 and compares the bytes.
 */
package com.elrorio.inet.ssh.transport;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

import com.elrorio.inet.ssh.transport.compression.Compression;

/**
 * Messages themselves cannot be made (see ErasedStringsTest), so packets are framed here by hand and read
 * through the transport's packet reader.
 */
class MessageReaderTest {

	/**
	 * A 16-byte AES-128 key and IV, and a 20-byte HMAC-SHA1 key.
	 */
	private static final byte[] KEY = "0123456789abcdef".getBytes();
	private static final byte[] IV = "fedcba9876543210".getBytes();
	private static final byte[] MAC_KEY = "mac-key-of-twenty-by".getBytes();

	/** uint32 packet_length, byte padding_length, payload, padding; the MAC over uint32 sequence || packet. */
	private static byte[] frame(byte[] payload, int blockSize, Cipher cipher, Mac mac, long sequence) throws Exception {
		// Padding makes the packet a block multiple with at least 4 padding bytes. An 8-byte
		// payload in 8-byte blocks gives 8 - 13 % 8 = 3, which is raised to 11, for 24 bytes in
		// all.
		int padding = blockSize - (5 + payload.length) % blockSize;
		if (padding < 4)
			padding += blockSize;
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		int length = 1 + payload.length + padding;
		packet.write(new byte[] {(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length});
		packet.write(padding);
		packet.write(payload);
		packet.write(new byte[padding]);
		byte[] plain = packet.toByteArray();
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		// update, not doFinal, keeps the CBC chain running, so the second frame continues from the
		// first, as the reader's one decrypting cipher expects.
		wire.write(cipher == null ? plain : cipher.update(plain));
		if (mac != null) {
			// The sequence goes in as four big-endian bytes with the number in the last, which
			// holds for the 0 and 1 used here.
			mac.update(new byte[] {0, 0, 0, (byte) sequence});
			// The MAC covers the plain packet and follows the ciphertext unencrypted.
			wire.write(mac.doFinal(plain));
		}
		return wire.toByteArray();
	}

	@Test
	void aPacketWithoutKeysGivesItsPayload() throws Exception {
		byte[] payload = {2, 0, 0, 0, 3, 'a', 'b', 'c'};
		MessageReader reader = new MessageReader(new ByteArrayInputStream(frame(payload, 8, null, null, 0)), new Compression(), null, null);
		assertArrayEquals(payload, reader.readPayload());
		assertEquals(0, reader.getLastSequence());
	}

	@Test
	void encryptedPacketsAreDecryptedAndTheirMacChecked() throws Exception {
		Cipher enc = Cipher.getInstance("AES/CBC/NoPadding");
		enc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		Mac sign = Mac.getInstance("HmacSHA1");
		sign.init(new SecretKeySpec(MAC_KEY, "HmacSHA1"));
		// 21 bytes plus 4 + 1 and 6 bytes of padding make 32, two AES blocks.
		byte[] first = {94, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		wire.write(frame(first, 16, enc, sign, 0));
		byte[] second = frame(new byte[] {21}, 16, enc, sign, 1);
		// Flipping a bit of the second MAC must make its check fail.
		second[second.length - 1] ^= 1;
		wire.write(second);

		Cipher dec = Cipher.getInstance("AES/CBC/NoPadding");
		dec.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		Mac check = Mac.getInstance("HmacSHA1");
		check.init(new SecretKeySpec(MAC_KEY, "HmacSHA1"));
		MessageReader reader = new MessageReader(new ByteArrayInputStream(wire.toByteArray()), new Compression(), dec, check);
		assertArrayEquals(first, reader.readPayload());
		assertThrows(TransportException.class, reader::readPayload);
		// The rejected packet still counts as sequence 1.
		assertEquals(1, reader.getLastSequence());
	}

	@Test
	void keysAreDerivedFromSecretHashLetterAndSessionAndExtended() throws Exception {
		byte[] k = {0, 0, 0, 1, 7};
		byte[] h = {1, 2, 3};
		byte[] session = {9, 9};
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		// K1 = SHA-1(K, H, 'C', session) gives 20 bytes and K2 = SHA-1(K, H, K1) adds 20 more; the
		// first 30 are kept.
		byte[] key = new KeyCreator(k, h, MessageDigest.getInstance("SHA-1")).createKey('C', session, 30);
		sha.update(k);
		sha.update(h);
		sha.update((byte) 'C');
		byte[] k1 = sha.digest(session);
		sha.update(k);
		sha.update(h);
		byte[] k2 = sha.digest(k1);
		byte[] expected = new byte[30];
		System.arraycopy(k1, 0, expected, 0, 20);
		System.arraycopy(k2, 0, expected, 20, 10);
		assertArrayEquals(expected, key);
	}
}
