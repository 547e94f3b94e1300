/*
 * Keeps every flavor it creates in one list and answers lookups by MIME type or by display name by
 * scanning that list in creation order. It registers no handlers, so a handler lookup always comes
 * back null.
 */
package app.mime;

import java.util.Vector;

/**
 * the default flavor factory: keeps the flavors it created; it has no handlers
 */
class DefaultFlavorFactory extends FlavorFactory {
    /**
     * Holds FlavorEntry objects in creation order; both find methods lock it while they scan.
     */
    private final Vector entries = new Vector();

    /**
     * Returns a fresh array, empty when nothing matches; a type created twice yields two entries
     * here, since createFlavor never checks for duplicates.
     */
    public FlavorEntry[] findFlavors(final String mimeType) {
        Vector result = new Vector();
        synchronized (entries) {
            for (int i = 0; i < entries.size(); i++) {
                FlavorEntry entry = (FlavorEntry) entries.get(i);
                if (entry.flavor.isMimeTypeEqual(mimeType)) {
                    result.add(entry);
                }
            }
        }
        return (FlavorEntry[]) result.toArray(new FlavorEntry[result.size()]);
    }

    public FlavorEntry[] findFlavorsByName(final String humanName) {
        Vector result = new Vector();
        synchronized (entries) {
            for (int i = 0; i < entries.size(); i++) {
                FlavorEntry entry = (FlavorEntry) entries.get(i);
                // humanName must not be null, as equals is called on it.
                if (humanName.equals(entry.flavor.getHumanPresentableName())) {
                    result.add(entry);
                }
            }
        }
        return (FlavorEntry[]) result.toArray(new FlavorEntry[result.size()]);
    }

    public FlavorEntry createFlavor(final String mimeType, final String humanName) {
        FlavorEntry entry = new FlavorEntry(new MimeDataFlavor(mimeType, humanName));
        entries.add(entry);
        return entry;
    }

    public FlavorHandler lookupHandler(final String mimeType) {
        return null;
    }
}
