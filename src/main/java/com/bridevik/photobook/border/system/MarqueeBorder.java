/*
 * Draws a dashed rectangle whose dashes appear to move. startMarquee schedules a Painter on a
 * daemon Timer every 50 ms. Each run advances the shared phase field and asks the last painted
 * component to repaint. paintBorder tells the painter which component that is, then strokes the
 * rectangle with the current phase. stopMarquee cancels both the task and the timer.
 */
package com.bridevik.photobook.border.system;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.common.Defaults;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.border.Border;

public class MarqueeBorder implements Border {
	private Timer timer;
	private Painter painter;
	private float phase = 0;
	final float dash[] = { 5.0f };
	private BasicStroke dashed;
	static final Color plainColor = Color.WHITE;
	static final Color strokeColor = Defaults.getDefaultElementBorderColor();
	protected int thickness = 5;

	protected void setupStroke(){
		dashed = new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
	}
	public boolean isBorderOpaque() {
		return true;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g;
		Color oldColor = g2.getColor();
		Stroke oldStroke = g2.getStroke();
		g2.setColor(strokeColor);
		// the marquee may not be running (before start or after stop)
		if (painter != null) {
			// The painter learns its component only here, so its runs repaint nothing until the
			// first paint after startMarquee.
			painter.init(c);
		}
		drawBorder(g2, x, y, width, height);
		g2.setColor(oldColor);
		g2.setStroke(oldStroke);
	}

	class Painter extends TimerTask {
		Graphics2D g2;
		int x, y, width, height;
		private Component component;

		public void init(Component c) {
			this.component = c;
		}
		private void smartRepaint(Component c){
			if (c instanceof BaseDrawingPanel){
				// Only the area given by getScreenSize for the panel's size is repainted, not the
				// whole panel.
				Rectangle r = new Rectangle(((BaseDrawingPanel) c).getScreenSize(c.getSize()));
				((BaseDrawingPanel) c).repaint(r);
			}
			else{
				c.repaint();
			}
		}
		public void run() {
			// advance the dash offset so the border appears to move
			phase += 1.0f;
			if (component != null){

				if (component instanceof EditorPage) {
					smartRepaint(component);
				} else {
					// A component that is not an EditorPage must have an EditorPage parent, or
					// this cast throws.
					smartRepaint(((EditorPage) component.getParent()).getDrawingPanel());
				}
			}
		}
	};

	private void drawBorder(Graphics2D g2, int x, int y, int width, int height) {
		g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10.0f, new float[]{5.0f}, phase));
		g2.drawRect(x, y, width, height);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(thickness, thickness, thickness, thickness);
	}

	public void startMarquee() {
		painter = new Painter();
		if (timer == null) {
			// A daemon timer thread does not keep the JVM running.
			timer = new Timer(true);
		}
		// The first run happens at once, then every 50 ms.
		timer.schedule(painter, 0, 50);
	}


	public void stopMarquee() {
		if (painter != null) {
			painter.cancel();
		}
		painter = null;
		// cancel ends the timer thread; a later start creates a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	public int getThickness() {
		return thickness;
	}
	
	public void setThickness(int thickness) {
		this.thickness = thickness;
	}
}
