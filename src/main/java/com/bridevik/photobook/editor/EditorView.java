package com.bridevik.photobook.editor;

import java.awt.Cursor;
import java.awt.Dimension;

/**
 * {@link EditorView} defines a base interface for the actual graphics layer 
 * that shows the artwork.
 * 
 */
public interface EditorView  {
   Dimension getActualSize();
   /**
    * These match java.awt.Component methods, so a Component subclass already provides them.
    */
   void setSize(Dimension dimension);
   void setPreferredSize(Dimension dimension);
   void repaint();
   void repaint(long l);
   void setCursor(Cursor cursor);
}
