/*
 * Turns a VMS style listing into FtpFile entries, reading it line by line. parse drops lines whose
 * first word holds no semicolon. When a line has nothing after its name, parse appends the
 * following line before handing it to parseEntry, which splits out the name, size, date and time,
 * then any owner and protection words.
 */
package com.elrorio.inet.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parses OpenVMS directory listings: "NAME.EXT;version used/allocated date time [group,owner] (protection)".
 * Lines whose first word carries no version (the header, the totals) are skipped, and a name
 * too long for its line is joined with the line below. Sizes are in 512 byte blocks.
 */
public class VMSParser implements FtpFileParser {

    private static final int blockSize = 512;

    public Enumeration parse(BufferedReader reader) throws IOException {
        Vector files = new Vector();
        String line;
        while ((line = reader.readLine()) != null) {
            StringTokenizer st = new StringTokenizer(line);
            // Empty lines and lines whose first word lacks a version separator are skipped.
            if (st.countTokens() == 0 || st.nextToken().indexOf(';') < 0) {
                continue;
            }
            if (!st.hasMoreTokens()) {
                // Reads one more line; if the input ends there, the dangling name is discarded.
                String next = reader.readLine();
                if (next == null) {
                    break;
                }
                line = line + " " + next;
            }
            FtpFile file = parseEntry(line);
            if (file != null) {
                files.addElement(file);
            }
        }
        return files.elements();
    }

    private FtpFile parseEntry(String line) {
        StringTokenizer st = new StringTokenizer(line);
        // Fewer than four words cannot hold a name, size, date and time, so the line yields no
        // entry.
        if (st.countTokens() < 4) {
            return null;
        }
        FtpFile file = new FtpFile("", line, this);
        String name = st.nextToken();
        // Keeps the text before the semicolon, so FOO.TXT;3 becomes FOO.TXT.
        name = name.substring(0, name.indexOf(';'));
        // A .DIR suffix in any case marks a directory and is stripped, so DATA.DIR;1 gives the
        // directory DATA.
        if (name.toUpperCase().endsWith(".DIR")) {
            file.setDirectory(true);
            name = name.substring(0, name.length() - 4);
        }
        file.setFilename(name);
        String size = st.nextToken();
        int slash = size.indexOf('/');
        // Keeps only the count before the slash: 12/16 gives 12, which the next line multiplies by
        // 512 to 6144 bytes.
        file.setFilesize(slash < 0 ? size : size.substring(0, slash));
        file.setFilesize(Long.toString(file.getFilesize() * blockSize));
        file.setDate(st.nextToken());
        file.setTime(st.nextToken());
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.startsWith("[")) {
                // Strips the brackets, so [GRP,USR] gives group GRP and owner USR. Without a
                // comma, the group is empty and the whole text becomes the owner.
                String owner = token.substring(1, token.length() - 1);
                int comma = owner.indexOf(',');
                file.setGroup(comma < 0 ? "" : owner.substring(0, comma));
                file.setOwner(owner.substring(comma + 1));
            } else if (token.startsWith("(")) {
                file.setPermission(token);
            }
        }
        return file;
    }
}
