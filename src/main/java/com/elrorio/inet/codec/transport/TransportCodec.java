package com.elrorio.inet.codec.transport;

import com.elrorio.inet.codec.connector.Connector;

/**
 * The Connection that the SFTP version 4 client is handed.
 */
public interface TransportCodec extends Connector {
}
