/*
 * Declares one cleanup callback for objects to run before application exit.
 */
package com.bridevik.framework.utils;

public interface Killable
{
    public void PreapreForExit(); 
}
