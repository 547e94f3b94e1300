/*
 * Combines a color-swatch button and a drop-down arrow: the swatch fires a "ColorChange" property
 * change, and the arrow opens a JColorPanel in a popup. Pressing the arrow builds a fresh panel
 * and popup. On release, if the pointer left the arrow during the press, the panel's requested
 * action is applied at once; otherwise a listener waits for the panel's "ColorSelected" event.
 * colorChanged then closes the popup and updates fColor. When the color really changed, it also
 * fires "ColorChange" and records the color in a recent-colors list shared by all instances.
 */
package com.bridevik.framework.menus;

import com.bridevik.Messages;
import com.bridevik.framework.menus.popdown.MultiItemButton;
import com.bridevik.utils.porting.Porting;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

public class JColorChooserPopUp extends MultiItemButton {
	public static final String kDropIcon = "resource/downArrow.png";
	JColorPanel fColorPanel;
	JPopupMenu fPopup;
	Color fColor = Color.black;
	JFrame fParent;
	/**
	 * Set when the pointer leaves the arrow, cleared on each press, and read on release.
	 */
	boolean fMouseExisted = false;
	ImageIcon fImage;
	boolean fAllowNoneColor = false;
	PropertyChangeListener fPropertyChangeListener = null;
	JButton button;
	JButton arrow;
	/**
	 * Static, so every instance shows and extends the same list of recent colors, capped at 16.
	 */
	static Vector fLastColors = new Vector (10, 10);

	private JColorChooserPopUp () {
		super ();
	}

	public JColorChooserPopUp (Image colorIcon, boolean samllSize, JFrame parent, boolean allowNoneColor) {
		this (colorIcon, samllSize ? TextAttributesPanel.kSamllButtonSize : null, parent, allowNoneColor);
	}

	public JColorChooserPopUp (Image colorIcon, Dimension scaledSize, JFrame parent, boolean allowNoneColor) {
		this ();
		Image theImage = scaledSize == null ? colorIcon : colorIcon.getScaledInstance (scaledSize.width, scaledSize.height,
				Image.SCALE_SMOOTH);
		fImage = new ImageIcon (theImage);
		fAllowNoneColor = allowNoneColor;
		init (parent);
	}

	private void init (JFrame parent) {

		fParent = parent;
		MouseListener arrowMouseListener = new java.awt.event.MouseAdapter () {
			@Override
			public void mousePressed (java.awt.event.MouseEvent e) {
				arrowMousePressed (e);
			}

			@Override
			public void mouseExited (java.awt.event.MouseEvent e) {
				arrowMouseExited (e);
			}

			@Override
			public void mouseReleased (java.awt.event.MouseEvent e) {
				arrowMouseReleased (e);
			}
		};
		button = new ColorButton ();
		button.setIcon (fImage);
		button.setMargin (new Insets (1, 1, 1, 1));

		Porting.getPorting ().setToolbarButtonsRollOver (button);

		button.addActionListener (new ActionListener () {
			@Override
			public void actionPerformed (ActionEvent e) {
				firePropertyChange ("ColorChange", 0, 1);
			}
		});
		add (button);

		arrow = com.dordefen.shared.swing.safe.JFactory.newJButton ();
		ImageIcon arrowIcon = new ImageIcon (getToolkit ().getImage (kDropIcon));
		arrow.setIcon (arrowIcon);
		arrow.addMouseListener (arrowMouseListener);
		arrow.setMargin (new Insets (1, 0, 1, 0));
		Porting.getPorting ().setToolbarButtonsRollOver (arrow);

		add (arrow);

		setPair (button, arrow);
	}

	/**
	 * Each press replaces the panel and the popup, and the popup is shown directly below this
	 * component at its left edge.
	 */
	public void arrowMousePressed (java.awt.event.MouseEvent e) {
		if (isEnabled ()) {
			fColorPanel = new JColorPanel (fColor, fLastColors, fAllowNoneColor);
			Point loc = getLocationOnScreen ();
			loc.y += getSize ().height;
			fPopup = new JPopupMenu ();

			fPopup.add (fColorPanel);
			fPopup.show (this, 0, getSize ().height);
			fMouseExisted = false;
		}
	}

	public void arrowMouseExited (java.awt.event.MouseEvent e) {
		fMouseExisted = true;
	}

	/**
	 * A release after dragging off the arrow, for example into the panel, commits the panel's
	 * current action. A plain click keeps the popup open until the panel reports a selection.
	 */
	public void arrowMouseReleased (java.awt.event.MouseEvent e) {
		if (isEnabled ()) {
			if (fMouseExisted) {
				colorChanged ();
			} else {
				fPropertyChangeListener = new PropertyChangeListener () {
					@Override
					public void propertyChange (PropertyChangeEvent e) {
						colorPanelPropertyChanged (e);
					}
				};
				fColorPanel.addPropertyChangeListener (fPropertyChangeListener);
			}
		}
	}

	public void cleanPopUp () {
		if (fPopup != null) {
			fPopup.setVisible (false);
			fColorPanel.removePropertyChangeListener (fPropertyChangeListener);
		}
	}

	@Override
	public void paintComponent (Graphics g) {
		super.paintComponent (g);
		// The disabled state is shown by painting white at half opacity over the whole component.
		if (!isEnabled ()) {
			((Graphics2D) g).setComposite (AlphaComposite.getInstance (AlphaComposite.SRC_OVER));
			((Graphics2D) g).setComposite (AlphaComposite.getInstance (AlphaComposite.SRC_OVER, 0.5f));
			g.setColor (Color.white);
			((Graphics2D) g).fill (new Rectangle (getSize ()));
		}
	}

	private void colorChanged () {
		cleanPopUp ();
		int action = fColorPanel.getRequasterAction ();

		Color currentColor = fColor;
		// requested action: 3 = no color, 2 = color picked in the panel, 1 = open the color chooser
		if (action == 3) {
			fColor = null;
		} else if (action == 2) {
			fColor = fColorPanel.getSelectedColor ();
		} else if (action == 1) {
			fColor = useColorChooser ();
		}
		// Null counts as a color. Null to red fires, and red to null fires because equals(null) is
		// false. Null to null and red to red do not fire.
		if ((currentColor == null && fColor != null) || (currentColor != null && !currentColor.equals (fColor))) {
			setSelectedColor (fColor);
			firePropertyChange ("ColorChange", 0, 1);
			updateLastColorsList (fColor);
		}

		// With fPopup cleared, cleanPopUp does nothing until the next press.
		fPopup = null;
	}

	/**
	 * Adds a color only if it is not already present, then drops the oldest entry once the list
	 * exceeds 16. Null, from the no-color action, is never added.
	 */
	private void updateLastColorsList (Color color) {
		if (color != null && !fLastColors.contains (color)) {
			fLastColors.add (color);
		}
		if (fLastColors.size () > 16) {
			fLastColors.remove (0);
		}
	}

	public void setSelectedColor (Color theColor) {
		fColor = theColor;
	}

	public void colorPanelPropertyChanged (PropertyChangeEvent e) {
		if (e.getPropertyName ().equalsIgnoreCase ("ColorSelected")) {
			colorChanged ();
		}
	}

	public Color getSelectedColor () {
		return fColor;
	}

	public Color safeGetSelectedColor () {
		// Gives white in place of the null that stands for no color.
		return fColor == null ? Color.white : fColor;
	}

	/**
	 * showDialog returns null when cancelled, so the current color is kept.
	 */
	public Color useColorChooser () {
		Color c = JColorChooser.showDialog (fParent, Messages.getString ("JColorChooserPopUp.ChooseTextColor"), fColor);
		if (c == null)
			c = fColor;
		return c;
	}

	/**
	 * A button that paints the current color as a bar under its icon.
	 */
	private class ColorButton extends JButton {
		public ColorButton () {
		}

		@Override
		public void paintComponent (Graphics g) {
			super.paintComponent (g);
			Graphics2D g2 = (Graphics2D) g;
			Color oc = g2.getColor ();
			Stroke os = g2.getStroke ();
			g2.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			Color c = fColor;
			if (c != null) {
				g2.setColor (c);

				BasicStroke stroke = new BasicStroke (4);
				g2.setStroke (stroke);
				Insets insets = getInsets ();
				// Draws a 4-pixel-wide line at y = 20 from just inside the left inset to x = 17.
				// Nothing is drawn when no color is set.
				g2.drawLine (insets.left + 2, 20, 17, 20);
			}
			g2.setColor (oc);
			g2.setStroke (os);
		}
	}
}
