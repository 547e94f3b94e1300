package bridevik.utils.xml;

import net.n3.nanoxml.IXMLElement;

/** Interface for serialization to XML.
*/

public interface XMLSerializable {
    /**
     * Returns this object as one element, which saveXMLList adds under its root.
     */
    public IXMLElement getXML();
}
