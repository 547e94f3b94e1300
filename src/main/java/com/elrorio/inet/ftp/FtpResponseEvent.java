/*
 * Carries one reply read from the control connection; accept routes it to the listener's
 * responseReceived and does nothing when the listener is null.
 */
package com.elrorio.inet.ftp;

/**
 * Reports a reply read from the control connection.
 */
public class FtpResponseEvent extends FtpEvent {

    private final String response;

    public FtpResponseEvent(Object source, String response) {
        super(source);
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

    public void accept(FtpListener listener) {
        if (listener != null) {
            listener.responseReceived(this);
        }
    }
}
