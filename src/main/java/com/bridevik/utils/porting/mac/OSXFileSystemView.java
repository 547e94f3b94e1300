/*
 * Presents a macOS disk layout to Swing file choosers. The roots are the entries under /Volumes
 * whose names do not start with a dot. A file counts as a root if it is "/", sits directly in
 * /Volumes, or matches one of those volumes by equality, absolute path or canonical path. Folder
 * creation is passed to the platform's default FileSystemView, and isRoot prints its comparisons
 * to standard output.
 */
package com.bridevik.utils.porting.mac;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

public class OSXFileSystemView extends FileSystemView {
	/**
	 * The platform default view, fetched once per instance and used only by createNewFolder.
	 */
	FileSystemView fFileSystemView = getFileSystemView();

	public OSXFileSystemView() {}

	public File createNewFolder(File containingDir) throws IOException {
		return fFileSystemView.createNewFolder(containingDir);
	}

	public File[] getRoots() {
		Vector v = getVolumes();
		File[] result = new File[v.size()];
		for (int i = 0; i < v.size(); i++)
			result[i] = (File)v.get(i);
		
		return result;
	}

	/**
	 * Returns null when the canonical path cannot be resolved, which makes isRoot skip its
	 * canonical comparison for that file.
	 */
	private String toCanonical (File f) {
		try {
			return f.getCanonicalPath();
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isRoot(File f) {
		boolean result = false;

		if (f.getPath().equals("/")) {
			result = true;
		} else if (f.getAbsolutePath().equals("/")) {
			result = true;
		} else if (new File("/Volumes").equals(f.getParentFile())) {
			result = true;
		}
		String canon = toCanonical(f);

		// Volumes are scanned only when the direct path checks failed, and the loop does not stop
		// at a match, so every volume is logged.
		if (!result) {
			Vector v = getVolumes();
			for (int i = 0; i < v.size(); i++) {
				File aVolume = (File)v.get(i);
				String v_canon = toCanonical(aVolume);

				System.out.println("\t\t voluem(): " + aVolume.getPath() + " (" + aVolume.getAbsolutePath() + ") -> " + toCanonical(aVolume));

				if (f.equals(aVolume)) {
					System.out.println("\tmatch one : " + f.getPath() + " = " + aVolume.getPath());
					result = true;
				} else if (f.getAbsolutePath().equals(aVolume.getAbsolutePath())) {
					System.out.println("\tmatch two : " + f.getAbsolutePath() + " = " + aVolume.getAbsolutePath());
					result = true;
				} else if (canon != null & v_canon != null && canon.equals(v_canon)) {
					System.out.println("\tmatch there : " + canon + " = " + v_canon);
					result = true;
				}
			}
		}

		System.out.println("\tisRoot(): " + f.getPath() + " (" + f.getAbsolutePath() + " (" + canon + ") -> " + result);
		return result;
	}

	public Vector getVolumes() {
		Vector result = new Vector();
	
		File fVolumes = new File("/Volumes");
		File[] fVolumeList = fVolumes.listFiles();
		
		for (int i = 0; i < fVolumeList.length; i++) {
			File file = fVolumeList[i];

			//ignore hidden volumes
			if (file.getName().length() <= 0)
				continue;
			// Names beginning with a dot are skipped as hidden; the empty-name check just before
			// keeps charAt(0) in range.
			if (file.getName().charAt(0) == '.')
				continue;
			
			result.add(file);
		}
		
		return result;
	}

}
