/*
 * Shows a stream's whole text in a read-only, vertically scrolling AWT text area. open keeps the
 * Settings source and hands its stream to readText, which buffers everything, closes the stream
 * and sets the area's text.
 */
package com.ui.textview;

import app.mime.ContentViewer;
import app.mime.Settings;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class TextViewPanel extends Panel implements ContentViewer {

	private boolean ready = false;
	private TextArea textArea;
	private File file;
	private Settings source;
	private String text;
	
	public TextViewPanel() {
		super();
		setLayout(new GridLayout(1, 1));
		textArea = new TextArea("", 24, 80, TextArea.SCROLLBARS_VERTICAL_ONLY);
		textArea.setEditable(false);
		add(textArea);
	}

	public void open(String fileName, Settings source) throws IOException {			
		this.source = source;
		this.readText(this.source.getInputStream());		
	}

	public void readText(InputStream fileIn) throws IOException {
		
		ByteArrayOutputStream bOut = 
			new ByteArrayOutputStream();
		
		int c = 0;
		byte[] buffer = new byte[1024];
		
		// read the whole stream into memory
		boolean done = false;
		// Any read result below one ends the loop, so a zero-byte read stops it just as end of
		// stream (-1) does.
		while (!done) {
			c = fileIn.read(buffer);
			if (c > 0) {
				bOut.write(buffer, 0, c);
			} else {
				done = true;
			}
		}
		fileIn.close();
		// Bytes are decoded with the platform default charset.
		this.text = bOut.toString();
		textArea.setText(this.text);
	}
		
	public void addNotify() {
		super.addNotify();
		invalidate();
	}

	public Dimension getPreferredSize() {
		// Asks for the size of 24 rows by 80 columns, the same as the constructor's dimensions.
		Dimension x = this.textArea.getMinimumSize(24, 80);
		return x;
	}

}
