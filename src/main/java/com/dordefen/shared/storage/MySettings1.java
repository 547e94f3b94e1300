/*
 * Implements the write and load hooks of MySettings2 with XML. do_write emits a declaration and
 * then the token tree recursively, one element per line with tab indentation; do_load parses with
 * NanoXML and rebuilds tokens through Token.factoryMethodXML. The token type written under
 * k_type_attribute on save is read back from that same attribute on load.
 */
package com.dordefen.shared.storage;

import com.dordefen.shared.util.MyMap;

import java.io.Reader;
import java.io.Writer;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;

/**
 * The concrete settings map: its tokens are written as XML elements (the token type in a "Type"
 * attribute, characters outside printable ASCII as character references) and read back with NanoXML.
 */
public class MySettings1 extends MySettings2 {
	public MySettings1() {
		super();
	}

	public MySettings1(String root_element) {
		super(root_element);
	}

	public MySettings1(boolean fUseContentNotValue, String root_element) {
		super(fUseContentNotValue, root_element);
	}

	public MySettings1(boolean fUseContentNotValue) {
		super(fUseContentNotValue);
	}

	protected void do_write(Writer writer, Token result) throws Exception {
		writer.write("<?xml version=\"1.0\"?>\n");
		write(writer, result, "");
		writer.flush();
	}

	/**
	 * Attribute names are sorted so the same settings always serialise in the same order, and
	 * null-valued attributes are left out. An element with neither children nor content closes
	 * itself, e.g. <Name/>.
	 */
	private void write(Writer writer, Token token, String indent) throws Exception {
		writer.write(indent + "<" + token.getXMLName());
		if (token.type != null) {
			writer.write(" " + k_type_attribute + "=\"" + escape(token.type) + "\"");
		}
		Vector keys = new Vector(token.attributes.keySet());
		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++) {
			String key = (String)keys.get(i);
			Object value = token.attributes.get(key);
			if (value != null) {
				writer.write(" " + key + "=\"" + escape(value.toString()) + "\"");
			}
		}
		Vector children = token.getChildren();
		// Children are sorted with Token.kComparatorData only when isDoSort is on; otherwise they
		// keep their stored order.
		if (isDoSort()) {
			Collections.sort(children, Token.kComparatorData);
		}
		String content = token.getContent();
		if (children.isEmpty() && content == null) {
			writer.write("/>\n");
			return;
		}
		writer.write(">");
		// Content follows the opening tag with no added whitespace, so it reads back unchanged;
		// children then start on a new line and the closing tag is indented to match the opening
		// one.
		if (content != null) {
			writer.write(escape(content));
		}
		if (!children.isEmpty()) {
			writer.write("\n");
			for (int i = 0; i < children.size(); i++) {
				write(writer, (Token)children.get(i), indent + "\t");
			}
			writer.write(indent);
		}
		writer.write("</" + token.getXMLName() + ">\n");
	}

	/**
	 * Escapes the five XML special characters by name and writes any other character below space
	 * or above '~' as a decimal character reference, e.g. a tab becomes &#9; and 'é' (233) becomes
	 * &#233;, so the output is plain ASCII whatever the writer's encoding.
	 */
	private static String escape(String s) {
		StringBuffer result = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				result.append("&amp;");
				break;
			case '<':
				result.append("&lt;");
				break;
			case '>':
				result.append("&gt;");
				break;
			case '"':
				result.append("&quot;");
				break;
			case '\'':
				result.append("&apos;");
				break;
			default:
				if ((c < ' ') || (c > '~')) {
					result.append("&#" + (int)c + ";");
				}
				else {
					result.append(c);
				}
			}
		}
		return result.toString();
	}

	protected Token do_load(Reader reader) throws Exception {
		IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
		parser.setReader(new StdXMLReader(reader));
		IXMLElement root = (IXMLElement)parser.parse();
		// Returns null when the parser yields no root element; parse errors leave as exceptions.
		return root == null ? null : toToken(root);
	}

	/**
	 * All attributes, including k_type_attribute, go into the map, and the type is also passed on
	 * its own; children are collected into a MyMap keyed by each child token's getDataName.
	 */
	private Token toToken(IXMLElement element) {
		MyMap attributes = new MyMap();
		Enumeration names = element.enumerateAttributeNames();
		while (names.hasMoreElements()) {
			String name = (String)names.nextElement();
			attributes.put(name, element.getAttribute(name, null));
		}
		MyMap children = new MyMap();
		for (int i = 0; i < element.getChildrenCount(); i++) {
			IXMLElement child = element.getChildAtIndex(i);
			// Nameless children, which NanoXML uses for text nodes, are skipped, so only element
			// children become tokens.
			if (child.getName() == null) {
				continue;
			}
			Token childToken = toToken(child);
			children.put(childToken.getDataName(), childToken);
		}
		Token result = Token.factoryMethodXML(element.getName(), (String)attributes.get(k_type_attribute),
				attributes, children);
		// Elements without text keep whatever content factoryMethodXML gave the token.
		if (element.getContent() != null) {
			result.setContent(element.getContent());
		}
		return result;
	}
}
