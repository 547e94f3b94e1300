/*
 * Opens the easy book wizard. When a project is open, it first runs a BookCloseCommand and shows
 * the wizard only if that command returns true; with no project open the wizard is shown directly.
 * saveAndInvoke and closeAndInvoke run the same steps and differ only in which branch reaches
 * them.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.photobook.wizard.EasyBookWizard;

import java.awt.event.ActionEvent;

public class InvokeEasyWizardCommand
    extends SimpleCommand {
    
    public InvokeEasyWizardCommand(String theName){
        super(theName);
    }

    public void actionPerformed(ActionEvent e){
        MainWindow window = (MainWindow)UIContext.getInstance().getMainWindow();
        if(window.getProject() != null && window.needsSave()){
            saveAndInvoke();
            return;
        }
        else if(window.getProject() != null){
            closeAndInvoke();
            return;
        }
        
        this.invoke();
    }
    
    private void saveAndInvoke(){
        boolean saved = closeBook();
        if(saved){
            this.invoke();
        }
    }
    
    private void closeAndInvoke(){
        boolean proceed = closeBook();
        if(proceed){
            this.invoke();
        }
    }

    private boolean closeBook(){
        BookCloseCommand close = new BookCloseCommand("");
        return close.execute();        
    }
    
    public void invoke(){
        EasyBookWizard wizard = new EasyBookWizard(false);    	    
        wizard.display();
    }
}
