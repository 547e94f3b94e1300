package com.bridevik.photobook.validation;

import java.util.EventObject;

/**
 * An event used to notify listeners there is new validation result
 * available. It is the <i>operation</i> field that determines the
 * nature of the change.
 */
public class PageValidationEvent extends EventObject
{
  /**
   * Values for the operation field.
   */
  public static final int INSERT = 0;
  public static final int UPDATE = 1;
  public static final int DELETE = 2;

  // the operation performed on the source, UPDATE by default
  public int operation = UPDATE;

  /**
   * Uses the default operation, UPDATE.
   */
  public PageValidationEvent(Object source)
  {
    super(source);
  }

  public PageValidationEvent(Object source, int operation)
  {
    super(source);
    this.operation = operation;
  }

}
