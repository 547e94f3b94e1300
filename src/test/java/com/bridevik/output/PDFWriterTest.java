/*
 * Checks the PDF output end to end. A Printable draws two pages with a rectangle, text and a JPEG,
 * PDFWriter.createPDF writes them with a bleed, and iText reads the file back to check the page
 * count, the page size, the embedded image and the page resources. The same file is then stamped
 * as an encrypted proof. A second test checks which font DLFontMapper picks, given the fonts
 * folder in the settings.
 */
package com.bridevik.output;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridevik.utils.BridevikUtils;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Book pages rendered to PDF through PDFWriter and DLPdfGraphics2D, read back with iText.
 */
class PDFWriterTest {
	/**
	 * Static, so both tests share one temporary home.
	 */
	@TempDir
	static Path home;
	static String oldHome;

	@BeforeAll
	static void settings() {
		// setProperty returns the earlier value, which is kept so restore can put it back.
		oldHome = System.setProperty("user.home", home.toString());
		System.setProperty("bridevik.application", "PhotoBook");
	}

	@AfterAll
	static void restore() {
		System.setProperty("user.home", oldHome);
	}

	@Test
	void pagesWithImageAndBleedAreWritten() throws Exception {
		// A black 40 by 30 picture encoded as JPEG bytes, handed to the writer as ready image data
		// with its pixel size.
		BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(picture, "jpg", jpeg);
		final PDFInfo info = new PDFInfo() {
			public PDFImageInfo getPDFReadyImage(Dimension theSize) {
				return new PDFImageInfo(jpeg.toByteArray(), null, new Dimension(40, 30));
			}
			public File getPDFImageName() { return new File("picture.jpg"); }
			public BufferedImage getImage() { return picture; }
			public float getTranparency() { return 1f; }
		};
		Printable pages = (g, format, index) -> {
			// Indexes 0 and 1 draw; index 2 ends the document, which gives the two pages checked
			// below.
			if (index >= 2) return Printable.NO_SUCH_PAGE;
			g.setColor(Color.blue);
			g.fillRect(20, 20, 100, 50);
			g.setFont(new Font("SansSerif", Font.PLAIN, 14));
			g.drawString("page " + index, 30, 120);
			try {
				((DLPdfGraphics2D) g).DrawImage(info, new java.awt.Rectangle(50, 200, 80, 60));
			} catch (Exception e) {
				// print may throw only PrinterException, so other failures are wrapped in an
				// unchecked exception.
				throw new RuntimeException(e);
			}
			return Printable.PAGE_EXISTS;
		};
		File pdf = home.resolve("book.pdf").toFile();
		PDFWriter.createPDF(new PageFormat(), 9, pdf, pages);

		PdfReader reader = new PdfReader(pdf.getAbsolutePath());
		assertEquals(2, reader.getNumberOfPages());
		Rectangle size = reader.getPageSize(1);
		// The default PageFormat is a 612 by 792 point letter page, and the bleed of 9 is added on
		// each side: 612 + 2 × 9 = 630 wide and 792 + 2 × 9 = 810 high.
		assertEquals(612 + 18, size.getWidth(), 0.01);
		assertEquals(792 + 18, size.getHeight(), 0.01);
		// ISO-8859-1 maps each byte to one char, so the raw PDF can be searched for the image
		// dictionary key.
		String content = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
		assertTrue(content.contains("/Subtype/Image"), "the picture is placed as an image");
		assertTrue(reader.getPageN(2).getAsDict(PdfName.RESOURCES) != null);

		// The proof goes to a second file; it must keep both pages, be encrypted and hold more
		// content on page 2 than the unstamped page.
		File proof = PDFWriter.stampPDF(pdf, home.resolve("proof.pdf").toFile(), 9, true, 0, null);
		PdfReader stamped = new PdfReader(proof.getAbsolutePath());
		assertEquals(2, stamped.getNumberOfPages());
		assertTrue(stamped.isEncrypted(), "proofs may not be edited");
		assertTrue(stamped.getPageContent(2).length > reader.getPageContent(2).length, "proof mark added");
	}

	@Test
	void fontMapperLoadsTheFontFolderOfTheSettings() throws Exception {
		Path ttf = Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
		// Skipped where the system DejaVu font is not installed.
		Assumptions.assumeTrue(Files.exists(ttf), "needs the DejaVu fonts");
		Path fonts = Files.createDirectories(home.resolve("fonts"));
		Files.copy(ttf, fonts.resolve("DejaVuSans.ttf"));
		// The settings point the mapper at a temporary folder holding only a copy of the font.
		BridevikUtils.GetSettings().put("FontsFolder", fonts.toString());

		// With false, the AWT font maps to the DejaVu font from that folder; with true it comes
		// out as the built-in Helvetica.
		BaseFont font = new DLFontMapper(false).awtToPdf(new Font("DejaVu Sans", Font.PLAIN, 12));
		assertEquals("DejaVuSans", font.getPostscriptFontName());
		BaseFont shapesOnly = new DLFontMapper(true).awtToPdf(new Font("DejaVu Sans", Font.PLAIN, 12));
		assertEquals("Helvetica", shapesOnly.getPostscriptFontName());
	}
}
