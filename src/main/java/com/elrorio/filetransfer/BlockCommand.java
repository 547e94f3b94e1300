/*
 * Field-less script tree node; accept passes it and the caller's argument to visitor.visit and
 * returns the result.
 */
package com.elrorio.filetransfer;

public class BlockCommand extends FtclNode {
	public BlockCommand(int kind) {
		super(kind);
	}

	public BlockCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}

    public Object accept(FtclVisitor visitor, Object arg) throws FTCLException {
        return visitor.visit(this, arg);
    }
}
