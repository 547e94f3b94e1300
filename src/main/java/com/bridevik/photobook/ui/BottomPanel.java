/*
 * Lays out the bottom of the main window: a status bar in the south and a tab pane of browser
 * panels that appears in the center only after displayTabs. The constructor creates the panels,
 * registers each with UIContext and sizes itself from SizeCalculator; initTabs later loads each
 * panel's content for a given book through those registrations. A drop target on the whole panel
 * passes external drops to the image browser, but only while its tab is selected.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * holds the browser tabs and the status bar at the bottom of the main window.
 */
public class BottomPanel extends SafeJPanel {

	private static final long serialVersionUID = 1L;
	private BottomTabs tabbedPane;
	private BrowseImagePanel imagePanel = new BrowseImagePanel();
	private BrowseTexturesPanel texturesPanel = new BrowseTexturesPanel();
	private boolean initialized = false;
	private String contentPolicy = null;
	private BookType bookType = null;
	private Color color = (Color) PrivateLabelManager.getPreferedColors().get("desktop");

	public BottomPanel(MainWindow pParentFrame) {
		imagePanel.setParentFrame(pParentFrame);
		Dimension d = SizeCalculator.getInstance().getComponentSize("BottomPanel");
		Insets insets = pParentFrame.getInsets();
		// Width is the calculated width less the parent frame's left and right insets, e.g. 1000
		// with insets 4 and 4 gives 992; the height is kept.
		Dimension size = new Dimension(d.width - (insets.left + insets.right), d.height);
		setSize(size);
		setOpaque(false);
		setLayout(new BorderLayout());
		createStatusBar();
		// createTabs builds the tab pane without adding it; displayTabs puts it on screen.
		createTabs(size);

		// Allow dropping of images from external sources onto the image browser
		new DropTarget(this, DnDConstants.ACTION_COPY,
				new DropTargetListener() {
					public void dragEnter(DropTargetDragEvent evt) {
					}

					public void dragOver(DropTargetDragEvent evt) {
						// Drags are accepted as move or copy only over the image browser tab;
						// other tabs leave the drag unaccepted.
						Component c = tabbedPane.getSelectedComponent();

						if (c.equals(imagePanel))
							evt.acceptDrag(DnDConstants.ACTION_MOVE
									| DnDConstants.ACTION_COPY);
					}

					public void dragExit(DropTargetEvent evt) {
					}

					public void dropActionChanged(DropTargetDragEvent evt) {
					}

					public void drop(java.awt.dnd.DropTargetDropEvent evt) {
						Component c = tabbedPane.getSelectedComponent();

						// Drops on other tabs are ignored; the image panel reads the dropped data
						// itself.
						if (c.equals(imagePanel)) {
							((BrowseImagePanel) c).dropAction(evt);
						}
					}
				});
	}

	public BottomTabs getTabs() {
		return tabbedPane;
	}

	public void displayTabs() {
		add(tabbedPane, BorderLayout.CENTER);
		// revalidate is needed so the layout makes room for the newly added tab pane.
		revalidate();
		repaint();
	}

	public void hideTabs() {
		remove(tabbedPane);
		repaint();
	}

    // TODO: should these *really* be force loaded at this point?
	public void initTabs(final Book book) {

		// These panels are reached through UIContext, so createTabs must have registered them
		// first; book must be non-null.
		UIContext.getInstance().getBackgroundsPanel().loadBackgrounds();
		UIContext.getInstance().getBordersPanel().loadBorders();
		UIContext.getInstance().getLayoutsPanel().loadLayouts(book.getType());
        // The templates are filtered by the orientation of the book type
		UIContext.getInstance().getTemplatesPanel().loadTemplates(book.getType().getOrientation());
		texturesPanel.loadTextures();

		// Cache the policy name and the book type
		contentPolicy = ContentManager.getInstance().getPolicyName();
		bookType = book.getType();
	}

	private void createStatusBar() {
		final StatusBar statusBar = new StatusBar();
		statusBar.init();
		UIContext.getInstance().registerStatusBar(statusBar);

		this.add(statusBar, BorderLayout.SOUTH);
	}

	/*
	 * Have to keep the tab ids in sync with BottomTabs
	 */
	private void createTabs(Dimension size) {
		// Registration lets other code, including initTabs, reach each panel through UIContext.
		UIContext.getInstance().registerBookImagesPanel(imagePanel);

		BrowseLayoutPanel layoutsPanel = new BrowseLayoutPanel();
		UIContext.getInstance().registerLayoutsPanel(layoutsPanel);

		BrowseBackgroundsPanel backgroundsPanel = new BrowseBackgroundsPanel();
		UIContext.getInstance().registerBackgroundsPanel(backgroundsPanel);

		BrowseBordersPanel bordersPanel = new BrowseBordersPanel();
		UIContext.getInstance().registerBordersPanel(bordersPanel);

		BrowseTemplatesPanel templatesPanel = new BrowseTemplatesPanel();
		UIContext.getInstance().registerTemplatesPanel(templatesPanel);

		// Tab height is the bottom panel height minus the status bar height, e.g. 300 minus 25
		// gives 275, leaving room for the status bar below.
		Dimension d = new Dimension(SizeCalculator.getInstance().getComponentSize("BottomPanel").width, SizeCalculator.getInstance().getComponentSize("BottomPanel").height - SizeCalculator.getInstance().getComponentSize("StatusBar").height);
		tabbedPane = new BottomTabs();
		tabbedPane.setSize(d);
		tabbedPane.setPreferredSize(d);

		// Ids 0 to 5 follow the BottomTabs constants; BottomTabs adds the templates and textures
		// tabs only when PrivateLabelManager supports them.
		int tabIndex = 0;
		tabbedPane.addTab(tabIndex++, imagePanel);
		tabbedPane.addTab(tabIndex++, layoutsPanel);
		tabbedPane.addTab(tabIndex++, backgroundsPanel);
		tabbedPane.addTab(tabIndex++, bordersPanel);
		tabbedPane.addTab(tabIndex++, templatesPanel);
		tabbedPane.addTab(tabIndex++, texturesPanel);
	}

	public BrowseImagePanel getImagePanel() {
		return imagePanel;
	}

	/**
	 * These three size overrides report SizeCalculator's values for this panel instead of sizes
	 * derived from its children.
	 */
	@Override
	public Dimension getMinimumSize() {
		return SizeCalculator.getInstance().getMinComponentSize("BottomPanel");
	}

	@Override
	public Dimension getPreferredSize() {
		return SizeCalculator.getInstance().getComponentSize("BottomPanel");
	}

	@Override
	public Dimension getMaximumSize() {
		return SizeCalculator.getInstance().getMaxComponentSize("BottomPanel");
	}

}
