/*
 * Carries a PictureBorder from a PictureImage source as an ActionEvent with id 0 and the fixed
 * command "BorderSet", so listeners read the border back through getBorder.
 */
package com.bridevik.photobook.command.event;

import com.bridevik.photobook.domain.PictureBorder;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.event.ActionEvent;

public class BorderSetEvent extends ActionEvent
{
   @SuppressWarnings("unused")
	private static final long serialVersionUID = 1L;
	private PictureBorder border;

   public BorderSetEvent(PictureImage source, PictureBorder border)
   {
      super(source, 0, "BorderSet");

      this.border = border;
   }

   public PictureBorder getBorder()
   {
      return border;
   }
}
