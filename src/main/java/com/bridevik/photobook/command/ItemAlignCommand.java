/*
 * Aligns the items selected on the current editor page by building an AlignCommand from the main
 * window, the page, the selection and the stored alignment code, and running it only when the
 * selection is non-empty. Undo and redo forward to that same delegate, so they depend on doIt
 * having run first. Commit drops the window, page and delegate references.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.uipanel.commands.AlignCommand;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class ItemAlignCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;
	
	/**
	 * These alignment codes are handed unchanged to AlignCommand. The field stays 0, which matches
	 * none of them, until setAlignment is called.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int VERTICAL_CENTER = 3;
	public static final int TOP = 4;
	public static final int BOTTOM = 5;
	public static final int HORIZONTAL_CENTER = 6;
	
	private int alignment;
	private MainWindow window;
	private EditorPage panel;
	private Vector components;
	private BaseCommand delegate;
	
	public ItemAlignCommand(String label) {
		super(label);
	}
	
	public ItemAlignCommand(ItemAlignCommand command) {
		super(command);
		alignment = command.alignment;
		window = command.window;
		panel = command.panel;
		delegate = command.delegate;
	}
	
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}
	
	public void actionPerformed(ActionEvent e) {
		doIt();
	}
	
	public void doIt() {
		window = (MainWindow) UIContext.getInstance().getMainWindow();
		panel = UIContext.getInstance().getPageContainer().getCurrentPage();
		components = panel.getSelectedItems();
		// The delegate is built before the emptiness check, so each call replaces it even when
		// nothing gets aligned.
		delegate = new AlignCommand(window, panel, components, alignment);
		if ((components != null) & (!components.isEmpty())) {
			logStart();
			logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
			delegate.doIt();
			logEnd();
		}
	}
	
	public boolean canUndo() {
		return true;
	}
	
	public void undoIt() {
		delegate.undoIt();
	}
	
	public void redoIt() {
		delegate.redoIt();
	}
	
	public void commit() {
		super.commit();
		window = null;
		panel = null;
		delegate = null;
	}
	
	public SimpleCommand copy() {
		return new ItemAlignCommand(this);
	}
	
}
