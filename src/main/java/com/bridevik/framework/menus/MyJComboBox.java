/*
 * Suppresses a combo box's action events while a flag is cleared, and supplies a UI delegate whose
 * popup list scrolls in both directions as needed. Callers pair disableActionEvents with
 * enableActionEvents around programmatic selection changes so that listeners see no event for
 * them.
 */
package com.bridevik.framework.menus;

import com.dordefen.shared.swing.safe.SafeJComboBox;

import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class MyJComboBox extends SafeJComboBox {
	boolean fFireActionEvents = true;
	
	public MyJComboBox() {
	}

	public MyJComboBox(Vector v) {
		super(v);
	}



	/**
	 * While the flag is false the event is dropped entirely; nothing is queued for later delivery.
	 */
	protected void fireActionEvent() {
		if (fFireActionEvents) {
			super.fireActionEvent();
		}
	}

	public void disableActionEvents() {
		fFireActionEvents = false;
	}
	public void enableActionEvents() {
		fFireActionEvents = true;
	}
	public class myComboUI extends BasicComboBoxUI {
		protected ComboPopup createPopup() {
			BasicComboPopup  popup = new BasicComboPopup(comboBox) {
				protected JScrollPane createScroller() {
					return new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				}
			};
			return popup;
		}
	}
}
