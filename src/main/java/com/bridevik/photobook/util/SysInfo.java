/*
 * Captures the platform description and the JVM system properties at construction, and writes them
 * to a given log4j logger between start and end banner lines.
 */
package com.bridevik.photobook.util;

import com.bridevik.utils.porting.Porting;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SysInfo {

    private String platformDesc = null;
	private Properties sysProps = null;
	private String javaClasspath = null;

	public SysInfo() {
		init();
	}

	@SuppressWarnings("unchecked")
	private void init() {

		// Get OS name and version.
		platformDesc = Porting.getPorting().getPlatformDescription();

		// Get all sys properties.
		sysProps = System.getProperties();
	}

	public void log(Logger logger) {
		logger.info("***********************************");
		logger.info("System Information - start:");
		logger.info(platformDesc);

		// Property names are copied into a list and sorted so the log comes out in alphabetical
		// order; line.separator is skipped, compared without regard to case.
		Enumeration e = sysProps.propertyNames();
		Vector v = new Vector(Collections.list(e));
		Collections.sort(v);
		for (int i=0; i<v.size(); ++i) {
			String name = (String)v.get(i);
			if( ! name.equalsIgnoreCase("line.separator")) {
				String value = sysProps.getProperty(name);
				logger.info(name + ": " + value);
			}
		}

		logger.info("System Information - end");
	}	
}
