/*
 * Reads characters from a Reader into a circular array and stamps each with its line and column in
 * two parallel arrays, so a lexer can read ahead, back up and still report where a token starts
 * and ends. beginToken pins the token start, readChar replays backed-up characters or reads new
 * ones, and backup steps back with wraparound. fillBuffer wraps, moves the read limit or grows the
 * arrays without overwriting the pinned token, which getImage and getSuffix rebuild across the
 * wrap point.
 */
package com.elrorio.filetransfer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Character stream over a reader that tracks line and column of every buffered character.
 */
public class CharStream {

	public static final boolean DEBUG = false;

	protected char[] buffer;

	public int bufferPos = -1;

	/**
	 * Parallel to buffer: the line and column recorded for the character at the same index.
	 */
	protected int[] bufferLines;

	protected int[] bufferColumns;

	protected Reader reader;

	protected int column;

	protected int line;

	/**
	 * Line breaks take effect one character late, so a newline keeps the line it ends and a CR LF
	 * pair counts as one break.
	 */
	protected boolean prevCharIsCR;

	protected boolean prevCharIsLF;

	protected int available;

	/**
	 * Index of the current token's first character, protected from overwrite on wrap; -1 only
	 * while beginToken reads.
	 */
	int tokenStart;

	int bufferSize;

	protected int backupCount;

	/**
	 * Highest index fillBuffer may fill; lowered to tokenStart after a wrap so the token survives.
	 */
	int bufferLimit;

	public char beginToken() throws IOException {
		// With no token pinned, fillBuffer may wrap to 0 freely instead of growing the arrays.
		tokenStart = -1;
		char ret = readChar();
		tokenStart = bufferPos;
		return ret;
	}

	public void backup(int count) {
		backupCount += count;
		// A negative index wraps to the end, e.g. size 4096, bufferPos 1, backup(3) gives 4094.
		if ((bufferPos -= count) < 0)
			bufferPos += bufferSize;
	}

	// Grows the buffers by 2048, moving the current token to the start
	protected void expandBuffer(boolean wrap) {
		char[] newBuffer = new char[bufferSize + 2048];
		int[] newBufferLines = new int[bufferSize + 2048];
		int[] newBufferColumns = new int[bufferSize + 2048];
		try {
			if (wrap) {
				// The token runs from tokenStart to the array end, then from 0 up to but not
				// including bufferPos; e.g. tokenStart 4000, bufferPos 100 in 4096 slots copies 96
				// then 100 characters and bufferPos becomes 196.
				System.arraycopy(buffer, tokenStart, newBuffer, 0,
						bufferSize - tokenStart);
				System.arraycopy(buffer, 0, newBuffer, bufferSize - tokenStart,
						bufferPos);
				buffer = newBuffer;
				System.arraycopy(bufferLines, tokenStart, newBufferLines, 0,
						bufferSize - tokenStart);
				System.arraycopy(bufferLines, 0, newBufferLines, bufferSize
						- tokenStart, bufferPos);
				bufferLines = newBufferLines;
				System.arraycopy(bufferColumns, tokenStart, newBufferColumns, 0,
						bufferSize - tokenStart);
				System.arraycopy(bufferColumns, 0, newBufferColumns, bufferSize
						- tokenStart, bufferPos);
				bufferColumns = newBufferColumns;
				bufferPos += bufferSize - tokenStart;
				available = bufferPos;
			} else {
				System.arraycopy(buffer, tokenStart, newBuffer, 0,
						bufferSize - tokenStart);
				buffer = newBuffer;
				System.arraycopy(bufferLines, tokenStart, newBufferLines, 0,
						bufferSize - tokenStart);
				bufferLines = newBufferLines;
				System.arraycopy(bufferColumns, tokenStart, newBufferColumns, 0,
						bufferSize - tokenStart);
				bufferColumns = newBufferColumns;
				bufferPos -= tokenStart;
				available = bufferPos;
			}
			bufferSize += 2048;
			bufferLimit = bufferSize;
			tokenStart = 0;
		} catch (Throwable tw) {
			throw new Error(tw.getMessage());
		}
	}

	// Makes room in the circular buffer if needed, then reads more characters
	protected void fillBuffer() throws IOException {
		if (available == bufferLimit)
			if (bufferLimit == bufferSize) {
				// At the array end, wrap to 0 when the token starts past 2048 and cap reads at
				// tokenStart; when it starts earlier, grow instead, since wrapping would free
				// little room.
				if (tokenStart > 2048) {
					available = bufferPos = 0;
					bufferLimit = tokenStart;
				} else if (tokenStart < 0)
					available = bufferPos = 0;
				else
					expandBuffer(false);
			} else if (bufferLimit > tokenStart) {
				// The token now starts below the lowered limit, so the space above it is free
				// again up to the array end.
				bufferLimit = bufferSize;
			} else {
				// The token still lies ahead of the limit: grow if fewer than 2048 slots separate
				// them, else read up to tokenStart.
				if (tokenStart - bufferLimit < 2048)
					expandBuffer(true);
				else
					bufferLimit = tokenStart;
			}
		try {
			int i;
			// End of input closes the reader and is reported as an IOException.
			if ((i = reader.read(buffer, available, bufferLimit - available)) == -1) {
				reader.close();
				throw new IOException();
			} else
				available += i;
		} catch (IOException e) {
			// Undoes readChar's increment, with backup(0) wrapping -1 to the array end, so
			// position queries stay on the last valid character; a pending beginToken gets its
			// start there.
			bufferPos--;
			backup(0);
			if (tokenStart == -1)
				tokenStart = bufferPos;
			throw e;
		}
	}

	// Tabs advance the column to the next multiple of 8
	protected void updateLineColumn(char c) {
		// The column rises before it is stored, which is why constructors start it at start_column
		// - 1.
		column++;
		if (prevCharIsLF) {
			prevCharIsLF = false;
			line += column = 1;
		} else if (prevCharIsCR) {
			prevCharIsCR = false;
			if (c == '\n')
				prevCharIsLF = true;
			else
				line += column = 1;
		}
		switch (c) {
		case 13: // '\r'
			prevCharIsCR = true;
			break;

		case 10: // '\n'
			prevCharIsLF = true;
			break;

		case 9: // '\t'
			// E.g. previous column 3: the increment gives 4, back to 3, plus 8 - 3 gives 8, so the
			// next character lands on 9.
			column--;
			column += 8 - (column & 7);
			break;
		}
		bufferLines[bufferPos] = line;
		bufferColumns[bufferPos] = column;
	}

	public char readChar() throws IOException {
		// Replayed characters already carry positions, so updateLineColumn is skipped.
		if (backupCount > 0) {
			backupCount--;
			if (++bufferPos == bufferSize)
				bufferPos = 0;
			return buffer[bufferPos];
		}
		if (++bufferPos >= available)
			fillBuffer();
		char c = buffer[bufferPos];
		updateLineColumn(c);
		return c;
	}

	public int getEndColumn() {
		return bufferColumns[bufferPos];
	}

	public int getEndLine() {
		return bufferLines[bufferPos];
	}

	public int getCurrentColumn() {
		return bufferColumns[bufferPos];
	}

	public int getCurrentLine() {
		return bufferLines[bufferPos];
	}

	public int getBeginColumn() {
		return bufferColumns[tokenStart];
	}

	public int getBeginLine() {
		return bufferLines[tokenStart];
	}

	public CharStream(Reader reader, int start_line, int start_column,
			int buffer_size) {
		this.column = 0;
		this.line = 1;
		this.prevCharIsCR = false;
		this.prevCharIsLF = false;
		this.available = 0;
		this.backupCount = 0;
		this.reader = reader;
		line = start_line;
		column = start_column - 1;
		bufferSize = buffer_size;
		bufferLimit = buffer_size;
		buffer = new char[buffer_size];
		bufferLines = new int[buffer_size];
		bufferColumns = new int[buffer_size];
	}

	public CharStream(Reader reader, int start_line, int start_column) {
		this(reader, start_line, start_column, 4096);
	}

	public CharStream(Reader reader) {
		this(reader, 1, 1, 4096);
	}

	public void reInit(Reader reader, int start_line, int start_column,
			int buffer_size) {
		this.reader = reader;
		line = start_line;
		column = start_column - 1;
		// The arrays are reused when the size matches and reallocated after release has cleared
		// them.
		if (buffer == null || buffer_size != buffer.length) {
			bufferSize = buffer_size;
			bufferLimit = buffer_size;
			buffer = new char[buffer_size];
			bufferLines = new int[buffer_size];
			bufferColumns = new int[buffer_size];
		}
		prevCharIsCR = false;
		prevCharIsLF = false;
		available = 0;
		backupCount = 0;
		tokenStart = 0;
		bufferPos = -1;
	}

	public void reInit(Reader reader, int start_line, int start_column) {
		reInit(reader, start_line, start_column, 4096);
	}

	public void reInit(Reader reader) {
		reInit(reader, 1, 1, 4096);
	}

	public CharStream(InputStream dstream, int startline, int startcolumn,
			int buffersize) {
		this(new InputStreamReader(dstream), startline, startcolumn, 4096);
	}

	public CharStream(InputStream dstream, int startline, int startcolumn) {
		this(dstream, startline, startcolumn, 4096);
	}

	public CharStream(InputStream dstream) {
		this(dstream, 1, 1, 4096);
	}

	public void reInit(InputStream dstream, int startline, int startcolumn,
			int buffersize) {
		reInit(new InputStreamReader(dstream), startline, startcolumn, 4096);
	}

	public void reInit(InputStream dstream) {
		reInit(dstream, 1, 1, 4096);
	}

	public void reInit(InputStream dstream, int startline, int startcolumn) {
		reInit(dstream, startline, startcolumn, 4096);
	}

	public String getImage() {
		// A wrapped token joins tokenStart to the array end with 0 through bufferPos, e.g.
		// tokenStart 4094, bufferPos 1 in 4096 slots gives 2 + 2 characters.
		if (bufferPos >= tokenStart)
			return new String(buffer, tokenStart, (bufferPos - tokenStart) + 1);
		else
			return new StringBuffer().append(new String(buffer,
					tokenStart, bufferSize - tokenStart))
					.append(new String(buffer, 0, bufferPos + 1)).toString();
	}

	public char[] getSuffix(int len) {
		char[] ret = new char[len];
		// Returns the last len characters ending at bufferPos; if fewer precede it, the rest come
		// from the array end, e.g. bufferPos 1, len 5 takes 4093 to 4095 then 0 to 1.
		if (bufferPos + 1 >= len)
			System.arraycopy(buffer, (bufferPos - len) + 1, ret, 0, len);
		else {
			System.arraycopy(buffer, (bufferSize - (len - bufferPos - 1)), ret,
					0, len - bufferPos - 1);
			System.arraycopy(buffer, 0, ret, len - bufferPos - 1,
					bufferPos + 1);
		}
		return ret;
	}

	public void release() {
		buffer = null;
		bufferLines = null;
		bufferColumns = null;
	}

	// Renumbers lines and columns of the current token to start at the given position
	public void adjustBeginLineColumns(int newLine, int newCol) {
		int start = tokenStart;
		int end;
		if (bufferPos >= tokenStart)
			end = (bufferPos - tokenStart) + backupCount + 1;
		else
			end = (bufferSize - tokenStart) + bufferPos + 1 + backupCount;
		int i = 0;
		int j = 0;
		int k;
		// Renumbers the characters sharing the token's first line, keeping the gaps between
		// columns through the running offset k; e.g. columns 5, 6, 9 with newCol 1 become 1, 2, 5.
		for (k = 0; i < end
				&& bufferLines[j = start % bufferSize] == bufferLines[++start
						% bufferSize];) {
			bufferLines[j] = newLine;
			int nextColDiff = (k + bufferColumns[start % bufferSize])
					- bufferColumns[j];
			bufferColumns[j] = newCol + k;
			k = nextColDiff;
			i++;
		}

		// From the first line break on, each break adds one to the line number, while columns keep
		// their old values.
		if (i < end) {
			bufferLines[j] = newLine++;
			bufferColumns[j] = newCol + k;
			while (i++ < end) {
				if (bufferLines[j = start % bufferSize] != bufferLines[++start
						% bufferSize])
					bufferLines[j] = newLine++;
				else
					bufferLines[j] = newLine;
			}
		}
		line = bufferLines[j];
		column = bufferColumns[j];
	}
}
