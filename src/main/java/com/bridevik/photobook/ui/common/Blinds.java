/*
 * Works as a frame's glass pane over one region. activate puts it in place of the frame's current
 * glass pane and shows it; deactivate hides it and puts the saved pane back. The covered region is
 * the guarded component's bounds converted into this pane's coordinates, or the whole pane when
 * nothing is guarded or it is not showing. The grey fill, the mouse capture and the centering of
 * the control all use that region.
 */
package com.bridevik.photobook.ui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A glass pane that greys out the guarded component of a frame and takes its mouse input, with a
 * control in its middle; deactivate gives the frame its own glass pane back.
 */
public class Blinds extends JComponent {
	private static final long serialVersionUID = 1L;

	private JFrame frame;
	private Component guarded = null;
	private JComponent control = null;
	private Component savedGlassPane = null;

	public Blinds(JFrame frame) {
		this.frame = frame;
		setLayout(null);
		// An empty adapter still makes this component a mouse target, so events inside the covered
		// area stop here instead of reaching the components below.
		MouseAdapter blocker = new MouseAdapter() {
		};
		addMouseListener(blocker);
		addMouseMotionListener(blocker);
	}

	public void setGuarded(Component guarded) {
		this.guarded = guarded;
	}

	public void setControl(JComponent control) {
		if (this.control != null) {
			remove(this.control);
		}
		this.control = control;
		add(control);
	}

	public void activate() {
		// Each call saves the frame's current glass pane; calling activate while already active
		// saves this pane itself.
		savedGlassPane = frame.getGlassPane();
		frame.setGlassPane(this);
		setVisible(true);
		revalidate();
		repaint();
	}

	public void deactivate() {
		setVisible(false);
		if (savedGlassPane != null) {
			frame.setGlassPane(savedGlassPane);
		}
	}

	/**
	 * Limiting contains to the covered region lets mouse events outside it pass through to the
	 * frame's content.
	 */
	public boolean contains(int x, int y) {
		return getCovered().contains(x, y);
	}

	public void doLayout() {
		if (control != null) {
			Rectangle r = getCovered();
			java.awt.Dimension d = control.getPreferredSize();
			// Centers the control in the region. For example, a 400x300 region at (100, 50) and a
			// 120x40 control give bounds (240, 180, 120, 40).
			control.setBounds(r.x + (r.width - d.width) / 2, r.y + (r.height - d.height) / 2, d.width, d.height);
		}
	}

	protected void paintComponent(Graphics g) {
		// Layout is redone on each paint because the guarded component can move or resize without
		// this pane being laid out again.
		doLayout();
		Rectangle r = getCovered();
		// Grey with alpha 160 of 255, so the covered content stays faintly visible.
		g.setColor(new Color(128, 128, 128, 160));
		g.fillRect(r.x, r.y, r.width, r.height);
	}

	private Rectangle getCovered() {
		if (guarded == null || !guarded.isShowing()) {
			return new Rectangle(0, 0, getWidth(), getHeight());
		}
		return SwingUtilities.convertRectangle(guarded.getParent(), guarded.getBounds(), this);
	}
}
