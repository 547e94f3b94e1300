package com.bridevik.photobook.editor;

import com.bridevik.framework.uipanel.BaseDrawingItem;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.BaseText;
import com.bridevik.framework.uipanel.commands.EnhanceImageCommand;
import com.bridevik.framework.uipanel.commands.FadeImageOpsCommand;
import com.bridevik.framework.uipanel.commands.FilterImageOpsCommand;
import com.bridevik.framework.uipanel.commands.RotateCommand;
import com.bridevik.framework.uipanel.commands.ZoomImageCommand;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.clipboard.ClipboardVector;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.DropShadowCommand;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.output.PrintableBook;
import com.bridevik.photobook.ui.event.BookItemEvent;
import com.bridevik.photobook.ui.event.BookItemSelectable;
import com.bridevik.photobook.ui.event.PictureItemListener;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Configure tool bar and menu items for selected picture and text objects
 * 
 */
public class PictureEditor implements ActionListener, PictureItemListener, PictureEditorConstants
{
  // The set of active items
  private ActiveItems activeItems = new ActiveItems();

  // The picture editor controller
  private PictureEditorController picController;

  // The text format controller
  private TextFormatController textController;

  // Performe object initialization, register with CommandContext
  public void init()
  {
    // Both controllers are given this editor and read the active items from it, so init must run
    // before any update or action.
    textController = new TextFormatController(this);
    picController = new PictureEditorController(this);
    CommandContext.getInstance().registerPictureController(picController);
  }

  /**
   * Update the state of active items from BookItemSelectable (active items) objects
   * Fire state changed to controllers (intended to update CommandContext)
   */
  public synchronized void updateActiveItems(BookItemSelectable source)
  {
    // The items are refreshed before the controllers, so the controllers read the new selection.
    activeItems.update(source);
    picController.updateState();
    textController.updateState();
  }

  /**
   * Fire state changed to controllers (intended to update CommandContext) for an
   * update of active objects initiated externally such as property/style changes
   */
  public void updateActiveItemsState()
  {
    picController.updateState();
    textController.updateState();
  }

  /**
   * Set a single drawing panel as the current container for active items
   * this implies the content of the active items in this (i.e. PictureEditor) will
   * differ from the contents of the object inspector
   * e.g. the tools may respond to a specific element - image/drawingPanel depending on
   * where the mouse focus is.
   */
  public void setItem(Component item)
  {
    // A fresh ActiveItems replaces the old set without removing its change listeners, so pages
    // listened to before may still trigger updates.
    activeItems = new ActiveItems();
    activeItems.add(item);
    picController.updateState();
    textController.updateState();
  }

  /**
   * Perform picture editor operations, received from Tool bar, menu items etc.
   */
  public void actionPerformed(ActionEvent e)
  {
    // Ignore event with no active items
    if (!hasActiveItems())
      return;

    String command = e.getActionCommand();

    Action action = (Action) e.getSource();

    // If rotate, perform rotate operations
    if (command.equalsIgnoreCase("rotateCW") || command.equalsIgnoreCase("rotateCCW")
        || command.equalsIgnoreCase("rotateCancel"))
    {
      // The degree is stored on the Action under "rotationDegree". All three rotate commands share
      // this path and differ only in that value.
      int degree = ((Integer) action.getValue("rotationDegree")).intValue();
      RotateCommand rc = new RotateCommand(UIContext.getInstance().getMainWindow(), activeItems);
      // Setting the rotation performs the rotation; no doIt call follows.
      rc.setNewRotation(degree);
    }
    else
    {
      // Get the selected pictures
      Object[] items = getAsPictureArray();
      if (items == null)
        return;

      // Extract the pictures and referencing BookPages
      BaseImage[] pictureList = (BaseImage[]) items[0];
      Component[] parentList = (Component[]) items[1];

      // Zoom operation
      if (command.equalsIgnoreCase("zoomIn") || command.equalsIgnoreCase("zoomOut"))
      {
        ZoomImageCommand zc;
        int zoom = 0;

        // Ctrl gives a fine zoom step
        if (command.equalsIgnoreCase("zoomIn"))
          zoom = (e.getModifiers() & ActionEvent.CTRL_MASK) != 0 ? 1 : 5;
        else
          zoom = (e.getModifiers() & ActionEvent.CTRL_MASK) != 0 ? -1 : -5;

        if (activeItems.isBackgroundImage())
        {
          // For a background, getAsPictureArray returns one image for a single page and two (left,
          // right) for a spread, so the array length tells the two cases apart.
          if (pictureList.length == 1)
          {
            // Background image width < page width, no center offset
            zc = new ZoomImageCommand(UIContext.getInstance().getMainWindow(), pictureList[0], zoom);
          }
          else
          {
            // Two background images mean a double-page spread: each image is zoomed around an
            // offset of half the spine width, e.g. a spine width of 12 gives an offset of 6.
            zc = new ZoomImageCommand(UIContext.getInstance().getMainWindow(), pictureList[0], pictureList[1], zoom, PrintableBook
                .getSpineWidth(UIContext.getInstance().getBookEditor().getBook()) >> 1);
          }
        }
        else
          zc = new ZoomImageCommand(UIContext.getInstance().getMainWindow(), pictureList, zoom);
        zc.doIt();
      }
      // Apply filter operation to BaseImage
      else if (command.equalsIgnoreCase("filterSepia") || command.equalsIgnoreCase("filterBW") || command.equalsIgnoreCase("filterColor"))
      {
        int filter = ((Integer) action.getValue("filterOp")).intValue();
        FilterImageOpsCommand ioc = new FilterImageOpsCommand(UIContext.getInstance().getMainWindow(), pictureList, parentList, filter);
        ioc.doIt();
      }
      else if (command.startsWith("filterFade"))
      {
        Object f = action.getValue("fadeValue");

        if (f != null)
        {
          int fade = ((Integer) f).intValue();
          // A fade value of -1 means there is nothing to apply, so no command is built.
          if (fade != -1)
          {
            FadeImageOpsCommand ioc = new FadeImageOpsCommand(UIContext.getInstance().getMainWindow(), pictureList, parentList);

            // The undo name combines the localized fade label with the Action's display name, so
            // each fade level shows up separately.
            ioc.setCommandName(Messages.getString("COMMAND_NAME_FILTER_FADE") + " " + (String) action.getValue(Action.NAME));
            ioc.feedback(fade);
            ioc.doIt();
          }
        }
      }
      else if (command.equalsIgnoreCase("imageEnhancement"))
      {
        EnhanceImageCommand ioc = new EnhanceImageCommand(UIContext.getInstance().getMainWindow(), pictureList, parentList, true);
        ioc.doIt();
      }
      else if (command.equalsIgnoreCase("imageEnhancementRemove"))
      {
        EnhanceImageCommand ioc = new EnhanceImageCommand(UIContext.getInstance().getMainWindow(), pictureList, parentList, false);
        ioc.doIt();
      }
      else if (command.equalsIgnoreCase("dropShadow"))
      {
        DropShadowCommand dropShadow = CommandContext.getInstance().getDropShadowCommand();
        // The shared drop-shadow command reads its action command to decide whether to add or
        // remove. That key must be set before doIt, because the instance is reused for both.
        dropShadow.putValue(Action.ACTION_COMMAND_KEY, "dropShadow");
        dropShadow.doIt();
      }
      else if (command.equalsIgnoreCase("dropShadowRemove"))
      {
        DropShadowCommand dropShadow = CommandContext.getInstance().getDropShadowCommand();
        dropShadow.putValue(Action.ACTION_COMMAND_KEY, "dropShadowRemove");
        dropShadow.doIt();
      }
    }
    // Only the picture controller is refreshed after an operation; the text controller keeps its
    // state.
    picController.updateState();
  }

  /**
   * Implement the PictureItemListener interface
   */
  public void itemStateChanged(BookItemEvent event)
  {
    // If a BookItemSelectable is selected, set item and update
    if (event.getState() == BookItemEvent.SELECTED)
    {
      updateActiveItems((BookItemSelectable) event.getSource());
    }
  }

  /**
   * Return a vector of pictures if any from the Vector of DrawingPanel
   */
  public Vector getPictures()
  {
    return activeItems.getPictures();
  }

  /**
   * Determine the set of Captions
   */
  public Vector getCaptions()
  {
    return activeItems.getCaptions();
  }

  /**
   * Returns a single picture from this set of DrawingPanels
   */
  public PictureImage getSinglePicture()
  {
    return activeItems.getSinglePicture();
  }

  /**
   * Return object at position 0, used e.g. to access the EditorPage ref.
   */
  public Component getFirstComponent()
  {
    return activeItems.getFirstComponent();
  }

  /**
   * Returns an array of pictures and their associated Pages' Objects[pictures[], BookPages[]]
   */
  public Object[] getAsPictureArray()
  {
    return activeItems.getAsPictureArray();
  }

  /**
   * Get the collection of all active items (DrawingPanels)
   */
  public Vector getActiveItems()
  {
    // Returns the live collection, not a copy; changes made by the caller alter the editor's
    // selection.
    return activeItems;
  }

  /**
   * Whether there is active items or not
   */
  public boolean hasActiveItems()
  {
    return !activeItems.isEmpty();
  }

  /**
   * See if the active item is EventHandler or not.
   */
  public boolean isEventHandler()
  {
    return activeItems.isEventHandler();
  }

  /**
   * whether they are pictures, text only or mixed
   */
  public boolean hasHomogeneousItems()
  {
    return activeItems.hasHomogeneousItems();
  }

  /**
   * Return true if any of the current items are page based and not floating above the page
   */
  public boolean hasPageItems()
  {
    return activeItems.hasPageItems();
  }

  /**
   * Whether the first item is a background image
   */
  public boolean hasBackground()
  {
    return activeItems.isBackgroundImage();
  }

  /**
   * hasBackground and the background is changeable
   */
  public boolean isBackgroundEditable()
  {
    return activeItems.isBackgroundEditable();
  }

  /**
   * Whether at least one item can rotate
   */
  public boolean canRotate()
  {
    return activeItems.canRotate();
  }

  /**
   * Whether at least one is Text
   */
  public boolean hasText()
  {
    return activeItems.hasText();
  }

  /**
   * Whether at least one is Picture
   */
  public boolean hasImage()
  {
    return activeItems.hasImage();
  }

  /**
   * Whether any of the active items are picture images
   */
  public boolean hasPictures()
  {
    return activeItems.hasPictures();
  }

  /**
   * Return true if an image is editable - false if locked
   */
  public boolean isImageEditable()
  {
    return activeItems.isImageEditable();
  }

  /**
   * Whether at least one image has enhancment.
   */
  public boolean hasImageEnhancement()
  {
    return activeItems.hasImageEnhancement();
  }

  /**
   * Whether at least one image has a border
   */
  public boolean hasBorder()
  {
    return activeItems.hasBorder();
  }

  /**
   * Whether at least one PictureImage has a drop shadow
   */
  public boolean hasDropShadow()
  {
    return activeItems.hasDropShadow();
  }

  /**
   * Whether all PictureImages allow a border
   */
  public boolean isBorderAllowed()
  {
    return activeItems.isBorderAllowed();
  }

  /**
   * Whether at least one active item can be deleted
   */
  public boolean hasRemovableItems()
  {
    return activeItems.hasRemovableItems();
  }

  /**
   * Whether the current page layout is locked
   */
  public boolean isLayoutLocked()
  {
    return UIContext.getInstance().getBookEditor().getCurrentPage().isLayoutLocked();
  }

  /**
   * Whether the cliboard has content
   */
  public boolean isClipboardNotEmpty()
  {
    // paste is enabled only when there are clipboard contents and are ready to be pasted
    return (PhotoBookApp.getClipboard().getContents(null) != null && !((ClipboardVector) PhotoBookApp.getClipboard().getContents(null)).isEmpty());
  }

  public PictureEditorController getController()
  {
    return picController;
  }

  public void showControls()
  {
    picController.showControls();
  }

  public void hideControls()
  {
    picController.hideControls();
  }

  public void disableControls()
  {
  }

  public void enableControls()
  {
  }

  /**
   * Class to store a vector of the current active/selected DrawingPanels
   * active means, execution may be applied, e.g. zoom may be applied to all active
   * DrawingPanels while the actions can be controlled from the toolbar or
   * arrows.
   */
  class ActiveItems extends Vector<Component> implements ChangeListener
  {
    /**
     * Page selector for getVisiblePageEditPanel: the current page on its own, or the left or right
     * member of its spread.
     */
    public final static int kSelectedage = 0; // the currently selected page, left or right
    public final static int kLeftPage = 1;
    public final static int kRightPage = 2;
    public final static int kSpreadPage = 3;

    public ActiveItems()
    {
    }

    /**
     * Update the list of DrawingPanels from a list of DrawingPanels
     */
    public synchronized void update(BookItemSelectable source)
    {
      // stop listening for changes
      Iterator it = activeItems.iterator();
      while (it.hasNext())
      {
        Component item = (Component) it.next();

        if (item instanceof EditorPage)
          ((EditorPage) item).removeChangeListener(this);

      }

      clear();
      // An empty or null selection is replaced by the current page, so after an update the
      // collection is never empty.
      if (source.getSelectedObjects() == null || source.getSelectedObjects().isEmpty())
      {
        // nothing selected, use the current page
        add(UIContext.getInstance().getPageContainer().getCurrentPage());
      }
      else
        addAll(source.getSelectedObjects());

      // start listening for changes
      it = activeItems.iterator();
      while (it.hasNext())
      {
        Component item = (Component) it.next();
        if (item instanceof EditorPage)
        {
          ((EditorPage) item).addChangeListener(this);
        }
      }
    }

    /**
     * Can contain pictures/image placeholders
     */
    public boolean hasPictures()
    {
      // getPictures returns null, not an empty vector, when no picture is found, so a non-null
      // result means at least one picture.
      return (getPictures() != null) ? true : false;
    }

    public Vector<PictureImage> getPictures()
    {
      Vector<PictureImage> result = null;
      for (Iterator it = activeItems.iterator(); it.hasNext();)
      {
        Component item = (Component) it.next();
        if (item instanceof BaseDrawingPanel)
        {
          if (((BaseDrawingPanel) item).getItsComponent() != null && ((BaseDrawingPanel) item).getItsComponent() instanceof PictureImage)
          {
            PictureImage image = (PictureImage) ((BaseDrawingPanel) item).getItsComponent();
            if (result == null)
              result = new Vector<PictureImage>();
            result.add(image);
          }
        }
      }
      return result;
    }

    /**
     * Determine the set of Captions
     */
    public Vector<CaptionText> getCaptions()
    {
      Vector<CaptionText> result = null;
      for (Iterator it = activeItems.iterator(); it.hasNext();)
      {
        Component item = (Component) it.next();
        if (item instanceof BaseDrawingPanel)
        {
          if (((BaseDrawingPanel) item).getItsComponent() != null && ((BaseDrawingPanel) item).getItsComponent() instanceof CaptionText)
          {
            CaptionText caption = (CaptionText) ((BaseDrawingPanel) item).getItsComponent();
            if (result == null)
              result = new Vector<CaptionText>();
            result.add(caption);
          }
        }
      }

      return result;
    }

    /**
     * Returns the first component of the collection of active items
     */
    public Component getFirstComponent()
    {
      // Throws when the collection is empty; callers must check hasActiveItems first.
      return (Component) elementAt(0);
    }

    /**
     * Returns the first picture among the active items
     */
    public PictureImage getSinglePicture()
    {
      PictureImage result = null;
      if (!isEmpty())
      {
        for (Iterator it = activeItems.iterator(); it.hasNext();)
        {
          Component item = (Component) it.next();
          if ((item instanceof BaseDrawingPanel) && (((BaseDrawingPanel) item).getItsComponent() instanceof PictureImage))
          {
            result = (PictureImage) ((BaseDrawingPanel) item).getItsComponent();
            break;
          }
        }
      }
      return result;
    }

    /**
     * Returns true it there are page based items i.e. not DrawingPanels floating over page
    */
    public boolean hasPageItems()
    {
      boolean result = false;
      if (!isEmpty())
      {
        for (Iterator it = activeItems.iterator(); it.hasNext();)
        {
          Component item = (Component) it.next();
          if ((item instanceof BaseDrawingPanel) && !((BaseDrawingPanel) item).isTopDrawingPanel())
          {
            result = true;
            break;
          }
        }
      }
      return result;
    }

    /**
     * Return true when there are no mixed types in the active items
     * e.g. cannot mix text and pictures
     */
    public boolean hasHomogeneousItems()
    {
      // False only when pictures and text are both present. An empty selection counts as
      // homogeneous.
      return (hasPictures() && hasText()) ? false : true;
    }

    /**
     * Return true if current selection is still event handler or if it has been promoted
     * it no longer acts as an event handler
     */
    public boolean isEventHandler()
    {
      // Starts out true, so a selection without drawing panels counts as an event handler; each
      // panel can only turn the result false.
      boolean result = true;
      if (!isEmpty())
      {
        for (Iterator it = activeItems.iterator(); it.hasNext();)
        {
          Component item = (Component) it.next();
            if((item instanceof BaseDrawingPanel))
            {
              result = result && ((BaseDrawingPanel) item).getDrawingPanel().isEventHandler();
            }
        }
      }
      return result;
    }

    /**
     * Checks DrawingPanels in the collection to see if there contains a text
     */
    public boolean hasText()
    {
      boolean result = false;
      if (!isEmpty())
      {
        for (Iterator it = activeItems.iterator(); it.hasNext();)
        {
          Component item = (Component) it.next();
          // Unlike the other checks, this loop does not stop at the first match, but the result is
          // the same.
          if ((item instanceof BaseDrawingPanel) && ((BaseDrawingPanel) item).getItsComponent() != null && ((BaseDrawingPanel) item).getItsComponent() instanceof BaseText)
            result = true;
        }
      }
      return result;
    }

    /**
     * Checks DrawingPanels in the collection to see if there contains a Picture that is not a default place holder
     */
    public boolean hasImage()
    {
      boolean result = false;
      if (!isEmpty())
      {
        for (Iterator it = activeItems.iterator(); it.hasNext();)
        {
          Component item = (Component) it.next();
          if ((item instanceof BaseDrawingPanel) && ((BaseDrawingPanel) item).getItsComponent() != null && ((BaseDrawingPanel) item).getItsComponent() instanceof PictureImage)
          {
            PictureImage image = (PictureImage) ((BaseDrawingPanel) item).getItsComponent();
            // Default placeholders do not count as images, so an empty placeholder frame returns
            // false.
            if (!image.isDefaultPlaceHolder())
            {
              result = true;
              break;
            }
          }
        }
      }
      return result;
    }
    
    /**
     * Checks that no Picture in the collection is locked; false when empty
    */
    public boolean isImageEditable()
    {
      // Any single locked picture makes the whole selection uneditable. A selection with panels
      // but no pictures stays editable.
      boolean result = true;
      if (!isEmpty())
      {
        for (Iterator it = activeItems.iterator(); it.hasNext();)
        {
          Component item = (Component) it.next();
          if ((item instanceof BaseDrawingPanel) && ((BaseDrawingPanel) item).getItsComponent() != null && ((BaseDrawingPanel) item).getItsComponent() instanceof PictureImage)
          {
            PictureImage image = (PictureImage) ((BaseDrawingPanel) item).getItsComponent();
            if (image.isImageLocked())
            {
              result = false;
              break;
            }
          }
        }
      }
      else
        result = false;
      return result;
    }

    /**
     * Checks DrawingPanels in the collection to see if there contains a Picture that has image enhancement
    */
    public boolean hasImageEnhancement()
    {
      boolean result = false;
      if (!isEmpty())
      {
        for (Iterator it = activeItems.iterator(); it.hasNext();)
        {
          Component item = (Component) it.next();
          if ((item instanceof BaseDrawingPanel) && ((BaseDrawingPanel) item).getItsComponent() != null && ((BaseDrawingPanel) item).getItsComponent() instanceof BaseImage)
          {
            BaseImage bi = (BaseImage) ((BaseDrawingPanel) item).getItsComponent();
            if (bi.hasImageEnhancment())
            {
              result = true;
              break;
            }
          }
        }
      }
      return result;
    }

    /**
     * Checks DrawingPanels in the collection to see if there contains a picture with a picture border
     */
    public boolean hasBorder()
    {
      boolean result = false;
      if (!isEmpty())
      {
        for (Iterator it = activeItems.iterator(); it.hasNext();)
        {
          Component item = (Component) it.next();
          if ((item instanceof BaseDrawingPanel) && ((BaseDrawingPanel) item).getItsComponent() != null && ((BaseDrawingPanel) item).getItsComponent() instanceof PictureImage)
          {
            PictureImage image = (PictureImage) ((BaseDrawingPanel) item).getItsComponent();
            if (image.getPictureBorder() != null)
            {
              result = true;
              break;
            }
          }
        }
      }
      return result;
    }

    /**
     * Checks PictureImages in collection for at least one drop shadow
     */
    public boolean hasDropShadow()
    {
      boolean result = false;

      if (hasPictures())
      {
        for (Iterator it = getPictures().iterator(); it.hasNext();)
          if (((PictureImage) it.next()).getDropShadow() != null)
          {
            result = true;
            break;
          }
      }

      return result;
    }

    /**
     * Checks PictureImages in collection to see that all of them allow a border
     */
    public boolean isBorderAllowed()
    {
      // True when there are no pictures; all present pictures must allow a border.
      boolean result = true;
      if (hasPictures())
      {
        for (Iterator it = getPictures().iterator(); it.hasNext();)
          result = result && ((PictureImage) it.next()).isBorderAllowed();
      }

      return result;
    }

    /**
     * Return true if there is at least one active item that can be deleted
     */
    public boolean hasRemovableItems()
    {
      boolean result = false;
      if (!isEmpty())
      {
        for (Iterator it = activeItems.iterator(); it.hasNext();)
        {
          Component item = (Component) it.next();
          // An unlocked drawing panel is enough; pages and other components never count as
          // removable.
          if ((item instanceof BaseDrawingPanel) && !(((BaseDrawingPanel) item).isLocked()))
          {
            result = true;
            break;
          }
        }
      }
      return result;
    }

    /**
     * Whether the current image is housed in the background or not
     *  @Note assuming that if one item is background, all elements are thus and not a
     *  mixed combinations of other type of items and background
     */
    public boolean isBackgroundImage()
    {
      boolean result = false;
      if (!isEmpty())
      {
        // This cast assumes the first item is a BaseDrawingPanel; a page as first item throws
        // ClassCastException.
        BaseDrawingPanel panel = (BaseDrawingPanel) elementAt(0);

        if (panel != null && panel.getItsComponent() != null && panel.getItsComponent() instanceof PictureImage)
        {
          PictureImage image = (PictureImage) panel.getItsComponent();
          result = image.isBackgroundImage();
        }
      }
      return result;
    }

    /**
     * As isBackgroundImage but checks if the background is movable or not.
     */
    public boolean isBackgroundEditable()
    {
      // Starts out true, so an empty selection or a first item that is not a picture reports an
      // editable background.
      boolean result = true;
      if (!isEmpty())
      {
        BaseDrawingPanel panel = (BaseDrawingPanel) elementAt(0);

        if (panel != null && panel.getItsComponent() != null && panel.getItsComponent() instanceof PictureImage)
        {
          PictureImage image = (PictureImage) panel.getItsComponent();
          result = image.isBackgroundImage() && panel.isBackgroundMovable();
        }
      }
      return result;
    }
    
    /**
     * Returns true when at least one of the active items is able to rotate.
    */
    public boolean canRotate()
    {
      boolean result = false;
      if (!isEmpty())
      {
        for (Iterator it = activeItems.iterator(); it.hasNext();)
        {
          Component item = (Component) it.next();
          if ((item instanceof BaseDrawingPanel) && ((BaseDrawingPanel) item).getItsComponent() != null && ((BaseDrawingPanel) item).getItsComponent() instanceof BaseDrawingItem)
          {
            BaseDrawingItem bdi = (BaseDrawingItem) ((BaseDrawingPanel) item).getItsComponent();
            if (bdi.canRotate())
            {
              result = true;
              break;
            }
          }
        }
      }
      return result;
    }

    /**
     * Returns a picture and their associated Pages
     * in the form of Object[BaseImage[], Component[]]
     */
    public Object[] getAsPictureArray()
    {
      Object result[] = null;
      try
      {
        if (!isEmpty())
        {
          BaseImage pictureList[] = null;
          Component parentList[] = null;

          // This tests only the first item, so a mixed selection whose first item is a background
          // is treated entirely as background images.
          if (activeItems.isBackgroundImage())
          {
            // Background images come from the current page or spread, not from the selection.
            // Pictures and pages are paired by index.
            Object[] objects = getTargetImages();

            pictureList = (PictureImage[]) objects[0];
            parentList = (EditorPage[]) objects[1];
          }
          else
          {
            Vector items = getPictures();
            // A selection without pictures yields null rather than an empty array, and callers
            // that index the result must check for it.
            if (items == null || items.size() == 0)
              return null;
            pictureList = new BaseImage[items.size()];
            Iterator it = items.iterator();
            int index = 0;
            BaseImage image = null;
            while (it.hasNext())
            {
              image = (BaseImage) it.next();
              pictureList[index++] = image;
            }
            parentList = new Component[1];
            // The owner of the last picture in the loop is the only parent page returned, so every
            // selected picture is assumed to share that page.
            parentList[0] = (EditorPage) image.getOwner();
          }
          result = new Object[2];
          result[0] = pictureList;
          result[1] = parentList;
        }
      }
      catch (Exception e)
      {
        // Any failure while collecting, including a cast of an owner that is not an EditorPage,
        // yields null.
        result = null;
      }
      return result;
    }

    /**
     * Returns the active/current EditorPage(s) based on its drawable areas
     * depending on the page type.
     */
    public EditorPage getVisiblePageEditPanel(int type)
    {
      BookEditor editor = UIContext.getInstance().getBookEditor();

      int currentPageNumber = editor.getCurrentPageNumber();

      if (type == kSelectedage)
      {
        return editor.getPage(currentPageNumber);
      }
      else
      {
        // left page is the lower page number of the spread, right page the higher
        int spreadmember = editor.getSpreadMember(currentPageNumber);
        // The spread partner may come before or after the current page; the lower number is the
        // left page and the higher number the right.
        return editor.getPage((type == kLeftPage) ? Math.min(currentPageNumber, spreadmember) : Math.max(currentPageNumber, spreadmember));
      }
    }

    /**
     * Returns the background image(s) of the current page or spread
     * together with their pages.
     */
    public final Object[] getTargetImages()
    {
      Object[] result = new Object[2];
      // this assumes that the selected item is going to be the current page
      PictureImage[] image = null;
      EditorPage[] source = null;
      EditorPage currentPage = getVisiblePageEditPanel(kSelectedage);

      // Without a current page or its background, both array slots stay null, and the cast in
      // getAsPictureArray passes them on as null.
      if (currentPage != null && currentPage.getBackgroundImage() != null)
      {
        // determine the current content, this may be a double spanned image
        EditorPage leftPage = null;
        EditorPage rightPage = null;

        if (currentPage.isSpread())
        {
          // On a spread, index 0 is always the left page and index 1 the right page, matching the
          // two-image zoom constructor.
          leftPage = getVisiblePageEditPanel(PictureEditor.ActiveItems.kLeftPage);
          rightPage = getVisiblePageEditPanel(PictureEditor.ActiveItems.kRightPage);

          image = new PictureImage[2];
          source = new EditorPage[2];
          source[0] = leftPage;
          // Assumes each page of the spread has a background image; a left or right page without
          // one puts null in the array.
          image[0] = (PictureImage) source[0].getBackgroundImage();

          source[1] = rightPage;
          image[1] = (PictureImage) source[1].getBackgroundImage();
        }
        else
        {
          image = new PictureImage[1];
          source = new EditorPage[1];
          source[0] = currentPage;
          image[0] = (PictureImage) source[0].getBackgroundImage();
        }
      }

      result[0] = image;
      result[1] = source;

      return result;
    }
    
    /**
     * If the PageEditPanel changes, update the controllers.
    */
    public void stateChanged(ChangeEvent e)
    {
      picController.updateState();
      textController.updateState();
    }

  }

  public TextFormatController getTextController()
  {
    return textController;
  }
}
