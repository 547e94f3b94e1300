/*
 * Uploads the contents of one InputStream as a single remote file named remoteName, with a
 * modification time chosen by the caller. execute needs the exact byte count before it can send
 * the file header. So it first copies the whole input into memory, then streams that buffer once
 * the header is accepted.
 */
package com.elrorio.inet.scp;

import com.elrorio.inet.scp.messages.FileMessage;
import com.elrorio.inet.ssh.SshConnection;
import com.elrorio.util.Checks;
import com.elrorio.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class UploadFileRequest extends AbstractRequest {
  private static final String commandName;
  private InputStream input;
  private long fileModificationTime;
  private static String errorMessage;

  public UploadFileRequest(MessageFactory messageFactory) {
    super(messageFactory);
  }

  public InputStream getInput() {
    return input;
  }

  public void setInput(InputStream input) {
    // There is no null check here; a null input only makes isValid return false.
    this.input = input;
  }

  public long getFileModificationTime() {
    return fileModificationTime;
  }

  public void setFileModificationTime(long fileModificationTime) {
    // execute always passes this value to sendFileTime, so a request that never sets it passes 0.
    this.fileModificationTime = fileModificationTime;
  }

  public boolean isValid() {
    return super.isValid() && input != null;
  }

  public void execute(SshConnection connection) throws IOException {

      Checks.verify(isValid(), errorMessage);

    ClientSession session = new ClientSession(connection, getCommandLine(commandName), messageFactory);
    session.setUploadingBufferSize(bufferSize);
    session.setFilename(remoteName);
    session.setListener(listener);

    try {
      // The remote side must report ready before anything is sent.
      session.assertStatusOk(session.receiveMessage());
      sendFileTime(fileModificationTime, session);

      ByteArrayOutputStream content = new ByteArrayOutputStream();
      // Everything is buffered so that the header length is exact; a 5 MB stream holds 5 MB in
      // memory before any content goes out. The input is not closed here.
      long length = StreamUtils.copy(input, content);
      session.assertStatusOk(session.sendRequest(new FileMessage(remoteName, length)));

      // Streams from the in-memory copy, not from input, using the length counted during the copy.
      session.upload(new ByteArrayInputStream(content.toByteArray()), length);
      // The trailing OK ends the content, and the reply to it must be OK as well.
      session.assertStatusOk(session.sendRequest(STATUS_OK));
    } finally {
      session.close();
    }
  }

  // Decodes a string obfuscated with a repeating five-value XOR key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 29;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 50;
          break;
        case 3:
          key = 86;
          break;
        default:
          key = 69;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  static {
    errorMessage = decode("");
    commandName = decode("");
  }
}
