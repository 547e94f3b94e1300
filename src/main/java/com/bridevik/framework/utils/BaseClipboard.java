package com.bridevik.framework.utils;

import com.dordefen.shared.util.Debug;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * 	This class follows the general cliboard API.
 * Contrary to other clipboard implementation, this class does not delay the rendering of the data.
 * as soon as the setContents is called, the associated data is available.
 * This class will return the clipboard object if parameter is not recognized.
 * This class  also provides functions allowing access to data in the clipboard in different types
 * than those uploaded for display therefore updating of all components of the clipboard.
 * This class does its best to synchronize with the system clipboard but CAN NOT provide
 * broadcast to all listeners if changes occur.
 * 
 *
 */

abstract public class BaseClipboard extends Clipboard {
	
	/**
	 * Passed as the owner to super.setContents on every setContents call.
	 */
	private ClipboardOwner fOwner;
	/**
	 * Set by setContents and cleared only by emptyClipboard. While it is set, hasContent answers
	 * true without asking the system clipboard.
	 */
	protected boolean fClipboardFull = false;
	/**
	 * The Transferable that setContents last placed on the system clipboard. getContents compares
	 * against it to tell whether the system clipboard still holds this clipboard's own data.
	 */
	protected Object fSelectionObject = null;
	
	public BaseClipboard(ClipboardOwner itsOwner, String name) {
		super( name );
		fOwner = itsOwner;
	}

	/**
	 * 	This method allows the class to return the other representations available
	 * of the data in the clipboard.
	 * Implementation is dependant on the implementation of the Class implementing this class.
	 * @param theText
	 * @return
	 */
	abstract protected Transferable buildText(String theText);
	abstract protected Transferable buildImage(Image theImage);
	
	/**
	 *  This method will return the data assoiated with the DataFlavor.stringFlavor if available
	 * else if return it as a Transferable object.
	 * This class gives priority to the data in the system clipboard to suport cross applicaion transfers.
	 *  
	 */
	synchronized public Transferable getContents(Object requestor) {
		Transferable t = null;
		try {
			// The system clipboard is read first so that data copied by other applications wins
			// over the internal contents.
			t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			if (t != null) {
				if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					String text = (String)t.getTransferData(DataFlavor.stringFlavor);
					try
					{
						// Matching text means the system clipboard still holds what this class
						// exported, so the richer internal contents are returned instead.
						if (fSelectionObject != null &&
								( text.equals(((Transferable)fSelectionObject).getTransferData(DataFlavor.stringFlavor)))) {
							return super.getContents(requestor);
						}
						return buildText(text);
					}
					catch(UnsupportedFlavorException ufe)
					{
						// The stored selection lacks this flavor, for example an image while the
						// system now holds text, so the text is treated as foreign.
						Debug.debug(ufe);
						return buildText(text);
					}
				}
				else if (t.isDataFlavorSupported(DataFlavor.imageFlavor)) {
					Image im = (Image)t.getTransferData(DataFlavor.imageFlavor);
					try
					{
						if (fSelectionObject != null && im.equals( ((Transferable)fSelectionObject).getTransferData(DataFlavor.imageFlavor))) {
							return super.getContents(requestor);
						}
						return buildImage(im);
					}
					catch(UnsupportedFlavorException ufe)
					{
						Debug.debug(ufe);
						return buildImage(im);
					}					
				}
				else if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					// File lists are returned as they are, without wrapping.
					return t;
				}
			}
		} catch (Throwable e) {
			// Any failure while reading the system clipboard falls back to the internal contents.
			Debug.debug(e);
		}
		
		/**
		 * in the case where the clipboard is emtpy or we cannot identify any of the
		 * flavors we return what is in the clipboard averhead (probably empty and do nothing
		 */
		return super.getContents(requestor);
	}

	protected abstract BrideVikTransferable getSetContentsObject(Transferable contents);
	
	public void setContents( Transferable contents )
	{
		// The internal contents are set before the export, so they stay available inside the
		// application even if the export below fails.
		super.setContents(contents, fOwner);
		
		/// Managing the clipboard for non-java applications (Windows typically)
		fSelectionObject = null;
		try {
			BrideVikTransferable theObject = getSetContentsObject(contents);
			if (theObject != null) {
				Object obj = theObject.GetClipBoardRepresentation();
				Transferable sel = null;
				// Only Image and String representations are exported. Anything else leaves the
				// system clipboard unchanged.
				if (obj instanceof Image) {
					sel = new ImageSelection((Image)obj);
				}
				else if (obj instanceof String) {
					sel = new StringSelection(((String)obj));
				}
				if (sel != null) {
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, null);
					fSelectionObject = sel;
				}
			}
		} catch (Throwable e) {
			Debug.debug(e);
		}	
		// Marked full even when the export failed.
		markAsFull();
	}

	public void emptyClipboard() {fClipboardFull = false;}
	
	protected void markAsFull() { fClipboardFull = true;}

	public boolean hasContent()
	{
		boolean result;
		if ( fClipboardFull )
			result = true;
		else
		{
			Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			result = t != null &&	( 
						( t.isDataFlavorSupported(DataFlavor.stringFlavor) ) || 
						( t.isDataFlavorSupported(DataFlavor.imageFlavor) ) || 
						( t.isDataFlavorSupported(DataFlavor.javaFileListFlavor) )
					);
		}
		return result;
	}

	/**
	 * @return Returns the fOwner.
	 */
	public ClipboardOwner getFOwner() {
		return fOwner;
	}
}
