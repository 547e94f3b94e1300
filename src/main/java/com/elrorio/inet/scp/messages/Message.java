package com.elrorio.inet.scp.messages;

/**
 * A message of the SCP protocol; a MessageAssembler reads and writes it.
 */
public interface Message {
}
