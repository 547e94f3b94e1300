package bridevik.utils.xml;

/**
*
* An easier way to save your parameters
* A double interface in fact
* Just give an empty (or not) MyXMLElement and get it with all the parameter you want to save
* in it.
*/

public interface XMLSerializable2 {
	/**
	 * Kept separate from getXML, so one class can implement both interfaces.
	 */
	public MyXMLElement getXML2(MyXMLElement elt);
}
