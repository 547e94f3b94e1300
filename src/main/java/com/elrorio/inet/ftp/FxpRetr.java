/*
 * Thread that issues one command on the local Ftp, made of a static prefix followed by the
 * filename. Fxp starts it alongside FxpStor.
 */
package com.elrorio.inet.ftp;

public 
class FxpRetr extends Thread {

  private Fxp fxp;
  
  private Ftp local;
  
  private Ftp remote;
  
  private String filename;

    private static String prefix;

  public FxpRetr(Fxp fxp,Ftp local, Ftp remote, String filename){
    this.fxp = fxp;
    this.local = local;
    this.remote = remote;
    this.filename = filename;
  }

  /**
   * Catches every Exception and reports it through fireFxpFailed instead of throwing, so the
   * thread ends after notifying listeners.
   */
  public void run(){
    try{
       local.issueCommand(new StringBuffer().append(prefix )
            .append(filename)
                  .toString());

    }catch(Exception ex){
      //call fxpFailed
      fxp.fireFxpFailed(local, remote, filename,ex);
    }
  }

   static {
    // Builds the prefix by XORing each char with a key chosen by index mod 5, then interns it.
    char source[] = "".toCharArray();
    int length = source.length;
    char chars[] = source;
    
    for(int i=0;(length=length)>i;i++) {
      char c = chars[i];
      int key;
      switch(i % 5) {
        case 0:
          key = 1;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 74;
          break;
        default:
          key = 19;
      }
      chars[i] = (char)(c^key);
   }
    String decoded = new String(chars);
    decoded = decoded.intern();
    prefix = decoded;
  }

}
