/*
 * Static helpers over the filesystem: recursive deletion, size totals, reading the tail of a file,
 * comparing two files byte by byte, listing trees, finding entries missing from a second tree, and
 * relative paths. Directory walks recurse through File.listFiles. listDifferences builds on
 * listAllFiles and on an Equivalence such as FileEquivalence. relativePath feeds pathElements for
 * both files into buildRelativePath.
 */
package com.elrorio.util;

import com.elrorio.util.filter.Equivalence;
import com.elrorio.util.filter.Exclusion;
import com.elrorio.util.filter.Intersection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public final class FileUtil {

    /**
     * Children are deleted depth first so each directory is already empty when its own delete
     * runs. Only the top-level delete decides the result, and with recursive false a non-empty
     * directory is kept and false is returned.
     */
    public static boolean deleteRecursive(File file, boolean recursive){
        Checks.notNull(file);
        boolean directory = file.isDirectory();
        if (directory){
            File[] list = file.listFiles();
            if (list.length > 0){
                if (recursive){
                    for (int i = 0; i < list.length; i++){
                        deleteRecursive(list[i], true);
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * Removes everything below directory but keeps directory itself.
     */
    public static void deleteChildren(File directory){
        File[] children = directory.listFiles();
        for (int i = 0; i < children.length; i++){
            File child = children[i];
            deleteRecursive(child, true);
        }
    }

    /**
     * Bytes are collected backwards from the end, so the delimiter is matched reversed; reading
     * stops after n+1 delimiter hits or at the start of the file.
     */
    public static byte[] readLastBytes(String fname, int n, byte[] delimiter) throws IOException {
        RandomAccessFile f = new RandomAccessFile(fname, "");
        try{
            ReverseBuffer result = new ReverseBuffer(70 * n);
            byte[] reverseDelimiter = new StringBuffer(new String(delimiter)).reverse().toString().getBytes();
            // read backwards from the end, counting down on each delimiter or on reaching the start of the file
            for (
                long p = f.length() - 1; n >= 0 && (p >= 0);
                p--
            ){
                f.seek(p);
                result.append((byte)f.read());
                if (result.endsWith(reverseDelimiter) || (p <= 0)){
                    n--;
                }
            }
            // Example with a newline delimiter, n = 1 and content a, newline, c, newline: reading
            // backwards gives newline (n=0), c, newline (n=-1, stop); reversing gives newline c
            // newline, and the leading delimiter is dropped, leaving c and newline.
            result.reverse();
            if (result.startsWith(delimiter)){
                result.delete(0, delimiter.length);
            }
            return result.toByteArray();
        } finally {
            StreamUtils.closeQuietly(f);
        }
    }

    /**
     * listFiles gives null for a plain file or a failed listing, so that File's own length is
     * returned; nested files count only when subdirectories is true.
     */
    public static long totalSize(File directory, boolean subdirectories){
        File[] children = directory.listFiles();
        if (children == null){
            return directory.length();
        }
        long sum = 0;
        for (
            int i = 0; i < children.length; i++
        ){
            File child = children[i];
            if (child.isFile()){
                sum += child.length();
            } else if (subdirectories){
                sum += totalSize(child, subdirectories);
            }
        }
        return sum;
    }

    /**
     * Counts the leading bytes both files share, stopping at the first difference or when either
     * file ends; 0 if either is a directory.
     */
    public static long countMatchingBytes(File fileA, File fileB) throws IOException {
        if (fileA.isDirectory() || fileB.isDirectory()){
            return 0;
        }
        InputStream streamA = null;
        InputStream streamB = null;
        try {
            streamA = new BufferedInputStream(new FileInputStream(fileA));
            streamB = new BufferedInputStream(new FileInputStream(fileB));
            long matchingBytes = 0;
            int byteA;
            while(((byteA = streamA.read()) != -1)){
                int byteB = streamB.read();
                if ((byteB != -1) && (byteA == byteB)){
                    matchingBytes++;
                } else {
                    break;
                }
            }
            // -1 marks identical content. Examples: abcd and abxd give 2; ab and abc give 2
            // because only A is used up; abc and abc, or two empty files, give -1.
            if ((matchingBytes == fileA.length()) && (matchingBytes == fileB.length())){
                matchingBytes = -1;
            }
            return matchingBytes;
        } finally {
            StreamUtils.closeQuietly(streamA);
            StreamUtils.closeQuietly(streamB);
        }
    }

    public static String baseName(String filename){
        String fname = filename.trim();
        boolean quoted = fname.startsWith("");
        if (quoted){
            fname = fname.substring(1, fname.lastIndexOf(""));
        }
        quoted = fname.equals("");
        if (!quoted){
            if (fname.equals("")){
                return fname;
            }
            boolean stripTrailingSeparator = fname.endsWith("") || fname.endsWith("");
            if (stripTrailingSeparator){
                fname = fname.substring(0, fname.length() - 1);
            }
            int lastDelim = fname.indexOf("");
            if (lastDelim != -1){
                return fname.substring(fname.lastIndexOf("") + 1);
            }
            lastDelim = fname.indexOf("");
            if (lastDelim != -1){
                return fname.substring(fname.lastIndexOf("") + 1);
            }
        }
        return fname;
    }

    /**
     * A directory with no entries, or one that cannot be listed, is reported; others are
     * descended, so a directory holding only empty directories is not reported itself.
     */
    public static Vector listEmptyDirectories(File directory){
        Vector result = new Vector();
        File[] list = directory.listFiles();
        for (int i = 0; i < list.length; i++){
            File child = list[i];
            if (child.isDirectory()){
                if (child.listFiles() == null || child.listFiles().length == 0){
                    result.add(child.getAbsolutePath());
                } else {
                    result.addAll(listEmptyDirectories(child));
                }
            }
        }
        return result;
    }

    /**
     * Only non-directory entries at any depth are listed, as absolute paths; an unlistable
     * directory adds nothing.
     */
    public static Vector listAllFiles(File directory){
        Vector result = new Vector();
        File[] list = directory.listFiles();
        if (list == null){
            return result;
        }
        for (int i = 0; i < list.length; i++){
            File child = list[i];
            if (child.isDirectory()){
                result.addAll(listAllFiles(child));
            } else {
                result.add(child.getAbsolutePath());
            }
        }
        return result;
    }

    /**
     * The filter also decides which subdirectories are entered, so with FileWildcardFilter, which
     * rejects directories, only the top level is searched.
     */
    public static List listFilesFiltered(File root, FileFilter filter){
        List result = new ArrayList();
        File[] list = root.listFiles(filter);
        for (int i = 0; i < list.length; i++){
            File child = list[i];
            if (child.isDirectory()){
                result.addAll(listFilesFiltered(child, filter));
            } else {
                result.add(child.getAbsolutePath());
            }
        }
        return result;
    }

    /**
     * Reports paths under dirA with no equivalent in dirB. Unmatched directories are expanded into
     * all their files, and matched directories are compared recursively. Entries found only in
     * dirB are not reported, and matched files are not compared by content.
     */
    public static List listDifferences(File dirA, File dirB, Equivalence equivalence){
        Checks.check(dirB.isDirectory(), separator);
        Checks.check(dirA.isDirectory(), separator);
        List result = new ArrayList();
        List contentsA = Arrays.asList(dirA.listFiles());
        List contentsB = Arrays.asList(dirB.listFiles());
        List uniqueA = new Exclusion(equivalence).exclude(contentsA, contentsB);
        for (
            int i = 0, length = uniqueA.size(); i < length; i++
        ){
            File element = (File)uniqueA.get(i);
            if (element.isDirectory()){
                result.addAll(listAllFiles(element));
            } else {
                result.add(element.getAbsolutePath());
            }
        }
        List intersection = new Intersection(equivalence).intersect(contentsA, contentsB);
        for (
            int j = 0, size = intersection.size(); j < size; j++
        ){
            File child = (File)intersection.get(j);
            // The partner is found by child's exact name in dirB. If it is not a directory, every
            // file under child is reported.
            File sibling = new File(dirB, child.getName());
            if (child.isDirectory()){
                if (sibling.isDirectory()){
                    result.addAll(listDifferences(child, sibling, equivalence));
                } else if (child.isDirectory()){
                    result.addAll(listAllFiles(child));
                }
            }
        }
        return result;
    }

    public static String relativePath(File source, File target, boolean bashCompatible) throws IOException {
        List fromParts = pathElements(source);
        List toParts = pathElements(target);
        return buildRelativePath(fromParts, toParts, bashCompatible);
    }

    /**
     * Always passes bashCompatible true, so the child's own name is left out.
     */
    public static String relativePathOf(File parent, File child) throws IOException {
        return relativePath(parent, child, true);
    }

    /**
     * Canonicalizing can throw IOException. Index 0 holds the file's own name and the last index
     * holds the root.
     */
    private static List pathElements(File path) throws IOException {
        List result = new ArrayList();
        for (
            File phile = path.getCanonicalFile(); phile != null;
            phile = phile.getParentFile()
        ){
            result.add(phile.getName());
        }
        return result;
    }

    /**
     * Example: source /a gives [a, root] and target /a/b/c gives [c, b, a, root]. Stripping root
     * and a leaves toIndex 1, so b then c are emitted, or only b when stopIndex is 1. Leftover
     * source elements add no parent steps.
     */
    private static String buildRelativePath(List fromParts, List toParts, boolean bashCompatible){
        String result = "";
        int index = fromParts.size() - 1;
        int toIndex = toParts.size() - 1;
        // the lists run from the file up to the root, so skip the common elements from the end
        while ((index >= 0) && (toIndex >= 0) && fromParts.get(index).equals(toParts.get(toIndex))){
            index--;
            toIndex--;
        }
        int stopIndex = bashCompatible ? 1 : 0;
        for (
            ; toIndex >= stopIndex; toIndex--
        ){
            result += toParts.get(toIndex);
            if (toIndex > stopIndex){
                result += "";
            }
        }
        return result;
    }

    /**
     * The private constructor prevents instances; all members are static.
     */
    private FileUtil(){
    }

    private static String separator = "".intern();
}
