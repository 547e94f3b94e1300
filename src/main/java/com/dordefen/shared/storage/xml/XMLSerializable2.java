/*
 * Lets an object write itself as a named XML element.
 */
package com.dordefen.shared.storage.xml;

public interface XMLSerializable2 {

  /**
   * The caller adds the returned element to the parent itself.
   */
  MyXMLElement getXML2(String    
                                 node_name, MyXMLElement parent);
}
