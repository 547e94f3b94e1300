/*
 * Converts between MLSEntry objects and single text lines made of a fact section, one space, and a
 * pathname. storeEntry writes the standard facts in a fixed order, then any additional facts, then
 * the space and the pathname. restoreEntry splits at the first space, breaks the fact section into
 * key=value pairs, and sends each key, compared case-insensitively, to an MLSEntry setter; keys it
 * does not recognise are kept as additional facts. Dates, types and permissions each have a format
 * and parse helper pair, and the keys, messages and date patterns are static strings built by
 * decode when the class loads.
 */
package com.elrorio.inet.ftp;

import com.elrorio.inet.ftp.MLSEntry.Permissions;
import com.elrorio.inet.ftp.MLSEntry.Type;
import com.elrorio.util.Checks;
import com.elrorio.util.WildcardMatcher;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Converts MLSEntries to strings (pathnames with facts), and strings to MLSEntries.
 */
public final class MLSEntryAssembler {
    /**
     * These keys are used both when writing pairs and when matching keys on restore, so changing
     * one affects both directions.
     */
    private static final String sizeKey = decode("");
    private static final String modifyKey = decode("");
    private static final String createKey = decode("");
    private static final String typeKey = decode("");
    private static final String uniqueIdKey = decode("");
    private static final String permissionsKey = decode("");
    private static final String languageKey = decode("");
    private static final String mediaTypeKey = decode("");
    private static final String charsetKey = decode("");
    private static final char appendFlag = 'a';
    private static final char creationFlag = 'c';
    private static final char deletionFlag = 'd';
    private static final char directoryEnterFlag = 'e';
    private static final char renameFlag = 'f';
    private static final char listFlag = 'l';
    private static final char directoryCreateFlag = 'm';
    private static final char directoryPurgeFlag = 'p';
    private static final char readFlag = 'r';
    private static final char writeFlag = 'w';
    private static final char space = ' ';
    private static final char equalsSign = '=';
    private static final String empty = "";
    /**
     * Entries 0 and 1 are the failure messages passed to Checks and to the date-parse exception,
     * and entries 2 and 3 are the SimpleDateFormat patterns below. Static initialisers run top to
     * bottom, so this array must stay ahead of the two formats.
     */
    private static String[] strings = new String[] {decode(""), decode(""), decode(""), decode("")};
    /**
     * This format is used only for dates whose millisecond part is zero; the fractional format
     * handles every other date.
     */
    private static final DateFormat wholeSecondFormat = new SimpleDateFormat(strings[2]);
    private static final DateFormat fractionalSecondFormat = new SimpleDateFormat(strings[3]);

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        // toCharArray returns a fresh array, so the argument string itself is not changed.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            // i % 5 picks the position in the key cycle, so characters 0, 5, 10 and so on share
            // one key value. Running decode twice gives back the input, because XOR with the same
            // value undoes itself.
            switch(i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Null facts are skipped. The pathname is appended as it is, so it may contain spaces, because
     * restoreEntry splits only at the first space.
     */
    public String storeEntry(MLSEntry entry) {
        Checks.checkNotNull(entry);
        StringBuffer buffer = new StringBuffer();
        if(entry.getSize() != null) {
            appendPair(sizeKey, entry.getSize().toString(), buffer);
        }
        if(entry.getLastModificationDate() != null) {
            appendPair(modifyKey, formatDate(entry.getLastModificationDate()), buffer);
        }
        if(entry.getCreationDate() != null) {
            appendPair(createKey, formatDate(entry.getCreationDate()), buffer);
        }
        if(entry.getType() != null) {
            Type type = entry.getType();
            // The type value is written as osName=name when the OS name is non-empty and as the
            // bare name otherwise; the else branch only replaces a buffer that is already empty.
            StringBuffer buf = new StringBuffer();
            String typeName = type.getOsName();
            if(typeName.length() > 0) {
                buf.append(type.getOsName()).append('=');
            } else {
                buf = new StringBuffer();
            }
            appendPair(typeKey, buf.append(type.getName()).toString(), buffer);
        }
        if(entry.getUniqueId() != null) {
            appendPair(uniqueIdKey, entry.getUniqueId(), buffer);
        }
        if(entry.getPermissions() != null) {
            Permissions permissions = entry.getPermissions();
            appendPair(permissionsKey, formatPermissions(permissions), buffer);
        }
        if(entry.getLanguage() != null) {
            appendPair(languageKey, entry.getLanguage(), buffer);
        }
        if(entry.getMediaType() != null) {
            appendPair(mediaTypeKey, entry.getMediaType(), buffer);
        }
        if(entry.getCharset() != null) {
            appendPair(charsetKey, entry.getCharset(), buffer);
        }
        // appendAdditionalFacts calls keySet directly, so getAdditionalFacts must not return null
        // here.
        appendAdditionalFacts(entry.getAdditionalFacts(), buffer);
        buffer.append(' ').append(entry.getPathname());
        return buffer.toString();
    }

    /**
     * Standard and additional facts both go through here, so every pair has the same key=value
     * layout.
     */
    private void appendPair(String key, String value, StringBuffer buffer) {
        buffer.append(key).append('=').append(value).append("");
    }

    /**
     * The raw Map is cast to String keys and values, so a non-String entry throws
     * ClassCastException during the loop. Entries with null values are left out, and the output
     * follows the map's own iteration order.
     */
    private void appendAdditionalFacts(Map facts, StringBuffer bufToAppendTo) {
        for(String key : (Set<String>) facts.keySet()) {
            String value = (String)facts.get(key);
            if(value == null) {
                continue;
            }
            appendPair(key, value, bufToAppendTo);
        }
    }

    /**
     * Only the first space separates facts from pathname, so "k=v a b" gives the pathname "a b".
     * indexOf returns -1 when there is no space and 0 when the line starts with one, and the check
     * compares that index against zero.
     */
    public MLSEntry restoreEntry(String path) {
        Checks.checkNotNull(path);
        int spaceIndex = path.indexOf(32);
        Checks.checkGreaterThan(spaceIndex, 0L, strings[1]);
        String facts = path.substring(0, spaceIndex);
        String pathname = path.substring(spaceIndex + 1);
        MLSEntry entry = new MLSEntry(pathname);
        String factPairs[] = WildcardMatcher.split(facts, "", false);
        for(int i = 0; i < factPairs.length; i++) {
            String pair = factPairs[i];
            // Splitting at the first '=' keeps any later '=' in the value, so "k=a=b" gives key
            // "k" and value "a=b". This is how a type value of the form osName=name reaches
            // parseType intact.
            int firstEqualsIndex = pair.indexOf(61);
            Checks.checkNotLessThan(firstEqualsIndex, 0L, strings[0]);
            String key = pair.substring(0, firstEqualsIndex);
            String val = pair.substring(firstEqualsIndex + 1);
            if(sizeKey.equalsIgnoreCase(key)) {
                // new Long throws NumberFormatException when the size value is not numeric.
                entry.setSize(new Long(val));
            } else if(modifyKey.equalsIgnoreCase(key)) {
                entry.setLastModificationDate(parseDate(val));
            } else if(createKey.equalsIgnoreCase(key)) {
                entry.setCreationDate(parseDate(val));
            } else if(typeKey.equalsIgnoreCase(key)) {
                entry.setType(parseType(val));
            } else if(uniqueIdKey.equalsIgnoreCase(key)) {
                entry.setUniqueId(val);
            } else if(permissionsKey.equalsIgnoreCase(key)) {
                // The value is lowercased first because parsePermissions matches only lowercase
                // letters, so uppercase letters are accepted as well.
                entry.setPermissions(parsePermissions(val.toLowerCase()));
            } else if(languageKey.equalsIgnoreCase(key)) {
                entry.setLanguage(val);
            } else if(mediaTypeKey.equalsIgnoreCase(key)) {
                entry.setMediaType(val);
            } else if(charsetKey.equalsIgnoreCase(key)) {
                entry.setCharset(val);
            } else {
                // Standard keys are matched case-insensitively, but any other key is stored with
                // exactly the case it had.
                entry.setAdditionalFact(key, val);
            }
        }
        return entry;
    }

    private String formatDate(Date date) {
        DateFormat dateFormat;
        // Example: 1500 ms leaves a remainder of 500 and takes the fractional format, while 2000
        // ms leaves 0 and takes the whole-second one. A negative time with a fraction gives a
        // non-zero remainder, so it also takes the fractional format.
        boolean noFractionalSeconds = date.getTime() % 1000L == 0L;
        if(noFractionalSeconds) {
            dateFormat = wholeSecondFormat;
        } else {
            dateFormat = fractionalSecondFormat;
        }
        return dateFormat.format(date);
    }

    private Date parseDate(String dateString) {
        try {
            // The fractional pattern is tried first, and the whole-second pattern runs only when
            // it throws. If both fail, the caller gets IllegalArgumentException rather than
            // ParseException.
            return fractionalSecondFormat.parse(dateString);
        } catch(ParseException e) {
            // fall back to the whole-second format
        }
        try {
            return wholeSecondFormat.parse(dateString);
        } catch(ParseException e) {
            throw new IllegalArgumentException(strings[0]);
        }
    }

    private Type parseType(String typeString) {
        // The four standard names are matched case-insensitively and return the shared constants.
        // Any other value must contain '=' and becomes a new Type built from the text before and
        // after the first '='.
        if(Type.FILE.getName().equalsIgnoreCase(typeString)) {
            return Type.FILE;
        }
        if(Type.CURRENT_DIRECTORY.getName().equalsIgnoreCase(typeString)) {
            return Type.CURRENT_DIRECTORY;
        }
        if(Type.PARENT_DIRECTORY.getName().equalsIgnoreCase(typeString)) {
            return Type.PARENT_DIRECTORY;
        }
        if(Type.DIRECTORY.getName().equalsIgnoreCase(typeString)) {
            return Type.DIRECTORY;
        }
        int equalsIndex = typeString.indexOf(61);
        Checks.checkNotLessThan(equalsIndex, 0L, strings[0]);
        String key = typeString.substring(0, equalsIndex);
        String val = typeString.substring(equalsIndex + 1);
        return new Type(key, val);
    }

    /**
     * Letters come out in the fixed order a, c, d, e, f, l, m, p, r, w. For example, appending and
     * reading allowed gives "ar", and no permissions gives an empty string.
     */
    private String formatPermissions(Permissions p) {
        StringBuffer buf = new StringBuffer();
        if(p.isFileAppendingAllowed()) {
            buf.append('a');
        }
        if(p.isFileCreationAllowed()) {
            buf.append('c');
        }
        if(p.isDeletionAllowed()) {
            buf.append('d');
        }
        if(p.isDirectoryEnteringAllowed()) {
            buf.append('e');
        }
        if(p.isRenamingAllowed()) {
            buf.append('f');
        }
        if(p.isListingAllowed()) {
            buf.append('l');
        }
        if(p.isDirectoryCreationAllowed()) {
            buf.append('m');
        }
        if(p.isDirectoryPurgingAllowed()) {
            buf.append('p');
        }
        if(p.isFileReadingAllowed()) {
            buf.append('r');
        }
        if(p.isFileWritingAllowed()) {
            buf.append('w');
        }
        return buf.toString();
    }

    /**
     * The method starts from a new Permissions and only ever sets flags to true. Unknown
     * characters are ignored and repeated letters change nothing, so "rrx" sets only reading. The
     * numeric comparisons are the character codes of 'a', 'c', 'd', 'e', 'f', 'l', 'm', 'p', 'r'
     * and 'w'.
     */
    private Permissions parsePermissions(String permsString) {
        Permissions p = new Permissions();
        int i = 0;
        for(int length = permsString.length(); i < length; i++) {
            char currentChar = permsString.charAt(i);
            if(97 == currentChar) {
                p.setFileAppendingAllowed(true);
            } else if(99 == currentChar) {
                p.setFileCreationAllowed(true);
            } else if(100 == currentChar) {
                p.setDeletionAllowed(true);
            } else if(101 == currentChar) {
                p.setDirectoryEnteringAllowed(true);
            } else if(102 == currentChar) {
                p.setRenamingAllowed(true);
            } else if(108 == currentChar) {
                p.setListingAllowed(true);
            } else if(109 == currentChar) {
                p.setDirectoryCreationAllowed(true);
            } else if(112 == currentChar) {
                p.setDirectoryPurgingAllowed(true);
            } else if(114 == currentChar) {
                p.setFileReadingAllowed(true);
            } else if(119 == currentChar) {
                p.setFileWritingAllowed(true);
            }
        }
        return p;
    }

}
