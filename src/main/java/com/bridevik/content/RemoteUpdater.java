/*
 * Implementations are handed a ContentUpdater to update through and report a domain string.
 */
package com.bridevik.content;

public interface RemoteUpdater {
	public void update(ContentUpdater updater);
	public String getDomain();
}
