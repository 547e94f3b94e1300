/*
 * Holds one machine listing entry: a pathname fixed at construction plus optional facts, each null
 * until set, and any other facts kept by key in the order they were first added. Type and
 * Permissions hold the type and perm facts. An entry refers to at most one of each, and each
 * setter replaces the previous value, so a fact set twice keeps the last one.
 */
package com.elrorio.inet.ftp;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A pathname with the facts of a machine listing (MLST/MLSD) entry.
 */
public final class MLSEntry {

    /**
     * The only value fixed at construction; every other fact may be absent.
     */
    private final String pathname;
    /**
     * Boxed so that null can mean no size fact was set, which is different from a size of zero.
     */
    private Long size;
    /**
     * Stored as the Date object passed to the setter, so a caller that later changes that Date
     * also changes this entry.
     */
    private Date lastModificationDate;
    private Date creationDate;
    /**
     * Null when no type fact was set. Compare it against the Type constants by reference, since
     * Type does not override equals.
     */
    private Type type;
    private String uniqueId;
    /**
     * Null when no perm fact was set, which is different from a Permissions object with every flag
     * false.
     */
    private Permissions permissions;
    private String language;
    private String mediaType;
    private String charset;
    /**
     * A raw map whose keys and values come from setAdditionalFact. LinkedHashMap keeps the
     * first-insertion order, and putting an existing key again updates its value without moving
     * it.
     */
    private final Map additionalFacts = new LinkedHashMap();

    public MLSEntry(String pathname) {
        this.pathname = pathname;
    }

    public String getPathname() {
        return pathname;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Date getLastModificationDate() {
        return lastModificationDate;
    }

    public void setLastModificationDate(Date lastModificationDate) {
        this.lastModificationDate = lastModificationDate;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it change this entry.
     */
    public Map getAdditionalFacts() {
        return additionalFacts;
    }

    /**
     * A repeated key overwrites the earlier value.
     */
    public void setAdditionalFact(String key, String value) {
        additionalFacts.put(key, value);
    }

    /**
     * The type fact of an entry: a file, a directory, or an operating system specific type.
     */
    public static final class Type {

        /**
         * Each constant is its own instance. Because Type has no equals, a Type built with the
         * constructor never matches these constants, so code that classifies entries must use the
         * constants themselves.
         */
        public static final Type FILE = new Type("", "");
        public static final Type CURRENT_DIRECTORY = new Type("", "");
        public static final Type PARENT_DIRECTORY = new Type("", "");
        public static final Type DIRECTORY = new Type("", "");

        private final String osName;
        private final String name;

        /**
         * Public, so types beyond the four constants can be built, each carrying an operating
         * system name and a type name.
         */
        public Type(String osName, String name) {
            this.osName = osName;
            this.name = name;
        }

        public String getOsName() {
            return osName;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The perm fact of an entry: which operations the server allows on it.
     */
    public static final class Permissions {

        /**
         * All ten flags start false in a new instance, so a flag stays false unless its setter
         * turns it on.
         */
        private boolean fileAppendingAllowed;
        private boolean fileCreationAllowed;
        private boolean deletionAllowed;
        private boolean directoryEnteringAllowed;
        private boolean renamingAllowed;
        private boolean listingAllowed;
        private boolean directoryCreationAllowed;
        private boolean directoryPurgingAllowed;
        private boolean fileReadingAllowed;
        private boolean fileWritingAllowed;

        public boolean isFileAppendingAllowed() {
            return fileAppendingAllowed;
        }

        public void setFileAppendingAllowed(boolean allowed) {
            fileAppendingAllowed = allowed;
        }

        public boolean isFileCreationAllowed() {
            return fileCreationAllowed;
        }

        public void setFileCreationAllowed(boolean allowed) {
            fileCreationAllowed = allowed;
        }

        public boolean isDeletionAllowed() {
            return deletionAllowed;
        }

        public void setDeletionAllowed(boolean allowed) {
            deletionAllowed = allowed;
        }

        public boolean isDirectoryEnteringAllowed() {
            return directoryEnteringAllowed;
        }

        public void setDirectoryEnteringAllowed(boolean allowed) {
            directoryEnteringAllowed = allowed;
        }

        public boolean isRenamingAllowed() {
            return renamingAllowed;
        }

        public void setRenamingAllowed(boolean allowed) {
            renamingAllowed = allowed;
        }

        public boolean isListingAllowed() {
            return listingAllowed;
        }

        public void setListingAllowed(boolean allowed) {
            listingAllowed = allowed;
        }

        public boolean isDirectoryCreationAllowed() {
            return directoryCreationAllowed;
        }

        public void setDirectoryCreationAllowed(boolean allowed) {
            directoryCreationAllowed = allowed;
        }

        public boolean isDirectoryPurgingAllowed() {
            return directoryPurgingAllowed;
        }

        public void setDirectoryPurgingAllowed(boolean allowed) {
            directoryPurgingAllowed = allowed;
        }

        public boolean isFileReadingAllowed() {
            return fileReadingAllowed;
        }

        public void setFileReadingAllowed(boolean allowed) {
            fileReadingAllowed = allowed;
        }

        public boolean isFileWritingAllowed() {
            return fileWritingAllowed;
        }

        public void setFileWritingAllowed(boolean allowed) {
            fileWritingAllowed = allowed;
        }
    }
}
