package com.bridevik.photobook.ui.common;

import com.bridevik.photobook.domain.BookTemplateSummary;

import java.beans.PropertyChangeListener;

/**
 * Applies a book template to the book being edited and reports its progress to listeners.
 */
public interface BookTemplateHandler {
	/**
	 * Listeners of this handler receive its progress as property changes.
	 */
	public void handleBookTemplate(BookTemplateSummary summary);

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);
}
