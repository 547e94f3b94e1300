/*
 * Builds one shared registry of every Swing action the photo book editor offers and hands each one
 * out through a getter. The single instance is created when the class loads, and its constructor
 * runs init. For each command, init reads a label, sets the enabled flag, sometimes attaches an
 * icon, and appends the command to the commands list; every command except the dragged-image one
 * starts disabled. That list drives getActiveCommands, disableActiveCommands and enableCommands,
 * which let callers suspend whatever was enabled and later restore it, updating the shared
 * activity flag and the registered picture controller as they go. The undo and redo commands share
 * one UndoManager supplied through setUndoHandler, and stateChanged refreshes both when a change
 * event comes from a CommandUndoRedo source.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.framework.commands.UndoManager;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.action.EnhanceAllImages;
import com.bridevik.photobook.command.action.EnhanceRemoveAllImages;
import com.bridevik.photobook.command.action.FormatSelected;
import com.bridevik.photobook.command.action.InvokeEditText;
import com.bridevik.photobook.command.action.PageSetup;
import com.bridevik.photobook.command.action.ShowBookMonitor;
import com.bridevik.photobook.command.action.ShowBookThemeDialog;
import com.bridevik.photobook.command.action.ShowPositionAndSizeDialog;
import com.bridevik.photobook.command.action.SwitchBookDisplay;
import com.bridevik.photobook.command.action.ValidateBook;
import com.bridevik.photobook.editor.PictureEditorController;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Instantiates all commands and provides accessors.
 */
public class CommandContext implements ChangeListener {
    /**
     * Built during class initialization, so init runs exactly once, before any caller can reach
     * getInstance; every accessor below returns objects held by this one instance.
     */
    private static CommandContext instance = new CommandContext();
    /**
     * Shared by the undo and redo commands; it stays null until setUndoHandler is called, so
     * getUndoHandler returns null before then.
     */
    private UndoManager undoHandler = null;
    /**
     * Starts true even though nearly every command is created disabled; setActivityEnabled,
     * disableActiveCommands and enableCommands change it, and isActivityEnabled reports it.
     */
    private boolean activityEnabled = true;

    /**
     * The constructor does not set this field, so it stays null until registerPictureController
     * runs. setActivityEnabled, disableActiveCommands and a non-null enableCommands all call
     * updateState on it, and so they throw NullPointerException if called before registration.
     */
    PictureEditorController pictureController;

    BookCloseCommand bookCloseCommand;
    BookNewCommand bookNewCommand;
    BookOpenCommand bookOpenCommand;
    BookSaveCommand bookSaveCommand;
    BookSaveAsCommand bookSaveAsCommand;
    BookAutofillCommand bookAutofillCommand;
    BookDeleteCommand bookDeleteCommand;
    BookSendToPrintCommand bookSendToPrintCommand;
    BookPrintCommand bookPrintCommand;
    BookExportAsPDFCommand bookExportAsPDFCommand;
    BookExportAsJPEGCommand bookExportAsJPEGCommand;
    BookShareCommand bookShareCommand;
    BookChangeCommand bookChangeCommand;
    ValidateBook validateBookAction;
    InvokeEasyWizardCommand invokeWizardCommand;

    PageSetup pageSetup;
    PageNewCommand pageInsertCommand;
    /**
     * Two instances of the same class; init turns the append flag off only on the insert instance.
     */
    PageNewCommand pageAppendCommand;
    PageClearCommand pageClearCommand;
    PageDeleteCommand pageDeleteCommand;
    PageMoveCommand pageMoveCommand;
    PageAddBackgroundCommand pageAddBackgroundCommand;
    PageAddDraggedImageCommand pageAddDraggedImageCommand;
    PageRemoveBackgroundCommand pageRemoveBackgroundCommand;
    PageRemoveBackgroundOverlayCommand pageRemoveBackgroundOverlayCommand;
    PageLayoutCommand pageLayoutCommand;
    PageSaveAsLayoutCommand pageSaveAsLayoutCommand;

    PictureAddCommand pictureAddHorizontalCommand;
    PictureAddCommand pictureAddVerticalCommand;
    ItemRemoveCommand itemRemoveCommand;
    ItemCutCommand itemCutCommand;
    ItemCopyCommand itemCopyCommand;
    ItemPasteCommand itemPasteCommand;
    PictureSetBorderCommand pictureSetBorderCommand;
    PictureRemoveBorderCommand pictureRemoveBorderCommand;
    /**
     * Four instances of one class, told apart only by the movement value each receives in init.
     */
    PictureMoveLayerCommand pictureMoveBTFCommand;
    PictureMoveLayerCommand pictureMoveSTBCommand;
    PictureMoveLayerCommand pictureMoveBFCommand;
    PictureMoveLayerCommand pictureMoveSBCommand;

    /**
     * Six item-to-item alignments, then three align-to-page commands of a separate class; init
     * gives each a distinct alignment code within its class.
     */
    ItemAlignCommand itemAlignLCommand;
    ItemAlignCommand itemAlignRCommand;
    ItemAlignCommand itemAlignTCommand;
    ItemAlignCommand itemAlignBCommand;
    ItemAlignCommand itemAlignVCCommand;
    ItemAlignCommand itemAlignHCCommand;
    ItemAlignToPageCommand itemAlignToPageCenterCommand;
    ItemAlignToPageCommand itemAlignToPageHCenterCommand;
    ItemAlignToPageCommand itemAlignToPageVCenterCommand;
    PictureFitFrameCommand pictureFitFrameCommand;
    DropShadowCommand dropShadowCommand;

    InvokeEditText invokeEditText;
    CaptionAddCommand captionAddCommand;
    CaptionFormatCommand captionFormatCommand;
    CaptionEditCommand captionEditCommand;
    FormatSelected formatSelected;
    
    DuplicateCommand duplicateObjectCommand;

    ImageAddCommand imageAddCommand;
    ImageRemoveCommand imageRemoveCommand;
    EnhanceAllImages enhanceAllImages;
    EnhanceRemoveAllImages enhanceRemoveAllImages;
    
    TemplateApplyCommand templateApplyCommand;
    TemplateSaveCommand templateSaveCommand;
    ExitCommand exitCommand;
    /**
     * Undo and redo are always refreshed as a pair, by stateChanged, refreshUndoHandler and
     * clearUndo alike.
     */
    UndoCommand undoCommand;
    RedoCommand redoCommand;
    ShowBookMonitor showMonitor;
    SwitchBookDisplay singlePageDisplay;
    SwitchBookDisplay spreadPageDisplay;
    ShowPositionAndSizeDialog showPositionAndSize;
    ShowBookThemeDialog showBookThemeDialog;
    
    /**
     * init appends every command here in construction order. getActiveCommands scans this list,
     * not the named fields, so a command left out of it is never disabled by disableActiveCommands
     * and never comes back in the vector handed to enableCommands.
     */
    private Vector<AbstractAction> commands = new Vector<AbstractAction>();


	/**
	 * Private, so the instance built during class loading stays the only one; all command
	 * construction happens in init.
	 */
	private CommandContext() {
        init();
    }

    /**
     * Returns the object created during class loading; it never builds another one.
     */
    public static synchronized CommandContext getInstance() {
        return instance;
    }

    /**
     * Labels are read from UIManager, Messages or PrivateLabelManager while the class is first
     * loading, so each command keeps whatever string those lookups returned at that moment. The
     * order of the add calls fixes the order of the vectors returned by getActiveCommands and
     * disableActiveCommands.
     */
    private void init() {
        bookCloseCommand = new BookCloseCommand(UIManager.getString("COMMAND_NAME_BOOK_CLOSE"));
        bookCloseCommand.setEnabled(false);
        // Only the close, new, wizard and open commands, plus undo and redo, get this context as a
        // change listener; stateChanged then reacts only when the event source is a
        // CommandUndoRedo.
        bookCloseCommand.addChangeListener(this);
        commands.add(bookCloseCommand);

        bookNewCommand = new BookNewCommand(UIManager.getString("COMMAND_NAME_BOOK_NEW"));
        bookNewCommand.setEnabled(false);
        bookNewCommand.addChangeListener(this);
        setCommandIcons(bookNewCommand,"book_add.png");
        commands.add(bookNewCommand);

        invokeWizardCommand = new InvokeEasyWizardCommand(UIManager.getString("COMMAND_NAME_INVOKE_EASY_WIZARD"));
        invokeWizardCommand.setEnabled(false);
        invokeWizardCommand.addChangeListener(this);
        setCommandIcons(invokeWizardCommand,"wand.png");
        commands.add(invokeWizardCommand);

        bookOpenCommand = new BookOpenCommand(UIManager.getString("COMMAND_NAME_BOOK_OPEN"));
        bookOpenCommand.setEnabled(false);
        bookOpenCommand.addChangeListener(this);
        setCommandIcons(bookOpenCommand,"book_edit.png");
        commands.add(bookOpenCommand);

        // Unlike the commands above, save, save-as and delete are not given this context as a
        // change listener.
        bookSaveCommand = new BookSaveCommand(UIManager.getString("COMMAND_NAME_BOOK_SAVE"));
        bookSaveCommand.setEnabled(false);
        setCommandIcons(bookSaveCommand,"save.png");
        commands.add(bookSaveCommand);

        bookSaveAsCommand = new BookSaveAsCommand(UIManager.getString("COMMAND_NAME_BOOK_SAVE_AS"));
        bookSaveAsCommand.setEnabled(false);
        commands.add(bookSaveAsCommand);

        bookDeleteCommand = new BookDeleteCommand(UIManager.getString("COMMAND_NAME_BOOK_DELETE"));
        bookDeleteCommand.setEnabled(false);
        commands.add(bookDeleteCommand);

        bookAutofillCommand = new BookAutofillCommand(UIManager.getString("COMMAND_NAME_DISTRIBUTE_PICTURES"));
        // This is the only setCanUndo call in init; every other command keeps whatever undo
        // setting its own class gives it.
        bookAutofillCommand.setCanUndo(true);
        setCommandIcons(bookAutofillCommand,"distributePics.png");
        bookAutofillCommand.setEnabled(false);
        commands.add(bookAutofillCommand);

        // The label comes from PrivateLabelManager instead of a resource key.
        bookSendToPrintCommand = new BookSendToPrintCommand(PrivateLabelManager.getSendToText());
        setCommandIcons(bookSendToPrintCommand,"bullet_go.png");
        bookSendToPrintCommand.setEnabled(false);
        commands.add(bookSendToPrintCommand);
        
        bookPrintCommand = new BookPrintCommand(UIManager.getString("COMMAND_NAME_BOOK_PRINT"));
        setCommandIcons(bookPrintCommand, "printer.png");
        bookPrintCommand.setEnabled(false);
        commands.add(bookPrintCommand);

        bookExportAsPDFCommand = new BookExportAsPDFCommand(UIManager.getString("COMMAND_NAME_BOOK_EXPORT_PDF"));
        bookExportAsPDFCommand.setEnabled(false);
        commands.add(bookExportAsPDFCommand);

        bookExportAsJPEGCommand = new BookExportAsJPEGCommand(UIManager.getString("COMMAND_NAME_BOOK_EXPORT_JPEG"));
        bookExportAsJPEGCommand.setEnabled(false);
        commands.add(bookExportAsJPEGCommand);

        bookShareCommand = new BookShareCommand(UIManager.getString("COMMAND_NAME_BOOK_EXPORT_SHARE"));
        setCommandIcons(bookShareCommand,"group_add.png");
        bookShareCommand.setEnabled(false);
        commands.add(bookShareCommand);

        bookChangeCommand = new BookChangeCommand(UIManager.getString("COMMAND_NAME_BOOK_CHANGE"));
        bookChangeCommand.setEnabled(false);
        commands.add(bookChangeCommand);

        validateBookAction = new ValidateBook (UIManager.getString("COMMAND_NAME_BOOK_PREFLIGHT"));
        validateBookAction.setEnabled(false);
        commands.add(validateBookAction);

        // This label, and several later ones, are read from Messages instead of UIManager, so a
        // new key must be defined in whichever lookup the call uses.
        pageSetup = new PageSetup(Messages.getString("MENU_PAGE_SETUP"));
        pageSetup.setEnabled(false);
        commands.add(pageSetup);

        pageClearCommand = new PageClearCommand(UIManager.getString("COMMAND_NAME_PAGE_CLEAR"));
        pageClearCommand.setEnabled(false);
        commands.add(pageClearCommand);

        pageDeleteCommand = new PageDeleteCommand(UIManager.getString("COMMAND_NAME_PAGE_DELETE"));
        pageDeleteCommand.setEnabled(false);
        commands.add(pageDeleteCommand);

        // Insert and append share PageNewCommand. Only the insert instance calls setAppend(false),
        // so the append instance relies on the class default for that flag.
        pageInsertCommand = new PageNewCommand(UIManager.getString("COMMAND_NAME_PAGE_INSERT"));
        pageInsertCommand.setEnabled(false);
        pageInsertCommand.setAppend(false);
        commands.add(pageInsertCommand);

        pageAppendCommand = new PageNewCommand(UIManager.getString("COMMAND_NAME_PAGE_APPEND"));
        pageAppendCommand.setEnabled(false);
        commands.add(pageAppendCommand);

        pageMoveCommand = new PageMoveCommand(UIManager.getString("COMMAND_NAME_PAGE_MOVE"));
        pageMoveCommand.setEnabled(false);
        commands.add(pageMoveCommand);

        pageAddBackgroundCommand = new PageAddBackgroundCommand(UIManager.getString("COMMAND_NAME_BACKGROUND_ADD"));
        pageAddBackgroundCommand.setEnabled(false);
        commands.add(pageAddBackgroundCommand);

        // The only command created enabled. It is active from startup and is the one entry in the
        // first getActiveCommands result if nothing else has been enabled.
        pageAddDraggedImageCommand = new PageAddDraggedImageCommand(UIManager.getString("PICTURE_ADD"));
        pageAddDraggedImageCommand.setEnabled(true);
        commands.add(pageAddDraggedImageCommand);

        pageRemoveBackgroundCommand = new PageRemoveBackgroundCommand(UIManager.getString("COMMAND_NAME_BACKGROUND_REMOVE"));
        pageRemoveBackgroundCommand.setEnabled(false);
        commands.add(pageRemoveBackgroundCommand);

        pageRemoveBackgroundOverlayCommand = new PageRemoveBackgroundOverlayCommand(UIManager.getString("COMMAND_NAME_BACKGROUND_OVERLAY_REMOVE"));
        pageRemoveBackgroundOverlayCommand.setEnabled(false);
        commands.add(pageRemoveBackgroundOverlayCommand);

        pageLayoutCommand = new PageLayoutCommand(UIManager.getString("COMMAND_NAME_PAGE_LAYOUT"));
        pageLayoutCommand.setEnabled(false);
        commands.add(pageLayoutCommand);

        pageSaveAsLayoutCommand = new PageSaveAsLayoutCommand(Messages.getString("PAGE_SAVE_AS_LAYOUT"));
        setCommandIcons(pageSaveAsLayoutCommand,"page_save_as_layout.png");
        pageSaveAsLayoutCommand.setEnabled(false);
        commands.add(pageSaveAsLayoutCommand);

        // Both picture-add commands are PictureAddCommand instances. The second constructor
        // argument, 2 here and 1 for the portrait variant, is the only thing that differs between
        // them.
        pictureAddHorizontalCommand = new PictureAddCommand(UIManager.getString("COMMAND_NAME_PICTURE_NEW_LANDSCAPE"),2);
        pictureAddHorizontalCommand.setEnabled(false);
        commands.add(pictureAddHorizontalCommand);

        pictureAddVerticalCommand = new PictureAddCommand(UIManager.getString("COMMAND_NAME_PICTURE_NEW_PORTRAIT"),1);
        pictureAddVerticalCommand.setEnabled(false);
        commands.add(pictureAddVerticalCommand);

        itemRemoveCommand = new ItemRemoveCommand(UIManager.getString("COMMAND_NAME_PICTURE_DELETE"));
        itemRemoveCommand.setEnabled(false);
        commands.add(itemRemoveCommand);

        itemCutCommand = new ItemCutCommand(Messages.getString("MENU_CUT"));
        itemCutCommand.setEnabled(false);
        commands.add(itemCutCommand);

        itemCopyCommand = new ItemCopyCommand(Messages.getString("MENU_COPY"));
        itemCopyCommand.setEnabled(false);
        commands.add(itemCopyCommand);

        itemPasteCommand = new ItemPasteCommand(Messages.getString("MENU_PASTE"));
        itemPasteCommand.setEnabled(false);
        // Registers the paste command as a FlavorListener on the application clipboard, so the
        // clipboard notifies it whenever its available data flavors change.
        PhotoBookApp.getClipboard().addFlavorListener(itemPasteCommand);        
        commands.add(itemPasteCommand);

        pictureSetBorderCommand = new PictureSetBorderCommand(UIManager.getString("COMMAND_NAME_BORDER_SET"));
        pictureSetBorderCommand.setEnabled(false);
        commands.add(pictureSetBorderCommand);

        pictureRemoveBorderCommand = new PictureRemoveBorderCommand(UIManager.getString("COMMAND_NAME_BORDER_REMOVE"));
        pictureRemoveBorderCommand.setEnabled(false);
        commands.add(pictureRemoveBorderCommand);

        // The four layer commands differ only in setMovement. The to-front and to-back labels get
        // -1000 and 1000, the forward and backward labels get -1 and 1, and each pair uses
        // opposite signs.
        pictureMoveBTFCommand = new PictureMoveLayerCommand(UIManager.getString("COMMAND_NAME_LAYER_TO_FRONT"));
        pictureMoveBTFCommand.setMovement(-1000);
        pictureMoveBTFCommand.setEnabled(false);
        commands.add(pictureMoveBTFCommand);

        pictureMoveSTBCommand = new PictureMoveLayerCommand(UIManager.getString("COMMAND_NAME_LAYER_TO_BACK"));
        pictureMoveSTBCommand.setMovement(1000);
        pictureMoveSTBCommand.setEnabled(false);
        commands.add(pictureMoveSTBCommand);

        pictureMoveBFCommand = new PictureMoveLayerCommand(UIManager.getString("COMMAND_NAME_LAYER_FORWARD"));
        pictureMoveBFCommand.setMovement(-1);
        pictureMoveBFCommand.setEnabled(false);
        commands.add(pictureMoveBFCommand);

        pictureMoveSBCommand = new PictureMoveLayerCommand(UIManager.getString("COMMAND_NAME_LAYER_BACKWARD"));
        pictureMoveSBCommand.setMovement(1);
        pictureMoveSBCommand.setEnabled(false);
        commands.add(pictureMoveSBCommand);

		// The codes passed below are 1 with the left label, 2 with right, 6 with horizontal
		// center, 4 with top, 5 with bottom and 3 with vertical center, so each ItemAlignCommand
		// instance gets a different value.
		itemAlignLCommand =  new ItemAlignCommand(UIManager.getString("COMMAND_NAME_ALIGN_LEFT"));
		itemAlignLCommand.setAlignment(1);
		itemAlignLCommand.setEnabled(false);
		setCommandIcons(itemAlignLCommand,"shape_align_left.png");
		commands.add(itemAlignLCommand);

        itemAlignRCommand = new ItemAlignCommand(UIManager.getString("COMMAND_NAME_ALIGN_RIGHT"));
		itemAlignRCommand.setAlignment(2);
		itemAlignRCommand.setEnabled(false);
        setCommandIcons(itemAlignRCommand,"shape_align_right.png");
        commands.add(itemAlignRCommand);

        itemAlignHCCommand = new ItemAlignCommand(UIManager.getString("COMMAND_NAME_ALIGN_HORIZONTAL_CENTER"));
		itemAlignHCCommand.setAlignment(6);
		itemAlignHCCommand.setEnabled(false);
		setCommandIcons(itemAlignHCCommand,"shape_align_hor_center.png");
        commands.add(itemAlignHCCommand);

        itemAlignTCommand = new ItemAlignCommand(UIManager.getString("COMMAND_NAME_ALIGN_TOP"));
		itemAlignTCommand.setAlignment(4);
		itemAlignTCommand.setEnabled(false);
		setCommandIcons(itemAlignTCommand,"shape_align_top.png");
        commands.add(itemAlignTCommand);

        itemAlignBCommand = new ItemAlignCommand(UIManager.getString("COMMAND_NAME_ALIGN_BOTTOM"));
		itemAlignBCommand.setAlignment(5);
		itemAlignBCommand.setEnabled(false);
		setCommandIcons(itemAlignBCommand,"shape_align_bottom.png");
        commands.add(itemAlignBCommand);

        itemAlignVCCommand = new ItemAlignCommand(UIManager.getString("COMMAND_NAME_ALIGN_VERTICAL_CENTER"));
		itemAlignVCCommand.setAlignment(3);
		itemAlignVCCommand.setEnabled(false);
		setCommandIcons(itemAlignVCCommand,"shape_align_vert_center.png");
        commands.add(itemAlignVCCommand);

		// The page-centering commands belong to their own class and use codes 0, 1 and 2. These
		// overlap values given to ItemAlignCommand, but each set is read by a different class. All
		// three load the same vertical-center icon file.
		itemAlignToPageCenterCommand = new ItemAlignToPageCommand (UIManager.getString("COMMAND_NAME_ALIGN_PAGE_CENTER"));
		itemAlignToPageCenterCommand.setAlignment(0);
		itemAlignToPageCenterCommand.setEnabled(false);
		setCommandIcons(itemAlignToPageCenterCommand,"shape_align_vert_center.png");
        commands.add(itemAlignToPageCenterCommand);

		itemAlignToPageHCenterCommand = new ItemAlignToPageCommand (UIManager.getString("COMMAND_NAME_ALIGN_PAGE_HORIZONTAL_CENTER"));
		itemAlignToPageHCenterCommand.setAlignment(1);
		itemAlignToPageHCenterCommand.setEnabled(false);
		setCommandIcons(itemAlignToPageHCenterCommand,"shape_align_vert_center.png");
        commands.add(itemAlignToPageHCenterCommand);

		itemAlignToPageVCenterCommand = new ItemAlignToPageCommand (UIManager.getString("COMMAND_NAME_ALIGN_PAGE_VERTICAL_CENTER"));
		itemAlignToPageVCenterCommand.setAlignment(2);
		itemAlignToPageVCenterCommand.setEnabled(false);
		setCommandIcons(itemAlignToPageVCenterCommand,"shape_align_vert_center.png");
        commands.add(itemAlignToPageVCenterCommand);

        pictureFitFrameCommand = new PictureFitFrameCommand(UIManager.getString("COMMAND_NAME_PICTURE_FIT_FRAME"));
        pictureFitFrameCommand.setEnabled(false);
        setCommandIcons(pictureFitFrameCommand,"fitFrame.png");
        commands.add(pictureFitFrameCommand);

        dropShadowCommand = new DropShadowCommand(UIManager.getString("COMMAND_NAME_DROP_SHADOW"));
        dropShadowCommand.setEnabled(false);
        setCommandIcons(dropShadowCommand,"drop_shadow.png");
        commands.add(dropShadowCommand);

        invokeEditText = new InvokeEditText(UIManager.getString("COMMAND_NAME_INVOKE_EDIT_TEXT"));
        invokeEditText.setEnabled(false);
        commands.add(invokeEditText);

        captionAddCommand = new CaptionAddCommand(UIManager.getString("COMMAND_NAME_CAPTION_NEW"));
        captionAddCommand.setEnabled(false);
        commands.add(captionAddCommand);

        captionFormatCommand = new CaptionFormatCommand(UIManager.getString("COMMAND_NAME_CAPTION_FORMAT"));
        captionFormatCommand.setEnabled(false);
        commands.add(captionFormatCommand);

        captionEditCommand = new CaptionEditCommand(UIManager.getString("COMMAND_NAME_CAPTION_EDIT"));
        captionEditCommand.setEnabled(false);
        commands.add(captionEditCommand);

        formatSelected = new FormatSelected(UIManager.getString("COMMAND_NAME_FORMAT_SELECTED"));
        formatSelected.setEnabled(false);
        commands.add(formatSelected);

        duplicateObjectCommand = new DuplicateCommand(UIManager.getString("COMMAND_NAME_DUPLICATE"));
        duplicateObjectCommand.setEnabled(false);
        commands.add(duplicateObjectCommand);

        imageAddCommand = new ImageAddCommand(UIManager.getString("COMMAND_NAME_IMAGE_ADD"));
        imageAddCommand.setEnabled(false);
        commands.add(imageAddCommand);

        imageRemoveCommand =  new ImageRemoveCommand (UIManager.getString("COMMAND_NAME_IMAGE_REMOVE"));
        imageRemoveCommand.setEnabled(false);
        commands.add(imageRemoveCommand);

        enhanceAllImages =  new EnhanceAllImages (UIManager.getString("COMMAND_NAME_IMAGE_ENHANCE_ALL"));
        enhanceAllImages.setEnabled(false);
        commands.add(enhanceAllImages);

        enhanceRemoveAllImages = new EnhanceRemoveAllImages (UIManager.getString("COMMAND_NAME_IMAGE_ENHANCE_REMOVE_ALL"));
        enhanceRemoveAllImages.setEnabled(false);
        commands.add(enhanceRemoveAllImages);

        templateApplyCommand = new TemplateApplyCommand(UIManager.getString("COMMAND_NAME_TEMPLATE_APPLY"));
        templateApplyCommand.setEnabled(false);
        commands.add(templateApplyCommand);

        templateSaveCommand = new TemplateSaveCommand(UIManager.getString("COMMAND_NAME_TEMPLATE_SAVE"));
        templateSaveCommand.setEnabled(false);
        commands.add(templateSaveCommand);

        exitCommand = new ExitCommand(UIManager.getString("COMMAND_NAME_EXIT"));
        exitCommand.setEnabled(false);
        commands.add(exitCommand);

        // Undo and redo start disabled and have no UndoManager until setUndoHandler passes one in.
        undoCommand = new UndoCommand (UIManager.getString("COMMAND_NAME_UNDO"));
        undoCommand.setEnabled(false);
        undoCommand.addChangeListener(this);
        commands.add(undoCommand);

        redoCommand = new RedoCommand (UIManager.getString("COMMAND_NAME_REDO"));
        redoCommand.setEnabled(false);
        redoCommand.addChangeListener(this);
        commands.add(redoCommand);

        // Built with the no-argument constructor, so no label is passed here.
        showMonitor = new ShowBookMonitor();
        showMonitor.setEnabled(false);
        commands.add(showMonitor);

        // The single-page and facing-page views are both SwitchBookDisplay instances and differ
        // here only by the label passed in.
        singlePageDisplay = new SwitchBookDisplay(Messages.getString("MENU_VIEW_SINGLE_PAGE"));
        singlePageDisplay.setEnabled(false);
        commands.add(singlePageDisplay);

        spreadPageDisplay = new SwitchBookDisplay(Messages.getString("MENU_VIEW_FACING_PAGES"));
        spreadPageDisplay.setEnabled(false);
        commands.add(spreadPageDisplay);

        showPositionAndSize = new ShowPositionAndSizeDialog(Messages.getString("POSITION_AND_SIZE"));
        showPositionAndSize.setEnabled(false);
        commands.add(showPositionAndSize);

        showBookThemeDialog = new ShowBookThemeDialog(Messages.getString("COMMAND_NAME_APPLY_BOOK_THEME"));
        showBookThemeDialog.setEnabled(false);
        commands.add(showBookThemeDialog);
    }

    /**
     * Each command getter below returns a field that init assigned, so none of them returns null
     * once the singleton exists; none of them copies or checks anything.
     */
    public BookCloseCommand getBookCloseCommand() {
        return bookCloseCommand;
    }

    public BookNewCommand getBookNewCommand() {
        return bookNewCommand;
    }

    /**
     * Returns the invokeWizardCommand field; the getter name does not match the field name.
     */
    public InvokeEasyWizardCommand getEasyWizardCommand() {
        return invokeWizardCommand;
    }

    public BookOpenCommand getBookOpenCommand() {
        return bookOpenCommand;
    }

    public BookSaveCommand getBookSaveCommand() {
        return bookSaveCommand;
    }

    public BookSaveAsCommand getBookSaveAsCommand() {
        return bookSaveAsCommand;
    }

    public BookDeleteCommand getBookDeleteCommand() {
        return bookDeleteCommand;
    }

    public BookAutofillCommand getBookAutofillCommand() {
        return bookAutofillCommand;
    }

    public BookSendToPrintCommand getBookSendToPrintCommand() {
        return bookSendToPrintCommand;
    }
    
    public BookPrintCommand getBookPrintCommand() {
        return bookPrintCommand;
    }

    public BookExportAsPDFCommand getBookExportAsPDFCommand() {
        return bookExportAsPDFCommand;
    }

    public BookExportAsJPEGCommand getBookExportAsJPEGCommand() {
        return bookExportAsJPEGCommand;
    }

    public BookShareCommand getBookShareCommand() {
        return bookShareCommand;
    }

    public BookChangeCommand getBookChangeCommand() {
        return bookChangeCommand;
    }

    public ValidateBook getValidateBookAction () {
        return validateBookAction;
    }

    /**
     * Returns the append instance of PageNewCommand; getPageInsertCommand returns the other
     * instance of the same class.
     */
    public PageNewCommand getPageAppendCommand() {
        return pageAppendCommand;
    }

    public PageClearCommand getPageClearCommand() {
        return pageClearCommand;
    }

    public PageDeleteCommand getPageDeleteCommand() {
        return pageDeleteCommand;
    }

    public PageNewCommand getPageInsertCommand() {
        return pageInsertCommand;
    }

    public PageMoveCommand getPageMoveCommand() {
        return pageMoveCommand;
    }

    public PageAddBackgroundCommand getPageAddBackgroundCommand() {
        return pageAddBackgroundCommand;
    }

    public PageAddDraggedImageCommand getPageAddDraggedImageCommand() {
        return pageAddDraggedImageCommand;
    }

    public PageRemoveBackgroundCommand getPageRemoveBackgroundCommand() {
        return pageRemoveBackgroundCommand;
    }

	public PageRemoveBackgroundOverlayCommand getPageRemoveBackgroundOverlayCommand() {
		return pageRemoveBackgroundOverlayCommand;
	}

    public PageLayoutCommand getPageLayoutCommand() {
        return pageLayoutCommand;
    }

    public PageSaveAsLayoutCommand getPageSaveAsLayoutCommand() {
        return pageSaveAsLayoutCommand;
    }

    public PictureAddCommand getPictureAddHorizontalCommand() {
        return pictureAddHorizontalCommand;
    }

    public PictureAddCommand getPictureAddVerticalCommand() {
        return pictureAddVerticalCommand;
    }

    public ItemRemoveCommand getItemRemoveCommand() {
        return itemRemoveCommand;
    }

    public ItemCutCommand getItemCutCommand() {
        return itemCutCommand;
    }

    public ItemCopyCommand getItemCopyCommand() {
        return itemCopyCommand;
    }

    public ItemPasteCommand getItemPasteCommand() {
        return itemPasteCommand;
    }

    public PictureSetBorderCommand getPictureSetBorderCommand() {
        return pictureSetBorderCommand;
    }

    public PictureRemoveBorderCommand getPictureRemoveBorderCommand() {
        return pictureRemoveBorderCommand;
    }

    /**
     * Returns the command built with movement -1000; the other three layer getters return the
     * 1000, -1 and 1 instances in that order.
     */
    public PictureMoveLayerCommand getPictureMoveBTFCommand() {
        return pictureMoveBTFCommand;
    }

    public PictureMoveLayerCommand getPictureMoveSTBCommand() {
        return pictureMoveSTBCommand;
    }

    public PictureMoveLayerCommand getPictureMoveBFCommand() {
        return pictureMoveBFCommand;
    }

    public PictureMoveLayerCommand getPictureMoveSBCommand() {
        return pictureMoveSBCommand;
    }

	public PictureFitFrameCommand getPictureFitFrameCommand() {
		return pictureFitFrameCommand;
	}

    public DropShadowCommand getDropShadowCommand() {
        return dropShadowCommand;
    }

    public InvokeEditText getInvokeEditText () {
        return invokeEditText;
    }

    public CaptionAddCommand getCaptionAddCommand() {
        return captionAddCommand;
    }

    public CaptionFormatCommand getCaptionFormatCommand() {
        return captionFormatCommand;
    }

    public CaptionEditCommand getCaptionEditCommand() {
        return captionEditCommand;
    }

    public FormatSelected getFormatSelected() {
        return formatSelected;
    }

    public DuplicateCommand getDuplicateObjectCommand () {
        return duplicateObjectCommand;
    }

    public ImageAddCommand getImageAddCommand() {
        return imageAddCommand;
    }

    public ImageRemoveCommand getImageRemoveCommand() {
        return imageRemoveCommand;
    }

    public TemplateApplyCommand getTemplateApplyCommand() {
        return templateApplyCommand;
    }

    public TemplateSaveCommand getTemplateSaveCommand() {
        return templateSaveCommand;
    }

    public ExitCommand getExitCommand() {
        return exitCommand;
    }

    public UndoCommand getUndoCommand() {
        return undoCommand;
    }

    public RedoCommand getRedoCommand () {
        return redoCommand;
    }

    public SwitchBookDisplay getSinglePageDisplay() {
        return singlePageDisplay;
    }

    public SwitchBookDisplay getSpreadPageDisplay() {
        return spreadPageDisplay;
    }

    public ShowBookMonitor getShowMonitor() {
        return showMonitor;
    }

    public ShowPositionAndSizeDialog getShowPositionAndSize() {
        return showPositionAndSize;
    }


    public ShowBookThemeDialog getShowBookThemeDialog() {
        return showBookThemeDialog;
    }

    public ItemAlignCommand getItemAlignBCommand() {
        return itemAlignBCommand;
    }

    public ItemAlignCommand getItemAlignHCCommand() {
        return itemAlignHCCommand;
    }

    public ItemAlignCommand getItemAlignLCommand() {
        return itemAlignLCommand;
    }

    public ItemAlignCommand getItemAlignRCommand() {
        return itemAlignRCommand;
    }

    public ItemAlignCommand getItemAlignTCommand() {
        return itemAlignTCommand;
    }

    public ItemAlignCommand getItemAlignVCCommand() {
        return itemAlignVCCommand;
    }

    public ItemAlignToPageCommand getItemAlignToPageCenterCommand() {
	    return itemAlignToPageCenterCommand;
    }

	public ItemAlignToPageCommand getItemAlignToPageHCenterCommand() {
	    return itemAlignToPageHCenterCommand;
    }

	public ItemAlignToPageCommand getItemAlignToPageVCenterCommand() {
	    return itemAlignToPageVCenterCommand;
    }

    public PageSetup getPageSetup() {
        return pageSetup;
    }

    /**
     * Both enhance getters return action-package classes that init builds disabled.
     */
    public EnhanceAllImages getEnhanceAllImages() {
        return enhanceAllImages;
    }

    public EnhanceRemoveAllImages getEnhanceRemoveAllImages() {
        return enhanceRemoveAllImages;
    }

    /* Accessors for Undo/Redo Handler */

    public void setUndoHandler (UndoManager handler) {
        // Writes through the static instance, which is this same object because the private
        // constructor runs only once. Undo and redo then share the same UndoManager, and passing
        // null stores null and hands null to both.
        instance.undoHandler = handler;
        undoCommand.setUndoHandler(instance.undoHandler);
        redoCommand.setUndoHandler(instance.undoHandler);
    }

    /**
     * Returns null until setUndoHandler has been called.
     */
    public UndoManager getUndoHandler() {
        return instance.undoHandler;
    }

    /**
     * Refreshes undo first, then redo; stateChanged and clearUndo make the same pair of calls.
     */
    public void refreshUndoHandler() {
        undoCommand.refresh();
        redoCommand.refresh();
    }

    /**
     * Events from any other source are ignored, even when they come from a command this context
     * listens to. For example, a change fired by the close command refreshes undo and redo only if
     * that command is itself a CommandUndoRedo.
     */
    public void stateChanged(ChangeEvent e)
    {
        Object trigger = e.getSource();

        if ( trigger instanceof CommandUndoRedo )
        {
            undoCommand.refresh();
            redoCommand.refresh();
        }
    }

    /* Accessors for Undo/Redo cont.
     * Use following methods to refresh, enable and disable the undo/redo commands.
     */
    public void clearUndo ()
    {
        // Despite its name, this only refreshes the two commands, making the same calls as
        // refreshUndoHandler; nothing here touches the UndoManager directly.
        undoCommand.refresh();
        redoCommand.refresh();
    }

    public void enableUndo ()
    {
        // Sets both flags directly without consulting the UndoManager.
        undoCommand.setEnabled(true);
        redoCommand.setEnabled(true);
    }

    public void disableUndo ()
    {
        // Turns both off together. They come back on through enableUndo, or through enableCommands
        // when the vector passed in contains them.
        undoCommand.setEnabled(false);
        redoCommand.setEnabled(false);
    }


    /**
     * Whether commands except book handling are enabled or not.
     * @return true if commands except book handling are enabled, false otherwise.
     */
    public boolean isActivityEnabled() {
        // Reports the flag only and does not look at any command's enabled state, so it can
        // disagree with getActiveCommands after setActivityEnabled is used on its own.
        return activityEnabled;
    }

    /**
     * Sets whether commands except book handling are enabled and updates the picture controller.
     * @param activityEnabled true if commands except book handling are enabled, false otherwise.
     */
    public void setActivityEnabled(boolean activityEnabled) {
        // Unlike disableActiveCommands, this changes only the flag and notifies the picture
        // controller, leaving every command's enabled state unchanged; the controller must already
        // be registered.
        this.activityEnabled = activityEnabled;
        pictureController.updateState();
    }

    /**
     * Return all active commands
     * @return a Vector with all active commands.
     */
    public Vector getActiveCommands() {
        // Builds a new raw Vector of the enabled commands in registration order, so changing the
        // result does not affect the commands list. For example, straight after init, with nothing
        // else enabled yet, it holds only the dragged-image command.
        Vector result = new Vector();
        for (AbstractAction command: commands) {
            if (command.isEnabled()) {
                result.add(command);
            }
        }
        return result;

    }


    /**
     * Disables all active commands and returns them.
     * @return a Vector with all active commands that are disabled.
     */
    public Vector disableActiveCommands() {
        // Snapshots the enabled commands before turning them off, so the returned vector is
        // exactly what enableCommands needs to restore them. Commands that were already disabled
        // are not in it and stay disabled after the restore.
        Vector result =  getActiveCommands();
        for (Iterator i=result.iterator();i.hasNext();) {
            ((AbstractAction) i.next()).setEnabled(false);
        }
        // The flag change and controller update happen even when no command was enabled, so this
        // call always leaves activity off.
        activityEnabled = false;
        pictureController.updateState();
        return result;
    }

    /**
     * Enables the given commands.
     * @param commands the commands to enable; ignored if null.
     */
    public void enableCommands(Vector commands) {
        // A null vector does nothing and leaves activityEnabled unchanged. Any non-null vector,
        // even an empty one, sets the flag back to true. Only the listed commands are turned on;
        // others are left as they are. Each element is cast to AbstractAction, so a vector holding
        // anything else throws ClassCastException partway through the loop.
        if (commands != null) {
            for (Iterator i=commands.iterator();i.hasNext();) {
                ((AbstractAction) i.next()).setEnabled(true);
            }
            activityEnabled = true;
            pictureController.updateState();
        }
    }

    /**
     * Sets command icon.
     * @param action the action to set the icon on.
     * @param iconName file name of the icon in the resource directory.
     */
    private void setCommandIcons(Action action, String iconName) {
        // Null or empty names are skipped, leaving the action without a small icon.
        if ((iconName != null) && (iconName.length() > 0)) {
            // The icon is loaded from the absolute path of the name inside PhotoBookApp's resource
            // directory. For example, wand.png resolves to that directory with wand.png appended.
            // It is stored under Action.SMALL_ICON, which Swing buttons and menu items built from
            // the action read.
            ImageIcon icon = new ImageIcon(new File(PhotoBookApp.getResourceDir(),iconName).getAbsolutePath());
            action.putValue(Action.SMALL_ICON, icon);
       }
    }

    /**
     * Returns null until registerPictureController has been called.
     */
    public PictureEditorController getPictureController() {
        return pictureController;
    }

    /**
     * Replaces any earlier controller, so later activity changes notify only the most recently
     * registered one.
     */
    public void registerPictureController(PictureEditorController pictureController) {
        this.pictureController = pictureController;
    }
}
