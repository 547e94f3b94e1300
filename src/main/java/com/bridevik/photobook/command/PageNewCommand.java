/*
 * Adds one or more blank pages to the book in the current editor, and can undo and redo that
 * addition. doIt refuses with a warning dialog when the page count minus two already equals the
 * book type's maximum, or when the current page number is 0 in a book whose cover type is 2.
 * Otherwise it fixes the insertion point and the number of pages, then runs addPage and registers
 * the command with the window. addPage first breaks any spread the new pages would split, then
 * creates numbered pages and keeps their panels. undoIt removes those panels in reverse order and
 * then restores the broken spread.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.DialogHelper;
import com.bridevik.photobook.ui.dialog.ErrorReportDialog;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Vector;

public class PageNewCommand extends SimpleCommand
{
    private static final long serialVersionUID = 1L;
    /**
     * True by default, so pages go after the last page number instead of after the current page.
     */
    private boolean append = true;

    private MainWindow window;
    private BookEditor bookEditor;
    /**
     * Editor panels created by the latest addPage call, in creation order; undoIt removes exactly
     * these.
     */
    private Vector pages;
    /**
     * Panel whose spread breakSpreadIfNeeded broke, or null; restoreSpreadIfNeeded rebuilds it on
     * undo.
     */
    private EditorPage brokenSpread;
    
    /**
     * Page number after which new pages go; new page i is numbered insertionIndex + i.
     */
    private int insertionIndex;
    /**
     * How many pages this command adds, capped by the room left under the book type's maximum.
     */
    private int pageIncrement;

    public PageNewCommand(String s)
    {
        super(s);
    }
    
    /**
     * The pages vector and panel references are shared with the source command rather than
     * duplicated.
     */
    public PageNewCommand(PageNewCommand command)
    {
        super(command);
        this.append = command.append;
        this.window = command.window;
        this.bookEditor = command.bookEditor;
        this.pages = command.pages;
        this.brokenSpread = command.brokenSpread;
        this.insertionIndex = command.insertionIndex;
        this.pageIncrement = command.pageIncrement;
    }

    public void setAppend(boolean append)
    {
        this.append = append;
    }

    public void actionPerformed(ActionEvent e)
    {
        doIt();
    }

    public void doIt()
    {
        logStart();
        
        window = (MainWindow) UIContext.getInstance().getMainWindow();
        bookEditor = UIContext.getInstance().getBookEditor();

        int maxNumOfPages = window.getBook().getType().getMaxPages();
        logInfo("Current number of pages is " + (bookEditor.getPageCount() - 2)); //$NON-NLS-1$

        // The page count minus two is the figure logged above as the current number of pages; only
        // exact equality with the maximum stops the addition here.
        if (bookEditor.getPageCount() - 2 == maxNumOfPages)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(MessageFormat.format(Messages.getString("BOOK_MAX_PAGES"), Integer.valueOf((maxNumOfPages)))); //$NON-NLS-1$
            sb.append(Environment.NEWLINE);
            sb.append(Messages.getString("PAGE_CANT_ADD_MORE")); //$NON-NLS-1$
            
            SwingTools.showMessageDialog(window, sb.toString(), Messages.getString("PAGE_CANT_ADD"),  //$NON-NLS-1$
                    3, Environment.getWarningIcon()); 
            logInfo("Page can't be added as the book has max allowed number of pages"); //$NON-NLS-1$
            return;
        }

        // The current page number is the insertion point unless append or the value 1000 replaces
        // it below.
        insertionIndex = bookEditor.getCurrentPageNumber();

        if (insertionIndex == 0 
                && bookEditor.getBook().getType().getCoverType().getType() == 2)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("PAGE_CANT_ADD_REASON_PUNCHOUT_MSG1")); //$NON-NLS-1$
            sb.append(Environment.NEWLINE);
            sb.append(Messages.getString("PAGE_CANT_ADD_REASON_PUNCHOUT_MSG2")); //$NON-NLS-1$
            
            SwingTools.showMessageDialog(window, sb.toString(), Messages.getString("PAGE_CANT_ADD"), //$NON-NLS-1$
                    3, Environment.getWarningIcon()); 
            logInfo("Page can't be inserted at number 1 in keyhole cover book."); //$NON-NLS-1$
            return;
        }
        
        // In append mode, or when the current number is 1000, pages go after the last page number
        // instead.
        if (append || (insertionIndex == 1000))
        {
            insertionIndex = bookEditor.getLastPageNumber();
        }
        
        logInfo("New pages will be inserted after index " + insertionIndex); //$NON-NLS-1$

        // By default, the book type's page increment is added in one step.
        pageIncrement = window.getBook().getType().getPageIncrement();

        // An already invalid count adds a single page; otherwise the increment is cut to the room
        // left. For example, with a maximum of 100, a page count minus two of 98 and an increment
        // of 4, 98 + 4 exceeds 100, so the increment becomes 100 - 98 = 2.
        if (!UIContext.getInstance().getBookEditor().isNumberOfPagesValid())  
        {
            pageIncrement = 1;
        }
        else
        if (bookEditor.getPageCount() - 2 + pageIncrement > window.getBook().getType().getMaxPages())
        {
            pageIncrement = window.getBook().getType().getMaxPages() - (bookEditor.getPageCount() - 2);
        }

        addPage();

        window.registerCommand(this);

        logEnd();
    }

    private void addPage()
    {
        // Runs before any page is added, because its test uses the insertion point and the last
        // page number of the book as it is now.
        breakSpreadIfNeeded();
        
        pages = new Vector(pageIncrement);

        for (int i = 1; i <= pageIncrement; i++)
        {
            Page page = new Page();
            // Numbers count up from insertionIndex + 1: with insertionIndex 6 and an increment of
            // 2, the new pages are numbered 7 and 8.
            page.setNumber(insertionIndex + i);
            EditorPage panel = bookEditor.addPage(page);
            pages.add(panel);

            // The number is read back from the panel's page. Each new page is selected and
            // scrolled into view in turn, so the last one added ends up selected.
            int index = panel.getPage().getNumber();
            logInfo("New page inserted with number " + index); //$NON-NLS-1$
    
            window.getTopPanel().getBrowseBookPanel().setSelectedPage(index);
            window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(index);
        }

        if (!UIContext.getInstance().getBookEditor().isNumberOfPagesValid())
        {
            logError("Number of pages is invalid (odd number): " + (UIContext.getInstance().getBookEditor().getPageCount() - 2)); //$NON-NLS-1$ 
            ErrorReportDialog dialog = new ErrorReportDialog(window, DialogHelper.makeReportReasonOddPageCount());
            dialog.setReason("Number of pages is invalid (odd number): " + (UIContext.getInstance().getBookEditor().getPageCount() - 2)); //$NON-NLS-1$
            dialog.show();
        }
    }
    
    /**
     * Only an even insertion point other than 0 and other than the last page number is tested. If
     * the page there is a spread, that spread is broken and remembered in brokenSpread. Inserting
     * after an odd number, after 0 or after the last page leaves spreads untouched.
     */
    private void breakSpreadIfNeeded()
    {
        // break spread if adding a page between two pages in spread
        if (insertionIndex % 2 == 0 && insertionIndex != 0 && insertionIndex != bookEditor.getLastPageNumber())
        {
            EditorPage panel = bookEditor.getPage(insertionIndex);
            if (panel.isSpread())
            {
                logInfo("Breaking existing page spread"); //$NON-NLS-1$
                bookEditor.breakSpread(panel);
                brokenSpread = panel;
            }
        }
    }

    /**
     * Acts only if breakSpreadIfNeeded broke a spread during addPage.
     */
    private void restoreSpreadIfNeeded()
    {
        if (brokenSpread != null)
        {
            logInfo("Restoring page spread"); //$NON-NLS-1$
            bookEditor.makeSpread(brokenSpread);
        }
    }

    public boolean canUndo()
    {
        return true;
    }

    public void undoIt()
    {
        // pages is null until addPage has run and again after commit, and in either case undo does
        // nothing.
        if (pages != null)
        {
            logUndo();

            // Removal runs from last to first, the reverse of creation order.
            for (int i = pages.size() - 1; i >= 0; i--)
            {
                EditorPage page = (EditorPage) pages.elementAt(i);
                bookEditor.removePage(page);
                
                logInfo("Removed page " + page.getPage().getNumber()); //$NON-NLS-1$
            }

            // The spread is rebuilt only after the pages that split it have been removed.
            restoreSpreadIfNeeded();

            if (!UIContext.getInstance().getBookEditor().isNumberOfPagesValid()) 
            {
                logError("Number of pages is invalid (odd number): " + (UIContext.getInstance().getBookEditor().getPageCount() - 2)); //$NON-NLS-1$ 
                ErrorReportDialog dialog = new ErrorReportDialog(window, DialogHelper.makeReportReasonOddPageCount());
                dialog.setReason("Number of pages is invalid (odd number): " + (UIContext.getInstance().getBookEditor().getPageCount() - 2)); //$NON-NLS-1$
                dialog.show();
            }

            // Selection returns to the page the new pages were inserted after.
            window.getTopPanel().getBrowseBookPanel().setSelectedPage(insertionIndex);
            window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(insertionIndex);
        }
    }

    public void redoIt()
    {
        logRedo();
        
        // Reuses the insertionIndex and pageIncrement fixed by doIt and creates fresh panels into
        // pages; the command is not registered again.
        addPage();
    }
    
    @Override
    public void commit()
    {
        super.commit();

        // After commit, undoIt finds pages null and returns.
        window = null;
        bookEditor = null;
        pages = null;
        brokenSpread = null;
    }

    @Override
    public SimpleCommand copy()
    {
        return new PageNewCommand(this);
    }
}
