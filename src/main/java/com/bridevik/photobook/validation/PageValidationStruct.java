package com.bridevik.photobook.validation;

import com.bridevik.photobook.Messages;
import com.bridevik.photobook.validation.validator.Validator;

import java.io.File;

/**
 * This object contains information pertaining to a particular page that is has
 * a validation problem. It is used to report validation results. When
 * multiple objects of this class are put together in a collection, it
 * indicates the page has <b>several validation problems</b>.
 * 
 * <p>There are four fields in a <code>PageValidationStruct</code>.
 * Given the page number, it has:
 * <ul>
 * <li>the <i>problem level</i> which is defined in {@link Validator}</li>
 * <li>the <i>problem description</i> which is a integer code defined in {@link com.bridevik.photobook.validation.validator.Validator}</li>
 * <li>the file</li>
 * <li>other information that helps describe the problem</li>
 * </ul>
 * 
 * 
 */
public class PageValidationStruct
{
	// //////////////////////////////////////////////////////////////////////////////
	// var
	// //////////////////////////////////////////////////////////////////////////////

	private int pageNumber;
	/**
	 * The problem code is looked up in Validator for its description; level is 1 info, 2 warning
	 * or 3 error, as the monitor view reads it.
	 */
	private int problem = 0;
	private int level;
	private File file;
	private Object additionalInfo = null;

	// //////////////////////////////////////////////////////////////////////////////
	// constructors
	// //////////////////////////////////////////////////////////////////////////////

	public PageValidationStruct ( int pageNumber, int problem, int level, File file )
	{
		this.pageNumber = pageNumber;
		this.problem = problem;
		this.level = level;
		this.file = file;
	}

	public PageValidationStruct ( int pageNumber, int problem, int level, File file, Object additionalInfo )
	{
		this.pageNumber = pageNumber;
		this.problem = problem;
		this.level = level;
		this.file = file;
		this.additionalInfo = additionalInfo;
	}

	// //////////////////////////////////////////////////////////////////////////////
	// methods
	// //////////////////////////////////////////////////////////////////////////////

	public int getPageNumber ( )
	{
		return pageNumber;
	}

	public int getProblem ( )
	{
		return problem;
	}

	public int getLevel ( )
	{
		return level;
	}

	public File getFile ( )
	{
		return file;
	}

	public Object getAdditionalInfo ( )
	{
		return additionalInfo;
	}

	/**
	 * Fixed order: level, page number, problem, file, extra info. The ints are boxed. Anything
	 * reading by index depends on this order.
	 */
	public Object [] toArray ( )
	{
		Object result [] = new Object [ 5 ];

		result [ 0 ] = level;
		result [ 1 ] = pageNumber;
		result [ 2 ] = problem;
		result [ 3 ] = file;
		result [ 4 ] = additionalInfo;

		return result;
	}

	// //////////////////////////////////////////////////////////////////////////////
	// override
	// //////////////////////////////////////////////////////////////////////////////

	@Override
	public String toString ( )
	{
		StringBuffer sb = new StringBuffer();
		sb.append ( Messages.getString ( "PAGE" ) );
		sb.append ( " " );
		sb.append ( pageNumber );
		sb.append ( ": " );
		sb.append ( Validator.getProblemLevel ( level ) );
		sb.append ( " " );
		sb.append ( Validator.getProblemDescription ( problem ) );

		// add file info if there is any
		if ( this.file != null )
		{
			sb.append ( " " );
			sb.append ( file.getAbsolutePath ( ) );
		}

		return sb.toString ( );
	}
}
