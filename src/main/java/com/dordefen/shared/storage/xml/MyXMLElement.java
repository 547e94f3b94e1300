package com.dordefen.shared.storage.xml;

import com.dordefen.shared.util.Debug;

import java.awt.Font;
import java.awt.Point;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Base class for XML elements, with helpers to store and read typed values as attributes and child elements.
 */
public abstract class MyXMLElement {

  /**
   * Supplies typed arrays and single objects for the array readers. getArray(i) and getArray2(i)
   * must give room for indices 0 to i-1.
   */
  public interface Deserializer {
    public XMLSerializable2[] getArray(int i);

    public XMLSerializable2 deserialize(MyXMLElement xml_element) throws Exception;

    public XMLSerializable2[][] getArray2(int i);
  }

  public abstract String myGetName();

  public abstract MyXMLElement createNewElement(String name);

  /**
   * The second argument is ignored here, so the "StringArray" style tags passed by callers have no
   * effect in this class.
   */
  public MyXMLElement createNewElement(String name, String x) {
    MyXMLElement result = createNewElement(name);
    return result;
  }

  public abstract void myAddChild(MyXMLElement that);

  public abstract List myGetChildren();

  public abstract MyXMLElement myFindChild(String key);

  public abstract void myAddAttribute(String key, String value);

  public void myAddAttribute(String key, double value) {
    // For example, 1.0 is stored as "1.0", which myGetDouble parses back.
    myAddAttribute(key, "" + value);
  }

  public void myAddAttribute(String key, int value) {
    myAddAttribute(key, "" + value);
  }

  public abstract String myGetAttribute(String key);

  public String myGetAttribute(String key, String default_value) {
    String result = myGetAttribute(key);
    if (result == null) {
      return default_value;
    } else {
      return result;
    }
  }

  /**
   * Get a date value from the attribute with the given key
   * 
   * @param key
   * @return the date, or null if not found
   */
  public java.util.Date myGetDate(String key, String xmlDateFormat) {
    return myGetDate(key, xmlDateFormat, null);
  }

  /**
   * Get a date value from the attribute with the given key
   * 
   * @param key
   * @return the date, or default_value if not found or not parseable
   */
  public java.util.Date myGetDate(String key, String xmlDateFormat, java.util.Date default_value) {
    // 1. Does this element contain this key?
    String value = myGetAttribute(key);
    if (value == null) {
      return default_value;
    }

    // 2. Get the date.

    java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(xmlDateFormat); // e.g. "MMMM dd, yyyy"
    try {
      return formatter.parse(value);
    } catch (Exception e) {
      Debug.debug(e);
      return default_value;
    }
  }

  /**
   * Add a date value to this element.
   * 
   * @param key
   *          The key that identifies the date in the element.
   * @param value
   *          The date value that should be stored in the element.
   */
  public void myAddDate(String key, Date value, String xmlDateFormat /*"MMMM dd, yyyy"*/) {
    java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(xmlDateFormat);
    myAddAttribute(key, formatter.format(value));
  }

  /**
   * Add a generic boolean value to an XmlElement. if value == true: "true" if value == false: "false"
   * 
   * @param key
   *          The key that identifies the boolean in the element.
   * @param value
   *          The boolean value that should be stored in the element.
   */
  public void myAddBoolean(String key, boolean value) {
    myAddAttribute(key, value ? "true" : "false");
  }

  /**
   * Extract a boolean value from the XML element.
   * 
   * @param key
   *          The key that identifies the boolean in the element.
   * @param default_value
   *          The value to that will be returned if the key not is found in the element.
   * @return The boolean value associated with the given key and if that key is not found, default_value.
   */
  public boolean myGetBoolean(String key, boolean default_value) {
    // 1. Does value_element contain this key?
    String s = myGetAttribute(key);
    if (s != null) {
      // Only the exact, case-sensitive text "true" gives true. "TRUE" or "yes" give false, not
      // default_value.
      return s.compareTo("true") == 0;
    }

    // 2. Key not found, return given value (default_value).
    return default_value;
  }

  /**
   * Add a generic double value to an XmlElement.
   * 
   * @param key
   *          The key that identifies the double in the element.
   * @param value
   *          The double value that should be stored in the element.
   */
  public void myAddDouble(String key, double value) {
    myAddAttribute(key, "" + value);
  }

  /**
   * Extract a double value from the XML element.
   * 
   * @param key
   *          The key that identifies the double in the element.
   * @param default_value
   *          The value to that will be returned if the key not is found in the element or cannot be parsed.
   * @return The double value associated with the given key and if that key is not found, default_value.
   */
  public double myGetDouble(String key, double default_value) {
    // 1. Does value_element contain this key?
    String s = myGetAttribute(key);
    if (s != null) {
      try {
        return Double.parseDouble(s);
      } catch (Exception e) {
        Debug.debug(e);
        return default_value;
      }
    }

    // 2. Key not found, return given value (default_value).
    return default_value;
  }

  /**
   * Add a String to an XmlElement
   * 
   * @param key
   *          The key that identifies the String in the element.
   * @param value
   *          The String that should be stored as a value in the element.
   */
  public void myAddString(String key, String value) {
    // A null value writes nothing, so a later read returns its default.
    if (value != null) {
      myAddAttribute(key, value);
    }
  }

  /**
   * Get the String that is associated with the given key in this element.
   * 
   * @param key
   *          The key that identifies the String in the element.
   * @param default_value
   *          The value that is returned if the key not is found in the element.
   * @return The String associated with the given key and if that key is not found, default_value.
   */
  public String myGetString(String key, String default_value) {
    // 1. Does value_element contain this value?
    String s = myGetAttribute(key);
    if (s != null) {
      return s;
    }

    // 2. Key not found, return given value (default_value).
    return default_value;
  }

  /**
   * Add an integer to an XmlElement
   * 
   * @param key
   *          The key that identifies the integer in the element.
   * @param value
   *          The integer that should be stored as a value in the element.
   */
  public void myAddInt(String key, int value) {
    myAddAttribute(key, "" + value);
  }

  /**
   * Get the integer that is associated with the given key in the given element.
   * 
   * @param key
   *          The key that identifies the integer in the element.
   * @param default_value
   *          The value that is returned if the key not is found in the element or cannot be parsed.
   * @return The integer associated with the given key and if that key is not found, default_value.
   */
  public int myGetInt(String key, int default_value) {
    // 1. Does value_element contain this value?
    String s = myGetAttribute(key);
    if (s != null) {
      try {
        // Text that does not parse, such as "12.5" or an out-of-range number, gives default_value.
        return Integer.parseInt(s);
      } catch (Exception e) {
        Debug.debug(e);
        return default_value;
      }
    }

    // 2. Key not found, return given value (default_value).
    return default_value;
  }

  /**
   * Add an long to an XmlElement
   * 
   * @param key
   *          The key that identifies the long in the element.
   * @param value
   *          The long that should be stored as a value in the element.
   */
  public void myAddLong(String key, long value) {
    myAddAttribute(key, "" + value);
  }

  /**
   * Get the long that is associated with the given key in the given element.
   * 
   * @param key
   *          The key that identifies the long in the element.
   * @param default_value
   *          The value that is returned if the key not is found in the element or cannot be parsed.
   * @return The long associated with the given key and if that key is not found, default_value.
   */
  public long myGetLong(String key, long default_value) {
    // 1. Does value_element contain this value?
    String s = myGetAttribute(key);
    if (s != null) {
      try {
        return Long.parseLong(s);
      } catch (Exception e) {
        Debug.debug(e);
        return default_value;
      }
    }

    // 2. Key not found, return given value (default_value).
    return default_value;
  }

  /**
   * Add a Font to an XMLElement as a child element with "name", "size" and "style" attributes. Nothing is added
   * for a null font.
   * 
   * @param key
   * @param value
   */
  public void myAddFont(String key, Font value) {
    if (value == null) {
      return;
    }

    MyXMLElement child = createNewElement(key);
    child.myAddAttribute("name", value.getFontName());
    child.myAddAttribute("size", value.getSize());
    // Style is stored as the int combination of the Font constants, e.g. 3 for bold italic, and is
    // passed back to the Font constructor unchanged.
    child.myAddAttribute("style", value.getStyle());
    myAddChild(child);
  }

  /**
   * Get a Font object from an XML element.
   * 
   * @param key
   * @param default_value
   *          Return this font, if XML element is not found.
   * @return A Font using font name, font size and font style (using Font constants) stored in the child element
   */
  public Font myGetFont(String key, Font default_value) {

    // 1. Does this element have a font child that identifies a font?
    MyXMLElement fontElement = myFindChild(key);
    if (fontElement == null) {
      return default_value;
    }

    // 2. Does this font child contain attributes ("name", "size" and "style")?

    String fName = fontElement.myGetAttribute("name");
    String fStyle = fontElement.myGetAttribute("style");
    String fSize = fontElement.myGetAttribute("size");

    // All three attributes must be present, or the default font is used.
    if (fName == null || fStyle == null || fSize == null) {
      return default_value;
    }

    // 3. Create the font using:
    // 3.1. The font name. OK
    // 3.2. The font style. Will be decoded into a int constant (that Font has defined)
    // 3.3. The font size. Integer.

    try {
      int style = Integer.parseInt(fStyle);
      int size = Integer.parseInt(fSize);
      return new Font(fName, style, size);
    } catch (Exception e) {
      Debug.debug(e);
      return default_value;
    }
  }

  /**
   * Add a Point as a child element with "x" and "y" attributes. Nothing is added for a null point.
   * 
   * @param key
   * @param value
   */
  public void myAddPoint(String key, Point value) {
    if (value == null) {
      return;
    }
    MyXMLElement child = createNewElement(key);
    child.myAddAttribute("x", value.x);
    child.myAddAttribute("y", value.y);
    myAddChild(child);
  }

  public Point myGetPoint(String key, Point default_value) {
    // 1. Does this element have a point child that identifies a point?
    MyXMLElement pointElement = myFindChild(key);
    if (pointElement == null) {
      return default_value;
    }

    // 2. Does this point child contain attributes ("x" and "y")?
    MyXMLElement xChild = pointElement;
    String fX = xChild.myGetAttribute("x");
    String fY = xChild.myGetAttribute("y");
    if (fX == null || fY == null) {
      return default_value;
    }

    // 3. Create the point using:
    // 3.1. The x coordinate. Integer
    // 3.2. The y coordinate. Integer

    try {
      int x = Integer.parseInt(fX);
      int y = Integer.parseInt(fY);
      return new Point(x, y);
    } catch (Exception e) {
      Debug.debug(e);
      return default_value;
    }
  }

  /**
   * @param key
   * @return the children of the child element with the given key, or an empty list if there is no such child
   */
  public List myGetSubset(String key) {
    MyXMLElement child = myFindChild(key);
    // A missing child gives an empty list, never null.
    if (child == null) {
      return new Vector();
    }

    return child.myGetChildren();
  }

  /**
   * Add a child element with the given key holding the given items as its children.
   * 
   * @param key
   * @param value
   */
  public void myAddSubset(String key, List value) {
    MyXMLElement result = createNewElement(key);
    result.myAddAsChildren(value);
    myAddChild(result);
  }

  /**
   * Children are named by their index, "0", "1" and so on. Every item must be an XMLSerializable2.
   */
  public void myAddAsChildren(List value) {
    for (int i = 0; i < value.size(); i++) {
      final XMLSerializable2 item = (XMLSerializable2) value.get(i);
      myAddChild(item.getXML2("" + i, this));
    }
  }

  public void myAddStringArray(String key, String[] o) {
    if (o == null) {
      return;
    }
    myAddStringArray(key, Arrays.asList(o));
  }

  public void myAddStringArray(String key, List value) {
    if (value == null) {
      return;
    }
    // Layout: one child with a "length" attribute and attributes elt0 to elt(length-1). A null
    // entry writes no attribute and reads back as null. For example, {"a", null} is stored as
    // length="2" elt0="a".
    MyXMLElement child = createNewElement(key, "StringArray");
    child.myAddInt("length", value.size());
    for (int i = 0; i < value.size(); i++) {
      String s = (String) value.get(i);
      child.myAddString("elt" + i, s);
    }
    myAddChild(child);
  }

  /**   
   * @param key
   * @return default_value if not found
   */
  public String[] myGetStringArray(String key, String[] default_value) {
    MyXMLElement child = myFindChild(key);
    if (child == null) {
      return default_value;
    }
    String fLength = child.myGetAttribute("length");
    if (fLength == null) {
      return default_value;
    }
    try {
      // A negative or non-numeric length throws here, and default_value is returned instead.
      int size = Integer.parseInt(fLength);
      String[] result = new String[size];
      for (int i = 0; i < size; i++) {
        result[i] = child.myGetString("elt" + i, null);
      }
      return result;
    } catch (Exception e) {
      Debug.debug(e);
      return default_value;
    }
  }

  public void myAddStringArray2(String key, String[][] o) {
    if (o == null) {
      return;
    }
    myAddStringArray2(key, Arrays.asList(o));
  }

  public void myAddStringArray2(String key, List value) {
    if (value == null) {
      return;
    }
    // Each row becomes a nested child "elt"+i in the same layout. A null row writes nothing, so it
    // reads back as null.
    MyXMLElement child = createNewElement(key, "StringArray");
    child.myAddInt("length", value.size());
    for (int i = 0; i < value.size(); i++) {
      String[] s = (String[]) value.get(i);
      child.myAddStringArray("elt" + i, s);
    }
    myAddChild(child);
  }

  public String[][] myGetStringArray2(String key, String[][] default_value) {
    MyXMLElement child = myFindChild(key);
    if (child == null) {
      return default_value;
    }
    String fLength = child.myGetAttribute("length");
    if (fLength == null) {
      return default_value;
    }
    try {
      int size = Integer.parseInt(fLength);
      String[][] result = new String[size][];
      for (int i = 0; i < size; i++) {
        result[i] = child.myGetStringArray("elt" + i, null);
      }
      return result;
    } catch (Exception e) {
      Debug.debug(e);
      return default_value;
    }
  }

  public void myAddXMLSerializable2Array(String key, XMLSerializable2[] o) {
    if (o == null) {
      return;
    }
    myAddXMLSerializable2Array(key, Arrays.asList(o));
  }

  public void myAddXMLSerializable2Array(String key, List value) {
    if (value == null) {
      return;
    }
    MyXMLElement child = createNewElement(key, "XMLSerializable2Array");
    child.myAddInt("length", value.size());
    XMLSerializable2 s;
    for (int i = 0; i < value.size(); i++) {
      s = (XMLSerializable2) value.get(i);
      // Each item builds its own element named "elt"+i, which the reader finds with myFindChild.
      child.myAddChild(s.getXML2("elt" + i, child));
    }
    myAddChild(child);
  }

  public XMLSerializable2[] myGetXMLSerializable2Array(String key, XMLSerializable2[] default_value, Deserializer fDeserializer) {
    MyXMLElement child = myFindChild(key);
    if (child == null) {
      return default_value;
    }
    String fLength = child.myGetAttribute("length");
    if (fLength == null) {
      return default_value;
    }
    try {
      int size = Integer.parseInt(fLength);

      // getArray must return an array with at least size slots. Any exception from deserialize
      // abandons the whole array and returns default_value.
      XMLSerializable2[] result = fDeserializer.getArray(size);
      for (int i = 0; i < size; i++) {
        result[i] = fDeserializer.deserialize(child.myFindChild("elt" + i));
      }
      return result;
    } catch (Exception e) {
      Debug.debug(e);
      return default_value;
    }
  }

  public void myAddXMLSerializable22Array(String key, XMLSerializable2[][] value) {
    if (value == null) {
      return;
    }
    // A null inner array writes no element and reads back as null.
    MyXMLElement child = createNewElement(key, "XMLSerializable22Array");
    child.myAddInt("length", value.length);
    XMLSerializable2[] s;
    for (int i = 0; i < value.length; i++) {
      s = value[i];
      child.myAddXMLSerializable2Array("elt" + i, s);
    }
    myAddChild(child);
  }

  /**
   * Unlike the other readers, this one has no default. It returns null on every failure and prints
   * the first two causes to standard output.
   */
  public XMLSerializable2[][] myGetXMLSerializable22Array(String key, Deserializer fDeserializer) {
    MyXMLElement child = myFindChild(key);
    if (child == null) {
      System.out.println("myGetXMLSerializable22Array:  (child == null)");
      return null;
    }
    String fLength = child.myGetAttribute("length");
    if (fLength == null) {
      System.out.println("myGetXMLSerializable22Array:  (fLength == null)");
      return null;
    }
    try {
      int size = Integer.parseInt(fLength);
      XMLSerializable2[][] result = fDeserializer.getArray2(size);
      for (int i = 0; i < size; i++) {
        XMLSerializable2[] array = child.myGetXMLSerializable2Array("elt" + i, null, fDeserializer);
        result[i] = array;
      }
      return result;
    } catch (Exception e) {
      Debug.debug(e);
      return null;
    }
  }
}
