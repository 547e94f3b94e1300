/*
 * Layout-editing mode. setup builds a new LayoutEditor, hooks it to the book editor and the
 * layouts list, and creates a Blinds on the main window whose button returns to the previous mode
 * through ModeController. switchTo then disables most global, book and page commands and bottom
 * tabs 0 and 2 to 5. tearDown unhooks the listeners, deactivates the Blinds and re-enables those
 * tabs. save and restore keep no state.
 */
package com.bridevik.photobook.ui.mode;

import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.editor.PictureEditor;
import com.bridevik.photobook.editor.layout.LayoutEditor;
import com.bridevik.photobook.ui.common.Blinds;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class LayoutEditorMode extends AppMode {
	/**
	 * Both stay null until setup runs, and tearDown dereferences blinds, so setup must run first.
	 */
	LayoutEditor editor = null;
	Blinds blinds = null;
	
	public LayoutEditorMode() {
		id = AppMode.LAYOUT_EDITOR;
	}
	
	@Override
	void setup() {
		// ModeController.switchTo calls setup on every switch into this mode, so each entry
		// creates a fresh editor and Blinds and registers the new editor with UIContext.
		editor = new LayoutEditor();
		UIContext.getInstance().registerLayoutEditor(editor);
		editor.setBrowser(UIContext.getInstance().getLayoutsPanel().getController());
		
		// tearDown undoes both listener registrations, and it must pass the same editor instance
		// for the removal to match.
		UIContext.getInstance().getBookEditor().addBookItemListener(editor);
		UIContext.getInstance().getLayoutsPanel().getList().addListSelectionListener(editor);
		
		// switchTo activates this Blinds and tearDown deactivates it, with the browse-book panel
		// set as its guarded component.
		blinds = new Blinds(UIContext.getInstance().getMainWindow());
		blinds.setGuarded(UIContext.getInstance().getTopPanel().getBrowseBookPanel());
		
		JButton control = new JButton(Messages.getString("RETURN_TO_BOOK"));
		control.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "arrow_undo.png").getAbsolutePath()));
		// The button leaves this mode through restorePreviousMode, which saves and tears down this
		// mode and then restores the mode that was active before it.
		control.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ModeController.getInstance().restorePreviousMode();
			}
		} );
		blinds.setControl(control);
		
		
	}

	@Override
	void switchTo() {
		
		updateCommandContext();
		
		
		// The book's unsaved flag is not lost here: setCurrentMode saves the outgoing mode before
		// it calls this switchTo, so BookEditorMode has already recorded the flag, and its restore
		// reapplies it.
		UIContext.getInstance().getMainWindow().markForSave(false);
		CommandContext.getInstance().refreshUndoHandler();
		
		// Tab 1 is left enabled, and tearDown re-enables exactly indices 0 and 2 to 5.
		UIContext.getInstance().getBottomPanel().getTabs().disableTab(0);
		UIContext.getInstance().getBottomPanel().getTabs().disableTab(2);
		UIContext.getInstance().getBottomPanel().getTabs().disableTab(3);
		UIContext.getInstance().getBottomPanel().getTabs().disableTab(4);
		UIContext.getInstance().getBottomPanel().getTabs().disableTab(5);
		
		blinds.activate();
		
		// Zoom, navigation, monitor and picture controls are changed here without being stored,
		// because BookEditorMode.save has already captured the zoom, the navigation state and the
		// monitor and controller visibility for its own restore.
		UIContext.getInstance().getZoomBar().fitToView();
		UIContext.getInstance().getBookNavigationBar().disable();
		UIContext.getInstance().getBookEditor().getValidator().hideMonitor();
		
		UIContext.getInstance().getPictureEditor().hideControls();
	}

	/**
	 * Nothing is captured, and restore below does nothing either, so this mode holds no state
	 * between activations.
	 */
	@Override
	void save() {
		
	}

	@Override
	void restore() {
		
	}

	/**
	 * Undoes setup and switchTo, re-enabling the tabs disabled in switchTo.
	 */
	@Override
	void tearDown() {
		
		blinds.deactivate();
		
		UIContext.getInstance().getBookEditor().removeBookItemListener(editor);
		UIContext.getInstance().getLayoutsPanel().getList().removeListSelectionListener(editor);
		
		
		
		UIContext.getInstance().getBottomPanel().getTabs().enableTab(0);
		UIContext.getInstance().getBottomPanel().getTabs().enableTab(2);
		UIContext.getInstance().getBottomPanel().getTabs().enableTab(3);
		UIContext.getInstance().getBottomPanel().getTabs().enableTab(4);
		UIContext.getInstance().getBottomPanel().getTabs().enableTab(5);
		
		// getLayoutEditor returns the editor registered in setup, so its layout is cleared along
		// with the editors panel.
		UIContext.getInstance().getEditorsPanel().clear();
		UIContext.getInstance().getLayoutEditor().setLayout(null);
		
		UIContext.getInstance().getPictureEditor().hideControls();
		
		
	}

	/**
	 * Sets each command's enabled state for layout editing. Global and most book and page commands
	 * go off, while page clear, caption add and picture add go on. Item commands follow the
	 * picture editor's items and selection at the moment of switching.
	 */
	private void updateCommandContext() {
		// global application commands
		CommandContext.getInstance().getBookNewCommand().setEnabled(false);
		CommandContext.getInstance().getEasyWizardCommand().setEnabled(false);
        CommandContext.getInstance().getBookOpenCommand().setEnabled(false);
        CommandContext.getInstance().getBookDeleteCommand().setEnabled(false);
        CommandContext.getInstance().getExitCommand().setEnabled(false);

        // book commands
        CommandContext.getInstance().getBookCloseCommand().setEnabled(false);
        CommandContext.getInstance().getBookSaveCommand().setEnabled(false);
        CommandContext.getInstance().getBookSaveAsCommand().setEnabled(false);
        CommandContext.getInstance().getPageSaveAsLayoutCommand().setEnabled(false);
        CommandContext.getInstance().getPageSetup().setEnabled(false);
        CommandContext.getInstance().getBookPrintCommand().setEnabled(false);
        CommandContext.getInstance().getBookExportAsPDFCommand().setEnabled(false);
        CommandContext.getInstance().getBookExportAsJPEGCommand().setEnabled(false);
        CommandContext.getInstance().getBookShareCommand().setEnabled(false);
        CommandContext.getInstance().getValidateBookAction().setEnabled(false);
        CommandContext.getInstance().getBookSendToPrintCommand().setEnabled(false);
        CommandContext.getInstance().getBookChangeCommand().setEnabled(false);
        CommandContext.getInstance().getBookAutofillCommand().setEnabled(false);
        CommandContext.getInstance().getEnhanceAllImages().setEnabled(false);
        CommandContext.getInstance().getEnhanceRemoveAllImages().setEnabled(false);
        
        
        // page commands
        CommandContext.getInstance().getPageDeleteCommand().setEnabled(false);
        CommandContext.getInstance().getPageInsertCommand().setEnabled(false);
        CommandContext.getInstance().getPageAppendCommand().setEnabled(false);
        CommandContext.getInstance().getPageClearCommand().setEnabled(true);
        CommandContext.getInstance().getPageRemoveBackgroundCommand().setEnabled(false);
        CommandContext.getInstance().getPageRemoveBackgroundOverlayCommand().setEnabled(false);
        CommandContext.getInstance().getCaptionAddCommand().setEnabled(true);
        
        
        CommandContext.getInstance().getPictureAddHorizontalCommand().setEnabled(true);
        CommandContext.getInstance().getPictureAddVerticalCommand().setEnabled(true);
        
        
        // item commands
        PictureEditor picEditor = UIContext.getInstance().getPictureEditor();
        // For example, when hasPageItems, hasRemovableItems and hasHomogeneousItems all return
        // true and two items are active, copy, cut, duplicate, ordering, remove, align and format
        // are enabled and position-and-size is disabled. With one active item, align turns off and
        // position-and-size turns on.
        boolean hasItems = picEditor.hasPageItems();
        CommandContext.getInstance().getItemCopyCommand().setEnabled(hasItems);
        CommandContext.getInstance().getItemCutCommand().setEnabled(hasItems);
        CommandContext.getInstance().getDuplicateObjectCommand().setEnabled(hasItems);

        CommandContext.getInstance().getPictureMoveBFCommand().setEnabled(hasItems);
        CommandContext.getInstance().getPictureMoveBTFCommand().setEnabled(hasItems);
        CommandContext.getInstance().getPictureMoveSBCommand().setEnabled(hasItems);
        CommandContext.getInstance().getPictureMoveSTBCommand().setEnabled(hasItems);
        
        boolean hasRemovableItems = picEditor.hasRemovableItems();
        CommandContext.getInstance().getItemRemoveCommand().setEnabled(hasItems && hasRemovableItems);
        
        // This is true only for two or more active items, so a single or empty selection disables
        // every align command.
        boolean multiItemSelection = (picEditor.getActiveItems().size() > 1);
        CommandContext.getInstance().getItemAlignLCommand().setEnabled(multiItemSelection);
        CommandContext.getInstance().getItemAlignRCommand().setEnabled(multiItemSelection);
        CommandContext.getInstance().getItemAlignHCCommand().setEnabled(multiItemSelection);
        CommandContext.getInstance().getItemAlignTCommand().setEnabled(multiItemSelection);
        CommandContext.getInstance().getItemAlignBCommand().setEnabled(multiItemSelection);
        CommandContext.getInstance().getItemAlignVCCommand().setEnabled(multiItemSelection);        
        
        
        // Position and size needs items on the page and at most one active item.
        CommandContext.getInstance().getShowPositionAndSize().setEnabled(hasItems && !multiItemSelection);
        
        CommandContext.getInstance().getImageRemoveCommand().setEnabled(false);
        CommandContext.getInstance().getPictureRemoveBorderCommand().setEnabled(false);
        CommandContext.getInstance().getInvokeEditText().setEnabled(false);
        
        boolean formattable = picEditor.hasHomogeneousItems();
        CommandContext.getInstance().getFormatSelected().setEnabled(hasItems && formattable);
        
        // other commands
		CommandContext.getInstance().getSpreadPageDisplay().setEnabled(false);
		CommandContext.getInstance().getSinglePageDisplay().setEnabled(false);
		CommandContext.getInstance().getShowMonitor().setEnabled(false);
        
        
	}
	
}
