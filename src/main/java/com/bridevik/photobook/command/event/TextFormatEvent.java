/*
 * Describes a formatting change for a group of CaptionText objects. The Vector of captions is the
 * event source, with command "TextFormat" and id 0. Each nested subclass adds one attribute: font
 * name, size, style, color or alignment. The subclasses are inner classes, not static ones, so
 * creating one needs an enclosing TextFormatEvent instance (outer.new FontEvent(...)). Each
 * one-argument constructor leaves its attribute at the Java default: null for font name and color,
 * 0 for size, style and alignment.
 */
package com.bridevik.photobook.command.event;

import com.bridevik.photobook.ui.impl.CaptionText;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class TextFormatEvent extends ActionEvent
{
   private static final long serialVersionUID = 1L;

   /**
    * The Vector itself becomes the source, so listeners cast getSource() back to
    * Vector<CaptionText>. A null Vector makes the EventObject constructor throw
    * IllegalArgumentException.
    */
   public TextFormatEvent(Vector<CaptionText> source)
   {
      super(source, 0, "TextFormat");
   }

   public class FontEvent extends TextFormatEvent
   {
      private String fontName;

      public FontEvent(Vector<CaptionText> source)
      {
         super(source);
      }

      public FontEvent(Vector<CaptionText> source, String fontName)
      {
         super(source);

         this.fontName = fontName;
      }

      public String getFontName()
      {
         return fontName;
      }
   }

   public class SizeEvent extends TextFormatEvent
   {
      private int size;

      public SizeEvent(Vector<CaptionText> source)
      {
         super(source);
      }

      public SizeEvent(Vector<CaptionText> source, int size)
      {
         super(source);

         this.size = size;
      }

      public int getSize()
      {
         return size;
      }
   }

   public class StyleEvent extends TextFormatEvent
   {
      private int style;

      public StyleEvent(Vector<CaptionText> source)
      {
         super(source);
      }

      public StyleEvent(Vector<CaptionText> source, int style)
      {
         super(source);

         this.style = style;
      }

      public int getStyle()
      {
         return style;
      }
   }

   public class ColorEvent extends TextFormatEvent
   {
      private Color color;

      public ColorEvent(Vector<CaptionText> source)
      {
         super(source);
      }

      public ColorEvent(Vector<CaptionText> source, Color color)
      {
         super(source);
         this.color = color;
      }

      public Color getColor()
      {
         return color;
      }
   }
   
   public class AlignmentEvent extends TextFormatEvent
   {
      private int alignment;

      public AlignmentEvent(Vector<CaptionText> source)
      {
         super(source);
      }

      public AlignmentEvent(Vector<CaptionText> source, int alignment)
      {
         super(source);

         this.alignment = alignment;
      }

      public int getAlignment()
      {
         return alignment;
      }
   }
}
