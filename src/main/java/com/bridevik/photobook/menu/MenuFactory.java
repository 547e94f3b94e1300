/*
 * Builds Swing menus and popups from two sources: command actions fetched from CommandContext, and
 * prebuilt items fetched by key from the picture controller's UI. getPopup picks a popup layout
 * from the runtime type of the clicked item. Every popup comes from newPopupMenu, so each one
 * repaints the current editor view when it closes. Each call builds its submenus anew. The filter,
 * fade and rotate entries are taken from the controller's popup-item or main-menu map rather than
 * created here. A Swing component has only one parent at a time, so those items end up in
 * whichever menu was built last.
 */
package com.bridevik.photobook.menu;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.porting.Porting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * MenuFactory assembles the popup menus and the parts of the main menu.
 */
public class MenuFactory {
    private static JMenu pictureMenu;
    private static JMenu fadeMenu;
    private static JMenu filterMenu;
    private static JMenu insertMenu;

    /**
     * Factory method that allows an item to be passed in and based on the
     * current item, a popup is generated.
     */
    public static JPopupMenu getPopup(Object item) {
        // Delegates to assemblePopup, which creates a new popup on every call, so one popup is
        // never shared between calls.
        return (assemblePopup(item));
    }
    
    /**
     * Builds a popup that does not depend on an item type: the alignment, order, rotate, edit and
     * insert submenus in that order, with a separator between each pair. It matches the
     * PictureImage branch of assemblePopup without the filter, fade, shadow and enhancement
     * entries and without the extra removal items.
     */
    public static JPopupMenu getCommonPopup() {
        JPopupMenu pop = newPopupMenu();

        JMenu alignment = assembleAlignmentMenu(Messages.getString("MENU_ALIGNMENT"));
        pop.add(alignment);

        pop.addSeparator();
        JMenu order = assembleOrderMenu(Messages.getString("MENU_ELEMENT_ORDER"));
        pop.add(order);

        pop.addSeparator();
        JMenu rotate = new JMenu(Messages.getString("MENU_ELEMENT_ROTATE"));
        // The rotate items come from the picture controller's popup-item map and are not created
        // here. Adding them to this submenu takes them out of any menu they were in before.
        Iterator it = assemblePictureMenuPopupItems().iterator();
        while (it.hasNext()) {
            JMenuItem menuItem = (JMenuItem) it.next();
            rotate.add(menuItem);
        }
        pop.add(rotate);

        pop.addSeparator();
        pop.add(assembleCommonEditMenu(Messages.getString("MENU_EDIT")));
        pop.addSeparator();
        pop.add(assembleInsertMenu(Messages.getString("MENU_INSERT")));
        
        return pop;
    }

    /**
     * Chooses the content from the runtime type of item. For null, or for any type other than
     * PictureImage, CaptionText or EditorPage, no branch matches and the popup comes back empty,
     * carrying only the repaint listener from newPopupMenu.
     */
    private static JPopupMenu assemblePopup(final Object item) {
        JPopupMenu pop = newPopupMenu();

        // The picture branch gives the fullest popup: it adds filter, fade, drop-shadow and
        // enhancement entries to the common set and extends the edit submenu with picture-only
        // removals.
        if (item instanceof PictureImage) {
            JMenu alignment = assembleAlignmentMenu(Messages.getString("MENU_ALIGNMENT"));
            pop.add(alignment);

            pop.addSeparator();
            JMenu order = assembleOrderMenu(Messages.getString("MENU_ELEMENT_ORDER"));
            pop.add(order);

            pop.addSeparator();
            JMenu rotate = new JMenu(Messages.getString("MENU_ELEMENT_ROTATE"));
            Iterator it = assemblePictureMenuPopupItems().iterator();
            while (it.hasNext()) {
                JMenuItem menuItem = (JMenuItem) it.next();
                rotate.add(menuItem);
            }
            pop.add(rotate);

            pop.addSeparator();
            pop.add(assembleFilterPopup(Messages.getString("MENU_FILTER")));

            pop.addSeparator();
            pop.add(assembleFadePopup(Messages.getString("MENU_FADE")));

            pop.addSeparator();
            // Single prebuilt items are fetched by key from the controller UI; the EditorPage
            // branch below looks up "imageEnhancement" the same way.
            pop.add(CommandContext.getInstance().getPictureController().getUI().getPopupMenuItem(
                    "dropShadow"));
            
            pop.addSeparator();
            pop.add(CommandContext.getInstance().getPictureController().getUI().getPopupMenuItem(
                    "imageEnhancement"));
            
            pop.addSeparator();
            JMenu edit = assembleCommonEditMenu(Messages.getString("MENU_EDIT"));
            // Separates the shared edit commands from the two picture-only removal commands added
            // after it.
            edit.addSeparator();
            
            JMenuItem i = JFactory.newJMenuItem();
            i.setAction(CommandContext.getInstance().getImageRemoveCommand());
            edit.add(i);

            i = JFactory.newJMenuItem();
            i.setAction(CommandContext.getInstance().getPictureRemoveBorderCommand());
            edit.add(i);
            
            pop.add(edit);

            pop.addSeparator();
            pop.add(assembleInsertMenu(Messages.getString("MENU_INSERT")));

        } else if (item instanceof CaptionText) {

            // The caption branch starts with an entry that opens text editing by calling
            // doDoubleClick on the caption with a null event, then adds the shared alignment,
            // order, rotate, edit and insert menus.
            pop
                    .add(JFactory.newJMenuItem(Messages.getString("COMMAND_NAME_INVOKE_EDIT_TEXT"),
                            new ActionListener() {
                                // This anonymous listener reads item when it fires, which is why
                                // the parameter is declared final.
                                public void actionPerformed(ActionEvent e) {
                                    ((CaptionText) item).doDoubleClick(null);
                                }
                            }));
            pop.add(JFactory.newJSeparator());

            JMenu alignment = assembleAlignmentMenu(Messages.getString("MENU_ALIGNMENT"));
            pop.add(alignment);

            pop.addSeparator();
            JMenu order = assembleOrderMenu(Messages.getString("MENU_ELEMENT_ORDER"));
            pop.add(order);

            pop.addSeparator();
            JMenu rotate = new JMenu(Messages.getString("MENU_ELEMENT_ROTATE"));
            Iterator it = assemblePictureMenuPopupItems().iterator();
            while (it.hasNext()) {
                JMenuItem menuItem = (JMenuItem) it.next();
                rotate.add(menuItem);
            }
            pop.add(rotate);

            pop.addSeparator();
            pop.add(assembleCommonEditMenu(Messages.getString("MENU_EDIT")));

            pop.add(JFactory.newJSeparator());
            // This local variable hides the static field of the same name and leaves that field
            // unchanged.
            JMenu insertMenu = assembleInsertMenu(Messages.getString("MENU_INSERT"));
            pop.add(insertMenu);

        } else if (item instanceof EditorPage) {

            // Filter, fade and enhancement entries are offered only when a background is set
            if (UIContext.getInstance().getPictureEditor().hasBackground() == true) {
                pop.add(assembleFilterPopup(Messages.getString("MENU_FILTER")));
                pop.addSeparator();
                pop.add(assembleFadePopup(Messages.getString("MENU_FADE")));
                pop.addSeparator();
                pop.add(CommandContext.getInstance().getPictureController().getUI().getPopupMenuItem("imageEnhancement"));
                pop.addSeparator();
            }

            // This edit menu is built by hand rather than with assembleCommonEditMenu. It keeps
            // paste, drops remove, cut, copy and duplicate, and adds the page delete, background
            // removal, overlay removal and page clear commands.
            JMenu edit = JFactory.newJMenu(Messages.getString("MENU_EDIT"));
            setMenuIcons(edit, "edit_menu.png");

            JMenuItem i = JFactory.newJMenuItem();
            i.setAction(CommandContext.getInstance().getItemPasteCommand());
            // Same paste action and key code as in assembleCommonEditMenu.
            Porting.getPorting().initJMenuItem(i, KeyEvent.VK_V);
            
            edit.add(i);
            
            edit.add(JFactory.newJSeparator());
            
            i = JFactory.newJMenuItem();
            i.setAction(CommandContext.getInstance().getPageDeleteCommand());
            edit.add(i);

            i = JFactory.newJMenuItem();
            i.setAction(CommandContext.getInstance().getPageRemoveBackgroundCommand());
            edit.add(i);
            
            i = JFactory.newJMenuItem();
            i.setAction(CommandContext.getInstance().getPageRemoveBackgroundOverlayCommand());
            edit.add(i);

            i = JFactory.newJMenuItem();
            i.setAction(CommandContext.getInstance().getPageClearCommand());
            edit.add(i);

            pop.add(edit);

            pop.add(JFactory.newJSeparator());
            JMenu insertMenu = assembleInsertMenu(Messages.getString("MENU_INSERT"));
            pop.add(insertMenu);
        }
        return pop;
    }

    /**
     * This method builds and returns an edit menu for use with a popup menu.
     */
    public static JMenu assembleCommonEditMenu(final String title) {
        // Each call returns a new JMenu holding remove, cut, copy, paste and duplicate in that
        // order. Every item except remove also has a key code passed to the Porting layer.
        JMenu edit = new JMenu(title);

        JMenuItem i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getItemRemoveCommand());
        edit.add(i);

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getItemCutCommand());
        Porting.getPorting().initJMenuItem(i, KeyEvent.VK_X);
        
        edit.add(i);

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getItemCopyCommand());
        Porting.getPorting().initJMenuItem(i, KeyEvent.VK_C);
        edit.add(i);

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getItemPasteCommand());
        Porting.getPorting().initJMenuItem(i, KeyEvent.VK_V);
        edit.add(i);

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getDuplicateObjectCommand());
        Porting.getPorting().initJMenuItem(i, KeyEvent.VK_D);
        edit.add(i);

        // The icon goes on the submenu itself, not on its items.
        setMenuIcons(edit, "edit_menu.png");
        return edit;
    }

    /**
     * This method builds and returns an alignment menu for use with a popup
     * menu.
     */
    public static JMenu assembleAlignmentMenu(final String title) {
        // Two groups with a separator between them: the L, R and HC align commands first, then the
        // T, B and VC ones.
        JMenu alignment = new JMenu(title);
        JMenuItem i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getItemAlignLCommand());
        alignment.add(i);

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getItemAlignRCommand());
        alignment.add(i);

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getItemAlignHCCommand());
        alignment.add(i);

        alignment.addSeparator();
        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getItemAlignTCommand());
        alignment.add(i);

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getItemAlignBCommand());
        alignment.add(i);

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getItemAlignVCCommand());
        alignment.add(i);

        return alignment;
    }

    /**
     * Constructs the filter menu for the popup.
     */
    public static JMenu assembleFilterPopup(String name) {
        // Reads the popup-item map. assembleFilterMenu asks the main-menu map for the same three
        // keys, so the popup and the main menu each take their items from their own map. This
        // local variable hides the static filterMenu field.
        JMenu filterMenu = new JMenu(name);
        HashMap menuItems = CommandContext.getInstance().getPictureController().getUI()
                .getPopupMenus();
        // If a key is missing, get returns null and that null is passed to add.
        filterMenu.add((JMenuItem) menuItems.get("filterColor"));
        filterMenu.add((JMenuItem) menuItems.get("filterBW"));
        filterMenu.add((JMenuItem) menuItems.get("filterSepia"));
        return filterMenu;
    }

    /**
     * Constructs the fade menu for the popup.
     */
    public static JMenu assembleFadePopup(String name) {
        // Same pattern as assembleFilterPopup with five fade keys; this local variable hides the
        // static fadeMenu field.
        JMenu fadeMenu = new JMenu(name);
        HashMap menuItems = CommandContext.getInstance().getPictureController().getUI()
                .getPopupMenus();
        fadeMenu.add((JMenuItem) menuItems.get("filterFade0"));
        fadeMenu.add((JMenuItem) menuItems.get("filterFade33"));
        fadeMenu.add((JMenuItem) menuItems.get("filterFade50"));
        fadeMenu.add((JMenuItem) menuItems.get("filterFade66"));
        fadeMenu.add((JMenuItem) menuItems.get("filterFade75"));
        return fadeMenu;
    }

    /**
     * Constructs the Picture menu items for the popup menu.
     */
    public static Vector assemblePictureMenuPopupItems() {
        // Returns the items in a Vector rather than a menu, so each caller places them in its own
        // rotate submenu, as getCommonPopup and assemblePopup do. A missing key puts a null
        // element into the Vector.
        Vector menu = new Vector();
        HashMap menuItems = CommandContext.getInstance().getPictureController().getUI()
                .getPopupMenus();
        menu.add((JMenuItem) menuItems.get("rotateCW"));
        menu.add((JMenuItem) menuItems.get("rotateCCW"));
        menu.add((JMenuItem) menuItems.get("rotateCancel"));

        return menu;
    }
    
    /**
     * Constructs the filter menu.
     */
    public static JMenu assembleFilterMenu(String name) {
        // Main-menu counterpart of assembleFilterPopup: the same keys, looked up through
        // getMainMenus.
        JMenu filterMenu = new JMenu(name);
        HashMap menuItems = CommandContext.getInstance().getPictureController().getUI()
                .getMainMenus();
        JMenuItem i = (JMenuItem) menuItems.get("filterColor");
        filterMenu.add(i);
        filterMenu.add((JMenuItem) menuItems.get("filterBW"));
        filterMenu.add((JMenuItem) menuItems.get("filterSepia"));
        return filterMenu;
    }

    /**
     * Constructs the fade menu.
     */
    public static JMenu assembleFadeMenu(String name) {
        // Main-menu counterpart of assembleFadePopup, reading the same five keys from
        // getMainMenus.
        JMenu fadeMenu = new JMenu(name);
        HashMap menuItems = CommandContext.getInstance().getPictureController().getUI()
                .getMainMenus();
        fadeMenu.add((JMenuItem) menuItems.get("filterFade0"));
        fadeMenu.add((JMenuItem) menuItems.get("filterFade33"));
        fadeMenu.add((JMenuItem) menuItems.get("filterFade50"));
        fadeMenu.add((JMenuItem) menuItems.get("filterFade66"));
        fadeMenu.add((JMenuItem) menuItems.get("filterFade75"));
        return fadeMenu;
    }
    
    /**
     * Returns a menu with the given title and no items.
     */
    public static JMenu assembleEnhanceMenu(String name) {
        JMenu fadeMenu = new JMenu(name);
        
        return fadeMenu;
    }
    
    /**
     * Constructs the Picture menu items for the main menu.
     */
    public static Vector assemblePictureMenuItems() {
        // Main-menu counterpart of assemblePictureMenuPopupItems; callers add the returned items
        // to a menu of their own.
        Vector menu = new Vector();
        HashMap menuItems = CommandContext.getInstance().getPictureController().getUI()
                .getMainMenus();
        menu.add((JMenuItem) menuItems.get("rotateCW"));
        menu.add((JMenuItem) menuItems.get("rotateCCW"));
        menu.add((JMenuItem) menuItems.get("rotateCancel"));
        return menu;
    }
      
    public static JMenu assembleInsertMenu(String title) {
        // Page insert and append come first, then a separator, then the caption and picture add
        // commands.
        JMenu res = JFactory.newJMenu(title);

        // Add the pages menu items
        
        JMenuItem i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getPageInsertCommand());
        res.add(i);

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getPageAppendCommand());
        res.add(i);

        // Add the element menu items
        res.add(JFactory.newJSeparator());

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getCaptionAddCommand());
        res.add(i);

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getPictureAddHorizontalCommand());
        res.add(i);

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getPictureAddVerticalCommand());
        res.add(i);

        setMenuIcons(res, "insert_menu.png");

        return (res);
    }

    /**
     * This method builds and returns an order menu for use with a popup menu.
     */
    public static JMenu assembleOrderMenu(String title) {
        // Holds four stacking commands, each given an icon loaded from the resource directory.
        JMenu order = JFactory.newJMenu(title);
        JMenuItem i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getPictureMoveBTFCommand());
        order.add(i);
        // The icon is set after setAction because setAction copies properties, including the icon,
        // from the action; an icon set before it would be replaced.
        ImageIcon icon = new ImageIcon(new File(PhotoBookApp.getResourceDir(), "shape_move_front.png")
                .getAbsolutePath());
        i.setIcon(icon);
        
        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getPictureMoveSTBCommand());
        order.add(i);

        icon = new ImageIcon(new File(PhotoBookApp.getResourceDir(), "shape_move_back.png")
        .getAbsolutePath());
        i.setIcon(icon);

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getPictureMoveBFCommand());
        order.add(i);

        icon = new ImageIcon(new File(PhotoBookApp.getResourceDir(), "shape_move_forwards.png")
        .getAbsolutePath());
        i.setIcon(icon);

        i = JFactory.newJMenuItem();
        i.setAction(CommandContext.getInstance().getPictureMoveSBCommand());
        order.add(i);

        icon = new ImageIcon(new File(PhotoBookApp.getResourceDir(), "shape_move_backwards.png")
        .getAbsolutePath());
        i.setIcon(icon);
        
        return order;
    }

    /**
     * Ignores item and returns a new empty Vector on every call.
     */
    public static Vector getMenus(Object item) {
        Vector result = new Vector();
        return result;
    }

    /**
     * Creates a popup menu. All popup menus are created with this method, so
     * listeners set here apply to every popup.
     */
    public static JPopupMenu newPopupMenu() {
        // All popups are created here, so the listener below is attached to each one.
        JPopupMenu pop = new JPopupMenu();
        pop.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent e) {
            }

            // This event fires whenever the popup hides, whether an entry was chosen or the popup
            // was cancelled, which is why the repaint sits here and not in popupMenuCanceled. The
            // argument asks Swing to repaint within 1000 milliseconds.
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // Repaint the currently displayed editor view when the popup is dismissed.
                UIContext.getInstance().getCurrentEditorView().repaint(1000);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }
        });
        return (pop);
    }

    /**
     * Accepts a JMenuItem, so it also works on a JMenu. A null or empty path leaves the icon
     * unchanged; otherwise the name is resolved against the resource directory and loaded from
     * that absolute path.
     */
    private static void setMenuIcons(JMenuItem menu, String iconPath) {

        if (iconPath != null && iconPath.length() > 0) {
            ImageIcon icon = new ImageIcon(new File(PhotoBookApp.getResourceDir(), iconPath)
                    .getAbsolutePath());
            menu.setIcon(icon);
        }
    }

    public static JMenu getPictureMenu() {
        return pictureMenu;
    }

    public static JMenu getFadeMenu() {
        return fadeMenu;
    }

    public static JMenu getFilterMenu() {
        return filterMenu;
    }

    public static JMenu getInsertMenu() {
        return insertMenu;
    }

}
