/*
 * Mac implementation of the Porting adaptor. Porting.getPorting() picks it when the "mrj.version"
 * property exists. Most queries return fixed Mac answers. Files and apps are opened through
 * NSWorkspace, and web URLs through BrowserLauncher on a separate thread.
 * PlatFormSpecificInitPerApp wires Finder open, about, print and quit events to a
 * Porting.StartupListener. GetFontFolder gathers system font folders and, only when none exist,
 * asks the user for one and saves it under kKEY_FontsFolder for later calls.
 */
package com.bridevik.utils.porting.mac;

import ch.randelshofer.quaqua.QuaquaManager;

import com.apple.cocoa.application.NSWorkspace;
import com.apple.cocoa.foundation.NSArray;
import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOpenApplicationHandler;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJPrintDocumentHandler;
import com.apple.mrj.MRJQuitHandler;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.menus.ButtonBorder;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.porting.Porting;
import com.bridevik.utils.porting.windows.MacAddress;

import bridevik.utils.MacNativeLib;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Color;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public class MacPorting extends Porting {
	/**
	 * Same value as Porting.kMac. It is an instance field, returned by getPlatform.
	 */
	public final int	kPlatform	= 1;

	public int getPlatform() {
		return kPlatform;
	}

	public int getArchitecture() {
		// Any os.arch other than "ppc" (case-insensitive) counts as Intel, so "x86_64" or "i386"
		// both give kIntelArchitecture.
		String arch = System.getProperty("os.arch");
		// if "ppc" then PPC else intel
		if (arch.equalsIgnoreCase("ppc")) {
			return Porting.kPPCArchitecture;
		}
		return Porting.kIntelArchitecture;
	}

	public String getPlatformName() {
		return "Macintosh";
	}

	/**
	 * Returns Location for User Home Dir
	 * 
	 * @return User's Home Dir
	 */
	public File getUserHome() {
		// This is the Bridevik folder under Library/Preferences, not the bare home directory. It
		// is not created here; getUserAppFolder and getUserPrefsFolder build on it and create it.
		return new File(System.getProperty("user.home"), "Library/Preferences/Bridevik");
	}

	/**
	 * Returns Location for User Prefs
	 * 
	 * @return User's Pref Location
	 */
	public File getUserAppFolder(String fFolderName_IN) {
		File result = new File(getUserHome(), fFolderName_IN);
		if (!result.exists()) {
			// mkdirs also creates a missing Bridevik parent. Its boolean result is ignored, so the
			// returned File may still not exist.
			result.mkdirs();
		}
		return result;
	}

	/**
	 * Returns Location for User Prefs
	 * 
	 * @param fFolderName_IN -
	 *            Folder Name
	 * @param fPreviousFolder_IN -
	 *            Previous Folder if any
	 * @return User's Pref Location
	 */
	public File getUserPrefsFolder(String fFolderName_IN, File fPreviousFolder_IN) {
		// fPreviousFolder_IN is not consulted, so this gives the same folder as getUserAppFolder.
		File result = new File(getUserHome(), fFolderName_IN);
		if (!result.exists()) {
			result.mkdirs();
		}
		return result;
	}

	protected void copyOverOldPrefsToNewLocation() {
	}

	/**
	 * @return default location to save document
	 */
	public File getDefaultSaveLocation() {
		// "My Documents" is tried before "Documents". A missing home, or neither folder existing,
		// falls back to the working directory ".".
		File user_home = new File(System.getProperty("user.home"));
		if (!user_home.exists())
			return new File(".");
		File result = new File(user_home, "My Documents");
		if (result.exists())
			return result;
		result = new File(user_home, "Documents");
		if (result.exists())
			return result;
		return new File(".");
	}

	/**
	 * Returns Custom FileSystemView if needed on this platform.
	 * 
	 * @return FileSystemView
	 */
	public FileSystemView getFileSystemView() {
		return null;
	}

	/**
	 * Returns Custom FileView if needed on this platform.
	 * 
	 * @return FileView
	 */
	public FileView getFileView() {
		return null;
	}

	public Vector getVolumes() {
		// Return a Vector of File(s) referring to Volume Root Folder
		Vector result = new Vector();
		File fVolumes = new File("/Volumes");
		File fVolumeList[] = fVolumes.listFiles();
		for (int i = 0; i < fVolumeList.length; i++) {
			File file = fVolumeList[i];
			// Skips entries whose names start with a dot (hidden items) and any empty name.
			if (file.getName().length() > 0 && file.getName().charAt(0) != '.')
				result.add(file);
		}
		return result;
	}

	public String getPlatformDescription() {
		return "Mac";
	}

	public boolean hideProofbookStudioPrinting() {
		return true;
	}

	public boolean getUseTitleForMessage() {
		return true;
	}

	public boolean showVolumeListInJFileChooser() {
		return true;
	}

	/**
	 * Builds a vertical panel holding Home and Desktop shortcuts, a blank spacer, scrollable
	 * volume buttons when there are any, and finally the caller's component. Each button only
	 * changes the chooser's current directory.
	 */
	public JComponent getAccessoryPanel(final JFileChooser dlg_IN, JComponent comp_IN) {
		// shortcut buttons for home, desktop and the mounted volumes
		final JFileChooser chooser = dlg_IN;
		JPanel result = new JPanel();
		result.setLayout(new GridLayout2(0, 1, 5, 5));
		result.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		dlg_IN.getUI();
		// Icons come from the default FileSystemView, because this class's getFileSystemView
		// returns null.
		FileSystemView fsv = FileSystemView.getFileSystemView();
		JPanel fShortcutPanel = new JPanel();
		fShortcutPanel.setLayout(new GridLayout2(0, 1, 5, 5));
		fShortcutPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JButton button = new JButton(Messages.getString("Home"));
		button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		button.setHorizontalAlignment(SwingConstants.LEFT);
		fShortcutPanel.add(button);
		final File file = new File(System.getProperty("user.home"));
		Icon icon = fsv.getSystemIcon(file);
		button.setIcon(icon);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooser.setCurrentDirectory(file);
			}
		});
		JButton button1 = new JButton(Messages.getString("Desktop"));
		button1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		button1.setHorizontalAlignment(SwingConstants.LEFT);
		fShortcutPanel.add(button1);
		final File file1 = new File(System.getProperty("user.home"), "Desktop");
		Icon icon1 = fsv.getSystemIcon(file1);
		button1.setIcon(icon1);
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooser.setCurrentDirectory(file1);
			}
		});
		result.add(fShortcutPanel);
		result.add(new JLabel(" ", SwingConstants.LEFT));
		// Goes through the shared Porting instance, which on a Mac is this class, so this is
		// getVolumes above.
		Vector fVolumes = Porting.getPorting().getVolumes();
		if (fVolumes.size() > 0) {
			JPanel fVolumePanel = new JPanel();
			fVolumePanel.setLayout(new GridLayout2(0, 1, 5, 5));
			fVolumePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			for (int i = 0; i < fVolumes.size(); i++) {
				// A final copy for each iteration, so each listener captures its own volume.
				final File file2 = (File) fVolumes.get(i);
				JButton button2 = new JButton(file2.getName());
				button2.setHorizontalAlignment(SwingConstants.LEFT);
				button2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				fVolumePanel.add(button2);
				Icon icon2 = fsv.getSystemIcon(file2);
				button2.setIcon(icon2);
				button2.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						chooser.setCurrentDirectory(file2);
					}
				});
			}
			// The heading and scroll pane are added only when at least one visible volume was
			// found.
			result.add(new JLabel(Messages.getString("Volumes"), SwingConstants.LEFT));
			result.add(new JScrollPane(fVolumePanel));
		}
		if (comp_IN != null) {
			result.add(comp_IN);
		}
		return result;
	}

	public void writeSystemSpecificInfoToLogs() {
	}

	public boolean hideExitMenuItem() {
		return true;
	}

	public int getAcceleratorMask() {
		// The Command key. Porting.initJMenuItem uses this mask when no mask is passed.
		return Event.META_MASK;
	}

	public Process launchApplication(String fAppName, String fParameter) {
		System.out.println("launchApplication, appName: " + fAppName);
		// fParameter is ignored, and null is returned, so callers cannot wait on or track the
		// launched app.
		NSWorkspace.sharedWorkspace().launchApplication(fAppName, true, false);
		return null;
	}

	public Process OpenInApplication(String fAppName, File fFiletoOpen) {
		System.out.println("OpenInApplication, appName: " + fAppName + ", file: " + fFiletoOpen.getAbsolutePath());

		NSWorkspace.sharedWorkspace().openFile(fFiletoOpen.getAbsolutePath(), fAppName, false);
		return null;
	}

	/**
	 * @see com.bridevik.utils.porting.Porting#OpenInDefaultApplication(java.io.File)
	 */
	public Process OpenInDefaultApplication(File f) {
		// Asks the workspace which app is registered for the file, then opens the file in that
		// app. The result is always null.
		String app = NSWorkspace.sharedWorkspace().applicationForFile(f.getAbsolutePath());
		NSWorkspace.sharedWorkspace().openFile(f.getAbsolutePath(), app, true);
		return null;
	}

	public Process printFile(File file) {
		// Not declared in Porting, so only callers holding a MacPorting reach it. Any Throwable
		// from the Cocoa bridge is only logged.
		Debug.debug("file", file.getAbsolutePath());
		try {
			URL url = file.toURL();
			Debug.debug("url", url);
			NSArray fNSArray = new NSArray(url);
			String NSApplicationBundleIdentifier = "com.apple.Preview";
			NSWorkspace.sharedWorkspace().openURLs(fNSArray, NSApplicationBundleIdentifier, 2, null, null);
		} catch (Throwable t) {
			Debug.debug(t);
		}
		return null;
	}

	public Process openURL(final URL url) {
		Debug.debug("openURL, url: " + url);
		// Logs the caller's stack (ten frames) to trace where URL opens come from.
		Debug.dumpStack(10);

		try {

			// The browser launch runs on its own thread so the caller, often the event thread, is
			// not blocked. Failures there are only logged, and null is returned at once.
			Thread t = Debug.newThread(new Runnable() {
				public void run() {
					try {
						BrowserLauncher lanuncer = new BrowserLauncher();
						lanuncer.openURLinBrowser(url.toString());
					} catch (Exception ex) {
						Debug.debug("Failed to open a browser on a Mac: " + ex.getMessage());
						Debug.StackTrace(ex);
					}
				}
			});
			t.start();

		} catch (Exception e) {
			Debug.debug("openURL", e);
		}
		return null;
	}

	/**
	 * @see com.bridevik.utils.porting.Porting#openURLLocal(java.io.File)
	 */
	public Process openURLLocal(File file) {
		try {
			// Converts the file to a file: URL and reuses openURL, so local files also open in the
			// browser.
			return openURL(file.toURL());
		} catch (Exception ex) {
			Debug.debug(ex);
		}
		return null;
	}

	public void installLookAndFeel() {
		// Set before the look and feel is installed. Any exception stops the remaining steps and
		// is only logged.
		System.setProperty("apple.awt.window.position.forceSafeProgrammaticPositioning", "false");
		try {
			Debug.debug("QuaquaManager.getLookAndFeelClassName()",QuaquaManager.getLookAndFeelClassName());
			UIManager.setLookAndFeel(QuaquaManager.getLookAndFeelClassName());
			// Takes the "desktop" colour from the private-label colour map and puts it into
			// UIManager after the Quaqua look and feel is installed.
			Map colors = PrivateLabelManager.getPreferedColors();
			Color desktop = (Color) colors.get("desktop");
			UIManager.put("desktop",desktop);
		} catch (Exception e) {
			Debug.debug(e);
		}
	}

	// Need to pass the JFileChooser
	public void InitializeJFileChooser(JFileChooser jfc) {

		// Keeps the chooser from descending into packages and application bundles, so each shows
		// as a single item.
		jfc.putClientProperty("JFileChooser.packageIsTraversable","never");
		jfc.putClientProperty("JFileChooser.appBundleIsTraversable","never");

	}

	public String[] getApplicationFileTypes() {
		return new String[] { "appl" };
	}

	/**
	 * returns a string we should display. Reason for this is on windows we will not want to display the extension. On the
	 * mac we will
	 * 
	 * @param f
	 * @return
	 */
	public String formatApplicationPath(File f) {
		if (f == null) {
			return null;
		}
		// Keeps the full name with any extension, e.g. "Preview.app". Null maps to null.
		return f.getName();
	}

	// Platform Specifc Version
	// Per Platform Functions Abstract
	public boolean PlatFormSpecificInitPerApp(final Porting.StartupListener l) {
		// A one-element array, so the anonymous open-document handler can set a flag this method
		// reads.
		final boolean[] loaded = { false };
		com.apple.mrj.MRJApplicationUtils.registerOpenApplicationHandler(new MRJOpenApplicationHandler() {
			public void handleOpenApplication() {
				System.out.println("MRJApplicationUtils.handleOpenApplication");
			}
		});
		com.apple.mrj.MRJApplicationUtils.registerOpenDocumentHandler(new MRJOpenDocumentHandler() {
			public void handleOpenFile(File f) {
				loaded[0] = true;
				System.out.println("MRJApplicationUtils.handleOpenFile");
				System.out.println("f: " + f.getAbsolutePath());
				String f2 = f.getAbsolutePath();
				System.out.println("f2: " + f2);
				// Documents opened from the Finder reach the application only through this call to
				// the listener.
				l.load(f);
			}
		});
		com.apple.mrj.MRJApplicationUtils.registerAboutHandler(new MRJAboutHandler() {
			public void handleAbout() throws IllegalStateException {
				System.out.println("MRJApplicationUtils.handleAbout");
				// Passes no frame. PlatFormSpecificInitPerWindow registers an about handler that
				// passes a frame.
				l.showSplashScreen(null);
			}
		});
		com.apple.mrj.MRJApplicationUtils.registerPrintDocumentHandler(new MRJPrintDocumentHandler() {
			public void handlePrintFile(File f) {
				// Only logs the request; nothing is printed.
				System.out.println("MRJApplicationUtils.handlePrintFile");
				System.out.println("f: " + f.getAbsolutePath());
			}
		});
		com.apple.mrj.MRJApplicationUtils.registerQuitHandler(new MRJQuitHandler() {
			public void handleQuit() throws IllegalStateException {
				System.out.println("MRJApplicationUtils.handleQuit");
				// Quit is delegated entirely to the listener's exit.
				l.exit();
			}
		});
		Debug.debug("loaded[0] before: " + loaded[0]);
		Debug.debug("loaded[0] afer: " + loaded[0]);
		// This method only registers handlers. It returns true only if handleOpenFile has already
		// run by this point, and false otherwise.
		return loaded[0];
	}

	public void PlatFormSpecificInitPerWindow(StartupListener app, final JFrame c) {
		final StartupListener fApplication = app;
		com.apple.mrj.MRJApplicationUtils.registerAboutHandler(new MRJAboutHandler() {
			public void handleAbout() {
				System.out.println("MRJApplicationUtils.registerAboutHandler");
				fApplication.showSplashScreen(c);
			}
		});
	}

	/**
	 * Returns the application's root folder
	 * 
	 * @return Application's Root Folder
	 */
	public File getAppRootFolder() {

		// The app root is whatever working directory the process was started in.
		File app = new File(System.getProperty("user.dir"));

		return app;
	}

	public Vector GetFontFolder() {
		Vector result = new Vector();
		MySettings settings = BridevikUtils.GetSettings();
		String fontsFolder = null;
		// Search order: user, local, network, System, then "System Folder". Each folder that
		// exists is appended in that order.
		File f = new File(System.getProperty("user.home"), "/Library/Fonts/");
		if (f.exists()) {
			result.add(f.getPath());
		}
		f = new File("/Library/Fonts/");
		if (f.exists()) {
			result.add(f.getPath());
		}

		f = new File("/Network/Library/Fonts/");
		if (f.exists()) {
			result.add(f.getPath());
		}

		f = new File("/System/Library/Fonts/");
		if (f.exists()) {
			result.add(f.getPath());
		}
		f = new File("/System Folder/Fonts/");

		if (f.exists()) {
			result.add(f.getPath());
		}

		// A saved folder is discarded if it no longer exists or is not a directory.
		fontsFolder = (String) settings.get(kKEY_FontsFolder);
		if (null != fontsFolder) {
			File folder = new File(fontsFolder);
			if (!folder.exists() || !folder.isDirectory()) {
				fontsFolder = null;
			}
		}

		// If any standard folder was found, the saved setting is ignored and no prompt appears.
		// For example, an existing /System/Library/Fonts returns here.
		if (result.size() > 0) {
			return result;
		}

		// Couldn't find the fonts folder. Define path
		if (fontsFolder == null || fontsFolder.length() == 0) {
			String msg = 
				Messages.getString("Porting.PointSWToFontFolder1")+newline+newline+
				Messages.getWrappedString("Porting.PointSWToFontFolder2") + newline + newline;
			SwingTools.showMessageDialog(null,msg);
			File file = MyJFileChooser.selectFolder(null, Messages.getString("Porting.FindSysFonts"), Messages
					.getString("Porting.SelectFolder"));
			if (file != null) {
				fontsFolder = file.getPath();
			}

			if (fontsFolder != null && fontsFolder.length() != 0) {
				settings.put(kKEY_FontsFolder, fontsFolder);
				BridevikUtils.SaveSettings();
			}
		}
		// At this point the result holds at most this one saved or chosen folder.
		if (fontsFolder != null && fontsFolder.length() > 0) {
			result.add(fontsFolder);
		}
		return result;
	}

	/**
	 * *	Plain old java way to figure out the image we're looking at is supported or not, and what kinds of images are
	 * handleable on various platforms returns a 2D array where each row is a set of extensions which should map to the same
	 * handler function.
	 */
	public String[][] getSupportedImageFormats() {
		// Each row groups the spellings of one extension that share a handler. A new array is
		// built on every call.
		String kSupportedTypes[][] = { { "JPG", "jpg", "JPEG", "jpeg" }, { "bmp", "BMP" }, { "gif", "GIF" },
				{ "pict", "PICT" }, { "pct", "PCT" }, { "png", "PNG" }, { "psd", "PSD" }, { "tiff", "TIFF" },
				{ "tif", "TIF" } };
		return kSupportedTypes;
	}

	public boolean useFakeFullScreen() {
		return true;
	}

	public void doFakeFullScreenEffects(boolean hide_IN) {
		// A new instance on each call. The class's static block loads the native library on first
		// use. Native return codes are ignored.
		MacScreenUtils msu = new MacScreenUtils();
		if (hide_IN) {
			msu.doHideAll();
		} else {
			msu.doShowAll();
		}
	}

	public boolean isSlideShowSupported() {
		return true;
	}

	public boolean enableModlessDialogs() {
		return false;
	}

	private final static MacNativeLib	fMacNativeLib	= new MacNativeLib();

	/**
	 * Checked in order: the platform popup trigger, then any button other than the left one, then
	 * a left click with only Control held. Ctrl+left gives true, but Ctrl+Shift+left gives false.
	 */
	public boolean isPopupEvent(MouseEvent ev_IN) {
		if (ev_IN.isPopupTrigger()) {
			return true;
		}

		if (ev_IN.getButton() != MouseEvent.BUTTON1) {
			return true;
		}

		if (ev_IN.getButton() == MouseEvent.BUTTON1 && ev_IN.isControlDown() && !ev_IN.isShiftDown() && !ev_IN.isAltDown()
				&& !ev_IN.isMetaDown()) {
			return true;
		}

		return false;
	}

	public boolean isXorSelectionOp(MouseEvent ev_IN) {
		// Command-click toggles selection. With hasXORMode false, Porting.isNormalClick still
		// treats it as not normal.
		return ev_IN.isMetaDown();
	}

	public boolean isShiftSelectionOp(MouseEvent ev_IN) {
		return ev_IN.isShiftDown();
	}

	public boolean hasXORMode() {
		return false;
	}

	public int getDeleteKey() {
		// The key labelled Delete on Mac keyboards sends VK_BACK_SPACE.
		return KeyEvent.VK_BACK_SPACE;
	}

	public boolean suppressDragAndDrop() {
		return false;
	}

	public boolean centerCursorOnImageDragAndDrog() {
		return true;
	}

	public void updateLibraries() {
	}

	public java.awt.Insets getToolbarButtonsInsets() {
		// Top 2, left 2, bottom 4, right 2 pixels.
		return new java.awt.Insets(2, 2, 4, 2);
	}

	public void setToolbarButtonsRollOver(final AbstractButton b) {
		// The border stays hidden until the mouse enters an enabled button. On exit it is hidden
		// whether or not the button is enabled.
		b.setRolloverEnabled(true);
		b.setBorderPainted(false);
		b.setBorder(new ButtonBorder());

		// enable border for roll over
		b.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if (b.isEnabled()) {
					b.setBorderPainted(true);
					b.repaint();
				}
			}

			public void mouseExited(MouseEvent e) {
				b.setBorderPainted(false);
				b.repaint();
			}
		});
	}

	public String getMacAddress() {
		// Delegates to the MacAddress helper in the windows package.
		return MacAddress.getMacAddress();
	}
}
