/*
 * Parse-tree node that stores an integer count, which stays 0 until setCount is called. accept
 * routes the node to the visitor's CountNode overload.
 */
package com.elrorio.filetransfer;

public class CountNode extends FtclNode {
   private int count;

   public CountNode(int id) {
      super(id);
   }

   public CountNode(FtclContext context, int id) {
      super(context, id);
   }

   /**
    * Double dispatch selects the CountNode overload of visit, whose result is returned.
    */
   public Object accept(FtclVisitor visitor, Object data) throws FTCLException {
      return visitor.visit(this, data);
   }

   public int getCount() {
      return this.count;
   }

   public void setCount(int count) {
      this.count = count;
   }
}
