package com.bridevik.swing;

import com.dordefen.shared.swing.safe.SafeJLabel;
import com.bridevik.utils.porting.Porting;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTML;

/**
 *
 * Helper for instantiating a label with a link that acts like underlined text.
 * The label assumes responsibility for following the link.
 * 
 */
public class JHtmlLabel extends SafeJLabel {
    
	public static JHtmlLabel newJHtmlLabel(String link, String url) {
		// The url and link text are inserted without escaping, so a quote in the url ends the href
		// attribute.
		String text ="<HTML>"+
							"<a href=\"" +url+ "\">" +
								(link == null ? "" : link) +
							"</a>";
		return new JHtmlLabel(text);
	}
	
	public static JHtmlLabel newJHtmlLabel(String before, String link, String after, String url) {
		String text ="<HTML>"+
						(before == null ? "" : before) +
							"<a href=\"" +url+ "\">" +
								(link == null ? "" : link) +
							"</a>"+
						(after == null ? "" : after);
		
		return new JHtmlLabel(text);
	}
	
    /**
     * Constructor
     * @param text
     */
    public JHtmlLabel(String text){
        super(text);
        
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {

                // JHtmlLabel has autobuilt one accessible context, so get a reference to it
                JLabel.AccessibleJLabel acc = (JLabel.AccessibleJLabel)JHtmlLabel.this.getAccessibleContext();

                // Get the attributes from the accessible context,
                // at the character under the clicked point of the JLabel.
                AttributeSet attr = (AttributeSet)acc.getCharacterAttribute(
                        acc.getIndexAtPoint(e.getPoint())).getAttribute(HTML.Tag.A);

                // Clicks outside the anchor text have no A attribute and are ignored.
                if (attr != null) {
                    followLink((String)attr.getAttribute(HTML.Attribute.HREF));
                }
            }});        
    }
    
    public void followLink(String url) {
        try {
            // A malformed or relative href makes the URL constructor throw; the error is only
            // printed.
            Porting.getPorting().openURL(new URL(url));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
