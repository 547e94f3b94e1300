/*
 * Callback that an Effect calls when the current effect stops.
 */
package com.bridevik.framework.uipanel.feedback;

public interface effcetNotifier {
	public void visualeFeedbackCompleted();
}
