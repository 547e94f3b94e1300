/*
 * Implements all fourteen FtpListener callbacks as empty methods, so a subclass overrides only the
 * events it needs and the others are dropped. The class has no abstract methods but still cannot
 * be instantiated directly.
 */
package com.elrorio.inet.ftp;

/**
 * An FtpListener that ignores every event; subclasses override the ones they want.
 */
public abstract class FtpAdapter implements FtpListener {

    /**
     * An event whose accept dispatches here reaches the subclass override if there is one;
     * otherwise nothing happens.
     */
    public void connected(FtpConnectedEvent event) {
    }

    public void disconnected(FtpDisconnectedEvent event) {
    }

    public void connectionLost(FtpConnectionLostEvent event) {
    }

    public void commandSent(FtpCommandEvent event) {
    }

    public void responseReceived(FtpResponseEvent event) {
    }

    public void changeDir(FtpChangeDirEvent event) {
    }

    public void createDir(FtpCreateDirEvent event) {
    }

    public void deleteDir(FtpDeleteDirEvent event) {
    }

    public void deleteFile(FtpDeleteFileEvent event) {
    }

    public void renameFile(FtpRenameFileEvent event) {
    }

    public void listing(FtpListingEvent event) {
    }

    public void upload(FtpUploadEvent event) {
    }

    public void download(FtpDownloadEvent event) {
    }

    public void progress(FtpProgressEvent event) {
    }
}
