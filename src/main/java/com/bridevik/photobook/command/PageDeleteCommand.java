/*
 * Deletes the current page, or the page pair that contains it, after checks and a confirmation
 * dialog. doIt refuses page 0 and page 1000, refuses pages 1 and 2 when the cover type is 2, and
 * refuses any deletion while the book is at its minimum page count. When the editor reports an
 * invalid page count, only the selected page is removed; otherwise the right/left pair is removed.
 * removePages stores the removed pages so undoIt can add them back, and redoIt calls removePages
 * again with the same numbers. When the page increment is not 2, a notice follows the deletion if
 * the count no longer lines up with that increment.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.DialogHelper;
import com.bridevik.photobook.ui.dialog.ErrorReportDialog;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Deletes the current page, or the pair of pages containing it, from the book
 */
public class PageDeleteCommand extends SimpleCommand
{
   private static final long   serialVersionUID = 1L;
   private MainWindow          window;
   private BookEditor          editor;
   /**
    * Set to 1 when a single page is removed and 2 when a pair is removed; it sizes savedPages and
    * picks the branch in removePages.
    */
   private int                 actualPageIncrement;
   private int                 pageNum;
   /**
    * leftPage is the even number and rightPage the odd number of the pair; both are assigned only
    * in the pair branch.
    */
   private int                 leftPage;
   private int                 rightPage;
   /**
    * Holds the removed pages in the order undoIt re-adds them, which for a pair is the right page
    * first and then the left.
    */
   private Vector/* EditorPage */savedPages;

   public PageDeleteCommand(String label)
   {
      super(label);
   }

   public PageDeleteCommand(PageDeleteCommand command)
   {
      super(command);
      window = command.window;
      editor = command.editor;
      pageNum = command.pageNum;
      actualPageIncrement = command.actualPageIncrement;
      leftPage = command.leftPage;
      rightPage = command.rightPage;
      savedPages = command.savedPages;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      doIt();
   }

   @Override
   public void doIt()
   {
      logStart();
      window = (MainWindow) UIContext.getInstance().getMainWindow();
      editor = UIContext.getInstance().getBookEditor();

      pageNum = editor.getCurrentPageNumber();
      logInfo("Page selected for deletion " + pageNum);

      String s = null;
      // Cases 1 and 2 have no break, so they fall into default: the minimum-page check runs for
      // them too, and if it passes, the keyhole message set above makes the check after the switch
      // refuse the deletion.
      switch (pageNum)
      {
      case 0:
         s = Messages.getString("FRONT_COVER");
         break;

      case 1:
         if (editor.getBook().getType().getCoverType().getType() == 2)
         {
            s = Messages.getString("PAGE_FIRST_KEYHOLE");
         }

      case 2:
         if (editor.getBook().getType().getCoverType().getType() == 2)
         {
            s = Messages.getString("PAGE_FIRST_KEYHOLE");
         }

      default:
         int minNumOfPages = window.getBook().getType().getMinPages();
         // The page count minus two is the figure the code logs as the book's page count; deletion
         // is refused once it equals the type's minimum, for example 22 - 2 == 20.
         if ((editor.getPageCount() - 2) == minNumOfPages)
         {
            StringBuffer sb = new StringBuffer();
            sb.append(MessageFormat.format(Messages.getString("BOOK_MIN_PAGES"), new Object[]
               {
                  minNumOfPages
               }));
            sb.append(Environment.NEWLINE);
            sb.append(Messages.getString("PAGE_CANT_DELETE"));

            SwingTools.showMessageDialog(window, sb.toString(), Messages.getString("PAGE_DELETE_PROHIBITED"),
                  JOptionPane.QUESTION_MESSAGE, Environment.getWarningIcon());

            logInfo("Page can't be deleted as the book has min allowed number of pages");
            return;
         }
         break;

      // Page number 1000 is the one this switch treats as the back cover.
      case 1000:
         s = Messages.getString("BACK_COVER");
         break;
      }

      if (s != null)
      {
         SwingTools.showMessageDialog(window, MessageFormat.format(Messages.getString("CANT_BE_DELETED"), s), Messages.getString("PAGE_DELETE_PROHIBITED"),
               JOptionPane.QUESTION_MESSAGE, Environment.getWarningIcon());
         logInfo("Covers or first page in keyhole book can't be deleted");
         return;
      }
      // An invalid page count switches to removing only the selected page, so the confirmation
      // names one page.
      if (!editor.isNumberOfPagesValid())
      {
         actualPageIncrement = 1;
         logWarning("Had to set page increment to 1");
         Object options[] =
            {
                  Messages.getString("PAGE_REMOVE"), UIManager.getString("CANCEL")
            };

         StringBuffer sb = new StringBuffer();
         sb.append(MessageFormat.format(Messages.getString("PAGE_NUM_TO_DELETE"), new Object[]
            {
               pageNum
            }));
         sb.append(Environment.NEWLINE);
         sb.append(UIManager.getString("CONFIRM_OR_CANCEL"));

         int n = SwingTools.showOptionDialog(window, sb.toString(), UIManager.getString("CONFIRM_OPERATION"),
               JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, Environment.getWarningIcon(), options, options[1]);
         logInfo("Page to be deleted : " + pageNum);

         // Index 1 is Cancel in options and CLOSED_OPTION means the dialog was dismissed; both
         // leave the book unchanged and register nothing.
         if (n == 1 || n == JOptionPane.CLOSED_OPTION) // index of second option
         {
            logCancel();
            return;
         }

      }
      else
      {
         actualPageIncrement = 2;

         // Both numbers of a pair resolve to the same pages: even page 6 gives left 6 and right 5,
         // and odd page 5 also gives left 6 and right 5.
         if ((pageNum % 2) == 0) // It's a left hand page
         {
            leftPage = pageNum;
            rightPage = pageNum - 1;
         }
         else
         {
            leftPage = pageNum + 1;
            rightPage = pageNum;
         }

         Object options[] =
            {
                  Messages.getString("PAGES_REMOVE"), UIManager.getString("CANCEL")
            };

         Object arg[] =
            {
                  rightPage, leftPage
            };
         StringBuffer sb = new StringBuffer();
         sb.append(MessageFormat.format(Messages.getString("PAGE_NUMS_TO_DELETE"), arg));
         sb.append(Environment.NEWLINE);
         sb.append(UIManager.getString("CONFIRM_OR_CANCEL"));

         int n = SwingTools.showOptionDialog(window, sb.toString(), UIManager.getString("CONFIRM_OPERATION"),
               JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, Environment.getWarningIcon(), options, options[1]);

         logInfo("Pages to be deleted are: " + rightPage + " and " + leftPage);

         if (n == 1 || n == JOptionPane.CLOSED_OPTION) // index of second option
         {
            logCancel();
            return;
         }
      }
      removePages();
      window.registerCommand(this);
      logEnd();

      // This runs after the deletion is registered and only for increments other than 2. For
      // example, a count of 26 - 2 = 24 with minimum 20 and increment 8 gives (24 - 20) % 8 = 4,
      // which is the number shown in the notice.
      if (window.getBook().getType().getPageIncrement() != 2)
      {
         int i = (editor.getPageCount() - 2 - window.getBook().getType().getMinPages()) % window.getBook().getType().getPageIncrement();
         if (i != 0)
         {
            StringBuffer sb = new StringBuffer();

            sb.append(Messages.getString("PAGES_REMOVED"));
            sb.append(" ");

            // The wording depends on whether the minimum is itself a multiple of the increment;
            // for example, 20 % 4 == 0 picks the first message.
            if ((window.getBook().getType().getMinPages() % window.getBook().getType().getPageIncrement()) == 0)
            {
               sb.append(MessageFormat.format(Messages.getString("PAGE_COUNT_BEFORE_ORDER"), new Object[]
                  {
                     window.getBook().getType().getPageIncrement()
                  }));
            }
            else
            {
               sb.append(MessageFormat.format(Messages.getString("PAGE_COUNT_BEFORE_ORDER_1"), new Object[]
                  {
                        window.getBook().getType().getPageIncrement(), window.getBook().getType().getMinPages()
                  }));
            }
            sb.append(Environment.NEWLINE);
            sb.append(MessageFormat.format(Messages.getString("PAGE_REMOVE_BEFORE_ORDER"), new Object[]
               {
                  i
               }));
            SwingTools.showMessageDialog(window, sb.toString(), "", JOptionPane.INFORMATION_MESSAGE);
         }
      }
   }

   private void removePages()
   {
      savedPages = new Vector(actualPageIncrement);
      logInfo("Number of pages before deletion: " + (editor.getPageCount() - 2));

      if (actualPageIncrement != 1)
      {
         // The higher-numbered left page is removed first, so the right page's number still points
         // at it if later pages shift down.
         EditorPage page1 = editor.removePage(leftPage);
         logInfo("Page " + leftPage + " deleted");

         EditorPage page2 = editor.removePage(rightPage);
         logInfo("Page " + rightPage + " deleted");
         logInfo("Number of pages after deletion: " + (editor.getPageCount() - 2));

         savedPages.add(page2);
         savedPages.add(page1);
      }
      else
      {
         EditorPage p1 = editor.removePage(pageNum);
         logInfo("Page " + pageNum + " deleted");
         savedPages.add(p1);
      }

      // The count is checked after every removal, redo included; an invalid count opens an error
      // report dialog, but the pages stay removed.
      if (!editor.isNumberOfPagesValid())
      {
         logError("Number of pages is invalid (odd number): "
               + (UIContext.getInstance().getBookEditor().getPageCount() - 2));
         ErrorReportDialog dialog = new ErrorReportDialog(window, DialogHelper.makeReportReasonOddPageCount());
         dialog.setReason("Number of pages is invalid (odd number): "
               + (UIContext.getInstance().getBookEditor().getPageCount() - 2));
         dialog.show();
      }
      // inform image panel of contents of pages
      UIContext.getInstance().getBookImagesPanel().addActiveList(editor.getBookPictures(true));

   }

   /**
    * Returns true if this command can be undone.
    */
   public boolean canUndo()
   {
      return true;
   }

   public void undoIt()
   {
      logUndo();
      // Pages are added back in the order removePages saved them; addPage is given only the page
      // object and no position.
      if (!savedPages.isEmpty())
      {
         Iterator i = savedPages.iterator();
         while (i.hasNext())
         {
            EditorPage page = (EditorPage) i.next();
            editor.addPage(page);
            logInfo("Page " + page.getPage().getNumber() + " restored");
            logInfo("Number of pages after restore: " + (editor.getPageCount() - 2));
         }
      }

      if (!editor.isNumberOfPagesValid())
      {
         logError("Number of pages is invalid (odd number): "
               + (UIContext.getInstance().getBookEditor().getPageCount() - 2));
         ErrorReportDialog dialog = new ErrorReportDialog(window, DialogHelper.makeReportReasonOddPageCount());
         dialog.setReason("Number of pages is invalid (odd number): "
               + (UIContext.getInstance().getBookEditor().getPageCount() - 2));
         dialog.show();
      }
      // The list is cleared after the restore; redo builds a new list in removePages.
      savedPages.clear();
      window.getTopPanel().getBrowseBookPanel().setSelectedPage(leftPage);

      // inform image panel of contents of pages
      UIContext.getInstance().getBookImagesPanel().addActiveList(editor.getBookPictures(true));
   }

   public void redoIt()
   {
      logRedo();
      removePages();
   }

   @Override
   public void commit()
   {
      super.commit();
      window = null;
      editor = null;
      savedPages = null;
   }

   @Override
   public SimpleCommand copy()
   {
      return new PageDeleteCommand(this);
   }

}
