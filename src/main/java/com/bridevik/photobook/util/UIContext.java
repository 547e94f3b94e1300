/*
 * Keeps one shared, eagerly created instance that holds references to the application's main
 * window, panels, editors, controllers and the marquee border, so any code can reach them through
 * getInstance(). Components store themselves with the register methods and others read them back
 * with the matching getters; nothing is created here, so a getter returns null until its register
 * method has run. getPageContainer and getCurrentEditorView also ask ModeController for the active
 * mode and pick the book or layout editor from it. A tracking flag, on by default, is stored
 * alongside these references.
 */
package com.bridevik.photobook.util;

import com.bridevik.content.ContentUpdater;
import com.bridevik.framework.main.AppFrame;
import com.bridevik.photobook.border.system.MarqueeBorder;
import com.bridevik.photobook.editor.EditorView;
import com.bridevik.photobook.editor.PictureEditor;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.PageContainer;
import com.bridevik.photobook.editor.handler.PictureEditHandler;
import com.bridevik.photobook.editor.handler.TextFormatHandler;
import com.bridevik.photobook.editor.layout.LayoutEditor;
import com.bridevik.photobook.ui.BookNavigationBar;
import com.bridevik.photobook.ui.BottomPanel;
import com.bridevik.photobook.ui.BrowseBackgroundsPanel;
import com.bridevik.photobook.ui.BrowseBordersPanel;
import com.bridevik.photobook.ui.BrowseImagePanel;
import com.bridevik.photobook.ui.BrowseLayoutPanel;
import com.bridevik.photobook.ui.BrowseTemplatesPanel;
import com.bridevik.photobook.ui.CursorToolBar;
import com.bridevik.photobook.ui.DesktopPanel;
import com.bridevik.photobook.ui.EditorsPanel;
import com.bridevik.photobook.ui.GridController;
import com.bridevik.photobook.ui.MeasurementUnitsController;
import com.bridevik.photobook.ui.StatusBar;
import com.bridevik.photobook.ui.TopPanel;
import com.bridevik.photobook.ui.ZoomBar;
import com.bridevik.photobook.ui.mode.ModeController;

import javax.swing.JLayeredPane;

/**
 * Singleton for maintaining pointers to several UI components.
 */
public class UIContext {
	/**
	 * Public string keys for the main window regions; nothing in this class reads them.
	 */
	public static final String MAIN_WINDOW = "MainWindow";
	public static final String TOOL_BAR = "Toolbar";
	public static final String TOP_PANEL_HOLDER = "TopPanelHolder";
	public static final String TOP_PANEL = "TopPanel";
	public static final String BOTTOM_PANEL = "BottomPanel";
	public static final String CENTER_PANEL = "CenterPanel";
	public static final String CENTER_PANEL_TOP = "CenterPanelTop";
	public static final String CENTER_PANEL_BOTTOM = "CenterPanelBottom";
	public static final String CENTER_PANEL_LEFT = "CenterPanelLeft";
	public static final String CENTER_PANEL_RIGHT = "CenterPanelRight";
	public static final String EDIT_AREA = "EditArea";
	public static final String STATUS_BAR = "StatusBar";
	/**
	 * Created when the class loads, so getInstance never returns null and never builds a second
	 * instance.
	 */
	private static UIContext instance = new UIContext();

	/**
	 * Each reference below starts null and is only set by its register method; no getter checks
	 * for null or creates a default.
	 */
	private AppFrame mainWindow = null;
	private EditorsPanel editorsPanel = null;
	private DesktopPanel desktop = null;
	private JLayeredPane layers = null;
	private BrowseImagePanel bookImagePanel = null;
	private BrowseLayoutPanel layoutsPanel = null;
	private BrowseBackgroundsPanel backgroundsPanel = null;
	private BrowseBordersPanel bordersPanel = null;
	private BrowseTemplatesPanel templatesPanel = null;
	private StatusBar statusBar = null;
	private CursorToolBar cursors = null;
	private TextFormatHandler textFormatHandler = null;
	private PictureEditHandler pictureEditHandler = null;
	private PictureEditor pictureEditor = null;
	private BookEditor bookEditor = null;
	private LayoutEditor layoutEditor = null;
	private BookNavigationBar bookNavigationBar = null;
	private TopPanel topPanel = null;
	private BottomPanel bottomPanel = null;
	private GridController gridController = null;
	private ZoomBar zoomBar = null;
	private MeasurementUnitsController unitsController = null;
	private ContentUpdater contentUpdater = null;
	private MarqueeBorder marquee = null;
	/**
	 * Starts true, so tracking is on until setTrackingEnabled(false) is called.
	 */
	private boolean trackingEnabled = true;

	private UIContext() {
	}

	/**
	 * Only this accessor is synchronized; the register and get methods below read and write the
	 * fields without locking.
	 */
	public static synchronized UIContext getInstance() {
		return instance;
	}

	/**
	 * Writes through the static instance rather than this; with the private constructor and single
	 * instance both point to the same object, and a second call replaces the earlier window.
	 */
	public void registerMainWindow( AppFrame window ) {
		instance.mainWindow = window;
	}

	public AppFrame getMainWindow() {
		return instance.mainWindow;
	}

	public void registerEditorsPanel( EditorsPanel panel ) {
		instance.editorsPanel = panel;
	}

	public EditorsPanel getEditorsPanel() {
		return instance.editorsPanel;
	}

	public void registerDesktop( DesktopPanel desktop ) {
		instance.desktop = desktop;
	}

	public DesktopPanel getDesktop() {
		return instance.desktop;
	}

	public void registerLayeredPane( JLayeredPane layers ) {
		instance.layers = layers;
	}

	public JLayeredPane getLayeredPane() {
		return instance.layers;
	}

	public void registerBookImagesPanel( BrowseImagePanel imagePanel ) {
		instance.bookImagePanel = imagePanel;
	}

	public BrowseImagePanel getBookImagesPanel() {
		return instance.bookImagePanel;
	}

	public void registerLayoutsPanel( BrowseLayoutPanel panel ) {
		instance.layoutsPanel = panel;
	}

	public BrowseLayoutPanel getLayoutsPanel() {
		return instance.layoutsPanel;
	}

	public void registerBackgroundsPanel( BrowseBackgroundsPanel panel ) {
		instance.backgroundsPanel = panel;
	}

	public BrowseBackgroundsPanel getBackgroundsPanel() {
		return instance.backgroundsPanel;
	}

	public void registerBordersPanel( BrowseBordersPanel panel ) {
		instance.bordersPanel = panel;
	}

	public BrowseBordersPanel getBordersPanel() {
		return instance.bordersPanel;
	}

	public void registerTemplatesPanel( BrowseTemplatesPanel panel ) {
		instance.templatesPanel = panel;
	}

	public BrowseTemplatesPanel getTemplatesPanel() {
		return instance.templatesPanel;
	}

	public void registerStatusBar( StatusBar bar ) {
		instance.statusBar = bar;
	}

	public StatusBar getStatusBar() {
		return instance.statusBar;
	}

	public void registerCursors( CursorToolBar cursors ) {
		instance.cursors = cursors;
	}

	public CursorToolBar getCursors() {
		return instance.cursors;
	}

	public TextFormatHandler getTextFormatHandler() {
		return instance.textFormatHandler;
	}

	public void registerTextFormatHandler( TextFormatHandler textFormatHandler ) {
		instance.textFormatHandler = textFormatHandler;
	}

	public PictureEditHandler getPictureEditHandler() {
		return instance.pictureEditHandler;
	}

	public void registerPictureEditHandler(
			PictureEditHandler pictureEditHandler ) {
		instance.pictureEditHandler = pictureEditHandler;
	}
	
	public PictureEditor getPictureEditor(){
		return instance.pictureEditor;
	}
	
	public void registerPictureEditor(PictureEditor pictureEditor){
		instance.pictureEditor = pictureEditor;
	}

	public BookEditor getBookEditor() {
		return instance.bookEditor;
	}

	public void registerBookEditor( BookEditor bookEditor ) {
		instance.bookEditor = bookEditor;
	}

	public LayoutEditor getLayoutEditor() {
		return instance.layoutEditor;
	}

	public void registerLayoutEditor( LayoutEditor layoutEditor ) {
		instance.layoutEditor = layoutEditor;
	}

	/**
	 * The current mode's ID is matched against two fully qualified mode class names: an ID of
	 * "com.bridevik.photobook.ui.mode.BookEditorMode" returns the registered BookEditor,
	 * "com.bridevik.photobook.ui.mode.LayoutEditorMode" returns the LayoutEditor, and any other
	 * mode returns null. ModeController must already have a current mode with a non-null ID,
	 * otherwise the equals call throws NullPointerException.
	 */
	public PageContainer getPageContainer() {
		PageContainer result = null;
		
		String mode = ModeController.getInstance().getCurrentMode().getID();
		if( mode.equals( "com.bridevik.photobook.ui.mode.BookEditorMode" ) )
			result = getInstance().getBookEditor();
		else if( mode.equals( "com.bridevik.photobook.ui.mode.LayoutEditorMode" ) )
			result = getInstance().getLayoutEditor();
		
		return result;
	}
	
	/**
	 * Uses the same mode matching as getPageContainer, but calls getView() on the chosen editor,
	 * so the editor for the active mode must be registered first or this throws
	 * NullPointerException; an unmatched mode still returns null.
	 */
	public EditorView getCurrentEditorView() {
		EditorView result = null;
		String mode = ModeController.getInstance().getCurrentMode().getID();
		if( mode.equals( "com.bridevik.photobook.ui.mode.BookEditorMode" ) )
			result = getInstance().getBookEditor().getView();
		else if( mode.equals( "com.bridevik.photobook.ui.mode.LayoutEditorMode" ) )
			result = getInstance().getLayoutEditor().getView();

		return result;
	}

	public GridController getGridController() {
		return instance.gridController;
	}

	public void registerGridController( GridController gridController ) {
		instance.gridController = gridController;
	}

	public ZoomBar getZoomBar() {
		return instance.zoomBar;
	}

	public void registerZoomBar( ZoomBar zoomBar ) {
		instance.zoomBar = zoomBar;
	}

	public MeasurementUnitsController getUnitsController() {
		return instance.unitsController;
	}

	public void registerUnitsController( MeasurementUnitsController controller ) {
		instance.unitsController = controller;
	}

	public ContentUpdater getContentUpdater() {
		return instance.contentUpdater;
	}

	public void registerContentUpdater( ContentUpdater updater ) {
		instance.contentUpdater = updater;
	}

	public BookNavigationBar getBookNavigationBar() {
		return instance.bookNavigationBar;
	}

	public void registerBookNavigationBar( BookNavigationBar bar ) {
		instance.bookNavigationBar = bar;
	}

	public void registerTopPanel( TopPanel topPanel ) {
		instance.topPanel = topPanel;
	}

	public TopPanel getTopPanel() {
		return instance.topPanel;
	}

	public void registerBottomPanel( BottomPanel bottomPanel ) {
		instance.bottomPanel = bottomPanel;
	}

	public BottomPanel getBottomPanel() {
		return instance.bottomPanel;
	}

	public MarqueeBorder getMarquee() {
		return instance.marquee;
	}

	public void registerMarquee( MarqueeBorder marquee ) {
		instance.marquee = marquee;
	}

	public boolean isTrackingEnabled() {
		return instance.trackingEnabled;
	}

	/**
	 * Only stores the flag; no component is told of the change, so code that depends on it sees
	 * the new value on its next isTrackingEnabled call.
	 */
	public void setTrackingEnabled( boolean trackingEnabled ) {
		instance.trackingEnabled = trackingEnabled;
	}

}
