/*
 * Script tree node with no data of its own; accept dispatches it to the visitor with the caller's
 * argument.
 */
package com.elrorio.filetransfer;

public class BreakCommand extends FtclNode {
	public BreakCommand(int kind) {
		super(kind);
	}

	public BreakCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}

    public Object accept(FtclVisitor visitor, Object arg) throws FTCLException {
        return visitor.visit(this, arg);
    }
}
