package com.bridevik.photobook.ui.common;

import com.bridevik.photobook.domain.BookTemplateSummary;

/**
 * Applies a book template to the book being edited.
 */
public interface BookTemplateHandler {
	public void handleBookTemplate(BookTemplateSummary summary);
}
