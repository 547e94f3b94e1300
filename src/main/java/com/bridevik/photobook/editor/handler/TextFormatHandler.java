package com.bridevik.photobook.editor.handler;

import com.bridevik.framework.menus.TextAttributesPanel;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.event.BookItemEvent;
import com.bridevik.photobook.ui.event.CaptionItemListener;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.porting.Porting;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * 
 * Text format palette shown above the selected caption.
 * 
 *  
 */
public class TextFormatHandler extends EditHandler
	implements
		CaptionItemListener
{

	private static final long serialVersionUID = 1L;
	private CaptionText caption;
	private JInternalFrame commandFrame;
	/**
	 * Built eagerly and reused across frame rebuilds, so listeners added on each rebuild pile up
	 * on the same panel.
	 */
	private TextAttributesPanel commandPanel = new TextAttributesPanel(
			2, true, UIContext.getInstance()
					.getMainWindow());
	private boolean editorVisible = false;
	private boolean initialized = false;

	public TextFormatHandler(CaptionText cap) {
		super(cap);
		this.caption = cap;
		// Registered once per handler. Selection changes swap the caption without building a new
		// handler.
		UIContext.getInstance().getBookEditor().addBookItemListener(this);
	}

	/**
	 * getGlassListener
	 */
	protected GlassListener getGlassListener() {
		return new GlassListener(caption, this);
	}

	/**
	 * setupComponents
	 */
	protected void setupComponents() {

		// initialize the command panel once and reuse it
		if (!initialized) {
			
			commandFrame = new JInternalFrame();
			commandFrame.getContentPane().add(commandPanel);
			commandFrame.setClosable(true);
			// Platform 1 needs a taller frame, 74 pixels instead of 66, to fit the same panel.
			if (Porting.getPorting().getPlatform() == 1)
				commandFrame.setSize(new Dimension(280,74));
			else
				commandFrame.setSize(new Dimension(280,66));
			commandFrame.putClientProperty("JInternalFrame.isLightweight",Boolean.TRUE);
			commandFrame.putClientProperty("JInternalFrame.isPalette",Boolean.TRUE);
			UIContext.getInstance().getLayeredPane().add(commandFrame,JLayeredPane.PALETTE_LAYER);

			// The frame reports "closed", and propertyChange then resets initialized, so a closed
			// frame is rebuilt rather than reused.
			commandFrame.addPropertyChangeListener("closed", this);
			commandPanel.addPropertyChangeListener("FontChange", this);
			commandPanel.addPropertyChangeListener("SizeChange", this);
			commandPanel.addPropertyChangeListener("StyleChange", this);
			commandPanel.addPropertyChangeListener("JustChange", this);
			commandPanel.addPropertyChangeListener("ColorChange", this);
			
		}
		initialized = true;
		
		// Offsets 3 pixels up and left to match the text editor's placement of the caption.
		Point loc = new Point(caption.getLocation());
		loc.translate(-3, -3);
		
		EditorPage container = (EditorPage)((EditorPage)caption.getParent()).getDrawingPanel();
		Point p = ((BaseDrawingPanel)caption.getParent()).localToGlobal(loc);
		p = SwingUtilities.convertPoint(container, p, UIContext.getInstance().getLayeredPane() ); // convert to proper location.
		// Places the frame one pixel above the caption, using its full height: a 66 pixel frame
		// ends up 67 pixels higher.
		p.translate(0, -(commandFrame.getSize().height+1));
		commandFrame.setLocation(p);
		
		commandFrame.setVisible(true);
		editorVisible = true;
	}

	/**
	 * syncEditor
	 */
	protected void syncEditor() {
		// not required.
	}

	/**
	 * syncCommandPanel
	 */
	protected void syncCommandPanel() {
		commandPanel.setup(caption.getData().getFont(),
				caption.getData().getJust(), caption.getData().getColor());
	}

	/**
	 * deactivateEditors
	 */
	protected void deactivateEditors() {
		commandFrame.setVisible(false);
		editorVisible = false;
	}

	/**
	 * syncBackEditor
	 */
	protected void syncBackEditor() {
		// empty
	}

	/**
	 * propertyChange
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getSource() == commandFrame && "closed".equals(e.getPropertyName())) {
			initialized = false;
			editorVisible = false;
		}
	}

	/**
	 * activateGlassPane
	 */
	protected void activateGlassPane() {
		// do not call super and we just want to leave
		// the previous glass pane in place.
	}

	protected void deactivateGlassPane() {
		// do not call super and we just want to leave
		// the previous glass pane in place.
	}

	/**
	 * itemStateChanged
	 */
	public void itemStateChanged(BookItemEvent e) {

		if (e.getState() != BookItemEvent.SELECTED)
			return;

		if (e.getItem() == null || !(e.getItem() instanceof CaptionText)) {
			// A null caption is only set for non-caption selections; later setup or
			// syncCommandPanel calls would then dereference null.
			caption = null;
			commandPanel.disable();
		} else {
			caption = (CaptionText) e.getItem();
			commandPanel.enable();
			syncCommandPanel();
		}
	}

}
