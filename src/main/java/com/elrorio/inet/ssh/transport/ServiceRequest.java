/*
 * Runs one SSH service request as a task on a TransportClient. The caller sets a non-empty service
 * name and a session, and isValid reports whether both are present. onStart registers the request
 * and accept message classes with the session. execute then sends an SshMsgServiceRequest for the
 * name and requires the next received message to be an SshMsgServiceAccept. onError keeps any
 * failure for isSuccessful and getError. The message classes are loaded by name once and cached in
 * static fields shared by all instances.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.messages.SshMsgServiceAccept;
import com.elrorio.inet.ssh.transport.messages.SshMsgServiceRequest;
import com.elrorio.util.task.AbstractTask;
import com.elrorio.util.Checks;

import java.io.IOException;

public class ServiceRequest
    extends AbstractTask
{
    
    private String serviceName;
    private TransportClient session;
    /**
     * Set only by onError; null means no failure has been reported.
     */
    private Throwable error;
    
    public String getServiceName()
    {
        return serviceName;
    }
    
    public void setServiceName(String serviceName)
    {
        Checks.checkNotEmpty(serviceName);
        this.serviceName = serviceName;
    }
    
    public TransportClient getSession()
    {
        return session;
    }
    
    public void setSession(TransportClient session)
    {
        Checks.checkNotNull(session);
        this.session = session;
    }
    
    /**
     * Checks only that both setters have been called; serviceName and session start null, and each
     * setter passes its argument through Checks first.
     */
    public boolean isValid()
    {
        if (serviceName == null) return false;
        if (session == null) return false;
        return true;
    }
    
    public boolean isSuccessful()
    {
        // True whenever onError has not stored an error, which includes an instance whose task has
        // not run or has not finished.
        return error == null;
    }
    
    public Throwable getError()
    {
        return error;
    }
    
    protected void onStart()
    {
        // The base class's start handling runs before the message classes are registered.
        super.onStart();
        // message ids 5 and 6: service request and service accept
        session.registerMessage(5,
                                requestMessageClass == null ? (requestMessageClass =
                                                               classForName(decodedStrings[0]))
                                                            : requestMessageClass);
        session.registerMessage(6,
                                acceptMessageClass == null ? (acceptMessageClass =
                                                              classForName(decodedStrings[1]))
                                                           : acceptMessageClass);
    }
    
    protected void execute() throws Exception
    {
        // One request is sent and exactly one message is read back; any reply other than an
        // SshMsgServiceAccept, including a different message type that arrives first, ends the
        // task with an IOException.
        SshMsgServiceRequest msg = new SshMsgServiceRequest(serviceName);
        session.sendMessage(msg);
        if (!(session.receiveMessage() instanceof SshMsgServiceAccept))
            throw new IOException(decodedStrings[2]);
    }
    
    protected void onError(Throwable error)
    {
        // Stores the failure so that isSuccessful becomes false; a later error replaces an earlier
        // one.
        this.error = error;
    }
    
    /**
     * A missing class becomes a NoClassDefFoundError carrying the original message; because that
     * is an Error rather than a checked exception, onStart needs no throws clause.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Shared by all instances; null until onStart first loads them.
     */
    static Class requestMessageClass, acceptMessageClass;
    
    /**
     * Three entries: the request and accept class names used by onStart, and the message used in
     * execute for an unexpected reply.
     */
    private static String[] decodedStrings;
    
    static {
        decode();
    }
    
    /**
     * Builds those entries by XORing each character with a value chosen by its index modulo 5,
     * interns the results, and assigns the array to the field only once all three are set.
     */
    private static void decode()
    {
        String[] values = new String[3];
        char[] ds_0 = "".toCharArray();
        for (int i = 0, l = ds_0.length; i < l; ds_0[i] = (char)(ds_0[i] ^ (i % 5 == 0
                                                                            ? 24
                                                                            : i % 5
                                                                              == 1
                                                                              ? 73
                                                                              : i
                                                                                % 5
                                                                                ==
                                                                                2 ? 20 : i % 5 == 3 ? 5 : 8)), i++) ;
        String ds_0s = new String(ds_0).intern();

        char[] ds_1 = "".toCharArray();
        for (int i = 0, l = ds_1.length; i < l; ds_1[i] = (char)(ds_1[i] ^ (i % 5 == 0
                                                                            ? 24
                                                                            : i % 5
                                                                              == 1
                                                                              ? 73
                                                                              : i
                                                                                % 5
                                                                                ==
                                                                                2 ? 20 : i % 5 == 3 ? 5 : 8)), i++) ;
        String ds_1s = new String(ds_1).intern();

        char[] ds_2 = "".toCharArray();
        for (int i = 0, l = ds_2.length; i < l; ds_2[i] = (char)(ds_2[i] ^ (i % 5 == 0
                                                                            ? 24
                                                                            : i % 5
                                                                              == 1
                                                                              ? 73
                                                                              : i
                                                                                % 5
                                                                                ==
                                                                                2 ? 20 : i % 5 == 3 ? 5 : 8)), i++) ;
        String ds_2s = new String(ds_2).intern();

        values[0] = ds_0s;
        values[1] = ds_1s;
        values[2] = ds_2s;
        decodedStrings = values;
    }
    
}
