/*
 * Shows a target component's position and size in the user's chosen measurement units, lets the
 * user edit them, and applies valid values through a PositionAndSizeCommand when OK is pressed.
 * The x, y, width and height fields always hold pixels. They are divided by the units controller's
 * translation factor for display and multiplied by it again when text is parsed back. setTarget
 * fills the fields, and a units change first reads the current text in the old units, then redraws
 * it in the new ones. The dialog registers with the shared units controller when built and
 * unregisters on a successful OK or on close.
 */
package com.bridevik.photobook.ui.dialog;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.command.PositionAndSizeCommand;
import com.bridevik.photobook.ui.MeasurementUnitsController;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;

/**
 * Dialog window used for setting position and size of the target component.
 */
public class PositionAndSizeDialog extends MyBaseDialog implements ActionListener, MeasurementUnitsController.UnitSelectable {
    
	//Action options
	public static final int CANCEL = 0;
	public static final int PROCEED = 1;
	private int action = CANCEL;
		
	//Labels
    private static final String CANCEL_MESSAGE = Messages.getString("CANCEL");
    private static final String PROCEED_MESSAGE = Messages.getString("OK");
    
    //GUI components
	private JPanel buttonPanel = null;
	private JPanel centerPanel = null;
	private ButtonGroup unitsSelector = new ButtonGroup();
	private AbstractButton inchButton = null, cmButton = null, mmButton = null, pxButton = null;
	private JButton cancel = null, ok = null;
	private JTextField xField, yField, wField, hField;

	//Positions and Sizes (all normalized to pixels)
	private static final int SELECTION_SIZE = 6;
	/**
	 * Pixel values kept apart from the text fields, so switching units can redraw the same size
	 * without losing it.
	 */
	private double x_value = 0, y_value = 0, width_value = 0, height_value = 0;

	//Number formatting
	private NumberFormat format = null;
	private Component target = null;

	/**
	 * Default constructor.
	 * @param parent
	 */
	public PositionAndSizeDialog(Frame parent) {
		super(parent);
		init();
	}
	
	/**
	 * Does nothing for a null target. Otherwise it removes the selection margin: a component at
	 * (100, 50) sized 206x106 yields x=103, y=53, width 200, height 100.
	 */
	private void initValues() {
		if(target != null) {
			Point location = target.getLocation();
			location.translate(SELECTION_SIZE/2, SELECTION_SIZE/2);
			setX_value(location.getX());
			setY_value(location.getY());
			setWidthValue(target.getWidth() - SELECTION_SIZE);
			setHeightValue(target.getHeight() - SELECTION_SIZE);
			updateFields();
		}
	}

	/**
	 * Converts each pixel value to the current units before formatting. With a translation of 10,
	 * a width of 200 px shows as "20", and 1/3 shows as "0.33" because of the two-digit limit.
	 */
	private void updateFields() {
		//x position
		double d = convertValue(x_value);
		xField.setText(format.format(d));

		//y position
		d = convertValue(y_value);
		yField.setText(format.format(d));
		
		//width
		d = convertValue(width_value);
		wField.setText(format.format(d));
		
		//height
		d = convertValue(height_value);
		hField.setText(format.format(d));
	}
		
	/**
	 * Returns false and keeps the old pixel values if any field fails validation. Each bad field
	 * has already produced its own error dialog.
	 */
	private boolean updateValues() {
		boolean result = false;
		
		Rectangle r = validateFields();
		if(r != null) {
			setX_value(r.getX());
			setY_value(r.getY());
			setWidthValue(r.getWidth());
			setHeightValue(r.getHeight());
		
			result = true;
		}
		
		return result;
	}
	
	private void init() {
		// The format must exist before makeCenter runs, because makeUnitsPanel calls setUnits, and
		// setUnits calls updateFields.
		format = NumberFormat.getInstance(Environment.getLocale());
		format.setMaximumFractionDigits(2);
		
		//Instructions
		getContentPane().add(makeInstructions(), BorderLayout.NORTH);
		
		centerPanel = makeCenter();
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		
		buttonPanel = makeButtons();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		boolean modal = true;
		boolean resizable = false;
		setDialogInfo(Messages.getString("POSITION_AND_SIZE"), modal, resizable);
		
		// Paired with removeControl in doOK and closeActionPerformed.
		UIContext.getInstance().getUnitsController().addControl(this);
	}
	
	private JPanel makeInstructions() {
		JPanel result = JFactory.newJPanel();
		result.setLayout(new BorderLayout());
		result.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		JTextArea message = JFactory.newStaticJTextArea();
		message.setColumns(20);
		message.setWrapStyleWord(true);
		message.setLineWrap(true);
		
		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("POSITION_AND_SIZE_INSTR1"));
		sb.append(Messages.getString("POSITION_AND_SIZE_INSTR2"));
		message.setText(sb.toString());

		result.add(message, BorderLayout.CENTER);
		
		return result;
	}
	
	private JPanel makeCenter() {
		JPanel result = JFactory.newJPanel();
		result.setLayout(new BorderLayout());
		CompoundBorder cb = new CompoundBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(10, 10, 10, 0));
			
		JPanel top = JFactory.newJPanel();
		top.setLayout(new GridLayout(0, 1, 2, 2));
		top.add(makePositionPanel());
		top.add(makeSizePanel());
		
		JPanel bottom = JFactory.newJPanel();
		bottom.add(makeUnitsPanel());
		
		result.add(top, BorderLayout.CENTER);
		result.add(bottom, BorderLayout.SOUTH);
	
		return result;
	}
	
	private JPanel makePositionPanel() {
		JPanel result = JFactory.newJPanel();

		result.setBorder(BorderFactory.createTitledBorder(Messages.getString("POSITION")));
		result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));	
		
		JLabel xpos = new JLabel(Messages.getString("X"));
		xField = new JTextField(4);
		xField.setMinimumSize(xField.getPreferredSize());
		xField.setMaximumSize(xField.getPreferredSize());
		xField.setText(String.valueOf(x_value));
		JLabel ypos = new JLabel(Messages.getString("Y"));
		yField = new JTextField(4);
		yField.setMinimumSize(yField.getPreferredSize());
		yField.setMaximumSize(yField.getPreferredSize());
		yField.setText(String.valueOf(y_value));

		result.add(xpos);
		result.add(Box.createRigidArea(new Dimension(5, 0)));
		result.add(xField);
		result.add(Box.createRigidArea(new Dimension(10, 0)));
		result.add(ypos);
		result.add(Box.createRigidArea(new Dimension(5, 0)));
		result.add(yField);

		return result;
	}
	
	private JPanel makeSizePanel() {
		JPanel result = JFactory.newJPanel();

		result.setBorder(BorderFactory.createTitledBorder(Messages.getString("SIZE")));
		result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));	
		
		JLabel wLabel = new JLabel(Messages.getString("WIDTH"));
		wField = new JTextField(4);
		wField.setMinimumSize(wField.getPreferredSize());
		wField.setMaximumSize(wField.getPreferredSize());
		wField.setText(String.valueOf(width_value));
		JLabel hLabel = new JLabel(Messages.getString("HEIGHT"));
		hField = new JTextField(4);
		hField.setMinimumSize(hField.getPreferredSize());
		hField.setMaximumSize(hField.getPreferredSize());
		hField.setText(String.valueOf(height_value));

		result.add(wLabel);
		result.add(Box.createRigidArea(new Dimension(5, 0)));
		result.add(wField);
		result.add(Box.createRigidArea(new Dimension(10, 0)));
		result.add(hLabel);
		result.add(Box.createRigidArea(new Dimension(5, 0)));
		result.add(hField);
		
		result.setBackground(Color.BLUE);
		
		return result;
	}
	
	private JPanel makeUnitsPanel() {
		JPanel result = JFactory.newJPanel();

		result.setBorder(BorderFactory.createTitledBorder(Messages.getString("UNITS")));
		result.setLayout(new FlowLayout(FlowLayout.LEFT));
		result.setBackground(Color.GREEN);
		
		inchButton = new JRadioButton(Messages.getString("ABBR_INCH"));
		inchButton.setBorderPainted(false);
		inchButton.setFocusPainted(false);
		// The label text doubles as the action command. setUnits and actionPerformed compare it
		// with the controller's unit key, so labels and keys must match, ignoring case.
		inchButton.setActionCommand(inchButton.getText());
		inchButton.addActionListener(this);

		cmButton = new JRadioButton(Messages.getString("ABBR_CM"));
		cmButton.setBorderPainted(false);
		cmButton.setFocusPainted(false);
		cmButton.setActionCommand(cmButton.getText());
		cmButton.addActionListener(this);
		
		mmButton = new JRadioButton(Messages.getString("ABBR_MM"));
		mmButton.setBorderPainted(false);
		mmButton.setFocusPainted(false);
		mmButton.setActionCommand(mmButton.getText());
		mmButton.addActionListener(this);
		
		pxButton = new JRadioButton(Messages.getString("ABBR_PIXEL"));
		pxButton.setBorderPainted(false);
		pxButton.setFocusPainted(false);
		pxButton.setActionCommand(pxButton.getText());
		pxButton.addActionListener(this);
		
		unitsSelector.add(inchButton);
		unitsSelector.add(cmButton);
		unitsSelector.add(mmButton);
		unitsSelector.add(pxButton);
		
		result.add(inchButton);
		result.add(cmButton);
		result.add(mmButton);
		result.add(pxButton);
		
		// Selects the button for the controller's current units and fills the fields. This works
		// only because makePositionPanel and makeSizePanel have already created them.
		setUnits(UIContext.getInstance().getUnitsController().getUnits());
	
		return result;
	}
	
	private JPanel makeButtons() {
		JPanel result = JFactory.newJPanel();
		result.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
		
		cancel = JFactory.newJButton(CANCEL_MESSAGE, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});

		ok = JFactory.newJButton(PROCEED_MESSAGE, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOK();
			}
		});
		
		//Order buttons according to the platform
		if (Porting.getPorting().getPlatform() == 1) {
			result.add(cancel);
			result.add(ok);
		}
		else {
			result.add(ok);
			result.add(cancel);
		}
		
		// Enter triggers doOK.
		getRootPane().setDefaultButton(ok);
		return result;
	}
	
	/**
	 * Executed when the OK dialog button was pressed.
	 * Applying position and size.
	 * @return
	 */
	public boolean doOK() {
		// Closes through the base class only if execute applied the values. On invalid input it
		// returns false, and the dialog stays open and registered.
		boolean OK = execute();
		if (OK) {
			UIContext.getInstance().getUnitsController().removeControl(this);
			return super.doOk();
		}
		else {
			return false;
		}
	}

	/**
	 * Values are re-read from the fields rather than taken from the stored pixel fields, so
	 * unsaved edits are applied. The command receives integer pixels.
	 */
	private boolean execute() {
		boolean result = false;
		
		Rectangle r = validateFields();
		if(r != null) {
			PositionAndSizeCommand command = new PositionAndSizeCommand(
					Messages.getString("POSITION_AND_SIZE"));
			command.setTarget(target);
			command.setX(r.x);
			command.setY(r.y);
			command.setWidth(r.width);
			command.setHeight(r.height);
			
			result = true;
			command.doIt();
		}

		return result;
	}
	
	private void informOnInvalidValue(String field, String value) {
		// {0} in the message pattern gets the rejected text and {1} gets the field label.
		Object[] args = new String[2];
		args[0] = value;
		args[1] = field;
		
		// The main window is the parent here, not this dialog.
		SwingTools.showMessageDialog(
				UIContext.getInstance().getMainWindow(),
				MessageFormat.format(Messages.getString("INVALID_FIELD_VALUE"), args),
				Messages.getString("INVALID_VALUE"), 
				JOptionPane.ERROR_MESSAGE
		);
	}
	
	/**
	 * All four fields are checked even after one fails, so every invalid field reports its own
	 * message. proceed collects the results, and null is returned if any field fails.
	 */
	private Rectangle validateFields() {
		Rectangle result = null;
		
		int x = 0, y = 0, width = 0, height = 0;
		boolean valid = false, proceed = true;
		try {
			
			//Validating X
			valid = validate(xField.getText(), true);
			proceed = proceed && valid;
			if (valid) {
				// Parsed in display units, then scaled to pixels.
				x = convertToPixels(format.parse(xField.getText()).doubleValue());
			}
			else {
				informOnInvalidValue(Messages.getString("X"), xField.getText());
			}

			//Validating Y
			valid = validate(yField.getText(), true);
			proceed = proceed && valid;
			if (valid) {
				y = convertToPixels(format.parse(yField.getText()).doubleValue());
			}
			else {
				informOnInvalidValue(Messages.getString("Y"), yField.getText());
			}
			
			//Validating Width
			valid = validate(wField.getText(), false);
			proceed = proceed && valid;
			if (valid) {
				width = convertToPixels(format.parse(wField.getText()).doubleValue());
			}
			else {
				informOnInvalidValue(Messages.getString("WIDTH"), wField.getText());
			}
			
			//Validating Height
			valid = validate(hField.getText(), false);
			proceed = proceed && valid;
			if (valid) {
				height =  convertToPixels(format.parse(hField.getText()).doubleValue());
			}
			else {
				informOnInvalidValue(Messages.getString("HEIGHT"), hField.getText());
			}
			
		}
		catch (ParseException pe) {
			//Won't ever happen
		}
		
		if (proceed) {
			result = new Rectangle();
			result.x = x;
			result.y = y;
			result.width = width;
			result.height = height;
		}
		
		return result;
	}
	
	/**
	 * Rejects text that cannot be parsed, such as an empty string, and any negative number. Zero
	 * passes only when zeroAllowed is true, which holds for position but not size.
	 * NumberFormat.parse reads a leading number, so "12abc" counts as 12.
	 */
	private boolean validate(String value, boolean zeroAllowed) {
		boolean result = false;
		try {
			Double d = format.parse(value).doubleValue();
			if ((zeroAllowed && d.doubleValue() == 0) || d > 0) {
				result = true;
			}
		}
		catch (Exception e) {
			// this is OK - and means that the form is invalid
		}
		return result;
	}
	
	@Override
	protected void closeActionPerformed(int status) {
		UIContext.getInstance().getUnitsController().removeControl(this);
		super.closeActionPerformed(action);
	}
	
	/**
	 * Called by the unit radio buttons. The current text is captured in the old units before the
	 * controller switches, so the same pixel size is then redrawn. Invalid text shows errors and
	 * is not captured, but the units still change.
	 */
	public void actionPerformed(ActionEvent e) {
		if (updateValues()) updateFields();
		String key = e.getActionCommand();
		UIContext.getInstance().getUnitsController().setUnits(key);
	}
	
	private double convertValue (double value) {
		return value / UIContext.getInstance().getUnitsController().getTranslation();
	}

	/**
	 * intValue truncates toward zero: 1.25 with a translation of 10 gives 12.5, which becomes 12
	 * px.
	 */
	private int convertToPixels (double value) {
		return new Double(value * UIContext.getInstance().getUnitsController(

				).getTranslation()).intValue();
	}
	
	public double getHeightValue() {
		return height_value;
	}

	public void setHeightValue(double height) {
		height_value = height;
	}

	public double getWidthValue() {
		return width_value;
	}

	public void setWidthValue(double width) {
		width_value = width;
	}

	public double getX_value() {
		return x_value;
	}

	public void setX_value(double x_pos) {
		x_value = x_pos;
	}

	public double getY_value() {
		return y_value;
	}

	public void setY_value(double y_pos) {
		y_value = y_pos;
	}

	public Component getTarget() {
		return target;
	}

	/**
	 * Replaces the displayed values with the new target's geometry. A null target leaves them as
	 * they were.
	 */
	public void setTarget(Component target) {
		this.target = target;
		initValues();
	}

	/**
	 * Selects the button whose action command equals unitKey, ignoring case, then re-renders the
	 * stored pixel values in the controller's current translation.
	 */
	public void setUnits(String unitKey) {
		inchButton.setSelected(inchButton.getActionCommand().equalsIgnoreCase(unitKey));
		cmButton.setSelected(cmButton.getActionCommand().equalsIgnoreCase(unitKey));
		mmButton.setSelected(mmButton.getActionCommand().equalsIgnoreCase(unitKey));
		pxButton.setSelected(pxButton.getActionCommand().equalsIgnoreCase(unitKey));
		updateFields();
	}
}
