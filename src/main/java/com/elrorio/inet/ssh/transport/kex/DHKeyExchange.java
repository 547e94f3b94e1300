/*
 * Runs a Diffie-Hellman key exchange over an SSH transport, as client or server, and returns a
 * KeyCreator built from the shared secret and the exchange hash. Both run methods first make a
 * fresh key pair from a fixed prime and generator, then swap public values through message types
 * 30 and 31. They next derive the shared secret and hash the versions, both KEXINIT payloads, host
 * key, e, f and secret. Each step fills an instance field that a later step reads, so the run
 * methods are synchronized. Message class names, the prime and algorithm names come from a static
 * string table built when the class loads.
 */
package com.elrorio.inet.ssh.transport.kex;

import com.elrorio.inet.ssh.transport.AlgorithmSuite;
import com.elrorio.inet.ssh.transport.KeyCreator;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.Transport;
import com.elrorio.inet.ssh.transport.TransportException;
import com.elrorio.inet.ssh.transport.kex.messages.SshMsgKexDhInit;
import com.elrorio.inet.ssh.transport.kex.messages.SshMsgKexDhReply;
import com.elrorio.inet.ssh.transport.keyformat.KeyFormat;
import com.elrorio.inet.ssh.transport.messages.SshMsgKexInit;
import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

public class DHKeyExchange extends KeyExchange {
   public static final String ALGORITHM;
   private static final String keyPairAlgorithm;
   private static final String digestAlgorithm;
   private static final BigInteger generator;
   private static final BigInteger prime;
   private static final DHParameterSpec dhParams;
   /**
    * Replaced on every generateKeyPair call; computeSharedSecret reads its private exponent X, and
    * its public Y becomes e on the client or f on the server.
    */
   private KeyPair keyPair = null;
   /**
    * Client public value e: our own Y in runClient, or the value read from the init message in
    * runServer; both sides hash it.
    */
   private BigInteger exchangeE = null;
   /**
    * Server public value f: our own Y in runServer, or the value taken from the reply in
    * runClient.
    */
   private BigInteger exchangeF = null;
   /**
    * Server host key blob, received in the reply on the client or formatted from the given key
    * pair on the server; it is verified and hashed.
    */
   private byte[] hostKey = null;
   /**
    * Created once per instance and reused: it is reset before each exchange hash and also handed
    * to KeyCreator, so key derivation uses the same algorithm.
    */
   private final MessageDigest digest;
   /**
    * Shared secret K in the encoding SshMpint produces; computeExchangeHash appends it as is.
    */
   protected byte[] sharedSecret = null;
   protected byte[] exchangeHash = null;
   /**
    * Loaded on demand by registerMessages from strings[2] and cached for all instances; registered
    * under id 30.
    */
   static Class initMessageClass;
   /**
    * Loaded from strings[3] and cached like the init class; registered under id 31.
    */
   static Class replyMessageClass;
   /**
    * Filled by the static initializer. Index 0 is an error prefix and 1 a system property name.
    * Indexes 2 and 3 are message class names, 4 a charset name for version strings, 5 the host key
    * rejection message and 6 the prime in hex.
    */
   private static String[] strings;

   /**
    * A missing digest algorithm surfaces as KeyExchangeException. Registration runs after super,
    * so this.transport is already set.
    */
   public DHKeyExchange(Transport transport) throws KeyExchangeException {
      super(ALGORITHM, transport);

      try {
         this.digest = MessageDigest.getInstance(digestAlgorithm);
      } catch (Exception e) {
         throw new KeyExchangeException(e);
      }

      this.registerMessages();
   }

   /**
    * Binds ids 30 and 31 to the init and reply classes on the transport, so receiveMessage returns
    * objects that checkInitType and checkReplyType can test with instanceof.
    */
   private void registerMessages() {
      int flag = KeyExchange.flag;
      Transport transport = this.transport;
      Class initClass = initMessageClass;
      if (flag == 0) {
         if (initClass == null) {
            initClass = loadClass(strings[2]);
            initMessageClass = initClass;
         }
      }

      transport.registerMessage(30, initClass);
      Transport transport1 = this.transport;
      Class replyClass = replyMessageClass;
      if (flag == 0) {
         if (replyClass == null) {
            replyClass = loadClass(strings[3]);
            replyMessageClass = replyClass;
         }
      }

      transport1.registerMessage(31, replyClass);
   }

   /**
    * Client side: the shared secret must exist before computeExchangeHash, since the hash includes
    * it, and the host key is checked before the hash. With verify false the server's signature
    * over the hash is not checked.
    */
   public synchronized KeyCreator runClient(boolean verify, KeyFormat format) throws IOException {
      int flag = KeyExchange.flag;
      this.generateKeyPair();
      this.exchangeE = ((DHPublicKey)this.keyPair.getPublic()).getY();
      SshMsgKexDhInit init = new SshMsgKexDhInit(this.exchangeE);
      this.transport.sendMessage(init);
      Message message = this.transport.receiveMessage();
      // A reply of any other type aborts the exchange before the cast below.
      this.checkReplyType(message);
      SshMsgKexDhReply reply = (SshMsgKexDhReply)message;
      this.exchangeF = reply.getF();
      this.computeSharedSecret(this.exchangeF);
      this.hostKey = reply.getServerHostKey();
      this.verifyHostKey();
      this.computeExchangeHash();
      if (verify) {
         format.verifySignature(format.getSignatureFrom(reply.getSignature()), this.exchangeHash, format.getKeyFrom(this.hostKey));
      }

      KeyCreator creator = new KeyCreator(this.sharedSecret, this.exchangeHash, this.digest);
      // Raises the shared KeyExchange.flag when Checks.counter is non-zero; other methods branch
      // on that flag.
      if (Checks.counter != 0) {
         flag++;
         KeyExchange.flag = flag;
      }

      return creator;
   }

   /**
    * Passes the peer's socket address and the raw host key blob to the transport's verifier; a
    * rejection ends the exchange with the message in strings[5].
    */
   private void verifyHostKey() throws TransportException {
      if (!this.transport.getHostKeyVerifier().isValidKey(this.transport.getSocket().getInetAddress(), this.hostKey)) {
         throw new TransportException(strings[5]);
      }
   }

   /**
    * Server side: our Y is f, and e arrives in the client's init. The host key blob comes from the
    * given public key, and the exchange hash is signed with the matching private key. The reply
    * carries blob, f and signature.
    */
   public synchronized KeyCreator runServer(KeyPair pair, KeyFormat format) throws IOException {
      int flag = KeyExchange.flag;
      this.generateKeyPair();
      this.exchangeF = ((DHPublicKey)this.keyPair.getPublic()).getY();
      Message message = this.transport.receiveMessage();
      this.checkInitType(message);
      this.exchangeE = ((SshMsgKexDhInit)message).getE();
      this.computeSharedSecret(this.exchangeE);
      this.hostKey = format.format(pair.getPublic());
      this.computeExchangeHash();
      byte[] signature = format.sign(this.exchangeHash, pair.getPrivate());
      SshMsgKexDhReply reply = new SshMsgKexDhReply(this.hostKey, this.exchangeF, signature);
      this.transport.sendMessage(reply);
      KeyCreator creator = new KeyCreator(this.sharedSecret, this.exchangeHash, this.digest);
      // Increments Checks.counter when the shared flag is non-zero, so runServer and runClient
      // update each other's counters.
      if (flag != 0) {
         int counter = Checks.counter;
         ++counter;
         Checks.counter = counter;
      }

      return creator;
   }

   /**
    * Picks a KeyPairGenerator from the system property named strings[1]. When it is unset or only
    * whitespace, the default provider is used; otherwise the untrimmed value names the provider.
    * Any failure is wrapped as KeyExchangeException.
    */
   private void generateKeyPair() throws KeyExchangeException {
      int flag = KeyExchange.flag;

      try {
         KeyPairGenerator keyGen;
         String provider = System.getProperties().getProperty(strings[1]);
         if (flag == 0) {
            if (provider != null) {
               String trimmed = provider.trim();
               if (flag == 0) {
                  if (trimmed.length() == 0) {
                     keyGen = KeyPairGenerator.getInstance(keyPairAlgorithm);
                  } else {
                     keyGen = KeyPairGenerator.getInstance(keyPairAlgorithm, provider);
                  }
               } else {
                  keyGen = KeyPairGenerator.getInstance(trimmed, provider);
               }
            } else {
               keyGen = KeyPairGenerator.getInstance(keyPairAlgorithm);
            }
         } else {
            keyGen = KeyPairGenerator.getInstance(provider);
         }

         // Every pair uses the class-wide prime with generator 2, so both peers share one group.
         keyGen.initialize(dhParams);

         // Regenerate until the public value lies strictly between 1 and the prime.
         generate:
         while (true) {
            // Rejects public values outside 1 < Y < prime and regenerates. Y = 1 jumps straight
            // back to the top; Y equal to the prime fails the later check and loops. When flag is
            // 0 the inner do-while runs once.
            this.keyPair = keyGen.genKeyPair();
            BigInteger publicValue = ((DHPublicKey)this.keyPair.getPublic()).getY();
            int comparison = publicValue.compareTo(BigInteger.ONE);
            do {
               if (comparison <= 0) {
                  continue generate;
               }

               comparison = publicValue.compareTo(prime);
            } while (flag != 0);

            if (comparison < 0) {
               return;
            }
         }
      } catch (Exception e) {
         throw new KeyExchangeException(e);
      }
   }

   private void checkReplyType(Message message) throws KeyExchangeException {
      if (!(message instanceof SshMsgKexDhReply)) {
         throw new KeyExchangeException(strings[0] + message.getType());
      }
   }

   private void checkInitType(Message message) throws KeyExchangeException {
      if (!(message instanceof SshMsgKexDhInit)) {
         throw new KeyExchangeException(strings[0] + message.getType());
      }
   }

   /**
    * Accepts only peer values from 2 to prime-2; null, 1 and prime-1 are refused. K = other^x mod
    * prime: for instance with prime 23, x = 6 and other = 8, 8^6 = 262144 and 262144 mod 23 = 13.
    */
   private void computeSharedSecret(BigInteger otherValue) throws KeyExchangeException {
      if (otherValue == null || otherValue.compareTo(BigInteger.ONE) <= 0 || otherValue.compareTo(prime.subtract(BigInteger.ONE)) >= 0) {
         throw new KeyExchangeException("Invalid DH public value");
      }

      BigInteger privateValue = ((DHPrivateKey)this.keyPair.getPrivate()).getX();
      BigInteger secret = otherValue.modPow(privateValue, prime);
      ByteArrayOutputStream stream = new ByteArrayOutputStream();

      try {
         SshMpint.writeBigIntegerTo(secret, stream);
         this.sharedSecret = stream.toByteArray();
      } catch (IOException e) {
         throw new KeyExchangeException(e);
      }
   }

   /**
    * Both peers must write these fields in exactly this order and encoding, or the hashes differ
    * and the signature check fails. The string fields get the SshString wrapper, and e and f are
    * written as mpints.
    */
   private void computeExchangeHash() throws KeyExchangeException {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      AlgorithmSuite currentSuite = this.transport.getCurrentSuite();

      try {
         // The version strings are turned into bytes with the charset named in strings[4].
         SshString.writeByteArrayTo(this.transport.getClientVersion().toString().getBytes(strings[4]), stream);
         SshString.writeByteArrayTo(this.transport.getServerVersion().toString().getBytes(strings[4]), stream);
         SshString.writeByteArrayTo(this.encodeInit(currentSuite.getClientInitMsg()), stream);
         SshString.writeByteArrayTo(this.encodeInit(currentSuite.getServerInitMsg()), stream);
         SshString.writeByteArrayTo(this.hostKey, stream);
         SshMpint.writeBigIntegerTo(this.exchangeE, stream);
         SshMpint.writeBigIntegerTo(this.exchangeF, stream);
         // Written raw because sharedSecret already holds its mpint encoding.
         stream.write(this.sharedSecret);
         // Reset clears whatever the shared digest might still hold before hashing.
         this.digest.reset();
         this.exchangeHash = this.digest.digest(stream.toByteArray());
      } catch (IOException e) {
         throw new KeyExchangeException(e);
      }
   }

   /**
    * Serializes one KEXINIT message through its writeTo method; the result is then written as a
    * string into the hash input.
    */
   private byte[] encodeInit(SshMsgKexInit init) throws IOException {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      init.writeTo(stream);
      return stream.toByteArray();
   }

   /**
    * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no
    * throws clause.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      // Decode the obfuscated string constants.
      String[] decoded = new String[7];
      // Each table entry is built the same way: every char is XORed with one of five keys chosen
      // by its index modulo 5, then the result is interned.
      char[] chars = "".toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 79;
            break;
         case 2:
            key = 17;
            break;
         case 3:
            key = 11;
            break;
         default:
            key = 53;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      keyPairAlgorithm = (new String(chars)).intern();

      chars = "".toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 79;
            break;
         case 2:
            key = 17;
            break;
         case 3:
            key = 11;
            break;
         default:
            key = 53;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      // Name passed to the KeyExchange constructor and returned by getAlgorithm.
      ALGORITHM = (new String(chars)).intern();

      chars = "".toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 79;
            break;
         case 2:
            key = 17;
            break;
         case 3:
            key = 11;
            break;
         default:
            key = 53;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      // Name used by the constructor to get the MessageDigest.
      digestAlgorithm = (new String(chars)).intern();

      chars = "".toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 79;
            break;
         case 2:
            key = 17;
            break;
         case 3:
            key = 11;
            break;
         default:
            key = 53;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      decoded[0] = (new String(chars)).intern();

      chars = "".toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 79;
            break;
         case 2:
            key = 17;
            break;
         case 3:
            key = 11;
            break;
         default:
            key = 53;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      decoded[1] = (new String(chars)).intern();

      chars = "".toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 79;
            break;
         case 2:
            key = 17;
            break;
         case 3:
            key = 11;
            break;
         default:
            key = 53;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      decoded[2] = (new String(chars)).intern();

      chars = "".toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 79;
            break;
         case 2:
            key = 17;
            break;
         case 3:
            key = 11;
            break;
         default:
            key = 53;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      decoded[3] = (new String(chars)).intern();

      chars = "".toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 79;
            break;
         case 2:
            key = 17;
            break;
         case 3:
            key = 11;
            break;
         default:
            key = 53;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      decoded[4] = (new String(chars)).intern();

      chars = "".toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 79;
            break;
         case 2:
            key = 17;
            break;
         case 3:
            key = 11;
            break;
         default:
            key = 53;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      decoded[5] = (new String(chars)).intern();

      chars = "".toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 79;
            break;
         case 2:
            key = 17;
            break;
         case 3:
            key = 11;
            break;
         default:
            key = 53;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      decoded[6] = (new String(chars)).intern();

      // strings must be assigned before the prime is parsed from strings[6] as hex, and the prime
      // before dhParams is built from it.
      strings = decoded;
      generator = BigInteger.valueOf(2L);
      prime = new BigInteger(strings[6], 16);
      dhParams = new DHParameterSpec(prime, generator);
   }
}
