package app.mime;

/**
 * a data flavor known to a FlavorFactory
 */
public class FlavorEntry {
    /**
     * Set once in the constructor and never replaced.
     */
    public final MimeDataFlavor flavor;

    public FlavorEntry(final MimeDataFlavor flavor) {
        this.flavor = flavor;
    }
}
