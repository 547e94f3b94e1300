/*
 * Extends a slider with a switch that silences change notifications, a tooltip that tracks the
 * value, and helpers that place the slider in a flat, non-floating toolbar, optionally between two
 * image buttons. The file-based wrap overloads load and optionally scale two icons, build buttons
 * from them, and hand those to the private three-component wrap. The overloads that take tooltip
 * text supply default listeners that step the value down or up by kStep. Subclasses change the
 * tooltip text by overriding getTextualRepresentation, which setValue consults on every call.
 */
package com.bridevik.framework.menus;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJSlider;
import com.bridevik.utils.porting.Porting;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

public class MySlider extends SafeJSlider {
	/**
	 * Amount the default before/after listeners subtract or add; set by the four-argument
	 * constructor, otherwise 1.
	 */
	int kStep = 1;
	boolean fFireStateChanged = true;
	/**
	 * Size applied by prpare when defaultSize is true; replaced whenever setPreferedSize is
	 * called.
	 */
	private Dimension fPrefSize = new Dimension(84,30);
	public  MySlider(int min, int max,int def){
		this(min, max,def,1);
	}
	public  MySlider(int min, int max, int def,int defStep){
		setMinimum(min);
		setMaximum(max);
		// This runs the overridden setValue, so the tooltip is set from the start; a subclass's
		// getTextualRepresentation runs here before that subclass's own field initializers.
		setValue(def);
		kStep = defStep;
		
		setOpaque(false);
		JFactory.configure(this);
	}

	/**
	 * While the flag is false the change event is dropped, not deferred.
	 */
	protected void fireStateChanged() {
		if (fFireStateChanged) {
            super.fireStateChanged();   
        }
	}

	public void disableStateChanged() {
	    fFireStateChanged = false;
	}
	public void enableStateChanged() {
	    fFireStateChanged = true;
	}
	/**
	 * Sets the value without notifying change listeners; the tooltip still updates because the
	 * overridden setValue is used.
	 */
	public void setValueOnly(int n){
	    disableStateChanged();
	    setValue(n);
	    enableStateChanged();
	}
	protected String getTextualRepresentation(){
	    return ""+getValue();
	}
	@Override
	public void setValue(int n) {
	    super.setValue(n);
		// Runs after super.setValue so the text reflects the value the slider model actually
		// stored after clamping to the range.
		setToolTipText(getTextualRepresentation());
	}
	
	/**
	 * Pins minimum, preferred and maximum to the same size, each a separate copy, so layouts
	 * neither stretch nor shrink the slider; the size is also kept for prpare.
	 */
	public void setPreferedSize(Dimension prefSize){
	    fPrefSize = prefSize;
	    setMaximumSize(new Dimension(prefSize.width,prefSize.height));
	    setPreferredSize( new Dimension(prefSize.width,prefSize.height));
	    setMinimumSize( new Dimension(prefSize.width,prefSize.height));
	    
	}
	/**
	 * Builds an empty-bordered, zero-margin, non-floatable horizontal toolbar with a left-aligned
	 * zero-gap flow layout; callers add the components.
	 */
	private final JComponent prpare(boolean defaultSize){
	    setOpaque(false);
	    if(defaultSize)
	       setPreferedSize(fPrefSize);
	    final JToolBar result = JFactory.newJToolBar();
	    result.setBorder(javax.swing.BorderFactory.createEmptyBorder());
	    result.setMargin(new Insets(0,0,0,0));
	    
	    result.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	    result.setRollover(true);
	    result.setOpaque(false);
	    result.setOrientation(JToolBar.HORIZONTAL);
	    result.setFloatable(false);
	    return result;
	}
	/**
	 * The item goes to the left of the slider; the result passes through
	 * SwingTools.wrapAtNaturalSize.
	 */
	public JComponent wrap(boolean defaultSize,Component item){
	    JComponent result = prpare(defaultSize);
	    result.add(item);
		result.add(this);
		return SwingTools.wrapAtNaturalSize(result);
	}
	/**
	 * Order is before, slider, after; unlike the single-item wrap, the result passes through
	 * SwingTools.wrapWithInset with 2.
	 */
	private JComponent wrap(boolean defaultSize,Component before,Component after){
	    JComponent result = prpare(defaultSize);
	    result.add(before);
		result.add(this);
		result.add(after);
		return SwingTools.wrapWithInset(result,2);
	}
	
	
	/**
	 * Passes null tooltips and a null icon size, so icons keep their loaded size and no tooltips
	 * are set.
	 */
	public JComponent wrap(boolean defaultSize,File before ,ActionListener beforListner,File after,ActionListener afterListner){
	    return wrap(defaultSize, before, beforListner,null,after, afterListner,null,null);
	}
	
	public JComponent wrap(boolean defaultSize,File before ,ActionListener beforListner,String beforeToolTip,File after,ActionListener afterListner,String afterToolTip,Dimension iconSize){
	    // before and after must not be null, since getAbsolutePath is called on each.
	    Image bimage = getToolkit().getImage(before.getAbsolutePath());
	    // When iconSize is given, each icon is scaled to exactly that width and height, without
	    // keeping its aspect ratio.
	    if(iconSize!=null) 
	        bimage = bimage.getScaledInstance(iconSize.width, iconSize.height, Image.SCALE_SMOOTH);
	    javax.swing.JButton brforeButton = JFactory.newJButton();
	    brforeButton.setIcon( new ImageIcon( bimage));
	    brforeButton.addActionListener( beforListner);
	    brforeButton.setMargin( new Insets(0,0,0,0));
	    Porting.getPorting().setToolbarButtonsRollOver(brforeButton);
	    if(beforeToolTip!=null) 
	        brforeButton.setToolTipText(beforeToolTip);

	    Image aimage = getToolkit().getImage(after.getAbsolutePath());
	    if(iconSize!=null) 
	        aimage = aimage.getScaledInstance(iconSize.width, iconSize.height, Image.SCALE_SMOOTH);
	    javax.swing.JButton afterButton = JFactory.newJButton();
	    afterButton.setIcon( new ImageIcon( aimage));
	    afterButton.setMargin( new Insets(0,0,0,0));
	    afterButton.addActionListener( afterListner);
	    Porting.getPorting().setToolbarButtonsRollOver(afterButton);
	    if(afterToolTip!=null) 
	        afterButton.setToolTipText(afterToolTip);

	    return wrap(defaultSize, brforeButton ,afterButton);
	}
	public JComponent wrap(boolean defaultSize,File before ,File after){
	   // Goes through the six-argument overload, so the buttons get the default step listeners, no
	   // tooltips and no scaling.
	   return wrap(defaultSize, before, null, after,null,(Dimension)null);
	}
	public JComponent wrap(boolean defaultSize,File before ,String beforeToolTipText,File after,String afterToolTipText){
	   return wrap(defaultSize, before, beforeToolTipText, after, afterToolTipText,null);
	}
	/**
	 * Each click moves the value by kStep; the slider model clamps it to the range, the tooltip
	 * updates, and a change event fires unless notifications are disabled.
	 */
	public JComponent wrap(boolean defaultSize,File before ,String beforeToolTipText,File after,String afterToolTipText,Dimension iconSize){
	   return wrap(defaultSize, before, new ActionListener() {
            public void actionPerformed(ActionEvent ae) {setValue(getValue()-kStep);}}, beforeToolTipText,
	       after, new ActionListener() {
            public void actionPerformed(ActionEvent ae) {setValue(getValue()+kStep);}}, afterToolTipText,iconSize);
	}
}
