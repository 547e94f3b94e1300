package app.mime;

/**
 * a handler registered for a MIME type
 */
public interface FlavorHandler {
}
