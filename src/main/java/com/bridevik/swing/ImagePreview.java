/*
 * Shows a 120 by 120 preview for a file chooser: each change of the chooser's selected file is
 * loaded into the inherited view, together with the rotation ImageMetadata reads for that file,
 * and other property changes are ignored.
 */
package com.bridevik.swing;

import com.bridevik.imaging.ImageMetadata;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

public class ImagePreview
        extends ImageView
        implements PropertyChangeListener {

    public ImagePreview() {
        super(new Dimension(120, 120));
    }


    /**
     * Registering with the chooser is what routes its selection events to propertyChange; the
     * no-argument constructor registers nothing.
     */
    public ImagePreview(JFileChooser fc) {
        super(new Dimension(120, 120));
        fc.addPropertyChangeListener(this);
    }


    /**
     *Handle the property change.
     *
     *@param e  PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent e) {
        boolean update = false;
        String prop = e.getPropertyName();

        if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
            setFile((File) e.getNewValue(), ImageMetadata.getRotation((File) e.getNewValue()));
            update = true;
        }
    }


    public static void selectFirstImageFile(JFileChooser chooser) {
    }

}
