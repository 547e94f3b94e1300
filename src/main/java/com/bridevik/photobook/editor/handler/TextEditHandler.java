/*
 * Edits a caption's text in place through a bordered JTextArea laid on the layered pane above the
 * caption. setupComponents sizes and positions the panel and disables undo. syncEditor loads the
 * caption's text and font, selects all of it and takes focus. syncBackEditor sends changed text
 * through the caption edit command. deactivateEditors removes the panel, re-enables undo and
 * releases the glass pane.
 */
package com.bridevik.photobook.editor.handler;

import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.command.CaptionEditCommand;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.event.TextEditEvent;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.util.UIContext;

import java.awt.Color;
import java.awt.Point;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 
 * Responsible for in - line editing in place
 * text. Will put a temporary JTextArea on the
 * layered pane on top of a text component
 * 
 *
 */
public class TextEditHandler extends EditHandler
	implements
		DocumentListener
{

	/**
	 * The editor shows text in this fixed colour rather than in the caption's own colour.
	 */
	private Color editorColor = Color.BLACK;
	private final CaptionText caption;
	SafeJPanel editorPanel = new SafeJPanel();
	JTextArea  editor = new JTextArea();

	public TextEditHandler(CaptionText cap) {
		super(cap);
		this.caption = cap;

	}

	protected GlassListener getGlassListener() {
		return new GlassListener(caption, this);
	}

	protected void setupComponents() {
		
		layers = UIContext.getInstance().getLayeredPane();
		
		editorPanel.setOpaque(true);
		editorPanel.setVisible(true);
		editorPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		editorPanel.setSize(caption.getSize() );
		
		Point loc = new Point(caption.getLocation());
		// Shifts the panel 3 pixels up and left of the caption, so a caption at (50,20) places the
		// panel at (47,17) before conversion.
		loc.translate(-3, -3);
		
		editor.setBounds(caption.getBounds());
		editor.setOpaque(false);
		editor.setLineWrap(true);
		editor.setWrapStyleWord(true);
		editorPanel.add(editor);
		
		EditorPage container = (EditorPage) ((EditorPage)caption.getParent()).getDrawingPanel();
		
		// convert to proper location.
		Point p = ((BaseDrawingPanel)caption.getParent()).localToGlobal(loc);
		// localToGlobal maps from the caption's parent coordinates, and convertPoint then maps
		// from the page's drawing panel to the layered pane.
		p = SwingUtilities.convertPoint(container, p, layers);
		
		editorPanel.setLocation(p);
		layers.add(editorPanel, JLayeredPane.PALETTE_LAYER);
		// Undo stays disabled until deactivateEditors re-enables it, so typing cannot be undone
		// mid-edit.
		CommandContext.getInstance().disableUndo();
	}

	protected void syncEditor() {
		editor.setText(caption.getData().getText());
		editor.setFont(caption.getData().getFont());
		editor.setForeground(editorColor);
		editor.selectAll();
		editor.requestFocus();
		// Registers the listener on each call; deactivateEditors removes one registration.
		editor.getDocument().addDocumentListener(this);
	}

	protected void syncCommandPanel() {
		// do nothing
	}

	protected void deactivateEditors() {
		editorPanel.setVisible(false);
		editor.getDocument().removeDocumentListener(this);
		// Removing the panel lets a later setupComponents add the same panel again.
		layers.remove(editorPanel);
		CommandContext.getInstance().enableUndo();
		deactivateGlassPane();
	}

	protected void syncBackEditor() {
		String str = editor.getText();
		// Only text that differs from the caption's text leads to a command; unchanged or null
		// text is dropped.
		handleTextEdit(str);
	}

	public void propertyChange(PropertyChangeEvent e) {
		// do nothing
	}

	public void insertUpdate(DocumentEvent e) {
		// not doing anything:
	}

	public void removeUpdate(DocumentEvent e) {
		// not doing anything:
	}

	public void changedUpdate(DocumentEvent e) {
		// not doing anything:
	}

	private String getEditText() {
		String str = null;
		str = editor.getText();

		return str;
	}

	/**
	 * Applies the edited text to the caption through the caption edit command.
	 * @param str
	 */
	private void handleTextEdit(String str) {

		// If text has changed
		if (str != null && !str.equals(caption.getData().getText())) {

			// create the event
			TextEditEvent e = new TextEditEvent(caption, editor, str);
			CaptionEditCommand c = CommandContext.getInstance()
					.getCaptionEditCommand();
			// The shared caption edit command applies the new text from an event that carries the
			// caption, the editor and the string.
			c.actionPerformed(e);
			EditorPage container = (EditorPage) ((EditorPage)caption.getParent()).getDrawingPanel();
			// The page's drawing panel is told to revalidate only after an actual change.
			container.fireValidationEvent();
		}
	}

}
