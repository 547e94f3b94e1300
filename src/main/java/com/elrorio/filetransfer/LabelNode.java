/*
 * Parse-tree node that stores a label string. accept passes the node to the visitor's LabelNode
 * overload, which gives the label its meaning.
 */
package com.elrorio.filetransfer;

public class LabelNode extends FtclNode {
   private String label;

   public LabelNode(int id) {
      super(id);
   }

   public LabelNode(FtclContext context, int id) {
      super(context, id);
   }

   /**
    * Returns the result of the visitor's LabelNode overload, along with any FTCLException it
    * throws.
    */
   public Object accept(FtclVisitor visitor, Object data) throws FTCLException {
      return visitor.visit(this, data);
   }

   public String getLabel() {
      return this.label;
   }

   public void setLabel(String label) {
      this.label = label;
   }
}
