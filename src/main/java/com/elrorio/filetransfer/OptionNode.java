/*
 * Parse-tree node that stores one option string. accept routes the node to the visitor's
 * OptionNode overload.
 */
package com.elrorio.filetransfer;

public class OptionNode extends FtclNode {
    private String option;

    public OptionNode(int i) {
        super(i);
    }

    public OptionNode(FtclContext c, int i) {
        super(c, i);
    }

    /**
     * Double dispatch selects the OptionNode overload of visit, whose result is returned.
     */
    public Object accept(FtclVisitor v, Object o) throws FTCLException {
        return v.visit(this, o);
    }

    public String getOption() {
        return option;
    }

    public void setOption(String s) {
        option = s;
    }
}
