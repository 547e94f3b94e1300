/*
 * Applies one formatting change (font family, size, style, alignment or colour) to a group of
 * caption texts as an undoable command. actionPerformed accepts only a TextFormatEvent whose
 * source is a non-empty Vector of CaptionText. It takes the drawing panel from the first caption's
 * parent page, runs doIt and registers itself with the main window. doIt snapshots each caption's
 * font, colour and justification into savedCaptions before changing it, so undoIt can write those
 * values back. redoIt reruns doIt, which takes a fresh snapshot first.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.command.event.TextFormatEvent;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.util.UIContext;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CaptionFormatCommand
	extends SimpleCommand {
	
	private static final long serialVersionUID = 1L;
	
	private MainWindow window;
	private BaseDrawingPanel panel;
	private Vector<CaptionText> captions;
	private HashMap<CaptionText, Caption> savedCaptions;
	/**
	 * Kept so that a redo can reapply the same change; its concrete subclass decides which branch
	 * of doIt runs.
	 */
	TextFormatEvent event; 
	
	public CaptionFormatCommand(String theName){
		super(theName);
	}
	
	/**
	 * The copy shares the same Vector, map and event objects as theCommand, not copies of them.
	 */
	public CaptionFormatCommand(CaptionFormatCommand theCommand){
		super(theCommand);
		window = theCommand.window;
		panel = theCommand.panel;
		captions = theCommand.captions;
		savedCaptions = theCommand.savedCaptions;
		event = theCommand.event;
	}	

	public void actionPerformed(ActionEvent e){
		if(!(e instanceof TextFormatEvent)){
			return;
		}
		
		window = (MainWindow)UIContext.getInstance().getMainWindow();
		
		event = (TextFormatEvent)e;
		// A source that is not a Vector throws ClassCastException here.
		captions = (Vector)event.getSource();
		
		if(captions != null && !captions.isEmpty()){
			CaptionText c = (CaptionText)captions.elementAt(0);
			// Only the first caption's page supplies the panel, and every later repaint and undo
			// event goes to that one panel.
			panel = ((EditorPage)c.getParent()).getDrawingPanel();
		}
		else{
			// With no captions, nothing is formatted and the command is not registered with the
			// window.
			return;
		}
		
		doIt();
		
		window.registerCommand(this);		
	}
	
	public void doIt(){
		logStart();
		logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
		
		// The snapshot must be taken before the loop changes anything, or undo would restore the
		// new values.
		saveCaptions();
		
		for(Iterator i = captions.iterator(); i.hasNext();){
			CaptionText t = (CaptionText)i.next();
		
			//FontEvent
			if(event instanceof TextFormatEvent.FontEvent){
				// Only the family changes, because style and size come from each caption's current
				// font; for example, bold 12pt stays bold 12pt in the new family.
				Font f = new Font(((TextFormatEvent.FontEvent)event).getFontName(),
				        t.getData().getFont().getStyle(),
				        t.getData().getFont().getSize());
				t.getData().setFont(f);
			}
			//SizeEvent		
			else if(event instanceof TextFormatEvent.SizeEvent){
				// deriveFont(float) keeps family and style and sets the point size from the
				// event's value.
				Font f = t.getData().getFont().deriveFont(new Float(((TextFormatEvent.SizeEvent)event).getSize()).floatValue());
				t.getData().setFont(f);
			}
			//StyleEvent
			else if(event instanceof TextFormatEvent.StyleEvent){
				// deriveFont(int) replaces the style bits but keeps family and size.
				Font f = t.getData().getFont().deriveFont(((TextFormatEvent.StyleEvent)event).getStyle());
				t.getData().setFont(f);
			}
			//AlignEvent
			else if(event instanceof TextFormatEvent.AlignmentEvent){
				t.getData().setJust(((TextFormatEvent.AlignmentEvent)event).getAlignment());
			}
			//ColorEvent
			else if(event instanceof TextFormatEvent.ColorEvent){
				t.getData().setColor(((TextFormatEvent.ColorEvent)event).getColor());
			}
			else{
				// An unrecognised event subtype returns on the first caption, so nothing changes,
				// no repaint happens and logEnd is skipped, although the snapshot was already
				// taken.
				return;
			}
		}
		panel.repaint();
		logEnd();
	}
	
	public boolean canUndo(){
		return true;
	}
	
	public void undoIt(){
		logUndo();
		restoreCaptions();
		panel.repaint();
		panel.fireUndoEvent();	
	}
	
	public void redoIt(){
		logRedo();
		doIt();
		panel.fireUndoEvent();		
	}
	
	/**
	 * Releases all held state, so undoIt or redoIt called after this would dereference a null
	 * panel.
	 */
	public void commit(){
		super.commit();
		window = null;
		panel = null;
		captions = null;
		savedCaptions = null;
		event = null;
	}
	
	private void saveCaptions(){
		savedCaptions = new HashMap<CaptionText,Caption>();
		for(Iterator i = captions.iterator(); i.hasNext();){
			CaptionText t = (CaptionText)i.next();
			Caption c = new Caption();
			c.setFont(t.getData().getFont());
			c.setColor(t.getData().getColor());
			c.setJust(t.getData().getJust());
			savedCaptions.put(t, c);
		}
	}
	
	private void restoreCaptions(){
		// HashMap order is unspecified, which does not matter because each caption is restored
		// independently of the others.
		if(savedCaptions != null){
			Iterator i = savedCaptions.keySet().iterator();
			while(i.hasNext()){
				CaptionText t = (CaptionText)i.next();
				Caption c = (Caption)savedCaptions.get(t);
				t.setFont(c.getFont());
				t.setJust(c.getJust());
				t.setColor(c.getColor());
			}
		}
	}
	
    public SimpleCommand copy(){
        return new CaptionFormatCommand(this);
    }	
}
