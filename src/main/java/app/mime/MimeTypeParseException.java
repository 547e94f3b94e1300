package app.mime;

/**
 * thrown when a string is not a valid MIME type
 */
public class MimeTypeParseException extends Exception {
    /**
     * Checked, so every caller of new MimeType must catch or declare it.
     */
    public MimeTypeParseException(final String message) {
        super(message);
    }
}
