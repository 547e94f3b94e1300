/*
 * Preferences page for image enhancement that shows an auto-enhance flag and default values for
 * the enhancement options, read from the map that UserPrefs.getAutoCorrectPrefs returns. Each
 * option box starts from that map and falls back to the system default PerfectlyClearParamBlock
 * when a key is absent. When updatePrefs is called, the boxes are written into a new MySettings
 * under the keys sharpen, skinTone, trueColor, lightDiffusion and autoCorrect. That map is stored
 * back in UserPrefs and turned into the new system default block through
 * setDefaultPerfectlyClearParamBlock.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.PrefProvider;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class EnhancmentPrefrencesPanel extends JPanel implements PrefProvider 
{
	public static final String imageEnhnacmentPrefs = "ImageEnhancmentPrefs";

	JCheckBox sharpen = null; 
	JCheckBox skinTone = null; 
	JCheckBox trueColor = null; 
	JCheckBox lightDiffusion = null; 
	JCheckBox autoCorrect = null; 
	UserPrefs prefs  = null; 
	/**
	 * Raw map of saved option flags, keyed by the same strings that updatePrefs writes; its values
	 * must be Boolean, because getValue results are cast to Boolean.
	 */
	Map prefsBlock;
	
	public EnhancmentPrefrencesPanel(UserPrefs prefs)
	{
		this.prefs= prefs;
		prefsBlock = prefs.getAutoCorrectPrefs();
		
		setBackground(Color.white);
		setOpaque(true);
		 
		JPanel controlsPanel = JFactory.newJPanel();
		controlsPanel.setLayout(new GridLayout2(0, 1, 2, 2));
        controlsPanel.add(JFactory.newJLabel(" "));
        autoCorrect=JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.AutoEnhance"));
        autoCorrect.setOpaque(false); 
        controlsPanel.add(autoCorrect);
        controlsPanel.add(JFactory.newJLabel(" "));
		controlsPanel.add(JFactory.newJLabel("<html><b>"+Messages.getString("EnhancmentOptions.DefaultSettings")+"</b></html>"));

		sharpen=JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.Sharpen"));
		sharpen.setOpaque(false); 
		controlsPanel.add(sharpen);
 
		skinTone=JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.SkinTone"));
		skinTone.setOpaque(false); 
		controlsPanel.add(skinTone);
		
		trueColor=JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.TrueColor"));
		trueColor.setOpaque(false); 
		controlsPanel.add(trueColor);
		
		lightDiffusion=JFactory.newJCheckBox(Messages.getString("EnhancmentOptions.OptimalLightDiffusion"));
		lightDiffusion.setOpaque(false); 
		controlsPanel.add(JFactory.newJLabel(" "));

		JButton defaults = JFactory.newJButton(Messages.getString("EnhancmentOptions.RestoreDefaults"));
		defaults.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setDefaults(); 				
			}
		});
       controlsPanel.add(SwingTools.wrapAtNaturalSize(defaults));
		
		setLayout(new FlowLayout(FlowLayout.LEFT,10,10));  
		add(SwingTools.wrapAtNaturalSize(controlsPanel));
		// Checkbox states are filled in only after all controls exist, since updateControls
		// dereferences each of them.
		updateControls();
	}
	/**
	 * Resets the page: the saved map is replaced by a new MySettings, so missing keys fall back to
	 * the system default block, while the auto-correct flag in UserPrefs is set at once to the
	 * private-label default.
	 */
	private void setDefaults()
	{ 
		prefsBlock =  MySettings.factoryMethod(); 
		prefs.setAutoCorrect(PrivateLabelManager.autoImageEnhancmentDefault());
		updateControls(); 
	}
	
	private Object getValue(String key, Object def)
	{
		return getValue(prefsBlock, key, def);
	}

	/**
	 * Returns def when the key is absent or maps to null; for example, a map without sharpen and a
	 * default block with sharpen true yields true.
	 */
	private static Object getValue(Map prefsBlock,String key, Object def)
	{
		Object obj= prefsBlock.get(key);
		return (obj==null)?def:obj;
	}
	
	/**
	 * Builds a block from the current system default, overlays any flags found in the map and
	 * installs the result as the new system default; a null map leaves the default unchanged. A
	 * non-Boolean value under one of the four keys throws ClassCastException.
	 */
	public static final void setDefaultPerfectlyClearParamBlock(Map prefsBlock)
	{
		PerfectlyClearParamBlock params =PerfectlyClearParamBlock. getSystemDefaultPerfectlyClearParamBlock();
		if(prefsBlock!=null)
		{
			params.sharpen = ((Boolean)getValue(prefsBlock,"sharpen",new Boolean(params.sharpen))).booleanValue();
			params.applySkinTone = ((Boolean)getValue(prefsBlock,"skinTone",
					new Boolean(params.applySkinTone))).booleanValue();
			params.useTrueColorCalibration = ((Boolean)getValue(prefsBlock,"trueColor",
					new Boolean(params.useTrueColorCalibration))).booleanValue();
			params.lightDiffusion = ((Boolean)getValue(prefsBlock,"lightDiffusion",
					new Boolean(params.lightDiffusion))).booleanValue();
			PerfectlyClearParamBlock.setDefaultPerfectlyClearParamBlock(params);
		}
	}
	
	/**
	 * For the four options, map values take priority over the system default block, while the
	 * auto-correct box follows UserPrefs.getAutoCorrect rather than the map's autoCorrect entry.
	 */
	private void updateControls()
	{
		PerfectlyClearParamBlock params =PerfectlyClearParamBlock. getSystemDefaultPerfectlyClearParamBlock();
		sharpen.setSelected(((Boolean)getValue("sharpen",new Boolean(params.sharpen))).booleanValue());
		skinTone.setSelected(((Boolean)getValue("skinTone",
				new Boolean(params.applySkinTone))).booleanValue());
		trueColor.setSelected(((Boolean)getValue("trueColor",
				new Boolean(params.useTrueColorCalibration))).booleanValue());
		lightDiffusion.setSelected(((Boolean)getValue("lightDiffusion",
				new Boolean(params.lightDiffusion))).booleanValue());	
		autoCorrect.setSelected(prefs.getAutoCorrect());	 
	}
	
	
	/**
	 * Returns a new label holding the localized title of this page.
	 */
	public Component getPrefUI() 
	{
		return JFactory.newJLabel(Messages.getString("EnhanceImageCommand.EnhancePrefs"));
	}

	public Component getPrefPanel() 
	{ 
	    return this;
	}

	/**
	 * Values go to the prefs argument, not to the field set in the constructor; the auto-correct
	 * flag is stored both inside the map and through setAutoCorrect.
	 */
	public void updatePrefs(UserPrefs prefs)
	{ 
		 MySettings autoCorrectPrefs =  MySettings.factoryMethod(); 
         autoCorrectPrefs.put("sharpen",new Boolean(sharpen.isSelected()));
         autoCorrectPrefs.put("skinTone",new Boolean(skinTone.isSelected()));
         autoCorrectPrefs.put("trueColor",new Boolean(trueColor.isSelected()));
         autoCorrectPrefs.put("lightDiffusion",new Boolean(lightDiffusion.isSelected()));
         autoCorrectPrefs.put("autoCorrect",new Boolean(autoCorrect.isSelected()));
         prefs.setAutoCorrectPrefs(autoCorrectPrefs);
         prefs.setAutoCorrect(autoCorrect.isSelected());
		 setDefaultPerfectlyClearParamBlock(autoCorrectPrefs);
	}
}
