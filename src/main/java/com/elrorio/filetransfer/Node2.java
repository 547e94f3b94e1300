/*
 * Contract for tree nodes: parent and indexed child links, construction hooks, and visitor
 * dispatch through accept.
 */
package com.elrorio.filetransfer;

public interface Node2 {

	void begin();

	void end();

	void setParent(Node2 node);

	Node2 getParent();

	void setChild(Node2 node, int i);

	Node2 getChild(int i);

	int childCount();

	Object accept(FtclVisitor visitor, Object context) throws FTCLException;
}
