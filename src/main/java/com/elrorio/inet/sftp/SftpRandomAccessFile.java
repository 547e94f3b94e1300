package com.elrorio.inet.sftp;

import com.elrorio.inet.file.JAcl;
import com.elrorio.inet.file.JFile;
import com.elrorio.inet.file.JFileOpenFlags;
import com.elrorio.inet.file.JRandomAccessFile;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.util.Checks;

import java.io.IOException;

/**
 * <p><code>JRandomAccessFile</code> implementation for SFTP clients.</p>
 *
 * @see com.elrorio.inet.file.JRandomAccessFile
 */
public class SftpRandomAccessFile implements JRandomAccessFile {

    protected final SftpClient client;
    protected byte[] handle = null;
    protected long filePointer = 0L;
    protected JFile file = null;

    private static final String[] MESSAGES = {decode(""), decode("")};

    /**
     * This constructor opens the remote file named by <code>sftpFile</code>. After opening <code>flags</code> and
     * <code>rights</code> dictate what actions can be taken with the file.
     *
     * @param sftpFile file to open
     * @param flags    which indicates how to open the file based on this JFileOpenFlags object
     * @param rights   The optional attributes to set when a file was created
     * @throws SftpException If a SFTP error occurs while opening the file
     */
    public SftpRandomAccessFile(SftpFile sftpFile, JFileOpenFlags flags, JAcl.Mask rights) throws SftpException {
        this(openHandle(sftpFile, flags, rights), (SftpClient) sftpFile.getFileSystem());
        this.file = sftpFile;
    }

    /**
     * Creates an instance for an already opened file handle.
     *
     * @param handle the file handle returned as a result of a client open call
     * @param client client
     */
    protected SftpRandomAccessFile(byte[] handle, SftpClient client) {
        Checks.checkNotNull(handle);
        Checks.checkNotNull(client);
        this.handle = handle;
        this.client = client;
    }

    /**
     * Closes this remote file and releases any system resources associated with the stream.
     *
     * @throws IOException if an I/O error occurs.
     */
    public synchronized void close() throws IOException {
        if (!SftpPacket.legacyMode) {
            if (handle == null) return;
            try {
                client.close(handle);
            } catch (SftpException se) {
                throw new IOException(se.getMessage());
            }
        }
        handle = null;
    }

    /**
     * Returns the current offset in this file.
     *
     * @return the offset from the beginning of the file, in bytes, at which the next read or write occurs.
     */
    public synchronized long getFilePointer() {
        return filePointer;
    }

    /**
     * Sets the file-pointer offset, measured from the beginning of this file, at which the next read or write occurs.
     *
     * @param pos the new offset, not less than 0
     */
    public synchronized void setFilePointer(long pos) {
        Checks.checkNotLessThan(pos, 0L, MESSAGES[0] + pos);
        filePointer = pos;
    }

    /**
     * Reads a byte of data from this file. The byte is returned as an integer in the range 0 to 255
     * (<code>0x00-0x0ff</code>).
     *
     * @return the next byte of data, or <code>-1</code> if the end of the file is reached.
     * @throws IOException if an I/O error occurs.
     */
    public synchronized int read() throws IOException {
        byte[] buffer = new byte[1];
        int result = read(buffer);
        return (SftpPacket.legacyMode || result <= -1) ? result : (buffer[0] & 0x0FF);
    }

    /**
     * Reads up to <code>b.length</code> bytes of data from this file into an array of bytes.
     *
     * @return the number of bytes read, or <code>-1</code> if the end of the file has been reached.
     * @throws IOException if an I/O error occurs.
     */
    public synchronized int read(byte b[]) throws IOException {
        return read(b, 0, b.length);
    }

    /**
     * Reads up to <code>len</code> bytes of data from this file into an array of bytes.
     *
     * @param b   the buffer into which the data is read.
     * @param off the start offset of the data.
     * @param len the maximum number of bytes to read.
     * @return the number of bytes read, or <code>-1</code> if the end of the file is reached.
     * @throws IOException if an I/O error occurs.
     */
    public synchronized int read(byte b[], int off, int len) throws IOException {
        ensureNotClosed();
        try {
            byte[] data = client.read(handle, filePointer, len);
            if (data == null) {
                return -1;
            } else {
                len = (SftpPacket.legacyMode || len <= data.length) ? len : data.length;
                System.arraycopy(data, 0, b, off, len);
                filePointer += len;
                return len;
            }
        } catch (SftpException sftpe) {
            throw new IOException(sftpe.getMessage());
        }
    }

    /**
     * Writes the specified byte to this file.
     * The write starts at the current file pointer.
     *
     * @param b the byte to be written, which is contained in the 8 low-order bits of the given <code>int</code>.
     * @throws IOException if an I/O error occurs
     */
    public synchronized void write(int b) throws IOException {
        byte[] buff = new byte[1];
        buff[0] = (byte) (b & 0xFF);
        write(buff);
    }

    /**
     * Writes <code>b.length</code> bytes from the specified byte array to this file, starting at the current file
     * pointer.
     *
     * @throws IOException if an I/O error occurs.
     */
    public synchronized void write(byte b[]) throws IOException {
        write(b, 0, b.length);
    }

    /**
     * Writes <code>len</code> bytes from the specified byte array starting at offset <code>off</code> to this file.
     *
     * @throws IOException if an I/O error occurs.
     */
    public synchronized void write(byte b[], int off, int len) throws IOException {
        ensureNotClosed();
        byte[] b0 = new byte[len];
        System.arraycopy(b, off, b0, 0, b0.length);
        try {
            client.write(handle, filePointer, b0);
        } catch (SftpException sftpe) {
            throw new IOException(sftpe.getMessage());
        }
        filePointer += len;
    }

    public JFile getFile() {
        return this.file;
    }

    private static byte[] openHandle(SftpFile sftpFile, JFileOpenFlags flags, JAcl.Mask rights) throws SftpException {
        Checks.checkNotNull(sftpFile);
        Checks.checkNotNull(flags);
        Checks.checkNotNull(rights);

        SftpClient client = (SftpClient) sftpFile.getFileSystem();
        byte[] handle = client.open(sftpFile.getPath(), flags, rights, new SftpFileAttributes());
        return handle;
    }

    protected void ensureNotClosed() throws IOException {
        if (handle == null) {
            throw new IOException(MESSAGES[1]);
        }
    }

    // XOR-decodes an embedded message string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
