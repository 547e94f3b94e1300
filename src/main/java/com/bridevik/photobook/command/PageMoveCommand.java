/*
 * Moves a page of the book editor from one index to another when a PageMoveEvent arrives, and
 * supports undoing and redoing that move. actionPerformed reads both indices from the event and
 * records whether the page being moved is a spread. It then asks isMoveable for a refusal message:
 * null runs doIt, which moves the page and hands the command to the window, and anything else
 * shows a warning and reselects the old page. undoIt moves the page back and reapplies the spread
 * flag, and redoIt repeats movePage. The window and editor captured in actionPerformed serve every
 * later call until commit clears them.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.command.event.PageMoveEvent;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.DialogHelper;
import com.bridevik.photobook.ui.dialog.ErrorReportDialog;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

public class PageMoveCommand extends SimpleCommand
{
    private static final long serialVersionUID = 1L;
    private MainWindow window;
    private BookEditor bookEditor;
    private int oldIndex;
    private int newIndex;
    /**
     * Spread state of the page at oldIndex, read before the move, so that undoIt knows whether to
     * call makeSpread again.
     */
    private boolean wasSpread;

    public PageMoveCommand(String s)
    {
        super(s);
    }
    
    /**
     * Copies every captured field so that copy() gives a command able to undo or redo the same
     * move; the window and editor references are shared with the source command.
     */
    public PageMoveCommand(PageMoveCommand command)
    {
        super(command);
        this.window = command.window;
        this.bookEditor = command.bookEditor;
        this.oldIndex = command.oldIndex;
        this.newIndex = command.newIndex;
        this.wasSpread = command.wasSpread;
    }    

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only a PageMoveEvent carries source and target indices, so any other event returns
        // before logging starts.
        if (!(e instanceof PageMoveEvent))
        {
            return;
        }
        
        logStart();
        
        window = (MainWindow) UIContext.getInstance().getMainWindow();
        PageMoveEvent event = (PageMoveEvent) e;
        // The move applies to the editor that raised the event, not to the one held in UIContext.
        bookEditor = (BookEditor) event.getSource();
        oldIndex = event.getOldIndex();
        newIndex = event.getNewIndex();
        
        // Read before isMoveable and the move, while oldIndex still points at the page being
        // dragged.
        wasSpread = bookEditor.getPage(oldIndex).isSpread();

        // A null reason means the move is allowed; any other value is a localized explanation
        // placed into the warning text.
        String reason = isMoveable(oldIndex, newIndex);
        if (reason == null)
        {
            doIt();
        }
        else
        {
            SwingTools.showMessageDialog(window, MessageFormat.format(Messages.getString("PAGE_CANT_MOVE_REASON"), //$NON-NLS-1$
                    reason), Messages.getString("PAGE_CANT_MOVE"), //$NON-NLS-1$
                    3, Environment.getWarningIcon()); 
            logInfo("Covers can't be moved");

            // The selection goes back to oldIndex, so it stays on the page that was not moved.
            window.getTopPanel().getBrowseBookPanel().setSelectedPage(oldIndex);
            window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(oldIndex);
        }

        logEnd();
    }
    
    @Override
    public void doIt()
    {
        movePage();
        // The command is handed to the window only after the move has been applied.
        window.registerCommand(this);
    }
    
    private void movePage()
    {
        bookEditor.movePage(oldIndex, newIndex);
        logInfo("Page moved from " + oldIndex + " to " + newIndex);
        
        // The move stays applied whatever this check finds; an invalid count is logged and
        // reported in an error dialog whose reason shows the page count minus two.
        if (!bookEditor.isNumberOfPagesValid())
        {
            logError("Number of pages is invalid (odd number): " + (UIContext.getInstance().getBookEditor().getPageCount() - 2)); //$NON-NLS-1$ 
            ErrorReportDialog dialog = new ErrorReportDialog(window, DialogHelper.makeReportInstructionsOddPageCount());
            dialog.setReason("Number of pages is invalid (odd number): " + (UIContext.getInstance().getBookEditor().getPageCount() - 2)); //$NON-NLS-1$
            dialog.show();
        }

        window.getTopPanel().getBrowseBookPanel().setSelectedPage(newIndex);
        window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(newIndex);
    }
    
    /**
     * Returns null when allowed, otherwise the message for the first rule that matches. It
     * compares page numbers, not indices: 0 at either end gives FRONT_COVER, 1000 gives
     * BACK_COVER, and 1 gives PAGE_FIRST_KEYHOLE only when the book's cover type is 2. For
     * example, a move between page numbers 1 and 5 is refused in a cover-type-2 book and allowed
     * in any other.
     */
    private String isMoveable(int source, int target)
    {
        String result = null;

        int sourceNumber = ((EditorPage) bookEditor.getPages().get(source)).getPage().getNumber();        
        int targetNumber = ((EditorPage) bookEditor.getPages().get(target)).getPage().getNumber();
        
        if ((sourceNumber == 0) || (targetNumber == 0))
        {
            result = Messages.getString("FRONT_COVER"); //$NON-NLS-1$
        }
        else 
        if ((sourceNumber == 1000) || (targetNumber == 1000))
        {
            result = Messages.getString("BACK_COVER"); //$NON-NLS-1$
        }
        else
        if (((sourceNumber == 1) || (targetNumber == 1)) &&
             bookEditor.getBook().getType().getCoverType().getType() == 2)
        {
            result = Messages.getString("PAGE_FIRST_KEYHOLE"); //$NON-NLS-1$
        }

        return result;
    }

    @Override
    public boolean canUndo()
    {
        return true;
    }

    @Override
    public void undoIt()
    {
        logUndo();

        // Swapping the arguments of the original call sends the page at newIndex back to oldIndex.
        bookEditor.movePage(newIndex, oldIndex);
        logInfo("Page moved back from " + newIndex + " to " + oldIndex);

        // Spread state is rebuilt only if the page was a spread before the move.
        if (wasSpread)
        {
            bookEditor.makeSpread(oldIndex);
            logInfo("Spead restored");
        }
        
        if (!bookEditor.isNumberOfPagesValid())
        {
            logError("Number of pages is invalid (odd number): " + (UIContext.getInstance().getBookEditor().getPageCount() - 2)); //$NON-NLS-1$ 
            ErrorReportDialog dialog = new ErrorReportDialog(window, DialogHelper.makeReportInstructionsOddPageCount());
            dialog.setReason("Number of pages is invalid (odd number): " + (UIContext.getInstance().getBookEditor().getPageCount() - 2)); //$NON-NLS-1$
            dialog.show();
        }

        window.getTopPanel().getBrowseBookPanel().setSelectedPage(oldIndex);
        window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(oldIndex);
    }

    @Override
    public void redoIt()
    {
        logRedo();
        
        // movePage already selects newIndex and checks the page count; redo does not register the
        // command a second time.
        movePage();
        
        window.getTopPanel().getBrowseBookPanel().setSelectedPage(newIndex);
        window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(newIndex);
    }
    
    @Override
    public void commit()
    {
        // Drops the window and editor after the superclass commit; undoIt and redoIt dereference
        // both, so they must not run after commit.
        super.commit();

        window = null;
        bookEditor = null;
    }

    @Override
    public SimpleCommand copy()
    {
        return new PageMoveCommand(this);
    }
}
