/*
 * Builds a picker from a fixed palette, an optional row of recent colours and text entries, and
 * records in fAction and fSelectedColor which entry the mouse is over. Every entry uses one
 * listener class that calls choose on enter and release and resets to 0 on exit, so the owner
 * reads getRequasterAction and getSelectedColor after the ColorSelected property change. Swatches
 * repaint from the same fields, so the hovered swatch and the current colour get a double blue
 * frame.
 */
package com.bridevik.framework.menus;

import com.bridevik.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Colour picker shown in JColorChooserPopUp's popup: a grid of colours, the recent colours, and
 * "no colour" and "more colours" entries. The entry under the mouse is the requested action
 * (3 = no color, 2 = color picked in the panel, 1 = open the color chooser, 0 = none); a release
 * on an entry fires "ColorSelected".
 */
public class JColorPanel extends JPanel {
	/**
	 * 24 colours, laid out as three rows of eight by the 8-column grid.
	 */
	private static final Color[] kColors = {
		Color.black, new Color(64, 64, 64), Color.gray, Color.lightGray, Color.white, new Color(128, 0, 0), Color.red, Color.pink,
		new Color(128, 64, 0), Color.orange, Color.yellow, new Color(255, 255, 160), new Color(0, 96, 0), Color.green, new Color(160, 255, 160), new Color(0, 128, 128),
		Color.cyan, new Color(0, 0, 128), Color.blue, new Color(128, 160, 255), new Color(96, 0, 128), Color.magenta, new Color(255, 160, 255), new Color(160, 128, 96)};

	/**
	 * One of the action codes listed above; it starts at 0 and is overwritten on every enter, exit
	 * and release.
	 */
	int fAction = 0;
	Color fSelectedColor = null;
	Color fCurrentColor;

	public JColorPanel(Color currentColor, Vector lastColors, boolean allowNoneColor) {
		fCurrentColor = currentColor;
		setLayout(new BorderLayout(4, 4));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		JPanel colors = new JPanel(new GridLayout(0, 8, 2, 2));
		for (int i = 0; i < kColors.length; i++) {
			colors.add(new Swatch(kColors[i]));
		}
		add(colors, BorderLayout.CENTER);
		// Recent colours go above the palette; a null or empty vector adds no row, and each
		// element must be a Color because it is cast.
		if (lastColors != null && lastColors.size() > 0) {
			JPanel recent = new JPanel(new GridLayout(0, 8, 2, 2));
			for (int i = 0; i < lastColors.size(); i++) {
				recent.add(new Swatch((Color)lastColors.get(i)));
			}
			add(recent, BorderLayout.NORTH);
		}
		JPanel choices = new JPanel(new GridLayout(0, 1, 2, 2));
		if (allowNoneColor) {
			// The no-colour entry is added only when allowed; the more-colours entry is always
			// present.
			choices.add(new Choice(Messages.getString("JColorPanel.NoColor"), 3));
		}
		choices.add(new Choice(Messages.getString("JColorPanel.MoreColors"), 1));
		add(choices, BorderLayout.SOUTH);
	}

	public int getRequasterAction() {
		return fAction;
	}

	public Color getSelectedColor() {
		return fSelectedColor;
	}

	/**
	 * Repainting the panel redraws all swatches, so the blue marking follows the hovered colour.
	 */
	private void choose(int action, Color color) {
		fAction = action;
		fSelectedColor = color;
		repaint();
	}

	private class ChoiceMouseListener extends MouseAdapter {
		int action;
		Color color;

		ChoiceMouseListener(int action, Color color) {
			this.action = action;
			this.color = color;
		}

		public void mouseEntered(MouseEvent e) {
			choose(action, color);
		}

		public void mouseExited(MouseEvent e) {
			// Leaving any entry clears the request, so moving over gaps between entries leaves
			// action 0 and no colour.
			choose(0, null);
		}

		public void mouseReleased(MouseEvent e) {
			choose(action, color);
			// Old false and new true always differ, so the event fires on each release.
			firePropertyChange("ColorSelected", false, true);
		}
	}

	private class Swatch extends JComponent {
		Color fColor;

		Swatch(Color color) {
			fColor = color;
			setPreferredSize(new Dimension(16, 16));
			addMouseListener(new ChoiceMouseListener(2, color));
		}

		public void paintComponent(Graphics g) {
			g.setColor(fColor);
			g.fillRect(0, 0, getWidth(), getHeight());
			// A swatch is marked when it is the current colour, or the hovered colour while the
			// action is 2; the inset second rectangle doubles the frame.
			boolean marked = fColor.equals(fCurrentColor) || (fAction == 2 && fColor.equals(fSelectedColor));
			g.setColor(marked ? Color.blue : Color.darkGray);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			if (marked)
				g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
		}
	}

	private class Choice extends JLabel {
		Choice(String text, int action) {
			super(text);
			setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
			// Text entries carry no colour, so getSelectedColor is null while one of them is
			// chosen.
			addMouseListener(new ChoiceMouseListener(action, null));
		}
	}
}
