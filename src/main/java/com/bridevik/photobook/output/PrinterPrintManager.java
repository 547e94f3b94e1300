/*
 * Prints a book on a local printer after checking the software registration. The constructor runs
 * the check once and shows a notice when it fails. printBook needs the manager to be initialized
 * first, may show platform advice, then wraps the book in a PrintableBook and starts a
 * BookLocalPrinting run with the license result. The page format is static, so pageSetup changes
 * it for every instance.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.porting.Porting;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class PrinterPrintManager extends PrintManager
{
    /**
     * Starts as the printer job's default page and is replaced by whatever pageSetup's dialog
     * returns.
     */
    static PageFormat documentPageFormat = PrinterJob.getPrinterJob().defaultPage();

    boolean has_license = false;
    
    MainWindow window = null;
	
	public PrinterPrintManager()
	{
		window = (MainWindow) UIContext.getInstance().getMainWindow();

		has_license = canPrint();

        if (!has_license)
        {
        	StringBuffer sb = new StringBuffer();
        	
        	sb.append(Messages.getString("UNLICENSED_VERSION"));
        	sb.append(Environment.NEWLINE);
        	sb.append(Environment.NEWLINE);
        	sb.append(Messages.getString("PRINTING_LIMITED"));
        	
			SwingTools.showMessageDialog(window,sb.toString(),Messages.getString("NOTICE"), JOptionPane.INFORMATION_MESSAGE);
        }
	}
	
	private boolean canPrint()
	{
        // Tries two registration variants in turn before falling back to the interactive
        // handleRegistration; the field is set here as well as by the constructor.
        has_license = SoftwareRegistration.hasValidRegistration(
        		3,1,Environment.kVersion,3);
        
        if (!has_license)
        	has_license = SoftwareRegistration.hasValidRegistration(
        			3,1,Environment.kVersion,4);
        
		if (!has_license)
			has_license = SoftwareRegistration.handleRegistration(UIContext
					.getInstance().getMainWindow(), UIManager.getString("APPLICATION_NAME"),
					3);
		
		return has_license;
	}

    protected void handlePrintDialog()
    {
        // On platform 1, OS versions starting with 10.3. or 10.1. get the print preview advice
        // before printing.
        if (Porting.getPorting().getPlatform() == 1)
        {
            String os_version = System.getProperty("os.version");
            if (os_version != null)
            if (os_version.startsWith("10.3.") || os_version.startsWith("10.1.") || os_version.startsWith("10.1."))
            {
                String msg = Messages.getString("PRINT_PREVIEW_ADVICE");
                SwingTools.showMessageDialog(window, msg, Messages.getString("NOTICE"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    
    public static void pageSetup()
    {
        documentPageFormat = PrinterJob.getPrinterJob().pageDialog(documentPageFormat);
    }

    public void printBook()
    {
        // printBook must not run before the manager has been initialized, or it throws.
        if(!init)
			throw new RuntimeException("PrintManager should be initialized before printing.");
		
		handlePrintDialog();

        // The printable takes bookContainer as its editor and copies its pages now; the license
        // flag is handed to the local printing run.
        PrintableBook printable = new PrintableBook(book, bookContainer);
        BookLocalPrinting localPrinting = new BookLocalPrinting(window, window, printable, has_license);
        localPrinting.start();
    }
}
