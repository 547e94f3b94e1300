/*
 * Holds the state of a change-of-book-type wizard: the current and new book types, a count of
 * pages to remove, and a callback that finish fires. The view built in the constructor receives
 * this object, and the comparison methods report what would change between the two types.
 * setBookType, setNewBookType and setCallback must be called before the comparisons or finish,
 * because those methods dereference the fields.
 */
package com.bridevik.photobook.wizard;

import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.util.UIContext;

public class ChangeBookWizard
{
	private ChangeBookWizardView	view;
	private BookType				bookType;
	private BookType				newBookType;
	private WizardCallback			callback;
	private int						pagesToRemove=0;
	
	public ChangeBookWizard()
	{
		view=new ChangeBookWizardView(UIContext.getInstance().getMainWindow(),this,false);
	}
	
	public void display()
	{
		view.show();
	}
	
	public void finish()
	{
		callback.wizardFinished();
	}
	
	public boolean isSizeChanged()
	{
		// Compares displayed width and height only; a difference in either one counts as a size
		// change.
		return (bookType.getDisplayedWidth()!=newBookType.getDisplayedWidth()||bookType.getDisplayedHeight()!=newBookType.getDisplayedHeight());
	}
	
	public boolean isCoverChanged()
	{
		return(!bookType.getCoverType().equals(newBookType.getCoverType()));
	}
	
	public boolean isFamilyChanged()
	{
		boolean result=false;
		
		// Family names are compared ignoring case, and a null on exactly one side also counts as a
		// change; both null means unchanged.
		if (bookType.getProductFamily()!=null && newBookType.getProductFamily()!=null)
			result=!bookType.getProductFamily().equalsIgnoreCase(newBookType.getProductFamily());
		else if (bookType.getProductFamily()==null && newBookType.getProductFamily()!=null)
			result=true;
		else if (bookType.getProductFamily()!=null && newBookType.getProductFamily()==null)
			result=true;
		
		return(result);
	}
	
	public boolean isNumberOfPagesValid()
	{
		return(UIContext.getInstance().getBookEditor().getRegularPages().size()<=this.getNewBookType().getMaxPages());
	}
	
	/**
	 * Can be zero or negative: a minimum of 24 with 20 regular pages gives 4, and with 30 pages
	 * gives -6.
	 */
	public int getAdditionalPages()
	{
		return(this.getNewBookType().getMinPages()-UIContext.getInstance().getBookEditor().getRegularPages().size());
	}
	
	public void setCallback(WizardCallback callback) 
	{
		this.callback = callback;
	}

	public BookType getBookType() 
	{
		return bookType;
	}

	public void setBookType(BookType bookType)
	{
		this.bookType = bookType;
	}

	public BookType getNewBookType() 
	{
		return newBookType;
	}

	public void setNewBookType(BookType newBookType) 
	{
		this.newBookType = newBookType;
	}

	public int getPagesToRemove() 
	{
		return this.pagesToRemove;
	}

	public void setPagesToRemove(int pagesToRemove) 
	{
		this.pagesToRemove = pagesToRemove;
	}
}
