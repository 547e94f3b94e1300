/*
 * Shows instructions above a scrolling list of language names read from a properties stream whose
 * keys are codes and whose values are display names. Two maps translate code to name and back.
 * Picking a name stores it in lang and its code in code, and hasLanguageChanged compares that code
 * with initialCode. init with a non-null stream must run before setInitialCode, which selects the
 * initial language through the list and so fires valueChanged.
 */
package com.bridevik.swing;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.PrefProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class LanguageSelectionPanel extends JPanel implements ListSelectionListener, PrefProvider  {
	
	private JList languages = null;
	/**
	 * Maps display name to code. If two codes share a name, the later entry wins here while the
	 * list shows the name twice.
	 */
	private HashMap reverseLookup = null;
	private HashMap lookup = null;
	protected String lang = null;
	protected String code = null;
	protected String initialCode =null;

	private JTextArea instructions = new JTextArea();
	
	public static final String kLanguaheSwitchWarning = Messages.getString("LANG_SELECT_CONFIRM");
	
    public LanguageSelectionPanel() {
    	super();
    
    	setLayout(new BorderLayout());
    }

    public void init(InputStream inStream) {
    	JPanel top = new JPanel();
    	top.setLayout(new BorderLayout());
    	top.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
    	instructions.setOpaque( false );
    	instructions.setEditable( false );
    	instructions.setWrapStyleWord(true);
    	instructions.setLineWrap(true);
    	top.add( instructions, BorderLayout.CENTER );
    	add( top, BorderLayout.NORTH );
    	
    	JPanel contents = new JPanel();
    	contents.setLayout(new BorderLayout());
    	contents.setBorder( new EmptyBorder( 10, 10, 0, 0 ) );
    	add( contents, BorderLayout.CENTER );
    	
	 	// Without a stream no list is built, so languages stays null and setInitialCode cannot be
	 	// used.
	 	if( inStream != null ) {
	 		Properties props = loadLanguages(inStream);
    		contents.add( makeSelectionPanel(props), BorderLayout.WEST );
    		languages.addListSelectionListener( this );
	 	}
    }
	    

	/**
	 * A read error is swallowed and the properties read so far are returned. The stream is closed
	 * in every case.
	 */
	private Properties loadLanguages( InputStream inStream ) {
		Properties props = new Properties();
		try {
			props.load(inStream);
		} catch (IOException eatit) {
		} finally {
			if (inStream != null)
				try {
					inStream.close();
				} catch (IOException ex) {
				};
		}
		return props;
	}

	private JPanel makeSelectionPanel(Properties props) {
		lookup = new HashMap();
		reverseLookup = new HashMap();
		languages = new JList();
		DefaultListModel model = new DefaultListModel();
		// Names are listed in the Properties key order, which is not sorted.
		for( Enumeration e =props.keys(); e.hasMoreElements(); ) {
			String key = (String)e.nextElement();
			String lang = props.getProperty(key);
			lookup.put(key, lang);
			reverseLookup.put(lang, key);
			model.addElement(lang);
		}
		languages.setModel( model );
		
		 // Create a scroll pane and add the list to it.
        JScrollPane listScroller = JFactory.newJScrollPane(languages);
        listScroller.setAlignmentX(LEFT_ALIGNMENT);
        
        listScroller.setVerticalScrollBarPolicy(	JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        JPanel listPane = JFactory.newJPanel(false);
        listPane.setLayout(new GridLayout(1, 1));
        listPane.add(listScroller);
        
        return listPane;

}
	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events fired while the selection is still changing.
		if( !e.getValueIsAdjusting() ) {
			lang = (String)languages.getSelectedValue();
			code = (String)reverseLookup.get(lang);
		}
		
	}
	
	// gives chance for subclasses to do something when language changes
	public abstract void handleLanguageChange();

	public String getInitialCode() {
		return initialCode;
	}
	
	public void setInitialCode(String initialCode) {
		// Null defaults to "en". Selecting it fires valueChanged, so code starts equal to the
		// initial code when that code is in the list.
		this.initialCode=initialCode != null ? initialCode: "en";
		languages.setSelectedValue(lookup.get(this.initialCode), true);
	}
	public boolean hasLanguageChanged() {
		// Case is ignored, so "EN" and "en" count as unchanged. setInitialCode must have run
		// first, and the result is true while code is null.
		return !initialCode.equalsIgnoreCase(code);
	}

	public Component getPrefUI() {
		return  JFactory.newJLabel(Messages.getString("Prefs.SelectLanguage"));
	}
	
	public Component getPrefPanel() {
		return this;
	}

	public void setInstructions(String instructions) {
		this.instructions.setText(instructions );
	}

}
