/*
 * Defines the base type that every page validator extends, plus shared integer codes for problem
 * kinds, severity levels and the two DPI thresholds. Subclasses return vectors of
 * PageValidationStruct entries built from these codes. The static helpers turn a problem code or a
 * level code back into localized text through Messages.
 */
package com.bridevik.photobook.validation.validator;

import com.bridevik.photobook.Messages;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.util.Vector;

public abstract class Validator
{
	/**
	 * Problem codes stored in each PageValidationStruct; UNDEFINED has no case of its own and maps
	 * to the not-available text.
	 */
	public static 	final int	UNDEFINED=0;
	public static	final int	MISSING_PICTURE=1;
	public static	final int	MISSING_BACKGROUND=2;
	public static	final int	EMPTY_FRAME=3;
	public static 	final int	EMPTY_PAGE=4;
	public static 	final int	LOW_RES_BACKGROUND=5;
	public static 	final int	VERY_LOW_RES_BACKGROUND=6;
	public static 	final int	LOW_RES_PICTURE=7;
	public static 	final int	VERY_LOW_RES_PICTURE=8;
	public static 	final int	DEFAULT_CAPTION=9;
	
	/**
	 * Severity levels, ordered from none up to ERROR.
	 */
	public static 	final int	NO_PROBLEM=0;			
	public static 	final int	INFO=1;
	public static 	final int	WARNING=2;
	public static 	final int	ERROR=3;
	
	/**
	 * Below VERY_LOW_DPI is an error, and from there up to LOW_DPI a warning, so a DPI of 72 to
	 * 119 only warns.
	 */
	public static 	final int	LOW_DPI=120;
	public static  	final int	VERY_LOW_DPI=72;
	
	/**
	 * Shown implementations cast the object to the type they check and return an empty vector, not
	 * null, when nothing is wrong.
	 */
	public abstract Vector<PageValidationStruct> validate(Object applicationObject,int pageNumber);
	
	public static String getProblemDescription(int problem)
	{
		// The not-available text is the fallback for any code without a case, including UNDEFINED
		// and negative values.
		String result=Messages.getString("VALIDATOR_NA");
		
		switch (problem)
		{
			case Validator.MISSING_PICTURE: result=Messages.getString("VALIDATOR_MISSING_PIC");break;
			case Validator.MISSING_BACKGROUND: result=Messages.getString("VALIDATOR_MISSIN_BKG");break;
			case Validator.EMPTY_FRAME: result=Messages.getString("VALIDATOR_EMPTY_FRAME"); break;
			case Validator.EMPTY_PAGE: result=Messages.getString("VALIDATOR_EMPTY_PAGE");break;
			case Validator.LOW_RES_BACKGROUND: result=Messages.getString("VALIDATOR_LOW_RES_BKG"); break;
			case Validator.VERY_LOW_RES_BACKGROUND: result=Messages.getString("VALIDATOR_VERY_LOW_RES_BKG");break;
			case Validator.LOW_RES_PICTURE: result=Messages.getString("VALIDATOR_LOW_RES_PIC"); break;
			case Validator.VERY_LOW_RES_PICTURE: result=Messages.getString("VALIDATOR_VERY_LOW_RES_PIC"); break;
			case Validator.DEFAULT_CAPTION: result=Messages.getString("VALIDATOR_GENERIC_CAPTION");break;
		}
		return(result);
	}
	
	public static String getProblemLevel(int level)
	{
		String result=Messages.getString("VALIDATOR_NA");
		
		switch (level)
		{
			case Validator.NO_PROBLEM: result=Messages.getString("VALIDATOR_NO_PROBLEM"); break;
			case Validator.INFO : result=Messages.getString("VALIDATOR_INFO"); break;
			case Validator.WARNING: result=Messages.getString("VALIDATOR_WARNING"); break;
			case Validator.ERROR: result=Messages.getString("VALIDATOR_ERROR"); break;
		}
		return(result);
	}
}
