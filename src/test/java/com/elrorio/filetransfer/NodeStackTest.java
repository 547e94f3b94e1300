/*
 * Builds a small command tree with NodeStack. It checks that closing a scope folds the commands
 * pushed after it into that node. It also checks that evaluating the node's children calls the
 * visitor once per child, in order.
 */
package com.elrorio.filetransfer;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NodeStackTest {

	@Test
	void closedScopeBecomesANodeWhoseChildrenAreVisitedInOrderThroughTheirOwnOverloads() throws Exception {
		NodeStack stack = new NodeStack();
		stack.push(new NopCommand(0));
		BlockCommand block = new BlockCommand(1);
		stack.pushScope(block);
		SetCommand set = new SetCommand(2);
		stack.push(set);
		stack.push(new GetCommand(3));
		stack.push(new ReturnCommand(4));
		// After the fold only the nop and the block remain, so one pop leaves depth 1.
		stack.rewind(block, stack.depth());

		assertSame(block, stack.pop());
		assertEquals(1, stack.depth());
		assertEquals(3, block.childCount());
		assertSame(set, block.getChild(0));
		assertSame(block, set.getParent());

		List<String> visited = new ArrayList<String>();
		FtclVisitor visitor = (FtclVisitor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {FtclVisitor.class}, (proxy, method, args) -> {
					visited.add(method.getParameterTypes()[0].getSimpleName());
					return args[1];
				});
		Object context = new Object();
		assertSame(context, block.evaluateChildren(visitor, context));
		assertEquals(List.of("SetCommand", "GetCommand", "ReturnCommand"), visited);
	}
}
