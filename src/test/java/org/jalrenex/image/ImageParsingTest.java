package org.jalrenex.image;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.jalrenex.image.icc.IccProfileInfo;
import org.jalrenex.image.icc.IccProfileParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.image.BufferedImage;

class ImageParsingTest
{
	@TempDir
	Path dir;

	@Test
	void toolAppCallsAnswerSizeFormatAndIccForAJpeg() throws Exception
	{
		byte[] profile = ICC_Profile.getInstance(ColorSpace.CS_LINEAR_RGB).getData();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
		byte[] plain = jpeg.toByteArray();
		byte[] header = "ICC_PROFILE\0\1\1".getBytes("ISO-8859-1");
		int length = 2 + header.length + profile.length;
		File f = dir.resolve("profiled.jpg").toFile();
		FileOutputStream out = new FileOutputStream(f);
		out.write(plain, 0, 2);
		out.write(new byte[] { (byte) 0xFF, (byte) 0xE2, (byte) (length >> 8), (byte) length });
		out.write(header);
		out.write(profile);
		out.write(plain, 2, plain.length - 2);
		out.close();

		ImageParsing parsing = new ImageParsing();
		assertEquals(new Dimension(120, 80), parsing.getImageSize(f));
		assertEquals("JPEG", parsing.guessFormat(f).name);
		ICC_Profile embedded = parsing.getICCProfileSimple(f);
		assertArrayEquals(profile, embedded.getData());
		IccProfileInfo info = new IccProfileParser().getIccProfileInfo(embedded.getData());
		assertNotNull(info);
		assertFalse(info.issRGB());
	}
}
