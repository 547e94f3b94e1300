/*
 * Fills a page's editable picture frames from image files so the chosen photos spread across the
 * days they were taken. Files are grouped by calendar day, then frames and days are walked
 * together, with frame-to-file pairs collected in the shared matched map and then used to format
 * each frame. A pass that leaves frames empty is rerun once without the orientation check;
 * firstRetry is never reset, so only the first such shortfall on an instance gets that retry.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.imaging.ImageMetadata;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class AutofillByTimeSummary {
	private static boolean DEBUG = true;
	
	boolean firstRetry = true;
	
	/**
	 * Assignments of the current pass, cleared at its start; a file already among the values is
	 * never given to a second frame.
	 */
	HashMap<PictureImage, File> matched = new HashMap<PictureImage, File>();
	
	public void execute(EditorPage page, Vector images) {
		boolean respectOrientation = true;
		
		Vector<PictureImage> initialFramesToFill = page.getEditablePictures();		
		Vector<PictureImage> framesToFill = null;
		// With fewer images than frames, only the leading frames are filled, e.g. 3 images on a
		// 5-frame page fill frames 0 to 2.
		if (images.size() < initialFramesToFill.size()) {
			framesToFill = new Vector<PictureImage>(images.size());
			for (int i = 0; i < images.size(); i++) {
				framesToFill.add(i, (PictureImage) initialFramesToFill.elementAt(i));
			}
		}
		else {
			framesToFill = initialFramesToFill;
		}
		if (!framesToFill.isEmpty()) {
			autoFillByTimeSummary(framesToFill, prepareDailyBuckets(images), respectOrientation);
		}
		if (DEBUG) {
			int k = 1;
			for (PictureImage pi : page.getEditablePictures()) {
				PhotoBookApp.getLogger().debug("Picture " + k + ": " + ImageMetadata.getBestDate(pi.getImagePath()));
				k++;
			}
		}
	}
	
	private TreeMap<Date, Vector<File>> prepareDailyBuckets(Vector images) {
		TreeMap<Date, Vector<File>> days = new TreeMap<Date, Vector<File>>();
		File image = null;
		Date date = null;
		Date imageDate = null;
		Iterator i = images.iterator();
		while (i.hasNext()) {
			image = (File) i.next();
			imageDate = ImageMetadata.getBestDate(image);
			// Truncates the timestamp to midnight of its day so all shots from one day share a
			// key; the TreeMap keeps days in ascending order.
			date = new Date(imageDate.getYear(), imageDate.getMonth(), imageDate.getDate());
			if (!days.containsKey(date)) {
				days.put(date, new Vector<File>());
			}
			days.get(date).add(image);
		}
		if (DEBUG) {
			for (Date day : days.keySet()) {
				PhotoBookApp.getLogger().debug("Day " + day + ":");
				for (File f : days.get(day)) {
					PhotoBookApp.getLogger().debug("  " + f.getName() + " - " + ImageMetadata.getBestDate(f));
				}
	 		}
		}

		return days;
	}
	
	private void autoFillByTimeSummary(Vector<PictureImage> framesToFill, TreeMap<Date, Vector<File>> days, boolean respectOrientation) {
		matched.clear();
		Iterator<Date> daysIterator = days.keySet().iterator();
		Vector<File> dayImages = days.get(daysIterator.next());
		Iterator<File> dayImagesIterator = dayImages.iterator();
		int totalFrames = framesToFill.size();
		int totalDays = days.keySet().size();
		int frameCount = 0, counter = 0;
		
		nextFrame:
		while(frameCount < totalFrames && counter < totalFrames) {
			PictureImage frame = framesToFill.get(frameCount);
			while(dayImagesIterator.hasNext()) {
				File file = dayImagesIterator.next();
				boolean matchFound = !matched.values().contains(file);
				
				if (matchFound && respectOrientation) {
					matchFound = matchFound && LayoutHelper.determineOrientation(frame) == LayoutHelper.determineOrientation(file);
				}
				if (matchFound) {
					matched.put(frame, file);
					// After a match, move on when this day is used up or at least as many days
					// remain as frames, e.g. 3 frames over 5 days advance after every match,
					// giving one picture per day.
					if ((!dayImagesIterator.hasNext() || totalDays >= totalFrames-frameCount) && daysIterator.hasNext()) {
						dayImages = days.get(daysIterator.next());
						dayImagesIterator = dayImages.iterator();
						totalDays--;
					}
					frameCount++;
					// a filled frame does not count as a failed attempt
					continue nextFrame;
				}
				// A rejected file makes the search jump to the next day, when there is one,
				// instead of trying the rest of this day.
				if (daysIterator.hasNext()) {
					dayImages = days.get(daysIterator.next());
					dayImagesIterator = dayImages.iterator();
					totalDays--;
				}
			}
			counter++;
		}
		
		// First try did not work? That's OK, try ignoring orientation.
		if (matched.keySet().size() != framesToFill.size() && firstRetry) {
			firstRetry = false;
			autoFillByTimeSummary(framesToFill, days, false);
		}
		
		// Runs after any retry, so frames are formatted from whatever the last pass left in the
		// shared map.
		for(PictureImage pi : matched.keySet()) {
			pi.formatPicture(matched.get(pi));
		}
	}
}
