/*
 * Offers static entry points for building, reading and saving XML, all delegating to one shared
 * MyXMLParserNanoXML. Roots come from that parser and other elements from their parent, so a tree
 * built here keeps one implementation type that saveXMLObject can write.
 */
package bridevik.utils.xml;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.Vector;

public abstract class XMLManager {
  
  
	/**
	 * A null parent makes a root, e.g. newElement(null, "items") gives a new root named items.
	 */
	public static final MyXMLElement newElement( MyXMLElement parent, String name) {
		if( parent != null) {
			return parent.MyNewElement( name);
		} else return createRootElement( name);
	}
	
	private static final MyXMLElement createRootElement( String name) {
		return fMyXMLParser.createRootElement( name);
	}

  /**
   * Shared by every caller; the NanoXML subclass has no fields, so nothing carries over between
   * reads.
   */
  private final static MyXMLParser fMyXMLParser = new MyXMLParserNanoXML();
  
  public static final MyXMLElement readXMLObject( Reader file, String pTargetName) throws Exception {
    return fMyXMLParser.readXMLObject( file, pTargetName);
  }
  
	public static final MyXMLElement readXMLObject( File file, String xml_tag) throws Exception {
    return fMyXMLParser.readXMLObject( file, xml_tag);
	}

  public static final MyXMLElement readXMLObject( InputStream file, String pTargetName) throws Exception {
    return fMyXMLParser.readXMLObject( file, pTargetName);
  }

  /**
   * Reads the element named xml_tag and returns its children, the list that saveXMLList writes;
   * null if the file's root has another name.
   */
  public static final Vector readXMLList(File file, String xml_tag) throws Exception {
  	MyXMLElement xml = readXMLObject(file, xml_tag);
  	return xml == null ? null : xml.MyGetChildren();
  }

  public static final void saveXMLObject(File file, MyXMLElement object) throws Exception {
  	fMyXMLParser.saveXMLObject(file, object);
  }
  
  // The name is the name of this containing element
	public static final void saveXMLList( File target, String name, Vector objects) throws Exception {
		// Each object must implement XMLSerializable2 and gets elt as the parent for getXML2; an
		// empty Vector saves an element with no children, which readXMLList reads back as an empty
		// list.
		MyXMLElement elt = createRootElement( name);
		
		for( int i = 0; i < objects.size(); i++) {
			XMLSerializable2 object = (XMLSerializable2) objects.get( i);
			MyXMLElement child = object.getXML2( elt);
			elt.MyAddChild( child);
		}
			
		saveXMLObject( target, elt);
	}

}
