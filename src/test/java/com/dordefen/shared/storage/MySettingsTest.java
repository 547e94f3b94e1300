/*
 * Saves a MySettings instance holding many value types to an XML file, loads it into a fresh
 * instance, and compares each value. The save/load pass is repeated for both forms the factory can
 * build. Further tests cover a vector that holds null, and a file with a missing Value attribute,
 * which fails a strict load but is skipped once setIgnoreMissingValues is called.
 */
package com.dordefen.shared.storage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dordefen.shared.util.FTPLoginToken;
import com.dordefen.shared.util.MyMap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Path;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MySettingsTest {
	@TempDir
	Path dir;

	@Test
	void valuesSurviveSaveAndLoad() throws Exception {
		// Each pass writes its own file, and the reader is always built with the no-argument
		// factory, so loading must work whatever flag was used for writing.
		for (boolean content : new boolean[] { false, true }) {
			MySettings settings = MySettings.factoryMethod(content, "Root");
			MyMap map = new MyMap();
			// Holds characters that XML must escape, a newline, an accented letter and a surrogate
			// pair, so escaping and decoding are tested.
			map.put("inner", "x<&>\"y'\nz\u00e9\ud83d\ude00");
			Vector vector = new Vector();
			vector.add(Integer.valueOf(1));
			vector.add("two");
			settings.put("s", "text");
			// A key with a space is not a valid XML element name, yet it must still come back
			// under the same key.
			settings.put("bad name", "raw");
			settings.put("i", 42);
			// 1L << 40 is 1099511627776, which is beyond int range and must stay a Long.
			settings.put("l", Long.valueOf(1L << 40));
			settings.put("d", Double.valueOf(2.5));
			settings.put("f", Float.valueOf(1.25f));
			settings.put("by", Byte.valueOf((byte)-3));
			settings.put("b", Boolean.TRUE);
			// Includes -1 and 127 so that sign handling of byte values is checked.
			settings.put("bytes", new byte[] { 0, 1, -1, 127 });
			settings.put("ints", new int[] { 7, 9 });
			settings.put("strings", new String[] { "a", "b" });
			settings.put("date", new Date(123456789L));
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTimeInMillis(987654321L);
			settings.put("cal", calendar);
			settings.put("tz", TimeZone.getTimeZone("Europe/Oslo"));
			settings.put("file", new File(dir.toFile(), "f.txt"));
			settings.put("color", new Color(1, 2, 3));
			settings.put("point", new Point(4, 5));
			settings.put("dim", new Dimension(6, 7));
			settings.put("rect", new Rectangle(1, 2, 3, 4));
			settings.put("font", new Font("Dialog", Font.BOLD, 12));
			settings.put("map", map);
			settings.put("vector", vector);
			settings.put("login", new FTPLoginToken("host", 2121, "user", "pw"));
			File file = new File(dir.toFile(), "settings" + content + ".xml");
			settings.save(file);

			MySettings read = MySettings.factoryMethod();
			read.load(file);
			assertEquals("text", read.get("s"));
			assertEquals("raw", read.get("bad name"));
			// The default 0 is only used if the key is absent; here 42 must come back.
			assertEquals(42, read.get("i", 0));
			assertEquals(Long.valueOf(1L << 40), read.get("l"));
			assertEquals(Double.valueOf(2.5), read.get("d"));
			assertEquals(Float.valueOf(1.25f), read.getFloat("f"));
			assertEquals(Byte.valueOf((byte)-3), read.get("by"));
			assertEquals(Boolean.TRUE, read.getBoolean("b"));
			assertArrayEquals(new byte[] { 0, 1, -1, 127 }, (byte[])read.get("bytes"));
			assertArrayEquals(new int[] { 7, 9 }, (int[])read.get("ints"));
			assertArrayEquals(new String[] { "a", "b" }, (String[])read.get("strings"));
			assertEquals(new Date(123456789L), read.get("date"));
			assertEquals(987654321L, ((GregorianCalendar)read.get("cal")).getTimeInMillis());
			assertEquals("Europe/Oslo", ((TimeZone)read.get("tz")).getID());
			// The stored file must be read back as its absolute form.
			assertEquals(new File(dir.toFile(), "f.txt").getAbsoluteFile(), read.getFile("file"));
			assertEquals(new Color(1, 2, 3), read.get("color"));
			assertEquals(new Point(4, 5), read.get("point"));
			assertEquals(new Dimension(6, 7), read.get("dim"));
			assertEquals(new Rectangle(1, 2, 3, 4), read.get("rect"));
			assertEquals(new Font("Dialog", Font.BOLD, 12), read.get("font"));
			assertEquals(map, read.getMap("map"));
			assertEquals(vector, read.getVector("vector"));
			FTPLoginToken login = (FTPLoginToken)read.get("login");
			assertEquals("host", login.host);
			assertEquals(2121, login.port);
			assertEquals("pw", login.password);
		}
	}

	@Test
	void vectorHoldingNullSurvivesSaveAndLoad() throws Exception {
		MySettings settings = MySettings.factoryMethod();
		Vector vector = new Vector();
		vector.add("one");
		// The null element in the middle must keep its position after loading.
		vector.add(null);
		vector.add("three");
		settings.put("vector", vector);
		File file = new File(dir.toFile(), "null.xml");
		settings.save(file);
		MySettings read = MySettings.factoryMethod();
		read.load(file);
		assertEquals(vector, read.getVector("vector"));
	}

	@Test
	void missingValueFailsUnlessIgnored() throws Exception {
		File file = new File(dir.toFile(), "missing.xml");
		FileWriter writer = new FileWriter(file);
		// count has a Type but no Value attribute, while name is complete.
		writer.write("<Preferences><count Type=\"Integer\"/><name Type=\"String\" Value=\"n\"/></Preferences>");
		writer.close();

		MySettings strict = MySettings.factoryMethod();
		Exception e = assertThrows(Exception.class, () -> strict.load(file));
		// A strict load fails with exactly this message, which names the converter and the key.
		assertEquals("XMLToInteger: missing value(count).", e.getMessage());

		MySettings lenient = MySettings.factoryMethod();
		lenient.setIgnoreMissingValues();
		lenient.load(file);
		// In the lenient load count is left out, and the complete entry after it is still read.
		assertNull(lenient.get("count"));
		assertEquals("n", lenient.get("name"));
	}
}
