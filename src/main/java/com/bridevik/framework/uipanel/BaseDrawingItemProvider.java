/*
 * Lets callers supply a drawing item for a data container; returning null falls back to the
 * built-in items.
 */
package com.bridevik.framework.uipanel;

public interface BaseDrawingItemProvider
{
	public BaseDrawingItem getDrawingItem(DataContainer dataContainer);
}
