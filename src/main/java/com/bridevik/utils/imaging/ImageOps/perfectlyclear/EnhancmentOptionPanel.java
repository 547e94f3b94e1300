/*
 * Swing side panel that lets the user toggle enhancement options for the currently selected
 * pictures and sends each change to an EnhanceImageCommand. updateState receives the selection as
 * a two-element array of BaseImage[] and Component[]. It loads params from the first picture, or
 * from the system default block when that picture has none. becameVisible(true) creates the
 * command, and becameVisible(false) runs it with doIt and then drops the command, the selection
 * and params. Between those two calls, each checkbox or the defaults button edits params and calls
 * doUpdate, which feeds the block to the command.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.menus.popdown.Visible;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.commands.EnhanceImageCommand;
import com.bridevik.swing.ImageView;
import com.bridevik.utils.porting.Porting;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class EnhancmentOptionPanel extends JComponent implements Visible 
{
	CommandHandler commandHandler; 
    /**
     * Set only between becameVisible(true) and becameVisible(false), and null at other times,
     * which makes doUpdate do nothing.
     */
    EnhanceImageCommand eic = null; 
    PerfectlyClearParamBlock params = null; 
    BaseImage[] pictureList;
	Component[] parentList;
	JCheckBox sharpen = null; 
	JCheckBox skinTone = null; 
	JCheckBox trueColor = null; 
	JCheckBox lightDiffusion = null; 
	
	public EnhancmentOptionPanel(CommandHandler theCommandHandler)
	{
		commandHandler=theCommandHandler;
	    builPanel();
	} 
	
	public void updateState(Object[] items)
	{
		// Acts only on exactly two non-null items, pictures first and their parent components
		// second; any other input leaves the selection as it was.
		if(items!=null && items.length==2 && items[0]!=null && items[1]!=null)
		{
			pictureList=(BaseImage[])items[0];
			parentList=(Component[])items[1];
			if(eic!=null)
			{
				eic.reset(pictureList,parentList);
				if(params==null)
					params = PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();					
			}
			// The first picture's own parameters take priority over any fallback set just above;
			// with an empty picture list, params keeps its earlier value.
			if(pictureList.length>0 && pictureList[0]!=null)
			{
				params= pictureList[0].getEnhancmentParams();
				if(params==null)
					params = PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();					
				updateUI();
			}
			
		} 
		if(params==null)
			params = PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();
 	}

	public void becameVisible(boolean status)
	{
		if(status)
		{
	    	boolean enhance=false;
	    	if(pictureList!=null && pictureList.length>0)
	    	{
	    		enhance=pictureList[0].hasImageEnhancment();
	    		eic =new EnhanceImageCommand(commandHandler, pictureList, 
	    				parentList,enhance);
	    		params= pictureList[0].getEnhancmentParams();
	    		if(params==null)
	    			params = PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();
	 		}
	    		
		}
		else
		{
			if(eic!=null)
			{
				// Hiding the panel commits the command and then clears all selection state, so a
				// later showing needs a fresh updateState and becameVisible(true).
				eic.doIt();
				eic=null;
				pictureList=null;
				parentList=null;
				params=null;
			}
			
		}
	 }
	
	/**
	 * Copies the flags of params into the checkboxes, so it needs params to be non-null and
	 * builPanel to have run; updateState calls it only after params is set.
	 */
	@Override
	public void updateUI()
	{
		sharpen.setSelected(params.sharpen); 
		skinTone.setSelected(params.applySkinTone); 
		trueColor.setSelected(params.useTrueColorCalibration); 
		lightDiffusion.setSelected(params.lightDiffusion); 
	}
	
	
	/**
	 * True only with at least one picture and a params block; the listeners use it to ignore
	 * clicks while no selection is loaded, for example after the panel was hidden.
	 */
	public boolean canPerform()
	{
		return pictureList!=null && pictureList.length >0 && params!=null;
	}
	 
	/**
	 * Creates the four checkboxes, each with a listener of the same shape, plus a restore-defaults
	 * button and a logo image, and places row panels in a one-column GridLayout2.
	 */
	private void builPanel()
	{
		setLayout(new FlowLayout(FlowLayout.LEFT,1,1)); 
		JPanel panel =JFactory.newJPanel();
		panel.setLayout(new GridLayout2(0,1,0,0) );
		add( panel);
		JPanel temp=JFactory.newJPanel();
		temp.setLayout(new FlowLayout(FlowLayout.LEFT,0,1));
		sharpen = JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.Sharpen")); 
		Porting.getPorting().reconfigureFont(sharpen);
		sharpen.addActionListener(new ActionListener()
		    {
			public void actionPerformed(ActionEvent e)
			{ 
				boolean val =sharpen.isSelected();
				// Only a real change reaches the command: a click that matches the stored flag, or
				// one made while canPerform is false, is ignored.
				if(canPerform() &&val!=params.sharpen)
				{
					params.sharpen=val;
					doUpdate();
				}
			}
		    });	 
		temp.add(sharpen);	
		panel.add(temp); 

		temp=JFactory.newJPanel();
		temp.setLayout(new FlowLayout(FlowLayout.LEFT,0,1));
		skinTone = JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.SkinTone")); 
		Porting.getPorting().reconfigureFont(skinTone);
		skinTone.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{ 
			boolean val =skinTone.isSelected();
			if(canPerform() &&val!=params.applySkinTone)
			{
				params.applySkinTone=val;
				doUpdate();
			}
		}
	    });	 
		temp.add(skinTone);	
		panel.add(temp);  

		temp=JFactory.newJPanel();
		temp.setLayout(new FlowLayout(FlowLayout.LEFT,0,1));
		trueColor = JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.TrueColor")); 
		Porting.getPorting().reconfigureFont(trueColor);
		trueColor.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{ 
			boolean val =trueColor.isSelected();
			if(canPerform() &&val!=params.useTrueColorCalibration)
			{
				params.useTrueColorCalibration=val;
				doUpdate();
			}
		}
	    });	 
		temp.add(trueColor);	
		panel.add(temp);  
		
		temp=JFactory.newJPanel();
		temp.setLayout(new FlowLayout(FlowLayout.LEFT,0,1));
		lightDiffusion = JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.OptimalLightDiffusion")); 
		Porting.getPorting().reconfigureFont(lightDiffusion);
		lightDiffusion.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{ 
			boolean val =lightDiffusion.isSelected();
			if(canPerform() &&val!=params.lightDiffusion)
			{
				params.lightDiffusion=val;
				doUpdate();
			}
		}
	    });	 
		temp.add(lightDiffusion);	
		temp=JFactory.newJPanel();
		temp.setLayout(new FlowLayout(FlowLayout.CENTER,0,1));
		JButton defaults = JFactory.newJButton(Messages.getString("EnhancmentOptions.RestoreDefaults")); 
		Porting.getPorting().reconfigureFont(defaults);
		defaults.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{ 
			// Replaces params with a fresh system default block, refreshes the boxes and then
			// sends feedback; this runs without a canPerform check, and doUpdate does nothing if
			// no command is open.
			params=PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();
			updateUI();
			doUpdate();
		}
	    });	 
		temp.add(defaults);
		panel.add(temp);  
		temp=JFactory.newJPanel();
		temp.setLayout(new FlowLayout(FlowLayout.CENTER,0,1));
	    File resources=new File(Porting.getPorting().getAppRootFolder(), "resource");
 		ImageView logo = new ImageView (new File(resources, "pfclogo.png"));
		temp.add(logo);
		panel.add(temp);  
	}

	public PerfectlyClearParamBlock getParams()
	{
		return params;
	}
	
	public void setParams(PerfectlyClearParamBlock parameters)
	{
		params=parameters;
	}

	/**
	 * Passes the current block to the open command through feedback; when no command exists, the
	 * change stays only in params.
	 */
	public void doUpdate()
	{
		if(eic!=null)
			eic.feedback(getParams());
		
	}

}
