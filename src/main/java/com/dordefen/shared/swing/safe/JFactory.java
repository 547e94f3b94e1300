/*
 * Builds Swing components as Safe* subclasses and returns them under their plain Swing types. Each
 * factory method reaches configure, either directly or through the simpler overload it delegates
 * to; configure applies the shared font from setDefaultFont except on platform 1. Richer overloads
 * chain to simpler ones and then add a tooltip, listener, icon or size on top. Buttons also pass
 * through configureButton, and text areas get an empty border, word wrap and transparency. The
 * font is read only when a component is built, so setDefaultFont must run before the components
 * that should use it are created.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.porting.PortingLite;
import com.dordefen.shared.swing.MyCellRenderer;
import com.dordefen.shared.util.Debug;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.Document;

/**
 * Holds only static members; being abstract, it cannot be instantiated.
 */
public abstract class JFactory {
	
	public static JTabbedPane newJTabbedPane() {
		SafeJTabbedPane result = new SafeJTabbedPane();
		configure(result);
		return result;

	}
	
	public static JScrollPane newJScrollPane() {
		SafeJScrollPane result = new SafeJScrollPane();
		configure(result);
		return result;
		
	}
	
	public static JScrollPane newJScrollPane(Component c) {
		SafeJScrollPane result = new SafeJScrollPane(c);
		configure(result);
		return result;
		
	}
	
	/**
	 * vsbPolicy and hsbPolicy are handed to the SafeJScrollPane constructor as given, vertical
	 * first.
	 */
	public static JScrollPane newJScrollPane(Component c, int vsbPolicy, int hsbPolicy) {
		SafeJScrollPane result = new SafeJScrollPane(c, vsbPolicy, hsbPolicy);
		configure(result);
		return result;
		
	}
	
	public static JSplitPane newJSplitPane(int newOrientation) {
		SafeJSplitPane result = new SafeJSplitPane(newOrientation);
		configure(result);
		return result;
		
	}
	
	public static JMenuBar newJMenuBar() {
		SafeJMenuBar result = new SafeJMenuBar();
		configure(result);
		return result;
		
	}
	
	public static JMenu newJMenu() {
		SafeJMenu result = new SafeJMenu();
		configure(result);
		return result;
		
	}

	public static JMenu newJMenu(String name) {
		SafeJMenu result = new SafeJMenu(name);
		configure(result);
		return result;
		
	}
	
	public static JMenuItem newJMenuItem(final String name, final String toolTip, final ActionListener listener) {
		// Delegates through the two-argument and one-argument overloads, so configure runs once; a
		// null tooltip leaves the item without one.
		JMenuItem result = newJMenuItem(name, listener);
		if (toolTip != null) {
			result.setToolTipText(toolTip);
		}
		return result;
		
	}
	
	public static JMenuItem newJMenuItem(final String name, final ActionListener listener) {
		// A null listener is skipped, and the item is still returned configured.
		JMenuItem result = newJMenuItem(name);
		if (listener != null) {
			result.addActionListener(listener);
		}
		return result;
		
	}
	
	public static JMenuItem newJMenuItem(final String name) {
		JMenuItem result = new SafeJMenuItem(name);
		configure(result);
		return result;
	}
	
	public static JMenuItem newJMenuItem() {
		JMenuItem result = new SafeJMenuItem();
		configure(result);
		return result;
	}
	
	public static JSeparator newJSeparator() {
		SafeJSeparator result = new SafeJSeparator();
		configure(result);
		return result;
		
	}
	
	/**
	 * Menu-Item mit Häkchen
	 */
	public static JCheckBoxMenuItem newJCheckBoxMenuItem() {
		SafeJCheckBoxMenuItem result = new SafeJCheckBoxMenuItem();
		configure(result);
		return result;
		
	}
	
	/**
	 * Menu-Item mit Häkchen
	 */
	public static JCheckBoxMenuItem newJCheckBoxMenuItem(final String label, final String toolTip, final ActionListener listener) {
		// This overload does not chain to another one, so it calls configure itself before it adds
		// the tooltip and the listener.
		SafeJCheckBoxMenuItem result = new SafeJCheckBoxMenuItem(label);
		configure(result);
		if (toolTip != null) {
			result.setToolTipText(toolTip);
		}
		if (listener != null) {
			result.addActionListener(listener);
		}
		return result;
		
	}
	
	public static JToolBar newJToolBar() {
		SafeJToolBar result = new SafeJToolBar();
		configure(result);
		return result;
	}
	
	public static JToolBar newJToolBar(String name, int orientation) {
		SafeJToolBar result = new SafeJToolBar(name, orientation);
		configure(result);
		return result;
	}

	public static JPopupMenu newJPopupMenu() {
		SafeJPopupMenu result = new SafeJPopupMenu();
		configure(result);
		return result;
		
	}

	public static JTextArea newStaticJTextArea() {
		return newStaticJTextArea("");
	}
	
	
	public static JTextArea newStaticJTextArea(String text) {
		JTextArea result = newJTextArea(text);
		// Only editing is switched off here; the border, word wrap, transparency and 50 columns
		// come from newJTextArea.
		result.setEditable(false);

		return result;		
	}
	
	public static JTextPane newJTextPane() {
		SafeJTextPane result = new SafeJTextPane();
		// A 3-pixel empty border on each side keeps the text off the pane edge.
		result.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		configure(result);
		return result;		
	}

	public static JTextArea newJTextArea() {
		return newJTextArea(null, "");
	}

	public static JTextArea newJTextArea(Document doc) {
		return newJTextArea(doc, "");
	}

	public static JTextArea newJTextArea(String text) {
		return newJTextArea(null, text);
	}

	public static JTextArea newJTextArea(Document doc, String text) {
		JTextArea result;
		// With a document, the four-argument constructor gets 0 rows and 0 columns; the column
		// count is set to 50 below in either branch.
		if (doc != null) {
			result = new SafeJTextArea(doc, text, 0, 0);
		} else {
			result = new SafeJTextArea(text);
		}
		result.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		// Wraps at word boundaries instead of mid-word, and leaves the area transparent so that
		// the parent background shows through.
		result.setLineWrap(true);
		result.setWrapStyleWord(true);
		result.setOpaque(false);
		// The preferred width becomes 50 column widths, measured with the font the area has at
		// layout time, which includes any font that configure sets next.
		result.setColumns(50);
		
		configure(result);
		return result;		
	}
	
	public static JLabel newJLabel() {
		return newJLabel("");
	}
	
	public static JLabel newJLabel(Icon icon) {
		JLabel result = new SafeJLabel(icon);
		configure(result);
		return result;
		
	}
	
	public static JLabel newJLabel(String text) {
		JLabel result = new SafeJLabel(text);
		configure(result);
		return result;
		
	}

	public static JLabel newJLabel(String text, int align) {
		JLabel result = new SafeJLabel(text, align);
		configure(result);
		return result;
		
	}
	
	public static JLabel newJLabel(String text, Icon icon, int align) {
		JLabel result = new SafeJLabel(text, icon, align);
		configure(result);
		return result;
		
	}
	
	public static JLabel newJLabel(Icon icon, int align, String toolTip) {
		JLabel result = newJLabel(icon, align);
		// The tooltip is set even when it is null, in which case the label has no tooltip.
		result.setToolTipText(toolTip);
		return result;
		
	}

	public static JLabel newJLabel(Icon icon, int align) {
		JLabel result = new SafeJLabel(icon, align);
		configure(result);
		return result;
		
	}

	public static JTextField newJTextField() {
		return newJTextField("");
	}
	
	
	public static JTextField newJTextField(String text, int columns) {
		// newJTextField(text) has already called configure; the call below sets the same font
		// again after the column count is set.
		JTextField result = newJTextField(text);
		result.setColumns(columns);
		configure(result);
		return result;
		
	}

	public static JTextField newJTextField(Document doc, String text, int columns) {
		JTextField result = new SafeJTextField(doc, text, columns);
		configure(result);
		return result;
		
	}
	
	public static JTextField newJTextField(Document doc, String text) {
		JTextField result = new SafeJTextField(doc, text);
		configure(result);
		return result;
		
	}

	public static JTextField newJTextField(Document doc) {
		JTextField result = new SafeJTextField(doc);
		configure(result);
		return result;
		
	}
	
	public static JTextField newJTextField(String text) {
		JTextField result = new SafeJTextField(text);
		configure(result);
		return result;
		
	}
	
	public static JSpinner newJSpinner() {
		SafeJSpinner result = new SafeJSpinner();
		configure(result);
		return result;
		
	}
	
	public static JSpinner newJSpinner(SpinnerNumberModel model) {
		SafeJSpinner result = new SafeJSpinner(model);
		configure(result);
		return result;
		
	}
	
	/**
	 * The button is made non-opaque while its content area stays filled, so the UI delegate still
	 * paints the button face but the component does not promise to paint every pixel of its
	 * bounds.
	 */
	private static void configureButton(JButton button) {
		button.setOpaque(false);
		button.setContentAreaFilled(true);		
	}

	public static JButton newJButton() {
		return newJButton("");
	}

	public static JButton newJButton(String text) {
		SafeJButton result = new SafeJButton(text);
		configureButton(result);
		configure(result);
		return result;
		
	}
	public static JButton newJButton(String text, Icon icon,
			ActionListener listener) {
		JButton result = newJButton(text, listener);
		// The icon is set even when it is null, which leaves a text-only button.
		result.setIcon(icon);
		return result;
		
	}
	public static JButton newJButton(String text, Dimension ignore,
			ActionListener listener) {
		// The Dimension argument is never read, so the button keeps the size that its text gives
		// it.
		return newJButton(text, listener);
		
	}
	
	public static final JButton newJButton(String name, String toolTip, Dimension d, ActionListener listener) {
		// Delegates to the seven-argument builder with no icons and no extra insets.
		return newJButton(name, null, null, toolTip, d, listener);
	}
	
	public static final JButton newJButton(Icon icon, Icon disIcon, String toolTip, Dimension d, ActionListener listener) {
		return newJButton(null, icon, disIcon, toolTip, d, listener);
	}
	
	public static final JButton newJButton(String name, Icon icon, Icon disIcon, String toolTip, Dimension d, ActionListener listener) {
		return newJButton(name, icon, disIcon, toolTip, d, listener, null);
	}
	
	public static final JButton newJButton(String name, Icon icon, Icon disIcon, String toolTip, Dimension d, ActionListener listener, final Insets insets) {
		
		// Final copy captured by the anonymous subclass; when it is null, both size overrides
		// below just return the superclass value.
		final Insets the_insets = insets;
		JButton result = new SafeJButton() {

			public static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredSize() {
				// Grows the superclass size by the insets on each side. For example, a base of
				// 80x24 with insets top 2, left 4, bottom 2, right 4 gives 88x28. When d is given
				// below, d becomes the preferred size, so the insets are added on top of d.
				Dimension result = super.getPreferredSize();
				if (the_insets == null) { return result; }
				// Guards against a null from the superclass before its width and height are read.
				if (result == null) { return null; }
				result = new Dimension(
					result.width + the_insets.left + the_insets.right, 	
					result.height + the_insets.top + the_insets.bottom);
				return result;
			}
			
			@Override
			public Dimension getMinimumSize() {
				// Applies the same widening to the minimum size, so layouts that honour minimum
				// sizes also keep the inset space.
				Dimension result = super.getMinimumSize();
				if (the_insets == null) { return result; }
				if (result == null) { return null; }
				result = new Dimension(
					result.width + the_insets.left + the_insets.right, 	
					result.height + the_insets.top + the_insets.bottom);
				return result;
			}
		};
		if (name != null) {
			result.setText(name);
		}
		if (icon != null) {
			result.setIcon(icon);
		}		
		if (disIcon != null) {
			result.setDisabledIcon(disIcon);
		}		
		if (toolTip != null) {
			result.setToolTipText(toolTip);
		}
		// configure only sets the font, so calling it before the size is fixed leaves d untouched.
		configure(result);
		
		// Setting the size, the minimum and the preferred size all to d pins the button for layout
		// managers; the overrides above still add the insets to the minimum and the preferred
		// size.
		if (d != null) {
			result.setSize(d);
			result.setMinimumSize(d);
			result.setPreferredSize(d);
		}
		

		if (listener != null) {
			final ActionListener l = listener;
			// The caller's listener is wrapped: it receives null instead of the ActionEvent, so it
			// must not read the event, and any Throwable it throws goes to Debug.debug instead of
			// propagating out of event dispatch. The object that gets registered is this anonymous
			// wrapper, not the caller's listener.
			result.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						l.actionPerformed(null);
					} catch (Throwable e) {
						Debug.debug(e);
					}
				}});
		}

		// On platform 1 the button is also made non-opaque here; configureButton then applies its
		// settings last on every platform.
		if (PortingLite.getPlatform() == 1) {
			result.setOpaque(false);
		}		
		configureButton(result);
		return result;
		
	}	
	
	public static JButton newJButton(String text, ActionListener listener) {
		JButton result = newJButton(text);
		if (listener != null) {
			result.addActionListener(listener);
		}
		return result;
		
	}
	
	public static JButton newJButton(Icon icon, String tooltip,
			ActionListener listener) {
		
		// Built without text, so the icon alone fills the button; the tooltip, listener and icon
		// are each skipped when null.
		SafeJButton result = new SafeJButton();
		configureButton(result);
		configure(result);
		if (tooltip != null) {
			result.setToolTipText(tooltip);
		}
		if (listener != null) {
			result.addActionListener(listener);
		}
		if (icon != null) {
			result.setIcon(icon);
		}
		
		return result;
		
	}
	
	public static JComboBox newJComboBox() {
		return newJComboBox(new Vector());
		
	}
	
	public static JComboBox newJComboBox(Vector items) {
		JComboBox result = new SafeJComboBox(items);
		// Each combo box built here gets its own new MyCellRenderer in place of the default
		// renderer.
		result.setRenderer(new MyCellRenderer());
		configure(result);
		return result;
		
	}
	
	public static JComboBox newJComboBox(Object[] array) {
		// Arrays.asList throws NullPointerException for a null array; an empty array gives an
		// empty combo box.
		return newJComboBox(new Vector(Arrays.asList(array)));
		
	}

	public static final JPanel newJPanel() {
		SafeJPanel result = new SafeJPanel();
		// Made transparent so that the container behind the panel shows through.
		result.setOpaque(false);
		configure(result);
		return result;
	}

	public static final JPanel newJPanel(boolean setDB) {
		SafeJPanel result = new SafeJPanel(setDB);
		result.setOpaque(false);
		configure(result);
		return result;
		
	}
			
	public static final JTable newJTable() {
		SafeJTable result = new SafeJTable();
		configure(result);
		return result;
		
	}
	
	public static final JTable newJTable(Object[][] data, String[] columnNames) {
		SafeJTable result = new SafeJTable(data, columnNames);
		configure(result);
		return result;
		
	}
	
	public static final JTable newJTable(int rows, int cols) {
		SafeJTable result = new SafeJTable(rows, cols);
		configure(result);
		return result;
		
	}	

	public static final JFrame newJFrame() {
		SafeJFrame result = new SafeJFrame();
		configure(result);
		return result;
		
	}
	
	public static final JFrame newJFrame(String title) {
		SafeJFrame result = new SafeJFrame(title);
		configure(result);
		return result;
		
	}

	public static final JDialog newJDialog(Dialog owner) {
		SafeJDialog result = new SafeJDialog(owner);
		configure(result);
		return result;
		
	}

	public static final JDialog newJDialog(Frame owner) {
		SafeJDialog result = new SafeJDialog(owner);
		configure(result);
		return result;
		
	}
			
	public static JCheckBox newJCheckBox() {
		return newJCheckBox("");
	}
	
	public static JCheckBox newJCheckBox(String text) {
		JCheckBox result = new SafeJCheckBox(text);
		configure(result);
		return result;
		
	}

	public static final JSlider newJSlider(int orientation, int min, int max,
			int value, int majorTickSpacing) {
		JSlider result = new SafeJSlider(orientation, min, max, value);
		// Ticks are drawn every majorTickSpacing units from the minimum; for example, min 0, max
		// 100 and spacing 25 give ticks at 0, 25, 50, 75 and 100.
		result.setMajorTickSpacing(majorTickSpacing);
		result.setPaintTicks(true);
		configure(result);
		return result;
		
	}

	public static final JSlider newJSlider(int orientation, int min, int max,
			int value) {
		JSlider result = new SafeJSlider(orientation, min, max, value);
		configure(result);
		return result;
		
	}
	

	public static JSlider newJSlider() {
		JSlider result = new SafeJSlider();
		configure(result);
		return result;
		
	}

	public static final JProgressBar newJProgressBar() {
		JProgressBar result = new SafeJProgressBar(); 
		configure(result);
		return result;
		
	}
			
	public static final SafeJList newJList() {
		SafeJList result = new SafeJList();
		configure(result);
		return result;
		
	}
	public static final SafeJList newJList(Vector items) {
		SafeJList result = new SafeJList(items);
		configure(result);
		return result;
		
	}
	public static final SafeJList newJList(Object[] array) {
		// As with newJComboBox(Object[]), a null array throws NullPointerException in
		// Arrays.asList.
		return newJList(new Vector(Arrays.asList(array)));
	}
	
	public static JRadioButton newJRadioButton() {
		return newJRadioButton("");
	}
	
	public static JRadioButton newJRadioButton(String text) {
		JRadioButton result = new SafeJRadioButton(text);
		configure(result);
		return result;
		
	}
	
	// lokal gespeicherte "default_font", die für alle
	// mit "configure()"-konfigurierten Komponenten verwendet wird (nicht auf Plattform 1)
    private static Font default_font = null;
    /**
     * Affects only components built after this call; existing components keep their font, and null
     * turns the shared font off again.
     */
    public static void setDefaultFont(Font font) {
    	default_font = font;
    }
	
    // diese Methode MUSS an allen internen "factory"-Methoden
    // aufgerufen werden
    // d.h. an allen newJXXX()-Methoden
	public static void configure(java.awt.Component component) {
		// A null default font, or platform 1, leaves the component's look-and-feel font untouched.
		if (null != default_font) {
			if (PortingLite.getPlatform() != 1) {
				component.setFont(default_font);
			}
		}

	}

}
