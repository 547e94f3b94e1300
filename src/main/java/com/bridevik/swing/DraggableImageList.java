/*
 * Declares a SafeJList subclass that adds no fields or methods.
 */
package com.bridevik.swing;

import com.dordefen.shared.swing.safe.SafeJList;

public class DraggableImageList extends SafeJList {
}
