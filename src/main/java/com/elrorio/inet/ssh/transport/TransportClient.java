package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.codec.Codec;

import java.io.IOException;

/**
 * The client side of the SSH transport: sends its version, reads the server's, and runs the first key
 * exchange. The codec handed in is the connected transport of the codec package.
 */
public class TransportClient
    extends Transport
{

    /**
     * Throws ClassCastException if the codec is not the codec-package Transport. The whole
     * handshake runs here, so a constructed client already has keys in place.
     */
    public TransportClient(Codec codec, TransportConfiguration configuration)
        throws IOException
    {
        super(((com.elrorio.inet.codec.Transport)codec).getSocket(), configuration);
        clientVersion = configuration.getClientVersion();
        try {
            exchangeVersions();
            exchangeKeys();
        } catch (IOException e) {
            close();
            throw e;
        }
    }
}
