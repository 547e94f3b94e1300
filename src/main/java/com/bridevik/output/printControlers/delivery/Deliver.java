/*
 * Prepares a print package for delivery. getDeliverer returns an online or offline JobDeliver,
 * depending on which ordering modes PrivateLabelManager enables, and asks the user when both or
 * neither are enabled. CreateBrideVikPrintPackage lets the user pick a .dgl target. SaveZipFile
 * then renames each listed file through nameMapper, opens it through Stream (decrypting encrypted
 * files) and zips everything under a progress monitor. Subclasses supply the zip encryption
 * through setEncryption and the closing message through displayPrintPacgaeMessage, and must assign
 * frame, parent and nameMapper before packaging.
 */
package com.bridevik.output.printControlers.delivery;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyZip;
import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.bridevik.Messages;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.swing.MyJFileChooser;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class Deliver
{
	protected JFrame frame;
	protected Component parent;
	protected NameMapper nameMapper;
	protected boolean encrypt = false;
	String projectName;
	
	/**
	 * Platform line separator, used to put blank lines between message paragraphs.
	 */
	public final static String newline = System.getProperty("line.separator");

	public Deliver(String projectName)
	{
		this.projectName = projectName;
	}
	/**
	 * If only online ordering is enabled this returns DeliverOnline, and if only offline is
	 * enabled it returns DeliverOffline; with both or neither enabled the user chooses.
	 */
	public static JobDeliver getDeliverer(Component parent, String projectName){
		JobDeliver deliver = null;
		if (PrivateLabelManager.hasOnlineOrdering() && !PrivateLabelManager.hasOfflineOrdering())
			deliver = new DeliverOnline(projectName);
		else if (!PrivateLabelManager.hasOnlineOrdering() && PrivateLabelManager.hasOfflineOrdering())
			deliver = new DeliverOffline(projectName);
		else { // offer user choice of processing method
			String[] options = {Messages.getString("Deliver.DeliverOnlineButton"),
                    Messages.getString("Deliver.DeliverOfflineButton")};
			String msg = Messages.getWrappedString("Deliver.DeliverOptionsText1") +
			      newline + newline +
					Messages.getWrappedString("Deliver.DeliverOptionsText2") +
                 newline + newline +
                 Messages.getWrappedString("Deliver.DeliverOptionsText3") +
                 newline + newline; //$NON-NLS-1$ 
			int response = SwingTools.showOptionDialog(parent, msg, 
					Messages.getWrappedString("Deliver.DeliverOptionsTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, null);  //$NON-NLS-1$ 
	        // The online button is listed first, so its index 0 matches YES_OPTION; any other
	        // response falls through to offline delivery.
	        if (response == JOptionPane.YES_OPTION) // online
	        	deliver = new DeliverOnline(projectName);
	        else 	//offline
	        	deliver = new DeliverOffline(projectName);
		}	
	
		return deliver;
	}
	
	/**
	 * If opening the file threw, Stream only logged the error, so this can return null.
	 */
	public InputStream getInputStream(File f){
		return new Stream(f).getStream();
	}
	protected Stream getStream(File f){
		return new Stream(f);
	}
	/**
	 * Returns null when the user cancels the chooser, otherwise the saved file. The extension
	 * check ignores case, so "album" becomes "album.dgl" while "Album.DGL" is kept as is.
	 */
	protected File CreateBrideVikPrintPackage(Vector filelist) throws Exception
	{
		MyFileFilter filter = new MyFileFilter("dgl", Messages.getString("UploadPrinting.PrintPackage",new Object[] {new String("")}));
		String initialName = projectName;
		File file = MyJFileChooser.saveFile(parent, null, initialName,
				Messages.getString("UploadPrinting.SavePackage"), null, new MyFileFilter[] {}, filter, false);
		if (file == null)
			return null;
		if(!file.getName().toLowerCase().endsWith(".dgl")){
			file = new DebugFile(file.getParentFile(), file.getName()+ ".dgl");
		}
		if (!SaveZipFile(file, filelist)){
			return null;
		}
		displayPrintPacgaeMessage(file);
		return file;
	}
	protected abstract void displayPrintPacgaeMessage(File file);
	protected boolean SaveZipFile(File outputFile, Vector filelist) throws Exception
	{
		parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Vector zipAdditions = new Vector(5, 5);
		for (int i = 0; i < filelist.size(); i++) {
			File f = (File) filelist.elementAt(i);
			
			// A differing mapped name renames the file on disk inside its own folder, after
			// deleting any file that already has that name. The comparison ignores case, so a
			// difference in case alone leaves the file untouched. Only the local variable is
			// updated, not the entry in filelist.
			String newName = nameMapper.getMappedName(f);
			if(!newName.equalsIgnoreCase(f.getName())){
				File temp = new File(f.getParentFile(),newName);
				temp.delete();
				File ff = new File(f.getParentFile(),newName);
				f.renameTo(ff);
				f= ff;
			}
			Stream stream = getStream(f);
			// The zip entry uses Stream's name, so the trailing "x" of an encrypted extension is
			// dropped inside the archive.
			zipAdditions.add(new MyZip.AdditionStream(stream.getName(), stream.getFile(), stream.getStream(), stream.getSize()));
		}

		// show progress while the package is zipped
		SafeProgressMonitor progressMonitor = new SafeProgressMonitor(parent, Messages.getString("UploadPrinting.PreparingFiles"), "", 0, 100);
		progressMonitor.setMillisToDecideToPopup(50);

		MyZip zip = new MyZip();
		// The subclass hook must configure the zip before createZip runs.
		setEncryption(zip);
		zip.createZip(outputFile, zipAdditions, progressMonitor);
		if (progressMonitor != null)
        	progressMonitor.close();
		frame.setCursor(Cursor.getDefaultCursor());
		return true;
	}
	/**
	 * No encryption by default; subclasses override this to configure the zip.
	 */
	protected void setEncryption(MyZip zip){}
 	
	/**
	 * Opens one file for zipping, picking a decrypting stream when
	 * EncryptedFileInputStream.shouldDecrypt says so, and records the entry name and length to
	 * store.
	 */
	protected class Stream{
 		File file;
 		Boolean encryped;
 		InputStream stream;
 		long fileSize;
 		String fileName;
 		
 		public Stream(File f){
 			file = f;
 			//Fetch file information 
 			fileName = f.getName();
 			encryped = EncryptedFileInputStream.shouldDecrypt(f);
 			try {
 			if (encryped) {
 				stream = new EncryptedFileInputStream(f);
 				// The size comes from the decrypting stream, not from the file on disk.
 				fileSize = ((EncryptedFileInputStream) stream).length();
 				// drop the trailing "x" of a four letter encrypted extension
 				String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
 				// For example, "page.jpgx" gives the type "jpgx" and becomes "page.jpg", while
 				// "page.png" is left alone.
 				if (fileType.length() == 4 && fileType.endsWith("x")) {
 					fileName = fileName.substring(0, fileName.length() - 1);
 				}
 			} else {
 				stream = new FileInputStream(f);
 				fileSize = f.length();
 			}
 			} catch(Exception e){
 				// The failure is only logged, so stream may stay null and fileSize 0.
 				Debug.debug(e);
 			}
 		}
		
 		public InputStream getStream() {
			return stream;
		}
		public String getName() {
			return fileName;
		}
		public long getSize() {
			return fileSize;
		}
		public File getFile() {
			return file;
		}
 	}
}
