package com.elrorio.inet.scp.messages;

/**
 * Tells the receiving side to go up one directory.
 */
public final class CdupMessage implements Message {
}
