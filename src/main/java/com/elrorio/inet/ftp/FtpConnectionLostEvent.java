/*
 * Carries the host name of a control connection that stopped answering; accept routes it to the
 * listener's connectionLost and does nothing for a null listener.
 */
package com.elrorio.inet.ftp;

/**
 * Reports that the control connection no longer answers.
 */
public class FtpConnectionLostEvent extends FtpEvent {

    private final String hostname;

    public FtpConnectionLostEvent(Object source, String hostname) {
        super(source);
        this.hostname = hostname;
    }

    public String getHostname() {
        return hostname;
    }

    public void accept(FtpListener listener) {
        if (listener != null) {
            listener.connectionLost(this);
        }
    }
}
