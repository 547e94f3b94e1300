/*
 * A toolbar that steps a picture's fade percentage from 0 to 100 with minus and plus buttons,
 * shows it on a gray swatch, and runs a shared action whenever the value changes for a real
 * picture. init must run before anything else: it creates the model, registers the toolbar on it,
 * then builds the buttons and swatch, which read that model. The toolbar's enabled state follows
 * the action's enabled property. updateState loads the fade from the picture's FadeOp, or 0 if it
 * has none, and the resulting model change runs the action.
 */
package com.bridevik.photobook.editor.handler;

import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Fader extends JToolBar implements PropertyChangeListener, ChangeListener {

	private static final long serialVersionUID = 1L;

	private JButton plus;
	private JButton minus;
	private SpinnerNumberModel model;
	private GrayEditor editor;
	private AbstractAction action;
	private PictureImage picture;
	
	public void init(AbstractAction action) {
		this.action = action;
		action.addPropertyChangeListener(this);
		
		// Step 1 over 0..100, starting at 0, so minus begins disabled once updateDisplay runs.
		SpinnerNumberModel m = new SpinnerNumberModel(0, 0, 100, 1);
		// The toolbar is the model's first listener; GrayEditor adds itself later, which is why
		// the model must exist before layoutComponents.
		this.setModel(m, (ChangeListener) this);	
		
		this.formatAppearance();
		this.layoutComponents();
		this.updateDisplay();		
	}

	private void formatAppearance() {
		this.setRollover(true);
		this.setFloatable(false);
	}

	private void layoutComponents() {
		minus = makeButton("goPrevious.png", "goPrevious_dis.png",
				Messages.getString("FADER_LESS"));
		minus.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// getPreviousValue is null at the minimum, so the value is clamped: at 0 it stays
				// 0.
				Object value = model.getPreviousValue();
				if (value != null)
					model.setValue(value);
				else
					model.setValue(model.getMinimum());

				// setValue already notified the listeners; the button states are refreshed here
				// because stateChanged does not touch them.
				updateDisplay();
			}
		});
		this.add(minus);

		// Built after the model exists, since its constructor reads the model and registers on it.
		editor = new GrayEditor(this);
		this.add(editor);

		plus = makeButton("goNext.png", "goNext_dis.png", Messages
				.getString("FADER_MORE"));
		plus.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// At 100 getNextValue is null, so the value stays at the maximum.
				Object value = model.getNextValue();
				if (value != null)
					model.setValue(value);
				else
					model.setValue(model.getMaximum());

				updateDisplay();
			}
		});
		this.add(plus);
	}

	public void addChangeListener(ChangeListener listener) {
		model.addChangeListener(listener);
	}

	private void setModel(SpinnerNumberModel model, ChangeListener listener) {
		this.model = model;
		model.addChangeListener(listener);
	}

	public SpinnerNumberModel getModel() {
		return model;
	}

	private void updateDisplay() {
		// The bound is an Integer compared with the current value boxed as Integer: at 100 plus is
		// disabled, at 0 minus is disabled, and otherwise each is re-enabled only while the
		// toolbar is enabled.
		if (((Comparable) model.getMaximum()).compareTo(model.getNumber().intValue()) == 0) {
			disableForward();
		} else {
			enableForward();
		}
		if (((Comparable) model.getMinimum()).compareTo(model.getNumber().intValue()) == 0) {
			disableBackward();
		} else {
			enableBackward();
		}

	}

	public void updateState(PictureImage picture) {
		this.picture = picture;
		// A null or placeholder picture disables the fader, which also resets the value to 0
		// through setEnabled.
		if (picture == null || (picture != null && picture.isDefaultPlaceHolder())) {
			setEnabled(false);
		} else {
			ImageColorOpsVector ops = picture.getColorOps();
			if (ops != null && ops.getImageOp("FadeOp") != null) {
				// picture is assigned above, so the change event this fires runs the action for
				// the new picture, provided the fader is enabled.
				model.setValue(new Integer(((FadeOp) ops
						.getImageOp("FadeOp")).GetFade()));
			} else {
				model.setValue(new Integer(0));
			}
			this.updateDisplay();
		}
	}

	private void enableForward() {
		// Buttons come back only while the whole toolbar is enabled, so a disabled fader keeps
		// them off at middle values.
		if (isEnabled()) {
			plus.setEnabled(true);
		}
	}

	private void enableBackward() {
		if (isEnabled()) {
			minus.setEnabled(true);
		}
	}

	private void disableForward() {
		plus.setEnabled(false);
	}

	private void disableBackward() {
		minus.setEnabled(false);
	}
	
    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so isEnabled is already false when the reset below fires stateChanged;
        // this keeps the reset from running the action.
        super.setEnabled(enabled);
        minus.setEnabled(enabled);
        plus.setEnabled(enabled);
        if(!enabled)
        	model.setValue(model.getMinimum());
    }

	private JButton makeButton(String iconName, String disabledIconName,
			String tooltip) {
		JButton button = new JButton();

		button.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(),
				iconName).getAbsolutePath()));
		if (disabledIconName != null) {
			File disFile = new File(PhotoBookApp.getResourceDir(),
					disabledIconName);
			button.setDisabledIcon(new ImageIcon(disFile.getAbsolutePath()));
		}

		button.setMargin(new Insets(1, 1, 1, 1));
		button.setContentAreaFilled(false);
		button.setOpaque(false);
		button.setRolloverEnabled(true);
		button.setBorderPainted(true);
		button.setVerticalAlignment(SwingConstants.BOTTOM);
		button.setToolTipText(tooltip);

		return button;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Only the action's enabled property is mirrored; the name match ignores case.
		if (evt.getSource() == action
				&& evt.getPropertyName().equalsIgnoreCase("enabled")) {
			this.setEnabled(action.isEnabled());
		}
	}

	public void stateChanged(ChangeEvent e) {
		// The new value travels to the action under the key fadeValue, and the event carries the
		// action's ActionCommandKey as its command.
		if ((this.isEnabled()) && (picture != null) && (!picture.isDefaultPlaceHolder())) {
			action.putValue("fadeValue", new Integer(model.getNumber()
					.intValue()));
			action.actionPerformed(new ActionEvent(action,
					ActionEvent.ACTION_FIRST, (String) action
							.getValue("ActionCommandKey")));
		}
	}

	public void cleanup() {
	}

	/**
	 * The editor for the fader panel. This simply over-writes
	 * stateChanged() to update the font color and label.
	 */
	class GrayEditor extends JPanel implements ChangeListener {
		JLabel label = new JLabel(Messages.getString("FADER_LABEL"));
		JLabel display = new JLabel("");

		public GrayEditor(Fader spinner) {
			this.setLayout(new GridLayout());
			// Fixed 72x14 size keeps the swatch the same width whatever the percentage text.
			this.setSize(new Dimension(72, 14));
			this.setPreferredSize(new Dimension(72, 14));
			this.setOpaque(true);
			this.setToolTipText(com.bridevik.Messages.getString("FADE_SPINNER_TOOLTIP"));
			
			SpinnerNumberModel myModel = spinner.getModel();
			setBackground(getColor(myModel));
			spinner.addChangeListener(this);
			int value = myModel.getNumber().intValue();
			
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			// Text is black above 50 and white at or below 50, so it stays readable on the gray,
			// e.g. 50 gives gray 127 with white text.
			label.setForeground((value > 50) ? Color.BLACK : Color.WHITE);
			
			display.setHorizontalAlignment(SwingConstants.LEFT);
			display.setForeground((value > 50) ? Color.BLACK : Color.WHITE);
			display.setText("" + value + "%");
			this.setFont(this.getFont().deriveFont((float) (this.getFont().getSize() - 2)));

			this.add(label);
			this.add(display);
		}
		
		@Override
		public void stateChanged(ChangeEvent e) {
			// The source is the model itself, because Fader.addChangeListener registers directly
			// on the model.
			SpinnerNumberModel myModel = (SpinnerNumberModel) e.getSource();
			
			setBackground(getColor(myModel));
			int value = myModel.getNumber().intValue();
			
			label.setForeground((value > 50) ? Color.BLACK : Color.WHITE);
			display.setForeground((value > 50) ? Color.BLACK : Color.WHITE);
			
			display.setText("" + value + "%");
		}

		private Color getColor(SpinnerNumberModel model) {
			// Maps 0..100 linearly onto gray levels 0..255, truncating, so 50 becomes 127.
			float num = model.getNumber().floatValue() * 2.55f;
			return new Color((int) num, (int) num, (int) num);
		}
	}
}
