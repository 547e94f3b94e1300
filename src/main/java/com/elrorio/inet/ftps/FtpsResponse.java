package com.elrorio.inet.ftps;

/**
 * A reply read from the control connection: its three-digit code and its whole text.
 */
public class FtpsResponse {

    private final int code;
    private final String text;

    /**
     * The reply text is kept whole and toString returns it unchanged; only the code is kept apart.
     */
    public FtpsResponse(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String toString() {
        return text;
    }
}
