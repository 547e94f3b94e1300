/*
 * Runs the JPEG export on a two-page book built by a dynamic proxy, writing into a temporary
 * folder. The test checks the names of the files written, and checks that the first page, drawn
 * all white, has taken on dark pixels from the proof mark.
 */
package com.bridevik.output.printControlers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridevik.output.DLPrintable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * JPEG export writes the cover and numbered pages; without a licence every page carries the proof
 * mark.
 */
class JPEGPrintControllerTest {
	@TempDir
	Path dir;

	/**
	 * The proxy answers DLPrintable calls by method name: a page count of 2, a fresh white 600 by
	 * 400 image for each screen dump, success from postPrinting and no cancel; any other method
	 * returns null.
	 */
	private static DLPrintable book() {
		return (DLPrintable) Proxy.newProxyInstance(DLPrintable.class.getClassLoader(), new Class[] { DLPrintable.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getActualPageCount": return 2;
			case "getScreenDump":
				BufferedImage page = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = page.createGraphics();
				g.setColor(Color.white);
				g.fillRect(0, 0, 600, 400);
				g.dispose();
				return page;
			case "postPrinting": return true;
			case "printingCanceled": return false;
			default: return null;
			}
		});
	}

	@Test
	void pagesAreMarkedAsProofsWithoutLicence() throws Exception {
		final File out = dir.toFile();
		// getOutputFolder is overridden so the export writes into the test's folder.
		JPEGPrintController export = new JPEGPrintController(null, null, book(), false) {
			public File getOutputFolder() { return out; }
		};
		assertTrue(export.process());
		String[] names = out.list();
		// Sorting makes the check independent of the order list returns; the 2 pages give 001 and
		// 002 beside the cover.
		Arrays.sort(names);
		assertArrayEquals(new String[] { "001.jpg", "002.jpg", "cover.jpg" }, names);
		BufferedImage page = ImageIO.read(new File(out, "001.jpg"));
		// Counts pixels whose lowest byte, the blue channel, is under 200; the white page stays
		// near 255 even after JPEG compression, so more than 500 such pixels means a mark was
		// drawn.
		int gray = 0;
		for (int x = 0; x < page.getWidth(); x++)
			for (int y = 0; y < page.getHeight(); y++)
				if ((page.getRGB(x, y) & 0xff) < 200) gray++;
		assertTrue(gray > 500, "proof outline drawn");
	}
}
