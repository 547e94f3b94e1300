/*
 * Script tree node carrying one message string, null until setMessage runs; accept hands it and
 * the context to visitor.visit.
 */
package com.elrorio.filetransfer;

public class ReturnCommand extends FtclNode {

	private String message;

	public Object accept(FtclVisitor visitor, Object context) throws FTCLException {
		return visitor.visit(this, context);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ReturnCommand(int kind) {
		super(kind);
	}

	public ReturnCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}
}
