/*
 * Callback through which long-running work reports progress and status text and checks for
 * cancellation.
 */
package com.dordefen.shared.util;

public interface ProgressListener
{
	boolean	updateProgress(long aProgress);
	boolean	isCanceled();
	boolean	setMessage(String message);	
}
