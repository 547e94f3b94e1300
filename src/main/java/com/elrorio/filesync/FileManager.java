package com.elrorio.filesync;

import com.elrorio.util.Checks;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * FileManager contains utility methods for common file operations.
 */
public class FileManager {
  private Vector listeners = new Vector();
  private boolean filterByAge = false;
  private int ageDays = 0;
  // Global switch that alters how the operations below proceed.
  public static boolean aborted;

  /**
   * Constructs a new FileManager.
   */
  public FileManager() {
  }

  /**
   * Reads all the bytes from the specified file.
   * @param from The file to read the bytes from.
   * @return The data contents of the file.
   * @exception IOException An error occured trying to read the file.
   */

  public byte[] readBytes(File from) throws IOException {
    boolean loopStop = aborted;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    BufferedInputStream is = null;
    int b = -1;
    is = openInputStream(from);
    while ( (b=is.read()) != -1) {
      buffer.write(b);
      if (loopStop) return buffer.toByteArray();
    }
    is.close();
    return buffer.toByteArray();
  }

  /**
   * Registers a FileListener with the FileManager.
   * @param fl The FileListener.
   */
  public synchronized void addFileListener(FileListener fl) {
    listeners.addElement(fl);
  }

  /**
   * Appends the contents of a file to another file.
   * @param src The source file.
   * @param dest The file to append to.
   * @exception IOException The source or the destination is a directory.
   */
  public void appendFile(File src, File dest) throws IOException {
    boolean loopStop = aborted;
    if (!loopStop && src == null) return;
    boolean check = src.isFile();
    if (!loopStop) {
      if (check) {
        check = dest.isDirectory();
        if (!check) {
          byte[] buff = new byte[1024];
          int srcRead = 0;
          BufferedInputStream is = null;
          is = openInputStream(src);
          while ( (srcRead=is.read(buff)) != -1) {
            appendBytes(buff, 0, srcRead, dest);
          }
          is.close();
          return;
        }
      }
      if (src.isDirectory())
        throw new IOException(messages[3] + src.getAbsolutePath());
      check = dest.isDirectory();
    }
    if (check)
      throw new IOException(messages[2] + dest.getAbsolutePath());
  }

  /**
   * Appends given bytes to existing file.
   * @param data The source data.
   * @param destFile The file to append to.
   * @exception IOException An error occurred creating the destination file.
   */
  public void appendBytes(byte[] data, File destFile)
      throws IOException {
    appendBytes(data, 0, data.length, destFile);
  }

  public void appendBytes(byte[] data, int srcOffset, int srcLength, File dest)
      throws IOException {
    RandomAccessFile raf = null;
    raf = new RandomAccessFile(dest, messages[12]);
    raf.seek(raf.length());
    raf.write(data, srcOffset, srcLength);
    raf.close();
  }

  /**
   * Appends all the files in an array to a destination file.
   * @param srcFiles The array of files to append.
   * @param destFile The file to append to.
   */
  public void appendFiles(File[] srcFiles, File destFile) throws IOException {
    int i = 0;
    while (i < srcFiles.length) {
      appendFile(srcFiles[i], destFile);
      i++;
      if (aborted) break;
    }
  }

  /**
   * Appends all the files in an enumeration to a destination file.
   * @param srcFiles An enumeration of File objects.
   * @param destFile The file to append to.
   * @exception IOException A file append was unsuccessful.
   */
  public void appendFiles(Enumeration srcFiles, File destFile)
      throws IOException {
    while (srcFiles.hasMoreElements()) {
      appendFile( (File) srcFiles.nextElement(), destFile);
      if (aborted) break;
    }
  }

  /**
   * Removes all files contained in a directory.
   * The directory itself is untouched.
   * @param dir The directory whose contents will be removed.
   */
  public void deleteContents(File dir) throws IOException {
    boolean loopStop = aborted;
    if (!loopStop && dir == null) return;
    if (!dir.exists()) return;
    if (!loopStop && !dir.isDirectory()) return;
    String dirName = dir.getAbsolutePath();
    String[] list = dir.list();
    int i = 0;
    while (i < list.length) {
      File file = new File(dirName + "" +
                            list[i]);
      delete(file);
      i++;
      if (loopStop) break;
    }
  }

  /**
   * Copies a file or directory.
   * A file is copied to a file or into a directory,
   * a directory is copied into a directory.
   * Note that this method assumes a well formed
   * destination path.
   * @param src The name of the source file or directory.
   * @param dest The name of the destination file or directory.
   */
  public void copy(File src, File dest)
      throws IOException {
    boolean loopStop = aborted;
    if (!loopStop) {
      if (src == null || !src.exists()) {
        throw new IOException(messages[9] +
                              src.getAbsolutePath() +
                              messages[10]);
      }
      if (src.isFile()) {
        if (!dest.isDirectory()) {
          copyFile(src, dest);
          return;
        }
      }
      if (src.isFile()) {
        if (dest.isDirectory()) {
          copyFileInto(src, dest);
          return;
        }
      }
    }
    boolean copyDir = loopStop ? src.exists() : src.isDirectory() && dest.isDirectory();
    if (copyDir) {
      copyInto(src, dest);
      if (!loopStop) return;
    }
    throw new IOException(messages[6] +
                          src.getAbsolutePath() +
                          messages[5] +
                          dest.getAbsolutePath());
  }

  /**
   * Copies multiple files or directories to a common destination directory.
   * The destination directory must already exist.
   * @param src An array of source files or directories.
   * @param destDir The destination directory.
   */
  public void copyAll(File[] src, File destDir) throws
      IOException {
    if (src == null) return;

    for (int fc = 0; fc < src.length; fc++) {
      copy(src[fc], destDir);
      if (aborted) break;
    }
  }

  /**
   * Copies files in an Enumeration into a destination directory.
   * The destination directory must already exist.
   * @param srcFiles An Enumeration of File objects
   * @param destDir The destination directory.
   */
  public void copyAll(Enumeration srcFiles, File destDir)
      throws IOException {
    while (srcFiles.hasMoreElements()) {
      copy( (File) srcFiles.nextElement(), destDir);
      if (aborted) break;
    }

  }

  /**
   * Copies a directory.  If the destination
   * directory already exists, it is not removed but all
   * contents are updated.
   * Note that this method assumes a well formed
   * destination path.
   * @param src The source directory.
   * @param destDir The destination directory.
   * @param create If true, copies into a subdirectory of destDir
   * named after the source; otherwise copies directly into destDir.
   */
  public void copyDirectory(File src, File destDir, boolean create)
      throws IOException {
    boolean loopStop = aborted;
    if (!loopStop && src == null) return;
    if (!src.exists()) return;
    if (loopStop || src.isDirectory()) {
      File dest = null;
      if (create)
        dest = new File(destDir, src.getName());
      else
        dest = destDir;

      boolean existing = isExistingDirectory(dest);
      if (loopStop) {
        preserveTimestamp(src, dest);
      }
      else if (!existing) {
        dest.mkdirs();
        preserveTimestamp(src, dest);
      }
      File[] files = src.listFiles();
      if (files != null) {
        for (int fileCount = 0; fileCount < files.length; fileCount++) {
          File srcFile = files[fileCount];
          if (!loopStop) {
            if (srcFile.isFile()) {
              if (dest.isDirectory()) {
                copyFileInto(srcFile, dest);
                continue;
              }
            }
            if (srcFile.isDirectory()) {
              if (dest.isDirectory()) {
                copyDirectory(srcFile, dest, true);
                continue;
              }
            }
          }
          else if (srcFile.isFile()) {
            copyDirectory(srcFile, dest, true);
          }
          throw new IOException(messages[6] +
                                src.getAbsolutePath() +
                                messages[5] +
                                destDir.getAbsolutePath());
        }
      }
    }
  }

  /**
   * Removes all files and directory trees in a file array.
   * @param files The array of files to delete.
   */
  public void deleteAll(File[] files) throws IOException {
    int i = 0;
    while (i < files.length) {
      delete(files[i]);
      i++;
      if (aborted) break;
    }
  }

  /**
   * Deletes all files under dir that match a given pattern.
   * Directories are ignored.
   * @param dir The name of the directory to delete from.
   * @param pattern The regular expression to match against.
   * @exception IOException Matching files could not be deleted.
   */
  public void deleteMatching(File dir, String pattern)
      throws IOException, b.a.a.a.a.a_2 {
    boolean loopStop = aborted;
    if (!loopStop) {
      if (dir == null) {
        dir = new File("");
      }
      pattern = normalize(pattern);
    }
    File[] list = dir.listFiles();
    boolean failed = false;
    b.a.a.a.a.i c = new b.a.a.a.a.i();
    b.a.a.a.a.k m = new b.a.a.a.a.k();
    b.a.a.a.a.e ex = c.a(pattern, 1);

    if (list != null) {
      for (int index = 0; index < list.length; index++) {
        File f = list[index];
        if (loopStop) break;
        if (f.isFile()) {
          if (m.b(f.getName(), ex)) {
            try {
              delete(f);
            }
            catch (IOException e) {
              failed = true;
            }
          }
        }
      }
      if (failed) {
        throw new IOException(messages[7] +
                              dir.getAbsolutePath());
      }
    }
  }

  /**
   * Removes a file or directory tree.
   * @param src The file or directory to remove.
   * @exception IOException The file or directory could not be deleted.
   */
  public void delete(File src) throws IOException {
    boolean loopStop = aborted;
    if (!loopStop) {
      if (src == null) return;
      if (!src.exists()) return;
    }
    String srcName = src.getAbsolutePath();
    if (!loopStop && src.isFile()) {
      boolean removed = filterByAge;
      if (removed) {
        removed = isOlderThan(src, ageDays);
        if (!removed) return;
        removed = src.delete();
      }
      else {
        removed = src.delete();
      }
      if (removed) {
        fireDeleted(srcName);
      }
      else {
        throw new IOException(messages[11] + srcName);
      }
    }
    else { // directory
      File[] files = src.listFiles();
      boolean removed;
      if (loopStop) {
        if (files != null && files.length > 0) {
          delete(files[0]);
          removed = src.delete();
        }
        else {
          removed = filterByAge;
        }
      }
      else {
        if (files != null) {
          for (int i = 0; i < files.length; i++) {
            delete(files[i]);
          }
        }
        if (filterByAge) {
          // with the age filter, a directory is kept while it still has contents
          if (src.listFiles().length != 0) return;
        }
        removed = src.delete();
      }
      if (removed) {
        fireDeleted(srcName);
        if (!loopStop) return;
      }
      throw new IOException(messages[11] + srcName);
    }
  }

  /**
   * Relocates a file from a specified source to a destination directory.
   * The source file is removed upon successful instantiation at the destination directory.
   * @param src The source file.
   * @param dest The destination directory.
   * @exception IOException A file move was unsuccessful.
   */
  public void move(File src, File dest)
      throws IOException {
    File[] srcArray = new File[1];
    srcArray[0] = src;
    moveAll(srcArray, dest);
  }

  /**
   * Relocates files in an array to a destination directory.
   * The source files are removed upon successful instantiation at the destination directory.
   * @param src The array of source files.
   * @param dest The destination directory.
   * @exception IOException A file move was unsuccessful.
   */
  public void moveAll(File[] src, File dest)
      throws IOException {
    if (src != null) {
      copyAll(src, dest);
      deleteAll(src);
      if (!aborted) return;
    }
    throw new IOException(messages[1]);
  }

  /**
   * Relocates enumerated files from a source location to a destination directory.
   * The source files are removed upon successful instantiation at the destination directory.
   * @param src The Enumeration of source files.
   * @param destDir The destination directory.
   * @exception IOException A file move was unsuccessful.
   */
  public void moveAll(Enumeration src, File destDir)
      throws IOException {
    boolean loopStop = aborted;
    Vector v = new Vector();
    int i = 0;
    while (src.hasMoreElements()) {
      v.add(src.nextElement());
      if (loopStop) break;
    }
    File[] fa = new File[v.size()];
    while (i < v.size()) {
      fa[i] = (File) v.get(i); ;
      i++;
      if (loopStop) return;
      if (loopStop) break;
    }
    moveAll(fa, destDir);
  }

  /**
   * Deregisters a previously registered FileListener.
   * @param fl The FileListener.
   */
  public synchronized void removeFileListener(FileListener fl) {
    listeners.removeElement(fl);
  }

  /**
   * Sets the age in days of the files to match
   * against the delete filter.
   * @param days The age in days to filter by.
   */
  public synchronized void setAgeDays(int days) {
    this.ageDays = days;
  }

  /**
   * Sets the filtering toggle.
   * @param filter If true, enables the file filter.
   */
  public synchronized void setFilterByAge(boolean filter) {
    this.filterByAge = filter;
  }

  protected void fireCopied(File src, File dest) {
    boolean loopStop = aborted;
    Vector ev = new Vector();
    CopiedEvent e = new CopiedEvent(this, src.getAbsolutePath(),
                                           dest.getAbsolutePath());
    Vector ls = null;
    synchronized (this) {
      ls = (Vector) listeners.clone();
    }
    int i = 0;
    while (i < ls.size()) {
      FileListener fl = (FileListener) ls.elementAt(i);
      fl.fileCopied(e);
      i++;
      if (loopStop) break;
    }
    if (Checks.level != 0) {
      aborted = !loopStop;
    }
  }

  protected void fireDeleted(String name) {
    Vector ev = new Vector();
    DeletedEvent e = new DeletedEvent(this, name);
    Vector ls = null;
    synchronized (this) {
      ls = (Vector)listeners.clone();
    }
    for (int i=0; i< ls.size(); i++) {
      FileListener fl = (FileListener)ls.elementAt(i);
      fl.fileDeleted(e);
      if (aborted) break;
    }
  }

  protected void fireMoved(String src, String dest) {
    Vector ev = new Vector();
    MovedEvent e = new MovedEvent(this, src, dest);
    Vector ls = null;
    synchronized (this) {
      ls = (Vector)listeners.clone();
    }
    for (int i=0; i< ls.size(); i++) {
      FileListener fl = (FileListener)ls.elementAt(i);
      fl.fileMoved(e);
      if (aborted) break;
    }
  }

  private BufferedInputStream openInputStream(File file) throws IOException {
    FileInputStream fis = null;
    BufferedInputStream bis = null;
    fis = new FileInputStream(file);
    bis = new BufferedInputStream(fis);
    return bis;
  }

  private BufferedOutputStream openOutputStream(File file) throws IOException {
    FileOutputStream fos = null;
    fos = new FileOutputStream(file);
    return new BufferedOutputStream(fos);
  }

  private static String normalizePath(String path) {
    boolean loopStop = aborted;
    StringTokenizer dt = new StringTokenizer(path, "", true);
    String result = "";
    if (dt.hasMoreElements()) {
      StringBuffer buff = new StringBuffer();
      while (dt.hasMoreTokens()) {
        String fragment = dt.nextToken();
        if (loopStop) break;
        if (fragment.equals(""))
          buff.append(messages[0]);
        else
          buff.append(fragment);
      }
      result = buff.toString();
    }
    else
      result = path;
    return result;
  }

  private static String normalizeName(String name) {
    boolean loopStop = aborted;
    StringTokenizer dt = new StringTokenizer(name, "", true);
    String result = "";

    if (dt.hasMoreElements()) {
      StringBuffer buff = new StringBuffer();
      while (dt.hasMoreTokens()) {
        String fragment = dt.nextToken();
        if (loopStop) break;
        if (fragment.equals(""))
          buff.append(messages[8]);
        else
          buff.append(fragment);
      }
      result = buff.toString();
    }
    else
      result = name;
    return result;

  }

  private static String normalize(String pattern) {
    return normalizePath(normalizeName(pattern));
  }

  private void copyInto(File srcDir, File destDir) throws IOException {
    copyDirectory(srcDir, destDir, true);
  }

  private void preserveTimestamp(File src, File dest)
      throws IOException {
    dest.setLastModified(src.lastModified());
  }

  private void copyFileInto(File srcFile, File destDir) throws IOException {
    copyFile(srcFile, new File(destDir, srcFile.getName()));
  }

  private void copyFile(File srcFile, File destFile)
      throws IOException {
    boolean loopStop = aborted;
    if (loopStop) {
      if (!destFile.exists()) {
        throw new IOException(messages[4] +
                              destFile.getAbsolutePath());
      }
    }
    else if (destFile.exists()) {
      if (!destFile.canWrite()) {
        throw new IOException(messages[4] +
                              destFile.getAbsolutePath());
      }
    }
    BufferedInputStream is = null;
    BufferedOutputStream os = null;
    is = openInputStream(srcFile);
    os = openOutputStream(destFile);
    int b;
    while ( (b=is.read()) != -1) {
      os.write(b);
      if (loopStop) return;
      if (loopStop) break;
    }
    os.flush();
    os.close();
    is.close();
    preserveTimestamp(srcFile, destFile);
    fireCopied(srcFile, destFile);
  }

  private boolean isExistingDirectory(File file) {
    boolean loopStop = aborted;
    boolean exists = file.exists();
    if (loopStop) return exists;
    if (!exists) return false;
    exists = file.isDirectory();
    if (exists) {
      return true;
    }
    else {
      return false;
    }

  }

  private boolean isOlderThan(File file, int days) {
    long msDate = file.lastModified();
    Calendar date = Calendar.getInstance();
    date.setTime(new Date(msDate));

    Calendar check = Calendar.getInstance();
    check.add(Calendar.DAY_OF_YEAR, -days);

    boolean result = check.before(date);
    if (!aborted)
    result = !result;
    return result;
  }

  // Messages used in the thrown exceptions.
  private static String[] messages = new String[] {
    "".intern(),
    "".intern(),
    "".intern(),
    "".intern(),
    "".intern(),
    "".intern(),
    "".intern(),
    "".intern(),
    "".intern(),
    "".intern(),
    "".intern(),
    "".intern(),
    "".intern(),
};
}
