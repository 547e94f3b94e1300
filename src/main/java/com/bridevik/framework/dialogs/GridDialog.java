/*
 * Shows a modal dialog for setting the grid spacing and two grid switches, starting from the
 * values passed to the constructor. The spinner and check boxes are copied back into the fields
 * only when doOk runs. After the dialog closes, callers read the result through the three getters.
 * If it was cancelled, the getters still return the constructor's values.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.utils.porting.Porting;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class GridDialog extends MyBaseDialog {
	
	public static final boolean kGridOn = true;
	public static final boolean kSnapToGrid = true;
	public static final int kDefaultGrid = 36;
	int fGridValue = kDefaultGrid;
	boolean fGridState = false;
	boolean fSnapToGrid = false;
	
	JButton cancelButton = JFactory.newJButton();
	JButton okButton = JFactory.newJButton();
	
	JSpinner distanceSelector = JFactory.newJSpinner();
	JCheckBox displayGrid = JFactory.newJCheckBox(Messages.getString("GridDialog.DisplayGrid")); //$NON-NLS-1$
	JCheckBox snapGrid = JFactory.newJCheckBox(Messages.getString("GridDialog.SnapToGrid")); //$NON-NLS-1$

	/**
	 * Opens with grid display and snapping off and a spacing of kDefaultGrid.
	 */
	public GridDialog(JFrame frame) {
		this (frame, false, false, GridDialog.kDefaultGrid);
	}
	
	/**
	 * The field assignments come before the controls are built, because the spinner model and
	 * check boxes below are seeded from these fields.
	 */
	public GridDialog(JFrame frame, boolean show, boolean snap, int gridValue) {
		super (frame);
		
		fGridValue = gridValue;
		fGridState = show;
		fSnapToGrid = snap;
		
		JPanel mainPanel = JFactory.newJPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		getContentPane().add(mainPanel);
		
		JPanel topPanel = JFactory.newJPanel();
		topPanel.setLayout(new GridLayout (0, 1, 1, 1));

		JPanel distancePanel = JFactory.newJPanel();
		distancePanel.setLayout(new FlowLayout(FlowLayout.LEFT , 2, 1));
		distancePanel.add(JFactory.newJLabel(Messages.getString("GridDialog.Spacing"))); //$NON-NLS-1$
		distancePanel.add(distanceSelector);
		distancePanel.add(JFactory.newJLabel(Messages.getString("GridDialog.pixels"))); //$NON-NLS-1$
		
		JLabel info = JFactory.newJLabel(Messages.getString("GridDialog.pixelMeasure"),SwingConstants.LEFT);
		topPanel.add(info);
		topPanel.add(distancePanel);
		topPanel.add(displayGrid);
		topPanel.add(snapGrid);
		
		mainPanel.add(SwingTools.wrapWithInset(SwingTools.wrapWithBorder(topPanel, BorderFactory.createEtchedBorder()), 5));
		
		JPanel buttonsPart = JFactory.newJPanel();
		mainPanel.add(buttonsPart);
		JButton CancelButton = JFactory.newJButton(Messages.getString("Cancel"), 
				new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		JButton OkButton = JFactory.newJButton(Messages.getString("OK"), 
				new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});
		// The button order depends on the platform value: when it is 1, Cancel comes before OK,
		// otherwise OK comes first.
		if ( Porting.getPorting().getPlatform() == 1) {
			buttonsPart.add(CancelButton);
			buttonsPart.add(OkButton);			
		}
		else {
			buttonsPart.add(OkButton);
			buttonsPart.add(CancelButton);
		}

		// The spinner accepts 4 to 144 in steps of 1. SpinnerNumberModel throws
		// IllegalArgumentException when the starting value is outside that range, so a gridValue
		// of 2 or 200 makes the constructor fail. The default of 36 is accepted.
		Integer value = new Integer(fGridValue);
		Integer min = new Integer (4);
		Integer max = new Integer(144);
		Integer step = new Integer(1);
		distanceSelector.setModel(new SpinnerNumberModel(value, min, max, step));
		
		displayGrid.setSelected(fGridState);
		snapGrid.setSelected(fSnapToGrid);
		
		
		// setDialogInfo makes the dialog modal and centres it on its parent. The pack and
		// centerOnScreen that follow run last, so they decide the final size and position.
		setDialogInfo(Messages.getString("GridDialog.GridSetting")); //$NON-NLS-1$
		pack();
		SwingTools.centerOnScreen(this, 10);
}
	
		
	public void doCancel() {
		super.doCancel();
	}
	
	/**
	 * Reads all three controls before the base class hides and disposes the dialog. For example, a
	 * spinner showing 48 leaves getGridValue returning 48.
	 */
	public boolean doOk() {
		fGridState = displayGrid.isSelected();
		SpinnerNumberModel model = (SpinnerNumberModel)distanceSelector.getModel();
		fGridValue = model.getNumber().intValue();
		fSnapToGrid = snapGrid.isSelected();
		return super.doOk();
	}
	
	public final boolean getGridState() {
		return fGridState;
	}
	
	public final boolean getSnapToGrid() {
		return fSnapToGrid;
	}
	
	public final int getGridValue() {
		return fGridValue;
	}
}
