package com.bridevik.photobook.command;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.command.event.TextEditEvent;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;

import javax.swing.JTextArea;

/**
 * Undoable change of a caption's text, driven by a TextEditEvent from the caption's editor.
 */
public class CaptionEditCommand
	extends SimpleCommand {

	private static final long serialVersionUID = 1L;

	/** Main window. */
	private MainWindow window;
	
	/** Target panel */
	private BaseDrawingPanel panel;
	
	/** Text field */
	private CaptionText caption;
	
	/** Text field saved model */
	private Caption savedCaption;
	
	/** Text field editor */
	private JTextArea editor;
	
	/** Text field text */
	private String text;
	
	
	public CaptionEditCommand (final String name) {
		super (name);
	}
	
	/**
	 * Copy constructor.
	 * @param command command to copy
	 */
	public CaptionEditCommand (final CaptionEditCommand command) {
		super(command);
		window = command.window;
		panel = command.panel;
		caption = command.caption;
		savedCaption = command.savedCaption;
		editor = command.editor;
		text = command.text;
	}

	
	@Override
	public void actionPerformed (final ActionEvent e) {
		// Other event types are ignored, since text, source and editor come only from a
		// TextEditEvent.
		if (!(e instanceof TextEditEvent))
			return;
		window = (MainWindow) UIContext.getInstance ().getMainWindow();
		text = ((TextEditEvent) e).getText ().trim ();
		caption = (CaptionText) ((TextEditEvent)e).getSource ();
		editor = ((TextEditEvent)e).getEditor ();
		
		// The caption's parent must be an EditorPage, or the cast throws ClassCastException.
		panel = ((EditorPage) caption.getParent ()).getDrawingPanel();
		doIt ();
		
		// Registered after doIt, so the history holds the state saved before the edit.
		window.registerCommand (this);
	}
	
	@Override
	public void doIt () {
		logStart ();
		logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());

		// storing previous caption text for undo
		saveCaption ();
		
		// storing text in caption's data
		caption.getData ().setText (text);
		panel.repaint ();
		
		logEnd ();
	}
	
	@Override
	public boolean canUndo () {
		return true;
	}
	
	@Override
	public void undoIt () {
		logUndo ();
		restoreCaption ();
		
		panel.repaint ();
		panel.fireUndoEvent ();
	}
	
	@Override
	public void redoIt () {
		logRedo ();

		doIt ();
		panel.fireUndoEvent ();
	}
	
	@Override
	public void commit () {
		super.commit ();
		window = null;
		panel = null;
		caption = null;
		savedCaption = null;
		editor = null;
		text = null;
	}
	
	
	/**
	 * Saves currently applied model to temporary storage.
	 * It saves the model to local variable
	 */
	private void saveCaption () {
		savedCaption = new Caption ();
		savedCaption.setText (caption.getData ().getText ());
	}
	
	/**
	 * Restores caption text from temporary storage back to actual caption
	 * and its editor.
	 */	
	private void restoreCaption () {
		// restoring caption
		if (savedCaption != null)
			caption.getData ().setText (savedCaption.getText ());
		
		// restoring it inside editor
		if (editor != null) {
			// Runs even when savedCaption is null, which would throw NullPointerException if undo
			// came before any doIt.
			editor.setText (savedCaption.getText ());
		}
	}

	/**
	 * Checks whatever text, which will be assigned to caption is valid,
	 * i.e. whatever it not consists only from spaces, etc.
	 * @return true if provided text is invalid, false else.
	 */
	private boolean isTextEmpty () {
		boolean result = false;
		
		// length check
		if (text.length () == 0)
			result = true;
		else {
			int letters = 0;
			
			// letter count check
			for (int i = 0; i < text.length (); i++) {
				Character c = text.charAt (i);
				if (Character.isLetterOrDigit (c.charValue ()))
					letters ++;
			}
			// Text with no letters or digits, such as "--" or "!?", counts as empty.
			if (letters == 0)
				result = true;
		}
		return result;
	}
	
	@Override
	public SimpleCommand copy() {
		// calling copy ctor
		return new CaptionEditCommand (this);
	}
	
}
