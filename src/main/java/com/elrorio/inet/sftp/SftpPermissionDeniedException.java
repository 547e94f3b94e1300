package com.elrorio.inet.sftp;

/**
 * <p>Thrown when user is not authorized to access resource specified by resource name contained in <code>resource</code>.</p>
 *
 * @see SftpException
 */
public class SftpPermissionDeniedException extends SftpException {

    private String resource;

    private static final String MESSAGE_PREFIX = decode("");

    /**
     * Constructs a <code>SftpPermissionDeniedException</code> with resource name.
     *
     * @param resource resource name
     */
    public SftpPermissionDeniedException(String resource) {
        super(MESSAGE_PREFIX + resource);
        this.resource = resource;
    }

    /**
     * Provides name of a resource, for which the permission was denied.
     *
     * @return <code>String<code> resource name
     */
    public String getResource() {
        return this.resource;
    }

    // XOR-decodes an embedded message string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
