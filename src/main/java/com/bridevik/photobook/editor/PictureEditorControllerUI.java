/*
 * Builds the picture editor's horizontal toolbar and two menu-item maps from one map of named
 * Swing actions, then keeps their selection state in step with the editor's current pictures.
 * assembleUI must run first. It fills the toolbar with the cursor, rotation, shadow, zoom, filter,
 * fade and enhancement controls and the text controller's font controls, and it creates the maps
 * that getMenuItem and getPopupMenuItem read. Each menu build runs its own PresetFader, which
 * turns the six fade presets into an exclusive radio group and leaves the other actions as plain
 * items. Both faders are kept in one list so that updateState can mark the current fade in both
 * menus.
 */
package com.bridevik.photobook.editor;

import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.CursorToolBar;
import com.bridevik.photobook.ui.common.FadeSlider;
import com.bridevik.photobook.ui.common.ImageEnhancementControl;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.porting.Porting;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

public class PictureEditorControllerUI implements PictureEditorConstants {
	
	/**
	 * Set by showUI and hideUI; while it is true, showUI does not touch the desktop toolbar again.
	 */
	boolean visible = false;
	PictureEditor editor = null;
	JInternalFrame commandFrame = null;
	JToolBar controls = new JToolBar(); 
	
	private CursorToolBar cursors = null;
	
	/**
	 * Keyed by action command name, with JRadioButtonMenuItem values for fade presets and
	 * JMenuItem values otherwise; null until assembleUI runs.
	 */
	private HashMap popupMenus = null;
	private HashMap mainMenus = null;
	
	private FadeSlider fadeSlider = null;
	/**
	 * Holds one PresetFader per menu map, so two after assembleUI; updateState refreshes each of
	 * them.
	 */
	private Vector faders = new Vector();
	
	//===============================Picture Image Commands ===========================================
	AbstractButton colorButton = null;
	AbstractButton sepiaButton = null;
	AbstractButton bwButton = null;
	ImageEnhancementControl imageEnhancement = null;
	AbstractButton dropShadowButton = null;
	/**
	 * Only stores the editor; no component exists until assembleUI is called.
	 */
	public PictureEditorControllerUI(PictureEditor editor) {
		this.editor = editor;
	}
	
	/**
	 * commands must hold every key looked up below, including the six fade presets: a missing key
	 * yields a null action, and the getValue call in configureButton or makeRadioMenuItem then
	 * throws NullPointerException.
	 */
	public void assembleUI(HashMap commands) {		
		// Left-aligned flow with 1 pixel horizontal and 0 vertical gap keeps the buttons packed
		// together.
		controls.setLayout(new FlowLayout(FlowLayout.LEFT,1,0));
		controls.setOrientation(SwingConstants.HORIZONTAL);
		controls.setFloatable(false);
		controls.setRollover(true);
		controls.setOpaque(true);
		controls.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		
		// createCursors also stores the bar in cursors, which activateCursors and
		// deactivateCursors later reuse.
		controls.add(createCursors());
		controls.addSeparator(new Dimension(2,20));
		
		assembleControls(commands);
		
		// Menu items, with the fade presets as shared radio buttons
		assembleMainMenu(commands);
		// Both menu builders copy commands before PresetFader removes the fade keys, so the
		// caller's map is left unchanged.
		assemblePopupMenu(commands);
	}

	/**
	 * The order of the add calls is the left-to-right order on screen.
	 */
	private void assembleControls(HashMap commands) {
		AbstractButton button = null;
		
		//ROTATION CONTROLS		
		button = makeButton((Action)commands.get("rotateCW"));
		Porting.getPorting().setToolbarButtonsRollOver(button);
		controls.add(button);
		button = makeButton((Action)commands.get("rotateCCW"));
		Porting.getPorting().setToolbarButtonsRollOver(button);
		controls.add(button);
		button = makeButton((Action)commands.get("rotateCancel"));
		Porting.getPorting().setToolbarButtonsRollOver(button);
		controls.add(button);
		
		controls.addSeparator(new Dimension(2,20));
		
		//DROP SHADOW CONTROL
		dropShadowButton = makeToggleButton((Action)commands.get("dropShadow"));
		Porting.getPorting().setToolbarButtonsRollOver(dropShadowButton);
		controls.add(dropShadowButton);
		
		controls.addSeparator(new Dimension(2,20));
		
		//ZOOM CONTROLS
		button = makeButton((Action)commands.get("zoomIn"));
		Porting.getPorting().setToolbarButtonsRollOver(button);
		controls.add(button);
		button = makeButton((Action)commands.get("zoomOut"));
		Porting.getPorting().setToolbarButtonsRollOver(button);
		controls.add(button);
		button = makeButton((Action)commands.get("fitFrame"));
		Porting.getPorting().setToolbarButtonsRollOver(button);
		controls.add(button);
		
		controls.addSeparator(new Dimension(2,20));
		
		//COLOR CONTROLS
		ButtonGroup filters = new ButtonGroup();
		colorButton = makeToggleButton((Action)commands.get("filterColor"));
		filters.add(colorButton); 
		Porting.getPorting().setToolbarButtonsRollOver(colorButton);
		controls.add(colorButton);
		bwButton = makeToggleButton((Action)commands.get("filterBW"));
		filters.add(bwButton); 
		Porting.getPorting().setToolbarButtonsRollOver(bwButton);
		controls.add(bwButton);
		sepiaButton = makeToggleButton((Action)commands.get("filterSepia"));
		filters.add(sepiaButton); 
		Porting.getPorting().setToolbarButtonsRollOver(sepiaButton);
		controls.add(sepiaButton);
		
		controls.addSeparator(new Dimension(2,20));
		
		//FADE 
		AbstractButton fadeButton= makeFadeSlider((AbstractAction)commands.get("filterFade"));
		Porting.getPorting().setToolbarButtonsRollOver(fadeButton);
		controls.add(fadeButton);
		
		controls.addSeparator(new Dimension(2,20));
		
		//ENHANCEMENT
		imageEnhancement = new ImageEnhancementControl((AbstractAction)commands.get("imageEnhancement"));
		controls.add(imageEnhancement.getMainButton());
		controls.add(imageEnhancement.getPopupButton());
		Porting.getPorting().setToolbarButtonsRollOver(imageEnhancement.getMainButton());
		Porting.getPorting().setToolbarButtonsRollOver(imageEnhancement.getPopupButton());
		
		controls.addSeparator(new Dimension(2,20));
		
		// Font Controls
		
		controls.add(Box.createRigidArea(new Dimension(5,20)));
		// These are the same component instances the TextFormatController enables and disables, so
		// they live in this toolbar.
		controls.add(editor.getTextController().getFontControl());
		controls.add(editor.getTextController().getFontSizeControl());
		controls.add(Box.createRigidArea(new Dimension(3,20)));
		
		controls.addSeparator(new Dimension(2,20));
		
		Vector textAttribs = editor.getTextController().getFontStyleControls();
		Iterator it = textAttribs.iterator();
		while (it.hasNext()) {
			controls.add((JComponent) it.next());
		}
		
		controls.addSeparator(new Dimension(2,20));
		
		textAttribs = editor.getTextController().getTextAlignmentControls();
		it= textAttribs.iterator();
		while (it.hasNext()) {
			controls.add((JComponent) it.next());
		}
		
		controls.addSeparator(new Dimension(2,20));
		
		textAttribs = editor.getTextController().getFontColorControls();
		it= textAttribs.iterator();
		while (it.hasNext()) {
			controls.add((JComponent) it.next());
		}
	}
	
	private CursorToolBar createCursors() {
		CursorToolBar ctb = new CursorToolBar();
		ctb.init();
		cursors = ctb;
		return ctb;
	}

	/**
	 * Needs assembleUI first, since cursors is dereferenced; Swing's add removes a component from
	 * its parent first, so this moves the cursor bar to the end of the toolbar.
	 */
	public void activateCursors() {
		this.cursors.resetCursor();
		UIContext.getInstance().registerCursors(this.cursors);
		controls.add(this.cursors);
	}
	
	/**
	 * The null check lets this run safely before assembleUI.
	 */
	public void deactivateCursors() {
		if (cursors != null)
			controls.remove(cursors);
	}

	private AbstractButton makeFadeSlider(AbstractAction action) {
		
		fadeSlider = new FadeSlider();
		fadeSlider.setAction(action);
		// The slider is initialised from the editor's current pictures.
		fadeSlider.init(editor.getAsPictureArray());
		return fadeSlider.getButtonControl(); 
	}

	/**
	 * Example: with 20 actions in commands, six fade keys become radio items and are removed from
	 * the copy, and the 14 left become plain items, so the map holds all 20 keys. These radio
	 * items are separate from the main menu's.
	 */
	private void assemblePopupMenu(HashMap commands) {
		popupMenus = new HashMap(commands.size());
		HashMap localCommands = new HashMap(commands);
		
		//the fade presets become radio buttons and are taken out of localCommands
		PresetFader fader = new PresetFader();
		fader.init(localCommands);
		faders.add(fader);
		
		//retrieve the created buttons for easy lookup
		HashMap buttons = fader.getButtons();
		Iterator it = buttons.keySet().iterator();
		while(it.hasNext()) {
			String key = (String)it.next();
			JRadioButtonMenuItem button = (JRadioButtonMenuItem)buttons.get(key);
			popupMenus.put(key,button);
		}
		Iterator commandIt = localCommands.keySet().iterator();
		while (commandIt.hasNext()) {
			String key = (String)commandIt.next();
			popupMenus.put(key,makeMenuItem((Action)localCommands.get(key)));
		}
	}

	private void assembleMainMenu(HashMap commands) {
		mainMenus =  new HashMap(commands.size());
		HashMap localCommands = new HashMap(commands);
		
		//the fade presets become radio buttons and are taken out of localCommands
		PresetFader fader = new PresetFader();
		fader.init(localCommands);
		faders.add(fader);
		
		//retrieve the created buttons for easy lookup
		HashMap buttons = fader.getButtons();
		Iterator it = buttons.keySet().iterator();
		while(it.hasNext()) {
			String key = (String)it.next();
			JRadioButtonMenuItem button = (JRadioButtonMenuItem)buttons.get(key);
			mainMenus.put(key,button);
		}
		Iterator commandIt = localCommands.keySet().iterator();
		while (commandIt.hasNext()) {
			String key = (String)commandIt.next();
			// Reads from the original map, which holds the same action as the copy for each key
			// left after the fade presets.
			mainMenus.put(key, makeMenuItem((Action)commands.get(key)));
		}
		
	}
	
	
	public HashMap getPopupMenus() {
		return popupMenus;
	}
	
	public HashMap getMainMenus() {
		return mainMenus;
	}
	
	/**
	 * Returns null for an unknown command; throws NullPointerException before assembleUI, because
	 * mainMenus is still null.
	 */
	public JMenuItem getMenuItem(String command) {
		return (JMenuItem)mainMenus.get(command);
	}

	public JMenuItem getPopupMenuItem(String command) {
		return (JMenuItem)popupMenus.get(command);
	}
	
	//helper
	private JButton makeButton(Action command) {
		return makeButton(command, true);
	}
	private JButton makeButton(Action command, boolean iconOnly) {
		JButton button = new JButton(command);
		button.setAlignmentX(.5f);
		configureButton(command, iconOnly, button);
		return button;
	}

	private JToggleButton makeToggleButton(Action command) {
		return makeToggleButton(command, true);
	}
	
	/**
	 * In the icon-only case the override discards any text the action later pushes, so the toggle
	 * keeps showing just its icon.
	 */
	private JToggleButton makeToggleButton(Action command, final boolean iconOnly) {
		JToggleButton button = new JToggleButton(command) {
			public void setText(String s) {
				if (iconOnly) {
					super.setText(null);
				}
			}
		};
		button.setAlignmentX(.5f);
		configureButton(command, iconOnly, button);
		return button;
	}
	
	private void configureButton(Action command, boolean iconOnly, AbstractButton button) {
		if (iconOnly) {
			button.setText(null);
		}
		// The disabled icon comes from the action's "disabledIcon" property, and the margin is 2
		// pixels on each side.
		button.setDisabledIcon((ImageIcon)command.getValue("disabledIcon"));
		button.setMargin(new Insets(2, 2, 2, 2));
	}
	
	private JMenuItem makeMenuItem(Action command) {
		JMenuItem menu = new JMenuItem(command);
		menu.setDisabledIcon((ImageIcon)command.getValue("disabledIcon"));
		return menu;
	}
	
	private JRadioButtonMenuItem makeRadioMenuItem(Action command) {
		JRadioButtonMenuItem menu = new JRadioButtonMenuItem(command);
		menu.setDisabledIcon((ImageIcon)command.getValue("disabledIcon"));
		return menu;
	}
	
	/**
	 * Needs assembleUI first: colorButton, imageEnhancement and dropShadowButton are dereferenced
	 * whenever the editor has active items, or in the enhancement and shadow cases, on every call.
	 */
	public void updateState(Vector pictures) {
		
		if (!editor.hasActiveItems()) {
		}

		// The fade slider and both preset groups are refreshed only while something is active, so
		// they keep their last state otherwise.
		if ((fadeSlider != null) && (editor.hasActiveItems()) ) {
			
			fadeSlider.updateState(editor.getAsPictureArray());
			Iterator it = faders.iterator();
			while(it.hasNext()) {
				PresetFader fader = (PresetFader)it.next();
				fader.updateState(editor.getSinglePicture());
			}
		}

		// Filter toggles follow the picture only when the editor handles events and a single
		// picture is selected.
		if (editor.hasActiveItems() && editor.isEventHandler()) {
			if (editor.getSinglePicture() != null) {
				int filterType = editor.getSinglePicture().getFilterType();
				// 1 = color, 3 = sepia, 2 = black & white
				colorButton.setSelected(filterType == 1);		
				sepiaButton.setSelected(filterType == 3);
				bwButton.setSelected(filterType == 2);
			}
			
		}
		
		imageEnhancement.updateState(editor.getAsPictureArray());
		
		// The toggle's pressed state is read from the action's current ActionCommandKey, not from
		// the pictures.
		if (dropShadowButton.getAction().getValue("ActionCommandKey").equals("dropShadowRemove")) {
			dropShadowButton.setSelected(true); //shadow exists
		}
		else {
			dropShadowButton.setSelected(false);
		}
	}
	
	public void showUI() {
		if (!visible) {
			// Controls are installed as the desktop toolbar only if none is set yet.
			if (!UIContext.getInstance().getDesktop().isToolbarSet())
				UIContext.getInstance().getDesktop().setToolbar(controls);
				
			UIContext.getInstance().getDesktop().showToolbar();
		}
		visible = true;
	}
	
	/**
	 * Hides the toolbar even if showUI was never called.
	 */
	public void hideUI() {
		UIContext.getInstance().getDesktop().hideToolbar();
		visible = false;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Maps each of the four container corners into layered-pane coordinates and grows a zero-size
	 * rectangle to cover them. Example: corners at (10,20), (10,220), (310,20) and (310,220) give
	 * x=10, y=20, width 300, height 200.
	 */
	private Rectangle getScreenBoundingBox(EditorPage container) {
		Dimension size = container.getSize();
		Point p = new Point(container.localToGlobal(new Point(0,0)));
		
		p = SwingUtilities.convertPoint(container, p, UIContext.getInstance().getLayeredPane());
		Rectangle r = new Rectangle(p);
		
		p = new Point(container.localToGlobal(new Point(0, size.height)));
		p = SwingUtilities.convertPoint(container, p, UIContext.getInstance().getLayeredPane());
		r.add(p);
		
		p = new Point(container.localToGlobal(new Point(size.width, 0)));
		p = SwingUtilities.convertPoint(container, p, UIContext.getInstance().getLayeredPane());
		r.add(p);
		
		p = new Point(container.localToGlobal(new Point(size.width, size.height)));
		p = SwingUtilities.convertPoint(container, p, UIContext.getInstance().getLayeredPane());
		r.add(p);
		
		return r;
	}

	/**
	 * A ButtonGroup whose radio menu items are also indexed by their action command key.
	 */
	class RadioButtonGroup extends ButtonGroup {
		HashMap buttons = new HashMap();

		void addMenuItem(Action command) {
			JRadioButtonMenuItem rbmi = makeRadioMenuItem(command);
			this.add(rbmi);
			// A repeated command key replaces the map entry, though both items stay in the group.
			buttons.put(command.getValue(Action.ACTION_COMMAND_KEY), rbmi);
		}
		
		/**
		 * Unknown commands are ignored.
		 */
		void setSelected(String actionCommand) {
			AbstractButton button = (AbstractButton)buttons.get(actionCommand);
			if (button != null)
				button.setSelected(true);
		}
		
		HashMap getButtons() {
			return buttons;
		}
	}
	
	class PresetFader extends RadioButtonGroup {
		
		HashMap commands = new HashMap();

		PresetFader() {
			super();
		}
		
		/**
		 * Handles exactly six preset keys in a fixed order, removing each from the caller's map so
		 * that only the other actions become plain menu items.
		 */
		void init(HashMap localCommands) {
			Action action =(Action)localCommands.get("filterFade0");
			addMenuItem(action);
			commands.put("filterFade0",action);
			localCommands.remove("filterFade0");
			
			action =(Action)localCommands.get("filterFade33");
			addMenuItem(action);
			commands.put("filterFade33",action);
			localCommands.remove("filterFade33");
			
			action =(Action)localCommands.get("filterFade50");
			addMenuItem(action);
			commands.put("filterFade50",action);
			localCommands.remove("filterFade50");
			
			action =(Action)localCommands.get("filterFade66");
			addMenuItem(action);
			commands.put("filterFade66",action);
			localCommands.remove("filterFade66");
			
			action =(Action)localCommands.get("filterFade75");
			addMenuItem(action);
			commands.put("filterFade75",action);
			localCommands.remove("filterFade75");
			
			action =(Action)localCommands.get("filterFadeOther");
			addMenuItem(action);
			commands.put("filterFadeOther",action);
			localCommands.remove("filterFadeOther");
		}
		
		/**
		 * Walks the presets in HashMap order, which is unspecified. Each non-matching preset
		 * selects "filterFadeOther", and the first matching preset with a button is selected
		 * before the loop stops. Because the group is exclusive, the last selection wins. Example:
		 * 40 with no preset whose fadeValue is 40 ends on "other". Every action needs an Integer
		 * "fadeValue".
		 */
		void setSelected(int selectedValue) {
			Iterator it = commands.values().iterator();
			int fadeValue = 0;
			while (it.hasNext()) {
				Action action = (Action)it.next();
				Integer value = (Integer)action.getValue("fadeValue");
				fadeValue = value.intValue();
				if (fadeValue != selectedValue) {
					//no match so far, fall back to the "other" preset
					AbstractButton button = (AbstractButton)buttons.get("filterFadeOther");
					button.setSelected(true);
				} else {
					AbstractButton button = (AbstractButton)buttons.get(action.getValue("ActionCommandKey"));
					if (button != null) {
						button.setSelected(true);
						break;
					}				
				}
			}
		}

		/**
		 * A null or placeholder picture, missing color ops, or no FadeOp all count as fade 0;
		 * otherwise the FadeOp's fade value is used.
		 */
		public void updateState(PictureImage picture) {
			if ( picture == null || (picture != null && picture.isDefaultPlaceHolder())) {
				setSelected(0);
			} else {
				ImageColorOpsVector vector = picture.getColorOps();
				if (vector != null) {
					if (vector.getImageOp("FadeOp") != null) {
						int fader = ((FadeOp)vector.getImageOp("FadeOp")).GetFade();
						setSelected(new Integer(fader).intValue());
					} else {
						setSelected(0);
					}
				} else {
					setSelected(0);
				}
			}
		}
	}
	
	/**
	 * Returns the same toolbar that showUI installs on the desktop.
	 */
	public JToolBar getControls() {
		return controls;
	}

}
