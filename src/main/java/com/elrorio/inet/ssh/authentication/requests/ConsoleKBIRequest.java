/*
 * Keyboard-interactive answers taken from the console. Each info request's name and instruction
 * are printed to standard output. Then each prompt is printed and one line is read from standard
 * input as its answer, and the answers are sent back in prompt order as an info response.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthInfoRequest;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthInfoResponse;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.util.Checks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ConsoleKBIRequest extends AbstractKBIRequest {

    public ConsoleKBIRequest() {
    }

    public ConsoleKBIRequest(ConsoleKBIRequest consoleKBIRequest) {
        super(consoleKBIRequest);
    }

    public Object clone() {
        return new ConsoleKBIRequest(this);
    }

    protected Message processServerRequest(SshMsgUserauthInfoRequest infoRequest) throws IOException {
        boolean b = bypassChecks;
        System.out.println(infoRequest.getName());
        System.out.println(infoRequest.getInstruction());

        SshMsgUserauthInfoRequest.Prompt[] prompts = infoRequest.getPrompts();

        // A new reader wraps System.in for each info request.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(System.in));
        List list = new ArrayList();
        int i = 0;
        while (i < prompts.length) {
            System.out.print(prompts[i].getPromptString());

            // readLine returns null at end of input, and that null is stored as the answer.
            list.add(bufferedReader.readLine());
            i++;
            // With bypassChecks on, only the first prompt is answered and Checks.counter is
            // incremented.
            if (b) {
                Checks.counter++;
                break;
            }
        }
        // With zero prompts, the response carries an empty array.
        return new SshMsgUserauthInfoResponse((String[])list.toArray(new String[list.size()]));
    }
}
