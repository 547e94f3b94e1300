/*
 * A caption element on an editor page, built on the framework's BaseText, that acts as its own
 * data handler and drag target. A single click goes to one text-format handler shared through the
 * UIContext singleton. A double click on a selected page opens a text edit handler, which reports
 * back through the "EditorClosing" property change so the caption can clear editorVisible and
 * repaint the current editor view. The editable and locked flags come from the Caption at
 * construction and can be changed afterwards through setters.
 */
package com.bridevik.photobook.ui.impl;

import com.dordefen.shared.util.StyledText;
import com.bridevik.framework.uipanel.BaseText;
import com.bridevik.framework.uipanel.DataContainer;
import com.bridevik.framework.uipanel.DataHandler;
import com.bridevik.framework.uipanel.TextDataContainer;
import com.bridevik.framework.uipanel.TextDataHandler;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.PictureBorder;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.editor.handler.TextEditHandler;
import com.bridevik.photobook.editor.handler.TextFormatHandler;
import com.bridevik.photobook.menu.MenuFactory;
import com.bridevik.photobook.ui.common.DragTarget;
import com.bridevik.photobook.util.UIContext;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.Border;

/****************************************
 * Caption
 ****************************************/
public class CaptionText extends BaseText 
							implements PropertyChangeListener, TextDataHandler, DragTarget{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Read once, when the class loads; if UIManager holds no such key this is null, and
	 * isDefaultText then matches no text.
	 */
	public static final String DEFAULT_TEXT = UIManager.getString("DEFAULT_CAPTION_TEXT");
	private Border defaultBorder = BorderFactory.createEmptyBorder();
	
	/**
	 * Set to true when a text editor is opened by a double click, and back to false when that
	 * editor reports it is closing.
	 */
	private boolean editorVisible = false;
	
	private boolean isEditable = true;
	private boolean isLocked = false;
	
	public CaptionText() {
		super();
		this.setDataHandler(this);
	}
	

	public CaptionText(Caption caption){
		super(caption);
		this.setDataHandler(this);
		// The flags are copied once, so later changes to the Caption itself do not reach this
		// component.
		isEditable = caption.isEditable();
		isLocked = caption.isLocked();
	}
	
	public DragTarget getTarget() {
		return this;
	}
	
	
	public void accept(Object o, Point p) {
	}
	
	public void accept(Object o) {
		accept(o, null);
	}

	private void setPictureBorder(PictureBorder pictureBorder){
		
		setBorder(pictureBorder.getBorder());
		getParent().repaint();
		
	}

	@Override
	public boolean handleSingleClick(MouseEvent e) {
		
		// The handler is created only when UIContext has none, and is then reused by every
		// caption. It keeps the caption it was built with, which may be a different caption from
		// this one.
		TextFormatHandler handler = UIContext.getInstance().getTextFormatHandler();
		
		if (handler == null) {
			handler = new TextFormatHandler(this);
			UIContext.getInstance().registerTextFormatHandler(handler);
		}
		
		handler.handleEdit();
		
		return true;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Called for the "EditorClosing" event registered in handleDoubleClick.
		editorVisible = false;
		UIContext.getInstance().getCurrentEditorView().repaint();
		
	}
	@Override
	public DataContainer getAsDataContainer(){
		Caption result = new Caption();
		// The attached data must be a Caption, or the cast throws. The copy reads the Caption's
		// editable and locked values, not this component's fields, which may differ after
		// setEditable or setLocked.
		Caption container = (Caption)this.getData();
		
		result.setColor(container.getColor());
		result.setFont(container.getFont());
		result.setHeight(container.getHeight());
		result.setJust(container.getJust());
		result.setOutline(container.getOutline());
		result.setText(container.getText());
		result.setTransparency(container.getTransparency());
		result.setWidth(container.getWidth());
		result.setLayer(container.getLayer());
		result.setEditable(container.isEditable());
		result.setLocked(container.isLocked());

		return result;
	}

	@Override
	public Object clone(){
		try{ 
			// Shallow copy: the fields that hold references are shared with the original.
			CaptionText o = (CaptionText)super.clone();
			return o;
		}
		catch (Exception e) {
			throw new InternalError(e.toString());
		}
	}

	public boolean doEdit(){
		// Passing null is valid because handleSingleClick never reads the event.
		return handleSingleClick(null);
	}
	public boolean doDoubleClick(MouseEvent e) {
		return handleDoubleClick(e);
	}

	@Override
	public boolean handleDoubleClick(MouseEvent e) {
		
		// The parent must be an EditorPage, or the cast throws. On an unselected page nothing
		// opens, yet true is still returned.
		if(((EditorPage)(this.getParent())).isSelected()){
			
			TextEditHandler eHandler = new TextEditHandler(this);				
			// The listener must be registered before handleEdit runs so that the closing event
			// reaches propertyChange.
			eHandler.addPropertyChangeListener("EditorClosing", this);
			eHandler.handleEdit();
			editorVisible = true;
		
		}
		
		return true;
	}
	@Override
	public TextDataContainer getTextDataObject(StyledText text, int just) {
		return null;
	}
	
	@Override
	protected boolean isDefaultText(String text) {
		// The comparison ignores case, so "caption" and "CAPTION" both count as the default when
		// the resource text is "Caption". A null text throws.
		return text.equalsIgnoreCase(DEFAULT_TEXT);
	}
	
	@Override
	public JPopupMenu getPopupMenu() {
		return MenuFactory.getPopup(this);
	}
	
	@Override
	protected JPopupMenu getCommonPopupMenu() {
		return MenuFactory.getCommonPopup();
	}
	
	
	@Override
	protected DataContainer requestNewDataContainer() {
		// New data is a clone of the inherited container, so edits to it leave this caption's data
		// unchanged.
		return (DataContainer)fDataContainer.clone();
	}
	
	@Override
	protected DataHandler requestNewDataHandler() {
		// Copies use this same component as their handler rather than a new one.
		return this;
	}

	public boolean accepts(Object data) {
		
		return false;
	}

	public boolean isEditable() {
		return isEditable;
	}


	@Override
	public boolean canEdit() {
		return isEditable();
	}


	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}


	@Override
	public boolean isLocked() {
		return isLocked;
	}


	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}


	
}
