/*
 * Builds a small Swing window of buttons, each of which asks the user for a file or folder, runs
 * one image-inspection call on it and shows the result in a dialog, a message box, an image frame
 * or on standard output. Every action goes through selectInFile or selectInFolder, which remember
 * the last used directory in an XML settings file, and then hands the chosen file to ImageParsing,
 * Imaging, IccProfileParser or the GIF extractor. The frame built in the constructor is shared
 * state: it owns the dialogs and message boxes that the actions open. Failures inside an action
 * are caught as Throwable and passed to Debug.debug, so the action ends without showing anything.
 */
package org.jalrenex.image;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.GenericImageFrame;
import com.dordefen.shared.swing.GenericPanelFrame;
import com.dordefen.shared.swing.GenericTextAreaDialog;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.MyJFileChooser;
import com.dordefen.shared.swing.debug.JStripesPanel;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.LogManager;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.imaging.Imaging;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.color.ICC_Profile;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jalrenex.image.formats.gif.GifImageParser;
import org.jalrenex.image.icc.IccProfileInfo;
import org.jalrenex.image.icc.IccProfileParser;
import org.w3c.dom.Node;

public class ToolApp
{

	/**
	 * Owner window for every dialog and message box opened by the actions; it is assigned once in
	 * the constructor before any button can fire.
	 */
	private final JFrame frame;

	public static void main(String[] args)
	{
		// Log redirection is set up before the window is built, so output from the constructor
		// already goes through it.
		LogManager.redirectLogs();
		new ToolApp();
	}

	public ToolApp()
	{ 
		Imaging.getController();

		// Action listeners run on the Swing event thread, so each button blocks the window until
		// its file has been parsed.
		frame = new JFrame("Image Parser Tool");

		try
		{

			JPanel panel = new JPanel();
			panel.setLayout(new GridLayout2(0, 1, 5, 5));

			{
				JButton button = new JButton("Metadata");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						getMetadata();
					}
				});
				panel.add(button);
			}
			{
				JButton button = new JButton("Format Compliance");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						getFormatCompliance();
					}
				});
				panel.add(button);
			}

			{
				JButton button = new JButton("Buffered Image");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						getBufferedImage();
					}
				});
				panel.add(button);
			}

			{
				JButton button = new JButton("Buffered Image.imaging");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						getBufferedImageImaging();
					}
				});
				panel.add(button);
			}
			{
				JButton button = new JButton("Buffered Images");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						getBufferedImages();
					}
				});
				panel.add(button);
			}

			{
				JButton button = new JButton("Extract Images");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						extractImagesFolder();
					}
				});
				panel.add(button);
			}
			{
				JButton button = new JButton("Dump Image");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dumpImageFile();
					}
				});
				panel.add(button);
			}

			{
				JButton button = new JButton("Image Data");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						getImageData();
					}
				});
				panel.add(button);
			}
			{
				JButton button = new JButton("Image Size");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						getImageSize();
					}
				});
				panel.add(button);
			}
			{
				JButton button = new JButton("Guess Format");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						guessFormat();
					}
				});
				panel.add(button);
			}

			{
				JButton button = new JButton("Embedded ICC Profile");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						getICCProfileSimple();
					}
				});
				panel.add(button);
			}
			{
				JButton button = new JButton("ICC Profile");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						getICCProfile();
					}
				});
				panel.add(button);
			}

			{
				JButton button = new JButton("Close");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Only hides and disposes the frame without calling System.exit, unlike
						// the close box handled by the window listener below.
						frame.setVisible(false);
						frame.dispose();
					}
				});
				panel.add(button);
			}

			frame.getContentPane().add(panel, BorderLayout.CENTER);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});

			// show everything to the user
			frame.pack();
			frame.setVisible(true);
			frame.validate();
		} catch (Throwable e)
		{
			Debug.debug(e);
		}

		// Printed once the window is shown; the constructor then returns and the window stays
		// open.
		System.out.println("\ndone");

	}

	public void guessFormat()
	{
		try
		{
			File file = selectInFile();
			if (file == null)
			{
				return;
			}

			ImageFormat format = new ImageParsing().guessFormat(file);
			JOptionPane.showMessageDialog(frame, "Format: " + format.name);
		} catch (Throwable e)
		{
			Debug.debug(e);
		}
	}

	/**
	 * Resolved against the working directory; it holds both the "srcfile" and the "srcfolder"
	 * keys.
	 */
	private static final File prefs_file = new File("prefs.xml");

	/**
	 * Shared by every single-file action; a null result means cancel or failure, and every caller
	 * simply returns.
	 */
	private File selectInFile()
	{
		return selectInFile(prefs_file, "srcfile");
	}

	private File selectInFile(File pref_file, String prefs_key)
	{
		File file = null;

		MySettings props = MySettings.factoryMethod();

		try
		{
			if (prefs_file.exists())
			{
				props.load(pref_file);
			}

			// An absent key yields null, and the chooser then opens at its default location.
			File folder = (File) props.get(prefs_key, (File) null);

			file = MyJFileChooser.openFile(null, folder, "Open", null);
			if (file == null)
			{
				return null;
			}

			// Stores the directory that contains the chosen file, so the next chooser opens there.
			// For example, picking /img/a.png saves /img.
			props.put(prefs_key, file.getAbsoluteFile().getParentFile());

			props.save(pref_file);
			return file;
		} catch (Exception e)
		{
			Debug.debug("MySettings", e);
			return null;
		}
	}

	private File selectInFolder()
	{
		return selectInFolder(prefs_file, "srcfolder");
	}

	private File selectInFolder(File pref_file, String prefs_key)
	{
		File file = null;

		MySettings props = MySettings.factoryMethod();

		try
		{
			if (prefs_file.exists())
			{
				props.load(pref_file);
			}

			File folder = (File) props.get(prefs_key, (File) null);

			file = MyJFileChooser.selectFolder(null, folder, "Open", null);
			if (file == null)
			{
				return null;
			}

			// Stores the parent of the chosen folder rather than the folder itself, so picking
			// /img/set1 makes the next chooser start in /img.
			props.put(prefs_key, file.getAbsoluteFile().getParentFile());

			props.save(pref_file);
			return file;
		} catch (Exception e)
		{
			Debug.debug("MySettings", e);
			return null;
		}
	}

	/**
	 * Treats the whole selected file as raw ICC profile bytes, unlike getICCProfileSimple, which
	 * pulls an embedded profile out of an image.
	 */
	public void getICCProfile()
	{
		try
		{
			File file = selectInFile();
			if (file == null)
			{
				return;
			}

			byte bytes[] = new FileIO().getByteFile(file);
			IccProfileInfo info = new IccProfileParser().getIccProfileInfo(bytes);

			// The dialog text is built from the toString of the parsed IccProfileInfo.
			GenericTextAreaDialog td = new GenericTextAreaDialog(frame, "Icc Profile Info", null, "Format: " + info, false);
			td.show();
		} catch (Throwable e)
		{
			Debug.debug(e);
		}
	}

	public void getICCProfileSimple()
	{
		try
		{
			File file = selectInFile();
			if (file == null)
			{
				return;
			}

			Debug.debug("a");
			// A null profile means the image carries no embedded ICC profile; that case gets a
			// message box instead of a dialog.
			ICC_Profile profile = new ImageParsing().getICCProfileSimple(file);
			if (profile == null)
			{
				JOptionPane.showMessageDialog(frame, "ICC Profile: None");
			} else
			{
				Debug.debug("b");
				// The embedded profile is parsed again from its raw bytes so it is shown in the
				// same IccProfileInfo form as getICCProfile.
				IccProfileInfo info = new IccProfileParser().getIccProfileInfo(profile.getData());
				Debug.debug("c");
				GenericTextAreaDialog td = new GenericTextAreaDialog(frame, "Icc Profile Info", null, "Format: " + info, false);
				td.show();
			}

		} catch (Throwable e)
		{
			Debug.debug(e);
		}
	}

	public void getImageData()
	{
		try
		{
			File file = selectInFile();
			if (file == null)
			{
				return;
			}

			ImageData data = new ImageParsing().getImageData(file);

			GenericTextAreaDialog td = new GenericTextAreaDialog(frame, "Image Data", null, "Image Data: " + data, false);
			td.show();
		} catch (Throwable e)
		{
			Debug.debug(e);
		}
	}

	public void getImageSize()
	{
		try
		{
			File file = selectInFile();
			if (file == null)
			{
				return;
			}

			Dimension d = new ImageParsing().getImageSize(file);

			// A null size is reported as "Unknown"; otherwise a 640 by 480 image shows "Image
			// Size: 640x480".
			JOptionPane.showMessageDialog(
				frame,
				"Image Size: "
					+ (d == null ? "Unknown" : (d.width + "x" + d.height)));

		} catch (Throwable e)
		{
			Debug.debug(e);
		}
	}

	public void getMetadata()
	{
		try
		{
			File file = selectInFile();
			if (file == null)
			{
				return;
			}

			Node node = new ImageParsing().getMetadata(file);

			// A null metadata node shows "Unknown"; otherwise ImageMetadataDump renders the node
			// tree as text.
			GenericTextAreaDialog td = new GenericTextAreaDialog(
				frame,
				"Image Metadata",
				null,
				"Image Metadata: "
					+ (node == null
						? "Unknown"
						: new ImageMetadataDump().toString(node)),
				false);
			td.show();

		} catch (Throwable e)
		{
			Debug.debug(e);
		}
	}

	public void dumpImageFile()
	{
		try
		{
			File file = selectInFile();
			if (file == null)
			{
				return;
			}

			String s = new ImageParsing().dumpImageFile(file);

			GenericTextAreaDialog td = new GenericTextAreaDialog(frame, "Image Metadata", null, "Image Format Dump: "
				+ s, false);
			td.show();
		} catch (Throwable e)
		{
			Debug.debug(e);
		}
	}

	public void getFormatCompliance()
	{
		try
		{
			File file = selectInFile();
			if (file == null)
			{
				return;
			}

			FormatCompliance data = new ImageParsing().getFormatCompliance(file);

			GenericTextAreaDialog td = new GenericTextAreaDialog(
				frame,
				"Format Compliance",
				null,
				"Format Compliance: " + data,
				false);
			td.show();
		} catch (Throwable e)
		{
			Debug.debug(e);
		}
	}
   
	/**
	 * Runs extraction over every regular file in the chosen folder and prints each result to
	 * standard output instead of showing a dialog.
	 */
	public void extractImagesFolder()
	{
		try
		{
			File folder = selectInFolder();
			if (folder == null)
			{
				return;
			}

			// listFiles returns null when the path is not a readable directory, and that case ends
			// the action quietly.
			File[] files = folder.listFiles();
			if (files == null)
			{
				return;
			}
					  
			for (int i = 0; i < files.length; i++)
			{
				File file = files[i];
				// Subdirectories, including an "extracted" folder left by an earlier run, are
				// skipped.
				if(!file.isFile())
					continue;
				File dir = new File(file.getParentFile(), "extracted");
				// mkdirs is repeated on every pass but only creates the folder the first time;
				// later calls leave it as it is.
				dir.mkdirs();

				System.out.println("doing: " + file.getName());
				// The file name is passed as the prefix for the extracted images, and a new
				// GifImageParser is supplied for each file.
				System.out.println(
					""
						+ new ImageParsing().extractImages(
							file,
							dir,
							file.getName(),
							new GifImageParser()));
			}

		} catch (Throwable e)
		{
			Debug.debug(e);
		}
	}

	public void getBufferedImages()
	{
		try
		{
			File file = selectInFile();
			if (file == null)
			{
				return;
			}

			// A null result ends the action; otherwise each image opens in its own frame, in list
			// order.
			Vector images = new ImageParsing().getAllBufferedImages(file);

			if (images == null)
			{
				return;
			}

			for (int i = 0; i < images.size(); i++)
			{
				BufferedImage image = (BufferedImage) images.get(i);
				// A null entry shows a message box and the loop then goes on to the next image.
				if (image == null)
				{
					JOptionPane.showMessageDialog(frame, "Image Could Not Be Loaded");
				}
				else
				{
					GenericImageFrame igd = new GenericImageFrame(
						file.getName() + " (" + image.getWidth() + "x" + image.getHeight() + ")",
						image);
					igd.show();
				}
			}
		} catch (Throwable e)
		{
			Debug.debug(e);
		}
	}

	public void getBufferedImageImaging()
	{
		try
		{
			File file = selectInFile();
			if (file == null)
			{
				return;
			}

			// Debug output is switched on only for this call; the early return above happens
			// before this point, so no reset is needed there.
			Imaging.setDebug(true);
			BufferedImage image = Imaging.getBufferedImage(file);
			if (image == null)
			{
				JOptionPane.showMessageDialog(frame, "Image Could Not Be Loaded");
			}
			else
			{
				// The image sits in a striped panel inside a scroll pane, so transparent areas
				// show the stripes and large images can be scrolled.
				JPanel panel = new JStripesPanel();
				panel.setLayout(new GridLayout());

				JComponent ic = new ImageComponent(image);
				panel.add(ic);

				String title = file.getName() + " (" + image.getWidth() + "x" + image.getHeight() + ")";

				GenericPanelFrame gd = new GenericPanelFrame(title, new JScrollPane(panel));
				gd.show();
			}

		} catch (Throwable e)
		{
			Debug.debug(e);
		}
		// Placed after the catch block so debug output is switched off again even when loading
		// throws.
		Imaging.setDebug(false);
	}

	public void getBufferedImage()
	{
		try
		{
			File file = selectInFile();
			if (file == null)
			{
				return;
			}

			// Same display path as getBufferedImageImaging, but decoding goes through
			// ImageParsing.
			BufferedImage image = new ImageParsing().getBufferedImage(file);
			if (image == null)
			{
				JOptionPane.showMessageDialog(frame, "Image Could Not Be Loaded");
			}
			else
			{
				JPanel panel = new JStripesPanel();
				panel.setLayout(new GridLayout());

				JComponent ic = new ImageComponent(image);
				panel.add(ic);

				String title = file.getName() + " (" + image.getWidth() + "x" + image.getHeight() + ")";

				GenericPanelFrame gd = new GenericPanelFrame(title, new JScrollPane(panel));
				gd.show();
			}

		} catch (Throwable e)
		{
			Debug.debug(e);
		}
	}
	/**
	 * Logs every pixel, running down each column before moving to the next x, then logs the color
	 * model. getRGB gives packed ARGB, so opaque red logs "ffff0000", while transparent black logs
	 * "0" because toHexString drops leading zeros.
	 */
	private void dumpBufferedImage(BufferedImage image)
	{
		int width = image.getWidth();
		int height = image.getHeight();
		for(int x = 0; x <width; x++)
		{
			for(int y = 0; y <height; y++)
			{
				int rgb=image.getRGB(x, y);
				 Debug.debug(x+","+y,""+Integer.toHexString(rgb));
			}
		}

		Debug.debug("getColorModel",image.getColorModel().toString());

	}
	/**
	 * Paints a BufferedImage at its natural size and reports that size as both preferred and
	 * minimum, so an enclosing scroll pane gets scrollbars instead of shrinking it.
	 */
	public static class ImageComponent extends JComponent
	{
		private final BufferedImage image;
		private final Dimension d;

		public ImageComponent(BufferedImage image)
		{
			this.image = image;
			// The size is fixed at construction, so the reported size always matches the image
			// passed in.
			d = new Dimension(image.getWidth(), image.getHeight());
		}

		public Dimension getPreferredSize()
		{
			return d;
		}

		public Dimension getMinimumSize()
		{
			return d;
		}

		public void paintComponent(Graphics g)
		{
			// The target rectangle equals the image size, so the image is drawn unscaled at the
			// top-left corner. A null observer is enough because a BufferedImage is already fully
			// loaded.
			g.drawImage(image, 0, 0, d.width, d.height,null);
		}
	}

}
