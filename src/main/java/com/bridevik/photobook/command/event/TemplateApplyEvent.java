/*
 * Carries a BookTemplateSummary from a BookTemplateHandler source as an ActionEvent with command
 * "ApplyBookTemplate" and id 0, read back through getTemplate.
 */
package com.bridevik.photobook.command.event;

import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.ui.common.BookTemplateHandler;

import java.awt.event.ActionEvent;

public class TemplateApplyEvent extends ActionEvent
{

	private static final long serialVersionUID = 1L;
	
	private BookTemplateSummary template;
	
	public TemplateApplyEvent(BookTemplateHandler source, BookTemplateSummary template)
	{
		super(source, 0, "ApplyBookTemplate");
		
		this.template = template;
	}
	
	public BookTemplateSummary getTemplate()
	{
		return this.template;
	}
}
