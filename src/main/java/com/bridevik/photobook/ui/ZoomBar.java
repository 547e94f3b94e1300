/*
 * Holds a zoom slider and two buttons that drive the editors panel found through UIContext. Moving
 * the slider by hand zooms the editors to the released value through zoomEditors. setZoom,
 * fitToView and fitToActualSize move the slider through setSlider, so that move does not start a
 * second zoom. When UIContext has no editors panel, a slider zoom does nothing beyond moving the
 * slider.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.safe.SafeJToolBar;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.util.UIContext;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Zooms the editors panel: a slider in percent of the fitted size (100 fits the view), a button
 * that fits the page to the view and one that shows it at its actual size.
 */
public class ZoomBar extends SafeJToolBar implements ChangeListener {

	private static final long serialVersionUID = 1L;
	public static final int FIT = 100;
	public static final int MAX = 400;

	/**
	 * The range runs from FIT to MAX and the slider starts at FIT, so the slider cannot go below
	 * the fitted size.
	 */
	private JSlider slider = new JSlider(FIT, MAX, FIT);
	private JButton fit = new JButton(Messages.getString("ZOOM_FIT"));
	private JButton actual = new JButton(Messages.getString("ZOOM_ACTUAL"));
	/**
	 * True only while setSlider is changing the value, so stateChanged can tell a programmatic
	 * move from a user move.
	 */
	private boolean adjusting = false;

	public ZoomBar() {
		setOpaque(false);
		setFloatable(false);
		setBorder(null);
		setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 0));

		slider.setOpaque(false);
		slider.setPreferredSize(new Dimension(120, 24));
		slider.setToolTipText(Messages.getString("ZOOM"));
		slider.addChangeListener(this);

		fit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fitToView();
			}
		});
		actual.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fitToActualSize();
			}
		});
		add(fit);
		add(actual);
		add(slider);
	}

	public int getZoom() {
		return slider.getValue();
	}

	/**
	 * Sets the slider quietly and then zooms explicitly, so the editors zoom exactly once.
	 */
	public void setZoom(int zoom) {
		setSlider(zoom);
		zoomEditors(zoom);
	}

	public void fitToView() {
		setSlider(FIT);
		UIContext.getInstance().getEditorsPanel().fitToView();
	}

	public void fitToActualSize() {
		// Both buttons reset the slider to FIT without going through zoomEditors; the editors
		// panel sizes the page itself.
		setSlider(FIT);
		UIContext.getInstance().getEditorsPanel().fitToActualSize();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		slider.setEnabled(enabled);
		fit.setEnabled(enabled);
		actual.setEnabled(enabled);
	}

	public void stateChanged(ChangeEvent e) {
		// Ignores changes made by setSlider and the values passed during a drag. A drag ends with
		// a change event that is no longer adjusting, so only the released value zooms.
		if (!adjusting && !slider.getValueIsAdjusting())
			zoomEditors(slider.getValue());
	}

	private void setSlider(int zoom) {
		adjusting = true;
		slider.setValue(zoom);
		adjusting = false;
	}

	private void zoomEditors(int zoom) {
		EditorsPanel panel = UIContext.getInstance().getEditorsPanel();
		// Converts the percent to a scale factor: 250 gives 2.5, and FIT (100) gives 1.0.
		if (panel != null)
			panel.zoom(zoom / 100.0);
	}
}
