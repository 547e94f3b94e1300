/*
 * Extends HashMap with typed getters. Each reads the raw value and returns it only if it has the
 * wanted type; otherwise it returns the given default or null. Numbers are converted to Integer or
 * Float, and a List or Map is copied into a Vector or MyMap when needed, so callers always get the
 * declared type.
 */
package com.dordefen.shared.util;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A HashMap with typed getters that fall back to a default when a key is missing or holds another type.
 */
public class MyMap extends HashMap
{
	private static final long serialVersionUID = 1L;

	public MyMap()
	{
		super();
	}

	public MyMap(Map map)
	{
		super(map);
	}

	/**
	 * Unlike the typed overloads, this returns any non-null value whatever its type.
	 */
	public Object get(String key, Object default_value)
	{
		Object result = get(key);
		return result == null ? default_value : result;
	}

	/**
	 * The overload chosen depends on the static type of default_value. A bare null default is
	 * ambiguous and must be cast, as getString does.
	 */
	public String get(String key, String default_value)
	{
		Object result = get(key);
		return result instanceof String ? (String)result : default_value;
	}

	public Boolean get(String key, Boolean default_value)
	{
		Object result = get(key);
		return result instanceof Boolean ? (Boolean)result : default_value;
	}

	public Integer get(String key, Integer default_value)
	{
		Object result = get(key);
		// Any Number is accepted and narrowed by intValue, so 2.9 comes back as 2 and a Long
		// beyond the int range wraps.
		return result instanceof Number ? Integer.valueOf(((Number)result).intValue()) : default_value;
	}

	public Float get(String key, Float default_value)
	{
		return getFloat(key, default_value);
	}

	public String getString(String key)
	{
		return get(key, (String)null);
	}

	public String getString(Object key, String default_value)
	{
		Object result = get(key);
		return result instanceof String ? (String)result : default_value;
	}

	public Boolean getBoolean(String key)
	{
		return get(key, (Boolean)null);
	}

	public Boolean getBoolean(String key, Boolean default_value)
	{
		return get(key, default_value);
	}

	public Integer getInteger(String key)
	{
		return get(key, (Integer)null);
	}

	public Integer getInteger(String key, Integer default_value)
	{
		return get(key, default_value);
	}

	public Number getNumber(String key)
	{
		return getNumber(key, null);
	}

	public Number getNumber(String key, Number default_value)
	{
		Object result = get(key);
		return result instanceof Number ? (Number)result : default_value;
	}

	public Float getFloat(String key)
	{
		return getFloat(key, null);
	}

	public Float getFloat(String key, Float default_value)
	{
		Object result = get(key);
		// Any Number is narrowed to float, and a new Float is built on each call.
		return result instanceof Number ? new Float(((Number)result).floatValue()) : default_value;
	}

	public File getFile(String key)
	{
		Object result = get(key);
		return result instanceof File ? (File)result : null;
	}

	public Vector getVector(String key)
	{
		return getVector(key, null);
	}

	public Vector getVector(String key, Vector default_value)
	{
		Object result = get(key);
		if (result instanceof Vector)
		{
			return (Vector)result;
		}
		if (result instanceof List)
		{
			// A List that is not a Vector is copied, so changes to the result do not reach the
			// stored list.
			return new Vector((List)result);
		}
		return default_value;
	}

	public List getList(String key)
	{
		// Never returns null: a missing or non-list value gives a new empty Vector, which is not
		// stored.
		return getVector(key, new Vector());
	}

	public Object putList(String key, Collection value)
	{
		// Stores a Vector copy of the collection, so later getVector calls return it without
		// copying.
		return put(key, new Vector(value));
	}

	public Enumeration keys()
	{
		return Collections.enumeration(keySet());
	}

	public MyMap getMap(String key)
	{
		Object result = get(key);
		if (result instanceof MyMap)
		{
			return (MyMap)result;
		}
		if (result instanceof Map)
		{
			// A plain Map is copied into a new MyMap, so writes to the result are not seen in the
			// stored value.
			return new MyMap((Map)result);
		}
		return null;
	}
}
