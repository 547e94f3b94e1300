/*
 * A photo book's local printing controller that replaces the inherited duplex question with a
 * dialog offering three modes: full duplex, odd pages only or even pages only. The chosen mode is
 * returned to the caller and also stored on the PrintableBook, the same object the superclass was
 * constructed with.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.output.printControlers.LocalPrinting;
import com.bridevik.photobook.Messages;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class BookLocalPrinting extends LocalPrinting {

    /**
     * The same view handed to the superclass, kept here with its PrintableBook type so the dialog
     * can call setPrintingType on it.
     */
    PrintableBook bookview;
    public BookLocalPrinting(Component parent, JFrame pFrame, 
            PrintableBook view, boolean has_license) {
        super(parent, pFrame, view, has_license);
        bookview = view;
    }
    /**
     * Asks whether to print full duplex, odd pages or even pages.
     * @param parent the dialog owner
     * @return 0 for full duplex, 1 for odd pages, 2 for even pages, -1 if cancelled
     */
    @Override
    protected int handleDuplexSimplexDialog(JFrame parent)
    {
        int result = -1;
        final String[] options = new String[]{
            Messages.getString("PrintableBook.ContinuePrinting"),
            Messages.getString("PrintableBook.CancelPrinting")
        };

        JPanel message = JFactory.newJPanel();
        message.setLayout(new GridLayout2(0,1,2,2));
        message.add(JFactory.newJLabel(Messages.getString("PrintableBook.Question")));
        message.add(JFactory.newJLabel(Messages.getString("PrintableBook.Question1")));
        // An empty label acts as a spacer row between the question text and the radio buttons.
        message.add(JFactory.newJLabel(" "));
        JRadioButton full = JFactory.newJRadioButton(Messages.getString("PrintableBook.FullDuplex"));
         message.add(full);
        JRadioButton odd = JFactory.newJRadioButton(Messages.getString("PrintableBook.OddPages"));
         message.add(odd);
        JRadioButton even = JFactory.newJRadioButton(Messages.getString("PrintableBook.EvenPages"));
        message.add(even);

        // The group makes the three buttons mutually exclusive, and full duplex is preselected, so
        // exactly one mode is always selected when the user presses Continue.
        ButtonGroup bg = new ButtonGroup();
        bg.add(full);
        bg.add(odd);
        bg.add(even);
        full.setSelected(true);
        odd.setSelected(false);
        even.setSelected(false);

        // The returned value is the index of the pressed button in options, so 0 means Continue;
        // Cancel or closing the dialog gives some other value.
        int val = SwingTools.showOptionDialog(parent,
                        message,
                Messages.getString("PrintableBook.OptionDialog"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                null,     //do not use a custom Icon
                options,  //the titles of buttons
                0);
        // A mode is computed and stored only on Continue; otherwise -1 is returned and the book's
        // printing type is left as it was.
        if(val==0){
        // The final else maps to even pages (2), which relies on the button group guaranteeing
        // that exactly one button is selected.
        if(full.isSelected())result = 0;
                else if(odd.isSelected())result = 1;
                else result = 2;
        bookview.setPrintingType(result);
        }
        return result;
    }
}
