/*
 * Script tree node with one name string; the field is package-private, so same-package code can
 * set it without setName.
 */
package com.elrorio.filetransfer;

public class ProcCommand extends FtclNode {

	String name;

	public Object accept(FtclVisitor visitor, Object context) throws FTCLException {
		return visitor.visit(this, context);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ProcCommand(int kind) {
		super(kind);
	}

	public ProcCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}
}
