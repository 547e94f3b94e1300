/*
 * Event holding the old name, new name and path of a renamed file. accept hands it to a listener's
 * renameFile method. toString joins the three values with separator strings that the static
 * initializer builds once.
 */
package com.elrorio.inet.ftp;

public 
class FtpRenameFileEvent extends  FtpEvent {

  private String oldName;
  
  private String newName;
  
  private String path;

  /**
   * Filled by the static initializer. toString reads the entries in the order 2, 1, 0.
   */
  private static String strings[];

  public FtpRenameFileEvent(Object source, String oldName, String newName,
                            String path) {
    super(source);
    this.oldName = oldName;
    this.newName = newName;
    this.path = path;
  }

  public void accept(FtpListener l) {
    if(flag !=0 ||l != null)
      l.renameFile(this);
  }

  public String getPath() {
    return path;
  }

  public String getOldName() {
    return oldName;
  }

  public String getNewName() {
    return newName;
  }

  /**
   * Example: oldName a, newName b and path /x give strings[2], a, strings[1], b, strings[0], /x
   * joined in that order.
   */
  public String toString() {
    return new StringBuffer().append(strings[2])
      .append(oldName)
      .append(strings[1])
      .append(newName)
      .append(strings[0])
      .append(this.path)
      .toString();
  }

  static {
    // Each of the three entries is built the same way. Every char is XORed with one of five keys
    // chosen by its index mod 5, so index 6 uses the case 1 key. The result is then interned.
    String values[] = new String[3];
    char source0[] = "".toCharArray();
    int length0 = source0.length;
    char chars[] = source0;
    
    for(int i0=0;(length0=length0)>i0;i0++) {
      
      char c0 = chars[i0];
      int key0;
      switch(i0 % 5) {
        case 0:
          key0 = 59;
          break;
        case 1:
          key0 = 37;
          break;
        case 2:
          key0 = 25;
          break;
        case 3:
          key0 = 8;
          break;
        default:
          key0 = 97;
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
          key1 = 59;
          break;
        case 1:
          key1 = 37;
          break;
        case 2:
          key1 = 25;
          break;
        case 3:
          key1 = 8;
          break;
        default:
          key1 = 97;
      }
      chars[i1] = (char)(c1^key1);
   }
   decoded = new String(chars);
   decoded = decoded.intern();
   values[1] = decoded;
   char source2[] = "".toCharArray();
   int length2 = source2.length;
   chars = source2;
   for(int i2=0;(length2=length2)>i2;i2++) {
     
     char c2 = chars[i2];
     int key2;
     switch(i2 % 5) {
       case 0:
         key2 = 59;
         break;
       case 1:
         key2 = 37;
         break;
       case 2:
         key2 = 25;
         break;
       case 3:
         key2 = 8;
         break;
       default:
         key2 = 97;
     }
     chars[i2] = (char)(c2^key2);
   }
   decoded = new String(chars);
   decoded = decoded.intern();
   values[2] = decoded;
   // Assigned only once all three entries have been built.
   strings = values;
  } 
}
