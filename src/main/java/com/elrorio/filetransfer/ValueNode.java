/*
 * Parse-tree node that stores a value string. accept routes the node to the visitor's ValueNode
 * overload.
 */
package com.elrorio.filetransfer;

public class ValueNode extends FtclNode {
    private String value;

    public ValueNode(int i) {
        super(i);
    }

    public ValueNode(FtclContext c, int i) {
        super(c, i);
    }

    /**
     * Returns the result of the visitor's ValueNode overload, along with any FTCLException it
     * throws.
     */
    public Object accept(FtclVisitor v, Object o) throws FTCLException {
        return v.visit(this, o);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String s) {
        value = s;
    }
}
