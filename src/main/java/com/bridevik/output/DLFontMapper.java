package com.bridevik.output;

import com.bridevik.utils.porting.Porting;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.util.List;
import java.util.Vector;

/**
  * Font Mapper so we can handle dropping fonts into 
  * an application defined directory for printing
  */
public class DLFontMapper extends DefaultFontMapper {

	/**
	 * Creates a new instance of the Font Mapper
	 * @param isShapesOnly Flag to define if the output will be Shapes or text.  If shapes
	 * 					   only is true then no fonts will be loaded.
	 */
	public DLFontMapper(boolean isShapesOnly) {
		// With shapes only, text is drawn as outlines, so no font directories are scanned.
		if (!isShapesOnly) initilizeFonts();		
	}
	
	/**
	 * Load the font mapper with all of the fonts that
	 * are contained in the directories that we care 
	 * about.
	 */
	private void initilizeFonts() {
		Vector fontDirs = getFontFolder();
		if (fontDirs != null) {
			for (int i = 0; i < fontDirs.size(); i++) {
				// Each directory is handed to DefaultFontMapper.insertDirectory, which registers
				// the fonts found there.
				insertDirectory((String)fontDirs.get(i));	
			}
		}
	}

	/**
	 * @return The directories that we care about
	 */
	public static Vector getFontFolder() {
		List fontFolders = Porting.getPorting().GetFontFolder();
		// Returns null, not an empty Vector, when no font folders are defined; callers must check
		// for null.
		if (fontFolders == null) return null;
		return new Vector(fontFolders);
	}
}
