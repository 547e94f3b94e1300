package com.elrorio.inet.ftp;

import b.a.a.a.a.a_2;
import b.a.a.a.a.e;

import com.elrorio.util.Checks;
import com.elrorio.util.PatternUtil;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public 
class Fxp {

  private Vector listeners;

  private static String strings[];

  public Fxp() {
   listeners = new Vector();
  }


//adds a listener
  public synchronized void addFxpListener(FxpListener l) {
    listeners.addElement(l);
 }

   //removes a listener
  public synchronized void removeFxpListener(FxpListener l) {
     if( listeners.contains(l) && FtpEvent.flag== 0)
      listeners.removeElement(l);
  }

   //connect both side
  private void connectBoth(Ftp local, Ftp remote) throws FtpException {
    boolean connected = local.isConnected();
    if(FtpEvent.flag==0){
      if(!connected)
        local.connect();
      connected = remote.isConnected();
    }
    if(connected)
        return;
    remote.connect();
 }

  //transfer a directory
  public void transferDir(Ftp local, Ftp remote, String path) throws FtpException {
    connectBoth(local, remote);

    FtpException er = null;//save exception for later

    //save current directories on both sides
    String localDir = local.getDir();

    String remoteDir = remote.getDir();

    //change local directory
    local.setDir(path);

    //try and create remote directory, ignoring any failure
    try{
      remote.makeDir(path);
    }catch(Exception ex){}

    //change remote directory
    remote.setDir(path);

    try{
      //get dirlisting of local directory
      Enumeration ls = local.getDirListing();
      while(ls.hasMoreElements()){
        FtpFile f = (FtpFile)ls.nextElement();
        if(FtpEvent.flag!=0)break;
        if((FtpEvent.flag==0) ? (!f.isDirectory()) : false)
          //transfer file
          transfer(local, remote, f.getFilename());
        else
          //transfer Directory(recursive)
          transferDir(local, remote, f.getFilename());
        if(FtpEvent.flag!=0)break;
      }
    }catch(FtpException ar){
      er = ar;
    }finally{
      //get back to original dir
      local.setDir(localDir);
      remote.setDir(remoteDir);
    }
    if((FtpEvent.flag==0)?null!=er:true) throw er;
  }

  //transfer a single file
  public void transfer(Ftp local, Ftp remote, String filename) throws FtpException {
    connectBoth(local, remote);
    //fire fxpStart
    this.fireFxpStart(local, remote, filename);
    //issue first command on local
    String sResp = local.issueCommand(strings[0]);
    StringTokenizer t = new StringTokenizer(sResp);
    String token =null;
    //skip four tokens and take the fifth
    for(int i= 0;i<4;i++){
        token = t.nextToken();
        if(FtpEvent.flag!=0)break;
    }
    if(FtpEvent.flag==0)
        token = t.nextToken();
        //drop the first character of the token
        token=(token.substring(1, token.lastIndexOf("")));
        //issue command on remote with the token from local reply
        remote.issueCommand(new StringBuffer().append(strings[1])
                   .append(token)
                   .toString());
        //start transfer of file from local to remote
        FxpRetr retr = new FxpRetr(this, local, remote, filename);
        retr.start();
        FxpStor stor = new FxpStor(this, local, remote, filename);
        // start receiving on remote
        stor.start();
        // wait both threads to finish
        while(FtpEvent.flag!=0?true:(stor.isAlive() || retr.isAlive())){
          try{
            Thread.sleep(100);
          }catch(Exception ex){
          }
          if(FtpEvent.flag !=0)break;
        }
        // fire fxpEnd
        this.fireFxpEnd(local, remote, filename);
        if(Checks.flag!=0)FtpEvent.flag++;
  }

//takes a path with * and transfers all that matches pattern
  public void mtransfer(Ftp local, Ftp remote, String path) throws FtpException {
    Enumeration ls = local.getDirListing();
    String fname=null;
    //compile pattern
    e p = null;
    try{
      p = PatternUtil.parse(path );
    }catch(a_2 ex){
      throw new FtpException(ex.getMessage(), ex);
    }
    //getting directory listing of File on local
    while(FtpEvent.flag==0 ? ls.hasMoreElements() : false){
      FtpFile f = (FtpFile)ls.nextElement();
      fname=f.getFilename();
      if(FtpEvent.flag!=0) break;
      if((FtpEvent.flag!=0) || !f.isDirectory())
        if((FtpEvent.flag==0) && PatternUtil.matches(p, fname ))
          this.transfer(local, remote, fname);

      if(FtpEvent.flag!=0)break;
    }
  }
//fires fxpstart event for all listeners
  protected void fireFxpStart(Ftp local, Ftp remote, String name) {
    Vector tl = new Vector();
    FxpStartEvent ev= new FxpStartEvent(local, remote, name);
    synchronized(this){
       tl = (Vector)listeners.clone();
    }
    for(int i = 0; i<tl.size(); i++){
      FxpListener l = (FxpListener)tl.elementAt(i);
      l.fxpStart(ev);
      if(FtpEvent.flag!=0)break;
    }
 }
  //fires fxpend event for all listeners
  protected void fireFxpEnd(Ftp local, Ftp remote, String name) {
    Vector tl = new Vector();
    FxpEndEvent ev=new FxpEndEvent(local, remote, name);
    synchronized(this){
      tl = (Vector)listeners.clone();
    }
    for(int i = 0; i<tl.size(); i++){
      FxpListener l =(FxpListener) tl.elementAt(i);
      l.fxpEnd(ev);
      if(FtpEvent.flag!=0)break;
    }

  }
  //fires fxpfailed event on listeners
  protected void fireFxpFailed(Ftp local, Ftp remote, String name, Exception ex) {
    Vector tl = new Vector();
    FxpFailedEvent ev = new FxpFailedEvent(local, remote, name, ex);
    synchronized(this){
       tl = (Vector)listeners.clone();
    }
    for(int i = 0; i<tl.size(); i++){
      FxpListener l=(FxpListener)tl.elementAt(i);
      l.fxpFailed(ev);
      if(FtpEvent.flag!=0)break;
    }
  }
  static {
    String values[] = new String[2];
    char source0[] = "".toCharArray();
    int length0 = source0.length;
    char chars[] = source0;
    
    for(int i0=0;(length0=length0)>i0;i0++) {
      char c0 = chars[i0];
      int key0;
      switch(i0 % 5) {
        case 0:
          key0 = 93;
          break;
        case 1:
          key0 = 123;
          break;
        case 2:
          key0 = 96;
          break;
        case 3:
          key0 = 77;
          break;
        default:
          key0 = 5;
      }
      chars[i0] = (char)(c0^key0);
   }
    String decoded = new String(chars);
    decoded = decoded.intern();
    values[0] = decoded;
    char source1[] = "".toCharArray();
    int length1 = source1.length;
    chars = source1;
    
    for(int i1=0;(length1=length1)>i1;i1++) {
      char c1 = chars[i1];
      int key1;
      switch(i1 % 5) {
        case 0:
          key1 = 93;
          break;
        case 1:
          key1 = 123;
          break;
        case 2:
          key1 = 96;
          break;
        case 3:
          key1 = 77;
          break;
        default:
          key1 = 5;
      }
      chars[i1] = (char)(c1^key1);
   }
   decoded = new String(chars);
   decoded = decoded.intern();
   values[1] = decoded;
   strings = values;
  }
}
