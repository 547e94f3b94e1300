package com.elrorio.inet.sftp;

/**
 * <p>Thrown when a given file is not found at the SFTP subsystem.</p>
 *
 * @see SftpException
 */
public class SftpFileNotFoundException extends SftpException {

    private String filename;

    private static final String[] MESSAGE_PARTS = {decode(""), decode("")};

    /**
     * Constructs a <code>SftpFileNotFoundException</code> with a file name, that is not found.
     *
     * @param filename name of a missing file
     */
    public SftpFileNotFoundException(String filename) {
        super(MESSAGE_PARTS[1] + filename + MESSAGE_PARTS[0]);
        this.filename = filename;
    }

    /**
     * Provides <code>String<code> filename of a missing file.
     *
     * @return name of a missing file
     */
    public String getFilename() {
        return this.filename;
    }

    // XOR-decodes an embedded message string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
