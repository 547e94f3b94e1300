/*
 * Contract for turning one kind of object into a map and back, with canEncode telling whether a
 * value is handled.
 */
package com.dordefen.shared.storage;

import com.dordefen.shared.util.MyMap;

import java.util.Map;

public interface MySettingsTranslator {
	String getSignature();
	
	boolean canEncode(Object value);
	
	Map encode(Object value);

	Object decode(MyMap map) throws Exception;
}
