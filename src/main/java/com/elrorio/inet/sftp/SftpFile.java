/*
 * Models a remote path reached through an SftpClient. It implements JFile over an
 * SftpFileAttributes cache that is fetched lazily with lstat, falling back to stat, and written
 * back with setStat. Getters call ensureAttributesInit first, while setters change the cached
 * attributes and then call setAttributes, which writes them and reads them back. Directory listing
 * opens a handle, drains readdir, turns the names into child files through client.getFile and
 * closes the handle in a finally block. Many attributes, such as creation time, nanosecond times,
 * ACLs, file flags, links and renaming, throw an SftpException, and several methods branch on the
 * shared static SftpPacket.legacyMode.
 */
package com.elrorio.inet.sftp;

import com.elrorio.inet.file.JAcl;
import com.elrorio.inet.file.JFile;
import com.elrorio.inet.file.JFileFilter;
import com.elrorio.inet.file.JFileOpenFlags;
import com.elrorio.inet.file.JFileOutputStream;
import com.elrorio.inet.file.JFilePermissions;
import com.elrorio.inet.file.JFileSystem;
import com.elrorio.inet.file.JFileType;
import com.elrorio.inet.file.JRandomAccessFile;
import com.elrorio.inet.file.WildcardFileFilter;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.packets.SftpName;
import com.elrorio.inet.sftp.packets.SshFxpStatus;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class SftpFile implements JFile {

    /**
     * Character 47 is '/', the separator used for remote paths.
     */
    protected static final char PATH_SEPARATOR = ((char)47);
    protected static final String CURRENT_DIR = "";
    protected static final String PARENT_DIR = decode("");

    /**
     * Set only by the child constructor; getParentFile returns it directly outside legacy mode.
     */
    protected SftpFile parent = null;
    protected String path = null;
    /**
     * Null until the first attribute fetch, then reused outside legacy mode and refreshed after
     * each setAttributes.
     */
    protected SftpFileAttributes attrs = null;

    protected final SftpClient client;

    /**
     * Entry 0 is thrown for unsupported operations and entry 1 for nanosecond times; entries 3 and
     * 2 are the date pattern and time-zone ID that toString uses.
     */
    private static String[] messages = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    // Message texts are stored masked with a rolling five-value XOR key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The path is stored as given; initAbsolutePath is empty in this class.
     */
    public SftpFile(String path, SftpClient client) {
        Checks.checkNotNull((Object) path);
        Checks.checkNotNull(client);
        this.path = path;
        this.client = client;
        initAbsolutePath();
    }

    /**
     * Delegates with null attributes, so the attributes are fetched lazily on first use.
     */
    public SftpFile(SftpFile parent, String filename, SftpClient client) {
        this(parent, filename, null, client);
        initAbsolutePath();
    }

    protected SftpFile(SftpFile parent, String filename,
        SftpFileAttributes attrs, SftpClient client) {
        Checks.checkNotNull(parent);
        Checks.checkNotNull((Object) filename);
        Checks.checkNotNull(client);
        this.parent = parent;
        String parentPath = parent.getPath();
        // Outside legacy mode a separator is inserted only if the parent path does not already end
        // with '/': parent "/home" and "a.txt" give "/home/a.txt", and parent "/" gives "/a.txt".
        this.path = new StringBuffer().append(parentPath).append(
            SftpPacket.legacyMode ? parentPath : parentPath.endsWith(
                String.valueOf(PATH_SEPARATOR)) ? filename : new StringBuffer(
                ).append(PATH_SEPARATOR).append(filename).toString()).toString();
        this.attrs = attrs;
        this.client = client;
    }

    public String getFilename() {
        String path = getPath();
        int lastSlash = path.lastIndexOf(PATH_SEPARATOR);
        // Takes the text after the last '/': "/home/a.txt" gives "a.txt", and a path with no '/'
        // is returned whole.
        return lastSlash >= 0 ? path.substring(lastSlash+1) : path;
    }

    public String getPath() {
        return path;
    }

    public JFile getParentFile() {
        SftpFile file = parent;
        if (!SftpPacket.legacyMode) {
            if (parent != null) {
                return parent;
            }
            file = this;
        }
        // Cuts the path at its last '/', so "/home/a.txt" yields "/home", and resolves that path
        // through client.getFile.
        String parentPath = file.getPath();
        int lastSlash = parentPath.lastIndexOf(PATH_SEPARATOR);
        String path = lastSlash >= 0 ? parentPath.substring(0, lastSlash) :
            parentPath;
        return client.getFile(path);
    }

    public JFileType getType() throws SftpException {
        // The type is read from the permission bits in the cached attributes.
        JFileType type = getPermissions().getType();
        return type;
    }

    public boolean isDirectory() throws SftpException {
        return getType() == JFileType.DIRECTORY;
    }

    public long getFilesize() throws SftpException {
        ensureAttributesInit();
        return attrs.getSize();
    }

    public String getOwner() throws SftpException {
        ensureAttributesInit();
        // The owner is reported as the numeric uid in decimal, not as a user name.
        return Integer.toString(attrs.getUid());
    }

    public void setOwner(String owner) throws SftpException {
        Checks.checkNotNull((Object) owner);
        ensureAttributesInit();
        // Integer.parseInt means the owner must be a decimal uid; a name like "root" throws
        // NumberFormatException before anything is sent.
        attrs.setUid(Integer.parseInt(owner));
        setAttributes();
    }

    public String getGroup() throws SftpException {
        ensureAttributesInit();
        return Integer.toString(attrs.getGid());
    }

    public void setGroup(String group) throws SftpException {
        Checks.checkNotNull((Object) group);
        ensureAttributesInit();
        attrs.setGid(Integer.parseInt(group));
        setAttributes();
    }

    public JFilePermissions getPermissions() throws SftpException {
        ensureAttributesInit();
        return attrs.getPermissions();
    }

    public String getPermission() throws SftpException {
        return getPermissions().toString();
    }

    public void setPermissions(JFilePermissions perms) throws SftpException {
        Checks.checkNotNull(perms);
        ensureAttributesInit();
        // setAttributes sends the whole cached attribute set, not just the permissions.
        attrs.setPermissions(perms);
        setAttributes();
    }

    public long getAccessTime() throws SftpException {
        ensureAttributesInit();
        return attrs.getAtime();
    }

    public long getAccessTimeNsec() throws SftpException {
        throw new SftpException(messages[1]);
    }

    public long getCreationTime() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public long getCreationTimeNsec() throws SftpException {
        throw new SftpException(messages[1]);
    }

    public long getModificationTime() throws SftpException {
        ensureAttributesInit();
        return attrs.getMtime();
    }

    public long getModificationTimeNsec() throws SftpException {
        throw new SftpException(messages[1]);
    }

    public Date getDate() throws SftpException {
        // The mtime is in seconds and Date wants milliseconds, so an mtime of 60 becomes 60000.
        return new Date(getModificationTime()*1000);
    }

    public String getTime() throws SftpException {
        // Milliseconds since the epoch as a decimal string; an mtime of 60 gives "60000".
        return Long.toString(getDate().getTime());
    }

    public JAcl[] getAcl() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public void setAcl(JAcl[] acls) throws SftpException {
        throw new SftpException(messages[0]);
    }

    public boolean isReadOnly() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public boolean isSystem() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public boolean isHidden() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public boolean isCaseInsensitive() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public boolean isArchive() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public void setArchive(boolean val) throws SftpException {
        throw new SftpException(messages[0]);
    }

    public boolean isEncrypted() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public boolean isCompressed() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public boolean isSparse() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public boolean isAppendOnly() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public boolean isImmutable() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public void setImmutable(boolean val) throws SftpException {
        throw new SftpException(messages[0]);
    }

    public boolean isSync() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public void setSync(boolean val) throws SftpException {
        throw new SftpException(messages[0]);
    }

    /**
     * Existence is probed by fetching attributes, which also refreshes the cache. Only
     * RequestException means false; other SftpExceptions propagate.
     */
    public boolean exists() throws SftpException {
        try {
            initAttributes();
            return true;
        }
        catch (RequestException e) {
            return false;
        }
    }

    public void createNewFile() throws SftpException {
        if (exists()) {
            return;
        }
        try {
            // Opening and at once closing an output stream creates an empty file; an IOException
            // is rewrapped keeping only its message.
            new JFileOutputStream(this).close();
            initAbsolutePath();
        }
        catch (IOException e) {
            throw new SftpException(e.getMessage());
        }
    }

    public void createNewDirectory() throws SftpException {
        SftpFile file = this;
        // Outside legacy mode an existing path is left alone; otherwise a directory is made with
        // default attributes.
        if(!SftpPacket.legacyMode){
            if(file.exists())
                return;
            client.mkdir(path, new SftpFileAttributes());
            file = this;
        }
        file.initAbsolutePath();
    }

    public void createNewLink(JFile link) throws SftpException {
        throw new SftpException(messages[0]);
    }

    public void renameTo(JFile file) throws SftpException {
        Checks.checkNotNull(file);
        throw new SftpException(messages[0]);
    }

    public void delete() throws SftpException {
        boolean legacy = SftpPacket.legacyMode;
        boolean dirExists = exists();
        SftpFile file = this;
        // Outside legacy mode a missing path returns silently. isDirectory reads the attributes
        // that exists() just cached, which picks rmdir or remove.
        if(!legacy){
            if(!dirExists)
                return;
            file = this;
            if(legacy){
                file.client.remove(path);
                return;
            }
            else
                dirExists = file.isDirectory();
        }
        if(dirExists){
            client.rmdir(path);
            if(!legacy)
                return;
        }
        file = this;
        file.client.remove(path);
    }

     public void deleteRecursive() throws SftpException {
         boolean legacy = SftpPacket.legacyMode;
         SftpFile file = this;
         // A non-directory is deleted directly. Otherwise the loop recurses into child directories
         // and deletes child files, then the now-empty directory is deleted.
         if(!legacy){
             if(!file.isDirectory()){
                 delete();
                 if(!legacy)
                     return;
             }
             file = this;
         }
         JFile[] children = file.listFiles();
         for (int i = 0; i < children.length; i++) {
             file = (SftpFile)children[i];
             if(legacy){
                 file.delete();
                 return;
             }
             else{
                 if(legacy)
                     file.delete();
                 else
                     if(file.isDirectory())
                     file.deleteRecursive();
                     else
                     file.delete();
                }
         }
         file = this;
         file.delete();
    }

    public JFile[] listFiles() throws SftpException {
        return listFiles(new WildcardFileFilter(CURRENT_DIR));
    }

    public JFile[] listFiles(JFileFilter filter) throws SftpException {
        boolean legacy = SftpPacket.legacyMode;
        Checks.checkNotNull(filter);
        // The handle from opendir must be released; the finally block closes it even when readdir
        // or the conversion throws.
        byte[] tok = client.opendir(path);
        try{
            List arr = new ArrayList();
            SftpName[] files = client.readdir(tok);
            // Outside legacy mode, readdir is called until it returns null to end the listing.
            // Batches pile up in arr and are converted to files only at that point.
            while(true){
                if(files != null){
                    arr.addAll(Arrays.asList(files));
                    files = client.readdir(tok);
                    if(legacy)
                        break;
                }
                else{
                    arr = convertToFiles(arr, filter);
                    break;
                }
            }
            return (JFile[]) arr.toArray(new JFile[arr.size()]);
        }
        finally{
            client.close(tok);
        }
    }

    public JFile getLinkTarget() throws SftpException {
        throw new SftpException(messages[0]);
    }

    public JRandomAccessFile getRandomAccessFile(JFileOpenFlags flags, JAcl.Mask mask)
        throws SftpException {
        Checks.checkNotNull(flags);
        Checks.checkNotNull(mask);

        return new SftpRandomAccessFile(this, flags, mask);
    }

    public JFileSystem getFileSystem() {
        return client;
    }

    /**
     * Builds an ls-style line: permissions, uid, gid, size, formatted mtime and name. Any
     * exception stops the field list early, but the finally block still appends the filename.
     */
    public String toString() {
        StringBuffer str = new StringBuffer();
        try {
            str.append(getPermission()).append(' ');
            str.append(getOwner()).append(' ');
            str.append(getGroup()).append(' ');
            str.append(getFilesize()).append(' ');
            SimpleDateFormat sdf = new SimpleDateFormat(messages[3]);
            sdf.setTimeZone(TimeZone.getTimeZone(messages[2]));
            str.append(sdf.format(getDate())).append(' ');
        }
        catch (Exception e) {
        }
        finally {
            str.append(getFilename());
        }
        return str.toString();
    }

    protected void initAbsolutePath() {
    }

    protected void ensureAttributesInit() throws SftpException {
        SftpFile file = this;
        // Outside legacy mode a cached attribute set is reused, so values can be stale until
        // exists() or setAttributes refreshes them.
        if(!SftpPacket.legacyMode){
            if(file.attrs != null)
                return;
            file = this;
        }
        file.initAttributes();
    }

    protected void initAttributes() throws SftpException {
        try {
            attrs = client.lstat(path);
        }
        catch (RequestException e) {
            // fall back to stat when lstat is answered with a status response
            if (e.getResponse() instanceof SshFxpStatus) {
                // A RequestException from stat propagates, which is how exists() learns that a
                // path is missing.
                attrs = client.stat(path);
            }
        }
    }

    protected void setAttributes() throws SftpException {
        client.setStat(path, attrs);
        // Reading the attributes back makes the cache reflect what the server actually stored.
        initAttributes();
    }

    /**
     * Each name becomes a file through client.getFile, with the attributes from the listing passed
     * along. Outside legacy mode, entries named CURRENT_DIR or PARENT_DIR are dropped, and the
     * rest are kept only when the filter accepts them.
     */
    protected List convertToFiles(List files, JFileFilter filter) {
        boolean legacy = SftpPacket.legacyMode;
        List res = new ArrayList();
        Iterator iter = files.iterator();
        while(iter.hasNext()){
            SftpName sftpFile = (SftpName)iter.next();
            JFile file = client.getFile(this, sftpFile.getFileName(),sftpFile.getAttrs());
            if(file.getFilename().equals(CURRENT_DIR))
                continue;
            boolean acceptable = file.getFilename().equals(PARENT_DIR);
            if(!legacy){
                if(acceptable)
                    continue;
                acceptable = filter.accepts(file);
            }
            if(!legacy){
                if(!acceptable)
                    continue;
                res.add(file);
            }
            if(legacy)
                break;
        }

        return res;
    }
}
