package com.elrorio.inet.sftp;

/**
 * <p>Thrown when the server answers a request with an error status or an unexpected packet.</p>
 */
public class RequestException extends SftpException {

    private final SftpPacket response;

    /**
     * getResponse returns the response exactly as passed in, which may be null.
     */
    public RequestException(String message, SftpPacket request, SftpPacket response) {
        super(message);
        this.response = response;
    }

    public SftpPacket getResponse() {
        return response;
    }
}
