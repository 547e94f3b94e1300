package com.dordefen.shared.storage;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * A node with two names: the data name keys it in its parent's children, and the XML name is what
 * gets written. They differ only when the data name is not a legal XML name.
 */
final class Token implements MySettingsConstants {

  private final String xml_name;

  private final String data_name;

  public final String type;

  final MyMap attributes = new MyMap();

  final MyMap children = new MyMap();

  String content = null;

  /**
   * @param data_name
   *          the name as used by the data side
   * @param xml_name
   *          the name as written to XML; a legal XML name
   */
  private Token(String data_name, String xml_name, String type, MyMap attributes, MyMap children) {
    this.data_name = data_name;
    this.xml_name = xml_name;
    this.type = type;
    if (attributes != null) {
      this.attributes.putAll(attributes);
    }
    if (children != null) {
      this.children.putAll(children);
    }
  }

  /**
   * @param name
   *          either a valid XML name or else a UNIQUE name for this element; a "RawName" attribute, if present,
   *          becomes the data name and is removed from the attributes
   */
  public static Token factoryMethodXML(String name, final String type, MyMap attributes, MyMap children) {

    final String xml_name = name;

    final String alt_name = attributes == null ? null : (String) attributes.get("RawName");
    final String data_name;
    if (null != alt_name) {
      data_name = alt_name;
      // The RawName entry is removed from the caller's own map before the constructor copies it,
      // so the copied attributes never hold it. This undoes what factoryMethodData adds.
      attributes.remove("RawName");
    } else {
      data_name = name;
    }

    return new Token(data_name, xml_name, type, attributes, children);
  }

  /**
   * @param uniq_name
   *          either a valid XML name or else a UNIQUE name for this element
   */
  public static Token factoryMethodXML(String uniq_name, String type) {
    return Token.factoryMethodXML(uniq_name, type, null, null);
  }

  /**
   * @param name
   *          is a key used by getFirstChildNamed()
   */
  public static Token factoryMethodData(String name, String type) {
    return Token.factoryMethodData(name, type, null, null);
  }

  /**
   * @param name
   *          is a key used by getFirstChildNamed(); if it is not a legal XML name, it is kept in a "RawName"
   *          attribute and a unique XML name is generated
   */
  public static Token factoryMethodData(final String name, String type, MyMap attributes, MyMap children) {
    if (attributes == null) {
      attributes = new MyMap();
    }
    final String data_name = name;
    final String xml_name;
    if (isLegalXMLName(name)) {
      xml_name = name;
    } else {
      // This writes into the caller's map when one was passed in. The original name survives in
      // RawName, and factoryMethodXML restores it as the data name on reading.
      attributes.put("RawName", name);
      xml_name = getUniqueName();
    }
    return new Token(data_name, xml_name, type, attributes, children);
  }

  private static long counter = 0;

  private static String getUniqueName() {
    // Names run _uniq_0, _uniq_1 and so on. The static counter restarts at 0 whenever this class
    // is loaded.
    return "_uniq_" + counter++;
  }

  /**
   * Rules: the first character must be a letter, '_' or ':'. Later characters may also be a digit,
   * '-' or '.'. So "a-1" is legal, while "1a", "" and null are not. Character.isLetter accepts
   * non-ASCII letters as well.
   */
  private static boolean isLegalXMLName(String s) {
    if (s == null) {
      return false;
    }
    char[] chars = s.toCharArray();
    if (chars.length < 1) {
      return false;
    }
    char first = chars[0];
    if (!Character.isLetter(first) && !(first == '_') && !(first == ':')) {
      return false;
    }
    for (int i = 1; i < chars.length; i++) {
      char c = chars[i];
      if (!Character.isLetter(c) && !Character.isDigit(c) && !(c == '_') && !(c == ':') && !(c == '-') && !(c == '.')) {
        return false;
      }
    }
    return true;
  }

  public final void setContent(String s) {
    content = s;
  }

  /**
   * if no content already, just assign new content <br>
   * if content already exist, append the give string to the end of the existing string
   * 
   * @param s
   */
  public final void appendContent(String s) {
    content = (content == null) ? s : content + s;
  }

  public final String getContent() {
    return content;
  }

  public final void setAttribute(String key, String value) {
    attributes.put(key, value);
  }

  public final String getAttribute(String key) {
    return attributes.getString(key);
  }

  /**
   * The second argument is ignored.
   */
  public final String getAttribute(String key, Object ignore) {
    return this.getAttribute(key);
  }

  public final void addChild(Token child) {
    // Children are keyed by data name, so adding a second child with the same data name replaces
    // the first. getFirstChildNamed can only ever return that one child.
    this.children.put(child.getDataName(), child);
  }

  public Vector getChildren() {
    // This is a new Vector, so changing it leaves this token's children untouched. The child
    // tokens themselves are shared.
    return new Vector(children.values());
  }

  public MyMap getChildrenMap() {
    return new MyMap(this.children);
  }

  /**
   * @param name
   *          a data name
   * @return null if no such
   */
  public Token getFirstChildNamed(String name) {
    return (Token) this.children.get(name);
  }

  public final String getDataName() {
    return data_name;
  }

  public final String getXMLName() {
    return xml_name;
  }

  public void dump() {
    dump("");
  }

  public void dump(String prefix) {

    Debug.debug(prefix + "data_name", data_name);
    Debug.debug(prefix + "xml_name", xml_name);
    Debug.debug(prefix + "type", type);

    {
      Vector keys = new Vector(attributes.keySet());
      // Keys are sorted so the output order is stable. This relies on all keys being mutually
      // comparable.
      Collections.sort(keys);
      Debug.debug(prefix + "attrs");
      for (int i = 0; i < keys.size(); i++) {
        Object key = keys.get(i);
        Object value = attributes.get(key);
        Debug.debug(prefix + "\t" + key, value);
      }
    }

    {
      Vector keys = new Vector(children.keySet());
      Collections.sort(keys);
      Debug.debug(prefix + "children");
      for (int i = 0; i < keys.size(); i++) {
        Object key = keys.get(i);
        Token child = (Token) children.get(key);
        child.dump(prefix + "\t");
      }
    }

    Debug.debug();
  }

  public static final Comparator kComparatorData = new Comparator() {
    public int compare(Object o1, Object o2) {

      final Token t1 = (Token) o1;
      final Token t2 = (Token) o2;

      // The comparison ignores case, so names that differ only in case compare as equal.
      return t1.getDataName().compareToIgnoreCase(t2.getDataName());
    }
  };

  public static final Comparator kComparatorXML = new Comparator() {
    public int compare(Object o1, Object o2) {

      final Token t1 = (Token) o1;
      final Token t2 = (Token) o2;

      return t1.getXMLName().compareToIgnoreCase(t2.getXMLName());
    }
  };
}
