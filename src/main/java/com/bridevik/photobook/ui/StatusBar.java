/*
 * Shows the mouse position, the place and size of the item under the mouse and file facts about
 * its picture, converting positions and sizes through the units controller, and shows a progress
 * bar during long tasks. init must run once before use: it lays out the labels, sizes the bar and
 * registers with the units controller, which then calls setUnits when the units change. All text
 * comes from message patterns filled by MessageFormat.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.text.DecimalFormat;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Bottom line of the main window: the mouse position, the item under the mouse and its picture
 * in the current measurement units, or a progress bar while a long task runs.
 */
public class StatusBar extends SafeJPanel implements MeasurementUnitsController.UnitSelectable {

	private static final long serialVersionUID = 1L;
	private JLabel position = JFactory.newJLabel();
	private JLabel element = JFactory.newJLabel();
	private JLabel image = JFactory.newJLabel();
	private JProgressBar progress = new JProgressBar();
	private JPanel info = JFactory.newJPanel();
	private String units = "";
	/**
	 * Every converted value is shown with two decimals; for example 3 becomes 3.00 when no
	 * controller is set.
	 */
	private DecimalFormat format = new DecimalFormat("0.00");

	public void init() {
		setOpaque(false);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 8));
		Dimension d = SizeCalculator.getInstance().getComponentSize("StatusBar");
		setPreferredSize(d);

		info.setOpaque(false);
		info.setLayout(new FlowLayout(FlowLayout.LEFT, 16, 0));
		info.add(position);
		info.add(element);
		info.add(image);
		add(info, BorderLayout.CENTER);

		// Hidden until displayProgressBar; it sits to the right of the info labels.
		progress.setVisible(false);
		add(progress, BorderLayout.EAST);

		MeasurementUnitsController controller = UIContext.getInstance().getUnitsController();
		// Without a controller the units text stays empty and values are shown unconverted.
		if (controller != null) {
			units = controller.getUnits();
			controller.addControl(this);
		}
	}

	public JProgressBar getProgressBar() {
		return progress;
	}

	public void displayProgressBar() {
		// Reset to the minimum so a new task does not start from the previous value.
		progress.setValue(progress.getMinimum());
		progress.setVisible(true);
		// revalidate lays out the bar again as it appears or disappears.
		revalidate();
	}

	public void hideProgressBar() {
		progress.setVisible(false);
		revalidate();
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public void mouseEntered(Point p) {
		showPosition(p);
	}

	public void mouseMoved(Point p) {
		showPosition(p);
	}

	public void mouseDragged(Point p) {
		showPosition(p);
	}

	public void mouseExited() {
		position.setText("");
		element.setText("");
		image.setText("");
	}

	public void displayElementInfo(Point xy, JComponent item) {
		if (xy == null || item == null) {
			element.setText("");
			return;
		}
		// The pattern receives the converted x, y, width and height, then the units name, as
		// arguments 0 to 4; the position comes from xy, not from the item.
		element.setText(MessageFormat.format(Messages.getString("STATUS_ELEMENT"),
				convert(xy.x), convert(xy.y), convert(item.getWidth()), convert(item.getHeight()), units));
	}

	public void displayDragInfo(Rectangle r, int objType) {
		if (r == null) {
			element.setText("");
			return;
		}
		element.setText(MessageFormat.format(Messages.getString("STATUS_ELEMENT"),
				convert(r.x), convert(r.y), convert(r.width), convert(r.height), units));
	}

	public void displayImageInfo(PictureImage picture) {
		File file = picture != null ? picture.getImagePath() : null;
		if (file == null) {
			image.setText("");
			return;
		}
		// A missing size shows as 0 by 0.
		Dimension size = picture.getImageSzie();
		image.setText(MessageFormat.format(Messages.getString("STATUS_IMAGE"), file.getName(),
				String.valueOf(size != null ? size.width : 0), String.valueOf(size != null ? size.height : 0),
				String.valueOf(picture.getDPI())));
	}

	private void showPosition(Point p) {
		position.setText(MessageFormat.format(Messages.getString("STATUS_POSITION"), convert(p.x), convert(p.y), units));
	}

	private String convert(int value) {
		// The controller is looked up on every call, so one set after init is still used for
		// conversion.
		MeasurementUnitsController controller = UIContext.getInstance().getUnitsController();
		return format.format(controller != null ? controller.convertValue(value) : value);
	}
}
