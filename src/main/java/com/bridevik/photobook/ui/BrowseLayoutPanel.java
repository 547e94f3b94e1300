/*
 * Lists page layouts for one orientation or book type, with a toolbar whose edit, edit copy,
 * delete and save buttons are driven by a LayoutBrowserController bound to the same list. The load
 * methods also reinstall the thumbnail renderer and select the first layout, while the reload
 * methods only refill the model. Each button's listener wraps the selected layout in a
 * PageLayoutEvent and passes it to the controller's action for that button.
 */
package com.bridevik.photobook.ui;

import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.layout.LayoutBrowserController;
import com.bridevik.photobook.editor.layout.LayoutEditorPage;
import com.bridevik.photobook.ui.common.Defaults;
import com.bridevik.photobook.ui.common.ThumbnailListCellRenderer;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.utils.porting.Porting;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class BrowseLayoutPanel extends BrowsePanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Remembered so reloadLayouts() can query again without being told the orientation.
	 */
	private int orientation = 0;

	private Dimension defaultDimension = new Dimension(72, 72);

	private LayoutBrowserController controller = null;

	private PageLayout lastSourceLayout = null;

	public BrowseLayoutPanel() {
		super();

		controller = new LayoutBrowserController();
		// The controller works on the same list the panel shows.
		controller.setList(dataList);

		configToolBar();
		setupDnD();
		getList().setSelectionBackground(Defaults.getDefaultElementBorderColor());
	}

	public void loadLayouts(BookType type) {
		orientation = type.getOrientation();

		setupView();

		listModel.clear();
		PageLayoutDAO pdao = new PageLayoutDAO();
		Vector layouts = pdao.retrieveLayouts(type);
		Iterator iter = layouts.iterator();
		while (iter.hasNext()) {
			listModel.addElement(iter.next());
		}
		// Selects the first layout after loading; the reload methods skip this and leave the
		// selection alone.
		getList().setSelectedIndex(0);
	}

	public void loadLayouts(int orientation) {
		this.orientation = orientation;

		setupView();

		listModel.clear();
		PageLayoutDAO pdao = new PageLayoutDAO();

		// Queries by orientation alone, while the BookType overload queries by type;
		// reloadLayouts() always uses this orientation query.
		Vector layouts = pdao.retrieveLayouts(orientation);
		Iterator iter = layouts.iterator();
		while (iter.hasNext()) {
			listModel.addElement(iter.next());
		}
		getList().setSelectedIndex(0);
	}

	public void reloadLayouts() {
		listModel.clear();
		PageLayoutDAO pdao = new PageLayoutDAO();
		Vector layouts = pdao.retrieveLayouts(orientation);
		Iterator iter = layouts.iterator();
		while (iter.hasNext()) {
			listModel.addElement(iter.next());
		}
	}

	public void reloadLayouts(BookType type) {
		orientation = type.getOrientation();
		listModel.clear();
		PageLayoutDAO pdao = new PageLayoutDAO();
		Vector layouts = pdao.retrieveLayouts(type);
		Iterator iter = layouts.iterator();
		while (iter.hasNext()) {
			listModel.addElement(iter.next());
		}
	}

	private void setupView() {
		ThumbnailListCellRenderer renderer = new ThumbnailListCellRenderer();
		// Thumbnails are sized from the 72-pixel default height scaled by SizeCalculator.
		Dimension dimension = SizeCalculator.getInstance().calcSizeByHeight(defaultDimension.height);
		renderer.setDimension(dimension);
		setRenderer(renderer);
	}

	private void configToolBar() {
		JButton edit = makeButton(controller.edit, "layout_edit.png", "layout_edit_dis.png", Messages
				.getString("LAYOUT_EDIT"));
		edit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PageLayout layout = (PageLayout) getList().getSelectedValue();
				PageLayoutEvent event = new PageLayoutEvent(new LayoutEditorPage(), layout);
				// setAction also registers the action as a click listener, so the action gets the
				// plain click event as well as this PageLayoutEvent.
				edit.getAction().actionPerformed(event);
			}

		});
		getToolBar().add(edit);

		JButton editCopy = makeButton(controller.editCopy, "layout_edit_copy.png", "layout_edit_copy_dis.png", Messages
				.getString("LAYOUT_EDIT_COPY"));
		editCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PageLayout layout = (PageLayout) getList().getSelectedValue();
				PageLayoutEvent event = new PageLayoutEvent(new LayoutEditorPage(), layout);
				editCopy.getAction().actionPerformed(event);
			}

		});
		getToolBar().add(editCopy);

		JButton delete = makeButton(controller.delete, "layout_delete.png", "layout_delete_dis.png", Messages
				.getString("LAYOUT_DELETE"));
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int idx = getList().getSelectedIndex();
				PageLayout layout = (PageLayout) getList().getSelectedValue();
				// The entry is removed from the panel's data before the delete action is invoked
				// with the layout.
				getData().remove(idx);

				PageLayoutEvent event = new PageLayoutEvent(new LayoutEditorPage(), layout);
				delete.getAction().actionPerformed(event);
			}

		});
		getToolBar().add(delete);

		// The save button has no extra listener, so its action gets only the plain click event.
		JButton save = makeButton(controller.save, "save.png", "save_dis.png", Messages.getString("LAYOUT_SAVE"));
		getToolBar().add(save);

		showToolBar();
	}

	private JButton makeButton(Action action, String iconName, String disabledIconName, String tooltip) {
		JButton button = new JButton();
		button.setAction(action);
		// Set after setAction so this file icon replaces any icon the action supplies.
		button.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), iconName).getAbsolutePath()));
		if (disabledIconName != null) {
			File disFile = new File(PhotoBookApp.getResourceDir(), disabledIconName);
			button.setDisabledIcon(new ImageIcon(disFile.getAbsolutePath()));
		}

		button.setMargin(new Insets(1, 2, 1, 2));
		// setAction copies the action's name onto the button, so the text is cleared to leave an
		// icon-only button.
		button.setText(""); //$NON-NLS-1$
		button.setToolTipText(tooltip);
		Porting.getPorting().setToolbarButtonsRollOver(button);
		return button;
	}

	@Override
	public void thisMouseClicked(MouseEvent e) {
		super.thisMouseClicked(e);

		Object obj = getList().getSelectedValue();
		if (obj != null) {
		    PageLayout layout = (PageLayout)obj;
			// Prints the name of the selected layout to standard output after the superclass has
			// handled the click.
			System.out.println(layout.getName());
		}
	}

	public LayoutBrowserController getController() {
		return controller;
	}

	public void setController(LayoutBrowserController controller) {
		this.controller = controller;
	}

	/**
	 * @return Returns the lastSourceLayout.
	 */
	public PageLayout getLastSourceLayout() {
		return lastSourceLayout;
	}

	/**
	 * @param lastSourceLayout
	 *            The lastSourceLayout to set.
	 */
	public void setLastSourceLayout(PageLayout lastSourceLayout) {
		// Only stored and returned here.
		this.lastSourceLayout = lastSourceLayout;
	}
}
