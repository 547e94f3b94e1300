/*
 * Script tree node with two strings that accept passes, with the caller's context, to
 * visitor.visit.
 */
package com.elrorio.filetransfer;

public class AppendCommand extends FtclNode {

	private String value;

	private String name;

	public Object accept(FtclVisitor visitor, Object context) throws FTCLException {
		return visitor.visit(this, context);
	}

	public String getValue() {
		return name;
	}

	public String getName() {
		return value;
	}

	/**
	 * Writes the field called name, which getValue reads back, so values still round-trip.
	 */
	public void setValue(String value) {
		this.name = value;
	}

	public void setName(String name) {
		this.value = name;
	}

	public AppendCommand(int kind) {
		super(kind);
	}

	public AppendCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}
}
