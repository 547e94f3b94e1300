package app.mime;

/**
 * Obfuscator flag read by the classes of this package; it stays 0.
 */
final class FlowFlags {
    /**
     * Starts at 0; it is not final, so any class in the package can change it.
     */
    static int mode = 0;
}
