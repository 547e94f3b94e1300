/*
 * Base class of the command nodes here: it holds the parent link, an array of children indexed by
 * position, an int kind and the FtclContext given at construction. NodeStack links nodes with
 * setParent and setChild and calls begin and end around each node's construction, while visitors
 * walk the tree through accept and evaluateChildren.
 */
package com.elrorio.filetransfer;

/**
 * Base node of the parsed script tree.
 */
public class FtclNode implements Node2 {

	protected Node2 parent;

	protected Node2[] children;

	/**
	 * Index into StringTable2.strings, which toString uses as the node's text.
	 */
	protected int kind;

	protected FtclContext interpreter;

	public FtclNode(int kind) {
		this.kind = kind;
	}

	public FtclNode(FtclContext interpreter, int kind) {
		this(kind);
		this.interpreter = interpreter;
	}

	public void begin() {
	}

	public void end() {
	}

	public void setParent(Node2 parent) {
		this.parent = parent;
	}

	public Node2 getParent() {
		return parent;
	}

	public void setChild(Node2 child, int id) {
		// The array grows to id + 1 on demand, so slots below a later id stay null until set.
		if (children == null)
			children = new Node2[id + 1];
		if (id >= children.length) {
			Node2[] newchildren = new Node2[id + 1];
			System.arraycopy(children, 0, newchildren, 0, children.length);
			children = newchildren;
		}
		children[id] = child;
	}

	public Node2 getChild(int id) {
		return children[id];
	}

	public int childCount() {
		return children == null ? 0 : children.length;
	}

	public Object accept(FtclVisitor visitor, Object context) throws FTCLException {
		return visitor.visit(this, context);
	}

	// Visits every child with the same context and returns that context
	public Object evaluateChildren(FtclVisitor visitor, Object context) throws FTCLException {
		if (children != null) {
			for (int i = 0; i < children.length; i++)
				children[i].accept(visitor, context);
		}
		return context;
	}

    public String toString() {
        return StringTable2.strings[kind];
    }

    public String describe(String prefix) {
		return prefix + this;
	}

	public void dump(String prefix) {
		System.out.println(this.describe(prefix));
		if (children != null)
			for (int i = 0; i < children.length; i++) {
				FtclNode n = (FtclNode) children[i];
				if (n != null)
					n.dump(prefix + " ");
			}

	}
}
