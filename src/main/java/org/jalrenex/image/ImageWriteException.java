/*
 * Checked exception that only passes a message string up to its caller.
 */
package org.jalrenex.image;

public class ImageWriteException extends Exception {
    public ImageWriteException(String message) {
        super(message);
    }
}
