package com.bridevik.swing;

/**
 * Reports progress of long-running work to the user; finish with a success flag distinguishes
 * completed from cancelled work.
 */
public interface ProgressReporter {

	/**
	 * Sets the reported message as a String. Note that the text could contain '\n' for multi-line
	 * reports.
	 */
	public void setMessage(String message);

	/**
	 * Sets how much time the user must wait between changing one message and the next, usually so that the user is able
	 * to read the message.
	 */
	public void setMessageDuration(long time);

	/**
	 * Called to close the report dialog.
	 * See {@link #finish(boolean)}.
	 */
	public void finish();

	/**
	 * Called to close the report dialog.
	 * @param success boolean indicating whether the work was successful or was cancelled
	 */
	public void finish(boolean success);

}
