/*
 * Command-line tool for Java message properties files that picks one of three jobs from its
 * arguments. With one argument it loads the file, sorts its keys, pads them to a common width and
 * rewrites the same file with a translator header and escaped values. With a second argument of
 * "duplicates" it scans the raw lines for keys given more than once. With any other second
 * argument it writes the keys the second file has but the first lacks. The instance methods read
 * the static baseFile, so main must set it before calling them.
 */
package com.bridevik.photobook.tools;

import com.bridevik.framework.main.AppApplication;
import com.bridevik.photobook.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class MessagePropertiesProcessor {
	/**
	 * Matched case-insensitively against the second argument; any other second argument is taken
	 * as a file name.
	 */
	private static final String FIND_DUPLICATES_COMMAND = "duplicates";
	
	/**
	 * Path from the first argument, read by loadBase, findDuplicates and save().
	 */
	private static String baseFile = null;
	/**
	 * Filled by loadBase; save() looks up values here by the trimmed padded keys.
	 */
	private Properties baseProps = null;
	/**
	 * Sorted keys after sort(), then replaced by format() with space-padded copies in the same
	 * order.
	 */
	private ArrayList<String> baseList = null;
	private static String foreignFile = null;
	

	public static void main(String [] args) {
		if (args.length == 0) {
			printUsage();
			AppApplication.SystemExit(0);
		}
		
		MessagePropertiesProcessor processor = new MessagePropertiesProcessor();
		// Set on the static field before any processor method runs, since the instance methods
		// read it from there.
		baseFile = args[0];
		if (args.length > 1) {
			if (args[1].equalsIgnoreCase(FIND_DUPLICATES_COMMAND)) {
				System.out.println("Looking for duplicates in " + baseFile);
				processor.findDuplicates();
			}
			else {
				foreignFile = args[1];
				System.out.println("Looking for differences between " + baseFile + " and " + foreignFile);
				processor.findDiff(baseFile, foreignFile);
			}
		}
		else {
			System.out.println("Sorting and formatting " + baseFile);
			processor.process();
		}
	}
	
	/**
	 * Each step needs the previous one: sort reads baseProps, format pads the list sort built, and
	 * save needs both the padded list and the values. The source file is overwritten in place.
	 */
	public void process() {
		loadBase();
		sort();
		format();
		save();
	}
	/**
	 * A read failure is caught and ignored, so baseProps keeps whatever was loaded, possibly
	 * nothing, and processing goes on.
	 */
	private void loadBase() {
		baseProps = new Properties();
        
        FileInputStream inStream = null;
        
        try
        {
            inStream = new FileInputStream(baseFile);
            baseProps.load(inStream);
            System.out.println("Number of entries in " + new File(baseFile).getName() + ": " + baseProps.size());
        }
        catch (IOException exc) { }
        finally
        {
            if (inStream != null)
            {
                // Close the input stream
                try
                {
                    inStream.close();
                }
                catch (IOException exc) {}
            }
        }
	}

	/**
	 * A read failure here prints a message and calls AppApplication.SystemExit(0) rather than
	 * returning an empty set.
	 */
	private Properties loadProps(String fileName) {
		Properties result = new Properties();
        
        FileInputStream inStream = null;
        
        try
        {
            inStream = new FileInputStream(fileName);
            result.load(inStream);
            System.out.println("Number of entries in " + fileName + ": " + result.size());
        }
        catch (IOException exc) {
        	System.out.println("Couldn't read file " + fileName);
        	AppApplication.SystemExit(0);
        }
        finally
        {
            if (inStream != null)
            {
                // Close the input stream
                try
                {
                    inStream.close();
                }
                catch (IOException exc) {}
            }
        }
        
        return result;
	}

	
	/**
	 * String natural order is case-sensitive, so "Zoom" sorts before "apply".
	 */
	private void sort() {
		baseList = new ArrayList<String>();
		
		Enumeration en = baseProps.keys();
		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			baseList.add(key);
		}
		Collections.sort(baseList);
		
		System.out.println("Messages sorted.");
	}

	/**
	 * Reports only keys present in the second file and absent from the first. For example, first
	 * {a, b} and second {b, c} gives {c}, which is written to firstFileName_diff with its value
	 * from the second file.
	 */
	private void findDiff(String firstFileName, String secondFileName) {
		Properties base = loadProps(firstFileName);
		Properties compare = loadProps(secondFileName);
		
		Set baseKeys = base.keySet();
		Set compareKeys = compare.keySet();
		
		/*
		 * Find differences.
		 */
		TreeSet difference = new TreeSet(compareKeys);
        // The TreeSet keeps the remaining keys sorted, so the diff file lists them in key order.
        difference.removeAll(baseKeys);
        if (!difference.isEmpty()) {
        	ArrayList<String> diff = new ArrayList<String>();
        	diff.addAll(difference);
        	// Reached only with a non-empty list, which Collections.max inside format needs.
        	save(firstFileName + "_diff", format(diff), compare);
        	System.out.println("Differences saved in " + firstFileName + "_diff");
        }
        else {
        	System.out.println("No differences found");
        }

	}

	/**
	 * Works on raw text rather than Properties, so every repeat of a key is kept instead of the
	 * last one winning. Each line is split at its first '=' and lines without '=' are dropped.
	 * Keys and values are not trimmed, so "title = X" gives key "title " and value " X". ':'
	 * separators and continuation lines are not interpreted.
	 */
	private ArrayList<Pair> readEntries(String fileName) {
		ArrayList<Pair> result = new ArrayList<Pair>();
		
		/*
		 * Read in all the lines of the file.
		 */
        ArrayList<String> lines = new ArrayList<String>();
        FileReader fr = null;
        BufferedReader br = null;
        try {
       		fr = new FileReader(new File(fileName));
       		br = new BufferedReader(fr);
       		String s;
       		while((s = br.readLine()) != null) {
       			lines.add(s);
       		}
   		}
        catch(Exception e) {
       		System.out.println("Couldn't read file " + fileName);
        	AppApplication.SystemExit(0);
        }
        finally {
			if (fr != null && br != null) try { br.close(); fr.close(); } 
			catch (IOException e) {
			}
        }

        System.out.println("Total number of lines in " + fileName + " is " + lines.size());

        // Lines sharing a key prefix end up together, and each key's values reach findDuplicates
        // in this sorted order.
        Collections.sort(lines);

        for (String line : lines) {
        	int pos = line.indexOf("=");
        	if (pos != -1) {
        		String key = line.substring(0, pos);
        		String value = line.substring(pos + 1, line.length());
        		Pair entry = new Pair(key, value);
        		result.add(entry);
           	}
        }

        return result;
	}
	
	/**
	 * Keys match only when written exactly alike, spaces before '=' included. The file
	 * baseFile_duplicates is created even when nothing repeats. A found or not-found message
	 * prints once per key, in HashMap iteration order.
	 */
	private void findDuplicates() {
		HashMap<String, ArrayList> dups = new HashMap<String, ArrayList>();
		
		/*
		 * Read in all the key-value pairs of the file.
		 */
        ArrayList<Pair> entries = readEntries(baseFile);
        
        for (Pair entry : entries) {
        	String key = entry.key;
        	if (!dups.containsKey(key)) {
        		dups.put(key, new ArrayList<String>());
           	}
        	dups.get(key).add(entry.value);
        }
      
        FileWriter fw = null;
        BufferedWriter bw = null;
		try 
		{
			fw = new FileWriter(baseFile + "_duplicates");
			bw = new BufferedWriter(fw);
			
			for (String key : dups.keySet()) {
				ArrayList<String> values = dups.get(key);
				if (values.size() > 1) {
					// Each repeated key is written as "key:", then one value per line, then a
					// blank line.
					bw.write(key);
					bw.write(":");
					bw.newLine();
					for (String value : values) {
						bw.write(value);
						bw.newLine();
					}
					bw.newLine();
					System.out.println("Some duplicates found. Written to " + baseFile + "_duplicates");
				}
				else {
					System.out.println("No duplicates found.");
				}
			}
		} 
		catch (Exception e)
		{
			System.out.println("Couldn't open file " + baseFile + "_duplicates");
			AppApplication.SystemExit(0);
		}
		finally
		{
			if (fw != null && bw != null) try { bw.close(); fw.close(); } 
			catch (IOException e) {}
		}
	}
	
	/**
	 * Raw key and value text as split by readEntries, untrimmed.
	 */
	class Pair {
		String key;
		String value;
		
		public Pair(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
	
	/**
	 * Pads every key with spaces to one more than the longest key length, so the '=' written by
	 * save lines up in one column. For "ab" and "abcd", longest is 5: "ab" gets three spaces and
	 * "abcd" one. An empty baseList makes Collections.max throw NoSuchElementException.
	 */
	private void format() {
		ArrayList<Integer> lengths = new ArrayList<Integer>();
		for (String key : baseList) {
			lengths.add(key.length());
		}
		int longest = (int) Collections.max(lengths) + 1;
		
		ArrayList<String> temp = new ArrayList<String>();
		for (String key : baseList) {
			StringBuffer sb = new StringBuffer();
			int diff = longest - key.length();
			sb.append(key);
			for (int i = 1; i <= diff; i++) {
				sb.append(" ");
			}
			temp.add(sb.toString());
		}
		baseList = temp;
		
		System.out.println("Messages formatted.");
	}

	/**
	 * Same padding as format(), but it returns a new list and leaves baseList unchanged.
	 */
	private ArrayList<String> format(ArrayList<String> keys) {
		ArrayList<Integer> lengths = new ArrayList<Integer>();
		for (String key : keys) {
			lengths.add(key.length());
		}
		int longest = (int) Collections.max(lengths) + 1;
		
		ArrayList<String> result = new ArrayList<String>();
		for (String key : keys) {
			StringBuffer sb = new StringBuffer();
			int diff = longest - key.length();
			sb.append(key);
			for (int i = 1; i <= diff; i++) {
				sb.append(" ");
			}
			result.add(sb.toString());
		}
		
		System.out.println("Messages formatted.");
		
		return result;
	}

	
	private void save() {
		save(baseFile, baseList, baseProps);
	}

	/**
	 * Writes the header, then one line per key: padded key, "= ", escaped value. Trimming drops
	 * the padding before the lookup in props. Properties.load skips the space after '=', so that
	 * space does not become part of the value.
	 */
	private void save(String fileName, ArrayList<String> keys, Properties props) {
		FileWriter fw = null;
		BufferedWriter bw = null;
		try 
		{
			fw = new FileWriter(fileName);
			bw = new BufferedWriter(fw);
			
			// Write the header.
			bw.write(getHeader());
			
			for (String key : keys) {
				bw.write(key);
				bw.write("= ");
				bw.write(escapeValue(props.getProperty(key.trim())));
				bw.newLine();
			}
			System.out.println("Sorted and formatted messages saved.");
		} 
		catch (Exception e)
		{
			System.out.println("Couldn't open file " + fileName + " for writing");
			AppApplication.SystemExit(0);
		}
		finally
		{
			if (fw != null && bw != null) try { bw.close(); fw.close(); } 
			catch (IOException e) {}
		}
		
	}
	
	private static String escapeValue(String value) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\') sb.append("\\\\");
			else if (c == '\n') sb.append("\\n");
			else if (c == '\r') sb.append("\\r");
			else if (c == '\t') sb.append("\\t");
			else if (c == '\f') sb.append("\\f");
			else if (c == ' ' && i == 0) sb.append("\\ ");
			else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Every line starts with '#', so Properties.load reads the block as comments and adds no
	 * entries.
	 */
	private String getHeader() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("# **********************************************************************************")
		  .append(Environment.NEWLINE)
		  .append("# Notes for the translators:")
		  .append(Environment.NEWLINE)
		  .append(Environment.NEWLINE)
		  .append("# - Only the text to the right of the = sign should be translated.")
		  .append(Environment.NEWLINE)
		  .append(Environment.NEWLINE)
		  .append("# - Please be careful not to modify the entries to the left of the = sign.")
		  .append(Environment.NEWLINE)
		  .append(Environment.NEWLINE)
		  .append("# - Please preserve capitalization where applicable for the target language.")
		  .append(Environment.NEWLINE)
		  .append(Environment.NEWLINE)
		  .append("# - Some sentences have numbers in curly braces inside, sometimes surrounded by quotation marks, e.g., \"The file \"{0}\" already exists\". ")
		  .append(Environment.NEWLINE)
		  .append("#   These entries will be replaced with some data during the program operation, e.g., the sentence above will become \"The file \"myBooks.txt\" already exists\".")
		  .append(Environment.NEWLINE)
		  .append("#   These entries SHOULD NOT be changed, but their place in the sentence might be changed so that the sentence makes sense in the target language.")
		  .append(Environment.NEWLINE)
		  .append("#   Usage of quotation marks around them should be governed by the rules of the target language.")
		  .append(Environment.NEWLINE)
		  .append(Environment.NEWLINE)
		  .append("# - Some sentences might have formatting code in angle brackets, e.g., " + "<b><font color=#0099FF>" + ".")
		  .append(Environment.NEWLINE)
		  .append("#   Please be careful to preserve these codes in the translated text.")
		  .append(Environment.NEWLINE)
		  .append(Environment.NEWLINE)
		  .append("# Thank you!")
		  .append(Environment.NEWLINE)
		  .append("# **********************************************************************************")
		  .append(Environment.NEWLINE)
		  .append(Environment.NEWLINE);
		
		return sb.toString();
	}

	
	private static void printUsage() {
		System.out.println("Input message file is missing.");
		System.out.println("Usage: MessagePropertiesProcessor arg1 [arg2] \n");
		System.out.println("where: \n");
		System.out.println("arg1 is the full path to the message file to process (sort and format) \n");
		System.out.println("arg2 is either \"duplicates\" to find duplicates in the message file or the name of the translated file to find differences.\n");
	}

	

}
