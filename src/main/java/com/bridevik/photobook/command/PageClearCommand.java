/*
 * Clears the current page by removing its background, when the panel allows that, and every
 * unlocked item, and keeps what it removed so undo can put it back. actionPerformed picks the
 * current page and first asks isClearable; a non-null reason blocks the clear with a warning
 * dialog, and otherwise doIt runs. removeComponents is shared by doIt and redoIt and refreshes the
 * book images panel's active list, as undoIt also does. Background removal goes to a
 * PageRemoveBackgroundCommand marked as used internally, and this command drives its undo and
 * redo.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class PageClearCommand extends SimpleCommand
{
   private static final long          serialVersionUID = 1L;
   private MainWindow                 window;
   private EditorPage                 panel;
   /**
    * components is the page's item list captured by doIt; savedComponents holds only the unlocked
    * items that were actually removed.
    */
   private Vector                     components;
   private Vector                     savedComponents;
   private PageRemoveBackgroundCommand removeBackground;

   public PageClearCommand(String label)
   {
      super(label);
   }

   public PageClearCommand(PageClearCommand command)
   {
      super(command);
      window = command.window;
      panel = command.panel;
      components = command.components;
      savedComponents = command.savedComponents;
      removeBackground = command.removeBackground;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      window = (MainWindow) UIContext.getInstance().getMainWindow();
      panel = UIContext.getInstance().getPageContainer().getCurrentPage();
      logStart();
      logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());

      // A null reason means clearing is allowed; otherwise the localized reason is inserted into
      // the warning text.
      String s = isClearable();
      if (s == null)
      {
         doIt();
      }
      else
      {
         SwingTools.showMessageDialog(window, MessageFormat.format(Messages.getString("PAGE_CANT_CLEAR_REASON"), s), Messages.getString("PAGE_CANT_CLEAR"),
               JOptionPane.QUESTION_MESSAGE, Environment.getWarningIcon());

         logInfo("Page clearing prohibited");
      }
   }

   @Override
   public void doIt()
   {
      components = panel.getItems();

      // The command exits only when there is no item list and no background; an empty list on a
      // page with no background still falls through and registers the command.
      if (components == null && panel.getPictureBackground() == null)
      {
         logInfo("Page is empty, exiting");
         return;
      }

      if (panel.getPictureBackground() != null && panel.isBackgroundRemovable())
      {
         // The background command is run through doIt rather than actionPerformed, and its undo
         // and redo are called from this command's undoIt and redoIt.
         removeBackground = new PageRemoveBackgroundCommand("");
         removeBackground.setUsedInternally(true);
         removeBackground.doIt();
      }

      if (components != null && !components.isEmpty())
         removeComponents();

      window.registerCommand(this);
      logEnd();
   }

   private void removeComponents()
   {
      // A fresh list is made on each call, so redo rebuilds the saved set from the captured
      // components and skips locked items again.
      savedComponents = new Vector();
      Iterator i = components.iterator();
      while (i.hasNext())
      {
         EditorPage component = (EditorPage) i.next();
         // Locked items stay on the page and are never saved, so undo never re-adds them.
         if (!component.isLocked())
         {
            savedComponents.add(component);
            panel.removeComponent(component);
         }
      }

      panel.repaint();

      // inform image panel of contents of pages - image in background may be
      // trashed
      UIContext.getInstance().getBookImagesPanel().addActiveList(
            UIContext.getInstance().getBookEditor().getBookPictures(true));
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
      logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());

      if (savedComponents != null && !savedComponents.isEmpty())
      {
         Iterator i = savedComponents.iterator();
         while (i.hasNext())
         {
            panel.addComponent((EditorPage) i.next());
         }
      }
      // The background is restored after the items are re-added.
      if (removeBackground != null)
         removeBackground.undoIt();
      panel.repaint();
      panel.fireUndoEvent();

      // inform image panel of contents of pages
      UIContext.getInstance().getBookImagesPanel().addActiveList(
            UIContext.getInstance().getBookEditor().getBookPictures(true));
   }

   public void redoIt()
   {
      logRedo();
      logPageInfo(UIContext.getInstance().getPageContainer().getCurrentPageNumber());
      removeComponents();
      if (removeBackground != null)
         removeBackground.redoIt();
      panel.fireUndoEvent();
   }

   private String isClearable()
   {
      String result = null;

      // the cover and the first page of a keyhole book can't be cleared
      if (UIContext.getInstance().getPageContainer().getCurrentPageNumber() == 0
            && UIContext.getInstance().getBookEditor().getBook().getType().getCoverType().getType() == 2)
      {
         result = Messages.getString("COVER_KEYHOLE");
      }
      else if (UIContext.getInstance().getPageContainer().getCurrentPageNumber() == 1
            && UIContext.getInstance().getBookEditor().getBook().getType().getCoverType().getType() == 2)
      {
         result = Messages.getString("PAGE_FIRST_KEYHOLE");
      }
      return result;
   }

   @Override
   public void commit()
   {
      super.commit();
      window = null;
      panel = null;
      components = null;
      savedComponents = null;
      removeBackground = null;
   }

   @Override
   public SimpleCommand copy()
   {
      return new PageClearCommand(this);
   }
}
