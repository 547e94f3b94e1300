/*
 * Script tree node holding no data; accept passes it with the caller's argument to visitor.visit.
 */
package com.elrorio.filetransfer;

public class NopCommand extends FtclNode {
	public NopCommand(int kind) {
		super(kind);
	}

	public NopCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}

    public Object accept(FtclVisitor visitor, Object arg) throws FTCLException {
        return visitor.visit(this, arg);
    }
}
