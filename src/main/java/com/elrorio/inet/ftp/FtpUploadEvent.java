/*
 * Event holding an uploaded file's name, path, size and time. accept hands it to a listener's
 * upload method. toString joins the four values with four separator strings that the static
 * initializer builds once and interns.
 */
package com.elrorio.inet.ftp;

public 
class FtpUploadEvent extends  FtpEvent {

  private String filename;
  
  private long size;
  
  private long time;
  
  private String path;

  /**
   * Holds four separators. toString uses indexes 1, 3, 2, 0 in that order, so index 1 comes first
   * and index 0 sits just before the path.
   */
  private static String strings[];
  /**
   * Stores the values as given, with no checks or unit conversion.
   */
  public FtpUploadEvent(Object source, String filename, String path, long size, long time){
    super(source);
    this.filename = filename;
    this.path = path;
    this.size = size;
    this.time = time;
  }

  public String getFilename(){
    return filename;
  }

  public long getSize(){
    return size;
  }

  public long getTime(){
    return time;
  }

  public String getPath(){return path;}

  /**
   * Dispatches through the listener's upload callback, in the same way FtpRenameFileEvent calls
   * renameFile.
   */
  public void accept(FtpListener l) {
    if(flag !=0 ||l != null)
      l.upload(this);
  }

  /**
   * Example: filename f.txt, size 10, time 5 and path /up give strings[1], f.txt, strings[3], 10,
   * strings[2], 5, strings[0], /up, with the longs appended in decimal.
   */
  public String toString(){
    return new StringBuffer().append(strings[1])
      .append(filename)
      .append(strings[3])
      .append(size)
      .append(strings[2])
      .append(time)
      .append(strings[0])
      .append(this.path)
      .toString();
  }

  static {
    // All four entries are built alike. Each char is XORed with a key chosen by its index mod 5,
    // so indexes 0, 5 and 10 share the case 0 key. Each resulting string is interned.
    String values[] = new String[4];
    char source0[] = "".toCharArray();
    int length0 = source0.length;
    char chars[] = source0;
    
    for(int i0=0;(length0=length0)>i0;i0++) {
      
      char c0 = chars[i0];
      int key0;
      switch(i0 % 5) {
        case 0:
          key0 = 82;
          break;
        case 1:
          key0 = 74;
          break;
        case 2:
          key0 = 12;
          break;
        case 3:
          key0 = 2;
          break;
        default:
          key0 = 104;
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
          key1 = 82;
          break;
        case 1:
          key1 = 74;
          break;
        case 2:
          key1 = 12;
          break;
        case 3:
          key1 = 2;
          break;
        default:
          key1 = 104;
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
         key2 = 82;
         break;
       case 1:
         key2 = 74;
         break;
       case 2:
         key2 = 12;
         break;
       case 3:
         key2 = 2;
         break;
       default:
         key2 = 104;
     }
     chars[i2] = (char)(c2^key2);
   }
   decoded = new String(chars);
   decoded = decoded.intern();
   values[2] = decoded;
   char source3[] = "".toCharArray();
   int length3 = source3.length;
   chars = source3;
   for(int i3=0;(length3=length3)>i3;i3++) {
     
     char c3 = chars[i3];
     int key3;
     switch(i3 % 5) {
       case 0:
         key3 = 82;
         break;
       case 1:
         key3 = 74;
         break;
       case 2:
         key3 = 12;
         break;
       case 3:
         key3 = 2;
         break;
       default:
         key3 = 104;
     }
     chars[i3] = (char)(c3^key3);
   }
   decoded = new String(chars);
   decoded = decoded.intern();
   values[3] = decoded;
   // Set only after all four entries exist.
   strings = values;
  } 
}
