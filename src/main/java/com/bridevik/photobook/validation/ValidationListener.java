package com.bridevik.photobook.validation;

import java.util.EventListener;

/**
 * Validation listener - responds to page validation events
 *
 */
public interface ValidationListener 
               extends EventListener
{
	/**
	 * Called when a page needs to be validated again; the event carries the page details.
	 */
	void validationRequired(PageValidationEvent e);
}
