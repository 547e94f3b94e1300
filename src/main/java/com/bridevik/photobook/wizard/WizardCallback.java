/*
 * A callback that is told when a wizard has finished.
 */
package com.bridevik.photobook.wizard;

public interface WizardCallback {

  public void wizardFinished();
}
