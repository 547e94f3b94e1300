package com.bridevik.utils.porting;

import com.dordefen.shared.util.Debug;
import com.bridevik.utils.porting.mac.MacPorting;
import com.bridevik.utils.porting.windows.WindowsPorting;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

//Porting.java

public abstract class Porting {

	/**
	 * Platform line separator, used to join lines in messages shown to the user.
	 */
	public static final String	newline = System.getProperty("line.separator");

	// Interface for Application Constructor
	public interface StartupListener {
		public abstract void showSplashScreen(JFrame fSplashFrame_IN);

		public abstract void load(File fFile);

		public abstract void exit();
	};

	/**
	 * Package-private and never assigned in this class; getMacAddress() is the shown way to get
	 * the value.
	 */
	static String				macAddress			= null;

	/**
	 * Platform codes returned by getPlatform(); MacPorting returns 1, which equals kMac.
	 */
	public static final int		kMac				= 1;
	public static final int		kWindows			= 2;
	/**
	 * Architecture codes returned by getArchitecture(); the two sets overlap numerically, so a
	 * platform code must never be compared with an architecture code.
	 */
	public static final int		kIntelArchitecture	= 1;
	public static final int		kPPCArchitecture	= 2;

	public abstract int getPlatform();

	public abstract int getArchitecture();

	// Porting Adaptor class
	private static boolean		fOnMacintosh		= System.getProperty("mrj.version") != null;
	/**
	 * Chosen once at class load: the "mrj.version" system property is only set by Apple JVMs, so
	 * its presence selects MacPorting and its absence selects WindowsPorting. Both adaptors are
	 * built during this static init, so their constructors must not call getPorting(), which would
	 * still return null.
	 */
	private static Porting		fPorting			= fOnMacintosh ? (Porting) new MacPorting() : (Porting) new WindowsPorting();

	/**
	 * Always returns the single adaptor picked at class load; it never changes afterward.
	 */
	public static Porting getPorting() {
		// Return reference to Porting Object
		return fPorting;
	}

	// Per Platform Abstract Functions

	// Platform name

	abstract public String getPlatformName();

	/**
	 * Returns Location for User Prefs
	 * 
	 * @param fFolderName_IN -
	 *            Folder Name
	 * @param fPreviousFolder_IN -
	 *            Previous Folder if any
	 * @return User's Pref Location
	 */
	public abstract File getUserPrefsFolder(String fFolderName_IN, File fPreviousFolder_IN);

	/**
	 * Returns Location for User Home Dir
	 * 
	 * @return User's Home Dir
	 */
	public abstract File getUserHome();

	/**
	 * Returns Location for User Prefs
	 * 
	 * @return User's Pref Location
	 */
	public abstract File getUserAppFolder(String fFolderName_IN);

	/**
	 * @return default location to save document
	 */
	public abstract File getDefaultSaveLocation();

	/**
	 * Returns volumes
	 * 
	 * @return Volume list
	 */
	public abstract Vector getVolumes();

	/**
	 * Returns proper FileSystemView
	 * 
	 * @return FileSystemView
	 */
	public abstract FileSystemView getFileSystemView();

	/**
	 * Returns proper FileView
	 * 
	 * @return FileView
	 */
	public abstract FileView getFileView();

	/**
	 * When true, the file chooser is expected to offer getVolumes() as shortcuts.
	 */
	public abstract boolean showVolumeListInJFileChooser();

	/**
	 * Builds the file chooser accessory. comp_IN may be null; a non-null value is added to the
	 * result.
	 */
	public abstract JComponent getAccessoryPanel(JFileChooser dlg_IN, JComponent comp_IN);

	public abstract String getPlatformDescription();

	public abstract void writeSystemSpecificInfoToLogs();

	public abstract boolean hideProofbookStudioPrinting();

	/**
	 * Platform switch for how message dialogs use their title; MacPorting returns true.
	 */
	public abstract boolean getUseTitleForMessage();

	/**
	 * MacPorting returns true.
	 */
	public abstract boolean hideExitMenuItem();

	/**
	 * Modifier mask used by the two-argument initJMenuItem for accelerators.
	 */
	public abstract int getAcceleratorMask();

	/**
	 * Type codes used to filter application files; MacPorting returns { "appl" }.
	 */
	public abstract String[] getApplicationFileTypes();

	/**
	 * returns a string we should display. Reason for this is on windows we will not want to display the extension. On the
	 * mac we will
	 * 
	 * @param f
	 * @return
	 */
	public abstract String formatApplicationPath(File f);

	// Platform Specifc Version

	// Per Platform Functions Abstract

	/**
	 * Launch an application and have it open a document
	 * 
	 * @return the Process object of the app launched, or null if we don't have the app
	 */
	public abstract Process OpenInApplication(String fAppName, File fFiletoOpen);

	/**
	 * May return null; MacPorting always does, because it has no Process to hand back.
	 */
	public abstract Process launchApplication(String fAppName, String fParameter);

	/**
	 * Launch an application and have it open a document
	 * 
	 * @param appName
	 * @param filename
	 * @return
	 */
	public Process OpenInApplication(String appName, String filename) {
		// A failure in the subclass overload is logged and null is returned, so callers must
		// handle null rather than catch an exception.
		try {
			return OpenInApplication(appName, new File(filename));
		} catch (Exception ex) {
			Debug.debug(ex);
		}
		return null;
	}

	/**
	 * @param f
	 */
	public abstract Process OpenInDefaultApplication(File f);

	/**
	 * Converts the path to a File. As with the other wrappers, any exception is logged and null is
	 * returned.
	 */
	public Process OpenInDefaultApplication(String s) {
		try {
			return OpenInDefaultApplication(new File(s));
		} catch (Exception ex) {
			Debug.debug(ex);
		}
		return null;
	}

	/**
	 * @param s
	 */
	public Process openURL(String s) {
		// A malformed URL string throws inside the try block; it is logged and null is returned,
		// not rethrown.
		try {
			return openURL(new URL(s));
		} catch (Exception ex) {
			Debug.debug(ex);
		}
		return null;
	}

	/**
	 * Expects a full path to a local file
	 * 
	 * @param file
	 * @return
	 */
	public Process openURL(File file) {
		// Throws NullPointerException for a null file, which this block catches, logs and turns
		// into null.
		try {
			return openURL(file.toURL());
		} catch (Exception ex) {
			Debug.debug(ex);
		}
		return null;
	}

	/**
	 * Null return does not mean failure; MacPorting opens asynchronously and always returns null.
	 */
	public abstract Process openURL(URL url);

	public abstract Process openURLLocal(File file);

	public abstract void installLookAndFeel();

	/**
	 * No-op by default; subclasses may override.
	 */
	public void setTreeLookAndFeel(JTree ref_JTree) {
	}

	// Need to pass the JFileChooser
	public abstract void InitializeJFileChooser(JFileChooser fJFileChooser);

	/**
	 * Performs appication specific initialization
	 * 
	 * @return True/False to load file
	 */
	public abstract boolean PlatFormSpecificInitPerApp(Porting.StartupListener fApplication);

	// Accessor Functions Abstract
	/**
	 * Returns the application's root folder
	 * 
	 * @return Application's Root Folder
	 */
	public abstract File getAppRootFolder();

	/**
	 * Returns a Vector of folder path Strings, not File objects.
	 */
	public abstract Vector GetFontFolder();

	/**
	 * Each row holds extensions that share one handler. See MacPorting for the values.
	 */
	public abstract String[][] getSupportedImageFormats();

	/**
	 * returns true if this Wrapper can fill the screen with an image, but also want to provide menu access.
	 */
	public abstract boolean useFakeFullScreen();

	/**
	 * hide_IN true hides the surrounding desktop elements for the full-screen effect; false shows
	 * them again.
	 */
	public abstract void doFakeFullScreenEffects(boolean hide_IN);

	public abstract boolean isSlideShowSupported();

	/**
	 * @return where to inset to display the toolbar buttons
	 */
	public abstract java.awt.Insets getToolbarButtonsInsets();

	/**
	 * @param rollover_button_IN
	 *            sets the border for this button to show roll over
	 */
	public void setToolbarButtonsBorder(AbstractButton rollover_button_IN) {
		// set on wrapper if needed
	}

	// marks the button somehow when mouse rolls over it
	public abstract void setToolbarButtonsRollOver(AbstractButton rollover_button_IN);

	/**
	 * Default applies the colour directly; subclasses may override.
	 */
	public void setButtonBackground(AbstractButton button, Color color) {
		button.setBackground(color);
	}

	/**
	 * No-op by default; subclasses may override.
	 */
	public void reconfigureFont(JComponent menu_IN) {
	}

	/**
	 * returns true if the platform we are on indicates this is a popup event
	 * 
	 * @param mouseEvent_IN
	 * @return
	 */
	public abstract boolean isPopupEvent(final MouseEvent mouseEvent_IN);

	/**
	 * True when the click should toggle an item in the selection; on Mac this is Meta.
	 */
	public abstract boolean isXorSelectionOp(MouseEvent mouseEvent_IN);

	/**
	 * True when the click should extend the selection with Shift.
	 */
	public abstract boolean isShiftSelectionOp(MouseEvent mouseEvent_IN);

	/**
	 * A click counts as normal only if it is neither a popup trigger nor a toggle. Shift clicks
	 * are still normal by this test.
	 */
	public boolean isNormalClick(MouseEvent mouseEvent_IN) {
		return !isPopupEvent(mouseEvent_IN) && !isXorSelectionOp(mouseEvent_IN);
	}

	/**
	 * @return true if XOR selection ops are special on this platform
	 */
	public abstract boolean hasXORMode();

	/**
	 * MacPorting returns false.
	 */
	public abstract boolean enableModlessDialogs();

	/**
	 * Key code treated as delete; Mac uses VK_BACK_SPACE.
	 */
	public abstract int getDeleteKey();

	public abstract boolean suppressDragAndDrop();

	/**
	 * Default false; MacPorting returns true.
	 */
	public boolean centerCursorOnImageDragAndDrog() {
		return false;
	}

	/**
	 * Uses the platform accelerator mask; Mac uses META_MASK.
	 */
	public void initJMenuItem(JMenuItem fJMenuItem, int kAcceleratorKey) {
		initJMenuItem(fJMenuItem, kAcceleratorKey, getAcceleratorMask());
	}

	/**
	 * The accelerator key code is also used as the mnemonic, so it should be a letter or digit key
	 * code.
	 */
	public void initJMenuItem(JMenuItem fJMenuItem, int kAcceleratorKey, int kAcceleratorMASK) {
		fJMenuItem.setAccelerator(KeyStroke.getKeyStroke(kAcceleratorKey, kAcceleratorMASK));
		fJMenuItem.setMnemonic(kAcceleratorKey);
	}

	/**
	 * RGB 0x22, 0x66, 0xaa; shared by every instance.
	 */
	static final Color	defaultElementBorderColor	= new Color(0x22, 0x66, 0xaa);

	public Color getGefaulrBridevikLineColor() {
		return defaultElementBorderColor;
	}

	/**
	 * Delegates on Mac to MacAddress in the windows package.
	 */
	public abstract String getMacAddress();

	/**
	 * Settings key under which a user-chosen fonts folder path is stored.
	 */
	protected static final String	kKEY_FontsFolder	= "FontsFolder";

}

//Porting.java
