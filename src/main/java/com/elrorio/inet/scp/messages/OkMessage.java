package com.elrorio.inet.scp.messages;

/**
 * Status message telling that the last message or data was taken.
 */
public final class OkMessage implements Message {
}
