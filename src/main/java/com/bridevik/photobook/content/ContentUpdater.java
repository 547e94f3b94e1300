/*
 * Adapts the shared content updater to the photo book application by supplying its version, its
 * remote and mandatory table-of-contents file names, and its logger. The user's content version
 * and last update timestamp are read from and written to the user preferences.
 */
package com.bridevik.photobook.content;

import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;

import org.apache.log4j.Logger;

public class ContentUpdater extends com.bridevik.content.ContentUpdater
{
	@Override
	public String getApplicationContentVersion()
	{
		return Environment.kStringVersion;
	}
	
	@Override
	public String getRemoteTocName()
	{
		return "book_remote.toc";
	}

	@Override
	public String getMandatoryTocName()
	{
		return "book_mandatory.toc";
	}
	
	@Override
	public String getUserContentVersion()
	{
		return Environment.getUserPreferences().getContentVersion();
	}
	
	@Override
	public void setUserContentVersion(String value)
	{
		Environment.getUserPreferences().setContentVersion(value);
	}

	@Override
	public String getUpdateTimestamp()
	{
		return Environment.getUserPreferences().getUpdateTimestamp();
	}

	@Override
	public void setUpdateTimestamp(String value)
	{
		Environment.getUserPreferences().setUpdateTimestamp(value);
	}
	
	@Override
	public Logger getLogger()
	{
		return PhotoBookApp.getLogger();
	}
}
