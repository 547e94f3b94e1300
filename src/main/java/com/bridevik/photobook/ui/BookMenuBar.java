/*
 * Builds the application's menu bar from command actions. Calling init adds, in order, the File,
 * Edit, Insert, Format, Layout, View and Help menus. Most items are empty menu items bound to an
 * action fetched from the CommandContext singleton, so each item's text, icon and enabled state
 * come from that shared action. Other items come from the picture or grid controllers reached
 * through UIContext, or from MenuFactory submenus. PrivateLabelManager flags decide which optional
 * items appear, and they are read while init runs. Nothing is built in the constructor, so the bar
 * stays empty until init is called once.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJMenuBar;
import com.bridevik.framework.dialogs.HelpPrefrencesPanel;
import com.bridevik.framework.dialogs.PrefProvider;
import com.bridevik.framework.dialogs.UserPrefsUI;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.SplashWindow;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.menu.MenuFactory;
import com.bridevik.photobook.ui.dialog.BookLanguageSelectionPanel;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.EnhancmentPrefrencesPanel;
import com.bridevik.utils.porting.Porting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

public class BookMenuBar extends SafeJMenuBar {
	private static final long serialVersionUID = 1L;
	/**
	 * Read once, when the instance is created, and reused by both the print block and the export
	 * block in init. A change in PrivateLabelManager after construction is not seen by those
	 * blocks, unlike the other flags, which init queries directly.
	 */
	boolean canPrint = PrivateLabelManager.canPrint();


	/**
	 * Fills the bar in one pass. The order of the add calls is the order of the menus and items on
	 * screen. Every block calls CommandContext.getInstance() or UIContext.getInstance() and
	 * dereferences the result right away. Those singletons and their controllers must therefore be
	 * ready before this runs. Calling init twice would add a second full set of menus.
	 */
	public void init() {
		final JMenu fileMenu = JFactory.newJMenu( Messages.getString("MENU_FILE") );
		add( fileMenu );
		{			
			JMenuItem newMenu = JFactory.newJMenuItem();
			// setAction makes Swing copy the action's name, icon and enabled state onto the item.
			// The factory is called without text for that reason.
			newMenu.setAction( CommandContext.getInstance().getBookNewCommand() );
			// The key code goes to the platform porting object rather than being set as an
			// accelerator here. This class never sets accelerators itself, so any per-platform key
			// handling lives in that object.
			Porting.getPorting().initJMenuItem(newMenu, KeyEvent.VK_N);
			fileMenu.add( newMenu );
		}
		{			
			JMenuItem newMenu = JFactory.newJMenuItem();
			newMenu.setAction( CommandContext.getInstance().getEasyWizardCommand() );
			fileMenu.add( newMenu );
		}
		{
			JMenuItem openMenu = JFactory.newJMenuItem();
			openMenu.setAction( CommandContext.getInstance().getBookOpenCommand() );
			Porting.getPorting().initJMenuItem(openMenu, KeyEvent.VK_O);
			fileMenu.add( openMenu );
		}
		
		{
			JMenuItem closeMenu = JFactory.newJMenuItem();
			closeMenu.setAction( CommandContext.getInstance().getBookCloseCommand() );
			fileMenu.add( closeMenu );
		}
		{
			JMenuItem deleteMenu = JFactory.newJMenuItem();
			deleteMenu.setAction( CommandContext.getInstance().getBookDeleteCommand() );
			fileMenu.add( deleteMenu );
		}
		
		fileMenu.addSeparator();
		{
			JMenuItem saveMenu = JFactory.newJMenuItem();
			saveMenu.setAction( CommandContext.getInstance().getBookSaveCommand() );
			Porting.getPorting().initJMenuItem(saveMenu, KeyEvent.VK_S);
			// Set after setAction so the action's properties are already applied. The path is
			// resolved against the resource directory and made absolute, and the greyed image
			// shows whenever the save action is disabled.
			saveMenu.setDisabledIcon( new ImageIcon(new File(PhotoBookApp.getResourceDir(), "save_dis.png").getAbsolutePath()));
			
			fileMenu.add( saveMenu );
		}
		
		{
			JMenuItem saveAsMenu = JFactory.newJMenuItem();
			saveAsMenu.setAction( CommandContext.getInstance().getBookSaveAsCommand() );
			fileMenu.add( saveAsMenu );
		}
		fileMenu.addSeparator();
		
		
		{
			JMenuItem pageSaveAsLayoutCommand = JFactory.newJMenuItem();
			pageSaveAsLayoutCommand.setAction( CommandContext.getInstance().getPageSaveAsLayoutCommand() );
			pageSaveAsLayoutCommand.setDisabledIcon( new ImageIcon(new File(PhotoBookApp.getResourceDir(), "page_save_as_layout_dis.png").getAbsolutePath()));
			fileMenu.add( pageSaveAsLayoutCommand );
		}
		
		fileMenu.addSeparator();
		
		// Page setup and print appear only when printing was allowed at construction time. Both
		// items stay out together, so one never appears without the other.
		if ( canPrint ) {
			{
				JMenuItem pageSetupCommand = JFactory.newJMenuItem();
				pageSetupCommand.setAction( CommandContext.getInstance().getPageSetup() );
				fileMenu.add( pageSetupCommand );
			}
			{
				JMenuItem printCommand = JFactory.newJMenuItem();
				printCommand.setAction( CommandContext.getInstance().getBookPrintCommand() );
				printCommand.setDisabledIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "printer_dis.png").getAbsolutePath()));
				fileMenu.add( printCommand );
			}
		}
		// The share flag is queried now, at init time, rather than cached in a field like
		// canPrint.
		if ( PrivateLabelManager.canShare() ) {				
			{
				JMenuItem shareCommand = JFactory.newJMenuItem();
				shareCommand.setAction( CommandContext.getInstance().getBookShareCommand() );
				fileMenu.add( shareCommand );
			}
		}
		
		// Export needs both the cached print permission and the export flag. The separator after
		// the submenu is added only in this branch, so the menu does not get an extra divider when
		// export is hidden.
		if ( canPrint && PrivateLabelManager.canExport() ) {
			JMenu exportSubMenu = JFactory.newJMenu( Messages.getString("MENU_EXPORT") );
			{
				JMenuItem exportAsPdfCommand = JFactory.newJMenuItem();
				exportAsPdfCommand.setAction( CommandContext.getInstance().getBookExportAsPDFCommand() );
				exportSubMenu.add( exportAsPdfCommand );
			}
			{
				JMenuItem exportAsJpegCommand = JFactory.newJMenuItem();
				exportAsJpegCommand.setAction( CommandContext.getInstance().getBookExportAsJPEGCommand() );
				exportSubMenu.add( exportAsJpegCommand );
			}
			fileMenu.add( exportSubMenu );
			fileMenu.addSeparator();
		}
		
		{
			JMenuItem preflightCommand = JFactory.newJMenuItem();
			preflightCommand.setAction( CommandContext.getInstance().getValidateBookAction() );
			fileMenu.add( preflightCommand );
		}
		
		// offline and online ordering
		if ( PrivateLabelManager.hasOfflineOrdering() || PrivateLabelManager.hasOnlineOrdering() ) {
			JMenuItem sendToPrintMenu = JFactory.newJMenuItem( PrivateLabelManager.getSendToText() );
			sendToPrintMenu.setAction( CommandContext.getInstance().getBookSendToPrintCommand() );
			fileMenu.add( sendToPrintMenu );
		}
		
		// The separator sits inside this branch, so hiding Exit also leaves no trailing divider at
		// the bottom of File.
		if ( ! Porting.getPorting().hideExitMenuItem() ) {
			fileMenu.addSeparator();
			{
				JMenuItem exitCommand = JFactory.newJMenuItem();
				exitCommand.setAction( CommandContext.getInstance().getExitCommand() );
				fileMenu.add( exitCommand );
			}
		}
		
		final JMenu editMenu = JFactory.newJMenu( Messages.getString("MENU_EDIT") );
		add(editMenu);
		
		{
			JMenuItem undoCommand = JFactory.newJMenuItem();
			undoCommand.setAction( CommandContext.getInstance().getUndoCommand() );
			// Undo, redo and the clipboard items below receive their keys through the same porting
			// call as the File items.
			Porting.getPorting().initJMenuItem(undoCommand, KeyEvent.VK_Z);
			editMenu.add(undoCommand);
		}
		{
			JMenuItem redoCommand = JFactory.newJMenuItem();
			redoCommand.setAction( CommandContext.getInstance().getRedoCommand() );
			Porting.getPorting().initJMenuItem(redoCommand, KeyEvent.VK_R);
			editMenu.add(redoCommand);
		}
		editMenu.addSeparator();
		{
			JMenuItem deleteItemCommand = JFactory.newJMenuItem();
			deleteItemCommand.setAction( CommandContext.getInstance().getItemRemoveCommand() );
			editMenu.add(deleteItemCommand);
		}
		{
			JMenuItem cutCommand = JFactory.newJMenuItem();
			cutCommand.setAction( CommandContext.getInstance().getItemCutCommand() );
			Porting.getPorting().initJMenuItem(cutCommand, KeyEvent.VK_X);
			editMenu.add(cutCommand);			
		}
		{
			JMenuItem copyCommand = JFactory.newJMenuItem();
			copyCommand.setAction( CommandContext.getInstance().getItemCopyCommand() );
			Porting.getPorting().initJMenuItem(copyCommand, KeyEvent.VK_C);
			editMenu.add(copyCommand);						
		}
		{
			JMenuItem pasteCommand = JFactory.newJMenuItem();
			pasteCommand.setAction( CommandContext.getInstance().getItemPasteCommand() );
			Porting.getPorting().initJMenuItem(pasteCommand, KeyEvent.VK_V);
			editMenu.add(pasteCommand);									
		}
		{
			JMenuItem dupCommand = JFactory.newJMenuItem();
			dupCommand.setAction( CommandContext.getInstance().getDuplicateObjectCommand() );
			Porting.getPorting().initJMenuItem(dupCommand, KeyEvent.VK_D);
			editMenu.add(dupCommand);
		}
		editMenu.addSeparator();
		{
			JMenuItem bookChangeCommand = JFactory.newJMenuItem();
			bookChangeCommand.setAction( CommandContext.getInstance().getBookChangeCommand() );
			editMenu.add(bookChangeCommand);									
		}
		editMenu.addSeparator();
		{
			JMenuItem editTextCommand = JFactory.newJMenuItem();
			editTextCommand.setAction( CommandContext.getInstance().getInvokeEditText() );
			editMenu.add(editTextCommand);
		}
		editMenu.addSeparator();
		{
			JMenuItem deletePage = JFactory.newJMenuItem();
			deletePage.setAction( CommandContext.getInstance().getPageDeleteCommand() );
			editMenu.add(deletePage);									
		}
		{
			JMenuItem clearPage = JFactory.newJMenuItem();
			clearPage.setAction( CommandContext.getInstance().getPageClearCommand() );
			editMenu.add(clearPage);									
		}
		{
			JMenuItem removeBackground = JFactory.newJMenuItem();
			removeBackground.setAction( CommandContext.getInstance().getPageRemoveBackgroundCommand() );
			editMenu.add(removeBackground);									
		}
		{
			JMenuItem removeBackgroundOverlay = JFactory.newJMenuItem();
			removeBackgroundOverlay.setAction( CommandContext.getInstance().getPageRemoveBackgroundOverlayCommand() );
			editMenu.add(removeBackgroundOverlay);									
		}
		editMenu.addSeparator();
		{
			JMenuItem removeImage = JFactory.newJMenuItem();
			removeImage.setAction( CommandContext.getInstance().getImageRemoveCommand() );
			editMenu.add(removeImage);									
		}
		{
			JMenuItem removeBorder = JFactory.newJMenuItem();
			removeBorder.setAction( CommandContext.getInstance().getPictureRemoveBorderCommand() );
			editMenu.add(removeBorder);									
		}
		editMenu.addSeparator();
		// The listener creates new panels and a new dialog on every click, so each opening reads
		// the current preferences. The language panel is filled with the available languages first
		// and then given the user's current language code. The three PrefProvider panels are
		// passed in the order enhancement, language, help. They all share the same UserPrefs
		// object, and the dialog is parented to the main window.
		JMenuItem userprefrences = JFactory.newJMenuItem(Messages.getString("MENU_ELEMENT_PREFERENCES"), new ActionListener (){
	           public void actionPerformed (ActionEvent ev) {
	        	   UserPrefs prefs = Environment.getUserPreferences();
					BookLanguageSelectionPanel langs = new BookLanguageSelectionPanel();
					langs.init ( PhotoBookApp.getAvailableLanguagesList() );
					langs.setInitialCode(prefs.getUserLang());
					HelpPrefrencesPanel help = new HelpPrefrencesPanel(prefs);
					PrefProvider pager[] = {new EnhancmentPrefrencesPanel(prefs), langs, help};
					UserPrefsUI dialog = new UserPrefsUI(
							UIContext.getInstance().getMainWindow(),
							Messages.getString("MENU_ELEMENT_PREFERENCES"),
							pager,
							prefs);				
					dialog.show();
	           }
	      });
		editMenu.add(userprefrences);
		
		final JMenu insertMenu = JFactory.newJMenu( Messages.getString("MENU_INSERT") );
		add( insertMenu );
		
		
		{
			JMenuItem insertPage = JFactory.newJMenuItem();
			insertPage.setAction( CommandContext.getInstance().getPageInsertCommand() );
			Porting.getPorting().initJMenuItem(insertPage, KeyEvent.VK_I);
			insertMenu.add(insertPage);									
		}
		
		{
			JMenuItem appendPage = JFactory.newJMenuItem();
			appendPage.setAction( CommandContext.getInstance().getPageAppendCommand() );
			insertMenu.add(appendPage);									
		}
		
		insertMenu.addSeparator();
		
		{
			JMenuItem addCaption = JFactory.newJMenuItem();
			addCaption.setAction( CommandContext.getInstance().getCaptionAddCommand() );
			insertMenu.add(addCaption);									
		}
		
		{
			// The submenu text comes from Messages, while its two items take their text from the
			// horizontal and vertical add actions.
			JMenu picSubMenu = JFactory.newJMenu( Messages.getString("MENU_PICTURE_NEW") );
			{
				JMenuItem addPictureHorizontalCommand = JFactory.newJMenuItem();
				addPictureHorizontalCommand.setAction( CommandContext.getInstance().getPictureAddHorizontalCommand() );
				picSubMenu.add( addPictureHorizontalCommand );
			}
			{
				JMenuItem addPictureVerticalCommand = JFactory.newJMenuItem();
				addPictureVerticalCommand.setAction( CommandContext.getInstance().getPictureAddVerticalCommand() );
				picSubMenu.add( addPictureVerticalCommand );
			}
			
			insertMenu.add( picSubMenu );
		}
		
		final JMenu formatMenu = JFactory.newJMenu( Messages.getString("MENU_FORMAT") );
		add(formatMenu);
		
		{
			// MenuFactory builds the whole submenu from the localized title. This method only
			// decides where it goes.
			final JMenu filtersSubMenu = MenuFactory.assembleFilterMenu(Messages.getString("MENU_FILTER"));			
			formatMenu.add( filtersSubMenu );			
		}
		
		{
			final JMenu fadeSubMenu = MenuFactory.assembleFadeMenu(Messages.getString("MENU_FADE"));			
			formatMenu.add( fadeSubMenu );			
		}
		
		{
			final JMenu enhanceSubMenu = JFactory.newJMenu(Messages.getString("MENU_ENHANCEMENT"));
			formatMenu.add( enhanceSubMenu );
			
			{
				// This item is not created here. It is the instance owned by the picture
				// controller's UI, looked up by its key. Swing lets a component have only one
				// parent, so adding it here moves it out of any container that held it before.
				JMenuItem imageEnhancement = 
						CommandContext.getInstance().getPictureController().getUI().getMenuItem("imageEnhancement");
				enhanceSubMenu.add(imageEnhancement);		
			}											
			{
				final JMenuItem imageEnhanceAllPictures = JFactory.newJMenuItem();
				imageEnhanceAllPictures.setAction( CommandContext.getInstance().getEnhanceAllImages() );
				enhanceSubMenu.add(imageEnhanceAllPictures);
			}
			{
				final JMenuItem imageEnhanceRemoveAllPictures = JFactory.newJMenuItem();
				imageEnhanceRemoveAllPictures.setAction( CommandContext.getInstance().getEnhanceRemoveAllImages() );
				enhanceSubMenu.add(imageEnhanceRemoveAllPictures);
			}
		}
		
		formatMenu.addSeparator();
		
		{
			JMenuItem fitFrameToPicture = JFactory.newJMenuItem();
			fitFrameToPicture.setAction( CommandContext.getInstance().getPictureFitFrameCommand() );
			formatMenu.add( fitFrameToPicture );			
		}
		
		formatMenu.addSeparator();
		
		{
			// The same shared-instance rule applies to the drop shadow item. Adding it elsewhere
			// later would remove it from Format.
			JMenuItem dropShadow = CommandContext.getInstance().getPictureController().getUI().getMenuItem("dropShadow");
			formatMenu.add(dropShadow);		
		}
				
		formatMenu.addSeparator();
		{
			JMenuItem showBookThemeDialogCommand = JFactory.newJMenuItem();
			showBookThemeDialogCommand.setAction( CommandContext.getInstance().getShowBookThemeDialog() );
			formatMenu.add( showBookThemeDialogCommand );
		}
		
		{ // assemble Layout menu
			final JMenu layoutMenu = JFactory.newJMenu( Messages.getString("MENU_LAYOUT") );
			add(layoutMenu);
			{
				JMenuItem autofillCommand = JFactory.newJMenuItem();
				autofillCommand.setAction( CommandContext.getInstance().getBookAutofillCommand() );
				layoutMenu.add( autofillCommand );
			}
			layoutMenu.addSeparator();
			
			{ // assemble alignment submenu
				final JMenu alignMenu = MenuFactory.assembleAlignmentMenu(Messages.getString("MENU_ALIGNMENT"));				
				layoutMenu.add( alignMenu );			
			}
			layoutMenu.addSeparator();
			{
				final JMenu order = MenuFactory.assembleOrderMenu(Messages.getString("MENU_ELEMENT_ORDER"));
				layoutMenu.add( order );			
			}
			layoutMenu.addSeparator();
			{
				final JMenu rotateMenu = JFactory.newJMenu( Messages.getString("MENU_ELEMENT_ROTATE") );
				layoutMenu.add( rotateMenu );

				// The raw map from the picture editor's UI is keyed by string, and each value is
				// cast to JMenuItem. As with the items above, adding these entries moves them
				// under Rotate, out of any earlier container.
				HashMap rm = UIContext.getInstance().getPictureEditor().getController().getUI().getMainMenus();
				rotateMenu.add((JMenuItem)rm.get("rotateCW"));
				rotateMenu.add((JMenuItem)rm.get("rotateCCW"));
				rotateMenu.add((JMenuItem)rm.get("rotateCancel"));
			}
			
			layoutMenu.addSeparator();
			{
				final JMenuItem posAndSizeCommand = JFactory.newJMenuItem();
				posAndSizeCommand.setAction( CommandContext.getInstance().getShowPositionAndSize() );
				layoutMenu.add(posAndSizeCommand);
			}
		}
		
		{ // assemble view menu
			JMenu viewMenu = JFactory.newJMenu( Messages.getString("MENU_VIEW") );
			add(viewMenu);
			// The group makes the two view modes mutually exclusive, so selecting one clears the
			// other.
			ButtonGroup bookView = new ButtonGroup();
			// action command 1 = spread view, 0 = single page view
			JRadioButtonMenuItem view_spread = new JRadioButtonMenuItem();
			view_spread.setAction( CommandContext.getInstance().getSpreadPageDisplay() );
			// The action command carries the numeric mode as text. It is "1" for spread and "0"
			// for single page, and it matches the values that the preference switch below tests.
			view_spread.setActionCommand( String.valueOf(1) );
			bookView.add( view_spread );
			viewMenu.add(view_spread);				

			JRadioButtonMenuItem view_singlePage = new JRadioButtonMenuItem();
			view_singlePage.setAction( CommandContext.getInstance().getSinglePageDisplay() );
			view_singlePage.setActionCommand( String.valueOf(0) );
			bookView.add( view_singlePage );				
			viewMenu.add(view_singlePage);				

			UserPrefs prefs = Environment.getUserPreferences();
			
			// The stored display type picks the initially selected radio item. For example, a
			// stored 1 selects spread. Any value other than 0 or 1 takes the default branch and
			// leaves both items unselected.
			int viewType = prefs.getBookDisplayType();
			switch (viewType)
			{
				case 0:
					view_singlePage.setSelected(true);
					break;
				case 1:
					view_spread.setSelected(true);
					break;
				default:
					break;
			}
			
			viewMenu.addSeparator();
			{
				JMenuItem showMonitorCommand = JFactory.newJMenuItem();
				showMonitorCommand.setAction( CommandContext.getInstance().getShowMonitor() );
				viewMenu.add(showMonitorCommand);
			}	
			viewMenu.addSeparator();
			{
				JMenuItem setupGrid = JFactory.newJMenuItem();
				setupGrid.setAction( UIContext.getInstance().getGridController().getSetupGrid() );
				viewMenu.add(setupGrid);				
			}
			{
				JMenuItem showGrid = JFactory.newJCheckBoxMenuItem();
				showGrid.setAction( UIContext.getInstance().getGridController().getShowGrid() );
				// The check box is handed back to the show grid action through setControl, and its
				// initial tick is copied from the grid's current show flag. The menu therefore
				// starts in step with the grid rather than with the action's own state.
				UIContext.getInstance().getGridController().getShowGrid().setControl( showGrid );
				showGrid.setSelected( UIContext.getInstance().getGridController().getGrid().getShowGrid() );				
				viewMenu.add(showGrid);
			}			
			{
				final JMenuItem snapToGrid = JFactory.newJCheckBoxMenuItem();
				snapToGrid.setAction( UIContext.getInstance().getGridController().getSnapToGrid() );
				// The snap item is wired the same way as the show item. It is linked to its
				// action, and its tick is initialised from the grid's snap flag.
				UIContext.getInstance().getGridController().getSnapToGrid().setControl( snapToGrid );
				snapToGrid.setSelected( UIContext.getInstance().getGridController().getGrid().getSnapToGrid() );												
				
				viewMenu.add(snapToGrid);
			}
		}
		
		JMenu helpMenu = JFactory.newJMenu( Messages.getString("MENU_HELP") );
		add(helpMenu);

		// The guide item is always created but added only outside the store system. Its URL is
		// read when the item is clicked, not at init time.
		final JMenuItem guide = JFactory.newJMenuItem(Messages.getString("MENU_USER_GUIDE"), 
				new ActionListener (){
					           public void actionPerformed (ActionEvent ev) {
									String url = PrivateLabelManager.getUserGuideURL();
					        	    Porting.getPorting().openURL(url);
					           }
		                });
		if ( ! PrivateLabelManager.inStoreSystem() ) {
			helpMenu.add(guide);
		}
		
		// The FAQ item is built only if a non-empty URL exists while init runs. The listener reads
		// the URL again on each click instead of reusing this local value.
		String url = PrivateLabelManager.getFAQUrl();
        if (url != null && url.length() > 0)
		{
			JMenuItem faq = JFactory.newJMenuItem(Messages.getString("MENU_FAQ"), 
					new ActionListener (){
				           public void actionPerformed (ActionEvent ev) {
				        		Porting.getPorting().openURL(PrivateLabelManager.getFAQUrl());
				           }
		        	});
			if ( ! PrivateLabelManager.inStoreSystem() ) {
				helpMenu.add(faq);
			}
		}
        // The label is the localized upload text followed by a fixed, untranslated suffix.
        String urlUploadPackage = Messages.getString("MENU_UPLOAD") + " (dgl "+"package)";
		JMenuItem uploadPackage = JFactory.newJMenuItem(urlUploadPackage, null, 
				new ActionListener (){
					           public void actionPerformed (ActionEvent ev) {
					        	   String url = PrivateLabelManager.getWebUploadURL();
					        	   Porting.getPorting().openURL(url);
					           }
		                });
		// The upload item appears only when both web-upload-on-fail and the menu-availability flag
		// are true. Otherwise it is built but never attached.
		if ( PrivateLabelManager.getUseWebUploadOnFail() && PrivateLabelManager.getDGLMenuAvailable() ){
				helpMenu.add(uploadPackage);
		}
		
		helpMenu.addSeparator();
		
		final JMenuItem buy = JFactory.newJMenuItem(Messages.getString("MENU_BUY_SW"),
				new ActionListener (){
					           public void actionPerformed (ActionEvent ev) {
					        	   SoftwareRegistration.handleRegistration(UIContext.getInstance().getMainWindow(), "My Photobook", 3);
					           }
		                });
		// The buy item and its following separator are added together. When buying is not allowed,
		// the separator added just above is the only one before About.
		if (PrivateLabelManager.canBuy()) {
			helpMenu.add(buy);
			
			helpMenu.addSeparator();
		}
		// MessageFormat fills the placeholder in the localized pattern with the application name
		// from UIManager. For example, a pattern of "About {0}" and a name of "X" give "About X".
		// A missing UIManager entry would be formatted as the text null.
		final JMenuItem about = JFactory.newJMenuItem(MessageFormat.format(Messages.getString("MENU_ABOUT"), UIManager.getString("APPLICATION_NAME")), 
				new ActionListener () {
					           public void actionPerformed (ActionEvent ev) {
					        	   // A new splash window is created on every click, using the
					        	   // version string and the user's current language.
					        	   // updateSplashScreen is then called on it.
					        	   SplashWindow sp = SplashWindow.factoryMethod(UIContext.getInstance().getMainWindow(),
											Environment.kStringVersion,
											2,
											Environment.getUserPreferences().getUserLang());
					           	   sp.updateSplashScreen();
					           }
		                });
		helpMenu.add(about);
    }
    
    /**
     * Sets an icon only when a non-empty file name is given. The name is resolved against the
     * resource directory and made absolute, and null or empty input leaves the item's icon
     * unchanged.
     */
    private void setMenuIcons(JMenuItem menu, String str) {
    	if (str != null && str.length() > 0) {
    		ImageIcon icon = new ImageIcon(new File(PhotoBookApp.getResourceDir(), str).getAbsolutePath());
    		menu.setIcon(icon);
    	}
    }

}
