/*
 * Script tree node carrying nothing beyond its kind; accept forwards it with the caller's argument
 * to visitor.visit.
 */
package com.elrorio.filetransfer;

public class ContinueCommand extends FtclNode {
	public ContinueCommand(int kind) {
		super(kind);
	}

	public ContinueCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}

    public Object accept(FtclVisitor visitor, Object arg) throws FTCLException {
        return visitor.visit(this, arg);
    }
}
