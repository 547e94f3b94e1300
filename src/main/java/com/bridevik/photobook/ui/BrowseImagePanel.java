/*
 * Adapts the generic image list panel to the photo book: user data root as starting folder, a
 * vertical one-column toolbar without the add-image button, single selection, auto-rotation, and
 * progress reported through the application status bar. The superclass calls initProgress,
 * reportProgress and stopProgress, in that order, while it loads images.
 */
package com.bridevik.photobook.ui;

import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.ui.common.Defaults;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.JImageListPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Provides image browsing specific to the PhotoBook application.
 */
public class BrowseImagePanel extends JImageListPanel {
    /**
     * Static and set up once in the static block, so every instance passes the same loading
     * message label to the superclass.
     */
    private static JLabel label = new JLabel();
    StatusBar status;
    JProgressBar progress;

    static {
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        label.setForeground(new Color(112, 128, 144));
        label.setFont(new Font("SansSerif", Font.PLAIN, 18)); //$NON-NLS-1$
        label.setText(Messages.getString("IMAGE_BROWSER_LOAD")); //$NON-NLS-1$
    }

    public BrowseImagePanel() {
        // Starts with an empty file list, uses asterisk.png from the resource folder as the check
        // mark, and enables browsing.
        this(new Vector(), new File(PhotoBookApp.getResourceDir(), "asterisk.png").getAbsolutePath(), true); //$NON-NLS-1$
                                                                                                             
    }

    public BrowseImagePanel(List fileList, String checkBoxMark, boolean enableBrowse) {
        super(fileList, checkBoxMark, enableBrowse, false, 1, false, label, true);
        dataDir = new File(ContentDef.getUserDataRoot());
        configure();
    }

    @Override
    protected void initProgress(int max) {
        // status and progress are set only here, so reportProgress and stopProgress depend on this
        // having run first.
        status = UIContext.getInstance().getStatusBar();
        progress = status.getProgressBar();
        // With minimum -1 and maximum max, a first report of 0 already shows some progress.
        progress.setMinimum(-1);
        progress.setMaximum(max);
        progress.setStringPainted(true);
        status.displayProgressBar();
    }

    @Override
    protected void reportProgress(int i) {
        progress.setValue(i);
        // The bar shows the raw count, such as "7", rather than a percentage.
        progress.setString("" + i);
    }

    @Override
    protected void stopProgress() {
        status.hideProgressBar();
    }

    private void configure() {
        setBackgroundColor(Color.white);
        fDataList.setSelectionBackground(Defaults.getDefaultElementBorderColor());
        setBorder(null);

        setToolbarOrientation(SwingConstants.VERTICAL);
        toolBar.setLayout(new GridLayout(0, 1, 0, 0));
        getToolBar().setRollover(true);

        setSelectionModel(DefaultListSelectionModel.SINGLE_SELECTION);
        configureButtons();

        // Set after the buttons are configured, as the last step of construction.
        autoRotate = true;
    }

    private void configureButtons() {
        // The parent frame is set before the buttons are built from the resource folder.
        setParentFrame(UIContext.getInstance().getMainWindow());
        configureButtons(PhotoBookApp.getResourceDir());
    }

    @Override
    public void configureButtons(File resourceFolder) {

        super.configureButtons(resourceFolder);
        // The superclass builds the full button set; removing addImage afterwards leaves the other
        // buttons in place.
        toolBar.remove(addImage);

    }

    public Vector getFiles() {
        return this.getList();
    }

    public void resetList() {
        clearFileList();
    }

}
