/*
 * Manages page background images and their thumbnails in two directories given by ContentManager,
 * and acts as the RemoteUpdater for the "backgrounds" domain. A background is found by joining a
 * thumbnail's file name to the backgrounds directory. syncBackgrounds walks the backgrounds tree
 * and writes missing 72-pixel-high JPEG thumbnails, giving each subdirectory its own thumbnail
 * folder of the same name.
 */
package com.bridevik.photobook.dao;

import com.dordefen.shared.util.Debug;
import com.bridevik.content.ContentUpdater;
import com.bridevik.content.RemoteUpdater;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

public class PageBackgroundDAO implements RemoteUpdater
{
	private File thumbnailsDir;
	private File backgroundsDir;

	public PageBackgroundDAO()
	{
		thumbnailsDir = ContentManager.getInstance().getBackgroundsThumbnailDir();
		backgroundsDir = ContentManager.getInstance().getBackgroundsDir();
	}

	/**
	 * Lists every entry, subdirectories included; empty when the directory is absent.
	 */
	public Vector loadThumbnails()
	{
		Vector thumbnails = new Vector();
		if (thumbnailsDir.isDirectory())
		{
			File[] files = thumbnailsDir.listFiles();
			for (int i = 0; i < files.length; i++)
			{
				thumbnails.add(files[i]);
			}
		}
		return thumbnails;
	}

	public File getBackground(File thumbnail)
	{
		File background = null;

		try
		{
			background = new File(getBackgroundFilePath(thumbnail));
		}
		catch (Exception e)
		{
			PhotoBookApp.getLogger().error("Unable to retrieve background file " + thumbnail.getName().toString(), e);
		}

		return background;
	}

	/**
	 * Matches by file name only, so the thumbnail and its background must share a name.
	 */
	public String getBackgroundFilePath(File thumbnail)
	{
		return backgroundsDir.toString() + File.separator + thumbnail.getName().toString();
	}

	public boolean isLocalBackground(File thumbnail)
	{
		return new File(getBackgroundFilePath(thumbnail)).exists();
	}

	public void syncBackgrounds()
	{
		syncBackgrounds(backgroundsDir, thumbnailsDir);
	}

	/**
	 * Recurses into subdirectories but skips the thumbnail directory itself, so thumbnails are
	 * never thumbnailed again; mkdir creates one level only.
	 */
	private void syncBackgrounds(File bgdir, File tnDir)
	{
		if (!tnDir.exists())
			tnDir.mkdir();

		File[] backgrounds = bgdir.listFiles();
		if (backgrounds != null)
		{
			for (int i = 0; i < backgrounds.length; i++)
			{
				if (backgrounds[i].isDirectory())
				{
					if (!backgrounds[i].equals(tnDir))
					{
						syncBackgrounds(backgrounds[i],
							new File(backgrounds[i], tnDir.getName()));
					}
				}
				else if (backgrounds[i].isFile())
				{
					makeThumbnail(backgrounds[i], tnDir);
				}
			}
		}
	}

	public void makeThumbnail(File bg, File tnDir)
	{
		// Existing thumbnails are skipped, so a repeated sync only adds new ones.
		File tn = new File(tnDir, Imaging.getRealEncryptedFileName(bg));

		if (!tn.exists() && Imaging.isSupportedImageType(bg))
		{
			try
			{
				Dimension imageSize = Imaging.getImageSize(bg);
				// Keeps the aspect ratio at height 72 with integer division: 1200x800 gives
				// 108x72.
				Dimension tnSize = new Dimension((imageSize.width * 72) / imageSize.height, 72);
				BufferedImage image = Imaging.getBufferedImage(bg, tnSize);

				Imaging.writeImageToJPEG(image, tn);

				Debug.debug("Thumbnail created " + bg.getName());
				image.flush();
			}
			catch (Exception e)
			{
				PhotoBookApp.getLogger().error("Unable to save background thumbnail " + bg.getName(),
					e);
			}
		}
	}

	/**
	 * Mandatory background units are downloaded and registered before the thumbnail units.
	 */
	public void update(ContentUpdater updater)
	{
		Vector<String> mandatory = updater.initMandatoryUpdateUnits("backgrounds");
		updater.downloadUpdates(mandatory);
		updater.registerUpdates(mandatory);

		Vector<String> updates = updater.initUpdateUnits("backgrounds/thumbnails");
		updater.downloadUpdates(updates);
		updater.registerUpdates(updates);
	}

	public String getDomain()
	{
		return "backgrounds";
	}
}
