/*
 * Carries an image file from a PictureImage source as an ActionEvent with command "ImageSet" and
 * id 0, plus a flag telling listeners whether to apply effects.
 */
package com.bridevik.photobook.command.event;

import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.event.ActionEvent;
import java.io.File;

public class ImageAddEvent extends ActionEvent
{
   private static final long serialVersionUID = 1L;
   private File image;
   private boolean useEffects = true;

   /**
    * The two-argument form sets useEffects to true.
    */
   public ImageAddEvent(PictureImage source, File image)
   {
      this(source, image, true);
   }

   public ImageAddEvent(PictureImage source, File image, boolean useEffects)
   {
      super(source, 0, "ImageSet");

      this.image = image;
      this.useEffects = useEffects;
   }

   public File getImage()
   {
      return image;
   }

   public boolean useEffects()
   {
      return useEffects;
   }
}
