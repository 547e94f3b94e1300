package org.jalrenex.image;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Stand-in for the image-format library the code carried: writes a metadata tree as indented
 * text.
 */
public class ImageMetadataDump
{
	public String toString(Node node)
	{
		StringBuffer result = new StringBuffer();
		append(result, node, "");
		return result.toString();
	}

	public void dumpNode(Node node)
	{
		System.out.print(toString(node));
	}

	private void append(StringBuffer result, Node node, String indent)
	{
		if (node.getNodeType() == Node.TEXT_NODE)
		{
			result.append(indent + node.getNodeValue() + "\n");
			return;
		}
		result.append(indent + node.getNodeName());
		NamedNodeMap attributes = node.getAttributes();
		if (attributes != null)
		{
			for (int i = 0; i < attributes.getLength(); i++)
			{
				Node attribute = attributes.item(i);
				result.append(" " + attribute.getNodeName() + "=\"" + attribute.getNodeValue() + "\"");
			}
		}
		result.append("\n");
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
			append(result, child, indent + "  ");
	}
}
