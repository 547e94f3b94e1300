/*
 * Shows a drop-down button whose popup holds a vertical slider for fading a set of pictures,
 * previewing each slider move and applying the fade as one command when the popup closes. init
 * builds the button, popup and slider, then takes the pictures and their parents through
 * updateState. becameVisible opens a fade command when the popup appears, and stateChanged passes
 * slider values to it as feedback. Closing the popup runs that command. propertyChange copies the
 * action's enabled flag onto the panel and button.
 */
package com.bridevik.photobook.editor.handler;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.menus.MySlider;
import com.bridevik.framework.menus.popdown.DropDownButton;
import com.bridevik.framework.menus.popdown.Visible;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.commands.FadeImageOpsCommand;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.util.UIContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * Drop down command panel with a slider for fading a set of pictures.
 * While the slider moves the fade is shown as feedback; the fade command
 * is executed when the drop down is closed.
 *
 */
public class SlideFader extends JPanel
	implements
		PropertyChangeListener,
		ChangeListener,
		Visible
{

	private static final long serialVersionUID = 1L;
	AbstractAction action;
	private MySlider slider;
	DropDownButton fader;
	BaseImage[] pictureList;
	Component[] parentList;
	
	// fade command in progress while the drop down is visible.
	FadeImageOpsCommand ioc = null;

	public SlideFader(AbstractAction action) {
		this.action = action;
		setLayout(new FlowLayout());
		setOpaque(false);

	}

	/**
	 * Call this before setEnabled, addChangeListener or hideDependants, because slider and fader
	 * are created only in layoutComponents.
	 */
	public void init(Object[] states){
		layoutComponents();
		if (states != null) updateState(states);
	}

	
	/**
	 * states[0] must be a BaseImage array and states[1] a Component array; a shorter array is
	 * ignored and keeps the previous lists.
	 */
	public void updateState(Object[] states){
		if (states == null) return;
		if (states.length >= 2){
			pictureList = (BaseImage[]) states[0];
			parentList = (Component[]) states[1];
		}
	}
	
	public void becameVisible(boolean vis) {
		// The ioc == null check keeps a repeated open from replacing a command in progress.
		if (vis && pictureList != null && parentList != null && ioc == null){
			if (pictureList != null && pictureList[0] != null){
				// Seeding the slider may fire stateChanged, but ioc is still null then, so no
				// feedback is sent for the starting value.
				slider.setValue(pictureList[0].getFadeLevel());
			}
			ioc = new FadeImageOpsCommand(UIContext.getInstance().getMainWindow(),pictureList , parentList);
			ioc.setCommandName((String) action.getValue(Action.NAME));
		} else if (!vis && ioc != null){
			ioc.doIt();
			ioc = null;
		}
	}

	public void hideDependants() {
		fader.closeDropDown();
	}

	private void layoutComponents() {
		
		JPanel panel2 = JFactory.newJPanel();
		panel2.setOpaque(true);
		panel2.setBorder(BorderFactory.createRaisedBevelBorder());
		panel2.setLayout(new GridLayout2(0, 1));
		panel2.add(JFactory.newJLabel(Messages.getString("FADER_LABEL"))); //$NON-NLS-1$
		slider = new MySlider(0, 100, 0, 1);
		// Labels every 20 and ticks every 5 across the slider's range.
		slider.setMajorTickSpacing(20);
		slider.setMinorTickSpacing(5);
		slider.setPaintLabels(true);
		slider.setPaintTicks(true);
		slider.setOrientation(SwingConstants.VERTICAL);
		panel2.add(slider);

		JButton btn = new JButton(action);
		// The button takes its icon and enabled state from the action; clearing the text leaves
		// only the icon.
		btn.setText(null);
		btn
				.setDisabledIcon((ImageIcon) action
						.getValue("disabledIcon")); //$NON-NLS-1$
		btn.setMargin(new Insets(2, 2, 2, 2));
		btn.setContentAreaFilled(false);
		btn.setOpaque(false);
		btn.setFocusPainted(false);
		btn.setRolloverEnabled(true);
		btn.setBorderPainted(false);
		// setup rollover borders
		MouseAdapter rollOverAdapter = new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				AbstractButton b = (AbstractButton) e.getSource();
				if (b.isEnabled()) {
					b.setBorderPainted(true);
					// The highlight colour is set on enter, but only the border is turned off on
					// exit.
					b.setBackground(new Color(201, 214, 249));
				}
			}

			public void mouseExited(MouseEvent e) {
				AbstractButton b = (AbstractButton) e.getSource();
				if (b.isEnabled())
					b.setBorderPainted(false);
			}
		};
		btn.addMouseListener(rollOverAdapter);
		
		fader = new DropDownButton(btn, null, UIContext.getInstance().getMainWindow(), panel2,this, 2, false);
		// Registered after the slider exists, so every move reaches stateChanged.
		slider.addChangeListener(this);
		add(fader);
		
	}
	
	/**
	 * Listeners added here also receive the value set programmatically when the popup opens.
	 */
	public void addChangeListener(ChangeListener cl){
		slider.addChangeListener(cl);
	}

	public void setEnabled(boolean b){
		super.setEnabled(b);
		// Keeps the drop-down button in step with the panel, so a disabled action cannot open the
		// slider.
		fader.setEnabled(b);
	}


	/**
	 * propertyChange
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getSource() ==  action){
			if (e.getPropertyName().equalsIgnoreCase("enabled")){ //$NON-NLS-1$
				setEnabled(action.isEnabled());
			}
		}
	}

	/**
	 * stateChanged
	 */
	public void stateChanged(ChangeEvent e) {
		// Forwards the raw slider value (0 to 100 by its labels) only while a fade command is
		// open.
		if (ioc != null)
			ioc.feedback(slider.getValue());
	}
}
