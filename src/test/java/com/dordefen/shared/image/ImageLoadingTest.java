/*
 * Writes small JPEG files with an EXIF orientation segment spliced in, then checks that
 * ImageMetadataCache turns the orientation into a rotation in degrees. It also checks that
 * AsynchImageLoader first hands back a generic placeholder and reports completion through the
 * notifier, then returns the real image. A missing file must produce an error notification.
 */
package com.dordefen.shared.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordefen.shared.image.cache.ImageMetadataCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageLoadingTest {
	@TempDir
	Path dir;

	/**
	 * Encodes a 120x80 image with a red left half, then writes the first two JPEG bytes, an APP1
	 * segment holding the orientation, and the rest of the encoded bytes.
	 */
	private File writeJpeg(String name, int orientation) throws Exception {
		BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 60, 80);
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		byte[] bytes = jpeg.toByteArray();
		byte[] exif = { 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0,
				(byte)orientation, 0, 0, 0, 0, 0, 0 };
		File file = new File(dir.toFile(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes, 0, 2);
		// The segment length counts its own two length bytes, hence exif.length + 2; only the low
		// byte is written, so the payload must stay below 254 bytes.
		out.write(new byte[] { (byte)0xFF, (byte)0xE1, 0, (byte)(exif.length + 2) });
		out.write(exif);
		out.write(bytes, 2, bytes.length - 2);
		out.close();
		return file;
	}

	@Test
	void metadataCacheReadsOrientation() throws Exception {
		ImageMetadataCache cache = new ImageMetadataCache("test", 10);
		File rotated = writeJpeg("rotated.jpg", 6);
		assertEquals(90, cache.getRotation(rotated));
		// Asking twice for the same file must give the same answer.
		assertEquals(90, cache.getRotation(rotated));
		assertEquals(270, cache.getRotation(writeJpeg("left.jpg", 8)));
		assertEquals(0, cache.getRotation(writeJpeg("upright.jpg", 1)));
	}

	@Test
	void loaderNotifiesWhenLoaded() throws Exception {
		// A blocking queue lets the test wait for a notifier call that may arrive on another
		// thread; poll gives up after 20 seconds.
		final LinkedBlockingQueue events = new LinkedBlockingQueue();
		LoaderNotifier notifier = new LoaderNotifier() {
			public void updateImage(int status, String message, File path) {
				events.add(status + " " + message + " " + path.getName());
			}
		};
		AsynchImageLoader loader = new AsynchImageLoader(10);
		File file = writeJpeg("photo.jpg", 1);
		Dimension size = new Dimension(60, 40);
		// The first request returns the generic image at once; the completion event has an empty
		// message, hence the double space.
		assertTrue(AsynchImageLoader.isGenericImage(loader.loadImage(file, size, notifier)));
		assertEquals(LoaderNotifier.kImageLoaded + "  photo.jpg", events.poll(20, TimeUnit.SECONDS));
		// Once loading is reported, the same request must return the decoded image instead of the
		// placeholder.
		BufferedImage loaded = loader.loadImage(file, size, notifier);
		assertNotNull(loaded);
		assertFalse(AsynchImageLoader.isGenericImage(loaded));

		// A missing file must be reported as an error with the text "Image File Not Found".
		loader.loadImage(new File(dir.toFile(), "gone.jpg"), size, notifier);
		assertEquals(LoaderNotifier.kErrorLoading + " Image File Not Found gone.jpg", events.poll(20, TimeUnit.SECONDS));
	}
}
