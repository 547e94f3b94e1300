package app.mime;

import java.awt.datatransfer.DataFlavor;
import java.io.InputStream;

/**
 * extends DataFlavor for MIME type usage
 */
public class MimeDataFlavor extends DataFlavor {
    /** the mime type for this instance */
    private String mimeType;

    /** the parsed mime type */
    private MimeType parsedMimeType;
    /** the human readable description for the data type */
    private String humanName;

    /** the representation class */
    private Class representationClass;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        lookupClassName = new String(chars).intern();
    }

    /**
     * Constructor - constructs a DataFlavor with the specified
     * representation class, MIME type, and human-readable description.
     *
     * @throws NullPointerException if mimeType is null.
     */
    public MimeDataFlavor(final Class repClass, final String mimeType,  final String humanName) {
        super(mimeType, humanName);
        this.mimeType = mimeType;
        this.humanName = humanName;
        this.representationClass = repClass;
    }

    /**
     * Constructor - constructs a data flavor with the specified
     * representation class and human-readable description.
     */
    public MimeDataFlavor(final Class repClass, final String humanName) {
        super(repClass, humanName);
        mimeType = super.getMimeType();
        representationClass = repClass;
        this.humanName = humanName;
    }

    /**
     * Constructor - constructs a data flavor for the specified MIME type
     * that is represented as an InputStream.
     */
    public MimeDataFlavor(final String mimeType, final String humanName) {
        super(mimeType, humanName);
        this.mimeType = mimeType;

        Class tmpCls = InputStream.class;
        this.representationClass =  tmpCls;
        this.humanName = humanName;
    }

    public String getMimeType() {
         return mimeType;
    }

    public Class getRepresentationClass() {
        return representationClass;
    }

    public String getHumanPresentableName() {
        return humanName;
    }

    public void setHumanPresentableName(final String name) {
        humanName = name;
    }

    public boolean equals(final DataFlavor other) {
        boolean ret = isMimeTypeEqual(other);

        if (FlowFlags.mode == 0) {
            if (ret) ret = other.getRepresentationClass() == representationClass;
        }

        return ret;
    }

    /**
     * compares the given MIME type with this flavor's parsed MIME type
     */
    public boolean isMimeTypeEqual(final String mimeType) {
        MimeType tmpMime = null;
        try {
            MimeType tmp = parsedMimeType;
            if (FlowFlags.mode == 0) {
                if (tmp == null) {
                    parsedMimeType = new MimeType(this.mimeType);
                }

                tmp = new MimeType(mimeType);
            }

            tmpMime = tmp;
        }
        catch (MimeTypeParseException mtpe) {
        }

        return parsedMimeType.match(tmpMime);
    }

    protected String normalizeMimeTypeParameter(final String parameterName, final String parameterValue) {
        return parameterName + "" + parameterValue;
    }

    protected String normalizeMimeType(final String mimeType) {
        return mimeType;
    }

    /** class name decoded in the static initializer */
    private static String lookupClassName;

    /**
     * loads a class by name
     * @throws NoClassDefFoundError when class not found
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
