/*
 * Finds every file under a fixed image folder, decodes each one with ImageParsing, and scales it
 * with each entry of the scalers array to the sizes 432 and 120. Each result is shown in a window
 * and written as a JPEG into an "out" folder under the working directory. The constructor runs
 * doTest between two SegmentedTiming marks, and doTest records its own marks for each stage of
 * each scaler. A failure on one file is passed to Debug.debug and the batch moves on to the next
 * file.
 */
package org.jalrenex.image.scalers;

import com.dordefen.shared.swing.GenericImageFrame;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.LogManager;
import com.dordefen.shared.util.SegmentedTiming;
import com.bridevik.imaging.Imaging;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import org.jalrenex.image.ImageParsing;

public class TestApp
{
	/**
	 * Takes the text after the last dot and lowercases it: "Photo.JPG" gives "jpg", and a name
	 * with no dot gives "".
	 */
	private static String getExtension(File f)
	{
		String ext = "";
		String s = f.getName();
		int i = s.lastIndexOf('.');
		if (i >= 0)
			ext = s.substring(i + 1);
		ext = ext.toLowerCase();
		return ext;
	}

	/**
	 * Cuts the name at its last dot, so "a.b.png" gives "a.b"; a name with no dot comes back
	 * whole.
	 */
	private static String getNameWOExtension(File f)
	{
		String s = f.getName();
		int i = s.lastIndexOf('.');
		if (i >= 0)
			s = s.substring(0, i);
		return s;
	}

	public static void main(String args[])
	{
		// Called before the constructor, because the whole test runs inside the constructor.
		LogManager.redirectLogs();
		new TestApp();
	}
	
	/**
	 * Depth first: each folder is added before its contents, and folders are descended into even
	 * when include_folders is false; entries that are neither files nor folders are dropped.
	 */
	public Vector scanFolder(File root, boolean include_folders, boolean include_files)
	{
		Vector v = new Vector();
		File[] files = root.listFiles();

		for (int i = 0; i < files.length; i++)
		{
			File file = files[i];

			if (file.isFile() && include_files)
			{
				v.add(file);
			}else if (file.isDirectory()) 
			{
				if (include_folders)
					v.add(file);
				v.addAll(scanFolder(file, include_folders, include_files));
			}
		}

		return v;
	}

	private Vector getFiles()
	{
		File root = new File("J:\\code\\data\\images\\test-images\\images-variety");
		// Files only, no folder entries.
		Vector v = scanFolder(root, false, true);

		return v;
	}

	public TestApp()
	{
		final SegmentedTiming fSegmentedTiming = new SegmentedTiming();
		fSegmentedTiming.set("0: before");

		doTest();

		fSegmentedTiming.set("1: after");

		System.out.println("\ndone");
		fSegmentedTiming.printResult();
	}
	
	private abstract class ParserTest
	{
		public abstract void test(File file);
	}
	
	// Paints a red/white diagonal stripe background and draws the image over it
	private BufferedImage composite(BufferedImage src)
	{
		int src_width = src.getWidth();
		int src_height = src.getHeight();

		BufferedImage temp= new BufferedImage(src_width, src_height, BufferedImage.TYPE_INT_RGB);
		for(int x=0;x < src_width;x++)
		{
			for(int y=0;y<src_height;y++)
			{
				int i=x+y;
				int rgb=0xff0000;
				if(i%20>10)
					rgb=0xffffff;
				temp.setRGB(x,y,rgb);
			}
		}
		Graphics2D g2=temp.createGraphics();
		g2.drawImage(src, 0, 0, null);
		g2.dispose();
		return temp;
	}

	public void doTest()
	{
		final SegmentedTiming fSegmentedTiming = new SegmentedTiming();
		Vector files = getFiles();
		System.out.println("files + : " + files.size());

		// Each scaler added here runs on every file, and its name goes into the timing labels and
		// output file names.
		final ImageScaler scalers[] = { new ImageScalerManual(), };
		
		File out = new File("out");

		try
		{
			for (int i = 0; i < files.size(); i++)
			{
				File file = (File)files.get(i);

				// Skips any entry that is not a regular file.
				if (!file.isFile())
					continue;
				System.out.println("\nfile: " + file.getName());

				try
				{
					
					for (int j = 0; j < scalers.length; j++)
					{
						ImageScaler scaler = scalers[j];
						fSegmentedTiming.set(scaler.getName()+" 0: before");
						System.out.println("\tscaler: " + scaler.getName());
						String ext = getExtension(file);

						out.mkdirs();
						// For cat.png and a scaler named X this gives out/cat.png.X.432.jpg, so
						// outputs from different scalers do not overwrite each other.
						File dst_1_file = new File(out, file.getName() + "." + scaler.getName() + ".432" + ".jpg");
						File dst_2_file = new File(out, file.getName() + "." + scaler.getName() + ".120" + ".jpg");

						// Decoded again for each scaler; when the result is null, that scaler
						// writes no output for this file.
						BufferedImage src = new ImageParsing().getBufferedImage(file);

						if (src != null)
						{
							fSegmentedTiming.set(scaler.getName()+" 1: image");
							BufferedImage dst1 = scaler.scale(src, 432);
							BufferedImage dst2 = scaler.scale(src, 120);
							fSegmentedTiming.set(scaler.getName()+" 2: scaled");

							new GenericImageFrame(scaler.getName() + ": after: " + file.getName(), dst1).show();
							new GenericImageFrame(scaler.getName() + ": after: " + file.getName(), dst2).show();
							// This mark is set after both preview windows are shown.
							fSegmentedTiming.set(scaler.getName()+" 3: composited");
							Imaging.writeImageToJPEG(dst1, dst_1_file);
							Imaging.writeImageToJPEG(dst2, dst_2_file);
							fSegmentedTiming.set(scaler.getName()+" 4: wrote");
						}
					
					}
		
				}catch(Throwable e )
				{
					// Catches per file, so a failure skips this file's remaining scalers and the
					// loop goes on to the next file.
					Debug.debug(e);
				}

			}
		}catch(Throwable e )
		{
			// Reached only for failures outside the per-file try.
			Debug.debug(e);
		}

		System.out.println("\n");
		System.out.println("files.length: " + files.size());

		System.out.println("\ndone");
		fSegmentedTiming.printResult();
	}
	
	private static int count_bits_in_mask(int i)
	{
		int count=0;

		for (; i > 0; i=i>>1)
		{
			System.out.println("i: " + i + " -> ");
			if ((i & 1) > 0)
			{
				count++;
			}
		}
		return count;

	}
}
