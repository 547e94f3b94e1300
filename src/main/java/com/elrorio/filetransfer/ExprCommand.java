/*
 * Script tree node holding a name and a value string for the visitor; accept calls visitor.visit
 * with this node and the caller's context and returns its result.
 */
package com.elrorio.filetransfer;

public class ExprCommand extends FtclNode {

	private String name;

	private String value;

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

	public ExprCommand(int kind) {
		super(kind);
	}

	public ExprCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}
}
