/*
 * Handles an image dropped onto a page as one undoable step made of up to three sub-commands. The
 * first adds a placeholder picture at the drop point, sized to the image's cached thumbnail. The
 * second puts the dropped file into that placeholder. The third, run only when the event's action
 * command is "layoutPicture", applies a layout built from the page's picture files.
 * actionPerformed copies the drop details from the DraggedImageAddEvent into fields that doIt
 * reads, so doIt needs those fields set first. Undo runs the sub-commands' undo in reverse order
 * and redo replays them in forward order.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.Messages;
import com.bridevik.photobook.builder.BookLayoutBuilder;
import com.bridevik.photobook.command.event.DraggedImageAddEvent;
import com.bridevik.photobook.command.event.ImageAddEvent;
import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.JImageListPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.Action;

public class PageAddDraggedImageCommand extends SimpleCommand
{
   private static final long serialVersionUID = 1L;
   private MainWindow        window;
   private EditorPage        panel;
   private File              file;
   private String            action;
   private Point             location;

   // Sub-Commands
   private PictureAddCommand placeHolderCommand = null;
   private ImageAddCommand   addImageCommand    = null;
   private PageLayoutCommand pageLayoutCommand  = null;

   public PageAddDraggedImageCommand(String label)
   {
      super(label);
   }

   /**
    * Copy constructor used by copy(); the sub-command fields are plain reference assignments, so
    * the copy shares them with the source.
    */
   public PageAddDraggedImageCommand(PageAddDraggedImageCommand command)
   {
      super(command);
      window = command.window;
      panel = command.panel;
      file = command.file;
      action = command.action;
      location = command.location;
      placeHolderCommand = command.placeHolderCommand;
      addImageCommand = command.addImageCommand;
      pageLayoutCommand = command.pageLayoutCommand;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      window = (MainWindow) UIContext.getInstance().getMainWindow();

      logStart();
      // The cast requires a DraggedImageAddEvent; any other ActionEvent type throws
      // ClassCastException here.
      DraggedImageAddEvent event = (DraggedImageAddEvent) e;

      panel = (EditorPage) event.getSource();
      file = event.getImage();
      action = event.getActionCommand();
      location = event.getLocation();
      doIt();
      logEnd();
   }

   @Override
   public void doIt()
   {
      // Commands stay disabled while the sub-commands run, and are enabled again just before this
      // command is registered.
      window.disbaleCommands();
      this.putValue(Action.NAME, Messages.getString("PICTURE_ADD"));

      // first add a place holder rectangle at the drop location
      placeHolderCommand = new PictureAddCommand("", calcDropImageRectangle());
      placeHolderCommand.actionPerformed(null);

      // The Place holder rectangle was added, lets use it to place the image
      EditorPage imagePanel = panel.getNewComponent();
      // getNewComponent is read right after the placeholder add, so the dropped file goes into the
      // PictureImage wrapped by that new component.
      ImageAddEvent imageAddEvent = new ImageAddEvent((PictureImage) imagePanel.getItsComponent(), file, false);
      addImageCommand = new ImageAddCommand("");
      addImageCommand.actionPerformed(imageAddEvent);

      // Find the layout to use - if we have been told to
      if (action.equalsIgnoreCase("layoutPicture"))
      {
         putValue(Action.NAME, Messages.getString("PICTURE_LAYOUT"));
         // The builder gets the page's editable picture files, the book type and the caption
         // count; a null layout leaves the picture where it was dropped.
         Vector<File> picFiles = panel.getEditablePictureFiles();
         BookLayoutBuilder builder = new BookLayoutBuilder();
         PageLayout newLayout = builder.getLayout(UIContext.getInstance().getBookEditor().getBook().getType(), picFiles,
               panel.getCaptions().size());
         if (newLayout != null)
         {
            PageLayoutEvent pageLayoutEvent = new PageLayoutEvent(panel, newLayout);
            pageLayoutCommand = new PageLayoutCommand("");
            pageLayoutCommand.actionPerformed(pageLayoutEvent);
         }
      }
      window.enableCommands();
      window.registerCommand(this);
   }

   /**
    * Builds the placeholder bounds with the origin at the drop point and the size of the cached
    * image loaded for a 72 by 72 request; for example, a drop at (120, 40) with a 72 by 54 image
    * gives Rectangle(120, 40, 72, 54).
    */
   private Rectangle calcDropImageRectangle()
   {
      // Start with an empty rectangle at the drop location
      Rectangle result = new Rectangle(location);

      // Size the rectangle to the cached thumbnail of the dropped image
      BufferedImage image = null;
      JImageListPanel imagePanel = UIContext.getInstance().getBookImagesPanel();
      image = imagePanel.getImageCache().loadImage(file, new Dimension(72, 72));

      // Set the size into the rectangle
      result.width = image.getWidth();
      result.height = image.getHeight();

      return result;
   }

   /**
    * Returns true if this command can be undone.
    */
   public boolean canUndo()
   {
      return true;
   }

   /**
    * Execute the undo operation.
    */
   public void undoIt()
   {
      // Undo runs in reverse of doIt (layout, then image, then placeholder), so each sub-command
      // sees the page as it left it.
      logUndo();
      if (pageLayoutCommand != null) // only set when a layout was applied
         pageLayoutCommand.undoIt();
      addImageCommand.undoIt();
      placeHolderCommand.undoIt();
      panel.fireUndoEvent();
   }

   /**
    * Execute the redo operation.
    */
   @Override
   public void redoIt()
   {
      logRedo();
      placeHolderCommand.redoIt();
      // The new component is looked up again after the placeholder redo, because the image must go
      // into the component that the redo recreated.
      EditorPage imagePanel = panel.getNewComponent();
      addImageCommand.redoIt((PictureImage) imagePanel.getItsComponent());
      if (pageLayoutCommand != null) // only set when a layout was applied
         pageLayoutCommand.redoIt();
      panel.fireUndoEvent();
   }

   @Override
   public void commit()
   {
      super.commit();
      // commit drops the page, window and sub-command references, so undo and redo rely on commit
      // not having run yet.
      window = null;
      panel = null;
      file = null;
      placeHolderCommand = null;
      addImageCommand = null;
      pageLayoutCommand = null;
   }

   @Override
   public SimpleCommand copy()
   {
      return new PageAddDraggedImageCommand(this);
   }

}
