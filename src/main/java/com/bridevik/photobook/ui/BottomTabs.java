package com.bridevik.photobook.ui;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.ui.common.Defaults;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * provides the browser tabs of the bottom panel in the PhotoBook application.
 */
public class BottomTabs extends JTabbedPane {

    /**
     * These ids are not positions: a tab that is not added shifts the later ones, so findTab looks
     * tabs up by their title.
     */
    public static final int PICTURE_BROWSER = 0;
    public static final int LAYOUTS_BROWSER = 1;
    public static final int BACKGROUNDS_BROWSER = 2;
    public static final int BORDERS_BROWSER = 3;
    public static final int TEMPLATES_BROWSER = 4;
    public static final int TEXTURES_BROWSER = 5;

    public BottomTabs() {
        setOpaque(false);
    }

    /**
     * highlights the selected tab.
     */
    class SwitchListener implements ChangeListener {
        public SwitchListener() {
        }

        /**
         * will be called when a tab has been selected.
         */
        public void stateChanged(ChangeEvent e) {
            BottomTabs tabs = (BottomTabs) e.getSource();
            int idx = tabs.getSelectedIndex();

            //First change all the tabs to match the background color
            for (int i = 0; i < getTabCount(); i++) {
                setBackgroundAt(i, getBackground());
                setForegroundAt(i, getForeground());
            }

            //Then set the selected tab background and foreground colors
            setBackgroundAt(idx, Defaults.getDefaultElementBorderColor());
            setForegroundAt(idx, Color.WHITE);
        }
    }

    /**
     * method to add a tab to this instance of JTabbedPane
     * 
     */
    public void addTab(int index, Component component) {
        String title = null;
        String iconFile = null;
        String disabledIconFile = null;
        String toolTip = null;

        switch (index) {
        case PICTURE_BROWSER:
            title = Messages.getString("TAB_PICTURE_BROWSER");
            iconFile = "imageBrowser.png";
            disabledIconFile = "imageBrowser_dis.png";
            toolTip = Messages.getString("TAB_PICTURE_BROWSER_TOOLTIP");
            break;
        case LAYOUTS_BROWSER:
            title = Messages.getString("TAB_LAYOUTS");
            iconFile = "layoutsBrowser.png";
            disabledIconFile = "layoutsBrowser_dis.png";
            toolTip = Messages.getString("TAB_LAYOUTS_TOOLTIP");
            break;
        case BACKGROUNDS_BROWSER:
            title = Messages.getString("TAB_BACKGROUNDS");
            iconFile = "backgroundsBrowser.png";
            disabledIconFile = "backgroundsBrowser_dis.png";
            toolTip = Messages.getString("TAB_BACKGROUNDS_TOOLTIP");
            break;
        case BORDERS_BROWSER:
            title = Messages.getString("TAB_BORDERS");
            iconFile = "bordersBrowser.png";
            disabledIconFile = "bordersBrowser_dis.png";
            toolTip = Messages.getString("TAB_BORDERS_TOOLTIP");
            break;
        case TEMPLATES_BROWSER:
            // Templates are left out unless the private label supports them; with no title nothing
            // is added.
            if (PrivateLabelManager.supportBookTemplates()) {
                title = Messages.getString("TAB_TEMPLATES");
                iconFile = "templatesBrowser.png";
                disabledIconFile = "templatesBrowser_dis.png";
                toolTip = Messages.getString("TAB_TEMPLATES_TOOLTIP");
            }
            break;
        case TEXTURES_BROWSER:
            if (PrivateLabelManager.supportTextures()) {
                title = Messages.getString("TAB_TEXTURES");
                iconFile = "texturesBrowser.png";
                disabledIconFile = "texturesBrowser_dis.png";
                toolTip = Messages.getString("TAB_TEXTURES_TOOLTIP");
            }
            break;
        }

        if (title != null) {
            addTab(title, new ImageIcon(new File(PhotoBookApp.getResourceDir(), iconFile).getAbsolutePath()), component, toolTip);
            setDisabledIconAt(findTab(index), new ImageIcon(new File(PhotoBookApp.getResourceDir(), disabledIconFile).getAbsolutePath()));
            // A new listener is added with every tab, so each selection change runs the
            // highlighting once per added tab.
            addChangeListener(new SwitchListener());
            // Firing right away highlights whatever tab is selected now rather than waiting for
            // the first switch.
            fireStateChanged();
        }
    }

    /**
     * will disable the tab associated with the supplied index.
     */
    public void disableTab(int index) {
        int i = findTab(index);
        if (i >= 0)
            setEnabledAt(i, false);
    }

    /**
     * will enable the tab associated with the supplied index.
     */
    public void enableTab(int index) {
        int i = findTab(index);
        // Returns -1 for an id with no tab, so disable, enable and select do nothing for a tab
        // that was never added.
        if (i >= 0)
            setEnabledAt(findTab(index), true);
    }

    // TODO: this should be part of superclass
    /**
     * will select the tab associated with the supplied index.
     */
    public void setSelectedTab(int index) {
        int i = findTab(index);
        if (i >= 0)
            setSelectedIndex(i);
    }

    // TODO: this should just return the component
    /**
     * will return the position in this JTabbedPane of the tab with the
     * supplied id, or -1 if there is none
     */
    private int findTab(int index) {
        int idx = -1;
        switch (index) {
        case PICTURE_BROWSER:
            // The lookup matches by the localized title, so two tabs with the same title would
            // resolve to the first one.
            idx = indexOfTab(Messages.getString("TAB_PICTURE_BROWSER"));
            break;
        case LAYOUTS_BROWSER:
            idx = indexOfTab(Messages.getString("TAB_LAYOUTS"));
            break;
        case BACKGROUNDS_BROWSER:
            idx = indexOfTab(Messages.getString("TAB_BACKGROUNDS"));
            break;
        case BORDERS_BROWSER:
            idx = indexOfTab(Messages.getString("TAB_BORDERS"));
            break;
        case TEMPLATES_BROWSER:
            if (PrivateLabelManager.supportBookTemplates()) {
                idx = indexOfTab(Messages.getString("TAB_TEMPLATES"));
            }
            break;
        case TEXTURES_BROWSER:
            if (PrivateLabelManager.supportTextures()) {
                idx = indexOfTab(Messages.getString("TAB_TEXTURES"));
            }
            break;
        }

        return idx;
    }

}
