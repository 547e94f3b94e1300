package com.elrorio.inet.scp.messages;

import com.elrorio.util.Checks;

/**
 * Status message telling of an error that ends the transfer.
 */
public final class FatalErrorMessage implements Message {

    private final String message;

    public FatalErrorMessage(String message) {
        // Null text is refused, so the assembler and assertStatusOk can use it without checks.
        Checks.checkNotNull((Object) message);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
