/*
 * Transferable plus a representation object; BaseClipboard.setContents copies Image or String
 * representations to the system clipboard.
 */
package com.bridevik.framework.utils;

import java.awt.datatransfer.Transferable;

public interface BrideVikTransferable extends Transferable {
	public Object GetClipBoardRepresentation();
}
