/*
 * Turns machine listing lines into FtpFiles. The reader overload collects one entry for each
 * non-blank line into a Vector and returns its Enumeration. The line overload passes the trimmed
 * line to an MLSEntryAssembler and copies the pathname, size and type it restores.
 */
package com.elrorio.inet.ftp;

import com.elrorio.inet.ftp.MLSEntry.Type;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Parses machine listing (MLSD, MLST) lines, one entry of facts and a pathname a line.
 */
public class MLSDParser implements FtpFileParser {

    private final MLSEntryAssembler assembler = new MLSEntryAssembler();

    public Enumeration parse(BufferedReader reader) throws IOException {
        Vector files = new Vector();
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().length() > 0) {
                files.addElement(parse(line));
            }
        }
        return files.elements();
    }

    public FtpFile parse(String line) {
        MLSEntry entry = assembler.restoreEntry(line.trim());
        // The untrimmed line is kept as the entry's raw text, and the path is left empty.
        FtpFile file = new FtpFile("", line, this);
        file.setFilename(entry.getPathname());
        if (entry.getSize() != null) {
            file.setFilesize(entry.getSize().toString());
        }
        Type type = entry.getType();
        // Entries typed as the current or the parent directory count as directories too, not only
        // plain directories.
        file.setDirectory(type == Type.DIRECTORY || type == Type.CURRENT_DIRECTORY || type == Type.PARENT_DIRECTORY);
        return file;
    }
}
