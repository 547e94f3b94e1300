/*
 * Shows an order form as a dialog, with bold titles beside their values, and lets the user print
 * it on the default printer. Only the bordered form panel is printed, drawn by a single-page
 * Printable. For Dymo label printing, the page format is rebuilt from the printer's printable
 * area, and the drawing is rotated and shrunk to fit the label. doPrint reports each outcome,
 * retries by calling itself, and finishes through doOk.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.framework.utils.InStoreManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class showLocalInvoice extends MyBaseDialog
{
    /**
     * The bordered, titled form panel. It is the part that gets printed, so the instructions and
     * buttons never appear on paper.
     */
    JComponent invoicePanel;
    /**
     * Selects between the normal and the Dymo print layout.
     */
    int printingType = InStoreManager.kDefaultPrinter;

    public showLocalInvoice(Component parent, String[] titels, String[] values, int printType) {

        printingType = printType;
        // build up actual invoice
        JPanel topPanel = JFactory.newJPanel();
        topPanel.setLayout(new BorderLayout(10, 10));
        getContentPane().add(SwingTools.wrapWithInset(topPanel, 10), BorderLayout.CENTER);
        JPanel mainPanel = JFactory.newJPanel();
        mainPanel.setLayout(new BorderLayout(6, 6));
        // instructions
        JTextArea textArea = JFactory.newJTextArea(Messages.getString("showLocalInvoice.ClickPrintOrderForm")); //$NON-NLS-1$
        textArea.setColumns(38);

        topPanel.add(SwingTools.wrapWithInset(textArea, 6), BorderLayout.NORTH);
        invoicePanel = SwingTools.wrapWithBorderAndHeader(mainPanel, BorderFactory.createLineBorder(Color.BLACK), "<html><B>" + Messages.getString("showLocalInvoice.OrderForm") + "</B>"); //$NON-NLS-1$ //$NON-NLS-2$
        topPanel.add(SwingTools.wrapWithInset(invoicePanel, 8));
        JPanel infoPanel = JFactory.newJPanel();
        infoPanel.setLayout(new GridLayout2(0, 2, 3, 3));
        mainPanel.add(SwingTools.wrapWithInset(infoPanel, 6), BorderLayout.CENTER);
        // Rows stop at the shorter array, so three titles with two values give two rows.
        for(int i = 0; i < titels.length && i < values.length; i++) {
            infoPanel.add(JFactory.newJLabel("<html><B>" + titels[i] + "</B>", SwingConstants.LEFT)); //$NON-NLS-1$ //$NON-NLS-2$
            infoPanel.add(JFactory.newJLabel(values[i], SwingConstants.LEFT));
        }

        // Runs the print flow, including its retry prompts.
        JButton printButton = JFactory.newJButton(Messages.getString("showLocalInvoice.PrintOrderForm"), new ActionListener() { //$NON-NLS-1$
                    public void actionPerformed(ActionEvent e) {
                        doPrint();
                    }
                });
        // Closes the dialog without printing.
        JButton closeButton = JFactory.newJButton(Messages.getString("showLocalInvoice.NoPrint"), new ActionListener() { //$NON-NLS-1$
                    public void actionPerformed(ActionEvent e) {
                        doOk();
                    }
                });
        JPanel p = JFactory.newJPanel();
        p.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        // The buttons appear left to right in the order they are added, close first.
        p.add(SwingTools.wrapAtNaturalSize(closeButton), BorderLayout.SOUTH);
        p.add(SwingTools.wrapAtNaturalSize(printButton), BorderLayout.SOUTH);
        topPanel.add(SwingTools.wrapAtNaturalSize(p), BorderLayout.SOUTH);

        pack();
        validate();
        SwingTools.centerOnScreen(this, 72);
    }

    /**
     * Uses the invoice printing type configured in InStoreManager.
     */
    public static void doShowInvoice(Component parent, String[] titels, String[] values) {
        doShowInvoice(parent, titels, values, InStoreManager.getInvoicePrintingType());
    }

    public static void doShowInvoice(Component parent, String[] titels, String[] values, int printingType) {
        showLocalInvoice dialog = new showLocalInvoice(parent, titels, values, printingType);
        dialog.setDialogInfo(Messages.getString("showLocalInvoice.OrderForm"), true, false); //$NON-NLS-1$
        dialog.setVisible(true);
    }

    /**
     * Prints once and then asks about the result. After a failure, answering Try Again retries,
     * while refusing brings a second warning with the same choice. After a success, the second
     * option (print again) retries. Each retry is a nested call, and every level ends by calling
     * super.doOk().
     */
    private void doPrint() {
        boolean didPrint = printInvoice();

        if(!didPrint) {
            String msg = Messages.getString("showLocalInvoice.ErrorPrintingOrderForm1") + newline + newline + //$NON-NLS-1$
                    Messages.getWrappedString("showLocalInvoice.ErrorPrintingOrderForm2") + newline + newline + //$NON-NLS-1$
                    Messages.getString("LikeToTryAgain") ; //$NON-NLS-1$
            String[] options = {Messages.getString("TryAgain"), Messages.getString("showLocalInvoice.NoTryAgain")}; //$NON-NLS-1$ //$NON-NLS-2$
            if(SwingTools.showOptionDialog(getParent(), msg, Messages.getString("showLocalInvoice.OrderNotPrinted"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, null) == JOptionPane.YES_OPTION) {   //$NON-NLS-1$
                doPrint();
            } else {
                msg = Messages.getString("showLocalInvoice.InvoiceNotPrinted1") + newline + newline + //$NON-NLS-1$
                        Messages.getWrappedString("showLocalInvoice.InvoiceNotPrinted2") + newline + newline + //$NON-NLS-1$
                        Messages.getWrappedString("showLocalInvoice.InvoiceNotPrinted3") + newline + newline + //$NON-NLS-1$
                        Messages.getString("LikeToTryAgain"); //$NON-NLS-1$
                if(JOptionPane.showOptionDialog(getParent(), msg, Messages.getString("showLocalInvoice.OrderFormNotPrinted"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, null) == JOptionPane.YES_OPTION) {   //$NON-NLS-1$
                    doPrint();
                }
            }

        } else {
            String msg = Messages.getWrappedString("showLocalInvoice.OrderUploadedAndReady1") + newline + newline + //$NON-NLS-1$
                    Messages.getWrappedString("showLocalInvoice.OrderUploadedAndReady2") + newline + newline + //$NON-NLS-1$
                    Messages.getWrappedString("showLocalInvoice.OrderUploadedAndReady3") + newline + newline + //$NON-NLS-1$
                    Messages.getWrappedString("showLocalInvoice.OrderUploadedAndReady4"); //$NON-NLS-1$
            String[] options = {Messages.getString("showLocalInvoice.NoPrintAgain"), Messages.getString("showLocalInvoice.PrintAgain")}; //$NON-NLS-1$ //$NON-NLS-2$
            // second option is "print again"
            if(SwingTools.showOptionDialog(getParent(), msg, Messages.getString("showLocalInvoice.OrderFormPrinted"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, null) == 1) {   //$NON-NLS-1$
                doPrint();
            }
        }

        super.doOk();
    }

    private boolean isDymoPrinting() {
        return this.printingType == InStoreManager.kDymoLabeltPrinter;
    }
    /**
     * Draws invoicePanel at the page's imageable origin, then restores the saved transform so that
     * later drawing on the same Graphics is unaffected.
     */
    private void printInvoice(Graphics graphics, PageFormat pageFormat) {
        AffineTransform svTransform = ((Graphics2D)graphics).getTransform();

        int deltaX = (int)pageFormat.getImageableX();
        int deltaY = (int)pageFormat.getImageableY();

        if(   isDymoPrinting()) {
            float scale = 0.63f;
            // A 90 degree rotation maps a point (x, y) to (-y, x), which would put the form to the
            // left of the page. Translating by the page width first brings it back onto the page,
            // and the 0.63 scale then shrinks it to fit the label.
            graphics.translate((int)pageFormat.getWidth(), 0);
            ((Graphics2D)graphics).rotate(MyGeometry.Degree2Radian(90));
            ((Graphics2D)graphics).scale( scale, scale);
            // These offsets are applied after the rotation and scale, so the imageable X and Y
            // swap roles and are divided by the scale. For example, an imageable Y of 9 gives 9 /
            // 0.63 = 14.28, which truncates to 14, plus 3 gives 17.
            deltaX = (int)(pageFormat.getImageableY()/scale)+3;
            deltaY = (int)(pageFormat.getImageableX()/scale)+36;
        }
        graphics.translate(deltaX, deltaY);
        invoicePanel.print(graphics);
        ((Graphics2D)graphics).setTransform(svTransform);
    }
    /**
     * Returns false only when page setup or printing throws. No print dialog is shown, so the job
     * goes to the PrinterJob's current print service.
     */
    private boolean printInvoice() {

        boolean result = true;

        PrinterJob printerJob = PrinterJob.getPrinterJob();
        try {
            PageFormat pageFormat = printerJob.defaultPage();
            if (   isDymoPrinting()) {
                // For Dymo, the page becomes a default Paper whose imageable area is the printer's
                // default printable area, converted to points. If there is no service, the default
                // page stays, and any exception while reading the area, such as a missing
                // attribute, also falls back to it.
                PrintService ps = printerJob.getPrintService();
                if (ps != null) {
                    try {
                        MediaPrintableArea area = (MediaPrintableArea)ps.getDefaultAttributeValue(MediaPrintableArea.class);
                        pageFormat = new PageFormat();
                        Paper paper = new Paper();
                        // Inch values are multiplied by 72 (points per inch) before going to Paper;
                        // e.g. a 0.1 inch margin becomes 7.2.
                        paper.setImageableArea(
                                area.getX(MediaPrintableArea.INCH) * 72,
                                area.getY(MediaPrintableArea.INCH) * 72,
                                area.getWidth(MediaPrintableArea.INCH) * 72,
                                area.getHeight(MediaPrintableArea.INCH) * 72);
                        pageFormat.setPaper(paper);
                    } catch (Exception e) {
                        pageFormat = printerJob.defaultPage();
                    }
                }


            }
            // The Printable draws only page 0 and returns NO_SUCH_PAGE for every other index, so
            // the job is always one page.
            printerJob.setPrintable( new Printable() {
                public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
                    int result = Printable.NO_SUCH_PAGE;
                    if(pageIndex == 0){
                        printInvoice(graphics, pageFormat);
                        result = Printable.PAGE_EXISTS;
                    }
                    return result;
                }
            }, pageFormat);
            printerJob.print();
            result = true;
        } catch(Exception e) {
            result = false;
        }
        return result;
    }

}
