/*
 * Thread that issues one command on the remote Ftp, made of a static prefix followed by the
 * filename. Fxp runs it beside FxpRetr and waits for both to finish.
 */
package com.elrorio.inet.ftp;

public 
class FxpStor extends Thread {

  private Fxp fxp;
  
  private Ftp local;
  
  private Ftp remote;
  
  private String filename;

   private static String prefix;

    public FxpStor(Fxp fxp, Ftp local, Ftp remote, String filename) {
    this.fxp = fxp;
    this.local = local;
    this.remote = remote;
    this.filename = filename;
  }

  /**
   * A failing command does not escape run. The exception goes to Fxp's fireFxpFailed along with
   * both Ftp instances and the filename.
   */
  public void run(){
    try{
       remote.issueCommand(new StringBuffer().append(prefix )
            .append(filename)
                  .toString());

    }catch(Exception ex){
      //call fxpFailed
      fxp.fireFxpFailed(local, remote, filename,ex);
    }
  }

 
static {

   // Each prefix char is XORed with one of five keys picked by index mod 5, and the string is
   // interned once.
   char source[] = "".toCharArray();
    int length = source.length;
    char chars[] = source;
    
    for(int i=0;(length=length)>i;i++) {
      char c = chars[i];
      int key;

      switch(i % 5) {
        case 0:
          key = 94;
          break;
        case 1:
          key = 111;
          break;
        case 2:
          key = 29;
          break;
        case 3:
          key = 32;
          break;
        default:
          key = 30;
      }
      chars[i] = (char)(c^key);
   }
    String decoded = new String(chars);
    decoded = decoded.intern();
    prefix = decoded;
  }

}
