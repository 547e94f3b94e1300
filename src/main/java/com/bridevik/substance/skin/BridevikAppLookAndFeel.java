/*
 * Installs Substance with the PhotoBook skin as an application look and feel: the constructor
 * hands a skin to the base class, and initialize installs a fresh one.
 */
package com.bridevik.substance.skin;

import org.jvnet.substance.SubstanceLookAndFeel;

/**
 * Substance Look and Feel using the PhotoBook skin.
 */
public class BridevikAppLookAndFeel extends SubstanceLookAndFeel {

	public BridevikAppLookAndFeel(){
		// The base constructor receives the skin up front, so the look and feel has PhotoBook
		// colors before initialize runs.
		super(new PhotoBookSkin());
	}
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicLookAndFeel#getID()
     */
    @Override
    public String getID() {
        return "Substance Business";
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.jvnet.substance.SubstanceLookAndFeel#getName()
     */
    @Override
    public String getName() {
        return "Substance Business";
    }
    
    @Override
    public void initialize(){
    	super.initialize();
    	// Runs after the base initialization, so this fresh PhotoBook skin is the one left in
    	// place.
    	this.setSkin(new PhotoBookSkin());
    }
}
