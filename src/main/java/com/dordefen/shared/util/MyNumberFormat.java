/*
 * Formats cents as local currency, fractions as percentages and byte counts as decimal GB/MB/KB
 * text, using static formatters that every instance shares.
 */
package com.dordefen.shared.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MyNumberFormat
{
	private static final NumberFormat kDollars = DecimalFormat.getCurrencyInstance(); 
		
	public String getDollarsFromCents( long aCents )
	{
		// Cents are divided by 100 before formatting, so 1999 becomes 19.99 and prints in the
		// default locale's currency form.
		return kDollars.format( (double)aCents / 100.0 );
	}

	public String getDollarsFromCents( Number aCents )
	{
		return getDollarsFromCents( aCents.longValue() );
	}
	
	private static final NumberFormat kPercentage = DecimalFormat.getPercentInstance(); 
		
	public String getPercentage( double aPercentage )
	{
		// The percent formatter multiplies by 100, so pass a fraction: 0.25 prints as 25%.
		return kPercentage.format( aPercentage );
	}
	
	
	/* 
	 * getBytes 
	 * 
	 * @parameter double - bytes
	 * returns New string representation, uses the greatest magnitude possible,
	 * so does MB for 10 MB or 1000 bytes (not KB)
	 */
	public final static NumberFormat kSingleDigitAccuracy = NumberFormat.getNumberInstance();
	public final static NumberFormat kDoubleDigitAccuracy = NumberFormat.getNumberInstance();
	
	static 
	{
		kSingleDigitAccuracy.setMinimumFractionDigits(1);
		kSingleDigitAccuracy.setMaximumFractionDigits(1);
		kDoubleDigitAccuracy.setMinimumFractionDigits(2);
		kDoubleDigitAccuracy.setMaximumFractionDigits(2);
	}
	public String getBytes (double pBytes)
	{
		// Thresholds are powers of 1000 and strict, with two decimals: 1000 prints "1000 bytes",
		// 1001 prints "1.00 KB" and 2500000 prints "2.50 MB"; below 1000 the fraction is
		// truncated.
		if( pBytes > 1e9 )
			return kDoubleDigitAccuracy.format( pBytes / 1e9 ) + " GB";
		else if( pBytes > 1e6 )
			return kDoubleDigitAccuracy.format( pBytes / 1e6 ) + " MB";
		else if( pBytes > 1e3 )
			return kDoubleDigitAccuracy.format( pBytes / 1e3 ) + " KB";
		else
			return (long)pBytes + " bytes";
	}
}
