/*
 * Script tree node with a name string and an int count that stays 0 until setCount; accept
 * dispatches it to visitor.visit with the context.
 */
package com.elrorio.filetransfer;

public class RepeatCommand extends FtclNode {

	private String name;

	private int count;

	public Object accept(FtclVisitor visitor, Object context) throws FTCLException {
		return visitor.visit(this, context);
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public RepeatCommand(int kind) {
		super(kind);
	}

	public RepeatCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}
}
