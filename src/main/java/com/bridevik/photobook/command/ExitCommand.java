/*
 * Shuts the application down; both the window-closing event and the action route through exit.
 * When the main window reports unsaved changes, a three-button dialog offers save, don't save or
 * cancel. Cancel or dismissing the dialog aborts, and save runs a BookSaveCommand whose failure
 * also aborts. Otherwise background content updates are cancelled, preferences are saved, the main
 * window is closed and the shutdown is logged.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.framework.main.AppFrame;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JOptionPane;

public class ExitCommand
    extends SimpleCommand
    implements WindowListener {

    private static final long serialVersionUID = 1L;

    public ExitCommand(String theName){
        super(theName);
    }
    
    public void windowClosing(WindowEvent e){
        exit();
    }
    
    public void actionPerformed(ActionEvent e){
        exit();
    }

    private void exit(){
        logStart();

        AppFrame app = UIContext.getInstance().getMainWindow();

        if ( app.needsSave() ){
            Object[] options = {Messages.getString("BOOK_SAVE"),
            Messages.getString("DONT_SAVE"),
            Messages.getString("CANCEL")};
    
            StringBuffer sb = new StringBuffer();
    
            sb.append(Messages.getString("EXIT_WARN"));
            sb.append(Environment.NEWLINE);
            sb.append(Messages.getString("BOOK_SAVE_CHANGES"));
    
            // The order of the options array fixes the returned index: 0 is save, 1 is don't save,
            // 2 is cancel; options[1] is the default button.
            int n = SwingTools.showOptionDialog(app,
                sb.toString(),
                Messages.getString("BOOK_UNSAVED"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                Environment.getWarningIcon(),
                options,
                options[1]);
    
            // CLOSED_OPTION means the dialog was dismissed without a button; index 1 falls through
            // and exits without saving.
            if ( n == JOptionPane.CLOSED_OPTION || n == 2 ){
                //cancel -> dispose dialog, but do nothing else
                return;
            }
            else if ( n == 0 ){
                //save -> save the current book before exiting
                BookSaveCommand save = new BookSaveCommand("") ;
                // A false result from execute keeps the application open.
                boolean exit = save.execute();
    
                if (!exit){
                    //saving failed -> do not exit
                    return;
                }
            }
        }

        // The content updater may be absent, so it is cancelled only when one exists.
        if ( UIContext.getInstance().getContentUpdater() != null ){
            UIContext.getInstance().getContentUpdater().cancelBackgroudUpdates();
        }
        // Preferences are saved from the main window before CloseWindow is called on it.
        PhotoBookApp.getApplication().savePrefs(UIContext.getInstance().getMainWindow());
        PhotoBookApp.getApplication().CloseWindow(UIContext.getInstance().getMainWindow());
        
        logEnd();
        logInfo("Application closed");
        PhotoBookApp.getLogger().info("***********************************");
    }

    /**
     * Only windowClosing reacts; the other WindowListener callbacks do nothing.
     */
    public void windowActivated(WindowEvent e) { }
    public void windowClosed(WindowEvent e) { }
    public void windowDeactivated(WindowEvent e) { }
    public void windowDeiconified(WindowEvent e) { }
    public void windowIconified(WindowEvent e) { }
    public void windowOpened(WindowEvent e) { }
}
