/*
 * Builds a name-keyed set of Swing actions for editing pictures in the editor, and keeps their
 * enabled state in line with the current selection. The constructor runs init once, which sets up
 * the command factory, fills the commands map and hands that same map to the UI. The map is
 * shared: updateState, disableControls and enableControls change its actions in place, and the UI
 * assembled from it reads the same objects. Each updateState call asks the editor about the
 * selection and then switches the shared commands held by the CommandContext singleton as well.
 */
package com.bridevik.photobook.editor;

import com.bridevik.photobook.command.CommandContext;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Also registered as a ChangeListener; it reacts only to events whose source is an Action and
 * ignores all others.
 */
public class PictureEditorController implements PictureEditorConstants, ChangeListener {

	/**
	 * Queried on every updateState call; setEditor swaps it, but the factory keeps the editor it
	 * was given in init.
	 */
	private PictureEditor editor;

	private PictureEditorControllerUI ui;

	private PictureEditorCommandFactory factory;

	/**
	 * Maps command name to AbstractAction. Every key read in updateState must be put here, or the
	 * get returns null and the cast call throws a NullPointerException.
	 */
	private HashMap commands;

	/**
	 * Package-private, and everything is built eagerly, so the UI exists as soon as construction
	 * returns.
	 */
	PictureEditorController(PictureEditor editor) {
		this.editor = editor;
		init();
	}

	/**
	 * Order matters: the factory must be initialised before initCommands uses it, and assembleUI
	 * must run after the map is filled because it receives that map.
	 */
	private void init() {
		factory = new PictureEditorCommandFactory();
		factory.init(editor, this);
		initCommands();
		ui = new PictureEditorControllerUI(editor);
		ui.assembleUI(commands);
		
	}

	/**
	 * Most entries are plain wrappers named by a string; two wrap CommandContext commands, and two
	 * are toggles. Parameters ride along as action values under the keys "rotationDegree",
	 * "filterOp" and "fadeValue".
	 */
	private void initCommands() {
		commands = new HashMap();
		AbstractAction action = null;
		// assemble the commands
		// Rotate CW
		action = factory.assembleWrapper("rotateCW");
		// Clockwise is +90 and counter-clockwise -90, while cancel carries 0.
		action.putValue("rotationDegree", new Integer(90));
		commands.put("rotateCW", action);
		// Rotate CCW
		action = factory.assembleWrapper("rotateCCW");
		action.putValue("rotationDegree", new Integer(-90));
		commands.put("rotateCCW", action);
		// Rotate Cancel
		action = factory.assembleWrapper("rotateCancel");
		action.putValue("rotationDegree", new Integer(0));
		commands.put("rotateCancel", action);
		// Fit 2 Frame
		action = factory.assembleCommand(CommandContext.getInstance().getPictureFitFrameCommand(),
				"fitFrame");
		// Keyed by the action's own ACTION_COMMAND_KEY value rather than a literal, so that value
		// must equal "fitFrame" for updateState's lookup to find it.
		commands.put(action.getValue(Action.ACTION_COMMAND_KEY), action);
		// Image pan and zoom
		action = factory.assembleWrapper("zoomIn");
		commands.put("zoomIn", action);
		action = factory.assembleWrapper("zoomOut");
		commands.put("zoomOut", action);
		// Image color
		action = factory.assembleWrapper("filterColor");
		// filterOp distinguishes the three colour modes: 1 for colour, 2 for black and white, 3
		// for sepia.
		action.putValue("filterOp", new Integer(1));
		commands.put("filterColor", action);
		// Image b&w
		action = factory.assembleWrapper("filterBW");
		action.putValue("filterOp", new Integer(2));
		commands.put("filterBW", action);
		// Image sepia
		action = factory.assembleWrapper("filterSepia");
		action.putValue("filterOp", new Integer(3));
		commands.put("filterSepia", action);
		// Image fade
		action = factory.assembleWrapper("filterFade");
		// The bare fade entry carries no fadeValue; the presets below each carry one.
		commands.put("filterFade", action);
				
		action = factory.assembleWrapper("filterFade0");
		action.putValue("fadeValue", new Integer(0));
		commands.put("filterFade0", action);
		action = factory.assembleWrapper("filterFade33");
		action.putValue("fadeValue", new Integer(33));
		commands.put("filterFade33", action);
		action = factory.assembleWrapper("filterFade50");
		action.putValue("fadeValue", new Integer(50));
		commands.put("filterFade50", action);
		action = factory.assembleWrapper("filterFade66");
		action.putValue("fadeValue", new Integer(66));
		commands.put("filterFade66", action);
		action = factory.assembleWrapper("filterFade75");
		action.putValue("fadeValue", new Integer(75));
		commands.put("filterFade75", action);
		action = factory.assembleWrapper("filterFadeOther");
		// Carries -1 rather than one of the preset amounts 0, 33, 50, 66 or 75.
		action.putValue("fadeValue", new Integer(-1));
		commands.put("filterFadeOther", action);
		// Image enhancement
		action = factory.assembleToggleWrapper("imageEnhancement");
		commands.put("imageEnhancement", action);
		// Image remove
		action = factory.assembleCommand(CommandContext.getInstance().getImageRemoveCommand(),
				"imageRemove");
		// Same rule as fitFrame: the action command value must equal "imageRemove".
		commands.put(action.getValue(Action.ACTION_COMMAND_KEY), action);
		// Drop shadow
		action = factory.assembleToggleWrapper("dropShadow");
		commands.put("dropShadow", action);
		
	}

	/**
	 * Either disables every local action or computes them from the editor's flags. In both cases
	 * it then refreshes the shared commands and the UI.
	 */
	public synchronized void updateState() {
		// If there is no item selected - simply disable everything
		if ((!editor.hasActiveItems())
				|| (!CommandContext.getInstance().isActivityEnabled()))
			disableControls();
		else {
			
			// This is the exact negation of hasBackground, so the frame clause and the background
			// clause in the rules below never hold together. With a background selected, zoomIn
			// depends only on hasBackgroundEditable. With an editable, homogeneous image and no
			// background, the first clause is true.
			boolean singleSelectedFrame = !editor.hasBackground();
			boolean hasBackground = editor.hasBackground();
			boolean hasBackgroundEditable = editor.isBackgroundEditable();
			boolean hasImage = editor.hasImage();
			boolean hasEditableImage = editor.isImageEditable();
			boolean isRotatable = editor.canRotate();
			boolean isHomo = editor.hasHomogeneousItems();
			
			
			// Rotate CW
			((Action) commands.get("rotateCW")).setEnabled(
					singleSelectedFrame && isRotatable);
			// Rotate CCW
			((Action) commands.get("rotateCCW")).setEnabled(
					singleSelectedFrame && isRotatable);
			// Rotate Cancel
			((Action) commands.get("rotateCancel")).setEnabled(
					singleSelectedFrame && isRotatable);
			// Fit 2 Frame
			((Action) commands.get("fitFrame")).setEnabled(
					singleSelectedFrame && hasImage && isHomo && hasEditableImage && isRotatable);
			// Image pan and zoom
			((Action) commands.get("zoomIn")).setEnabled((hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));
			((Action) commands.get("zoomOut")).setEnabled((hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));
			// Image color
			((Action) commands.get("filterColor")).setEnabled((hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));
			// Image b&w
			((Action) commands.get("filterBW")).setEnabled(
					(hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));
			// Image sepia
			((Action) commands.get("filterSepia")).setEnabled((hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));
			// Image fade
			((Action) commands.get("filterFade")).setEnabled((hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));
			((Action) commands.get("filterFade0")).setEnabled((hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));
			((Action) commands.get("filterFade33")).setEnabled((hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));
			((Action) commands.get("filterFade50")).setEnabled((hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));
			((Action) commands.get("filterFade66")).setEnabled((hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));
			((Action) commands.get("filterFade75")).setEnabled((hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));
			((Action) commands.get("filterFadeOther")).setEnabled((hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));	
			// Image enhancement
			((Action) commands.get("imageEnhancement")).setEnabled((hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));
			// The toggle target is only updated while the action is enabled; a disabled toggle
			// keeps whatever name it last had.
			if (((Action) commands.get("imageEnhancement")).isEnabled()) {
				if (editor.hasImageEnhancement()) {
					((PictureEditorCommandFactory.ToggleActionWrapper) commands.get("imageEnhancement")).toggleTo("imageEnhancementRemove");
				} else {
					((PictureEditorCommandFactory.ToggleActionWrapper) commands.get("imageEnhancement")).toggleTo("imageEnhancement");					
				}
			}	
			// Image remove
			((Action) commands.get("imageRemove")).setEnabled((hasImage && singleSelectedFrame && isHomo && hasEditableImage)
					|| (hasBackground && hasBackgroundEditable));
			// Drop shadow
			((Action) commands.get("dropShadow")).setEnabled(
					singleSelectedFrame && editor.hasPictures() && isHomo && editor.isBorderAllowed());
			// Drop shadow uses hasPictures and isBorderAllowed, not hasImage, and has no
			// background clause, so it is off whenever a background is selected.
			if (((Action) commands.get("dropShadow")).isEnabled()) {
				if (editor.hasDropShadow()) {
					((PictureEditorCommandFactory.ToggleActionWrapper) commands.get("dropShadow")).toggleTo("dropShadowRemove"); 
				} else {
					((PictureEditorCommandFactory.ToggleActionWrapper) commands.get("dropShadow")).toggleTo("dropShadow"); 
				}
			}			
		}
		// Runs in both branches, so the shared commands follow the same selection.
		updateCommandContext();
		// Need to update the ui here
		ui.updateState(editor.getActiveItems());

	}

	private void updateCommandContext() {
		// Same condition that makes updateState disable everything, so both methods agree on the
		// off state.
		if (editor.hasActiveItems() && CommandContext.getInstance().isActivityEnabled()) {
			boolean hasItems = editor.hasPageItems();
			// A locked layout blocks cut, paste, duplicate, reordering, alignment and
			// position/size. Copy and align-to-page-centre need only hasItems.
			boolean isLayoutLocked = editor.isLayoutLocked();
			// Copy
			CommandContext.getInstance().getItemCopyCommand().setEnabled(hasItems);
			// Cut
			CommandContext.getInstance().getItemCutCommand().setEnabled(hasItems && (!isLayoutLocked));
			// Paste
			CommandContext.getInstance().getItemPasteCommand().setEnabled((!isLayoutLocked) && editor.isClipboardNotEmpty());
			// Duplicate
			CommandContext.getInstance().getDuplicateObjectCommand().setEnabled(hasItems && (!isLayoutLocked));
			// Move forward and backward
			CommandContext.getInstance().getPictureMoveBFCommand().setEnabled(hasItems && (!isLayoutLocked));
			// The four reordering commands share one rule.
			CommandContext.getInstance().getPictureMoveBTFCommand().setEnabled(hasItems && (!isLayoutLocked));
			CommandContext.getInstance().getPictureMoveSBCommand().setEnabled(hasItems && (!isLayoutLocked));
			CommandContext.getInstance().getPictureMoveSTBCommand().setEnabled(hasItems && (!isLayoutLocked));
			// Align center
            CommandContext.getInstance().getItemAlignToPageCenterCommand().setEnabled(hasItems);
            CommandContext.getInstance().getItemAlignToPageHCenterCommand().setEnabled(hasItems);
            CommandContext.getInstance().getItemAlignToPageVCenterCommand().setEnabled(hasItems);
			// Remove items
			boolean hasRemovable = editor.hasRemovableItems();
			// Removal needs both page items and at least one removable item.
			CommandContext.getInstance().getItemRemoveCommand().setEnabled(hasItems && hasRemovable);
			// Align commands
			// Multi selection of items
			boolean multiSelected = (editor.getActiveItems().size() > 1);
			CommandContext.getInstance().getItemAlignLCommand().setEnabled(multiSelected && (!isLayoutLocked));
			CommandContext.getInstance().getItemAlignRCommand().setEnabled(multiSelected && (!isLayoutLocked));
			CommandContext.getInstance().getItemAlignHCCommand().setEnabled(multiSelected && (!isLayoutLocked));
			CommandContext.getInstance().getItemAlignTCommand().setEnabled(multiSelected && (!isLayoutLocked));
			CommandContext.getInstance().getItemAlignBCommand().setEnabled(multiSelected && (!isLayoutLocked));
			CommandContext.getInstance().getItemAlignVCCommand().setEnabled(multiSelected && (!isLayoutLocked));
			// Show position and size
			CommandContext.getInstance().getShowPositionAndSize().setEnabled(hasItems && (!multiSelected) && (!isLayoutLocked));
			// Remove picture border
			boolean hasBorder = editor.hasBorder();
			// Depends only on hasBorder, unlike its neighbours, which also need hasItems.
			CommandContext.getInstance().getPictureRemoveBorderCommand().setEnabled(hasBorder);
			// Invoke editor
			boolean hasText = editor.hasText();
			// Text editing needs exactly one active item that has text.
			CommandContext.getInstance().getInvokeEditText().setEnabled(hasItems && (!multiSelected) && hasText);
			// Format painter
			boolean isHomo = editor.hasHomogeneousItems();
			// The format painter needs the selected items to be homogeneous.
			CommandContext.getInstance().getFormatSelected().setEnabled(hasItems && isHomo);			
		}
		else {
			// Copy
			CommandContext.getInstance().getItemCopyCommand().setEnabled(false);
			// Cut
			CommandContext.getInstance().getItemCutCommand().setEnabled(false);
			// Paste
			CommandContext.getInstance().getItemPasteCommand().setEnabled(false);
			// Duplicate
			CommandContext.getInstance().getDuplicateObjectCommand().setEnabled(false);
			// Remove
			CommandContext.getInstance().getItemRemoveCommand().setEnabled(false);
			// Move forward and backward
			CommandContext.getInstance().getPictureMoveBFCommand().setEnabled(false);
			// The off branch also turns off the image-remove command, which the enabled branch
			// never sets.
			CommandContext.getInstance().getPictureMoveBTFCommand().setEnabled(false);
			CommandContext.getInstance().getPictureMoveSBCommand().setEnabled(false);
			CommandContext.getInstance().getPictureMoveSTBCommand().setEnabled(false);
			// Align commands
			CommandContext.getInstance().getItemAlignLCommand().setEnabled(false);
			CommandContext.getInstance().getItemAlignRCommand().setEnabled(false);
			CommandContext.getInstance().getItemAlignHCCommand().setEnabled(false);
			CommandContext.getInstance().getItemAlignTCommand().setEnabled(false);
			CommandContext.getInstance().getItemAlignBCommand().setEnabled(false);
			CommandContext.getInstance().getItemAlignVCCommand().setEnabled(false);			
			CommandContext.getInstance().getItemAlignVCCommand().setEnabled(false);
            // Align center
            CommandContext.getInstance().getItemAlignToPageCenterCommand().setEnabled(false);
            CommandContext.getInstance().getItemAlignToPageHCenterCommand().setEnabled(false);
            CommandContext.getInstance().getItemAlignToPageVCenterCommand().setEnabled(false);
			// Remove image
			CommandContext.getInstance().getImageRemoveCommand().setEnabled(false);
			// Remove picture border
			CommandContext.getInstance().getPictureRemoveBorderCommand().setEnabled(false);
			// Show position and size
			CommandContext.getInstance().getShowPositionAndSize().setEnabled(false);
			// Invoke editor
			CommandContext.getInstance().getInvokeEditText().setEnabled(false);
			// Format painter
			CommandContext.getInstance().getFormatSelected().setEnabled(false);
		}
	}
	
	/**
	 * Only Action sources trigger a refresh; the event carries no other data that is used.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() instanceof Action) {
			updateState();
		}
	}

	/**
	 * Affects only the local actions; the shared CommandContext commands are switched separately
	 * in updateCommandContext.
	 */
	void disableControls() {
		Iterator iterator = commands.keySet().iterator();
		while (iterator.hasNext()) {
			AbstractAction action = (AbstractAction) commands.get(iterator
					.next());
			action.setEnabled(false);
		}

	}

	/**
	 * Enables every action regardless of the selection; the next updateState recomputes them.
	 */
	void enableControls() {
		Iterator iterator = commands.keySet().iterator();
		while (iterator.hasNext()) {
			AbstractAction action = (AbstractAction) commands.get(iterator
					.next());
			action.setEnabled(true);
		}
	}

	/**
	 * Returns the live map, not a copy, so changes made through it affect updateState and the UI.
	 */
	public HashMap getCommands() {
		return this.commands;
	}

	public PictureEditorControllerUI getUI() {
		return ui;
	}

	/**
	 * isUIShowing handles a null ui; showControls, hideControls and updateState call it directly.
	 */
	void setUI(PictureEditorControllerUI ui) {
		this.ui = ui;
	}

	void setEditor(PictureEditor editor) {
		this.editor = editor;
	}	
	
	public void showControls() {
		ui.showUI();
	}	
	
	public void hideControls() {
		ui.hideUI();
	}
	
	/**
	 * Reports false when no UI is set.
	 */
	public boolean isUIShowing() {
		boolean isShowing = false;
		if (ui != null) {
			isShowing = ui.isVisible();
		}
		return isShowing;
	}
}
