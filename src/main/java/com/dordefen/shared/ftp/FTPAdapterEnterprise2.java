/*
 * Wraps an enterprisedt FTPClient behind the FTPAdapter operations: connecting, login, listing,
 * directory changes, rename, delete, download and stream uploads with optional resume. connect()
 * creates the client and opens the control connection. login() then authenticates and applies the
 * timeout, binary and passive defaults, so the two must run in that order. The session details,
 * transfer type and a history of directory changes are kept so reconnect() can rebuild the session
 * and walk back to the same directory. A null ftp field means no session, and most methods throw
 * in that case.
 */
package com.dordefen.shared.ftp;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.ProgressListener;
import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPFile;
import com.enterprisedt.net.ftp.FTPProgressMonitor;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

public final class FTPAdapterEnterprise2 extends FTPAdapter
{
    private final static boolean kUseProtocolLogging = false;

    public final static int     kFtpBufferSize = 1000 * 100;

    public String getName()
    { return "Enterprise2"; }    

    // see setDefaults()
    private int ftpServerTimeout = 15000;

    /**
     * Milliseconds that reconnect() waits between disconnecting and connecting again: 5 * 1000 =
     * 5000.
     */
    protected final static int kFTPServerTimeoutWait = 5 * 1000; 

    protected int getFTPServerTimeoutWait()
    { return kFTPServerTimeoutWait; }

    // kept so that reconnect() can restore the session
    private String host = null;
    private int port = 21;
    private String username = null;
    private String password = null;
    /**
     * -1 means setTransferType() was never called, so reconnect() keeps the binary default from
     * setDefaults().
     */
    private int transfer_type = -1;

    /**
     * Null whenever no session is open; connect() and disconnect() are the places that set and
     * clear it.
     */
    private FTPClient ftp = null;

    /**
     * Directory arguments passed to changeDirectory(), with '..' removing the last entry;
     * reconnect() replays them in order after login.
     */
    private List chdir_history = new Vector();

    /**
     * adjustment is in seconds, e.g. 10 turns 15000 ms into 25000 ms; an open client gets the new
     * value only when connect() or setDefaults() next runs.
     */
    protected void increaseServerTimeout(int adjustment)
    { ftpServerTimeout += (adjustment * 1000); }

    final protected void reconnect()
        throws Exception
    {
        try{ 
            // A failed disconnect, e.g. with ftp already null, is only logged so the reconnect
            // continues.
            disconnect();

            // let the old connection die....
            Thread.currentThread().join(getFTPServerTimeoutWait());
        }
        catch(Exception e){ 
            Debug.debug("fail disconnect in  reconnect. " + e.getMessage()); 
        };

        if (verbose_debug_mode)
            Debug.debugTimeStamp("reconnect");

        // connect() refuses a non-null ftp; disconnect() nulls it in a finally block, so this
        // works even if quitting failed.
        connect(host, port);
        login(username, password);
        if (transfer_type != -1)
            setTransferType(transfer_type);
            
        // replay the directory changes made before the reconnect
        if (0 < chdir_history.size())
            Debug.debug("recovering path");
        // doChangeDirectory() is used so the replay does not append to the history it is reading.
        for(int i = 0; i < chdir_history.size(); i++)
        {
            String s = (String) chdir_history.get(i);
            System.out.println("doChangeDirectory(" + i + "): " + s);
            doChangeDirectory(s);
        }
    }

    public final boolean isInitialized()
    { return (ftp != null); }

    private void setDefaults()
        throws Exception
    {   
        if(ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.setDefaults: " + "not connected"); 

        // Setting the timeout again after login makes a value raised by increaseServerTimeout()
        // after connect() take effect.
        ftp.setTimeout(ftpServerTimeout);

        // default to binary
        ftp.setType(FTPTransferType.BINARY);

        System.out.println("\ttimeout: '" + ftp.getTimeout() + "'");
        System.out.println("FTP Connecting to: " + host);        

        // use passive mode
        ftp.setConnectMode(FTPConnectMode.PASV);        
    }

    public final void connect(String host, int port)
        throws Exception
    {     
        this.host = host;
        this.port = port;

        if (ftp != null)
            throw new Exception("FTPAdapterEnterprisedt.connect: " + "Already connected");            
        
        Debug.debug("ftp connecting", host);
        
        // The client is assigned before connecting so a failure can be rolled back below.
        ftp = new FTPClient();
        
        try
        {
            ftp.setRemoteHost(host);
            ftp.setControlPort(port);
            ftp.setTimeout(ftpServerTimeout);
            ftp.connect();        
        }
        catch(Exception e)
        {
            // Resets to null on failure so isInitialized() reports false and connect() can be
            // tried again.
            ftp = null;
            throw e;
        }
    }

    private PrintWriter fListener = null;
    public void setListener(PrintWriter w)
    {
        fListener = w;
    }

    public final void login(String username, String password)
        throws Exception
    {
        this.username = username;
        this.password = password;

        if (ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.login: " + "not connected");            
        ftp.login(username, password);
        // A NOOP is sent after authentication and again after the defaults are applied.
        doNOOP();

        setDefaults();
        doNOOP();
    }

    public final void setTransferType(int transfer_type)
        throws Exception
    {     
        // Stored before the session check so reconnect() can reapply it, even when this call
        // throws.
        this.transfer_type = transfer_type;

        if (ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.setTransferType: " + "not connected");            
        // 0 selects binary and 1 ASCII; any other value throws.
        switch(transfer_type)
        {
            case 0:
                ftp.setType(FTPTransferType.BINARY);
                break;
            case 1:
                ftp.setType(FTPTransferType.ASCII);
                break; 
            default:
                throw new Exception("FTPAdapterEnterprisedt.setTransferType: " + "unknown transfer type");            
        }
    }

    public final void changeDirectory(String s)
        throws Exception
    {
        if (ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.changeDirectory: " + "not connected");            

        if (chdir_debug)
            Debug.debug("changeDirectory", s);

        // The history is updated only after the server call succeeds, so a chdir that the server
        // rejects is not recorded.
        doChangeDirectory(s);

        // '.' is not recorded; '..' pops the last entry, or is recorded itself when the history is
        // empty, e.g. 'x', 'y', '..' leaves ['x'].
        if (!s.equals("."))
        {
            if (s.equals(".."))
                if (chdir_history.size() > 0)
                    chdir_history.remove(chdir_history.size() - 1);
                else
                    chdir_history.add(s);
            else
                chdir_history.add(s);
        }

        if (chdir_debug)
        {
            Debug.debug("changeDirectory new chdir_history", chdir_history);
            Debug.dumpStack(8);
        }
                
    }

    private void doChangeDirectory(String s)
        throws Exception
    {
        if (ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.changeDirectory: " + "not connected");            
        ftp.chdir(s);
    }

    public final boolean makeDirectory(String s)
        throws Exception
    {        
        boolean ret = false;
        if (ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.makeDirectory: " + "not connected");            

        ftp.mkdir(s);
        
        // true only means the server call did not throw; errors reach the caller as exceptions.
        ret = true;

        return ret;
    }
    
    public final boolean makeDirectorySilent(String s)
        throws Exception
    {
        try
        {
            return makeDirectory(s);
        }
        catch(Exception e)
        {
            // Any failure, including an existing directory or no session, becomes false.
            return false;
        }
    }
    
    public final boolean removeDirectory(String s)
        throws Exception
    {
        boolean ret = false;
        if (ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.removeDirectory: " + "not connected");            

        ftp.rmdir(s);
        
        ret = true;

        return ret;
    }

    public final boolean renameFile(String src, String dst)
        throws Exception
    {  
        boolean ret = false;
        if (ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.renameFile: " + "not connected");            

        ftp.rename(src, dst);
        
        ret = true;

        return ret;
    }

    public final boolean deleteFile(String s)
        throws Exception
    {
        boolean ret = false;

        if (ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.deleteFile: " + "not connected");            
            
        ftp.delete(s);        
        ret = true;

        return ret;
    }

    public final boolean deleteFileSilent(String s)
        throws Exception
    {
        try
        {
            return deleteFile(s);
        }
        catch(Exception e)
        {
            // Turns any exception, including having no session, into false.
            return false;
        }

    };

    public final void disconnect()
        throws Exception
    {
        if (ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.disconnect: " + "not connected");            

        try
        {
            ftp.quit();
        }
        finally
        {
            // The finally block clears ftp even when QUIT fails, so connect() can be called again.
            ftp = null;
        }
    }

    // downloads the remote file into dst_file, without resuming
    public boolean getSimple(File dst_file, String filename)
        throws Exception
    {
        // The local file is opened, and so created or truncated, by FileOutputStream before the
        // download starts.
        if (ftp == null)
            throw new Exception("not connected");                    
        
        OutputStream os = null;    

        try
        {
            os = new BufferedOutputStream(new FileOutputStream(dst_file));
            return getAttempt(os, filename);
        }
        finally
        {
            // Closes the stream also when getAttempt() throws.
            if(os != null)
                os.close();
        }
    }

    private final boolean getAttempt(OutputStream os, String filename)
        throws Exception
    {       
        // Writes the remote file into os; the method returns true whenever get() does not throw.
        ftp.get(os, filename);
        os.close(); 
        return true;
    }

    public final boolean uploadSimple(byte [] buf, String dst_file, boolean resume_if_possible)
        throws Exception
    {                        
        if (ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.upload 1: " + "not connected");            
        java.io.ByteArrayInputStream input = new java.io.ByteArrayInputStream(buf);
        // No listener and current -1; since resume needs at least 1,000,000 bytes, a smaller
        // buffer is always sent in full.
        boolean result = uploadSingleAttempt(input, dst_file, buf.length, resume_if_possible, null, -1);
        input.close();
        return result;
    }

    final protected boolean uploadInputStream(java.io.InputStream src, 
                    String dst_file, long input_length, boolean resume_if_possible,
                    ProgressListener progress, long current)
        throws Exception
    {
        return uploadSingleAttempt(src, dst_file, input_length, resume_if_possible, progress, current);
    }

    public Vector list()
        throws java.lang.Exception
    {
        if (ftp == null)
            throw new Exception("not connected");

        try
        {
            // Both a null and an empty listing return null rather than an empty Vector, while a
            // listing holding only '.' and '..' returns an empty Vector.
            FTPFile [] files = ftp.dirDetails(".");
            if (files == null)
                return null;

            if (files.length == 0)
                return null;

            Vector result = new Vector();

            for(int i = 0; i < files.length; i++)
            {
                FTPFile file = files[i];
                String name = file.getName();
                if (name.equals(".") || name.equals(".."))
                    continue;
                // Directories and links become RemoteFolder; all other entries become RemoteFile
                // with their size and modification time.
                if (file.isDir() || file.isLink())
                    result.add(new RemoteFolder(file.getName()));
                else
                    result.add(new RemoteFile(file.getName(), file.size(), file.lastModified()));
            }

            return result;
        }
        catch(FTPException e)
        {
            throw e;
        }        
    }

    private final long getRemoteFileLength(String dst_file)
        throws Exception
    {                
        // -1 marks a missing file, separate from a real size of 0.
        long result = -1;
        if (ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.upload 1: " + "not connected");            
        try
        {
            // Lists the single path and takes the size of the first entry returned.
            FTPFile [] files = ftp.dirDetails(dst_file);
            if (files == null)
                return result;
            
            if (files.length == 0)
                return result;

            System.out.println("trying to resume: '" + dst_file + "'");
            result = files[0].size();
            System.out.println("'" + files[0].getName() + "' has size " + files[0].size());

    	    return result;
        }
        catch(FTPException e)
        {
            System.out.println("xxx. e.getMessage(): '" + e.getMessage() + "'");
                    
            // Only the server's 'No such file or directory.' message counts as absent; any other
            // FTPException is logged and rethrown, which aborts the upload.
            if (e.getMessage().endsWith("No such file or directory."))
		        return -1;
            else
            {
                Debug.debug(e);
                throw e;
            }
    	}

    }

    private final boolean uploadSingleAttempt(java.io.InputStream is, 
                String dst_file, long input_length, 
                boolean append_request,
                ProgressListener progress, long current)
        throws Exception
    {
        boolean actually_append = append_request;

        // only resume if really worth the work (e.g. large file)
        if (actually_append)
        {
            // Resume is tried only for inputs of at least 1,000,000 bytes; e.g. a 500,000-byte
            // input is always sent in full even with append_request set.
            long append_threshold = 1000 * 1000;  // 1 MB
            if (input_length < append_threshold)
                actually_append = false;
        }

        boolean append = false;
        BufferedInputStream bis = new BufferedInputStream(is);
        int file_progress = 0;

        if (actually_append)
        {
            System.out.println("resume_if_possible true");        

            long remote_size = getRemoteFileLength(dst_file);
            System.out.println("resume_if_possible input_length: " + input_length);
            // Resumes only when the remote file has data and is no longer than the input; -1, 0 or
            // a larger remote size restarts from zero. E.g. input 3,000,000 with remote 1,200,000
            // skips 1,200,000 bytes and appends the rest.
            if (remote_size > 0 && remote_size <= input_length)
            {
                System.out.println("resume_if_possible 3");
                System.out.println("resume_if_possible remote_size: " + remote_size);
                // Moves past the bytes already on the server so only the remainder is appended.
                long skipped = bis.skip(remote_size);
                System.out.println("resume_if_possible skipped: " + skipped);
                System.out.println("resume_if_possible input_length: " + input_length);
                current += remote_size;
                file_progress += remote_size;
                int bytes_remaining = (int) (input_length - file_progress);
                System.out.println("bytes_remaining: " + bytes_remaining);
                append = true;
            }
        }

        // not resuming, so remove any existing remote file first
        if(!append)
        {
            // Without append, any existing remote file is deleted first, with errors ignored, and
            // a NOOP follows before put() writes the file again.
            deleteFileSilent(dst_file);
            doNOOP();
        }

        // A one-element array lets the anonymous monitor set the flag; it feeds only the log line
        // in the catch below.
        boolean[] any_bytes_written = new boolean[1];
        any_bytes_written[0] = false;

        final ProgressListener fProgressListener = progress;
        // Final copies for the anonymous monitor; the listener receives fProgressBase plus the
        // byte count reported by the client.
        final long fProgressBase = current + file_progress;    

        ftp.setProgressMonitor(new FTPProgressMonitor()
        {
            private boolean cancelled = false;
        
           	public void bytesTransferred(long count)
            {
                if(count > 0)
                    any_bytes_written[0] |= true;

                if(fProgressListener != null)
                {  
                    // A true result from updateProgress asks for cancellation; the cancelled flag
                    // makes cancelTransfer() run at most once per upload.
                    boolean cancel = fProgressListener.updateProgress(fProgressBase + count);
                    if(cancel && !cancelled)
                    {
                        ftp.cancelTransfer();

                        cancelled = true;
                    }
                }
            }
        });

        try
        {
            // append picks between appending to the remote file and writing it from the start.
            ftp.put(bis, dst_file, append);
        }
        catch(Exception e)
        {    
            System.out.println("Exception detected during/after transfer.  any_bytes_written: " + any_bytes_written[0]);
            throw e;
        }

        // The input stream is closed only after a successful put; when put throws, it is left
        // open.
        is.close();

        return true;
    }

    /**
     * Sends an FTP NOOP; it needs a non-null ftp.
     */
    protected void doNOOP()
        throws Exception
    {
        ftp.noOperation();
    }

    public String getPath()
        throws Exception
    {
        // Sends PWD expecting reply code 257 and returns the text between the first two double
        // quotes, e.g. 257 "/data/in" is current gives /data/in.
        String reply = ftp.quote("PWD", new String[]{"257"});
        if (reply == null)
            throw new Exception("PWD: null reply");

        int index = reply.indexOf("\"");
        if (index < 0)
            throw new Exception("PWD: strange reply'" + reply + "'");

        String dir = reply.substring(index + 1);
        index = dir.indexOf("\"");
        if (index < 0)
            throw new Exception("PWD: strange reply'" + reply + "'");

        dir = dir.substring(0, index);

        return dir;
    }

    public Vector dir()
        throws Exception
    {  
        FTPFile [] files = ftp.dirDetails(".");
        Vector result = new Vector();

        for(int i = 0; i < files.length; i++)
        {
            FTPFile file = files[i];
            // Unlike list(), '.' and '..' are kept; an entry counts as a file only if it is
            // neither a directory nor a link.
            boolean is_file = ! file.isDir() && ! file.isLink();
            ListItem item = new ListItem(file.getName(), is_file);
            result.add(item);
        }

        return result;
    }            

    public void createEmptyFile(String name)
        throws Exception
    {
        // Puts an empty byte array to create the named remote file.
        ftp.put(new byte[]{}, name);
    }    
}
