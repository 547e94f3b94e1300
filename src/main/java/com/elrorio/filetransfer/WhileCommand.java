/*
 * Script tree node with a name string and a negated flag that is false until setNegated; accept
 * dispatches it to visitor.visit with the context.
 */
package com.elrorio.filetransfer;

public class WhileCommand extends FtclNode {

	private String name;

	private boolean negated;

	public Object accept(FtclVisitor visitor, Object context) throws FTCLException {
		return visitor.visit(this, context);
	}

	public String getName() {
		return name;
	}

	public boolean isNegated() {
		return negated;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNegated(boolean negated) {
		this.negated = negated;
	}

	public WhileCommand(int kind) {
		super(kind);
	}

	public WhileCommand(FtclContext interpreter, int kind) {
		super(interpreter, kind);
	}
}
