/*
 * Applies a page background or background overlay delivered by a PageSetBackgroundEvent,
 * optionally across the page's spread partner, and makes the change undoable. actionPerformed
 * reads the target page, the spread and overlay flags and the background from the event. doIt then
 * applies the background and registers the command with the main window. setBackground fills two
 * parallel vectors in the same order: the affected pages and their previous background and overlay
 * pairs. undoIt walks both vectors together to restore each page, and the book images panel is
 * refreshed after both apply and undo.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.command.event.PageSetBackgroundEvent;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;

public class PageAddBackgroundCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;
	private boolean isSpread;
	private boolean isOverlay;
	/**
	 * Records whether the target page was in a spread before this command ran. Undo sets every
	 * affected page back to this value.
	 */
	private boolean wasSpread;
	private MainWindow window;
	private BookEditor bookEditor;
	private EditorPage panel;
	private Vector<EditorPage> panels;
	private PageBackground background;
	private Vector<BackgroundOverlayPair> savedBackgrounds;
	
	/**
	 * Holds the previous background and overlay of one page. Either may be null when the page had
	 * none.
	 */
	private class BackgroundOverlayPair {
		PictureImage background = null;
		PictureImage overlay = null;
		
		BackgroundOverlayPair(PictureImage background, PictureImage overlay) {
			this.background = background;
			this.overlay = overlay;
		}
		
	}
	
	public PageAddBackgroundCommand(String label) {
		super(label);
	}
	
	public PageAddBackgroundCommand(PageAddBackgroundCommand command) {
		super(command);
		isSpread = command.isSpread;
		wasSpread = command.wasSpread;
		isOverlay = command.isOverlay;
		window = command.window;
		bookEditor = command.bookEditor;
		panel = command.panel;
		panels = command.panels;
		background = command.background;
		savedBackgrounds = command.savedBackgrounds;
		// Copies carry over the display name, which actionPerformed picks from the overlay flag.
		putValue(Action.NAME, command.getValue(Action.NAME));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		logStart();
		window = (MainWindow) UIContext.getInstance().getMainWindow();
		bookEditor = UIContext.getInstance().getBookEditor();
		PageSetBackgroundEvent event = (PageSetBackgroundEvent) e;
		panel = (EditorPage) event.getSource();
		isSpread = event.isSpread();
		isOverlay = event.isOverlay();
		if (isOverlay) {
			putValue(Action.NAME, Messages.getString("COMMAND_NAME_BACKGROUND_OVERLAY_ADD"));
		} else {
			putValue(Action.NAME, Messages.getString("COMMAND_NAME_BACKGROUND_ADD"));
		}
		// This is read before setBackground changes the spread state, so it holds the page's state
		// from before the command.
		wasSpread = panel.isSpread();
		background = event.getBackground();
		background.setIsOverlay(isOverlay);
		doIt();
		logEnd();
	}
	
	@Override
	public void doIt() {
		if (background != null) {
			setBackground();
			window.registerCommand(this);
		}
	}
	
	private void setBackground() {
		Cursor defaultCursor = window.getCursor();
		window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		panels = new Vector<EditorPage>();
		savedBackgrounds = new Vector<BackgroundOverlayPair>();
		// The old screen image, if any, is passed to ImagEffect.registerImageEffect together with
		// the new background image.
		BufferedImage baseImage = null;
		if (panel.getBackgroundImage() != null) {
			baseImage = panel.getBackgroundImage().getScreenImage();
		}
		// Index 0 of both vectors is always the target page.
		savedBackgrounds.add(0, new BackgroundOverlayPair(panel.getPictureBackground(), panel.getOverlayImage())); 
		logPageInfo(panel.getPage().getNumber());
		panel.setSpread(isSpread);
		panel.setPictureBackground(background);
		ImagEffect.registerImageEffect(panel.getBackgroundImage(), baseImage);
		panels.add(0, panel);
		// When not spread, the spread is broken. If the page had been in one, its former partner
		// is recorded so undo can restore its spread flag and background pair. The partner's
		// background is not changed here.
		if (!isSpread) {
			bookEditor.breakSpread(panel);
			if (wasSpread) {
				EditorPage secondPanel = bookEditor.getSpreadMember(panel);
				panels.add(1, secondPanel);
				savedBackgrounds.add(1, new BackgroundOverlayPair(secondPanel.getPictureBackground(), secondPanel.getOverlayImage())); 
			}
		} else {
			// When spread, the partner's old pair and screen image are saved before it receives
			// the same background, so index 1 of both vectors is the partner.
			EditorPage secondPanel = bookEditor.getSpreadMember(panel);
			savedBackgrounds.add(1, new BackgroundOverlayPair(secondPanel.getPictureBackground(), secondPanel.getOverlayImage())); 
			baseImage = null;
			if (secondPanel.getBackgroundImage() != null) {
				baseImage = secondPanel.getBackgroundImage().getScreenImage();
			}
			bookEditor.makeSpread(panel);
			logPageInfo(secondPanel.getPage().getNumber());
			secondPanel.setPictureBackground(background);
			ImagEffect.registerImageEffect(secondPanel.getBackgroundImage(), baseImage);
			panels.add(1, secondPanel);
		}
		window.setCursor(defaultCursor);
		UIContext.getInstance().getBookImagesPanel().addActiveList(UIContext.getInstance().getBookEditor().getBookPictures(true));
	}
	
	@Override
	public boolean canUndo() {
		return true;
	}
	
	@Override
	public void undoIt() {
		logUndo();
		Cursor defaultCursor = window.getCursor();
		window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Iterator<BackgroundOverlayPair> backgrounds = savedBackgrounds.iterator();
		for (EditorPage p: panels) {
			logPageInfo(p.getPage().getNumber());
			p.setSpread(wasSpread);
			BackgroundOverlayPair pair = backgrounds.next();
			// For a plain background, the saved one is restored, or the page's background is
			// removed when none was saved. An overlay command leaves the base background alone.
			// The saved overlay is then put back through setPictureBackground, or the overlay is
			// removed when the page had none.
			if (pair.background != null && !isOverlay) {
				p.setPictureBackground(pair.background);
			} else if (!isOverlay) {
				p.removePictureBackground(false);
			}
			if (pair.overlay != null) {
				p.setPictureBackground(pair.overlay);
			} else {
				p.removeBackgroundOverlay(false);
			}
		}
		panel.fireUndoEvent();
		window.setCursor(defaultCursor);
		UIContext.getInstance().getBookImagesPanel().addActiveList(UIContext.getInstance().getBookEditor().getBookPictures(true));
	}
	
	@Override
	public void redoIt() {
		logRedo();
		// Redo rebuilds both vectors from the pages' current state before applying the background
		// again.
		setBackground();
		panel.fireUndoEvent();
	}
	
	@Override
	public void commit() {
		super.commit();
		window = null;
		bookEditor = null;
		panel = null;
		panels = null;
		background = null;
		savedBackgrounds = null;
	}
	
	public SimpleCommand copy() {
		return new PageAddBackgroundCommand(this);
	}
	
}
