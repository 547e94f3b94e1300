package com.bridevik.photobook.editor.handler;

import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.MouseEventOwner;
import com.bridevik.framework.uipanel.commands.FadeImageOpsCommand;
import com.bridevik.framework.uipanel.commands.FilterImageOpsCommand;
import com.bridevik.framework.uipanel.commands.RotateCommand;
import com.bridevik.framework.uipanel.commands.ZoomImageCommand;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.event.BookItemEvent;
import com.bridevik.photobook.ui.event.PictureItemListener;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * Shows a palette with picture attribute commands (filter, rotate, zoom)
 * for the selected picture.
 */
public class PictureEditHandler extends EditHandler
	implements
		PictureItemListener
{
	/**
	 * Holds the edited picture in slot 0; itemStateChanged replaces or nulls that slot, so every
	 * other use reads image[0] again rather than keeping a copy.
	 */
	PictureImage[] image;
	ImageAttributesPanel commandPanel;

	JInternalFrame commandFrame;

	boolean isBackground;

	private boolean initialized = false;

	public PictureEditHandler(PictureImage[] image) {
		// The array must hold at least one element, since slot 0 is passed to the base class
		// before the field is set.
		super(image[0]);
		this.image = image;
		// Registering here means each handler keeps receiving selection events from the book
		// editor for as long as the editor holds it.
		UIContext.getInstance().getBookEditor().addBookItemListener(this);
	}

	public PictureEditHandler(PictureImage image) {
		super(image);
		this.image = new PictureImage[1];
		this.image[0] = image;
		UIContext.getInstance().getBookEditor().addBookItemListener(this);
	}

	protected GlassListener getGlassListener() {
		return new GlassListener(image[0], this);
	}

	/**
	 * Creates the command palette once and positions it near the picture.
	 */
	protected void setupComponents() {

		// Recomputed on every setup, because the same handler may now point at a different picture
		// than when the palette was built.
		isBackground = checkIfBackground();

		layers = UIContext.getInstance().getLayeredPane();

		// The palette is built only once and reused; closing the frame clears initialized, so the
		// next setup builds a new frame and panel.
		if (!initialized) {
			commandPanel = new ImageAttributesPanel(isBackground);

			commandFrame = new JInternalFrame();
			commandFrame.getContentPane().setLayout(
					new FlowLayout(FlowLayout.CENTER, 0, 0));
			commandFrame.getContentPane().add(commandPanel);
			commandFrame.setClosable(true);
			commandFrame
					.putClientProperty("JInternalFrame.isLightweight", Boolean.TRUE); //$NON-NLS-1$
			commandFrame
					.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE); //$NON-NLS-1$
			UIContext.getInstance().getLayeredPane().add(commandFrame, JLayeredPane.PALETTE_LAYER);

			// Closing the frame is the signal that the palette must be rebuilt next time; see
			// propertyChange.
			commandFrame.addPropertyChangeListener(JInternalFrame.IS_CLOSED_PROPERTY, this);
			commandPanel
					.addPropertyChangeListener(
							"filter", this); //$NON-NLS-1$
			commandPanel.addPropertyChangeListener(
					"rotate", this); //$NON-NLS-1$
			commandPanel
					.addPropertyChangeListener(
							"zoom", this); //$NON-NLS-1$
			// The extra 12 pixels of height leave room for the palette title bar above the panel.
			commandFrame.setSize(commandPanel.getPreferredSize().width,
					commandPanel.getPreferredSize().height + 12);
			commandFrame.validate();
		}
		initialized = true;

		// A background picture has no parent, so its owner is the page itself; any other picture
		// sits on a drawing panel whose page is looked up through its parent.
		EditorPage container = (isBackground) ? (EditorPage) image[0]
				.getOwner() : (EditorPage) ((EditorPage) image[0].getParent())
				.getDrawingPanel();
		
		Point p = container.getLocation();

		// we don't want the command panel to flow over the edge of the
		// photobook editor, so we try to position it such that we are only
		// overlapping the page a little bit.

		if (!isBackground) {
			p = getScreenBoundingBox(container).getLocation();
			// Lifts the palette 37 pixels above the top edge of the picture, so it only overlaps
			// the page a little.
			p.translate(0, -37);
		} else {
			// A background covers the page, so the palette is placed 4 pixels inside its top left
			// corner instead of above it.
			p = new Point(0, 0); // the top left corner of the image.
			p = SwingUtilities.convertPoint(container, p, layers);
			p.translate(4, 4);
		}

		commandFrame.setLocation(p);
		commandFrame.setVisible(true);

	}

	/**
	 * Maps all four corners of the picture into layered pane coordinates and unions them, so the
	 * box stays correct when the picture is rotated. The top left of the result is used as the
	 * anchor point.
	 */
	private Rectangle getScreenBoundingBox(EditorPage container) {
		Dimension size = image[0].getSize();

		Point p = new Point(((BaseDrawingPanel) image[0].getParent())
				.localToGlobal(new Point(0, 0))); // the top left corner of the
													// image.
		p = SwingUtilities.convertPoint(container, p, layers);

		Rectangle r = new Rectangle(p);

		p = new Point(((BaseDrawingPanel) image[0].getParent()).localToGlobal(new Point(
				size.width, 0))); // the top right corner of the image
		p = SwingUtilities.convertPoint(container, p, layers);
		r.add(p);

		p = new Point(((BaseDrawingPanel) image[0].getParent()).localToGlobal(new Point(
				0, size.height))); // the bottom left corner of the image.
		p = SwingUtilities.convertPoint(container, p, layers);
		r.add(p);

		p = new Point(((BaseDrawingPanel) image[0].getParent()).localToGlobal(new Point(
				size.width, size.height))); // the bottom right corner of the image
		p = SwingUtilities.convertPoint(container, p, layers);
		r.add(p);

		return r;
	}

	protected void syncEditor() {
	}

	protected void syncCommandPanel() {
		commandPanel.update(image[0], isBackground);
	}

	protected void syncBackEditor() {

	}

	protected void deactivateEditors() {
		commandFrame.setVisible(false);
	}

	protected void activateGlassPane() {
		// do nothing here as the glass pane is already in an activated state.
	}

	protected void deactivateGlassPane() {
		// do nothing here as we don't want to deactivate the glass pane as
		// we are already using it now to manage this in-place editor.
	}

	/**
	 * Called by the book editor when an element gets selected. If the
	 * selected element is not a picture, the image is cleared and the
	 * command panel disabled.
	 */
	public void itemStateChanged(BookItemEvent e) {
		if (e.getState() != BookItemEvent.SELECTED) {
			return;
		}

		if ((e.getItem() == null) || !(e.getItem() instanceof PictureImage)) {
			// Clearing slot 0 makes propertyChange ignore palette commands until a picture is
			// selected again.
			image[0] = null;
			commandPanel.disable();
		} else {
			image[0] = (PictureImage) e.getItem();
			// Selecting a different picture may change whether it is the background, which changes
			// what the palette enables.
			isBackground = checkIfBackground();
			commandPanel.enable();
			syncCommandPanel();
		}
	}

	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		// The close event must be handled before the null check, so a rebuild is still flagged
		// while no picture is selected.
		if (prop.equalsIgnoreCase(JInternalFrame.IS_CLOSED_PROPERTY)) {
			initialized = false;
			return;
		}
		if (image[0] == null) {
			return;
		}
		if (e.getPropertyName().equalsIgnoreCase("filter")) { //$NON-NLS-1$
			// The filter event carries the filter type as its old value and the fade as its new
			// value.
			performFilterCommand((Integer) e.getOldValue(), (Integer) e
					.getNewValue());
		} else if (e.getPropertyName().equalsIgnoreCase("rotate")) { //$NON-NLS-1$
			performRotateCommand((Integer) e.getNewValue());
		} else if (e.getPropertyName().equalsIgnoreCase("zoom")) { //$NON-NLS-1$
			performZoomCommand((Integer) e.getNewValue());
			
		}
	}

	/**
	 * @param filterType
	 * @param fade
	 */
	private void performFilterCommand(int filterType, int fade) {
		CommandHandler ci = UIContext.getInstance().getMainWindow();
		Component parent = UIContext.getInstance().getBookEditor()
				.getCurrentPage();
		FilterImageOpsCommand filterCommand = new FilterImageOpsCommand(ci,
				image[0], parent, filterType);
		filterCommand.doIt();
		FadeImageOpsCommand fadeCommand = new FadeImageOpsCommand(ci, image[0],
				parent);
		fadeCommand.feedback(fade);
		fadeCommand.doIt();
	}

	/**
	 * @param newRotation
	 */
	private void performRotateCommand(int newRotation) {
		RotateCommand rotCommand = new RotateCommand(UIContext.getInstance()
				.getMainWindow(), new MouseEventOwner(
				(BaseDrawingPanel) image[0].getParent()));
		rotCommand.setNewRotation(newRotation);
	}
	
	/**
	 * @param zoom
	 */
	private void performZoomCommand(int zoom) {
		ZoomImageCommand zoomCommand = new ZoomImageCommand (UIContext
				.getInstance().getMainWindow(), image[0],zoom);
		zoomCommand.doIt();
	}

	/**
	 * @return true if the picture has no parent, i.e. it is the page background
	 */
	private boolean checkIfBackground() {
		// A null parent is what marks the page background, and getParent is called without a null
		// check on image[0].
		boolean r = (image[0].getParent() == null) ? true : false;
		return r;
	}
}
