/*
 * Makes a picture that mirrors a ShadowItem master: it listens to the master and repaints whenever
 * any of its properties change. Painting goes to the master unless the master is null or a default
 * placeholder, inside an optional clip mask. Printing goes to the master only when shouldPrint is
 * set and a master exists. releaseMaster removes the listener that setMaster and the master
 * constructors add.
 */
package com.bridevik.photobook.ui.impl;

import com.bridevik.framework.uipanel.ShadowItem;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class ShadowImage extends PictureImage implements PropertyChangeListener {

	ShadowItem master;
	boolean shouldPrint = false;
	Rectangle clipNask = null;

	private ShadowImage(boolean shouldPrint) {

		this.shouldPrint = shouldPrint;
	}

	/**
	 * Ignores its argument and leaves master null, so this image paints as a plain picture and
	 * never prints.
	 */
	public ShadowImage(ShadowItem pictureImage) {

	}

	public ShadowImage(PictureDataContainer pdc) {

		super(pdc);
	}

	/**
	 * Registers as a listener so that changes to the master repaint this copy at once.
	 */
	public ShadowImage(ShadowItem pictureImage, boolean shouldPrint, Rectangle mask) {

		this(shouldPrint);
		master = pictureImage;
		master.addPropertyChangeListener(this); // this is to see if the image changes real fast
		clipNask = mask;
	}

	public ShadowImage(ShadowItem pictureImage, boolean shouldPrint) {

		this(pictureImage, shouldPrint, null);
	}

	public void setMaster(ShadowItem master) {

		this.master = master;
		this.master.addPropertyChangeListener(this);
	}

	public void releaseMaster() {

		if (master != null)
			this.master.removePropertyChangeListener(this);
	}

	public void setAsSeeThrough() {

		Border beleved = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.GRAY);
		Border border = BorderFactory.createCompoundBorder(beleved, beleved);
		setBorder(border);// now the shadows look a bit indented
	}

	public void setShouldPrint(boolean shouldPrint) {

		this.shouldPrint = shouldPrint;
	}

	public void propertyChange(PropertyChangeEvent evt) {

		notifyChange();
		repaint();
	}

	private boolean isPrinting() {

		return this.shouldPrint;
	}

	/**
	 * The mask narrows the clip only for this call; the caller's clip is restored afterwards.
	 */
	public void paintComponent(Graphics g) {

		Shape clip = g.getClip();
		if (clipNask != null) {
			g.clipRect(clipNask.x, clipNask.y, clipNask.width, clipNask.height);
		}

		if (master == null || master.isDefaultPlaceHolder()) {
			super.paintComponent(g);
		} else {
			master.paintComponent(g);
		}

		g.setClip(clip);
	}

	@Override
	public void printComponent(Graphics g) {

		if (isPrinting() && master != null) {
			master.printComponent(g);
		}
	}
}
