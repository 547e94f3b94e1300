package com.bridevik.swing.glassPanes;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

public abstract class GlassPaneManager {

	/**
	 * Display this glass pane in front of everything
	 * 
	 * @param frame
	 * @param component
	 */
	public final static void showGlassPane(Window frame, Component component) {
		// in no case do we want to override 'picture glass pane'
		if (!glassPaneVisibale(frame) || !highPriorityGlassPane(frame)) {
			if (frame instanceof JFrame) {
				((JFrame) frame).setGlassPane(component);
				((JFrame) frame).getGlassPane().setVisible(true);
			}
			else if (frame instanceof JDialog) {
				((JDialog) frame).setGlassPane(component);
				((JDialog) frame).getGlassPane().setVisible(true);
			}
		}
	}

	/**
	 * Hide this glass pane only if no other panes have higher priority
	 * 
	 * @param frame
	 * @param component
	 */
	public final static void hideGlassPane(Window frame, Component component) {
		if (!highPriorityGlassPane(frame) || highPriorityPane(component)) {
			hideGlassPane(frame);
		}
	}

	public final static void hideGlassPane(Window frame) {
		if (frame instanceof JFrame)
			((JFrame) frame).getGlassPane().setVisible(false);
		else if (frame instanceof JDialog)
			((JDialog) frame).getGlassPane().setVisible(false);
	}

	/**
	 * Returns false for windows that are neither JFrame nor JDialog.
	 */
	public final static boolean glassPaneVisibale(Window frame) {
		boolean reult = false;

		if (frame instanceof JFrame)
			reult = ((JFrame) frame).getGlassPane().isVisible();
		else if (frame instanceof JDialog)
			reult = ((JDialog) frame).getGlassPane().isVisible();

		return reult;

	}

	public final static boolean highPriorityPane(Component component) {
		return component instanceof PictureGlassPane;
	}

	/**
	 * 
	 * Does the 'owner' frame have a high priority help window currently
	 * active?
	 * 
	 * @param frame
	 * @return
	 */
	public final static boolean highPriorityGlassPane(Window frame) {
		boolean result = false;
		Component glasspane = null;

		if (frame instanceof JFrame) {
			glasspane = ((JFrame) frame).getGlassPane();
		}
		else if (frame instanceof JDialog) {
			glasspane = ((JDialog) frame).getGlassPane();

		}

		return glasspane != null && glasspane instanceof PictureGlassPane;
	}

}
