/*
 * Wraps an ElroRio Ftp session behind the FTPAdapter operations: listing, directory changes,
 * rename, delete, mkdir/rmdir and stream uploads. connect() only stores the host and port. login()
 * then builds the Ftp object, opens the connection and applies the timeout, binary and passive
 * defaults, so the two must be called in that order. The host, credentials, transfer type and a
 * history of directory changes stay in fields, and reconnect() replays them to rebuild a lost
 * session. A null ftp field means no session, and most operations throw in that case; disconnect()
 * clears it even when the server call fails.
 */
package com.dordefen.shared.ftp;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.ProgressListener;
import com.elrorio.inet.ftp.Ftp;
import com.elrorio.inet.ftp.FtpAdapter;
import com.elrorio.inet.ftp.FtpFile;
import com.elrorio.inet.ftp.FtpProgressEvent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * FTP adapter built on the ElroRio Ftp class. As in the other adapter, the session details and
 * directory changes are kept so that reconnect() can restore the connection.
 */
public class FTPAdapterElroRio extends FTPAdapter
{
    /**
     * Milliseconds that reconnect() waits after disconnecting before it opens a new session: 5 *
     * 1000 = 5000.
     */
    protected final static int kFTPServerTimeoutWait = 5 * 1000; 

    protected int getFTPServerTimeoutWait()
    { return kFTPServerTimeoutWait; }

    /**
     * Timeout in milliseconds applied to the Ftp object by setDefaults(); increaseServerTimeout()
     * raises it in whole seconds.
     */
    private int ftpServerTimeout = 15000;

    // kept so that reconnect() can restore the session
    private String host = null;
    private int port = 21;
    private String username = null;
    private String password = null;
    /**
     * -1 means setTransferType() was never called, so reconnect() keeps the binary default set at
     * login.
     */
    private int transfer_type = -1;

    /**
     * Null whenever no session is open; every guarded method tests this field.
     */
    private Ftp ftp = null;

    /**
     * Directory arguments passed to changeDirectory(), in order, with '..' cancelling the last
     * entry; reconnect() replays them from the login directory.
     */
    private List chdir_history = new Vector();

    protected void reconnect()
        throws Exception
    {
        try
        { 
            // A failure here, for example when ftp is already null, is only logged, so the
            // reconnect still goes ahead.
            disconnect();

            // let the old connection die....
            Thread.currentThread().join(getFTPServerTimeoutWait());
        }
        catch(Exception e)
        { 
            Debug.debug("fail disconnect in  reconnect. " + e.getMessage()); 
        };

        if (verbose_debug_mode)
            Debug.debugTimeStamp("reconnect");

        // connect() refuses a non-null ftp, and disconnect() nulls it in its finally block, so
        // this call succeeds even if quitting failed.
        connect(host, port);
        login(username, password);
        if (transfer_type != -1)
            setTransferType(transfer_type);
            
        // replay the directory changes made before the reconnect
        if (0 < chdir_history.size())
            Debug.debug("recovering path");
        // Uses doChangeDirectory() rather than changeDirectory() so the replay does not append the
        // same entries to the history again.
        for(int i = 0; i < chdir_history.size(); i++)
        {
            String s = (String) chdir_history.get(i);
            System.out.println("doChangeDirectory(" + i + "): " + s);
            doChangeDirectory(s);
        }
    }

    private void doChangeDirectory(String s)
        throws Exception
    {
        if (ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.changeDirectory: " + "not connected");            
        ftp.setDir(s);
    }

    public long getTotalRemoteDataSize()
    {
        // Sums getFilesize() over the current directory listing; any failure, including having no
        // session, gives 0 instead of an exception.
        long result = 0;
        try
        {
            Enumeration f = ftp.getDirListing();
            while(f.hasMoreElements())
            {
                FtpFile file = (FtpFile) f.nextElement();
                result += file.getFilesize();
            }

        }
        catch(Exception e)
        {
            result = 0;
        }

        return result;
    }

    public Vector dir()
        throws java.lang.Exception
    {
        Enumeration f = ftp.getDirListing();
        Vector result = new Vector();
        while(f.hasMoreElements())
        {
            FtpFile file = (FtpFile) f.nextElement();
            // An entry counts as a file only if it is neither a directory nor a link.
            ListItem item = new ListItem(file.getFilename(), ! file.isDirectory() && ! file.isLink());
            result.add(item);
        }
        return result;
    }

    public boolean isInitialized()
    { return ftp != null; }

    private PrintWriter fListener = null;
    public void setListener(PrintWriter w)
    {
        fListener = w;
    }

    // only records the target; the connection is opened in login()
    public void connect(String host, int port)
        throws Exception
    {
        this.host = host;
        this.port = port;

        // host and port are stored before this check, so a refused call still overwrites the
        // values that reconnect() will use.
        if (ftp != null)
            throw new Exception("FTPAdapterElroRio.connect: " + "Already connected");            
        
        Debug.debug("ftp connecting", host);
    }

    public void login(String username, String password)
        throws Exception
    {
        this.username = username;
        this.password = password;

        // The session object is built from the host and port saved by connect(); the network
        // connection itself is opened by ftp.connect() below.
        ftp = new Ftp(host, this.username, this.password);
        ftp.setPort(port);

        if (ftp == null)
            throw new Exception("FTPAdapterEnterprisedt.login: " + "not connected");            

        System.out.println("Block Transfer Size :" + ftp.getBlockTransferSize());
        try
        {
            ftp.connect();
        }
        catch(Exception e)
        {
            // Drops the half-built session so that isInitialized() reports false and a later
            // connect() is not refused.
            ftp = null;
            throw e;
        }

        // Defaults are applied only after a successful connect; a later setTransferType() can
        // replace the binary mode.
        setDefaults();
    }

    private void setDefaults()
        throws Exception
    {
        if(ftp == null)
            throw new Exception("FTPAdapterElroRio.setDefaults: " + "not connected"); 

        ftp.setTimeout(ftpServerTimeout);

        // default to binary
        ftp.setBinary();

        System.out.println("\ttimeout: '" + ftp.getTimeout() + "'");
        System.out.println("FTP Connecting to: " + host);        

        // use passive mode
        ftp.setPassive(true);        
    }

    public void setTransferType(int transfer_type)
        throws Exception
    {     
        // Stored before the connection check so that reconnect() can reapply it, even when this
        // call throws for lack of a session.
        this.transfer_type = transfer_type;

        if (ftp == null)
            throw new Exception("FTPAdapterElroRio.setTransferType: " + "not connected");            
        // 0 selects binary and 1 ASCII; any other value throws.
        switch(transfer_type)
        {
            case 0:
                ftp.setBinary();
                break;
            case 1:
                ftp.setAscii();
                break; 
            default:
                throw new Exception("FTPAdapterElroRio.setTransferType: " + "unknown transfer type");            
        }
    }

    public void changeDirectory(String s)
        throws java.lang.Exception
    {
        if (ftp == null)
            throw new Exception("FTPAdapterElroRio.changeDirectory: " + "not connected");            

        if (chdir_debug)
            Debug.debug("changeDirectory", s);

        // The server call comes first, so a change the server rejects throws before the history is
        // touched.
        doChangeDirectory(s);

        // '.' is never recorded; '..' pops the last entry, or is itself recorded when the history
        // is empty, e.g. 'a', 'b', '..' leaves ['a'] while '..' from the start leaves ['..'].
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

    public boolean renameFile(String src, String dst)
        throws java.lang.Exception
    {  
        boolean ret = false;
        if (ftp == null)
            throw new Exception("FTPAdapterElroRio.renameFile: " + "not connected");            

        ftp.renameFile(src, dst);
        
        // true only means the server call returned; any error reaches the caller as an exception.
        ret = true;

        return ret;
    }

    public boolean deleteFile(String src)
        throws java.lang.Exception
    {
        boolean ret = false;

        if (ftp == null)
            throw new Exception("FTPAdapterElroRio.deleteFile: " + "not connected");            
            
        ftp.deleteFile(src);

        ret = true;

        return ret;
    }

    public boolean deleteFileSilent(String src)
        throws java.lang.Exception
    {
        try
        {
            // Turns any exception, including having no session, into false.
            return deleteFile(src);
        }
        catch(Exception e)
        {
            return false;
        }

    };

    public boolean makeDirectory(String s)
        throws java.lang.Exception
    {
        boolean ret = false;
        if (ftp == null)
            throw new Exception("FTPAdapterElroRio.makeDirectory: " + "not connected");            

        ftp.makeDir(s);
        ret = true;

        return ret;
    }

    public boolean makeDirectorySilent(String s)
        throws java.lang.Exception
    {
        try
        {
            return makeDirectory(s);
        }
        catch(Exception e)
        {
            // Any failure, such as an existing directory or no session, becomes false.
            return false;
        }
    }

    public boolean removeDirectory(String s)
        throws java.lang.Exception
    {
        boolean ret = false;
        if (ftp == null)
            throw new Exception("FTPAdapterElroRio.removeDirectory: " + "not connected");            

        ftp.deleteDir(s);
        
        ret = true;

        return ret;
    }

    public void disconnect()
        throws Exception
    {
        if (ftp == null)
            throw new Exception("FTPAdapterElroRio.disconnect: " + "not connected");            

        try
        {
            // The finally block clears ftp even when the server disconnect throws, so the adapter
            // can always connect again.
            ftp.disconnect();
        }
        finally
        {
            ftp = null;
        }
    }

    public String getName()
    {
        return "ElroRio SFTP";
    }
    
    // returns 0 if the size can't be determined
    private final long getRemoteFileLength(String dst_file)
        throws Exception
    {
        // 0 also stands for a missing or unreadable file, so a failed size lookup makes the upload
        // start from the beginning.
        long result = 0;
        if (ftp == null)
            throw new Exception("FTPAdapterElroRio.upload 1: " + "not connected");            
        try
        {
            result = ftp.getFilesize(dst_file);
    	    return result;
        }
        catch(Exception e)
        {
        }

        return result;
    }

    protected boolean uploadInputStream(java.io.InputStream src, 
                String dst_file, long input_length, boolean resume_if_possible,
                    ProgressListener progress, long current)
        throws Exception
    {
        // Makes a single attempt; no retry happens here.
        return uploadSingleAttempt(src, dst_file, input_length, resume_if_possible, progress, current);
    }

    /**
     * Reconnects if the link has dropped, then sends REST 0 so that no earlier restart offset
     * affects this transfer. Unlike the other adapter, this one has no size threshold: when
     * append_request is set, it compares the remote size with the local length.
     */
    private final boolean uploadSingleAttempt(java.io.InputStream is, 
                String dst_file, long input_length, boolean append_request,
                ProgressListener progress, long current)
        throws Exception
    {
        // Needs a non-null ftp; when isConnected() reports a dropped link, a full reconnect runs,
        // including the directory replay.
        if(! ftp.isConnected())
        {
            Debug.debug("uploadSingleAttempt - ftp conncetion lost - reconnecting");
            reconnect();
        }

        resetTransfer();

        // Sends an FTP NOOP on the control connection before the transfer.
        doNOOP();

        int file_progress = 0;

        // Without append_request, remote_size stays 0, so the branch below always sends the whole
        // stream from the start.
        long remote_size = append_request ? getRemoteFileLength(dst_file) : 0;
        System.out.println("remote_size: " + remote_size);

        System.out.println("input_length: " + input_length);

        boolean append = false;
        BufferedInputStream bis = new BufferedInputStream(is);
        // When resuming, a remote file as large as the source, or larger, is treated as complete
        // and not uploaded. A partial remote file is continued by appending the rest.
        if (!append_request || remote_size < input_length)
        {
            // resume after the part already on the server
            if (remote_size > 0)
            {
                System.out.println("resume_if_possible. remote_size: " + remote_size);
                file_progress += remote_size;
                // Discards remote_size bytes one read() at a time so the append sends only the
                // missing tail; e.g. 10,000 local bytes with 4,000 on the server appends the last
                // 6,000.
                for(int i = 0; i < remote_size; i++)
                    bis.read();
                append = true;
            }

            // Reports remote_size + current + bytes sent, e.g. current 0, remote 4,000 and 1,500
            // sent reports 5,500.
            ftp.addFtpListener(new FtpAdapter() {
                public void progress(FtpProgressEvent event) {
                    long trasfered = event.getBytes();
                    if(progress != null)
                        progress.updateProgress(remote_size + current + trasfered);
                }
            });

            try
            {
                ftp.upload(bis, dst_file, append);
            }
            catch(Exception e)
            {    
                // The upload exception is logged and rethrown unchanged after endStayAlive().
                endStayAlive();

                System.out.println("FTPAdapterElroRio.uploadSingleAttempt: " + e.getMessage());
                throw e;
            }
        }
        else
            System.out.println("no need to upload!");
       
        return true;
    }

    protected boolean uploadSimple(byte [] buf, String dst_file, boolean resume_if_possible)
        throws Exception
    {                        
        if (ftp == null)
            throw new Exception("FTPAdapterElroRio.upload 1: " + "not connected");            
        java.io.ByteArrayInputStream input = new java.io.ByteArrayInputStream(buf);
        // Passes no listener and current -1, so an in-memory upload reports no progress.
        boolean result = uploadSingleAttempt(input, dst_file, buf.length, resume_if_possible, null, -1);
        input.close();
        return result;
    }

    public boolean getSimple(File dst_file, String filename)
        throws Exception
    {
    	return false; // not yet implemented
    }

    public void createEmptyFile(String name)
        throws Exception
    {
        // Uploads a zero-length byte array to create the named file.
        ftp.upload(new byte[0], name);
    }

    protected void doNOOP()
        throws Exception
    {
        ftp.noop();
    }

    protected void resetTransfer()
        throws Exception
    {
        if (ftp == null)
            throw new Exception("FTPAdapterElroRio.upload 1: " + "not connected");
        try
        {
            // REST 0 clears any restart offset left by an earlier transfer; a server that rejects
            // the command is ignored.
            ftp.issueCommand("REST 0");
        }
        catch(Exception e)
        {};
    }

    protected void increaseServerTimeout(int adjustment)
    { 
        // adjustment is in seconds, e.g. 10 turns 15000 ms into 25000 ms, applied at once when a
        // session is open.
        ftpServerTimeout += (adjustment * 1000);
        if(ftp != null)
            ftp.setTimeout(ftpServerTimeout);
    }
    
    protected String safeFileName(String dst, int attempt)
    {
        // Returns the name unchanged whatever the attempt number.
        return dst;
    }

    public String getPath()
        throws Exception
    {
        // Asks the Ftp object for its current remote directory; needs an open session.
        return ftp.getDir();
    }
}
