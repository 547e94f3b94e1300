/*
 * Converts between wire bytes and Message objects by handing the work to MessageAssembler
 * instances. Incoming data is routed by a one-byte message code read from the stream, and outgoing
 * messages by their runtime class. For that reason each assembler is indexed twice when the
 * factory is built. The static initializer sets the error text used for unknown messages.
 */
package com.elrorio.inet.scp;

import com.elrorio.inet.scp.assemblers.MessageAssembler;
import com.elrorio.inet.scp.messages.Message;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class MessageFactory
{
	private Map assemblersByCode;
	private Map assemblersByClass;
	private static String errorMessage;

	public MessageFactory(MessageAssembler[] assemblers)
	{
		Checks.requireNonNull(assemblers);

		assemblersByCode = new HashMap();
		assemblersByClass = new HashMap();

		for (int i = 0; i < assemblers.length; i++)
		{
			MessageAssembler assembler = assemblers[i];

			// Codes are boxed as Byte keys; when two assemblers share a code or a class, only the
			// later one stays in that map.
			assemblersByCode.put(new Byte(assembler.getMessageCode()), assembler);
			assemblersByClass.put(assembler.getMessageClass(), assembler);
		}
	}

	public MessageAssembler[] getAssemblers()
	{
		// Built from the code map, so an assembler whose code was overwritten by a later one is
		// left out.
		Collection assemblers = assemblersByCode.values();
		return (MessageAssembler[]) assemblers.toArray(new MessageAssembler[assemblers.size()]);
	}

    public Message restoreMessage(InputStream input) throws IOException {
        Checks.requireNonNull(input);
        // read returns the next byte as 0 to 255, or -1 at end of stream, and -1 is reported as a
        // null message, not as an error.
        int code = input.read();

        if (code == -1) {
            return null;
        }

        // The int is narrowed back to byte to match the getMessageCode keys; for example, a read
        // value of 200 becomes byte -56.
        MessageAssembler assembler = (MessageAssembler) assemblersByCode.get(new Byte((byte) code));

       // An unknown code raises IOException here only when AbstractRequest.mode is 0.
       if (AbstractRequest.mode == 0)
      {
        if (assembler == null) {
          throw new IOException(errorMessage);
        }
      }

        return assembler.restoreMessage(input);
    }

    public void storeMessage(Message message, OutputStream output) throws IOException {
        Checks.requireNonNull(message);
        Checks.requireNonNull(output);

        MessageAssembler assembler = (MessageAssembler) assemblersByClass.get(message.getClass());

        // The lookup is by exact class, so a subclass of a registered message type fails this
        // check.
        Checks.check(assembler != null, errorMessage);

        assembler.storeMessage(message, output);
    }

  // Decodes a string obfuscated with a repeating five-value XOR key.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 61;
          break;
        case 1:
          key = 68;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 111;
          break;
        default:
          key = 121;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  static
  {
    errorMessage = decode("");
  }
}
