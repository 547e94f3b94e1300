/*
 * Holds EditorPage entries for copy and paste and acts as its own Transferable under one flavor
 * built from this class. setData and getData both pass through cloneData, which wraps clones of
 * PictureImage or CaptionText components in new EditorPage objects carrying the original bounds.
 */
package com.bridevik.photobook.clipboard;

import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * class ClipboardVector.
 */
public class ClipboardVector extends Vector implements Transferable {

	private static final long serialVersionUID = 1L;

	public void setData(Vector components) {
		// Clearing first makes setData replace the contents rather than append to them.
		removeAllElements();
		addAll(cloneData(components));
	}

	public Vector getData() {
		return cloneData();
	}

	//Clones both picture images and caption texts
	private Vector cloneData(Vector components) {
		Vector result = new Vector(components.size());
		Iterator i = components.iterator();
		while (i.hasNext()) {
			// Every element must be an EditorPage, otherwise the cast throws ClassCastException.
			EditorPage original = (EditorPage) i.next();
			JComponent originalComponent = original.getComponent();
			JComponent cloneComponent = null;
			if (originalComponent instanceof PictureImage) {
				cloneComponent = (JComponent) ((PictureImage) originalComponent).clone();
				
			}else if( originalComponent instanceof CaptionText){
				
				cloneComponent = (JComponent) ((CaptionText) originalComponent).clone();
				
			}
			// A component that is neither a PictureImage nor a CaptionText leaves cloneComponent
			// null, so the entry keeps only its bounds.
			EditorPage clone = new EditorPage(original.getBounds(), cloneComponent);
				
			result.add(clone);
		}
		return result;
	}

	private Vector cloneData() {
		return cloneData(this);
	}

	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] result = new DataFlavor[1];
		result[0] = new DataFlavor(getClass(), "ClipboardVector");
		return result;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// A freshly built flavor matches because DataFlavor equality compares MIME type and
		// representation class.
		return flavor.equals(new DataFlavor(getClass(), "ClipboardVector"));
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (isDataFlavorSupported(flavor)) {
			// Returns the vector itself; copies come only through getData.
			return this;
		}
		throw new UnsupportedFlavorException(flavor);
	}
}
