package com.bridevik.framework.main;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.SafeJFrame;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.framework.commands.UndoManager;
import com.bridevik.framework.utils.AutoUpdate;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.utils.porting.Porting;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Base document window: owns the undo history, the dirty flag, the associated file and the
 * save-with-temp-file logic.
 */
public abstract class AppFrame extends SafeJFrame implements CommandHandler
{
    public static final int kUndoLevel = 64;
    public static boolean kNeedSave = true;

    public static final boolean kSupportAutoUpdate = false;

    protected UndoManager fUndoManager;

    /**
     * true if not saved since last change to the frame
     */
    private boolean fNeedsSave;

    /**
     * The file assoiated with this frames. might be null.
     */

    protected File fFile = null;

    public AppFrame()
    {
        super();

        fUndoManager = new UndoManager(kUndoLevel);

        fNeedsSave = false;

        // One-shot check 60 000 ms after the frame is built; it does nothing while
        // kSupportAutoUpdate is false.
        int delay = 60 * 1000; //milliseconds
        ActionListener taskPerformer = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                autoCheckForUpdate();
            }
        };

        Timer timer = new Timer(delay, taskPerformer);
        timer.setRepeats(false);
        timer.start();

        /**
         * allow control of closing windows to application
         */
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        try
        {
            this.setIconImage(Imaging.getBufferedImage(PrivateLabelManager.
                getWindowBrandingFile()));
        }
        catch (Throwable ignore)
        {
            // A missing or unreadable branding icon is only logged and the frame keeps its default
            // icon.
            Debug.debug(ignore);
        }

    }

    /**
     * By default return false
     *
     *
     * @return boolean
     */
    public boolean blockAllActions()
    {
        return false;
    }

    /**
     * When the implementer is done clearing data, call super.disopse to have
     * this function reduce deferences to the the data
     */
    public void dispose()
    {
        if (fUndoManager != null)
        {
            // After dispose, undo/redo and command calls would throw NullPointerException because
            // the manager is gone.
            fUndoManager = null;
        }

        fFile = null;

        super.dispose();
    }

    public void setWindowTitle()
    {
        this.setTitle(getWindowTitle());
    }

    public void setAssociatedFile(File associatedFile)
    {
        fFile = associatedFile;
    }

    /**
     * Returns the curent open windoe title
     *
     * @return
     */

    public String getWindowTitle()
    {
        if (fFile == null)
        {
            return Messages.getString("Untitled");
        }
        else
        {
            return fFile.getName();
        }
    }

    public JFrame GetFrame()
    {
        return this;
    }

    public void disbaleCommands()
    {
        fUndoManager.disableRegistration();
    }

    public void enableCommands()
    {
        fUndoManager.enableRegistration();
    }

    /**
     * Register this command
     *
     * @param theCommand
     *            the new command
     */
    public void registerCommand(CommandUndoRedo theCommand)
    {
        fUndoManager.registerCommand(theCommand);

        // Every registered command marks the document dirty, since kNeedSave is true unless
        // changed elsewhere.
        markForSave(kNeedSave);

        updateMenus();

    }

    public void undoButtonMouseReleased()
    {
        performUndo();
    }

    public void performUndo()
    {
        if (!blockAllActions())
        {
            fUndoManager.performUndo();
            updateMenus();
        }
    }

    public boolean hasUndo()
    {
        return (fUndoManager.hasUndo());
    }

    public boolean CanUndo()
    {
        return hasUndo();
    }

    public String getUndoString()
    {
        return (fUndoManager.getUndoText());
    }

    public boolean hasRedo()
    {
        return (fUndoManager.hasRedo());
    }

    public String getRedoString()
    {
        return (fUndoManager.getRedoText());
    }

    public void performRedo()
    {
        // Unlike performUndo, this does not check blockAllActions().
        fUndoManager.performRedo();
        updateMenus();
    }

    public boolean canRedo()
    {
        return (hasRedo());
    }

    /**
     * Update the edit menus to reflect the currrent swap command, and the
     * current state of the edit clipboard
     */
    public abstract void updateMenus();

    public abstract void setUndoMenu();

    public void markForSave(boolean val)
    {
        fNeedsSave = val;
    }

    /**
     * return true if changes were made since last save
     *
     * @return boolean
     */
    public boolean needsSave()
    {
        return fNeedsSave;
    }

    /**
     * Ask user if should save to file because it exists
     *
     * @param aFile
     *            the file to save to
     * @return true if file did not exist or user agreed to save, else false
     */
    public boolean shouldSave(File aFile)
    {
        boolean proceed = true;

        if (aFile.exists())
        {
            Object[] args = { aFile.getName() };
            String message = Messages.getString("AppFrame.FileExistsReplace",
                                                args);

            int response = SwingTools.showConfirmDialog(this, message);
            // Any answer other than OK, including closing the dialog, counts as refusal.
            if (response != JOptionPane.OK_OPTION)
            {
                proceed = false;
            }
        }

        return proceed;
    }

    /**
     * Get the extension for this object
     *
     * @return String the file extension, without the dot
     *
     */
    public abstract String getFilePostfix();

    /**
     * Save the data to the given file.
     *
     * @return the file saved to, or null if the save failed
     */
    public abstract File actualSave(File fileToSave);

    /**
     * Ask user for location to save to.
     *
     * @param fileDialogParent
     *            parent object to show file dialog for
     * @return the file to save to, or null for cancelled
     *
     */
    public abstract File saveFile(Component fileDialogParent);

    /**
     * Save the file.
     *
     *
     * @param new_file
     *            for save as
     * @return boolean true if Save occurred
     */
    public boolean performSave(boolean new_file)
    {
        File newFile;

        boolean return_value = false;

        // Plain save writes to a random temp file beside the target first, so a failed write
        // leaves the existing file untouched.
        if (new_file == false && fFile != null)
        {
            //
            // just save the file
            //
            File temp_file = new DebugFile(fFile.getParentFile(),
                                           "caltemp" +
                                           (new Random()).nextInt(100000) +
                                           ".tmp");

            File tmp_save = actualSave(temp_file);

            if (tmp_save != null)
            {
                File dstFile = fFile;
                File tempRenameFile = new DebugFile(dstFile.getParentFile(),
                                                    "caltemp" +
                                                    (new Random()).nextInt(
                                                            100000) + ".tmp");
                // Clears any leftover file with the same random name before the original is moved
                // onto it.
                tempRenameFile.delete();

                // If the original cannot be set aside, the new data goes to a "new_<n><name>"
                // sibling instead of over the original, while fFile still points at the original.
                if (!rename(fFile, tempRenameFile))
                {
                    dstFile = new File(fFile.getParentFile(), "new_" +
                                       (new Random()).nextInt(100000) +
                                       fFile.getName());
                }
                return_value = rename(tmp_save, dstFile);

                /**
                 * if failure re store
                 */
                if (!return_value)
                {
                    // Tries to move the set-aside original back. If it was never moved, this copy
                    // fails and is only logged.
                    rename(tempRenameFile, fFile);
                    SwingTools.showMessageDialog(this,
                                                 Messages.getString(
                            "AppFrame.saveFailure") +
                                                 Porting.newline +
                                                 Messages.getString(
                            "AppFrame.CheckForSpace"));
                }
                else
                {
                    /**
                     * else delete the temp file
                     */
                    tempRenameFile.delete();
                }
            }
        }
        else
        {
            newFile = saveFile(this);

            if (newFile != null)
            {
                //
                // make sure the filename uses our extension
                //
                String newFileName = newFile.getName();

                // remove any old file postfix
                //
                if (newFileName.lastIndexOf(".") >= 0)
                    newFileName = newFileName.substring(0, newFileName.lastIndexOf("."));

                // add my file postfix
                //
                newFileName += "." + getFilePostfix();
                newFile = new DebugFile(newFile.getParentFile(), newFileName);

                /**
                 * ask permission for overwrite if file exists
                 */
                if (shouldSave(newFile) == true)
                {
                    // A failed save sets fFile to null, which also drops the file the frame held
                    // before.
                    fFile = actualSave(newFile);

                    if (fFile != null)
                    {
                        return_value = true;
                        setWindowTitle();
                    }
                }
                else
                {
                    SwingTools.showMessageDialog(this,
                                                 Messages.getString(
                            "AppFrame.SaveCanceled"));
                }
            }
        }

        // The dirty flag is cleared only on success, so a failed or cancelled save still counts as
        // unsaved.
        markForSave(!return_value);

        return return_value;
    }

    /**
     * Move srcFile to dstFile by copying it and then deleting the source.
     *
     * @param srcFile
     *            - exists, will be removed on rename
     * @param dstFile
     *            - the destination file
     * @return true if succeeded in renaming
     */
    protected boolean rename(File srcFile, File dstFile)
    {
        // Works as copy and then delete, not an atomic rename. If the delete fails, the source
        // stays and true is still returned.
        boolean success = false;

        if (!success)
        {
            try
            {
                FileIO fio = new FileIO();
                fio.copyToFile(srcFile, dstFile);
                success = true;
                srcFile.delete();
            }
            catch (Exception e)
            {
                Debug.debug(e);
                success = false;
            }
        }

        return success;
    }

    public boolean isSameFile(File theFile)
    {
        // An untitled frame never matches, not even a null argument.
        return (fFile == null) ? false : (fFile.equals(theFile)) ? true : false;
    }

    public boolean shouldCheckForUpdates()
    {
        return kSupportAutoUpdate;
    }

    public void autoCheckForUpdate()
    {
        if (shouldCheckForUpdates() == true)
        {
            CheckForUpdates(false);
        }
    }

    public void checkForUpdates()
    {
        if (shouldCheckForUpdates() == true)
        {
            CheckForUpdates(true);
        }
    }

    protected abstract AutoUpdate getAutoUpdate();

    public void CheckForUpdates(boolean bShowFeedBack)
    {
        if (shouldCheckForUpdates() == true)
        {
            getAutoUpdate().CheckForUpdate(bShowFeedBack);

        }
    }

    public void getLatestVerion()
    {
        if (shouldCheckForUpdates() == true)
        {
            getAutoUpdate().LaunchDownloadWebPage();
        }
    }

}
