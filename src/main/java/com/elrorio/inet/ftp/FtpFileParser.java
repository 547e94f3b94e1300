package com.elrorio.inet.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Turns the lines of a directory listing into FtpFiles.
 */
public interface FtpFileParser {

    /**
     * The Enumeration is untyped, and its elements are FtpFile objects.
     */
    Enumeration parse(BufferedReader reader) throws IOException;
}
