/*
 * Supplies the Windows behavior of the Porting abstraction: where user, preference and save
 * folders live, how applications, files and URLs are launched through Runtime.exec, which keys and
 * mouse gestures select or delete, and how the Swing look and feel is installed.
 * installLookAndFeel alone sets useAlloy, so the button-styling methods pick their Alloy variants
 * only after it has succeeded. Many hooks are answered with fixed values, empty vectors or null.
 * Font-folder lookup may fall back to asking the user and saving the answer in the shared
 * settings.
 */
package com.bridevik.utils.porting.windows;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.porting.Porting;
import com.incors.plaf.alloy.AlloyCommonBorderFactory;
import com.incors.plaf.alloy.AlloyCommonUtilities;
import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.AlloyTheme;
import com.incors.plaf.alloy.themes.custom.CustomThemeFactory;
import com.sun.java.swing.plaf.windows.WindowsTreeUI;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.FontUIResource;

public class WindowsPorting extends Porting {
	public final int kPlatform = 2;
	/**
	 * Read by setToolbarButtonsBorder and setButtonBackground to choose between the Alloy helpers
	 * and the superclass behavior.
	 */
	boolean useAlloy = false;

	public int getPlatform() {
		return kPlatform;
	}

	public int getArchitecture() {
		return 1;
	}

	public String getPlatformName() {
		return "Windows";
	}

	public File getUserHome() {
		return new File(System.getProperty("user.home"));
	}

	public File getUserAppFolder(String appPath) {
		// The folder is <home>/.bridevik/<appPath>, created together with any missing parents on
		// the first request.
		File result = new File(getUserHome(), ".bridevik" + File.separator + appPath);
		if (!result.exists()) {
			result.mkdirs();
		}
		return result;
	}
	
	/**
	 * Resolves <home>/.<name>, falling back to default_folder when the home folder is missing or
	 * the new folder cannot be created. An existing folder is returned at once, so the copying
	 * below happens only on the call that creates it.
	 */
	public File getUserPrefsFolder(String name, File default_folder) {
		File user_home = this.getUserHome();
		if (!user_home.exists())
			return default_folder;
		File result = new File(user_home, "." + name);
		if (result.exists())
			return result;
		
		result.mkdirs();
		if (!result.exists())
			return default_folder;
		
		// copy over any prefs in old place
		// OK to fail
		try {
			File oldSettings = new File(default_folder, "settings.xml");
			File newSettings = new File(result, "settings.xml");

			// Each of the three files is copied only when it exists in default_folder and is
			// absent from the new folder, so a file already in the new folder is not overwritten.
			if (oldSettings.exists() && !newSettings.exists()) {
				byte[] bytes = new FileIO().getByteFile(oldSettings);
				new FileIO().writeToFile(bytes, newSettings);
			}

		
			File oldUserPrefs = new File(default_folder, "userprefs.xml");
			File newUserPrefs = new File(result, "userprefs.xml");
			if (oldUserPrefs.exists() && !newUserPrefs.exists()) {
				byte[] bytes = new FileIO().getByteFile(oldUserPrefs);
				new FileIO().writeToFile(bytes, newUserPrefs);
			}
			File oldLabInfo = new File(default_folder, "labinfodef.xml");
			File newLabInfo = new File(result, "labinfodef.xml");
			if (oldLabInfo.exists() && !newLabInfo.exists()) {
				byte[] bytes = new FileIO().getByteFile(oldLabInfo);
				new FileIO().writeToFile(bytes, newLabInfo);
			}
		} catch (Exception e) {
			// An exception stops the remaining copies, but the newly created folder is still
			// returned.
			Debug.debug("getUserPrefsFolder", e);
		}
		return result;
	}
	
	/**
	 * The first existing candidate wins, in this order: <home>/My Documents, <home>/Documents, the
	 * working directory from user.dir, and finally ".".
	 */
	public File getDefaultSaveLocation() {
		File user_home = getUserHome();
		if (user_home.exists()) {
			File result  = new File(user_home, "My Documents");
			if (result.exists())
				return result;
			result  = new File(user_home, "Documents");
			if (result.exists())
				return result;
		}
		File user_dir = new File(System.getProperty("user.dir"));
		if (user_dir.exists())
			return user_dir;
		return new File(".");
	}

	public Vector getVolumes() {
		Vector result = new Vector();
		return result;
	}

	public FileSystemView getFileSystemView() {
		return null;
	}

	public FileView getFileView() {
		return null;
	}

	public boolean showVolumeListInJFileChooser() {
		return false;
	}

	public JComponent getAccessoryPanel(JFileChooser fJFileChooser, JComponent accessory) {
		return null;
	}

	public String getPlatformDescription() {
		return "Windows";
	}

	public void writeSystemSpecificInfoToLogs() {
	}


	public boolean hideProofbookStudioPrinting() {
		return false;
	}

	public boolean getUseTitleForMessage() {
		return false;
	}

	public boolean hideExitMenuItem() {
		return false;
	}

	public int getAcceleratorMask() {
		return InputEvent.CTRL_MASK;
	}

	public String[] getApplicationFileTypes() {
		return new String[]{"EXE", "exe"};
	}

	/**
	 * Null-safe; returns the path as given, without making it absolute.
	 */
	public String formatApplicationPath(java.io.File f) {
		if (f == null)
			return null;
		return f.getPath();
	}

	public java.io.File formatProofbookFileToOpen(java.io.File f) {
		return f;
	}

	public java.io.File formatProofbookFileForDisplay(java.io.File f) {
		return f;
	}

	/**
	 * The quoted string is only printed. The process gets appName as the program and params as one
	 * argument element. Returns null if exec throws.
	 */
	public Process launchApplication(String appName, String params) {
    System.out.println("launchApplication, appName: " + appName + "   params:" + params);
    Process process = null;
		try {
			String s = '"' + appName + "\" \"" + params + '"';
      System.out.println(s);
      process = Runtime.getRuntime().exec(new String[] {appName, params});
    } catch (IOException e) {
      System.out.println(e.getMessage());
      e.printStackTrace(System.out);
    }
    return process;
  }

	/**
	 * Same pattern, with the file's absolute path as the argument; if exec throws, the file is
	 * handed to openURLLocal instead, and that result is returned.
	 */
	public Process OpenInApplication(String appName, File file) {
    System.out.println(
      "OpenInApplication, appName: " + appName + ", file: " + file.getAbsolutePath());
		Process process = null;
		try {
			String s = '"' + appName + "\" \"" + file.getAbsolutePath() + '"';
      System.out.println(s);
      process = Runtime.getRuntime().exec(new String[] {appName, file.getAbsolutePath()});
    } catch (IOException e) {
      System.out.println(e.getMessage());
      e.printStackTrace(System.out);
			process = openURLLocal(file);
    }
    return process;
  }

	/**
	 * Runs cmd /C on the quoted absolute path so the shell opens the file with its associated
	 * program; the returned Process is the shell's, and an exec failure falls back to
	 * openURLLocal.
	 */
	public Process OpenInDefaultApplication(File file) {
		System.out.println("OpenInDefaultApplication, fileName: " + file.getAbsolutePath());
		Process process = null;
		try {
			String s = "cmd /C \"" + file.getAbsolutePath() + '"';
			System.out.println(s);
			process = Runtime.getRuntime().exec(new String[] {"cmd", "/C", '"' + file.getAbsolutePath() + '"'});
		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace(System.out);
			process = openURLLocal(file);
		}
		return process;
	}

	public Process openURL(URL url) {
		Debug.debug("openURL, url: " + url);

		Process process = null;

		try {
			String target = url.toString();
			boolean isFile = url.getProtocol().toLowerCase().startsWith("file");
			if (!isFile) {
				if (target.endsWith(".htm")) {
					target = target.substring(0, target.length() - 1) + "%6D";
				} else if (target.endsWith(".html")) {
					target = target.substring(0, target.length() - 2) + "%6Dl";
				}
			}
			// The target is passed to rundll32 with url.dll's FileProtocolHandler entry; on
			// IOException the error is logged, shown in a dialog, and null is returned.
			process = Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", target});
		} catch(IOException e) {
			Debug.debug(this.getClass().getName() + " openURL", e);
			SwingTools.showMessageDialog(null, e.getMessage());
		}
		return process;
	}

	/**
	 * Converts the file to a URL and opens it through openURL; returns null if the conversion
	 * throws.
	 */
	public Process openURLLocal(File file) {
		try {
			return openURL(file.toURL());
		} catch (Exception e) {
			Debug.debug(e);
			return null;
		}
	}

	public Insets getToolbarButtonsInsets() {
		return new Insets(0, 0, 0, 0);
	}

	/**
	 * The Alloy alternative toolbar border is used only once installLookAndFeel has succeeded;
	 * otherwise the Porting default applies.
	 */
	public void setToolbarButtonsBorder(AbstractButton b) {
		if (useAlloy) {
			b.setBorder(AlloyCommonBorderFactory.createAlternativeToolBarButtonBorder());
		} else {
			super.setToolbarButtonsBorder(b);
		}
	}

	/**
	 * Rollover and border painting are enabled whatever look and feel is installed.
	 */
	public void setToolbarButtonsRollOver(AbstractButton b) {
		b.setRolloverEnabled(true);
		b.setBorderPainted(true);
	}

	public void setButtonBackground(AbstractButton b, Color c) {
		if (useAlloy) {
			AlloyCommonUtilities.set3DBackground(b, c);
		} else {
			super.setButtonBackground(b, c);
		}
	}

	public void setTreeLookAndFeel(JTree tree) {
	}

	/**
	 * One shared 11-point plain font instance, applied by reconfigureFont to any component passed
	 * in.
	 */
	final FontUIResource smallControlTextFont = new FontUIResource(new java.awt.Font("SanSerif", java.awt.Font.PLAIN, 11));

	public void reconfigureFont(JComponent c) {
			c.setFont(smallControlTextFont);
	}

	/**
	 * Installs the look-and-feel
	 */
	public void installLookAndFeel() {

		// Decoration is requested before the look and feel is set, so frames and dialogs created
		// afterwards take their window decorations from it.
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		boolean useSubstance = false;
		if (useSubstance) {
			try {
				System.setProperty("sun.awt.noerasebackground","true");
				UIManager.setLookAndFeel("com.bridevik.substance.skin.BridevikAppLookAndFeel");
			} catch (Exception e) {
				System.out.println("Error setting native LAF: " + e);
			}
			return;
		}

		try {
			AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
			AlloyLookAndFeel.setProperty("alloy.isToolbarEffectsEnabled","false");
			LookAndFeel alloyLnF = new AlloyLookAndFeel();

			// The fonts come from Alloy's defaults, except the menu font, which is fixed at
			// 11-point plain like smallControlTextFont.
			FontUIResource controlTextFont = AlloyLookAndFeel.getControlTextFont();
			FontUIResource menuTextFont = new FontUIResource(new java.awt.Font("SanSerif", java.awt.Font.PLAIN, 11));
			FontUIResource subTextFont = AlloyLookAndFeel.getSubTextFont();
			FontUIResource systemTextFont = AlloyLookAndFeel.getSystemTextFont();
			FontUIResource userTextFont = AlloyLookAndFeel.getUserTextFont();
			FontUIResource windowTitleFont = AlloyLookAndFeel.getWindowTitleFont();

			// Theme colors are read by key from the map PrivateLabelManager returns; a missing key
			// gives null for that color.
			Map colors = PrivateLabelManager.getPreferedColors();
      Color contrast = (Color)colors.get("contrast");
      Color standard = (Color)colors.get("standard");
      Color desktop = (Color)colors.get("desktop");
      Color selection = (Color)colors.get("selection");
      Color rollover = (Color)colors.get("rollover");
      Color highlight = (Color)colors.get("highlight");

			// The anonymous font theme returns the fonts captured above, so the custom theme uses
			// exactly those.
			AlloyFontTheme myAlloyFontTheme = new AlloyFontTheme() {
				public final FontUIResource getControlTextFont() { return controlTextFont; }
				public final FontUIResource getMenuTextFont() { return menuTextFont; }
				public final FontUIResource getSubTextFont() { return subTextFont; }
				public final FontUIResource getSystemTextFont() { return systemTextFont; }
				public final FontUIResource getUserTextFont() { return userTextFont; }
				public final FontUIResource getWindowTitleFont() { return windowTitleFont; }
			};

			AlloyTheme myTheme = CustomThemeFactory.createTheme(contrast, standard,
																													desktop, selection,
																													rollover, highlight,
																													myAlloyFontTheme);

			// The themed instance replaces the default one built earlier and is the one installed.
			alloyLnF = new AlloyLookAndFeel(myTheme);

			UIManager.setLookAndFeel(alloyLnF);
			// Set only after setLookAndFeel returns, so a failure at any earlier step leaves
			// useAlloy false and the buttons keep the Porting defaults.
			useAlloy = true;

			// use the Windows-style tree expand/collapse icons
			UIManager.put("Tree.expandedIcon", new WindowsTreeUI.ExpandedIcon());
			UIManager.put("Tree.collapsedIcon", new WindowsTreeUI.CollapsedIcon());

		} catch (Exception e) {
			// Failures are only logged; nothing is rethrown to the caller.
			Debug.debug(this.getClass().getName() + " installLookAndFeel", e);
			Debug.debug("Problems setting up look & feel!!!");
		}
	}

	public void InitializeJFileChooser(JFileChooser jfc) {
	}

	public boolean PlatFormSpecificInitPerApp(StartupListener pStartupListener) {
		return false;
	}

	/**
	 * The working directory is taken as the application root.
	 */
	public File getAppRootFolder() {
		return new File(System.getProperty("user.dir"));
	}

	private String getWindowsInstallationFolder() {
		return getWindowsEnvironmentVariableValue("%systemroot%");
	}

	/**
	 * Runs cmd /c echo with pVar and returns the first output line, so pVar must be written in
	 * %name% form for cmd to expand it. The process is awaited before its output is read, and any
	 * failure gives null.
	 */
	private String getWindowsEnvironmentVariableValue(final String pVar) {
		try {
			Process process = Runtime.getRuntime().exec("cmd /c \"echo " + pVar + "\""); //watch the double quotes
			process.waitFor();
            // Get the input stream and read from it
            java.io.InputStream is = process.getInputStream();
			java.io.InputStreamReader isr = new java.io.InputStreamReader(is);
			java.io.BufferedReader br = new java.io.BufferedReader(isr);
 			String result = br.readLine();
			process.exitValue();
			return result;
		} catch (Exception pEx) {
			Debug.debug("getEnvironmentVariableValue", pEx);
		}
		return null;
	}


	/**
	 * Settings key under which a folder the user picked is saved and read back.
	 */
	private static final String kKEY_FontsFolder = "FontsFolder"; //$NON-NLS-1$

	/**
	 * Returns a Vector holding at most one folder path string.
	 */
	public Vector GetFontFolder() {
		Vector result = new Vector();
		MySettings settings =
			BridevikUtils.GetSettings();

		String fontsFolder = null;

		// Queries %systemroot% and checks for a fonts or font subfolder beneath it.
		String root = getWindowsInstallationFolder();
		if ( root != null ) {
			if ( new File( root + File.separator + "fonts" ).exists() ) { //$NON-NLS-1$
				fontsFolder = root + File.separator + "fonts"; //$NON-NLS-1$
			} else if ( new File( root + File.separator + "font" ).exists() ) { //$NON-NLS-1$
				fontsFolder = root + File.separator + "font"; //$NON-NLS-1$
			}
		}

		// Fixed drive paths are tried in order; when none exists, the saved FontsFolder setting is
		// used, and it is discarded if it no longer names an existing directory.
		if ( new File( "c:\\winnt\\fonts" ).exists() ) { //$NON-NLS-1$
			fontsFolder = "c:\\winnt\\fonts"; //$NON-NLS-1$
		} else if ( new File( "c:\\windows\\fonts" ).exists() ) { //$NON-NLS-1$
			fontsFolder = "c:\\windows\\fonts"; //$NON-NLS-1$
		} else if ( new File( "c:\\windows\\font" ).exists() ) { //$NON-NLS-1$
			fontsFolder = "c:\\windows\\font"; //$NON-NLS-1$
		} else {
			fontsFolder = (String) settings.get( kKEY_FontsFolder);
			if ( null != fontsFolder ) {
				File folder = new File( fontsFolder );
				if ( !folder.exists() || !folder.isDirectory() ) {
					fontsFolder = null;
				}
			}
		}

		// A folder found so far is returned at once, so the user is prompted only when every
		// lookup above failed.
		if ( ( fontsFolder != null ) && ( fontsFolder.length() > 0 ) ) {
			result.add(fontsFolder);
			return result;
		}

		if ( (fontsFolder == null) || (fontsFolder.length() == 0) ) {
			// Explains the problem, then opens a folder chooser; a chosen folder is stored under
			// kKEY_FontsFolder and the settings are saved, so later calls find it without asking.
			String s = Messages.getString("Porting.PointSWToFontFolder1") + newline + newline; //$NON-NLS-1$
			s += Messages.getWrappedString("Porting.PointSWToFontFolder2") + newline + newline; //$NON-NLS-1$
			SwingTools.showMessageDialog( null, s);

			// ask the user to locate the system fonts folder
			File file = MyJFileChooser.selectFolder(null,
				Messages.getString("Porting.FindSysFonts"), //$NON-NLS-1$
				Messages.getString("Porting.SelectFolder")); //$NON-NLS-1$
			if (null != file)
				fontsFolder = file.getPath();

			if ( fontsFolder != null && fontsFolder.length() != 0 ) {
				settings.put( kKEY_FontsFolder, fontsFolder );
				BridevikUtils.SaveSettings();
			}
		}

		// If the user cancels the chooser, the returned Vector is empty.
		if ( ( fontsFolder != null ) && ( fontsFolder.length() > 0 ) ) {
			result.add(fontsFolder);
		}
		return result;
	}

	/**
	 * Each inner array lists spellings of one extension; the literal builds a new array on every
	 * call, so a caller may change it without affecting others.
	 */
	public String[][] getSupportedImageFormats() {
		final String[][] kSupportedTypes = new String[][] {
			{"JPG", "jpg", "JPEG", "jpeg"},
			{"bmp", "BMP"},
			{"gif", "GIF"},
			{"pict", "PICT"},
			{"pct", "PCT"},
			{"png", "PNG"},
			{"psd", "PSD"},
			{"tiff", "TIFF"},
			{"tif", "TIF"},
		};
		return kSupportedTypes;
	}

	public boolean useFakeFullScreen() {
		return true;
	}

	public void doFakeFullScreenEffects(boolean do_appearance) {
	}

	public boolean isSlideShowSupported() {
		return true;
	}


	/**
	 * Popup detection defers to the event's own platform trigger flag.
	 */
	public boolean isPopupEvent(MouseEvent e) {
		return e.isPopupTrigger();
	}

	public boolean isShiftSelectionOp(MouseEvent e) {
		return e.isShiftDown();
	}

	/**
	 * Ctrl toggles items in or out of a selection, while Shift, above, extends it.
	 */
	public boolean isXorSelectionOp(MouseEvent e) {
		return e.isControlDown();
	}

	public boolean hasXORMode() {
		return true;
	}

	public int getDeleteKey() {
		return KeyEvent.VK_DELETE;
	}

	public boolean suppressDragAndDrop() {
		return false;
	}

	public boolean enableModlessDialogs() {
		return true;
	}

	public void updateLibraries() {
	}

	public String getMacAddress() {
		return MacAddress.getMacAddress();
	}

}
