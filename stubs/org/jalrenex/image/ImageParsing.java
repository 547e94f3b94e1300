package org.jalrenex.image;

import java.awt.Dimension;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.sanselan.ColorTools;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the image-format library the code carried: reads sizes, formats, ICC profiles,
 * metadata and pixels, and writes images, by handing on to the served Apache Sanselan. Its
 * failures come out as the project's ImageReadException and ImageWriteException.
 */
public class ImageParsing
{
	public Dimension getImageSize(File file) throws ImageReadException, IOException
	{
		try
		{
			return Sanselan.getImageSize(file);
		} catch (org.apache.sanselan.ImageReadException e)
		{
			throw readFailure(e);
		}
	}

	public ImageFormat guessFormat(File file) throws ImageReadException, IOException
	{
		try
		{
			return new ImageFormat(Sanselan.guessFormat(file));
		} catch (org.apache.sanselan.ImageReadException e)
		{
			throw readFailure(e);
		}
	}

	public ImageData getImageData(File file) throws ImageReadException, IOException
	{
		try
		{
			return new ImageData(Sanselan.getImageInfo(file));
		} catch (org.apache.sanselan.ImageReadException e)
		{
			throw readFailure(e);
		}
	}

	public ICC_Profile getICCProfileSimple(File file) throws ImageReadException, IOException
	{
		try
		{
			return Sanselan.getICCProfile(file);
		} catch (org.apache.sanselan.ImageReadException e)
		{
			throw readFailure(e);
		}
	}

	public ICC_Profile getICCProfileSimple(byte[] bytes) throws ImageReadException, IOException
	{
		try
		{
			return Sanselan.getICCProfile(bytes);
		} catch (org.apache.sanselan.ImageReadException e)
		{
			throw readFailure(e);
		}
	}

	public byte[] getIccProfile(File file) throws ImageReadException, IOException
	{
		try
		{
			return Sanselan.getICCProfileBytes(file);
		} catch (org.apache.sanselan.ImageReadException e)
		{
			throw readFailure(e);
		}
	}

	public BufferedImage getBufferedImage(File file) throws ImageReadException, IOException
	{
		try
		{
			return Sanselan.getBufferedImage(file);
		} catch (org.apache.sanselan.ImageReadException e)
		{
			throw readFailure(e);
		}
	}

	public BufferedImage getBufferedImage(byte[] bytes) throws ImageReadException, IOException
	{
		try
		{
			return Sanselan.getBufferedImage(bytes);
		} catch (org.apache.sanselan.ImageReadException e)
		{
			throw readFailure(e);
		}
	}

	public Vector getAllBufferedImages(File file) throws ImageReadException, IOException
	{
		try
		{
			ArrayList images = Sanselan.getAllBufferedImages(file);
			return (images == null) ? null : new Vector(images);
		} catch (org.apache.sanselan.ImageReadException e)
		{
			throw readFailure(e);
		}
	}

	public String dumpImageFile(File file) throws ImageReadException, IOException
	{
		try
		{
			return Sanselan.dumpImageFile(file);
		} catch (org.apache.sanselan.ImageReadException e)
		{
			throw readFailure(e);
		}
	}

	public FormatCompliance getFormatCompliance(File file) throws ImageReadException, IOException
	{
		try
		{
			org.apache.sanselan.FormatCompliance compliance = Sanselan.getFormatCompliance(file);
			return (compliance == null) ? null : new FormatCompliance(compliance);
		} catch (org.apache.sanselan.ImageReadException e)
		{
			throw readFailure(e);
		}
	}

	public Node getMetadata(File file) throws ImageReadException, IOException
	{
		try
		{
			IImageMetadata metadata = Sanselan.getMetadata(file);
			if (metadata == null)
				return null;
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement("metadata");
			document.appendChild(root);
			appendItems(document, root, metadata);
			return root;
		} catch (org.apache.sanselan.ImageReadException e)
		{
			throw readFailure(e);
		} catch (javax.xml.parsers.ParserConfigurationException e)
		{
			throw readFailure(e);
		}
	}

	private void appendItems(Document document, Element parent, IImageMetadata metadata)
	{
		ArrayList items = metadata.getItems();
		for (int i = 0; i < items.size(); i++)
		{
			Object item = items.get(i);
			if (item instanceof IImageMetadata)
			{
				Element element = document.createElement("directory");
				parent.appendChild(element);
				appendItems(document, element, (IImageMetadata) item);
			} else
			{
				Element element = document.createElement("item");
				element.appendChild(document.createTextNode(String.valueOf(item)));
				parent.appendChild(element);
			}
		}
	}

	public void write(BufferedImage image, File file, ImageFormat format, Map params) throws ImageWriteException, IOException
	{
		try
		{
			Sanselan.writeImage(image, file, format.format, params);
		} catch (org.apache.sanselan.ImageWriteException e)
		{
			throw writeFailure(e);
		}
	}

	public boolean extractImages(File file, File dir, String name, ImageParser encoder) throws ImageReadException, ImageWriteException, IOException
	{
		Vector images = getAllBufferedImages(file);
		if (images == null || images.size() == 0)
			return false;
		for (int i = 0; i < images.size(); i++)
		{
			File output = new File(dir, name + "_" + i + encoder.parser.getDefaultExtension());
			OutputStream out = new FileOutputStream(output);
			try
			{
				encoder.parser.writeImage((BufferedImage) images.get(i), out, null);
			} catch (org.apache.sanselan.ImageWriteException e)
			{
				throw writeFailure(e);
			} finally
			{
				out.close();
			}
		}
		return true;
	}

	public BufferedImage correctImage(BufferedImage image, File file) throws ImageReadException, IOException
	{
		try
		{
			return new ColorTools().correctImage(image, file);
		} catch (org.apache.sanselan.ImageReadException e)
		{
			throw readFailure(e);
		}
	}

	public BufferedImage correctImageX2(BufferedImage image, File file) throws ImageReadException, IOException
	{
		ICC_Profile profile = getICCProfileSimple(file);
		if (profile == null)
			return image;
		return new ColorTools().convertBetweenColorSpacesX2(image, new ICC_ColorSpace(profile), ColorSpace.getInstance(ColorSpace.CS_sRGB));
	}

	public BufferedImage relabelColorSpace(BufferedImage image, File file) throws ImageReadException, IOException
	{
		return relabelColorSpace(image, getICCProfileSimple(file));
	}

	public BufferedImage relabelColorSpace(BufferedImage image, ICC_Profile profile)
	{
		if (profile == null)
			return image;
		return new ColorTools().relabelColorSpace(image, profile);
	}

	public BufferedImage convertToICCProfile(BufferedImage image, ICC_Profile profile)
	{
		return new ColorTools().convertToICCProfile(image, profile);
	}

	public BufferedImage convertTosRGB(BufferedImage image)
	{
		return new ColorTools().convertTosRGB(image);
	}

	private static ImageReadException readFailure(Exception e)
	{
		ImageReadException result = new ImageReadException(e.getMessage());
		result.initCause(e);
		return result;
	}

	private static ImageWriteException writeFailure(Exception e)
	{
		ImageWriteException result = new ImageWriteException(e.getMessage());
		result.initCause(e);
		return result;
	}
}
