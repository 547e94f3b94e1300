package com.elrorio.filetransfer;

import java.util.Stack;

/**
 * Stack of parse tree nodes, with nested scopes used while building the tree.
 */
class NodeStack {

	/**
	 * nodes holds every pushed node. nodeCount mirrors its size. base is where the current scope
	 * starts, and savedBases holds the bases of the enclosing scopes.
	 */
	private Stack nodes;

	private Stack savedBases;

	private int nodeCount;

	private int base;

	private boolean finished;

	boolean isFinished() {
		return finished;
	}

	void reset() {
		nodes.removeAllElements();
		savedBases.removeAllElements();
		nodeCount = 0;
		base = 0;
	}

	Node2 first() {
		return (Node2) nodes.elementAt(0);
	}

	void push(Node2 node) {
		nodes.push(node);
		nodeCount++;
	}

	Node2 pop() {
		Node2 ret;
		// Dropping below base means the current scope is empty, so the enclosing scope's base
		// comes back into effect.
		if (--nodeCount < base) {
			base = ((Integer) savedBases.pop()).intValue();
		}
		ret = (Node2) nodes.pop();
		return ret;
	}

	Node2 peek() {
		return (Node2) nodes.peek();
	}

	int depth() {
		// Only nodes pushed since the current scope opened are counted.
		return nodeCount - base;
	}

	void popScope(Node2 node) {
		// The loop stops at base, so pop never restores a saved base here. The single pop below
		// closes the scope.
		while (nodeCount > base) {
			pop();
		}
		base = ((Integer) savedBases.pop()).intValue();
	}

	// Opens a new scope starting at the current node count
	void pushScope(Node2 node) {
		savedBases.push(new Integer(base));
		base = nodeCount;
		node.begin();
	}

	// Closes the scope, making the given number of popped nodes children of the node
	void rewind(Node2 node, int count) {
		// The base is restored first, so these pops only cross into an outer scope if count
		// exceeds this scope's depth.
		base = ((Integer) savedBases.pop()).intValue();
		while (count-- > 0) {
			Node2 child = pop();
			child.setParent(node);
			// Children are filled from the last index down. With a then b pushed and count 2, b
			// gets index 1 and a gets index 0.
			node.setChild(child, count);
		}
		node.end();
		push(node);
		finished = true;
	}

	// Closes the scope; only when unwind is set are all nodes of the scope attached to the node
	void rollback(Node2 node, boolean unwind) {
		if (!unwind) {
			base = ((Integer) savedBases.pop()).intValue();
			finished = false;
			return;
		}
		// The depth has to be taken before the base is restored, or it would count the outer scope
		// too.
		int n = depth();
		base = ((Integer) savedBases.pop()).intValue();
		while (n-- > 0) {
			Node2 child = pop();
			child.setParent(node);
			node.setChild(child, n);
		}
		node.end();
		push(node);
		finished = true;
	}

	NodeStack() {
		this.nodes = new Stack();
		this.savedBases = new Stack();
		this.nodeCount = 0;
		this.base = 0;
	}
}
