/*
 * Mutable holder for one listing entry. It is built from its raw line and path, then filled in
 * field by field by a parser through the setters. String fields start empty rather than null, so
 * isDirectory and isLink can check permission before any setter runs, and toString returns the raw
 * line.
 */
package com.elrorio.inet.ftp;

/**
 * One entry of a remote directory listing, as a listing parser read it from its line.
 * Style 0 is a UNIX style entry, style 1 a Windows/NT one.
 */
public class FtpFile {

    private final String path;
    private final String line;
    private final FtpFileParser parser;
    private String filename = "";
    private String permission = "";
    private String owner = "";
    private String group = "";
    private long filesize;
    private String date = "";
    private String time = "";
    private String linkTarget;
    private boolean directory;
    private int style;

    public FtpFile(String path, String line, FtpFileParser parser) {
        this.path = path;
        this.line = line;
        this.parser = parser;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(String size) {
        try {
            // Trims surrounding spaces before parsing; text that is not a whole number, such as
            // "1.2K", leaves the size at 0.
            filesize = Long.parseLong(size.trim());
        } catch (NumberFormatException e) {
            filesize = 0;
        }
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLinkTarget(String linkTarget) {
        this.linkTarget = linkTarget;
    }

    public boolean isDirectory() {
        // True when a parser set the flag, as MLSDParser does, or when a UNIX style permission
        // string begins with d, as in drwxr-xr-x.
        return directory || permission.startsWith("d");
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public boolean isLink() {
        // A UNIX style permission string that starts with l, such as lrwxrwxrwx, marks a symbolic
        // link.
        return permission.startsWith("l");
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String toString() {
        return line;
    }
}
