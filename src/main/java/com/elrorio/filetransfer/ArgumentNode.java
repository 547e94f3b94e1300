/*
 * Parse-tree node that stores a single argument string. Its accept method passes the node to the
 * visitor's matching visit overload, so the visitor decides how the argument is used.
 */
package com.elrorio.filetransfer;

public class ArgumentNode extends FtclNode {
   private String argument;

   public ArgumentNode(int id) {
      super(id);
   }

   public ArgumentNode(FtclContext context, int id) {
      super(context, id);
   }

   /**
    * Double dispatch: the static type of this selects the ArgumentNode overload of visit, and the
    * visitor's result is returned unchanged.
    */
   public Object accept(FtclVisitor visitor, Object data) throws FTCLException {
      return visitor.visit(this, data);
   }

   public String getArgument() {
      return this.argument;
   }

   public void setArgument(String argument) {
      this.argument = argument;
   }
}
