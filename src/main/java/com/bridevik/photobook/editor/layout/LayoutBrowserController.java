package com.bridevik.photobook.editor.layout;

import com.bridevik.photobook.command.action.LayoutDelete;
import com.bridevik.photobook.command.action.LayoutEdit;
import com.bridevik.photobook.command.action.LayoutEditCopy;
import com.bridevik.photobook.command.action.LayoutSave;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.ui.mode.ModeController;
import com.bridevik.photobook.util.UIContext;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * a utility class to manipulate the layout browser
 */
public class LayoutBrowserController implements ListSelectionListener {
	/**
	 * Held only after setList; valueChanged dereferences it, so setList must run before any
	 * selection event reaches this listener.
	 */
	private JList list;

	public final Action edit;
	public final Action editCopy;
	public final Action delete;
	public final Action save;

	/**
	 * constructor
	 */
	public LayoutBrowserController() {
		super();

		list = null;
		edit = new LayoutEdit();
		editCopy = new LayoutEditCopy();
		delete = new LayoutDelete();
		save = new LayoutSave();

		// All actions start disabled until a selection or a loaded layout enables them.
		edit.setEnabled(false);
		editCopy.setEnabled(false);
		delete.setEnabled(false);
		save.setEnabled(false);
	}

	/**
	 * {@link ListSelectionListener}. called when list selection changes to
	 * enable/disable buttons/menu items (ignored while in layout editor mode)
	 */
	public void valueChanged(ListSelectionEvent e) {
		// While the layout editor mode is active the editor drives the button state through
		// updateStatusFromEditor, so list changes are ignored here.
		if (!ModeController.getInstance().getCurrentMode().getID().equals("com.bridevik.photobook.ui.mode.LayoutEditorMode")) {
			// Skip intermediate events during a drag or programmatic adjustment; only the final
			// selection updates the buttons.
			if (list.getValueIsAdjusting())
				return;

			PageLayout layout = (PageLayout) getList().getSelectedValue();
			updateStatusFromList(layout);
		}
	}

	/**
	 * updates status of buttons based on the state of the editor
	 *
	 * @param layout PageLayout current layout
	 */
	public void updateStatusFromEditor(PageLayout layout) {
		if (layout == null) {
			edit.setEnabled(false);
			editCopy.setEnabled(false);
			delete.setEnabled(false);
			save.setEnabled(false);
		} else {
			// Edit stays off because the layout is already open in the editor.
			edit.setEnabled(false);
			editCopy.setEnabled(true);
			// Delete needs a name; a template copy loaded from the browser has its name cleared,
			// so it cannot be deleted until saved.
			delete.setEnabled(layout.getName() != null);
			save.setEnabled(true);
		}
	}

	/**
	 * updates status of buttons based on list selection
	 */
	public void updateStatus() {
		updateStatusFromList((PageLayout) UIContext.getInstance().getLayoutsPanel().getList().getSelectedValue());
	}

	/**
	 * updates status of buttons based on list selection
	 *
	 * @param layout PageLayout layout
	 */
	private void updateStatusFromList(PageLayout layout) {
		// The save action is not touched here; only the editor path changes it.
		if (layout == null) {
			edit.setEnabled(false);
			editCopy.setEnabled(false);
			delete.setEnabled(false);
		} else {
			// Layouts of type 1 can only be copied, never edited or deleted in place.
			edit.setEnabled(layout.getType() != PageLayout.TYPE_SYSTEM);
			editCopy.setEnabled(true);
			delete.setEnabled(layout.getType() != PageLayout.TYPE_SYSTEM);
		}
	}

	/**
	 * @return JList list associated with this controller
	 */
	public JList getList() {
		return list;
	}

	/**
	 * set the list associated with this controller
	 *
	 * @param list JList list
	 */
	public void setList(JList list) {
		this.list = list;
		// Calling this twice registers the listener twice, and each selection change is then
		// handled twice.
		list.addListSelectionListener(this);
	}

}
