/*
 * Tracks the current measurement unit and its pixels-per-unit factor, and converts between pixels
 * and that unit. Units are keyed by their localized abbreviations; the US default locale starts in
 * inches, any other in centimeters. setUnits, updateUnits and reset push the new unit string to
 * every registered UnitSelectable.
 */
package com.bridevik.photobook.ui;

import com.bridevik.photobook.Messages;
import com.bridevik.photobook.domain.BookType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

public class MeasurementUnitsController 
{
	public interface UnitSelectable
	{
		public void setUnits(String units);
	}

	private Vector<UnitSelectable> controls = new Vector<UnitSelectable>();
	private String units = Messages.getString("ABBR_INCH");
	/**
	 * Pixels per current unit; the constructor replaces this starting value from the locale.
	 */
	private double translation = 72;
	private HashMap<String,Double> translations;
	
	public MeasurementUnitsController()
	{
		init();
	}

	private void init()
	{
		initTranslations();
		initFromLocale();
	}
	
	private void initFromLocale()
	{
		String country = Locale.getDefault().getCountry();

		if(!Locale.US.getCountry().equalsIgnoreCase(country))
		{
			units = Messages.getString("ABBR_CM");
		}
		else
		{
			units = Messages.getString("ABBR_INCH");
		}
		
		translation = translations.get(units).doubleValue();		
	}
	
	private void initTranslations()
	{
		translations = new HashMap<String,Double>();
		translations.put(Messages.getString("ABBR_PIXEL"), new Double(1));
		translations.put(Messages.getString("ABBR_INCH"), new Double(72));
		// At 72 pixels per inch, one centimeter is 72/2.54 pixels and one millimeter a tenth of
		// that.
		translations.put(Messages.getString("ABBR_CM"), new Double(28.346456692913385));
		translations.put(Messages.getString("ABBR_MM"), new Double(2.834645669291339));
	}

	public void reset()
	{
		initFromLocale();
		updateControls();
	}
	
	public void setUnits(String unitKey)
	{
		units = unitKey;
		// An abbreviation missing from the map makes get return null and throws a
		// NullPointerException, after units has already changed.
		translation = translations.get(unitKey).doubleValue();
		updateControls();
	}
	
	public String getUnits()
	{
		return units;
	}
	
	public void updateUnits(BookType bookType)
	{
		String unitKey = (bookType.getUnits()==BookType.ENGLISH_UNITS)?Messages.getString("ABBR_INCH"):Messages.getString("ABBR_CM");
		setUnits(unitKey);
	}
	
	public double getTranslation()
	{
		return translation;
	}
	
	public HashMap<String, Double> getTranslations()
	{
		return translations;
	}
	
	public double convertValue(double value)
	{
		// Divides pixels by the factor, e.g. 144 pixels in inches gives 2.0; convertToPixels
		// multiplies and truncates, so 2.5 cm gives 70.
		return value/translation;
	}

	public int convertToPixels(double value)
	{
		return new Double(value*translation).intValue();
	}
 	
	public synchronized void addControl(UnitSelectable control)
	{
		if(control != null)
		{
			controls.add(control);
		}
	}

	public synchronized void removeControl(UnitSelectable control)
	{
		if(control != null)
		{
			controls.remove(control);
		}
	}

	private void updateControls()
	{
		for(UnitSelectable control : controls)
		{
			control.setUnits(units);
		}
	}
}
