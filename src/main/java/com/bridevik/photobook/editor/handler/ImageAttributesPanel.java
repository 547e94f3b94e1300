/*
 * Panel of image attribute controls: color filter, fade percentage, rotation, zoom and
 * fit-to-frame. User input becomes property-change events on the panel itself: "filter" carries
 * the filter as old value and fade as new value, "rotate" the rotation value, and "zoom" a signed
 * step, so listeners do the actual editing. The constructor builds every control; update loads a
 * picture's FilterOp and FadeOp into them. When isBackground is set, rotate and zoom are disabled.
 */
package com.bridevik.photobook.editor.handler;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.framework.menus.ImageFilterPanel;
import com.bridevik.framework.menus.RotatePanel;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.ui.BookToolBar;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.FilterOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ImageAttributesPanel extends SafeJPanel {

	private JSpinner fadeSpinner;
	private ImageFilterPanel imageColorFilter;
	private RotatePanel rotatePanel;
	private JButton zoomInButton;
	private JButton zoomOutButton;
	private JButton fitFrameButton;
	private JPanel cursorPanel;
	/**
	 * When true, updateEnabledState turns off rotate and zoom.
	 */
	private boolean isBackground;
	

	public ImageAttributesPanel() {
		this(false);
	}
	
	public  ImageAttributesPanel(boolean isBackground) {
		this.isBackground = isBackground;
		makeControls();
	}
	
	/**
	 * Only stores the flag; controls change on the next update call.
	 */
	public void setIsBackground(boolean isBackground) {
		this.isBackground = isBackground;
	}
	
	public void update(PictureImage image, boolean isBackground) {
		this.isBackground=isBackground;
		// A null image leaves the controls and their enabled state as they were, though the flag
		// is already stored.
		if(image!=null){
			ImageColorOpsVector ops = image.getColorOps();
			if (ops != null && ops.getImageOp("FilterOp")!=null)
				setColorFiltersButtons(((FilterOp)ops.getImageOp("FilterOp")).GetColorType());
			else
				setColorFiltersButtons(1);
			if (ops != null && ops.getImageOp("FadeOp")!=null)
				fadeSpinner.getModel().setValue(new Integer(((FadeOp)ops.getImageOp("FadeOp")).GetFade()));
			else
				fadeSpinner.getModel().setValue(new Integer(0));
			updateEnabledState();
		}
	}
	
	
	private void makeControls() {
		
		setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));
		
		JPanel filters = new SafeJPanel();
		filters.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		// image filters
		makeImageFilterPanel();
		filters.add(SwingTools.wrapAtNaturalSize(imageColorFilter));
		// The filters panel is added first; rotate and zoom are put into it later, so they appear
		// in that group, before the fade spinner and the fit button.
		this.add(SwingTools.wrapAtNaturalSize(filters));
		
		// fade spinner
		makeFadeSpinner();
		JPanel panel = JFactory.newJPanel(); 
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(fadeSpinner);
		this.add(SwingTools.wrapAtNaturalSize(panel));
		
		// rotate left & right buttons
		makeRotatePanel();
		filters.add(SwingTools.wrapAtNaturalSize(rotatePanel));
		
		// zoom in & out buttons
		makeZoomButtons();
		filters.add(SwingTools.wrapAtNaturalSize(zoomInButton));
		filters.add(SwingTools.wrapAtNaturalSize(zoomOutButton));
		
		// fit button
		makeFitFrameButton();
		this.add(SwingTools.wrapAtNaturalSize(fitFrameButton));
		
		// The initial enabled state comes from the constructor's flag.
		updateEnabledState();
	}
	
	private void makeImageFilterPanel() {
		try {
			// Three preview images from the resource directory, drawn at 24x16.
			imageColorFilter = new ImageFilterPanel(
				Imaging.getBufferedImage(new File(PhotoBookApp.getResourceDir(),
						"color.jpg")), 
				Imaging.getBufferedImage(new File(PhotoBookApp.getResourceDir(),
				    "blackandwhite.jpg")),
				Imaging.getBufferedImage(new File(PhotoBookApp.getResourceDir(),
				    "sepia.jpg")),  
				new Dimension(24, 16));
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Error in ImageAttriburesPanel while making filter panel", e);
		}
		imageColorFilter.addPropertyChangeListener("ColorFilter", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// One event reports both settings: old value is the filter, new value the fade
				// percent; if the two compare equal, no event is sent.
				firePropertyChange("filter",  imageColorFilter.getFilter(), ((SpinnerNumberModel)fadeSpinner.getModel()).getNumber().intValue());
			}
		});
	}

	private void makeFadeSpinner() {
		// Fade runs 0..100 in steps of 4, coarser than Fader's step of 1.
		fadeSpinner = JFactory.newJSpinner(new SpinnerNumberModel(0, 0, 100, 4));
		// The GrayEditor constructor repaints fadeSpinner, so the field must be assigned on the
		// line above first.
		fadeSpinner.setEditor(new GrayEditor(fadeSpinner));
		fadeSpinner.setToolTipText(Messages.getString("FADE_SPINNER_TOOLTIP"));
		fadeSpinner.setPreferredSize(new Dimension(40, 22));
		fadeSpinner.addChangeListener(new ChangeListener() {
		    public void stateChanged(ChangeEvent e) {
		    	firePropertyChange("filter",  imageColorFilter.getFilter(), ((SpinnerNumberModel)fadeSpinner.getModel()).getNumber().intValue());
		    }
		  });
	}
	
	private void makeRotatePanel() {
		try {
			rotatePanel = new RotatePanel(
				Imaging.getBufferedImage(new File(PhotoBookApp.getResourceDir(),
						"rotate_counter_clockwise.png")), 
				Imaging.getBufferedImage(new File(PhotoBookApp.getResourceDir(),
				    "rotate_reset.png")),
				Imaging.getBufferedImage(new File(PhotoBookApp.getResourceDir(),
				    "rotate_clockwise.png")),  
				new Dimension(20, 20));
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Error in ImageAttriburesPanel while making rotate panel", e);
		}
		rotatePanel.addPropertyChangeListener("RotatePanel",
			new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// Old value is -1, so every rotation value except -1 is fired.
				firePropertyChange("rotate", -1, ((Integer) e.getNewValue()).intValue());
			}
		});
	}

	private void makeZoomButtons() {
		try {
			Image zoomIn = Imaging.getBufferedImage(new File(
					PhotoBookApp.getResourceDir(), "zoom_in.png"));
			zoomInButton = JFactory.newJButton(new ImageIcon(zoomIn),
					new ImageIcon(zoomIn), Messages.getString("COMMAND_NAME_ZOOM_IN"),
					new Dimension(20, 20), null);
			zoomInButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A plain click zooms by 5 and a Ctrl-click by 1; zoom out sends the negative,
					// e.g. Ctrl-click fires -1. The old value 0 never equals the step, so the
					// event always fires.
					int step = (e.getModifiers() & InputEvent.CTRL_MASK) == 0 ? 5 : 1;
					firePropertyChange("zoom", 0, step);
				}
			});
			zoomInButton.setBorderPainted(false);
			
			Image zoomOut = Imaging.getBufferedImage(new File(
					PhotoBookApp.getResourceDir(), "zoom_out.png"));
			zoomOutButton = JFactory.newJButton(new ImageIcon(zoomOut),
					new ImageIcon(zoomOut), Messages.getString("COMMAND_NAME_ZOOM_OUT"),
					new Dimension(20, 20), null);
			zoomOutButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int step = (e.getModifiers() & InputEvent.CTRL_MASK) == 0 ? 5 : 1;
					firePropertyChange("zoom", 0, -step);
				}
			});
			zoomOutButton.setBorderPainted(false);
			
		} catch (Exception e) {
			PhotoBookApp.getLogger().error("Error in ImageAttriburesPanel while making zoom buttons", e);
		}
	}

	private void makeFitFrameButton() {
		// The fit button is built from the shared fit-frame command rather than firing an event
		// from this panel.
		fitFrameButton = BookToolBar.createButton(CommandContext.getInstance()
				.getPictureFitFrameCommand(), null, null);
	}

	private void setColorFiltersButtons(int type) {
		imageColorFilter.setFilter(type);
	}

	@Override
	public void enable() {
		fadeSpinner.setEnabled(true);
		imageColorFilter.setEnabled(true);
		rotatePanel.setEnabled(false);
		zoomInButton.setEnabled(false);
		zoomOutButton.setEnabled(false);
	}

	@Override
	public void disable() {
		fadeSpinner.setEnabled(false);
		imageColorFilter.setEnabled(false);
		rotatePanel.setEnabled(false);
		zoomInButton.setEnabled(false);
		zoomOutButton.setEnabled(false);
	}

	private void updateEnabledState() {
		// Called at build time and after each non-null update.
		if (isBackground) {
			rotatePanel.setEnabled(false);
			zoomInButton.setEnabled(false);
			zoomOutButton.setEnabled(false);
		} else {
			rotatePanel.setEnabled(true);
			zoomInButton.setEnabled(true);
			zoomOutButton.setEnabled(true);
		}
	}

	/**
	 * Label used as the spinner's editor: its background gray follows the fade and its text shows
	 * the percent.
	 */
	class GrayEditor extends JLabel implements ChangeListener {
		public GrayEditor(JSpinner spinner) {
			this.setOpaque(true);
			SpinnerNumberModel myModel = (SpinnerNumberModel) (spinner
					.getModel());
			setBackground(getColor(myModel));
			spinner.addChangeListener(this);
			int value = myModel.getNumber().intValue();
			setForeground((value > 50) ? Color.BLACK : Color.WHITE);
			setText("" + value + "%");
			setFont(new Font("SansSerif", Font.PLAIN, 9));
			fadeSpinner.repaint();
		}
			
		public void stateChanged(ChangeEvent e) {
			// The source is the JSpinner, since the constructor registered on the spinner, not on
			// its model.
			JSpinner mySpinner = (JSpinner) e.getSource();
			SpinnerNumberModel myModel = (SpinnerNumberModel) (mySpinner.getModel());
			setBackground(getColor(myModel));
			int value = myModel.getNumber().intValue();
			setForeground((value > 50) ? Color.BLACK : Color.WHITE);
			setText("" + value + "%");
			fadeSpinner.repaint();
		}

		private Color getColor(SpinnerNumberModel model) {
			// Same mapping as Fader's swatch: 0..100 onto gray 0..255, truncated, so 50 gives 127.
			float num = model.getNumber().floatValue() * 2.55f;
			return new Color((int) num, (int) num, (int) num);
		}
	}	
}
