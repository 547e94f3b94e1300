/*
 * Contract for pasting, dropping and copying drawing item data.
 */
package com.bridevik.framework.uipanel;

public interface ClipboardProvider {
	public DataContainer getPastedObject();
	public DataContainer getDroppedObject(Object data);
	public void copyObject(SupportsUICommands dataItem);
	};
