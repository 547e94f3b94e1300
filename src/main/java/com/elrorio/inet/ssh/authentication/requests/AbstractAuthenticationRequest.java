/*
 * Base for SSH user-authentication requests run as tasks. It holds the user, service name and
 * transport session and checks them in isValid. On start it resets the outcome fields and
 * registers the failure, success and banner message classes with the session under SSH numbers 51,
 * 52 and 53. Subclasses implement execute: they send through session, read replies with
 * receiveResponse, which gathers banner text along the way, and judge the reply with
 * assertSuccess. The outcome is left in successful, banner and error, and the message classes are
 * loaded by name and cached in static fields shared by all instances.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.inet.ssh.authentication.AuthenticationException;
import com.elrorio.inet.ssh.authentication.AuthenticationRequest;
import com.elrorio.inet.ssh.authentication.RequestFailureException;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthBanner;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthFailure;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthSuccess;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.TransportClient;
import com.elrorio.inet.ssh.util.User;
import com.elrorio.util.Checks;
import com.elrorio.util.task.AbstractTask;

import java.io.IOException;

public abstract class AbstractAuthenticationRequest extends AbstractTask implements AuthenticationRequest {
    protected User 		    user;
    protected String 		serviceName;
    /**
     * Transport used for every send and receive; onStart registers message classes on it, so it
     * must be set before the task starts.
     */
    protected TransportClient 		session;
    /**
     * Cleared at each start and set only in onDone, from whether error is still null.
     */
    protected boolean 			successful;
    /**
     * Concatenation of all banner texts received during the current run, reset to an empty string
     * in onStart.
     */
    protected String 			banner;
    /**
     * Last throwable passed to onError, cleared at each start.
     */
    protected Throwable 		error;
    /**
     * Message classes loaded by name in onStart and cached for all instances, so later starts
     * reuse the loaded class instead of looking it up again.
     */
    static Class 				failureMessageClass;
    static Class 				successMessageClass;
    static Class                bannerMessageClass;
    /**
     * Global switch read here, in onStart, receiveResponse, assertSuccess and the subclasses; when
     * true, the user and service-name checks and the lazy class loading are skipped.
     */
    public static boolean       bypassChecks;
    /**
     * Five strings built in the static block: index 0 is the invalid-state message, 1 to 3 are the
     * class names for banner, success and failure, and 4 prefixes the error for an unexpected
     * reply.
     */
    private static String[] stringTable;

    static{
        // XOR-decode the string table
        String[] strings = new String[5];
        char[] chars = "".toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            // The key depends only on the position: character k uses the key for k % 5, and every
            // entry below uses the same cycle.
            switch (k % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 66;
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
                    key = 114;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        strings[1] = new String(chars).intern();
        chars = "".toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        strings[2] = new String(chars).intern();
        chars = "".toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        strings[3] = new String(chars).intern();
        chars = "".toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        strings[4] = new String(chars).intern();
        // The shared table is assigned only after all five entries are filled.
        stringTable = strings;
    }

    protected AbstractAuthenticationRequest() {
    }

    /**
     * Copies only the inputs; outcome fields start at their defaults and are reset again in
     * onStart, so a clone can be run afresh on the same session.
     */
    protected AbstractAuthenticationRequest(AbstractAuthenticationRequest request) {
        user        = request.user;
        serviceName = request.serviceName;
        session     = request.session;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        Checks.checkString(serviceName);
        this.serviceName = serviceName;
    }

    public TransportClient getTransportSession() {
        return session;
    }

    public void setTransportSession(TransportClient session) {
        Checks.checkNotNull(session);
        this.session = session;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Valid when user, service name and session are all set; with bypassChecks on, only the
     * session is checked.
     */
    public boolean isValid() {
        boolean b = bypassChecks;
        AbstractAuthenticationRequest auth = this;
        if(!b){
            if (auth.user == null)
                return false;
            auth = this;
        }
        if(!b){
            if (auth.serviceName == null)
                return false;
            auth = this;
        }
        if(auth.session == null)
            return false;
        return true;
    }

    public String getBanner() {
        return banner;
    }

    public Throwable getError() {
        return error;
    }

    public abstract Object clone();

    /**
     * Passes the result of isValid to Checks.checkState, with stringTable[0] as the message.
     */
    protected void assertIsValid() {
        Checks.checkState(isValid(), stringTable[0]);
    }

    /**
     * Resets the outcome state before each run, then registers the three reply classes so the
     * session can parse them; error is cleared here so a failure from an earlier run cannot carry
     * over into onDone.
     */
    protected void onStart() {
        boolean b = bypassChecks;
        super.onStart();
        successful = false;
        banner = "";
        Class messageClass = AbstractAuthenticationRequest.failureMessageClass;
        TransportClient transport = session;
        if(!b){
            // The first start loads the class named in stringTable[3] and caches it, and later
            // starts reuse the cached class; success and banner below follow the same pattern.
            if(messageClass == null){
                messageClass = classForName(stringTable[3]);
                AbstractAuthenticationRequest.failureMessageClass = messageClass;
            } else{
                messageClass = AbstractAuthenticationRequest.failureMessageClass;
            }
        }
        // 51, 52 and 53 are the SSH message numbers for user-authentication failure, success and
        // banner.
        transport.registerMessage(51, messageClass);
        messageClass = AbstractAuthenticationRequest.successMessageClass;
        transport = session;
        if(!b){
            if(messageClass == null){
                messageClass = classForName(stringTable[2]);
                AbstractAuthenticationRequest.successMessageClass = messageClass;
            }else{
                messageClass = AbstractAuthenticationRequest.successMessageClass;
            }
        }
        transport.registerMessage(52, messageClass);
        messageClass = AbstractAuthenticationRequest.bannerMessageClass;
        transport = session;
        if(!b){
            if(messageClass == null){
                AbstractAuthenticationRequest.bannerMessageClass = classForName(stringTable[1]);
                messageClass = AbstractAuthenticationRequest.bannerMessageClass;
            }else{
                messageClass = AbstractAuthenticationRequest.bannerMessageClass;
            }
        }
        transport.registerMessage(53, messageClass);
        error = null;
        // When Checks.counter is non-zero, bypassChecks is set to the opposite of the value read
        // at the top of this method.
        if(Checks.counter != 0)
            AbstractAuthenticationRequest.bypassChecks = !b;
    }

    /**
     * successful ends true only if no error was recorded after onStart cleared it.
     */
    protected void onDone() {
        super.onDone();
        successful = (error == null);
    }

    protected void onError(Throwable t) {
        error = t;
    }

    // collects banner messages and returns the first other non-null message
    protected Message receiveResponse() throws IOException {
        // Banner text is appended in arrival order; because banner starts as an empty string after
        // onStart, calling this before onStart would prefix the text with "null".
        boolean b = bypassChecks;
        while (true) {
            Message message = session.receiveMessage();
            if (message instanceof SshMsgUserauthBanner) {
                banner += ((SshMsgUserauthBanner) message).getMessage();
            }
            Message current = message;
            // With bypassChecks off, a banner breaks back to the outer loop to read again and any
            // other non-null message is returned; a null message skips this loop and another read
            // follows.
            while (current != null) {
                current = message;
                if (!b) {
                    if (current instanceof SshMsgUserauthBanner)
                        break;
                    return current;
                }
            }
        }
    }

    /**
     * Returns normally only for a success message. A failure message becomes a
     * RequestFailureException carrying it, and any other message becomes an
     * AuthenticationException whose text is stringTable[4] followed by the message's string form.
     */
    protected void assertSuccess(Message message) throws AuthenticationException {
        boolean b = message instanceof SshMsgUserauthSuccess;
        if(!bypassChecks){
            if(b)
                return;
            b = message instanceof SshMsgUserauthFailure;
        }
        if (b) {
            throw new RequestFailureException((SshMsgUserauthFailure) message);
        } else {
            throw new AuthenticationException(stringTable[4] + message);
        }
    }

    /**
     * Turns a missing class into a NoClassDefFoundError with the same message, so callers such as
     * onStart need no checked-exception handling.
     */
    static Class classForName(String s){
        try{
            return Class.forName(s);
        }catch(ClassNotFoundException exception){
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
