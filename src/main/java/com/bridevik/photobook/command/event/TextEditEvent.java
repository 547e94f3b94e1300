/*
 * Carries edited caption text and the JTextArea it came from, from a CaptionText source, as an
 * ActionEvent with command "TextEdit" and id 0.
 */
package com.bridevik.photobook.command.event;

import com.bridevik.photobook.ui.impl.CaptionText;

import java.awt.event.ActionEvent;

import javax.swing.JTextArea;

public class TextEditEvent extends ActionEvent
{
   private static final long serialVersionUID = 1L;

   private JTextArea editor;
   /**
    * The text is stored separately from the editor, so it keeps the value given at construction
    * even if the editor's contents change afterwards.
    */
   private String text;

   public TextEditEvent(CaptionText source, JTextArea editor, String text)
   {
      super(source, 0, "TextEdit");

      this.editor = editor;
      this.text = text;
   }

   public String getText()
   {
      return text;
   }

   public JTextArea getEditor()
   {
      return editor;
   }
}
