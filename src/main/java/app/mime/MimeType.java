/*
 * Parses a MIME type string into trimmed, lower-cased primary and sub types, and compares two
 * parsed types with '*' as a wildcard sub type.
 */
package app.mime;

/**
 * a parsed MIME type "primary/sub" (parameters after ';' are ignored)
 */
public class MimeType {
    private final String primaryType;
    private final String subType;

    public MimeType(final String mimeType) throws MimeTypeParseException {
        if (mimeType == null) {
            throw new MimeTypeParseException("null MIME type");
        }
        // Parameters are cut off first, so "Text/HTML; charset=utf-8" parses to primary "text" and
        // sub "html".
        String base = mimeType;
        int semicolon = base.indexOf(';');
        if (semicolon >= 0) {
            base = base.substring(0, semicolon);
        }
        int slash = base.indexOf('/');
        if (slash < 0) {
            throw new MimeTypeParseException("no '/' in MIME type: " + mimeType);
        }
        primaryType = base.substring(0, slash).trim().toLowerCase();
        subType = base.substring(slash + 1).trim().toLowerCase();
        if (primaryType.length() == 0 || subType.length() == 0) {
            throw new MimeTypeParseException("empty part in MIME type: " + mimeType);
        }
    }

    public String getPrimaryType() {
        return primaryType;
    }

    /**
     * Returns the primary type, the same value as getPrimaryType.
     */
    public String getType() {
        return primaryType;
    }

    public boolean match(final MimeType other) {
        if (other == null) {
            return false;
        }
        return primaryType.equals(other.primaryType)
                && (subType.equals(other.subType) || subType.equals("*") || other.subType.equals("*"));
    }
}
