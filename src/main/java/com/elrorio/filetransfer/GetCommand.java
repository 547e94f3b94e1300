/*
 * Script tree node with a name and a value string; accept gives this node and the caller's context
 * to visitor.visit and returns its result.
 */
package com.elrorio.filetransfer;

public class GetCommand extends FtclNode {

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

	public GetCommand(int kind) {
		super(kind);
	}

	public GetCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}
}
