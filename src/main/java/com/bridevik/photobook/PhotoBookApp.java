/*
 * Starts the photo-book desktop application and supplies the file locations it uses. main sets
 * system properties, reads private-label info and configures log4j, then the constructor runs the
 * remaining setup in a fixed order and hands the launch decision to the Swing event thread. Launch
 * either opens the main window or opens it together with the wizard. When the content updater
 * reports pending updates, launch is deferred until propertyChange is called, which also schedules
 * a one-shot background update. The static userDir and logger fields are set in main and read
 * directly by later helpers and logHeader, so main's steps must come before the constructor.
 */
package com.bridevik.photobook;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.StringUtils;
import com.bridevik.framework.main.AppApplication;
import com.bridevik.framework.utils.BaseClipboard;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.imaging.Imaging;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.photobook.clipboard.InternalClipboard;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.content.ContentUpdater;
import com.bridevik.photobook.content.LegacyBookUpdater;
import com.bridevik.photobook.content.ReferencedContentUpdater;
import com.bridevik.photobook.content.RootMigrationUpdater;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.dao.PictureBorderDAO;
import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.FirstPageType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.domain.PictureHolderEllipse;
import com.bridevik.photobook.domain.PictureHolderRectangle;
import com.bridevik.photobook.domain.PictureHolderRoundRectangle;
import com.bridevik.photobook.domain.ProductAttribute;
import com.bridevik.photobook.domain.Spine;
import com.bridevik.photobook.domain.TemplateLink;
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.MeasurementUnitsController;
import com.bridevik.photobook.util.SysInfo;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.photobook.wizard.EasyBookWizard;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.LoggingOutputStream;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.FilterOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.PerfectlyClearImageColorOp;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;
import com.bridevik.utils.porting.Porting;

import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Application lifecycle object; it listens for property changes so that a deferred startup can
 * resume once content updating reports back.
 */
public class PhotoBookApp extends AppApplication implements PropertyChangeListener {
	
	public  static final String	INTERNAL_APPLICATION_NAME 	= "PhotoBook";
 	/**
 	 * Set in main; getBooksTOC, getLegacyBooksTOC, getAppLogDirectory and logHeader read the field
 	 * directly instead of calling getUserDir, so they depend on main having run first.
 	 */
 	private static File 	userDir				= null;
	/**
	 * Path segment with separators on both sides, appended to the application root folder to reach
	 * the bundled data folder.
	 */
	private static String 	dataRoot 			= File.separator + "data" + File.separator;
	/**
	 * Stays null until configLogger runs; logHeader, called first in the constructor, relies on it
	 * being set.
	 */
	private static Logger 	logger 				= null;
	/**
	 * One shared InternalClipboard for the whole process, handed out by getClipboard.
	 */
	private static Clipboard		clipboard = new InternalClipboard();
	/**
	 * Created by initContentUpdater during construction, then read by startRegularApp,
	 * startWizard, getContentUpdater and startAutoUpdate.
	 */
	private ContentUpdater contentUpdater = null;

	/**
	 * Property names used to register this listener; propertyChange compares event names against
	 * them, ignoring case, to decide which startup to finish.
	 */
	private static final String REGULAR_SPLASH = "regularsplash";
	private static final String WIZARD_SPLASH  = "wizardsplash";
	
	/**
	 * @param args The command line arguments
	 */
	public static void main(String[]  args) {
		// Any Throwable from this pre-logging setup shows an error dialog and ends the process
		// through SystemExit(0).
		try {
			System.setProperty("bridevik.application", "PhotoBook");
			System.setProperty("bridevik.settings", "photobook_settings.xml");
			UIManager.getDefaults().put("APPLICATION_NAME", "My Photo Books");
			userDir = BridevikUtils.getUserAppFolder();       
	
			// Candidate pl.xml paths come from getPlPases, with the user folder checked before the
			// application root.
			ReadPrivateLableInfo(getPlPases());
			configLogger();
			Imaging.getController().setSkipImageLoader(true);
		} catch (Throwable t) {
			SwingTools.showMessageDialog(null, Messages.getString("APPLICATION_START_FAIL"), Messages.getString("ERROR"), 0);
			logger.fatal("Unable to start application.", t);
			SystemExit(0);
		}
		// Runs outside the try block, so a failure here is not turned into the start-failure
		// dialog.
		Environment.init();
		MeasurementUnitsController muc = new MeasurementUnitsController();
		UIContext.getInstance().registerUnitsController(muc);
		new PhotoBookApp(args);		
	}

	/**
	 * The order matters: logHeader needs the logger and userDir from main, translators are
	 * registered before any later step, the temp folder is reset, the registration prompt runs
	 * synchronously, and the updater exists before the launch task runs.
	 */
	public PhotoBookApp(String[] args) {
		logHeader();
		initStorageTranslators();
		installLaF();
		System.setProperty("sun.awt.font.advancecache", "off");
		makePrivateDirs();
		ContentManager.getInstance().setDefaultPolicy();
		handleSWRegistration();		
		initContentUpdater();
		// Only the first command-line argument is considered; with no arguments it is null.
		final String fileName = (args != null && args.length > 0) ? args[0] : null;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {				
				// Trace: no argument and fast track off opens the regular app; fast track on opens
				// the wizard whatever the argument; fast track off with an argument equal to the
				// literal below, ignoring case, opens the wizard; any other argument with fast
				// track off starts neither.
				if (fileName == null && !PrivateLabelManager.startWithFastTrack())
					startRegularApp();
				else if (PrivateLabelManager.startWithFastTrack() || fileName.equalsIgnoreCase("kLaunchBookWithWizard@659387"))
					startWizard();
			}
		});		
	}

	/**
	 * The splash is always shown; the main window either loads at once or waits for the updater to
	 * finish and call propertyChange with REGULAR_SPLASH.
	 */
	private void startRegularApp() {
		ShowSplashScreen(null);
		// Don't allow the user to close the splash screen until the window is fully initialized
		sp.setClosingAllowed(false);
		Debug.brief_pause();
		// While updates run, loading the main window moves to propertyChange; this listener
		// registration is what later triggers loadMainWindow(false).
		if (contentUpdater.hasUpdates()) {
			sp.setMessage(Messages.getString("UPDATER_CHECKING")); 
			sp.addPropertyChangeListener(REGULAR_SPLASH, this);
			contentUpdater.setReporter(sp);
			contentUpdater.update();			
		} else
			loadMainWindow(false);		
	}

	/**
	 * Unlike startRegularApp, the splash appears only when updates are pending; otherwise the
	 * wizard starts with no splash at all.
	 */
	private void startWizard() {
		if (contentUpdater.hasUpdates()) {
			ShowSplashScreen(null);
			// Don't allow the user to close the splash screen until the window is fully initialized
			sp.setClosingAllowed(false);
			sp.setMessage(Messages.getString("UPDATER_CHECKING")); 
			sp.addPropertyChangeListener(WIZARD_SPLASH, this);
			contentUpdater.setReporter(sp);
			contentUpdater.update();
		} else {
			completeWizardStartup();
		}
	}
	
	/**
	 * loadMainWindow only queues window creation with invokeLater, so wizard.display() is called
	 * without waiting for the window's init to run.
	 */
	private void completeWizardStartup() {
		loadMainWindow(true);
		EasyBookWizard wizard = new EasyBookWizard(true);
		wizard.display();				
	}
	
	private void installLaF() {
		new Dimension(); 
		// Look-and-feel installation is delegated to the platform porting layer.
		Porting.getPorting().installLookAndFeel();
	}
	
	private void handleSWRegistration() {		
		try {
			// invokeAndWait blocks the constructor until the registration check has run on the
			// event thread; any exception it throws is swallowed and startup continues.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					UserPrefs prefs = Environment.getUserPreferences();
					int counter = prefs.getPurchaseCounter();					
					// Outside a store system and with buying or printing enabled, the check passes
					// in a release build lacking valid registration, in any non-release build, or
					// by counter: 2 passes (under 3), 10 passes (under 36 and divisible by 5), 7
					// fails.
					if (!PrivateLabelManager.inStoreSystem() && (PrivateLabelManager.canBuy() || PrivateLabelManager.canPrint()) &&
						((Environment.kReleseBuild && !SoftwareRegistration.hasValidRegistration(3) ||
						  !Environment.kReleseBuild) || 
						 ((counter<3) || ((counter < 3*12) && (counter%5 == 0))))) {
						// The prompt appears only without a valid registration; the counter is
						// incremented and saved before the dialog opens.
						if (!SoftwareRegistration.hasValidRegistration(3)) {
							prefs.setPurchaseCounter(counter + 1);
							prefs.save();
							Debug.brief_pause();Debug.brief_pause();
							SoftwareRegistration.handleRegistration(null, "My Photo Books", 3);
							Debug.brief_pause();Debug.brief_pause();
						} 
					}									
				}
			});
		} catch (Exception e) {			
			// Don't really care
		}						
	}
	
	/**
	 * The updater gets its remote URL and both data roots, and init() runs before
	 * needsFirstTimeUpdate() is queried.
	 */
	private void initContentUpdater() {
		contentUpdater = new ContentUpdater();
		contentUpdater.setBaseURL(PrivateLabelManager.getRemoteUpdateURLBooks());
		contentUpdater.setUserDataRoot(ContentDef.getUserDataRoot());
		contentUpdater.setApplicationDataRoot(ContentDef.getApplicationDataRoot());
		contentUpdater.init();
		boolean onInstall = contentUpdater.needsFirstTimeUpdate(); 
		boolean remoteAvailable = PrivateLabelManager.supportOnlineContent();				
		// Legacy and root migration updaters are registered only on a first-time update and only
		// when the current partner ID equals the installed one, ignoring case.
		if (onInstall && PrivateLabelManager.getPartnerID().equalsIgnoreCase(PrivateLabelManager.getInstalledPartnerID())) {
			contentUpdater.registerStartupUpdater(new LegacyBookUpdater(remoteAvailable));
			contentUpdater.registerStartupUpdater(new RootMigrationUpdater(remoteAvailable));
		}
		if (onInstall && remoteAvailable) {
			// Referenced content is fetched at startup only on a first-time update with online
			// content supported.
			contentUpdater.registerStartupUpdater(new ReferencedContentUpdater());			
		}
		if (remoteAvailable)
			contentUpdater.registerUpdater(new PageBackgroundDAO());
		// Mapping: first-time with remote gives 1, first-time without remote gives 2, routine with
		// remote gives 3, and routine without remote stays 0.
		int updateType = 0;
		if (onInstall && remoteAvailable)
			updateType = 1;
		else if (onInstall && !remoteAvailable)
			updateType = 2;
		else if (!onInstall && remoteAvailable)
			updateType = 3;		
		contentUpdater.setUpdateType(updateType);
		// Registered in UIContext so other code can reach this same updater.
		UIContext.getInstance().registerContentUpdater(contentUpdater);
	}
	
	/**
	 * Registers a storage translator with MySettings for each persisted type; this runs early in
	 * the constructor, before the updater and main window are created.
	 */
	private void initStorageTranslators() {
        MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
        MySettings.addTranslator(BookProjectSummary.TRANSLATOR);
        MySettings.addTranslator(Book.TRANSLATOR);
        MySettings.addTranslator(BookTypesDAO.TRANSLATOR);
        MySettings.addTranslator(Page.TRANSLATOR);
        MySettings.addTranslator(CoverType.TRANSLATOR);
        MySettings.addTranslator(FirstPageType.TRANSLATOR);
        MySettings.addTranslator(Spine.TRANSLATOR);
        MySettings.addTranslator(PagePicture.TRANSLATOR);
        MySettings.addTranslator(PageBackground.TRANSLATOR);
        MySettings.addTranslator(PageLayoutDAO.TRANSLATOR);
        MySettings.addTranslator(PictureBorderDAO.TRANSLATOR);
        MySettings.addTranslator(PictureHolder.TRANSLATOR);
        MySettings.addTranslator(PictureHolderRoundRectangle.TRANSLATOR);
        MySettings.addTranslator(PictureHolderRectangle.TRANSLATOR);
        MySettings.addTranslator(PictureHolderEllipse.TRANSLATOR);
        MySettings.addTranslator(Caption.TRANSLATOR);   
        MySettings.addTranslator(BookTemplateDAO.TRANSLATOR);
        MySettings.addTranslator(BookTemplateSummary.TRANSLATOR);
        MySettings.addTranslator(ImageColorOpsVector.TRANSLATOR);
        MySettings.addTranslator(FadeOp.TRANSLATOR);
        MySettings.addTranslator(FilterOp.TRANSLATOR);
        MySettings.addTranslator(PerfectlyClearImageColorOp.TRANSLATOR);
        MySettings.addTranslator(PerfectlyClearParamBlock.TRANSLATOR);
        MySettings.addTranslator(BookThemeDAO.TRANSLATOR);
        MySettings.addTranslator(RotatedFile.TRANSLATOR);
        MySettings.addTranslator(TemplateLink.TRANSLATOR);
        MySettings.addTranslator(ProductFamilyDAO.TRANSLATOR);
        MySettings.addTranslator(ProductAttribute.TRANSLATOR);
        MySettings.addTranslator(BookProduct.TRANSLATOR);
        MySettings.addTranslator(ContentDef.TRANSLATOR);
        MySettings.addTranslator(ThemeBackground.TRANSLATOR);
	}
	
	/**
	 * Gets the temp folder
	 * @return file value of the temp folder
	 */
	public static File getTempDir() {
		// mkdir creates only the last level, so the user folder must already exist; its result is
		// not checked.
		File temp = new File(getUserDir(), "temp");
		if (!temp.exists()) {
			temp.mkdir();				
		}
		return temp;		
	}
	
	/**
	 * Gets the layout folder
	 * @return file value of the layout folder
	 */
	public static File getUserLayoutsDir() {
		// No folder is created here, unlike getTempDir.
		return new File(getUserDir(), "layouts");
	}

	/**
	 * Gets the resources folder
	 * @return file value of the resources folder
	 */
	public static File getResourceDir() {
		return new File(Porting.getPorting().getAppRootFolder().toString() + File.separator + "resource");
	}

	/**
	 * Gets the layout file
	 * @return file value of the layout file
	 */
	public static File getUserLayoutsFile() {
		return new File(getUserLayoutsDir().toString() + File.separator + "layouts.xml");
	}	
	
	/**
	 * Gets the user's application folder
	 * @return file value of the user's application folder
	 */
	public static File getUserDir() {
		// Lazy fallback: main sets userDir with getUserAppFolder() and no argument, while this
		// path passes "PhotoBook".
		if (userDir == null)
			userDir = BridevikUtils.getUserAppFolder("PhotoBook");
		return userDir;
	}
	
	/**
	 * Gets the books table of contents
	 * @return file value of the books table of contents
	 */
	public static File getBooksTOC() {
		// Reads the userDir field directly, so it needs main to have set it.
		return new File(userDir.toString() + File.separator + "books" + File.separator + "books.toc");
	}
	
	/**
	 * Gets the legacy books table of contents
	 * @return file value of the legacy books table of contents
	 */
	public static File getLegacyBooksTOC() {
		return new File(userDir.toString() + File.separator + "books.toc");
	}

	public static File getInternalBooksDir() {
		// Located under the bundled data folder inside the application root.
		return new File(Porting.getPorting().getAppRootFolder().toString() + dataRoot + File.separator + "internalbooks");
	}
	
	/**
	 * Gets the message bundle
	 * @param lang language of use
	 * @return the String representation of the message bundle
	 */
	public static String getMessageBundleName(String lang) {
		// Example: "de" gives messages_book_de.properties, while "en" or "EN" gives
		// messages_book.properties; an empty lang also gets no suffix, and a null lang throws
		// NullPointerException.
		String suffix = lang.equalsIgnoreCase("en") ? "" : lang;
		if (suffix.length() != 0)
			suffix = "_" + suffix;
		return getResourceDir().getAbsolutePath() + File.separator + "nls" + File.separator + "messages_book" + suffix + ".properties";
	}

	/**
	 * Gets the UI Default message bundle
	 * @param lang language of use
	 * @return the String representation of the message bundle
	 */
	public static String getUIDefaultsMessageBundleName(String lang) {
		// The same suffix rule as getMessageBundleName, applied to the uidefaults bundle.
		String suffix = lang.equalsIgnoreCase("en") ? "" : lang;
		if (suffix.length() != 0)
			suffix = "_" + suffix;
		return getResourceDir().getAbsolutePath() + File.separator + "nls" + File.separator + "uidefaults" + suffix + ".properties";
	}

	/**
	 * Gets the available languages list
	 * @return InputStream value of the available languages list
	 */
	public static InputStream getAvailableLanguagesList() {
		try {
			// Returns null when the file cannot be opened. The path is absolute, under the
			// resource folder.
			return new FileInputStream(getAvailableLanguagesFile());
		} catch(Exception e) {
		}
		// Callers must check for null and close the stream they receive.
		return null;
	}
	
	/**
	 * Gets the available languages file
	 * @return String value of the available languages file
	 */
	public static String getAvailableLanguagesFile() {
		return getResourceDir().getAbsolutePath() + File.separator + "nls" + File.separator + "languages.properties";
	}

	/**
	 * Gets log directory 
	 * @return File log directory
	 */
	public static File getAppLogDirectory() {
		// Built from the userDir field rather than getUserDir.
		return new File(userDir.toString() + File.separator + "logs");
	}
	
	/**
	 * Gets Application log file
	 * @return File application log file
	 */
	public static File getAppLogFile() {
		return new File(getAppLogDirectory().toString() + File.separator + "app.log");
	}

	/**
	 * Gets Debug log file
	 * @return File Debug log file
	 */
	public static File getAppDebugFile() {
		return new File(getAppLogDirectory().toString() + File.separator + "debug.log");
	}

	/**
	 * Gets the logger
	 * @return Logger object initialized
	 */
	public static Logger getLogger() {
		// Returns null if called before configLogger.
		return logger;
	}
	
	/**
	 * Configure logger
	 */
	public static void configLogger() {
		// Builds a per-user copy of the bundled logConfig.xml once and reuses it on later starts;
		// the copy has temp.log and debug.log rewritten to absolute paths in the user folder.
		File logDir = new File(BridevikUtils.getUserAppFolder("PhotoBook") + File.separator + "logs");
		if (!logDir.exists())
			logDir.mkdir();
		String configFile = Porting.getPorting().getAppRootFolder().toString() + dataRoot + File.separator + "logConfig.xml";
		File safeConfigFile = new File(getUserDir(), "logConfig.xml");
		if (!safeConfigFile.exists()) {
			try {
				File f = new File(configFile);
				FileInputStream is = new FileInputStream(f);
				InputStreamReader isr = new InputStreamReader(is, "UTF8");
				// The buffer is sized by the file's byte length, which is never less than its
				// UTF-8 character count.
				char bytes[] = new char[(int) f.length()];
				isr.read(bytes, 0, (int)f.length());
				isr.close();
				String s = new String(bytes);
	
				String name = new File(getUserDir(),"temp.log").getPath();
				// The path is inserted into XML, so "&" becomes "&amp;" and backslashes become
				// forward slashes; a folder named A&B is written as A&amp;B.
				name = StringUtils.replaceAll(name, "&", "&amp;");
				name = StringUtils.replaceAll(name, "\\", "/");
				// Every occurrence of the text temp.log in the config is replaced, not just the
				// first.
				s = StringUtils.replaceAll(s, "temp.log", name);
	
				name = new File(getUserDir(),"debug.log").getPath();
				name = StringUtils.replaceAll(name, "&", "&amp;");
				name = StringUtils.replaceAll(name, "\\", "/");
				s = StringUtils.replaceAll(s, "debug.log", name);
	
				FileOutputStream os = new FileOutputStream(safeConfigFile);
				Writer out = new OutputStreamWriter(os, "UTF8");
				out.write(s);
				out.close();
	
				configFile = safeConfigFile.getAbsolutePath();
			} catch (Exception e) {
				// On any failure configFile keeps the bundled path, so logging is configured from
				// the unmodified file.
				Debug.debug(e);
				// try unsafe config file
				safeConfigFile = new File(configFile);
			}
		} else {
			configFile = safeConfigFile.getAbsolutePath();
		}
		
		DOMConfigurator.configure(configFile);		
		logger = Logger.getLogger("PhotoBook");
		// The config must define FILE and DEBUGFILE as FileAppenders, otherwise the cast or
		// getFile call fails.
		FileAppender fa = (FileAppender)logger.getAppender("FILE");
		File oldFile = new File(fa.getFile());
		// Both appenders are then moved to the logs folder, and the files the config first opened
		// are deleted.
		fa.setFile(getAppLogFile().toString());			
		fa.activateOptions();
		if (oldFile.getParentFile() != null) {
			oldFile.delete();
		}
	
		fa = (FileAppender)logger.getAppender("DEBUGFILE");
		oldFile = new File(fa.getFile());
		fa.setFile(getAppDebugFile().toString());			
		fa.activateOptions();
		oldFile.delete();
		
		// From here on, stdout goes to the logger at INFO and stderr at ERROR, with autoflush on.
		System.setOut(new PrintStream(new LoggingOutputStream(logger, Level.INFO),true)); 
		System.setErr(new PrintStream(new LoggingOutputStream(logger, Level.ERROR),true));		
	}
		
	private void loadMainWindow(final boolean silent) {
		// Runs later on the event thread; the window is registered in UIContext before
		// init(silent), and the splash is hidden only after init returns.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainWindow window = new MainWindow();							
				UIContext.getInstance().registerMainWindow(window);														
				window.init(silent);
				hideSpalshScreen();
			}
		});			
	}
	
	/**
	 * The application clipboard is not provided
	 * @return always null
	 */
	public BaseClipboard getAppClipboard() {
		// The shared clipboard is available through the static getClipboard instead.
		return null;
	}
	
	public static Clipboard getClipboard() {
		return clipboard;
	}

    /**
     * Resets the temp folder on every start: getTempDir creates it, MyFileSystem deletes it, and
     * it is recreated if the delete removed it.
     */
    public void makePrivateDirs() {
        File temp = getTempDir();
        if (temp.exists()) {            
            new MyFileSystem().delete(temp);
        }
        if (!temp.exists()) {            
            temp.mkdir();
        }
    }   
	
	public File getTempFolder() {
		return getTempDir();
	}
	
	/**
	 * The frame argument is not used; preferences are saved only when present.
	 */
	public void savePrefs(JFrame frame) {
		UserPrefs prefs = Environment.getUserPreferences();		
		if (prefs!=null)
			prefs.save();
	}
	
	public UserPrefs getUserPrefs() {
		return Environment.getUserPreferences();
	}
		
	/** 
	 * Returns application version
	 * @return String value of application version 
	 */
	public String getVersion() {
		return Environment.kStringVersion;		
	}
	
	/**
	 * Logs the header
	 */
	private void logHeader() {
		// Needs logger and userDir from main, as it is the constructor's first step.
		logger.info("***********************************");
		logger.info("Starting My Photo Books Application");
		logger.info("Version: " + getVersion());
		logger.info("Partner ID: " + Environment.fPartnerID);
		logger.info("User directory: " + userDir.toString());
		SysInfo sysInfo = new SysInfo();
		sysInfo.log(logger);
		logger.info("***********************************");
	}
	
	/**
	 * Private-label info is read again before dispatching; any event name, matched or not, still
	 * detaches this listener and calls startAutoUpdate.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		ReadPrivateLableInfo(getPlPases());
		if (evt.getPropertyName().equalsIgnoreCase(REGULAR_SPLASH))
			loadMainWindow(false);
		else if (evt.getPropertyName().equalsIgnoreCase(WIZARD_SPLASH))
			completeWizardStartup();
		if (sp != null)
			sp.removePropertyChangeListener(this);
		startAutoUpdate();
	}

	public ContentUpdater getContentUpdater() {
		return contentUpdater;
	}

	public void ReadPrivateLableInfo() {
		ReadPrivateLableInfo(getPlPases());
	}
	
	//Candidate locations of the pl.xml file: the user folder first, then the application root
	public static File[] getPlPases() {
		// Always exactly two entries; existence is not checked here.
		File[] result = new File[2];
		result[0] = new File(new File(new File(BridevikUtils.getUserAppFolder(),"data"),"pl"),"pl.xml");
		result[1] = new File(new File(new File(BridevikUtils.getAppRootFolder(),"data"),"pl"),"pl.xml");
		return result;
	}
	
	public void startAutoUpdate() {
		// Only with online content supported; within this class it is called only from
		// propertyChange, after a deferred startup.
		if (contentUpdater != null && PrivateLabelManager.supportOnlineContent()) {
			// Swing Timer fires on the event thread; with repeats off, updateInBackground runs
			// once, 30000 ms after start.
			Timer timer = new Timer(30000, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					contentUpdater.updateInBackground();
				}
			});
			timer.setInitialDelay(30000);
		    timer.setRepeats(false);
		    timer.start();
	    }		
	}
}
