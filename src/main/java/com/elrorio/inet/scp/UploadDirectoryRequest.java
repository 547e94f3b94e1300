/*
 * Uploads a list of local files and directories into a new remote directory named by remoteName.
 * execute waits for the remote ready status, then sends a timestamp and a directory message for
 * the target. It then walks each entry. A directory is entered with a directory message, uploaded
 * recursively and left with a cdup message. A plain file is announced with its name and length and
 * then streamed. Every request is followed by a check that the reply is an OK status, so any
 * refusal stops the whole transfer.
 */
package com.elrorio.inet.scp;

import com.elrorio.inet.scp.messages.CdupMessage;
import com.elrorio.inet.scp.messages.DirectoryMessage;
import com.elrorio.inet.scp.messages.FileMessage;
import com.elrorio.inet.ssh.SshConnection;
import com.elrorio.util.Checks;
import com.elrorio.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class UploadDirectoryRequest extends AbstractRequest
{
	private static final String commandName;

  /**
   * A private copy of the array passed to setFiles; the File objects inside it are shared with the
   * caller.
   */
  private File[] files;
  private static String errorMessage;

	public UploadDirectoryRequest(MessageFactory messageFactory)
	{
		super(messageFactory);
	}

	public File[] getFiles()
	{
		// Returns a copy so callers cannot change the stored list; before setFiles is called,
		// files is null and clone throws NullPointerException.
		return (File[]) files.clone();
	}

	public void setFiles(File[] files)
	{
		Checks.requireNonNull(files);

		this.files = ((File[])files.clone());
	}

	public boolean isValid()
	{
		return (super.isValid()) && (this.files != null);
	}

	public void execute(SshConnection connection) throws IOException {
    Checks.verify(isValid(), errorMessage);

    ClientSession session = new ClientSession(connection, getCommandLine(commandName), messageFactory);
    session.setUploadingBufferSize(this.bufferSize);
    session.setListener(this.listener);

    try {
      session.assertStatusOk(session.receiveMessage());
      // The target directory takes its timestamp from the first entry, so at least one file is
      // required.
      sendFileTime(this.files[0].lastModified(), session);
      session.assertStatusOk(session.sendRequest(new DirectoryMessage(this.remoteName)));

      for (int i = 0; i < this.files.length; i++) {
        uploadFile(this.files[i], session);
      }
    } finally {
      session.close();
    }
  }

  private void uploadFile(File source, ClientSession session) throws java.io.IOException {
    // A timestamp is sent before every entry, directory or file, ahead of that entry's header.
    sendFileTime(source.lastModified(), session);
    if (source.isDirectory()) {
      uploadDirectory(source, session);
      return;
    }

    uploadFileContent(source, session);
  }

  private void uploadDirectory(File directory, ClientSession session) throws IOException {
    session.assertStatusOk(session.sendRequest(new DirectoryMessage(directory.getName())));

    // listFiles gives no fixed order, so entries are sent in whatever order the file system
    // reports them.
    File[] files = directory.listFiles();
    for (int i = 0; i < files.length; i++) {
      uploadFile(files[i], session);
    }

    // Tells the remote side to go back to the parent after the directory's contents, so both sides
    // stay at the same depth.
    session.assertStatusOk(session.sendRequest(new CdupMessage()));
  }

  private void uploadFileContent(File file, ClientSession session) throws IOException {
    session.assertStatusOk(session.sendRequest(new FileMessage(file.getName(), file.length())));
    // The stream is opened only after the header is accepted, and the finally block closes it
    // whether or not the upload succeeds.
    InputStream fis = new FileInputStream(file);
    session.setFilename(file.getName());

    try {
      session.upload(fis, file.length());
      // A trailing OK marks the end of the content, and the remote reply to it must also be OK.
      session.assertStatusOk(session.sendRequest(STATUS_OK));
    } finally {
      StreamUtils.closeQuietly(fis);
    }
  }

  // Decodes a string obfuscated with a repeating five-value XOR key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 52;
          break;
        case 1:
          key = 32;
          break;
        case 2:
          key = 83;
          break;
        case 3:
          key = 53;
          break;
        default:
          key = 1;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  static
  {
	errorMessage = decode("");
	commandName = decode("");
	}

}
