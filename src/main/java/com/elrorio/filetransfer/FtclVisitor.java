/*
 * Declares one visit overload for each script tree node class. Each overload takes the node and a
 * context object chosen by the caller, returns an Object result and signals failure with
 * FTCLException. Java picks an overload by the static type of the argument at compile time, so a
 * call made with a reference typed as FtclNode always reaches the FtclNode overload.
 */
package com.elrorio.filetransfer;

/**
 * Visits the nodes of a parsed script tree, one visit per node class.
 */
public interface FtclVisitor {

	/**
	 * Catch-all for nodes seen only through the FtclNode type; a node class must pass itself by
	 * its own type to reach its specific overload.
	 */
	Object visit(FtclNode node, Object context) throws FTCLException;

	Object visit(AppendCommand node, Object context) throws FTCLException;

	Object visit(ArgumentNode node, Object context) throws FTCLException;

	Object visit(BlockCommand node, Object context) throws FTCLException;

	Object visit(BreakCommand node, Object context) throws FTCLException;

	Object visit(CatchCommand node, Object context) throws FTCLException;

	Object visit(CommandNode node, Object context) throws FTCLException;

	Object visit(ContinueCommand node, Object context) throws FTCLException;

	Object visit(CountNode node, Object context) throws FTCLException;

	Object visit(ErrorCommand node, Object context) throws FTCLException;

	Object visit(ExprCommand node, Object context) throws FTCLException;

	Object visit(ExprListCommand node, Object context) throws FTCLException;

	Object visit(ForeachCommand node, Object context) throws FTCLException;

	Object visit(GetCommand node, Object context) throws FTCLException;

	Object visit(LabelNode node, Object context) throws FTCLException;

	Object visit(ListCommand node, Object context) throws FTCLException;

	Object visit(NopCommand node, Object context) throws FTCLException;

	Object visit(OptionNode node, Object context) throws FTCLException;

	Object visit(ProcCommand node, Object context) throws FTCLException;

	Object visit(RepeatCommand node, Object context) throws FTCLException;

	Object visit(ReturnCommand node, Object context) throws FTCLException;

	Object visit(SetCommand node, Object context) throws FTCLException;

	Object visit(ValueNode node, Object context) throws FTCLException;

	Object visit(WhileCommand node, Object context) throws FTCLException;
}
