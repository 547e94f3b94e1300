/*
 * Entry point for JPEG export. The constructor checks the license once, running registration if
 * needed, and shows a notice when none is found. printBook then does nothing without a license,
 * requires the inherited init flag, asks the user for a target folder, creates it if absent and
 * starts a JPEGExportBook on it.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.MyJFileChooser;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class JPEGExportManager extends PrintManager {

	 boolean has_license = false;
	 public JPEGExportManager() {
	        // canPrint assigns has_license itself as well; the assignment here stores the same
	        // result.
	        has_license = canPrint();
	        if(!has_license)
	        {
	            StringBuffer sb = new StringBuffer();
	            sb.append(MessageFormat.format(Messages.getString("EXPORT_LICENSE_REQ"), "JPEG" ));
	            sb.append(Environment.NEWLINE);
	            sb.append(Environment.NEWLINE);
	            sb.append(Messages.getString("EXPORT_CANT_COMPLETE"));
	            // The notice only informs the user: construction still completes, and printBook
	            // later returns early because has_license is false.
	            SwingTools.showMessageDialog(window, sb.toString(), Messages.getString("NOTICE"), JOptionPane.INFORMATION_MESSAGE);
	        }
	    }

	    private boolean canPrint()
	    {
	        has_license =
	                SoftwareRegistration.hasValidRegistration(
			                3, 1,
			                Environment.kVersion, 4);
            
	        if(!has_license)
	        {
	            // The registration dialog runs only when the first check fails. Its true result is
	            // not accepted on its own; registration is checked again with the same arguments.
	            if(has_license =  SoftwareRegistration.handleRegistration(
	            		UIContext.getInstance().getMainWindow(),
	                    UIManager.getString("APPLICATION_NAME"),
	                    3) )
                {
                    has_license =
		                    SoftwareRegistration.hasValidRegistration(
		                            3, 1,
		                            Environment.kVersion, 4);
                }
	        }

	        return has_license;
	    }

	    @Override
	    public void printBook()
	    {
	        if(!has_license)
	        {
	            return;
	        }
	        if(!init)
	        {
	            // The inherited init flag must be set before calling; otherwise this is raised as
	            // a RuntimeException.
	            throw new RuntimeException("PrintManager should be initialized before printing.");
	        }
	        PrintableBook printable = new PrintableBook(book, bookContainer);

	            File outFolder = MyJFileChooser.selectFolder(window, Messages.getString("EXPORT_SELECT_LOC"), Messages.getString("EXPORT_SELECT_DIR") );
	            // A null folder means the user cancelled, and nothing is exported.
	            if(outFolder!=null) {


	                if(!outFolder.exists())
	                {
	                    // mkdir creates only the last directory level of the chosen path.
	                    outFolder.mkdir();
	                }
	                
		            JPEGExportBook exportBook =
		                    new JPEGExportBook(window, window, printable,
		                            outFolder, has_license);
		            exportBook.start();
	            }

	    }
}
