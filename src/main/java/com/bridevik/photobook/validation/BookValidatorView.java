package com.bridevik.photobook.validation;

import java.awt.Color;
import java.util.Vector;

/**
 * The BookValidatorView is an abstract class for views that show the book
 * validation results. An extending class constructs the view from the
 * ValidationResults held by the BookValidator, and then updates the view
 * when a later validation request is made of the BookValidator.
 */
public abstract class BookValidatorView {
	// colors
	public static final Color noproblemBorder = new Color( 116, 199, 104 );
	public static final Color infoFill = new Color( 212, 222, 219 );
	public static final Color infoBorder = new Color( 118, 180, 235 );
	public static final Color warningFill = new Color( 255, 233, 171 );
	public static final Color warningBorder = new Color( 246, 211, 87 );
	public static final Color errorFill = new Color( 237, 209, 207 );
	public static final Color errorBorder = new Color( 245, 116, 172 );

	public abstract void constructView( ValidationResults results );

	/**
	 * Called with the results of one page after a single-page revalidation.
	 */
	public abstract void update( int pageNum,
			Vector<PageValidationStruct> updates );

	/**
	 * Called after a full revalidation, together with the current page count.
	 */
	public abstract void update( int numPages, ValidationResults results );

	public abstract void display();

	public abstract void hide();

	/**
	 * Called when the validator discards its views; after this the validator drops its reference
	 * to the view.
	 */
	public abstract void reset();

	public abstract boolean isVisible();

}
