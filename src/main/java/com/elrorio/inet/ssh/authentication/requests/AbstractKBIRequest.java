/*
 * Keyboard-interactive authentication base. On start it also registers the info-request class
 * under SSH message 60. execute then sends the initial request from getInitialRequestMessage and
 * loops over the server's replies. Each info request goes to the subclass's processServerRequest
 * and the returned answer is sent back; any other reply goes to assertSuccess. The info-request
 * class is loaded once by name and cached, as the base class does for its reply classes.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.inet.ssh.authentication.AuthenticationException;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthInfoRequest;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthRequest;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.TransportClient;
import com.elrorio.inet.ssh.types.SshString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class AbstractKBIRequest extends AbstractAuthenticationRequest {
    /**
     * Method name placed in the initial request; CHARSET_NAME is exposed to subclasses.
     */
    public static final String  NAME;
    protected static final String    CHARSET_NAME;
    static Class infoRequestClass;
    /**
     * Two strings: index 0 prefixes the error for an unexpected message, and index 1 is the class
     * name registered for message 60.
     */
    private static String[] stringTable2;

    static{
        // XOR-decode the string constants
        String[] strings = new String[2];
        char[] chars = "".toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        // Entries are filled in the order NAME, CHARSET_NAME, stringTable2[0], stringTable2[1],
        // each with the same five-key position cycle.
        NAME = new String(chars).intern();
        chars = "".toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        CHARSET_NAME = new String(chars).intern();
        chars = "".toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        strings[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        strings[1] = new String(chars).intern();
        stringTable2 = strings;
    }

    protected AbstractKBIRequest() {
    }

    protected AbstractKBIRequest(AbstractKBIRequest request) {
        super(request);
    }

    /**
     * Runs after the base registration of 51 to 53, so all four reply types are known before
     * execute sends anything; 60 is the SSH keyboard-interactive info-request number.
     */
    protected void onStart() {
        super.onStart();
        Class messageClass = AbstractKBIRequest.infoRequestClass;
        TransportClient transport = session;
        if(!bypassChecks){
            if(messageClass == null){
                messageClass = classForName2(stringTable2[1]);
                AbstractKBIRequest.infoRequestClass = messageClass;
            }else{
                messageClass = AbstractKBIRequest.infoRequestClass;
            }
        }
        transport.registerMessage(60, messageClass);
    }

    protected void execute() throws Exception {
        boolean b = bypassChecks;
        // Example of a two-round exchange: send the initial request, receive an info request and
        // answer it, receive another and answer it, then receive success and return; banners in
        // between are absorbed by receiveResponse.
        Message initialRequestMessage = getInitialRequestMessage();
        session.sendMessage(initialRequestMessage);
        while (true) {
            Message response = receiveResponse();
            if (response instanceof SshMsgUserauthInfoRequest) {
                Message request = processServerRequest((SshMsgUserauthInfoRequest) response);
                session.sendMessage(request);
                // With bypassChecks off, after each answer the loop reads again only while
                // RequestFlags.isSet() returns true; otherwise it ends without reading a further
                // reply.
                if (!b) {
                    if (!RequestFlags.isSet())
                        break;
                    continue;
                }
            }
            // Reached for any reply other than an info request: success returns, while failure or
            // anything else throws.
            assertSuccess(response);
            break;
        }
        while (b) {
        }
    }

    protected abstract Message processServerRequest(SshMsgUserauthInfoRequest request) throws IOException;

    /**
     * The payload is two empty SSH strings, the language-tag and submethods fields of a
     * keyboard-interactive request; user must be set, as isValid requires, or user.getName()
     * throws a NullPointerException.
     */
    protected Message getInitialRequestMessage() throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        SshString.writeStringTo("", bo);
        SshString.writeStringTo("", bo);
        return new SshMsgUserauthRequest(user.getName(), serviceName, NAME, bo.toByteArray());
    }

    /**
     * Helper for subclasses: it accepts only an info request and otherwise throws with
     * stringTable2[0] followed by the message.
     */
    protected void assertIsInfoRequest(Message message) throws AuthenticationException {
        if (message instanceof SshMsgUserauthInfoRequest)
            return;
        throw new AuthenticationException(stringTable2[0] + message);
    }

    /**
     * Same conversion as classForName in the base class, kept as a separate copy here.
     */
    static Class classForName2(String s){
        try{
            return Class.forName(s);
        }catch(ClassNotFoundException exception){
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
