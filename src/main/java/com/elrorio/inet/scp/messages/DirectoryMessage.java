package com.elrorio.inet.scp.messages;

import com.elrorio.util.Checks;

/**
 * Tells that the following messages refer to the named directory.
 */
public final class DirectoryMessage implements Message {

    private final String name;

    public DirectoryMessage(String name) {
        // A null name fails here, since the assembler writes the name without checking it.
        Checks.checkNotNull((Object) name);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
