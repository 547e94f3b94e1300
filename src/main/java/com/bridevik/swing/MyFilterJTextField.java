/*
 * Builds Swing text fields and areas whose documents silently drop typed or pasted characters that
 * a CharacterFilter rejects, and can also cap text length. Each CharacterFilter supplies a
 * per-character test plus two length hooks. getDocument wraps these in a new PlainDocument whose
 * insertString keeps only the accepted characters and inserts them as one string. The static
 * getters pair a shared filter with a fresh document for each field, while LengthFilter and
 * LineLimitFilter override the length hooks to bound text areas.
 */
package com.bridevik.swing;

import com.dordefen.shared.swing.safe.JFactory;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public abstract class MyFilterJTextField {

	public static final String kNumbers = "1234567890";
	public static final String kLettersUpperCase = "QWERTYUIOPASDFGHJKLZXCVBNM";
	public static final String kLettersLowercase = kLettersUpperCase.toLowerCase();
	public static final String kLetters = kLettersUpperCase+kLettersLowercase;
	/**
	 * Digits come first, then upper- and lowercase ASCII letters. The filters test membership with
	 * indexOf, so any character outside these sets, such as an accented letter, is rejected.
	 */
	public static final String kLetterNumbers = kNumbers+kLetters;

	public static abstract class CharacterFilter {
		public abstract boolean isValidChar( char c );

		/**
		 * Both length hooks accept everything by default. The int form is asked before each
		 * character is kept; the String form is asked once, on the whole existing text, before an
		 * insert.
		 */
		public boolean lengthValid(int length){
			return true;
		}
		public boolean lengthValid(String text){
			return true;
		}

		/**
		 * Each call makes a new document, so fields never share text even when they share one
		 * filter.
		 */
		public Document getDocument() {
			Document doc = new PlainDocument() {

				@Override
				public void insertString( int offset, String str, AttributeSet attributes ) throws BadLocationException {
					StringBuffer buffer = new StringBuffer();

					// see what we have to work with (check each character)
					char[] chars = str.toCharArray();

					// make sure the current text still fits
					//it might be edited text
					if (lengthValid(getText(0, getLength()))){
						// Rejected characters are skipped without stopping the loop, so pasting
						// "a1b" into an integer field inserts "1". With LengthFilter(5) and 3
						// characters present, the checks see 3 and 4 and pass, then see 5 and
						// fail, leaving 5 characters.
						for ( int i = 0; i<chars.length; i++ ) {
							// getLength() does not change inside this loop because nothing is
							// inserted until the end, so the characters already gathered are
							// counted with the text already present.
							if ( lengthValid(getLength()+buffer.length()) && isValidChar(chars[i]) ) {
								buffer.append(chars[i]);
							}
						}
					}

					// finds out what characters where entered
					String result = buffer.toString();

					// if one or more characters where valid
					// save to the document as a whole String
					if ( result.length()>0 ) {
						// When no character passes, the insert is dropped without error, so the
						// document never receives an empty insert.
						super.insertString(offset,result,attributes);
					}
				}
			};
			return doc;
		}
	}

	private final static CharacterFilter kLetterNumbersFilter = new CharacterFilter() {
		// Letters and digits pass here.
		public boolean isValidChar( char c ) { return kLetterNumbers.indexOf(c)>=0; }
	};
	public final static JTextField getLetterNumbers() { return getLetterNumbers(""); }
	public final static JTextField getLetterNumbers(String init) {
		return JFactory.newJTextField(kLetterNumbersFilter.getDocument(), init);
	}


	/**
	 * Each character is judged alone, so the number and position of '.' characters are not
	 * checked.
	 */
	private final static CharacterFilter kDecimalFilter = new CharacterFilter() {
		public boolean isValidChar( char c ) { return (kNumbers.indexOf(c)>=0) || (c=='.'); }
	};
	public final static JTextField getDecimal() { return getDecimal(""); }
	public final static JTextField getDecimal(String init) {
		return JFactory.newJTextField(kDecimalFilter.getDocument(), init);
	}


	private final static CharacterFilter kIntegerFilter = new CharacterFilter() {
		public boolean isValidChar( char c ) { return kNumbers.indexOf(c)>=0; }
	};
	public final static JTextField getInteger() { return getInteger(""); }
	public final static JTextField getInteger(String init) {
		return JFactory.newJTextField(kIntegerFilter.getDocument(), init);
	}
	/**
	 * Uses the same filter as getInteger, with the field's preferred width set to size columns.
	 */
	public final static JTextField getInteger(String init, int size) {
		JTextField result = JFactory.newJTextField(kIntegerFilter.getDocument(), init);
		result.setColumns(size);
		return result;
	}

	private final static CharacterFilter kNegativeDecimalFilter = new CharacterFilter() {
		public boolean isValidChar( char c ) { return (kNumbers.indexOf(c)>=0) || (c=='.') || (c=='-'); }
	};
	public final static JTextField getNegativeDecimal() { return getNegativeDecimal(""); }
	public final static JTextField getNegativeDecimal(String init) {
		return JFactory.newJTextField(kNegativeDecimalFilter.getDocument(), init);
	}
	
	private final static CharacterFilter kFilenameFilter = new CharacterFilter() {
		public boolean isValidChar( char c ) { 
			return (kNumbers.indexOf(c)>=0)
			|| (kLetters.indexOf(c)>=0)
			|| (c=='.')
			|| (c=='_')
			|| (c=='-');
		}
	};
	public final static JTextField getFilename() { return getFilename(""); }
	public final static JTextField getFilename(String init) {
		return JFactory.newJTextField(kFilenameFilter.getDocument(), init);
	}
	
	private final static CharacterFilter kAlphaNumericFilter = new CharacterFilter() {
			public boolean isValidChar( char c ) { 
				return (kNumbers.indexOf(c)>=0)
				|| (kLetters.indexOf(c)>=0);
			}
	};
	public final static JTextField getAlphaNumeric() { return getAlphaNumeric(""); }
	public final static JTextField getAlphaNumeric(String init) {
		return JFactory.newJTextField(kAlphaNumericFilter.getDocument(), init);
	}

  private final static CharacterFilter kYishaiFilter = new CharacterFilter() {
  	// The accepted set is letters, digits, the listed punctuation and a space; isValidChar scans
  	// this string one character at a time.
  	String format_name_chars = kLetterNumbers+"*$%&()-_\"'[]{}+:<>,. ";

    public boolean isValidChar( char c ) {
  		for(int i=0; i<format_name_chars.length(); i++)
  			if(format_name_chars.charAt(i) == c)
  				return true;

  		return false;
    }
  };
  public final static JTextField getYishai() { return getYishai(""); }
  public final static JTextField getYishai(String init) {
  	return JFactory.newJTextField(kYishaiFilter.getDocument(), init);
  }

	public final static JTextField factoryMethod(final CharacterFilter filter) {
		return JFactory.newJTextField(filter.getDocument());
	}

	/**
	 * The field accepts exactly the characters in subset, so an empty subset accepts nothing.
	 */
	public final static JTextField factoryMethod(final String subset) {
		return factoryMethod(new CharacterFilter(){
			public boolean isValidChar(char c) {
				return subset.indexOf(c)>=0;
			}
		});
	}

	public final static JTextField getDateTextField(String date, int col){
		JTextField t = factoryMethod(new CharacterFilter(){
			public boolean isValidChar(char c) {
				return (kNumbers.indexOf(c)>=0) || (c=='/') || (c=='.');
			}
		});
		t.setColumns(col);
		// setText goes through the filtering document, so any character of date other than digits,
		// '/' and '.' is dropped.
		t.setText(date);
		return t;
	}

	static class LengthFilter extends CharacterFilter {
		int maxLength;
		public LengthFilter(int n) {
			maxLength = n;
		}

		/**
		 * The comparison is strict because length counts the characters before the next one is
		 * added, so text can grow to exactly maxLength.
		 */
		public boolean lengthValid(int length){
			return maxLength>length;
		}

		public boolean isValidChar(char c) {
			return true;
		}
	}
	static class LineLimitFilter extends CharacterFilter {
		int maxLines;
		int colums;
		int maxLength;

		public LineLimitFilter(int lines, int colum) {
			maxLines = lines;
			colums = colum;
			// The budget is lines times columns; for example, 3 lines of 10 columns give 30.
			maxLength = colums * lines;
		}

		/**
		 * Only the existing text is measured this way; characters being inserted are counted raw
		 * through lengthValid(int).
		 */
		public boolean lengthValid(String text){
			char[] chars = text.toCharArray();
			int reallength = 0;
			for(int i=0;i<chars.length;i++){
				// A newline moves the count to the start of the next line. With 10 columns,
				// "abc\n" counts 10, and a newline right after a full 10-character line jumps the
				// count to 20.
				if (chars[i] == '\n')
					reallength = (reallength/colums + 1)* colums;
				else reallength++;
			}
			return lengthValid(reallength);
		}
		
		public boolean lengthValid(int length){
			return maxLength>length;
		}

		public boolean isValidChar(char c) {
			return true;
		}
	}

	/**
	 * The filtering methods are not going to work correctly when doing selection
	 */
	public static final JTextArea getLimitedLenthTextArea(int maxLength){
		return JFactory.newJTextArea(new LengthFilter(maxLength).getDocument());
	}
	/**
	 * The filtering methods are not going to work correctly when doing selection
	 */
	public static final JTextArea getLimitedLineTextArea(int maxLines, int colums){
		// Rows and columns are set to the same limits the filter uses, so the area's preferred
		// size matches the text it allows.
		JTextArea area = JFactory.newJTextArea(new LineLimitFilter(maxLines,colums).getDocument());
		area.setRows(maxLines);
		area.setColumns(colums);
		return area;
	}
}
