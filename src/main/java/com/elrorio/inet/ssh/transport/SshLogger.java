/*
 * An SSH-specific Logger2 type whose constructor passes level and stream straight to Logger2.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.util.Level2;
import com.elrorio.util.Logger2;

import java.io.PrintStream;

/**
 * Logger of the SSH layers.
 */
public class SshLogger extends Logger2 {

    public SshLogger(Level2 level, PrintStream stream) {
        super(level, stream);
    }
}
