/*
 * Plain token record holding a type, a source span, a line and column, its text, and next and prev
 * links that form a doubly linked chain.
 */
package com.elrorio.filetransfer;

public class ParseNode {
   public int type;
   public int startPos;
   public int endPos;
   public int line;
   public int column;
   public String text;
   public ParseNode next;
   public ParseNode prev;

   public String toString() {
      return this.text;
   }

   /**
    * Every type value falls to the default branch, which returns a bare ParseNode with all fields
    * unset.
    */
   public static final ParseNode create(int type) {
      switch(type) {
      default:
         return new ParseNode();
      }
   }
}
