/*
 * Parse-tree node that stores a command string. accept hands the node to the visitor's CommandNode
 * overload, which decides what the command does.
 */
package com.elrorio.filetransfer;

public class CommandNode extends FtclNode {
   private String command;

   public CommandNode(int id) {
      super(id);
   }

   public CommandNode(FtclContext context, int id) {
      super(context, id);
   }

   /**
    * Returns whatever the visitor's CommandNode overload returns, along with any FTCLException it
    * throws.
    */
   public Object accept(FtclVisitor visitor, Object data) throws FTCLException {
      return visitor.visit(this, data);
   }

   public String getCommand() {
      return this.command;
   }

   public void setCommand(String command) {
      this.command = command;
   }
}
