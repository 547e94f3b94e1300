package com.bridevik.imaging;

import static org.junit.jupiter.api.Assertions.*;

import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImagingTest
{
	@TempDir
	Path dir;

	static BufferedImage picture()
	{
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 100, 100);
		g.setColor(Color.blue);
		g.fillRect(100, 0, 100, 100);
		g.dispose();
		return image;
	}

	static boolean isRed(int rgb)
	{
		return ((rgb >> 16) & 0xFF) > 200 && (rgb & 0xFF) < 60;
	}

	static boolean isBlue(int rgb)
	{
		return ((rgb >> 16) & 0xFF) < 60 && (rgb & 0xFF) > 200;
	}

	static byte[] jpegWithSegment(int marker, byte[] payload) throws Exception
	{
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(picture(), "jpeg", jpeg);
		byte[] plain = jpeg.toByteArray();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(plain, 0, 2);
		if (payload != null)
		{
			out.write(0xFF);
			out.write(marker);
			out.write((payload.length + 2) >> 8);
			out.write((payload.length + 2) & 0xFF);
			out.write(payload);
		}
		out.write(plain, 2, plain.length - 2);
		return out.toByteArray();
	}

	static File write(File f, byte[] bytes) throws Exception
	{
		FileOutputStream out = new FileOutputStream(f);
		out.write(bytes);
		out.close();
		return f;
	}

	@Test
	void loadsJpegAndPngAtFullSizeAndAsThumbnail() throws Exception
	{
		File jpg = write(dir.resolve("photo.jpg").toFile(), jpegWithSegment(0, null));
		File png = dir.resolve("photo.png").toFile();
		ImageIO.write(picture(), "png", png);

		for (File f : new File[] { jpg, png })
		{
			assertEquals(new Dimension(200, 100), Imaging.getImageSize(f));
			BufferedImage full = Imaging.getBufferedImage(f);
			assertEquals(200, full.getWidth());
			assertTrue(isRed(full.getRGB(20, 50)) && isBlue(full.getRGB(180, 50)));
			BufferedImage thumb = Imaging.getBufferedImage(f, new Dimension(50, 50));
			assertEquals(50, thumb.getWidth());
			assertEquals(25, thumb.getHeight());
			assertTrue(isRed(thumb.getRGB(5, 12)) && isBlue(thumb.getRGB(45, 12)));
		}
		assertTrue(Imaging.isRGB(new java.io.FileInputStream(jpg)));

		File big = dir.resolve("big.jpg").toFile();
		File small = dir.resolve("small.jpg").toFile();
		Imaging.createJPEGThumbnail(png, new File[] { small, big }, new Dimension[] { new Dimension(40, 40), new Dimension(120, 120) });
		assertEquals(120, ImageIO.read(big).getWidth());
		assertEquals(40, ImageIO.read(small).getWidth());
		BufferedImage fromBytes = ImageIO.read(new ByteArrayInputStream(Imaging.createThumbnailAsJPEGByteArray(jpg, new Dimension(60, 60))));
		assertEquals(new Dimension(60, 30), new Dimension(fromBytes.getWidth(), fromBytes.getHeight()));
	}

	@Test
	void tiffIsWrittenAndReadByJimiAndByJaiWhenJimiIsSkipped() throws Exception
	{
		File tif = dir.resolve("page.tif").toFile();
		Imaging.writeImageToTIFF(picture(), tif);
		BufferedImage viaJimi = Imaging.getBufferedImage(tif);
		assertEquals(picture().getRGB(20, 50), viaJimi.getRGB(20, 50));
		assertEquals(picture().getRGB(180, 50), viaJimi.getRGB(180, 50));

		File jpg = write(dir.resolve("photo.jpg").toFile(), jpegWithSegment(0, null));
		try
		{
			Imaging.getController().setSkipJimi(true);
			Imaging.getController().setSkipImageIO(true);
			BufferedImage viaJai = Imaging.getBufferedImage(tif, new Dimension(100, 100));
			assertEquals(100, viaJai.getWidth());
			assertTrue(isBlue(viaJai.getRGB(90, 25)));
			BufferedImage viaImageLoader = Imaging.getBufferedImage(jpg, new Dimension(50, 50));
			assertEquals(50, viaImageLoader.getWidth());
			assertTrue(isRed(viaImageLoader.getRGB(5, 12)));
		} finally
		{
			Imaging.getController().setSkipJimi(false);
			Imaging.getController().setSkipImageIO(false);
		}
	}

	@Test
	void colorAveragesSampleTheWholePicture()
	{
		BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(1, 0, 639, 480);
		g.dispose();
		assertTrue(Imaging.GetColorAvrages(image)[0] > 200);
		assertArrayEquals(new int[] { 0, 0, 0 }, Imaging.GetColorAvrages(new BufferedImage(1, 10, BufferedImage.TYPE_INT_RGB)));
	}

	@Test
	void missingOrUnknownFilesFail() throws Exception
	{
		File missing = dir.resolve("missing.jpg").toFile();
		Exception e = assertThrows(Exception.class, () -> Imaging.getBufferedImage(missing));
		assertTrue(e.getMessage().startsWith("!filepath.exists()"));
		assertNull(Imaging.getImageSize(missing));

		File unknown = write(dir.resolve("notes.xyz").toFile(), new byte[] { 1, 2, 3 });
		e = assertThrows(Exception.class, () -> Imaging.getBufferedImage(unknown));
		assertTrue(e.getMessage().startsWith("getBufferedImage: unknown error"));
		assertFalse(Imaging.isSupportedImageType(unknown));
	}

	@Test
	void exifOrientationTurnsThePicture() throws Exception
	{
		byte[] exif = { 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 0x2A, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0 };
		File f = write(dir.resolve("turned.jpg").toFile(), jpegWithSegment(0xE1, exif));
		int rotation = ImageMetadata.getRotation(f);
		assertEquals(90, rotation);

		BufferedImage turned = BaseImageTransforms.RotateImage(Imaging.getBufferedImage(f), rotation);
		assertEquals(new Dimension(100, 200), new Dimension(turned.getWidth(), turned.getHeight()));
		assertTrue(isRed(turned.getRGB(50, 20)) && isBlue(turned.getRGB(50, 180)));

		File plain = write(dir.resolve("plain.jpg").toFile(), jpegWithSegment(0, null));
		assertEquals(0, ImageMetadata.getRotation(plain));
	}
}
