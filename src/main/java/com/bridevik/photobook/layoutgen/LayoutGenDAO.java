/*
 * Saves and loads the user's generation sets as one vector under the key "GenerationSets" in
 * layoutGenDefs.xml within the layouts directory. Saving logs and then rethrows failures, while
 * loading logs them and returns null, which LayoutGen.queueSets then rejects.
 */
package com.bridevik.photobook.layoutgen;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.bridevik.photobook.content.ContentManager;

import java.io.File;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * DAO responsible for storing and retrieving layoutgen objects in a saved file
 *
 */
public class LayoutGenDAO {
	/** input file of layout definitions */
	private File inputFile;
	
	/** Logger instance */
	private Logger logger = Logger.getLogger(LayoutGenDAO.class); 
	
	public LayoutGenDAO() {
		inputFile = new File(
				ContentManager.getInstance().getLayoutsDir().toString() +
				File.separator +
				"layoutGenDefs.xml");
	}
	
	public void save(Vector generationSets) {
		MySettings props = new MySettings1();
		// Trims the caller's own vector in place before it is stored.
		generationSets.trimToSize();
		props.put("GenerationSets", generationSets);
        try {
			props.save(inputFile);
		} catch (Exception exc) {
			// Save failures are logged and passed to the caller.
			logger.error("Unable to save page generation sets", exc);
			throw new RuntimeException("Unable to save page generation sets", exc);
		}
	}
	
	public Vector retrieveSets() {
		Vector sets = null;
		MySettings props = new MySettings1();
		try {
			props.load(inputFile);
			sets = (Vector) props.get("GenerationSets");
		} catch (Exception exc) {
			// Load and cast failures are swallowed here, so the caller gets null instead of an
			// exception.
			logger.error("Unable to retrieve generation sets", exc);
		}
		return sets;
	}

	public File getInputFile() {
		return inputFile;
	}
	public void setInputFile(File inputFile) {
		this.inputFile = inputFile;
	}
	
}
