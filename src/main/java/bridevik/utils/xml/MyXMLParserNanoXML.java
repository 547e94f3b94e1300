/*
 * Implements the XML layer with NanoXML: MyXMLElementNanoXML wraps an IXMLElement, readXMLObject
 * parses a Reader into a wrapped root, and saveXMLObject writes a wrapped tree to a file with
 * XMLWriter. Elements handed to this parser must come from it, because adding children and saving
 * cast back to MyXMLElementNanoXML to reach the IXMLElement.
 */
package bridevik.utils.xml;

import com.dordefen.shared.util.Debug;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Reader;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLParserFactory;
import net.n3.nanoxml.XMLWriter;

public class MyXMLParserNanoXML extends MyXMLParser {

	/**
	 * This is a non-static inner class, so each wrapper is tied to a parser instance, and
	 * MyNewElement creates more wrappers of this same type.
	 */
	public class MyXMLElementNanoXML extends MyXMLElement {
		
		private final IXMLElement fIXMLElement;
		public final IXMLElement getIXMLElement() {
			return fIXMLElement;
		}
		
		public MyXMLElementNanoXML(String name){
			fIXMLElement = new XMLElement(name) ;
		}
		
		public MyXMLElementNanoXML(IXMLElement elt){
			fIXMLElement = elt ;
		}
		
		public MyXMLElement MyNewElement(String name) {
			return new MyXMLElementNanoXML(name);
		}

		public String MyGetName(){
			return fIXMLElement.getName();
		}
		
		public void MyAddAttribute(String key, String val){
			fIXMLElement.setAttribute(key, val);
		}
		
		public String MyGetAttribute(String name){
			return fIXMLElement.getAttribute(name);
		}
		
		public void MyAddChild( MyXMLElement value) {
			// A child of another MyXMLElement subclass fails here with a ClassCastException.
			fIXMLElement.addChild(((MyXMLElementNanoXML)value).getIXMLElement());
		}
		
		/**
		 * Builds fresh wrappers on every call, so two calls give different objects, but they share
		 * the same underlying elements, and changes made through them show up in the tree.
		 */
		public Vector MyGetChildren(){
			Vector result = new Vector() ;
			Vector list = fIXMLElement.getChildren() ;
			for( int i=0 ; i<list.size() ; i++ ) {
				IXMLElement x = (IXMLElement) list.get(i) ;
				result.add( new MyXMLElementNanoXML(x)) ;
			}
			return result ;
		}

		/**
		 * Returns the first child, in document order, whose name equals val, or null if there is
		 * none.
		 */
		public MyXMLElement MyFindChild( String val) {
			Vector children = MyGetChildren();
			for( int i = 0 ; i < children.size() ; i++ ) {
				MyXMLElement c = (MyXMLElement) children.get( i) ;
				String key = c.MyGetName();
				if( key.equals( val)) return c;
			}
			return null;
		}

	}
	
	public final MyXMLElement factoryMethod(String name){
		MyXMLElement newElt = new MyXMLElementNanoXML(name);
		return newElt;
	}
	
	public MyXMLElement createRootElement(String name){
		return factoryMethod(name);
	}
	
	public final void saveXMLObject(File target, MyXMLElement object) throws Exception {
		MyXMLElementNanoXML o2 = (MyXMLElementNanoXML) object ;
		IXMLElement xml = o2.getIXMLElement();
		
		FileWriter fw = null;
		BufferedWriter bw = null;
		try{
			fw = new FileWriter(target);
			bw = new BufferedWriter( fw) ;
			XMLWriter writer = new XMLWriter(bw);
			writer.write(xml);
			// Closed inside the try so that an error while flushing the buffered text reaches the
			// caller; the closes in finally only log their errors.
			bw.close();
		}catch(Exception e){
			throw e;
		}finally{
			try{
				if( bw != null) bw.close();
				if( fw != null) fw.close();
			} catch( Exception e) {
				Debug.debug( e);
			}
		}
	}

  // Parse the XML and return its root element if it has the target name, otherwise null
  public final MyXMLElement readXMLObject( Reader reader, String target_name) throws Exception {
  	IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
  	IXMLElement xml = null;
    BufferedReader br = null ;
  	try{
      br = new BufferedReader( reader) ;
      IXMLReader reader3 = new StdXMLReader( br) ;
  		parser.setReader( reader3);
  		xml = (IXMLElement) parser.parse();
  	}catch(Exception e){
  		throw e;
  	}finally{
  		// The caller's reader is closed here through br, whether parsing succeeded or not.
  		if(br != null) br.close();
  	}
  	if( null == xml) return null;
  	String root_element_name = xml.getName();
  	if(root_element_name == null) return null;
  	// The match is case-sensitive, and a root with any other name gives null rather than an
  	// exception.
  	if ( root_element_name.compareTo( target_name) == 0) return new MyXMLElementNanoXML( xml);
  	return null;
  }

}
