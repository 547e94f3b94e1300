/*
 * Offline delivery. deliverOrder stores the UI references and name mapper and asks for a contact
 * name and phone. It writes these into the order info file when that file is in the package list,
 * warns that the package is about to be prepared, and then calls CreateBrideVikPrintPackage.
 * Deliver calls back into setEncryption just before zipping and into displayPrintPacgaeMessage
 * once the file is saved. Cancelling the contact dialog ends the call with no package made.
 */
package com.bridevik.output.printControlers.delivery;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyZip;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.utils.porting.Porting;

import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DeliverOffline extends Deliver implements JobDeliver
{ 

	public DeliverOffline(String projectName)
	{
		super(projectName);
	}
 
	/**
	 * Stores frame, parent and nameMapper before any dialog opens, because the later packaging
	 * steps read these fields.
	 */
	public void deliverOrder(JFrame frame, Component parent, String preferedJobID, Vector filelist, File infoFile, NameMapper nameMapper, Map metaData,
			int appID, int appVersion, Number productID, Number jobTypeID, String jobPrefix) throws Exception
	{
		// Store off some instance variables for use later
		this.frame = frame;
		this.parent = parent;
		this.nameMapper = nameMapper;

		JPanel headerPanel = JFactory.newJPanel();
        headerPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 4, 4));
        headerPanel.add(JFactory.newJLabel(Messages.getString("DeliverOffline.ContactInfoText")));
        
        JPanel namePanel = JFactory.newJPanel();
        namePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));
        namePanel.add(JFactory.newJLabel(Messages.getString("DeliverOffline.ContactInfoName")));
        JTextField name = JFactory.newJTextField();
        name.setColumns(18);
        namePanel.add(name);
        
        JPanel phonePanel = JFactory.newJPanel();
        phonePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));
        phonePanel.add(JFactory.newJLabel(Messages.getString("DeliverOffline.ContactInfoPhone")));
        JTextField phone = JFactory.newJTextField();
        phone.setColumns(18);
        phonePanel.add(phone);
        
        // Only the name and phone rows go into the dialog.
        Object[] message = {namePanel, phonePanel};
        
        int n = SwingTools.showConfirmDialog(this.parent,message,Messages.getString("DeliverOffline.ContactInfoTitle"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Any response other than OK skips both the info update and the packaging.
        if(JOptionPane.OK_OPTION == n){
        
        	for (int i = 0; i < filelist.size(); i++) {
        		// The info file is rewritten only when some list entry has the same file name,
        		// ignoring case; the loading, updating and saving all act on infoFile itself.
        		if (((File) filelist.get(i)).getName().equalsIgnoreCase(infoFile.getName())) {
        			MySettings info = MySettings.factoryMethod();
        			try {
        				info.load(infoFile);
        				info.put("contactname", name.getText());
        				info.put("contactphone", phone.getText());
        				info.save(infoFile);
        			} catch (Exception e){
        				Debug.debug("error writing contact info in file " + infoFile.getName());
        				Debug.debug(e.getMessage());
        				Debug.debug(e);
        			}
        		}
        	}

        String msg = 
			Messages.getWrappedString("DeliverOffline.AboutToPrepareMsg1") + newline + newline +
			Messages.getWrappedString("DeliverOffline.AboutToPrepareMsg2") + newline + newline +
			Messages.getWrappedString("DeliverOffline.AboutToPrepareMsg3") + newline + newline ;  
		SwingTools.showMessageDialog(this.parent, msg,
				Messages.getString("DeliverOffline.AboutToPrepareTitle"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ 
		
        // The returned file is not used here; a cancelled save simply ends the call.
        CreateBrideVikPrintPackage(filelist);
        }
	
	}
	@Override
	protected void displayPrintPacgaeMessage(File file){ 
		// The message patterns read their values from params in this order: folder path, file
		// name, partner name.
		Object[] params = {file.getParentFile().getPath(), file.getName(), PrivateLabelManager.getPartnerName()};
		String msg =
			Messages.getWrappedString("UploadPrinting.PrintPackageCreated") + newline + newline +
			Messages.getWrappedString("UploadPrinting.FolderColon", params) + newline +
			Messages.getWrappedString("UploadPrinting.FileNameColon", params) + newline + newline;
		// When printout.pdf exists in the private label folder, the user can either open it or get
		// Acrobat. Any choice other than Continue opens the Acrobat link and shows this whole
		// message again, so the method returns only after Continue is chosen.
		File form = new File(PrivateLabelManager.getPLBase(), "printout.pdf");
		if(form.exists()){
				msg += Messages.getWrappedString("UploadPrinting.OrderFormInstraction") + newline + newline +
				Messages.getWrappedString("HowToGetAcrobat") + newline + newline;

				String[] options = {Messages.getString("Continue"), Messages.getString("GetAcrobat")};
                if (SwingTools.showOptionDialog(parent, msg, "", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, null) == JOptionPane.YES_OPTION) {
                	Porting.getPorting().OpenInDefaultApplication(form);
                } else {
                	Porting.getPorting().openURL(Messages.getString("AdobeURL")); 
                	displayPrintPacgaeMessage(file);
                }
		}
		else {
		    // Without the form, a plain message with the folder and file name is shown.
		    SwingTools.showMessageDialog(parent, msg);
		}
		
	}
	/**
	 * SaveZipFile calls this just before zipping. It passes three values to setEncrypt: the
	 * current time in milliseconds, the value of PrivateLabelManager.getJobChananID, and a fixed
	 * constant.
	 */
	@Override
	protected void setEncryption(MyZip zip){
		// Set the encryption oprion
		zip.setEncrypt(new Date().getTime()&~0L, PrivateLabelManager.getJobChananID(), 26796L);
	}

}
