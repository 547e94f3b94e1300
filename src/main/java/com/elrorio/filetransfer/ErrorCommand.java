/*
 * Script tree node carrying one message string, null until setMessage; accept hands it to
 * visitor.visit and returns the result.
 */
package com.elrorio.filetransfer;

public class ErrorCommand extends FtclNode {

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

	public ErrorCommand(int kind) {
		super(kind);
	}

	public ErrorCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}
}
