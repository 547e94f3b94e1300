package com.elrorio.inet.sftp;

import com.elrorio.util.Level2;

import java.io.PrintStream;

/**
 * <p>Settings of an SFTP client: where and how much it logs.</p>
 */
public class SftpConfiguration {

    private volatile Level2 loggerLevel = Level2.FOUR;
    private volatile PrintStream loggerStream = System.out;

    /**
     * Each call builds a new logger from the level and stream as they are at that moment.
     */
    public SftpConfiguration$SftpLogger createLogger() {
        return new SftpConfiguration$SftpLogger(loggerLevel, loggerStream);
    }
}
