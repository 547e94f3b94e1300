/*
 * Script tree node storing a name and a value string; accept forwards this node with the caller's
 * context to visitor.visit, whose result it returns unchanged.
 */
package com.elrorio.filetransfer;

public class ExprListCommand extends FtclNode {

	private String value;

	private String name;

	public Object accept(FtclVisitor visitor, Object context) throws FTCLException {
		return visitor.visit(this, context);
	}

	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ExprListCommand(int kind) {
		super(kind);
	}

	public ExprListCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}
}
