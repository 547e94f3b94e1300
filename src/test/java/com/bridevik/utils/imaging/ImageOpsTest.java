/*
 * Builds ImageColorOpsVector settings, writes them to XML text, parses that text back, and runs
 * the rebuilt operations on solid-colour 64x64 images. The tests cover a black-and-white filter, a
 * sepia filter, and the enhancement operation, which must be active yet leave pixels unchanged.
 */
package com.bridevik.utils.imaging;

import static org.junit.jupiter.api.Assertions.*;

import com.bridevik.utils.imaging.ImageOps.FilterOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.PerfectlyClearImageColorOp;

import java.awt.image.BufferedImage;
import java.io.StringWriter;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;
import net.n3.nanoxml.XMLWriter;

import org.junit.jupiter.api.Test;

class ImageOpsTest
{
	/**
	 * A single-colour image makes every pixel carry the same result, so any sampled position can
	 * be checked.
	 */
	static BufferedImage filled(int rgb)
	{
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				image.setRGB(x, y, rgb);
		return image;
	}

	@Test
	void filterSurvivesXmlRoundTripAndTurnsRedToGray() throws Exception
	{
		ImageColorOpsVector ops = ImageColorOpsVector.SetImageFilter(FilterOp.kBlackAndWhite, null);

		// The ops are serialised to text and parsed again so that the rebuilt vector comes only
		// from the XML.
		StringWriter text = new StringWriter();
		new XMLWriter(text).write(ops.getXML());
		IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
		parser.setReader(StdXMLReader.stringReader(text.toString()));
		ImageColorOpsVector back = new ImageColorOpsVector((IXMLElement) parser.parse());

		assertEquals(1, back.size());
		// The filter is compared through the class's own equal method against a freshly made
		// black-and-white filter.
		assertTrue(((FilterOp) back.getImageOp(FilterOp.getXMLType())).equal(new FilterOp(FilterOp.kBlackAndWhite)));
		BufferedImage result = back.CorrectImage(filled(0xFF0000));
		// Alpha is masked off; red must become the equal-channel gray given here.
		assertEquals(0x4C4C4C, result.getRGB(10, 10) & 0xFFFFFF);

		BufferedImage sepia = new FilterOp(FilterOp.kSepia).CorrectImage(filled(0x808080));
		int rgb = sepia.getRGB(0, 0);
		// From a neutral gray, sepia must give red above green above blue.
		assertTrue(((rgb >> 16) & 0xFF) > ((rgb >> 8) & 0xFF) && ((rgb >> 8) & 0xFF) > (rgb & 0xFF));
	}

	@Test
	void enhancementSettingsSurviveXmlRoundTrip() throws Exception
	{
		ImageColorOpsVector ops = ImageColorOpsVector.setImageEnhancment(PerfectlyClearImageColorOp.kTurnEnhancmentOn, null);
		StringWriter text = new StringWriter();
		new XMLWriter(text).write(ops.getXML());
		IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
		parser.setReader(StdXMLReader.stringReader(text.toString()));
		ImageColorOpsVector back = new ImageColorOpsVector((IXMLElement) parser.parse());

		PerfectlyClearImageColorOp op = (PerfectlyClearImageColorOp) back.getImageOp(PerfectlyClearImageColorOp.getXMLType());
		assertTrue(op.getState());
		// After the round trip the operation is on, while abnormalTintRemoval stays off.
		assertFalse(op.getParams().abnormalTintRemoval);
	}

	@Test
	void perfectlyClearRunsToItsStandInAndLeavesThePicture()
	{
		ImageColorOpsVector ops = ImageColorOpsVector.setImageEnhancment(PerfectlyClearImageColorOp.kTurnEnhancmentOn, null);
		assertFalse(ops.doesNothing());
		BufferedImage src = filled(0x336699);
		BufferedImage result = ops.CorrectImage(src);
		// A new image object is returned, but the sample pixel keeps its original colour.
		assertNotSame(src, result);
		assertEquals(0x336699, result.getRGB(30, 30) & 0xFFFFFF);
	}
}
