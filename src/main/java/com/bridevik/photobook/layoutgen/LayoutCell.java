/*
 * Draws one white cell holding a blue-bordered picture frame fitted to the cell. The caller sets
 * the frame orientation and label, and the cell must already have its size. placePictureHolder
 * then takes the picture's width and height from LayoutGen, fits them into the cell minus its
 * margins, centres the frame, moves the label into it and logs its size and proportions.
 */
package com.bridevik.photobook.layoutgen;

import com.dordefen.shared.util.MyGeometry2;
import com.bridevik.photobook.domain.PictureHolder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class LayoutCell extends JPanel {
	float width = 0;
	float height = 0;

	private int frameOrientation = PictureHolder.UNDEFINED;
	private JPanel frame = null;
	private JLabel label = null;

	private final Logger logger = Logger.getLogger(LayoutCell.class);
	
	public LayoutCell() {
		setOpaque(true);
		setBackground(Color.WHITE);
		// With no layout manager, children keep only the bounds given by setBounds, which is why
		// placePictureHolder sets the frame's bounds itself.
		setLayout(null);
	}
	
	public void placePictureHolder() {
		determineDimensions();
		
		frame = new JPanel();
		frame.setBorder(BorderFactory.createLineBorder(Color.BLUE));

		Rectangle availableBounds = getAvailableBounds();
		
		// Scale the frame to the closest dimension that will fit into the
		// available space.
		MyGeometry2 geom = new MyGeometry2();
		// Float dimensions are truncated to whole pixels before fitting.
		Rectangle r = geom.scaleDownToFit(new Dimension(new Float(width).intValue(), new Float(height).intValue()), availableBounds);
		frame.setBounds(geom.centerOn(new Rectangle(r.x, r.y, r.width, r.height), availableBounds));
		frame.setOpaque(false);
		// Adding the label here moves it out of the cell, where setLabel had put it, into the
		// frame.
		frame.add(label);
		
		add(frame);

		revalidate();
		repaint();

		printFrameInfo();
	}

	private Rectangle getAvailableBounds() {
		Rectangle r = new Rectangle(getWidth(), getHeight());
		// Shrinks by the margin on every side: a 200 by 100 cell with margins 10 and 5 gives
		// bounds at (10,5), 180 by 90.
		r.grow(LayoutGen.FRAME_H_MARGIN*-1, LayoutGen.FRAME_V_MARGIN*-1);
		return r;
	}

	/**
	 * Only 1 and 2 set the dimensions; 3 and any other value throw.
	 */
	private void determineDimensions() {
		switch (frameOrientation) {
				case 1: // portrait
					width = LayoutGen.getPictureShortDimension();
					height = LayoutGen.getPictureLongDimension();																					
					break;
				case 2: // landscape
					width = LayoutGen.getPictureLongDimension();					
					height = LayoutGen.getPictureShortDimension();								
					break;
				case 3:
					throw new RuntimeException("Square picture holders are not supported.");

				default:
					throw new RuntimeException("Picture holder orientation not recognized.");
		}
	}
	
	/**
	 * @param label the label to set
	 */
	public void setLabel(JLabel label) {
		this.label = label;
		add(label);
	}

	private void printFrameInfo() {
		logger.info("-------------------------");
		// The label must be set, as its text names the frame in the log.
		logger.info("Frame " + label.getText() + ":");
		
		logger.info("Orientation: " + frameOrientation);
		logger.info("Width: " + frame.getWidth());
		logger.info("Height: " + frame.getHeight());
		
		// Width over height, logged to two decimals: a 120 by 180 frame gives 0.67.
		Double d = new Double(new Double(frame.getWidth()).doubleValue()/new Double(frame.getHeight()).doubleValue());
		MessageFormat f = new MessageFormat("Frame proportions: {0,number,#.##}");
		Double[] args = new Double[1]; args[0] = d;
		logger.info(f.format(args));
	}

	/**
	 * @return the frameOrientation
	 */
	public int getFrameOrientation() {
		return frameOrientation;
	}

	/**
	 * @param frameOrientation the frameOrientation to set
	 */
	public void setFrameOrientation(int frameOrientation) {
		this.frameOrientation = frameOrientation;
	}

	/**
	 * Simply returns the frame of this cell.
	 */
	public JPanel getFrame() {
		return getFrame(false);
	}
	
	/**
	 * @param convertCoordinates If true, returns a new JPanel whose bounds are the
	 * frame's bounds converted relatively to the coordinates of the parent desktop. 
	 */
	public JPanel getFrame(boolean convertCoordinates) {
		// The returned panel is a new one carrying only the converted bounds, not the frame
		// itself.
		if (convertCoordinates) {
			Rectangle r = SwingUtilities.convertRectangle(
				this, 
				frame.getBounds(),
				LayoutGen.getFrame().getDesktop());		
			
			JPanel p = new JPanel();
			p.setBounds(r);
			
			return p;
		}
		return frame;
	}

	/**
	 * @param frame the frame to set
	 */
	public void setFrame(JPanel frame) {
		this.frame = frame;
	}
}
