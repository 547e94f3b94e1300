package com.elrorio.inet.ftp;

import java.util.EventListener;

/**
 * Receives the events of server-to-server transfers.
 */
public interface FxpListener extends EventListener {

    /**
     * One method for each stage of one file's transfer: start, end and failure.
     */
    void fxpStart(FxpStartEvent event);

    void fxpEnd(FxpEndEvent event);

    void fxpFailed(FxpFailedEvent event);
}
