package com.bridevik.framework.main;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.Messages;
import com.bridevik.framework.FrameworkConstants;
import com.bridevik.framework.utils.BaseClipboard;
import com.bridevik.framework.utils.Killable;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.SplashWindow;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.utils.DebugLogManager;
import com.bridevik.utils.porting.Porting;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * All application classes should derive from this one.
 * <br> Some methods should be overrriden in derived classes.
 * <br> AppApplication.getApplication will return null while the contructor is executing.
 *
 */
public abstract class AppApplication implements ClipboardOwner, Killable
{
    /**
     * Runs during field initialization, before the constructor body, so a subclass override sees
     * its own fields still unset when it builds the clipboard.
     */
    public BaseClipboard fInternalClipboard = getAppClipboard();

    protected SplashWindow sp = null;
    protected Vector fWindows = new Vector(10, 5);

    static AppApplication curentApp = null;

    protected boolean fExitOnExit = true;

    /**
     * should be called from within the contructor of the application
     */
    public AppApplication()
    {
        // Calls the subclass override before curentApp is set, so getApplication() still returns
        // null while it runs.
        ReadPrivateLableInfo();
        fExitOnExit = true;
        curentApp = this;
    }

    public abstract void ReadPrivateLableInfo();
    /**
     * read private label info. Call this from within the ReadPrivateLableInfo function
     *
     *
     */
    public static void ReadPrivateLableInfo(File[] BaseFiles)
    {
        // A null or empty array reads nothing. Otherwise files are tried in order and the first
        // one PrivateLabelManager accepts wins.
        if (BaseFiles != null && BaseFiles.length > 0)
        {
            for (int i = 0; i < BaseFiles.length; i++)
            {
                if (PrivateLabelManager.ReadPrivateLableInfo(BaseFiles[i]))
                    return;
            }
        }
    }

    /**
     * Returns a pointer to the application.<br>
     * Will be  valid as soon as the contructor is completed
     */
    final public static AppApplication getApplication()
    {
        return curentApp;
    }

    public void makePrivateDirs()
    {

    }

    /**
     * installs the look and feel, creates the private folders and writes the system info to the logs
     */
    public void initilizeDefaults()
    {
        Porting.getPorting().installLookAndFeel();

        // Set before any frames are created so the font setting is in place when text is first
        // laid out.
        System.setProperty("sun.awt.font.advancecache","off");

        // Hook for subclasses; the default creates nothing.
        makePrivateDirs();

        DebugLogManager.writeSystemInfoToLogs();
        // Runs after the system info is written, so the current session's header goes into the
        // logs before older logs are handled.
        DebugLogManager.uploadOldLogs();
        Debug.brief_pause();



    }

    /**
     * The applcation specific clipboard.
     * @return The appliactoin's clipboard
     */
    public abstract BaseClipboard getAppClipboard();

    public BaseClipboard GetClipboard()
    {
        return fInternalClipboard;
    }

    //ClipboardOwner method
    /**
     * Called when this application lost ownership of the Current Clipboard contents
     * @param sysclip
     *      The clipboard object.
     * @param transferableObj
     *      The clipboard data.
     */
    public void lostOwnership(Clipboard sysclip, Transferable transferableObj)
    {
        Debug.debug("Clipboard contents replaced");
    }

    /**
     * Return the numner of opened window frames by this objet
     * @return
     *      The numner of open windows
     */
    public int FrameCount()
    {
        return (fWindows.size());
    }

    /**
     * Return the first Window opend by this application
     * @return
     *      The first window opend
     */
    public AppFrame GetFirstWindow()
    {
        // Returns null when no frame is open, so callers must check before using the result.
        return fWindows.size() > 0 ? (AppFrame) fWindows.elementAt(0) : null;
    }

    /***
     * 		Determain if any window of this app is oppend the in the same given file
     * @param afile
     * 		The file to test
     * @return
     * 		An AppFrame that is holding the given file
     */
    public AppFrame GetExisitingFrame(File afile)
    {
        AppFrame theFrame = null;

        // Linear scan in open order; the first frame whose isSameFile matches is returned.
        for (int i=0;i < fWindows.size(); i++)
        {
            theFrame = (AppFrame)fWindows.elementAt(i);
            if (theFrame.isSameFile(afile))
            return theFrame;
        }
        return null;

    }

    /**
     * Called when a frame was just opened for this applcation / document type
     * @param theFrame
     *         The frame just opened.
     */
    public void FrameOpened(AppFrame theFrame)
    {
        // Shown before it is added, so FrameCount() counts only frames that have already been made
        // visible.
        theFrame.setVisible(true);
        fWindows.addElement(theFrame);
    }

    /**
     * return a temp folder for the current application
     * @return
     *      A folder to store the temp data
     */
    public abstract File getTempFolder();

    /**
     * Closes a given Frame
     * @param theFrame
     *      The frame to close
     */
    public void CloseWindow(AppFrame theFrame)
    {
        if (theFrame != null)
        {
            // Removed from the list before disposal so FrameCount() is already lower when checked
            // below.
            fWindows.removeElement(theFrame);
            theFrame.setVisible(false);
            theFrame.dispose();
            Debug.brief_pause();
        }
        // Also reached with a null frame, so CloseWindow(null) with no frames open deletes the
        // temp folder and may exit.
        if (FrameCount() == 0)
        {
            (new MyFileSystem()).delete(getTempFolder());
            // PreapreForExit clears this flag so closing every frame tears down the windows
            // without calling System.exit.
            if (fExitOnExit)
                SystemExit(0);
        }
    }

    public static void SystemExit(int arg)
    {
        System.exit(arg);
    }

    /**
     * Saves current screen position and size in UserPrefs.
     */

    public abstract void savePrefs(JFrame theFrame);
    public abstract UserPrefs getUserPrefs();

    /**
     * request to close the given frame
     * @param theFrame
     *      The frame to close
     * @return
     *      <b>true</b> If the user agreed to close the frame.<br>
     *      <b>false</b> If the user cancelled or the save failed<br>
     */
    public boolean CloseFrame(AppFrame theFrame)
    {
        boolean result = true;

        // A hidden frame is closed at once, with no prefs saved and no save prompt.
        if (!theFrame.isVisible() == true)
        {
            CloseWindow(theFrame);
            result = true;
            return result;
        }

        savePrefs(theFrame);

        Object[] args = { theFrame.getWindowTitle() };
        // Only asks when there are unsaved changes; otherwise this behaves like a "No" answer and
        // the frame closes without saving.
        int ans = (theFrame.needsSave() == true) ? SwingTools.showConfirmDialog(
            theFrame, Messages.getString("AppApplication.AreYouSure", args)) :
            JOptionPane.NO_OPTION;

        if (ans == JOptionPane.CANCEL_OPTION)
            return false;
        else if (ans == JOptionPane.NO_OPTION)
            CloseWindow(theFrame);
        else if (theFrame.performSave(false) == true)
            CloseWindow(theFrame);
        else
            result = false;

        return result;
    }

    /**
     * Exit this application
     */
    public void Exit()
    {
        boolean result = true;

        // Closes frames from last to first and stops at the first refusal, so a cancel leaves that
        // frame and all earlier ones open.
        while (FrameCount() > 0 && result == true)
            result = CloseFrame((AppFrame) fWindows.elementAt(FrameCount() - 1));
    }

    public void PreapreForExit()
    {
        fExitOnExit = false;
        Exit();
    }

    /**
     * Return the verions of the current application.<br>
     * @return
     *      The current application version
     */
    public abstract String getVersion();

    public void ShowSplashScreen(final JFrame parentWindow,
                                 final int windowPostion)
    {
        this.ShowSplashScreen(parentWindow, windowPostion,FrameworkConstants.getCurrentLanguge());
    }

    public void ShowSplashScreen(final JFrame parentWindow)
    {
        // Window position 1 and the current language are the defaults.
        this.ShowSplashScreen(parentWindow, 1);
    }

    public void ShowSplashScreen(final JFrame parentWindow,
                                 final int windowPostion, final String langCode)
    {
        try
        {
            // Builds the splash window on the event thread and waits for it; any failure is
            // swallowed and sp may stay null.
            SwingTools.safeInvokeAndWait(new Runnable()
            {
                public void run()
                {
                    sp = SplashWindow.factoryMethod(parentWindow,
                        getVersion(), windowPostion, langCode);
                    AppApplication.this.UpdateSplashScreen();
                }
            });
        }
        catch (Exception e)
        {

        }
    }

    public void ShowSplashScreen(final JFrame parentWindow,
                                     String langCode)
    {
        this.ShowSplashScreen(parentWindow, 1,langCode);
    }

    public void UpdateSplashScreen()
    {
        if (sp != null)
            sp.updateSplashScreen();
    }

    /**
     * Safe to call repeatedly; sp is cleared so later updates do nothing.
     */
    public void hideSpalshScreen()
    {
        if (sp != null)
        {
            sp.hide();
            sp.dispose();
            sp = null;
        }
    }

}
