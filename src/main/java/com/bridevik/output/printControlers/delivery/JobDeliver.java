/*
 * Contract for delivering an order: given UI context, files, job ID hints and metadata, an
 * implementation sends the job and may throw on failure.
 */
package com.bridevik.output.printControlers.delivery;

import java.awt.Component;
import java.io.File;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;

public interface JobDeliver {
	void deliverOrder(JFrame frame, Component parent, 
			 String preferedJobID, Vector filelist, File infoFile,
			 NameMapper nameMapper, Map metaData, int appID, int appVersion, Number productID, Number jobTypeID, String jobPrefix  ) 
			 throws Exception;	
}
