/*
 * Models a keyboard-interactive info request: three strings, then a list of prompts, each with its
 * text and an echo flag. readFrom and writeTo share one layout: the three strings, a uint32 prompt
 * count, then that many string-boolean pairs. The constructor rejects null fields, and Prompt is
 * the immutable pair the array holds.
 */
package com.elrorio.inet.ssh.authentication.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshBoolean;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SSH_MSG_USERAUTH_INFO_REQUEST packet of keyboard-interactive authentication: name, instruction,
 * language tag and the prompts, each with whether the answer may be echoed.
 */
public class SshMsgUserauthInfoRequest extends Message {

    public static final int TYPE = 60;

    private final String name;
    private final String instruction;
    private final String language;
    private final Prompt[] prompts;

    /**
     * The count is a uint32 read into a long, so it is never negative. Capping it at 1024 before
     * allocating means a count such as 4000000000 throws an IOException carrying the count instead
     * of sizing the array, and it also makes the int cast exact.
     */
    public static SshMsgUserauthInfoRequest readFrom(InputStream in) throws IOException {
        Checks.checkNotNull(in);
        String name = SshString.readStringFrom(in);
        String instruction = SshString.readStringFrom(in);
        String language = SshString.readStringFrom(in);
        long count = SshUint32.readLongFrom(in);
        if (count > 1024)
            throw new IOException(String.valueOf(count));
        Prompt[] prompts = new Prompt[(int) count];
        for (int i = 0; i < prompts.length; i++) {
            String prompt = SshString.readStringFrom(in);
            // Each prompt string is read before its echo flag, matching writeTo.
            prompts[i] = new Prompt(prompt, SshBoolean.readBooleanFrom(in));
        }
        return new SshMsgUserauthInfoRequest(name, instruction, language, prompts);
    }

    public SshMsgUserauthInfoRequest(String name, String instruction, String language, Prompt[] prompts) {
        super(TYPE);
        Checks.checkNotNull((Object) name);
        Checks.checkNotNull((Object) instruction);
        Checks.checkNotNull((Object) language);
        Checks.checkNotNull(prompts);
        this.name = name;
        this.instruction = instruction;
        this.language = language;
        // The array is kept as passed, so later changes to it by the caller show up in writeTo.
        this.prompts = prompts;
    }

    public String getName() {
        return name;
    }

    public String getInstruction() {
        return instruction;
    }

    /**
     * Returns a shallow clone, so callers cannot reorder or replace the stored prompts. The Prompt
     * objects are shared but have no setters.
     */
    public Prompt[] getPrompts() {
        return (Prompt[]) prompts.clone();
    }

    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        SshString.writeStringTo(name, out);
        SshString.writeStringTo(instruction, out);
        SshString.writeStringTo(language, out);
        // prompts.length is an int and is written as the uint32 count that readFrom reads back.
        SshUint32.writeIntTo(prompts.length, out);
        for (int i = 0; i < prompts.length; i++) {
            SshString.writeStringTo(prompts[i].getPromptString(), out);
            SshBoolean.writeBooleanTo(prompts[i].isEcho(), out);
        }
    }

    /**
     * One prompt of an info request.
     */
    public static class Prompt {
        /**
         * Fixed once built. The constructor rejects a null prompt string.
         */
        private final String promptString;
        private final boolean echo;

        public Prompt(String promptString, boolean echo) {
            Checks.checkNotNull((Object) promptString);
            this.promptString = promptString;
            this.echo = echo;
        }

        public String getPromptString() {
            return promptString;
        }

        public boolean isEcho() {
            return echo;
        }
    }
}
