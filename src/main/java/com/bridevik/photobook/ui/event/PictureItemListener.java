/*
 * Subtype of BookItemListener that declares no methods of its own.
 */
package com.bridevik.photobook.ui.event;

public interface PictureItemListener extends BookItemListener
{

}
