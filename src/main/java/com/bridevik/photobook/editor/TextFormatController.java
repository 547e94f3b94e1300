/*
 * Connects a set of text-formatting toolbar controls to the editor's selected captions. The
 * constructor builds the controls once and listens to the attributes panel and to the style,
 * alignment and colour controls. updateState decides from the editor whether formatting applies,
 * stores the selected captions, enables or disables every control, and loads the first caption's
 * font, justification and colour into them. When a control reports a change, propertyChange wraps
 * the stored captions in the matching TextFormatEvent and runs a CaptionFormatCommand named by a
 * localized label; while captions is null or empty, changes are ignored.
 */
package com.bridevik.photobook.editor;

import com.bridevik.framework.menus.FontSizeComboBox;
import com.bridevik.framework.menus.JFontComboBox;
import com.bridevik.framework.menus.TextAttributesPanel;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.command.CaptionFormatCommand;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.event.TextFormatEvent;
import com.bridevik.photobook.ui.common.FontColorControl;
import com.bridevik.photobook.ui.common.FontStyleControl;
import com.bridevik.photobook.ui.common.TextAlignmentControl;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.porting.Porting;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JComponent;

public class TextFormatController implements PropertyChangeListener {
	
	private static final long serialVersionUID = 1L;
	private TextAttributesPanel commandPanel;
	private JFontComboBox fontNameCombo = null;
	private FontSizeComboBox fontSizeCombo = null;
	private FontStyleControl fontStyle = null;
	private TextAlignmentControl textAlignment = null;
	private FontColorControl fontColor = null;
	
	/**
	 * Null whenever formatting is not available; propertyChange acts only while it holds captions.
	 */
	private Vector<CaptionText> captions = null;
	
	private PictureEditor editor = null;
	
	/**
	 * Name combo, size combo, style controls, alignment controls, then the colour main and popup
	 * buttons; setEnabled walks this list.
	 */
	private Vector<JComponent> controls = null;
	
	public TextFormatController(PictureEditor editor) {
		this.editor = editor;
		init();
	}

	public void init() {
		makeControls();
	}
	
	/**
	 * Controls are enabled only with active items, activity enabled, text present and homogeneous
	 * items; every other case clears captions and disables them.
	 */
	public synchronized void updateState() {
		if (!editor.hasActiveItems() || !CommandContext.getInstance().isActivityEnabled()) {
			captions = null;
			setEnabled(false);
			return;
		}
		
		
		if (editor.hasText() && editor.hasHomogeneousItems()) {
			captions = editor.getCaptions();
			setEnabled(true);
			
			// The first caption stands for the whole selection; an empty vector would make
			// elementAt(0) throw ArrayIndexOutOfBoundsException.
			updateControls(captions.elementAt(0));
			
		} else {
			captions = null;
			setEnabled(false);
		}		
	}
	
	private void updateControls(CaptionText caption) {
		commandPanel.setup(caption.getData().getFont(), caption.getData().getJust(), caption.getData().getColor());
		fontStyle.setFontStyle(caption.getData().getFont().getStyle());
		textAlignment.setJustification(caption.getData().getJust());
	}
	
	/**
	 * The panel is registered only for "FontChange" and "SizeChange", while the style, alignment
	 * and colour controls report every property. Fixed size, preferred size and maximum size stop
	 * the toolbar layout from stretching the combos.
	 */
	private void makeControls() {
		commandPanel = new TextAttributesPanel(UIContext.getInstance().getMainWindow());
		commandPanel.addPropertyChangeListener("FontChange", this);
		commandPanel.addPropertyChangeListener("SizeChange", this);
		controls = new Vector<JComponent>();
		fontNameCombo = commandPanel.getFontMenu();
		fontNameCombo.setSize(new Dimension(148, 22));
		fontNameCombo.setPreferredSize(new Dimension(148, 22));
		fontNameCombo.setMaximumSize(new Dimension(148, 22));
		fontNameCombo.setToolTipText(Messages.getString("FONT"));
		controls.add(fontNameCombo);
		fontSizeCombo = commandPanel.getFontSizeMenu();
		fontSizeCombo.setSize(new Dimension(48, 22));
		fontSizeCombo.setPreferredSize(new Dimension(48, 22));
		fontSizeCombo.setMaximumSize(new Dimension(48, 22));
		fontSizeCombo.setToolTipText(Messages.getString("FONT_SIZE"));
		controls.add(fontSizeCombo);

		fontStyle = new FontStyleControl();
		fontStyle.addPropertyChangeListener(this);
		controls.addAll(fontStyle.getControls());
		
		textAlignment = new TextAlignmentControl();
		textAlignment.addPropertyChangeListener(this);
		controls.addAll(textAlignment.getControls());
		
		fontColor = new FontColorControl();
		fontColor.addPropertyChangeListener(this);
		controls.add(fontColor.getMainButton());
		Porting.getPorting().setToolbarButtonsRollOver(fontColor.getMainButton());
		controls.add(fontColor.getPopupButton());
		Porting.getPorting().setToolbarButtonsRollOver(fontColor.getPopupButton());
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
	
		CaptionFormatCommand command = null;
		
		String property = event.getPropertyName();
		
		if (captions == null || captions.isEmpty()) {
			return;
		}
		
		// Serves as the outer instance that each inner event class below is created from.
		TextFormatEvent tfe = new TextFormatEvent(captions);
		
		if (property.equalsIgnoreCase("FontChange")) {
			TextFormatEvent.FontEvent evt = tfe.new FontEvent(captions, commandPanel.getTextFont().getName());
			command = new CaptionFormatCommand(Messages.getString("CAPTION_FONT"));
			command.actionPerformed(evt);
		} else if (property.equalsIgnoreCase("SizeChange")) {
			TextFormatEvent.SizeEvent evt = tfe.new SizeEvent(captions, commandPanel.getTextFont().getSize());
			command = new CaptionFormatCommand(Messages.getString("CAPTION_SIZE"));
			command.actionPerformed(evt);
		} else if (property.equalsIgnoreCase("StyleChange")) {
			// Bold with italic has style value 3, which matches no case, so the label stays the
			// generic "FONT_STYLE" text.
			int style = fontStyle.getFontStyle();
			String action = Messages.getString("FONT_STYLE");
			switch (style) {
			case Font.PLAIN:
				action = Messages.getString("FONT_PLAIN");
				break;
			case Font.BOLD:
				action = Messages.getString("FONT_BOLD");
				break;
			case Font.ITALIC:
				action = Messages.getString("FONT_ITALIC");
				break;
			}
			TextFormatEvent.StyleEvent evt = tfe.new StyleEvent(captions, style);
			command = new CaptionFormatCommand(MessageFormat.format(Messages.getString("CAPTION_FONT_STYLE"), action));
			command.actionPerformed(evt);
		} else if (property.equalsIgnoreCase("AlignmentChange")) {
			TextFormatEvent.AlignmentEvent evt = tfe.new AlignmentEvent(captions, textAlignment.getJustification());
			command = new CaptionFormatCommand(Messages.getString("CAPTION_ALIGNMENT"));
			command.actionPerformed(evt);
		} else if (property.equalsIgnoreCase("ColorChange")) {
			// The colour comes from the event's new value, while the other branches read the
			// current value from their control.
			TextFormatEvent.ColorEvent evt = tfe.new ColorEvent(captions, (Color)event.getNewValue());
			command = new CaptionFormatCommand(Messages.getString("CAPTION_COLOR"));
			command.actionPerformed(evt);
		}
		
	}

	public void setEnabled(boolean enabled) {
		// The null check allows calls before makeControls has built the list.
		if (controls != null) {
			for (JComponent c : controls) {
				c.setEnabled(enabled);
			}
		}
	}

	/**
	 * Replaces the captions without changing whether the controls are enabled.
	 */
	public void setCaptions(Vector<CaptionText> captions) {
		this.captions = captions;
	}

	public Vector<JComponent> getControls() {
		return controls;
	}
	
	public JComponent getFontControl() {
		return fontNameCombo;
	}
	
	public JComponent getFontSizeControl() {
		return fontSizeCombo;
	}
	
	/**
	 * Asks the sub-control for its list each time rather than returning a stored copy.
	 */
	public Vector<JComponent> getFontStyleControls() {
		return fontStyle.getControls();
	}
	
	public Vector<JComponent> getTextAlignmentControls() {
		return textAlignment.getControls();
	}
	
	public Vector<JComponent> getFontColorControls() {
		return fontColor.getControls();
	}

}
