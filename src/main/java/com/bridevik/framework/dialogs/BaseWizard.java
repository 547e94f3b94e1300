/*
 * Builds a modal wizard dialog: an optional step strip on top, a holder showing the current
 * WizardPanel's component, and a card panel switching between the buttons and a progress report.
 * Next pushes the current panel on opsStack and shows its successor; Back pops it back. When a
 * panel has no successor or asks to close, the dialog hides with the panel's closing status. start
 * must be given the first panel before the buttons are used.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.MyJDialog;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.main.AppApplication;
import com.bridevik.swing.ProgressReportPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class BaseWizard {

    public static final int kCanceled = 0;
    public static final int kCompleteedSuccsesfuly = 1;
    /**
     * Card names in bottomPanel's CardLayout; the button row is added first, so it shows
     * initially.
     */
    public static final String  BUTTONS = "buttons";
    public static final String  PROGRESS = "progress";

    /**
     * Used as the holder's size, preferred and minimum size, so pack sizes the wizard around it.
     */
    private static final Dimension wSize = new Dimension(540,400);
    protected final MyJDialog dialog;
    private JComponent root;
    private JComponent currentScreenInfoHolder;
    private JComponent currentScreenInfo = null;
   
    protected JPanel bottomPanel = new JPanel(new CardLayout());
	protected ProgressReportPanel progressPanel = null;
	private WizardProgress progress = null;
    /**
     * Stays kCanceled unless close runs; Cancel and the window close box only hide the dialog.
     */
    protected int status = kCanceled;
    protected Stack opsStack = new Stack();
    JButton backButton;
    JButton nextButton;
    JButton cancelButton;
    protected WizardPanel curentWizardPanel = null;
    /**
     * When set, the third button reads "Exit" and cancelling ends the application.
     */
    boolean standalone = false;
    /**
     * When set, panels fill the holder's BorderLayout center; otherwise a left-aligned FlowLayout
     * keeps them at preferred size.
     */
    boolean alignCenter = false;
    
    public BaseWizard(Component parent,
					   String title){
        this(MyJDialog.factoryMethod(parent), title, false, false);
    	
    }
    public BaseWizard(Component parent,
					   String title,boolean standalone){
    	this(MyJDialog.factoryMethod(parent), title, standalone, false);
    }
    public BaseWizard(Component parent,
					   String title,boolean standalone, boolean alignCenter){
    	this(MyJDialog.factoryMethod(parent), title, standalone, alignCenter);
    }
    private BaseWizard(MyJDialog dialog,
					   String title,boolean standalone, boolean alignCenter){
       this.standalone = standalone;
       this.alignCenter = alignCenter;
       this.dialog = dialog;
		dialog.setModal(true );
        dialog.setTitle(title);
        root = JFactory.newJPanel();
        root.setBorder(new EmptyBorder(10,10,10,10));
        root.setLayout(new BorderLayout());
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add("Center", root);
        // Called from the constructor, so a subclass override runs before the subclass's own
        // fields are initialized; -1 means no step strip.
        if (getNumberOfSteps() > 0 ){
         	progress = new WizardProgress(getNumberOfSteps());
         	root.add(progress,"North");        		        		
        }
        currentScreenInfoHolder = JFactory.newJPanel();
        if (alignCenter){
        	currentScreenInfoHolder.setLayout(new BorderLayout());
        }else
        {
        	currentScreenInfoHolder.setLayout(new FlowLayout(FlowLayout.LEFT));	
        }
        currentScreenInfoHolder.setBorder(new EmptyBorder(5,5,5,5));
        currentScreenInfoHolder.setSize(wSize);
        currentScreenInfoHolder.setPreferredSize(wSize);
        currentScreenInfoHolder.setMinimumSize(wSize);
        root.add("Center",currentScreenInfoHolder);
        root.add("South", bottomPanel);
        JPanel buttonPanel = JFactory.newJPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		Border out = BorderFactory.createMatteBorder(1,0,0,0, Color.LIGHT_GRAY);
		Border in = BorderFactory.createEmptyBorder(5,0,0,0);
		buttonPanel.setBorder(BorderFactory.createCompoundBorder(out,in));
		backButton = JFactory.newJButton(Messages.getString("Back"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				backButtonAction();
			}
		});
		buttonPanel.add(backButton);
		nextButton = JFactory.newJButton(Messages.getString("Next"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nextButtonAction();
			}
		});
		buttonPanel.add(nextButton);
		String s = (standalone) ? Messages.getString("Exit"): Messages.getString("Cancel");
		cancelButton = JFactory.newJButton(s, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButtonAction();
			}
		});
		buttonPanel.add(cancelButton);
		// Enter in the dialog triggers nextButtonAction.
		dialog.getRootPane().setDefaultButton(nextButton);
		bottomPanel.add(buttonPanel, BUTTONS);
		progressPanel = new ProgressReportPanel();
		progressPanel.setBorder(BorderFactory.createCompoundBorder(out,in));
		bottomPanel.add(progressPanel, PROGRESS);
		// Errors thrown by the panel on resize are logged so the dialog keeps running.
		dialog.addComponentListener(new ComponentAdapter(){

			public void componentResized(ComponentEvent e) {
				try{
					if (curentWizardPanel != null){
						curentWizardPanel.wizrdResized();
					}
				}catch (Throwable t){
					Debug.debug(t);
				}
			}
			
		});
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				cancelButtonAction();
			}
		});
		dialog.pack();
		dialog.centerOnParent();
    }
	public void show(){
		dialog.show();
	}
	final public Component getParent(){
		return dialog.getParent();
	}
	protected int getNumberOfSteps(){
		return -1;
	}
	final protected JComponent getCurrentScreenInfoHolder(){
		return currentScreenInfoHolder;
	}
	/**
	 * getPanel's result must be a JComponent, since it is cast here.
	 */
	private JComponent safeGetPanel(WizardPanel wizardPanel){
		JComponent result = null;
		result = (JComponent)wizardPanel.getPanel();
		return result;
	}
	/**
	 * Does not remove an earlier component or touch opsStack.
	 */
	final public void start(WizardPanel wizardPanel){
		curentWizardPanel = wizardPanel;
		currentScreenInfo = safeGetPanel(wizardPanel);
		if (alignCenter){
			currentScreenInfoHolder.add(currentScreenInfo, BorderLayout.CENTER);				
		}else
		currentScreenInfoHolder.add(currentScreenInfo);
		// This sequence makes Swing lay out and redraw the holder after its child changed.
		currentScreenInfoHolder.invalidate();
		currentScreenInfoHolder.validate();
		currentScreenInfoHolder.revalidate();
		currentScreenInfoHolder.repaint();
		updateButtons();
	}
	protected void backButtonAction(){
		if (!opsStack.empty()){
			// The leaving panel is told via aboutToClose, then the same object saved by Next is
			// shown again with its own state.
			curentWizardPanel.aboutToClose();
			curentWizardPanel = (WizardPanel)opsStack.pop();
			currentScreenInfoHolder.remove(currentScreenInfo);
			currentScreenInfo = safeGetPanel(curentWizardPanel);
			if (alignCenter){
				currentScreenInfoHolder.add(currentScreenInfo, BorderLayout.CENTER);				
			}else
			currentScreenInfoHolder.add(currentScreenInfo);
			currentScreenInfoHolder.invalidate();
			currentScreenInfoHolder.validate();
			currentScreenInfoHolder.revalidate();
			currentScreenInfoHolder.repaint();
			updateButtons();			
		}
	}
	protected void popLastScreen(){
		// Drops the newest saved panel so Back skips it; throws if the stack is empty.
		opsStack.pop();
	}
	protected void nextButtonAction(){
		// A true willDialogClose finishes the wizard even when a next panel exists.
		boolean closeRequested = curentWizardPanel.willDialogClose();
		if (curentWizardPanel.hasNext() && !closeRequested) {
			// The successor is fetched before the current panel's aboutToClose runs.
			WizardPanel panel = curentWizardPanel.next();
			curentWizardPanel.aboutToClose();
			opsStack.push(curentWizardPanel);
			curentWizardPanel = panel;
			currentScreenInfoHolder.remove(currentScreenInfo);
			currentScreenInfo = safeGetPanel(panel);
			if (alignCenter){
				currentScreenInfoHolder.add(currentScreenInfo, BorderLayout.CENTER);				
			}else
				currentScreenInfoHolder.add(currentScreenInfo);
			currentScreenInfoHolder.invalidate();
			currentScreenInfoHolder.validate();
			currentScreenInfoHolder.revalidate();
			currentScreenInfoHolder.repaint();
			updateButtons();			
		}
		else{
			curentWizardPanel.aboutToClose();
			// The panel's closing status becomes the wizard status; hiding the dialog returns
			// control from the modal show.
			close(curentWizardPanel.getClosingStatus());
		}
	}
	protected void cancelButtonAction(){
		// Status is left unchanged here.
		dialog.setVisible(false);
		if (standalone){
            exit();
		}
	}
	public void exit(){
		dialog.dispose();
		AppApplication.SystemExit(0);
	
	}
	public int getStatus(){
		return status;
	}
    protected void close(int stat){
        status = stat;
		dialog.setVisible(false);
    }
    protected void updateButtons(){
    	if (progress != null){
    		progress.setCurrent(curentWizardPanel.getIndex());
    	}
    	// Back works only with saved panels; Next reads "Finish" when the current panel has no
    	// successor.
    	backButton.setEnabled(!opsStack.empty());
    	if (curentWizardPanel != null && !curentWizardPanel.hasNext()){
    		nextButton.setText(Messages.getString("Finish"));
    	}
    	else{
    		nextButton.setText(Messages.getString("Next"));	
    	}
    }
    /**
	 * @return Returns the nextButton.
	 */
	public JButton getNextButton() {
		return nextButton;
	}
    /**
     * @return Returns the bottomPanel.
     */
    public JPanel getBottomPanel() {
        return bottomPanel;
    }
    /**
     * @return Returns the progressPanel.
     */
    public ProgressReportPanel getProgressPanel() {
        return progressPanel;
    }
    public void initProgress(){
        // Same rule as the constructor, for subclasses whose step count is known only after
        // construction; the dialog is not packed again.
        if (getNumberOfSteps() > 0 ){
         	progress = new WizardProgress(getNumberOfSteps());
         	root.add(progress,"North");        		        		
        }
    }
}
