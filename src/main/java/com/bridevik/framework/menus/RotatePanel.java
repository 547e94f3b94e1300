/*
 * Three-button panel that reports rotation requests as property-change events named
 * kRotateCommandName: counter-clockwise, reset and clockwise. Missing images fall back to resource
 * paths. One shared listener routes each click by comparing the event source with the buttons in
 * fButtuns.
 */
package com.bridevik.framework.menus;

import com.bridevik.Messages;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RotatePanel extends ButtonPanel {
	public static final String kRotateCommandName = "RotatePanel";
	public final static String kLeftIcon =  "resource/rotate_counter_clockwise.png";
	public final static String kRestoreon = "resource/rotate_reset.png";
	public final static String kRightIcon = "resource/rotate_clockwise.png";
	public final static int kCCW = -90;
	public final static int kCW = 90;
	public final static int kRestore = 0;

	ActionListener listner = new ActionListener(){
		public void actionPerformed(ActionEvent e) {rotatePerformed(e);}
	};
 
	public RotatePanel(Dimension scaledSize){
	    this(null,null,null,scaledSize);
	}
	
	public RotatePanel(Image ccw,Image restore,Image cw){
	    this(ccw,restore,cw,null);
	}
	/**
	 * A null image at any position is replaced by the image at its resource path; the other images
	 * are used as given.
	 */
	public RotatePanel(Image ccw,Image restore,Image cw,Dimension scaledSize){
	   Image ccw1 = ccw ==null ?  getToolkit().getImage(kLeftIcon):ccw;
		Image restore1 = restore ==null ?getToolkit().getImage(kRestoreon):restore;
		Image cw1 = cw ==null ?getToolkit().getImage(kRightIcon):cw;
		Image[] images = {ccw1,restore1,cw1};
		setup("rotatePanel",images,kRestore,scaledSize,false); 
		final String[] toolTips = {Messages.getString("RotatePanel.RotateCounterClockwise"), //$NON-NLS-1$
								Messages.getString("RotatePanel.CancelAllRotations"), //$NON-NLS-1$
								Messages.getString("RotatePanel.RotateClockwise")}; //$NON-NLS-1$
		setToolTips(toolTips);
		setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
						
		addActionListener(0,listner);
		addActionListener(1,listner);
		addActionListener(2,listner);
	}
	public void rotatePerformed(ActionEvent e){
		// New values are -90, 0 and 90. The reset case uses -1 as its old value so that old and
		// new differ, because property-change support fires nothing when both are equal and
		// non-null.
		if(e.getSource()== fButtuns[0]) firePropertyChange(kRotateCommandName,kRestore,kCCW);
		else if(e.getSource()== fButtuns[1]) firePropertyChange(kRotateCommandName,-1,kRestore);
		else if(e.getSource()== fButtuns[2]) firePropertyChange(kRotateCommandName,kRestore,kCW);
	}
}
