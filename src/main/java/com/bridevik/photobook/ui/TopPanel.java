/*
 * Lays out the top area in a BorderLayout. A fixed-height north strip holds the tool bar on the
 * left and a right-aligned bar holder on the right. The browser can be shown in the center and an
 * optional monitor panel in the south. Sizes come from SizeCalculator under the "TopPanel" and
 * "Toolbar" keys. The zoom bar starts disabled and is registered with UIContext once, while a new
 * navigation bar is built and registered on each activateBookNavigationBar call. Every add or
 * remove is followed by revalidate and repaint so the change shows at once.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Top of the main window: the book tool bar with the page navigation and zoom bars beside it,
 * the page strip of the open book under them, and the validation monitor at the bottom.
 */
public class TopPanel extends SafeJPanel {

	private static final long serialVersionUID = 1L;
	private BookToolBar toolBar = new BookToolBar();
	private BrowseBookPanel browseBookPanel = new BrowseBookPanel();
	private BookNavigationBar navigationBar = null;
	private ZoomBar zoomBar = new ZoomBar();
	private JPanel bars = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
	private JPanel monitor = null;

	public TopPanel(MainWindow pParentFrame) {
		Dimension d = SizeCalculator.getInstance().getComponentSize("TopPanel");
		Insets insets = pParentFrame.getInsets();
		// The frame's left and right insets are taken off the configured width so the panel fits
		// inside the frame border. For example, a width of 1024 with 8-pixel insets on each side
		// gives 1008.
		setSize(new Dimension(d.width - (insets.left + insets.right), d.height));
		setOpaque(false);
		setLayout(new BorderLayout());

		toolBar.init();
		JPanel north = new JPanel(new BorderLayout());
		north.setOpaque(false);
		north.setPreferredSize(SizeCalculator.getInstance().getComponentSize("Toolbar"));
		north.add(toolBar, BorderLayout.WEST);
		bars.setOpaque(false);
		zoomBar.setEnabled(false);
		bars.add(zoomBar);
		north.add(bars, BorderLayout.EAST);
		add(north, BorderLayout.NORTH);

		// Makes this zoom bar reachable through UIContext.
		UIContext.getInstance().registerZoomBar(zoomBar);
	}

	public BrowseBookPanel getBrowseBookPanel() {
		return browseBookPanel;
	}

	/**
	 * Adding to CENTER replaces whatever held that BorderLayout slot, and re-adding a component
	 * already in this panel moves it rather than duplicating it.
	 */
	public void displayBookBrowser() {
		add(browseBookPanel, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	public void hideBookBrowser() {
		remove(browseBookPanel);
		revalidate();
		repaint();
	}

	public void resetBrowser() {
		// Resetting only hides the browser; the browser's own contents are left as they are.
		hideBookBrowser();
	}

	public void activateBookNavigationBar(JList list) {
		// Any previous navigation bar is cleaned up and removed first, so the bar holder has at
		// most one.
		deactivateBookNavigationBar();
		navigationBar = new BookNavigationBar();
		navigationBar.init(list);
		UIContext.getInstance().registerBookNavigationBar(navigationBar);
		// Index 0 places the navigation bar to the left of the zoom bar in the right-aligned flow.
		bars.add(navigationBar, 0);
		bars.revalidate();
		bars.repaint();
	}

	public void deactivateBookNavigationBar() {
		// Does nothing when no navigation bar is active, which lets activateBookNavigationBar call
		// it every time.
		if (navigationBar != null) {
			navigationBar.cleanup();
			bars.remove(navigationBar);
			bars.revalidate();
			bars.repaint();
			navigationBar = null;
		}
	}

	public void activateZoomBar() {
		zoomBar.setEnabled(true);
	}

	public void deactivateZoomBar() {
		zoomBar.setEnabled(false);
	}

	public void activateMonitorView(JPanel display) {
		// Any earlier monitor is removed first, so the SOUTH slot holds only the given panel.
		deactivateMonitorView();
		monitor = display;
		add(monitor, BorderLayout.SOUTH);
		revalidate();
		repaint();
	}

	public void deactivateMonitorView() {
		if (monitor != null) {
			remove(monitor);
			monitor = null;
			revalidate();
			repaint();
		}
	}

	/**
	 * All three size hints come from SizeCalculator, so this panel's size follows the configured
	 * values rather than its contents.
	 */
	public Dimension getMinimumSize() {
		return SizeCalculator.getInstance().getMinComponentSize("TopPanel");
	}

	public Dimension getPreferredSize() {
		return SizeCalculator.getInstance().getComponentSize("TopPanel");
	}

	public Dimension getMaximumSize() {
		return SizeCalculator.getInstance().getMaxComponentSize("TopPanel");
	}
}
