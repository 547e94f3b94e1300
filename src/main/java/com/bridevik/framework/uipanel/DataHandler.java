/*
 * Supplies an item's popup menu; BaseText returns null without a handler.
 */
package com.bridevik.framework.uipanel;

import javax.swing.JPopupMenu;

public interface DataHandler {
	JPopupMenu getPopupMenu();
}
