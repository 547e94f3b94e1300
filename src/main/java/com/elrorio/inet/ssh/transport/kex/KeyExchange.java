/*
 * Base for key exchange methods: it keeps a non-null algorithm name and transport, and declares
 * the client and server runs, which each return a KeyCreator.
 */
package com.elrorio.inet.ssh.transport.kex;

import com.elrorio.inet.ssh.transport.KeyCreator;
import com.elrorio.inet.ssh.transport.Transport;
import com.elrorio.inet.ssh.transport.keyformat.KeyFormat;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.security.KeyPair;

public abstract class KeyExchange {
   protected final Transport transport;
   protected final String algorithm;
   /**
    * One static value shared by every instance and subclass; DHKeyExchange reads it to choose
    * branches and updates it.
    */
   public static int flag;

   /**
    * Both arguments are checked with Checks.checkNotNull before the final fields are assigned.
    */
   protected KeyExchange(String algorithm, Transport transport) {
      Checks.checkNotNull((Object)algorithm);
      Checks.checkNotNull(transport);
      this.algorithm = algorithm;
      this.transport = transport;
   }

   public String getAlgorithm() {
      return this.algorithm;
   }

   public abstract KeyCreator runClient(boolean verify, KeyFormat format) throws IOException;

   public abstract KeyCreator runServer(KeyPair pair, KeyFormat format) throws IOException;
}
