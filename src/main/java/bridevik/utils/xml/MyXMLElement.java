/*
 * Wraps one XML element behind abstract primitives (new element, name, children, child lookup,
 * attributes) and builds typed helpers on them: dates through a SimpleDateFormat pattern, booleans
 * as "true" or "false", and subsets as a named child whose children are the items' XML. Items are
 * written through XMLSerializable2.getXML2, which receives this element so it can create children
 * of the same implementation.
 */
package bridevik.utils.xml;

import com.dordefen.shared.util.Debug;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public abstract class MyXMLElement {
	
	public abstract MyXMLElement MyNewElement( String val);
	
	public abstract String MyGetName();
	public abstract void MyAddChild( MyXMLElement value);
	public abstract Vector MyGetChildren();
	public abstract MyXMLElement MyFindChild( String val);
	public abstract void MyAddAttribute( String key, String value);
	public abstract String MyGetAttribute( String val);
	
	public Date MyGetDate( String val, String xmlDateFormat) {
		return MyGetDate( val, xmlDateFormat, null);
	}
	
	/**
	 * Returns default_value only when the attribute is missing; an unparsable value is logged and
	 * gives null, e.g. "abc" read with the pattern yyyy-MM-dd.
	 */
	public Date MyGetDate( String val, String xmlDateFormat, Date default_value) {
		String result = MyGetAttribute( val);
		if( null == result) return default_value;
		SimpleDateFormat formatter = new SimpleDateFormat( xmlDateFormat);
		try{
			Date date = formatter.parse( result);
			return date;
		} catch(Exception e){
			Debug.debug( e);
			return null;
		}
	}

	public void MyAddDate( String val, Date value, String xmlDateFormat) {
		SimpleDateFormat formatter = new SimpleDateFormat( xmlDateFormat);
		MyAddAttribute( val, formatter.format( value));
	}

	public void MyAddBoolean( String val, boolean value) {
		String result;
		if(value) result = "true" ; else result = "false" ;
		MyAddAttribute( val, result);
	}

	public boolean MyGetBoolean( String val, boolean default_value) {
		String result = MyGetAttribute( val);
		// The match is exact and case-sensitive, so "TRUE" or "1" reads as false, not as
		// default_value.
		if(null != result) return (result.compareTo( "true") == 0);
		return default_value;
	}
	
	public Vector MyGetSubset( String tag_name) {
		MyXMLElement subsetElt = MyFindChild( tag_name);
		// A missing child reads as an empty list, so an absent subset and an empty subset look the
		// same.
		if( null == subsetElt) return new Vector();
		return subsetElt.MyGetChildren();
	}
	
	public void MyAddSubset( String tag_name, Vector items){
		MyXMLElement result = MyNewElement( tag_name);
		result.MyAddAsChildren( items);
		MyAddChild( result);
	}
	
	
	// Adds the XML of each XMLSerializable2 item as a child of this element
	public void MyAddAsChildren( Vector items) {
		// Each item must implement XMLSerializable2, otherwise a ClassCastException is thrown, and
		// the items added before the failing one stay attached.
		for( int i = 0 ; i < items.size() ; i++ ) {
			XMLSerializable2 item = (XMLSerializable2) items.get( i) ;
			MyAddChild( item.getXML2(this));
		}
	}
}
