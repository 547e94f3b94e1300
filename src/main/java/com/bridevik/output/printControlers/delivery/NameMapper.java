/*
 * Maps each file to the name used for it during delivery.
 */
package com.bridevik.output.printControlers.delivery;

import java.io.File;

public interface NameMapper {
	String getMappedName(File f);
}
