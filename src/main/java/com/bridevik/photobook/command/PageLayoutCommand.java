/*
 * Applies a page layout to an editor page and animates the change, keeping the layout it replaced
 * for undo. actionPerformed accepts only a PageLayoutEvent, takes the target page, mouse point and
 * layout from it, adjusts the layout for the page gutter and calls doIt. The no-argument
 * layoutPage records the current layout before applying the new one. Undo applies the recorded
 * layout through the same animated path, and redo records the current layout again and reapplies
 * the new one. Each path then refreshes the book images panel's active list.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.uipanel.feedback.Effect;
import com.bridevik.framework.uipanel.feedback.FeedbackHelper;
import com.bridevik.framework.uipanel.feedback.effcetNotifier;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;

import java.awt.Point;
import java.awt.event.ActionEvent;

/**
 * Perform a layout of the items in the selected page panel
 */
public class PageLayoutCommand extends SimpleCommand
{
   private static final int    kDoit               = 1;
   private static final int    kReDoit             = 3;

   private static final long   serialVersionUID    = 1L;
   private MainWindow          window;
   private EditorPage          panel;
   private PageLayout          savedLayout;
   private PageLayout          layout;
   private Point               mouse;

   public PageLayoutCommand(String label)
   {
      super(label);
   }

   public PageLayoutCommand(PageLayoutCommand command)
   {
      super(command);
      window = command.window;
      panel = command.panel;
      savedLayout = command.savedLayout;
      layout = command.layout;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      // Other event types are ignored, which leaves the command unregistered.
      if (!(e instanceof PageLayoutEvent))
      {
         return;
      }
      window = (MainWindow) UIContext.getInstance().getMainWindow();

      PageLayoutEvent event = (PageLayoutEvent) e;
      panel = (EditorPage) event.getSource();
      mouse = event.getMouse();
      layout = event.getLayout();
      // When the event carries no layout, the page's current layout is reapplied after the gutter
      // adjustment.
      if (layout == null)
         layout = panel.getPageLayout();

      // adjust layout for the page gutter
      layout = LayoutHelper.adjustLayoutForGutter(layout, panel);

      doIt();
   }

   @Override
   public void doIt()
   {
      logStart();
      PhotoBookApp.getLogger().debug("Layout: " + layout.getName());

      logPageInfo(panel.getPage().getNumber());

      layoutPage();

      window.registerCommand(this);
      logEnd();
   }

   /**
    * Lays out the page with the given layout and plays the visual feedback
    */
   private void layoutPage(PageLayout layout)
   {
      // The helper is created with the event's mouse point, and the snapshots taken before and
      // after the layout give it the item changes that the effect is built from.
      FeedbackHelper helper = new FeedbackHelper(mouse);
      helper.preSnapShot(panel);
      panel.layoutPage(layout);
      helper.postSnapShot(panel);

      Effect visualFeddback = Effect.factoryMethod(helper.getItemEffects(), panel, new effcetNotifier()
      {
         public void visualeFeedbackCompleted()
         {
         }
      });
      visualFeddback.perform();

   }

   private void layoutPage()
   {
      // The current layout is recorded before applying the new one, so a redo after undo records
      // the restored layout again.
      savedLayout = panel.getPageLayout();
      layoutPage(layout);

      // inform image panel of contents of pages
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
      logPageInfo(panel.getPage().getNumber());
      layoutPage(savedLayout);
      panel.fireUndoEvent();

      // inform image panel of contents of pages
      UIContext.getInstance().getBookImagesPanel().addActiveList(
            UIContext.getInstance().getBookEditor().getBookPictures(true));
   }

   @Override
   public void redoIt()
   {
      // Redo does nothing while panel is null, which is the case after commit.
      if (panel != null)
      {
         logRedo();
         logPageInfo(panel.getPage().getNumber());
         layoutPage();
         panel.fireUndoEvent();
      }
   }

   @Override
   public void commit()
   {
      super.commit();
      window = null;
      savedLayout = null;
      panel = null;
      layout = null;
   }

   @Override
   public SimpleCommand copy()
   {
      return new PageLayoutCommand(this);
   }
}
