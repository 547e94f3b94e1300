/*
 * Script tree node storing a name and a value string, each null until its setter runs; accept
 * sends it and the context to visitor.visit.
 */
package com.elrorio.filetransfer;

public class ForeachCommand extends FtclNode {

	private String value;

	private String name;

	public Object accept(FtclVisitor visitor, Object context) throws FTCLException {
		return visitor.visit(this, context);
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public ForeachCommand(int kind) {
		super(kind);
	}

	public ForeachCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}
}
