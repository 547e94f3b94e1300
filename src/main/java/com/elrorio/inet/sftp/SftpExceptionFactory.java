/*
 * Turns an SFTP status response, or a RequestException carrying one, into an SftpException or one
 * of its file-not-found and permission-denied subclasses, choosing by the numeric status code.
 * Fixed texts come from a static table that the private decoder builds when the class loads. Codes
 * 2 and 3 use the caller's message instead of a table text. The RequestException variant sends
 * unknown codes to a generic exception, or returns the original exception itself when
 * SftpPacket.legacyMode is set.
 */
package com.elrorio.inet.sftp;

import com.elrorio.inet.sftp.packets.SshFxpStatus;

public class SftpExceptionFactory {

    /**
     * Private constructor: no instances are made outside this class, so only the static methods
     * are used.
     */
    private SftpExceptionFactory() {
    }

    /**
     * Indexes 0 to 6 are picked by the status-code switches below; index 1 also serves as the
     * fallback text for unknown codes.
     */
    private static String[] messages ={
          decode(""),
          decode(""),
          decode(""),
          decode(""),
          decode(""),
          decode(""),
          decode(""),
    };

    // Message texts are stored masked with a rolling five-value XOR key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters: positions 0, 5 and 10 all use 44, and
            // position 1 uses 71. XOR with the same key a second time restores the input.
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled String instance for equal texts.
        return new String(chars).intern();
    }

    /**
     * Codes 1, 4, 5, 7 and 8 ignore the caller's message. Codes 2 and 3, and any unknown code, use
     * a non-null message and fall back to a table text when it is null.
     */
    public static SftpException getException(SshFxpStatus status, String message) {
        switch (status.getCode()) {
            case 1:
                return new SftpException(messages[6]);
            case 4:
                return new SftpException(messages[ 1]);
            case 7:
                return new SftpException(messages[5]);
            case 8:
                return new SftpException(messages[4]);
            case 2:
                return message != null ?
                    new SftpFileNotFoundException(message) :
                        new SftpFileNotFoundException(messages[2]);
            case 3:
                return message != null ?
                    new SftpPermissionDeniedException(message) :
                        new SftpPermissionDeniedException(messages[3]);
            case 5:
                return new SftpException(messages[0]);
            default:
                return message != null ?
                    new SftpException(message) : new SftpException(messages[ 1]);
        }
    }

    public static SftpException getException(RequestException e,
        String message){
        int statusCode = 0;

        // The cast assumes the exception's response is an SshFxpStatus; any other response type
        // throws ClassCastException here.
        statusCode = ((SshFxpStatus)e.getResponse()).getCode();
        switch (statusCode){
            case 1:
                return new SftpException(messages[6], e );
            case 4:
                return new SftpException(messages[ 1], e );
            case 7:
                return new SftpException(messages[5], e );
            case 8:
                return new SftpException(messages[4], e );
            case 2:
                // Unlike the status-based variant, codes 2 and 3 pass the message through even
                // when it is null, and they do not chain e as the cause.
                return new SftpFileNotFoundException(message);
            case 3:
                return new SftpPermissionDeniedException(message);
            case 5:
                return new SftpException(messages[0], e );
        }
        // Only codes missing from the switch reach here. Outside legacy mode they become an
        // SftpException chained to e, reusing e's message when it has one; in legacy mode the
        // RequestException itself is returned.
        if(!SftpPacket.legacyMode){
            return e.getMessage() != null ? new SftpException(
                e.getMessage(), e) : new SftpException(messages[1], e );
        }
        return e;
    }

}
