/*
 * Checked exception that only passes a message string up to its caller.
 */
package org.jalrenex.image;

public class ImageReadException extends Exception {
    public ImageReadException(String message) {
        super(message);
    }
}
