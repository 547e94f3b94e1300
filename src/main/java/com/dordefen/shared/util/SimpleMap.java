package com.dordefen.shared.util;

import java.util.LinkedHashMap;

/**
 * A plain map that keeps its entries in insertion order.
 */
public class SimpleMap extends LinkedHashMap
{
	/**
	 * LinkedHashMap is Serializable, so the version id is pinned here.
	 */
	private static final long serialVersionUID = 1L;
}
