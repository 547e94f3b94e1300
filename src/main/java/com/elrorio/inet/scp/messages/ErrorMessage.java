package com.elrorio.inet.scp.messages;

import com.elrorio.util.Checks;

/**
 * Status message telling of an error the transfer may go on after.
 */
public final class ErrorMessage implements Message {

    private final String message;

    public ErrorMessage(String message) {
        // Null text is refused, so the assembler and assertStatusOk can use it without checks.
        Checks.checkNotNull((Object) message);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
