/*
 * Script tree node holding name and value strings that start null; accept passes it with the
 * caller's context to visitor.visit and returns that result.
 */
package com.elrorio.filetransfer;

public class ListCommand extends FtclNode {

	private String name;

	private String value;

	public Object accept(FtclVisitor visitor, Object context) throws FTCLException {
		return visitor.visit(this, context);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public ListCommand(int kind) {
		super(kind);
	}

	public ListCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}
}
