/*
 * Combines font, size, style, justification and color controls into one panel and reports each
 * user edit as a property-change event whose name identifies the control: FontChange, SizeChange,
 * StyleChange, JustChange or ColorChange. Listeners decode that name with getChnageType and read
 * the current values through getTextFont, getTextJust and getTextColor. The fDoNotNotifyChanges
 * flag is raised while the constructor, setup and enable modify the controls, so those
 * programmatic updates produce no events. A PopupClenaup property event on the parent frame closes
 * the color popup.
 */
package com.bridevik.framework.menus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TextAttributesPanel extends JPanel {
	public static final int kSingleLineLayout  = 1;
	public static final int kStackedLineLayout  = 2;
	
	public final static String kTextColorIcon = "resource/font.png"; //$NON-NLS-1$
	
	public final static String kTextStyleBoldIcon = "resource/text_bold.png"; //$NON-NLS-1$
	public final static String kTextStyleItalicIcon = "resource/text_italic.png"; //$NON-NLS-1$
	
	public final static String kTextAlignLeftIcon = "resource/text_align_left.png"; //$NON-NLS-1$
	public final static String kTextAlignRightIcon = "resource/text_align_right.png"; //$NON-NLS-1$
	public final static String kTextAlignCenterIcon = "resource/text_align_center.png"; //$NON-NLS-1$
	
	public final static Dimension kSamllButtonSize = new Dimension(16,16);
	
	JFontComboBox fFontMenu;
	FontSizeComboBox fSizeMenu;
	
	TextStylePanel fStylePanel;
	TextJustPanel fJustPanel;
	JColorChooserPopUp fColorChooser;
	/**
	 * Starts true so events raised while the constructor wires up the controls are not reported;
	 * the constructor clears it as its last step.
	 */
	boolean fDoNotNotifyChanges = true;
	
	/**
	 * Values returned by getChnageType; the old and new values of every event fired here are also
	 * taken from this set (0 and 1).
	 */
	public final static int kNoChnageOnly = 0;
	public final static int kFontChnageOnly = 1;
	public final static int kSizeChnageOnly = 2;
	public final static int kStyleChnageOnly = 3;
	public final static int kJustChnageOnly = 4;
	public final static int kColorChnageOnly = 5;
	
	public  TextAttributesPanel(JFrame parent){
		this(kSingleLineLayout,true,parent,true);
	}
	public  TextAttributesPanel(int layoutStyle,boolean smallButtons,JFrame parent){
		this(layoutStyle,smallButtons,parent,true);
	}
	public  TextAttributesPanel(int layoutStyle,boolean smallButtons,JFrame parent,boolean showJustPanel){
		// With smallButtons, the 16x16 size goes to the style panel, the justification panel and
		// the color chooser; otherwise they receive null.
		Dimension scaledSize = smallButtons?kSamllButtonSize:null;
		fFontMenu = new JFontComboBox();
		fSizeMenu  = new FontSizeComboBox();
		fStylePanel = new TextStylePanel(scaledSize);
		fJustPanel = new TextJustPanel(scaledSize);;
		Image image = getToolkit().getImage(kTextColorIcon);
		fColorChooser = new JColorChooserPopUp(image,scaledSize,parent,false);
		
		final JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,1,0));
		panel1.add(fFontMenu);
		panel1.add(fSizeMenu);
		final JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT,1,0));
		panel2.add(fStylePanel);
		// When showJustPanel is false, the justification panel is still created and is still
		// updated by setup and enable, but it is not shown and its events are not listened to.
		if (showJustPanel) {
			panel2.add(fJustPanel);
		}
		panel2.add(fColorChooser);
		// The stacked value puts the two rows one above the other; any other value places them
		// side by side.
		if(layoutStyle==kStackedLineLayout) setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));
		else setLayout(new FlowLayout(FlowLayout.LEFT,1,0));
		add(panel1);
		add(panel2);
		
		fFontMenu.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {fontMenuItemStateChanged(e);}
		});
		fSizeMenu.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {sizeMenuItemStateChanged(e);}
		});
		fStylePanel.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e) {stylePanelPropertyChanged(e);}
		});
		if(showJustPanel) {
			fJustPanel.addPropertyChangeListener(new PropertyChangeListener(){
				public void propertyChange(PropertyChangeEvent e) {justPanelPropertyChanged(e);}
			});
		}
		fColorChooser.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e) {colorChooserPropertyChanged(e);}
		});
		// parent must not be null; the panel listens to it only for the popup-cleanup request.
		parent.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e) {parentPropertyChanged(e);}
		});
		fDoNotNotifyChanges = false;
	}
	public void setColor(Color color){
	    fColorChooser.setSelectedColor(color);
	}
	/**
	 * theFont must not be null: its name and size go to the combo boxes and its style to the style
	 * panel, and just goes to the justification panel, all without change events. Color is not set
	 * here; setColor sets it and does not raise the flag.
	 */
	public void setup(Font theFont, int just,Color color){
		fDoNotNotifyChanges = true;
		fFontMenu.setSelectedFontName(theFont);
		fSizeMenu.setSelectedSize(theFont);
		fStylePanel.setStyle(theFont.getStyle());
		fJustPanel.setJust(just);
		fDoNotNotifyChanges = false;
	}
	/**
	 * Raises the flag so that any events the controls fire while their enabled state changes are
	 * not reported.
	 */
	public void enable(boolean font, boolean size, boolean style, boolean just,boolean color){
		fDoNotNotifyChanges = true;
		fFontMenu.setEnabled(font);
		fSizeMenu.setEnabled(size);
		fStylePanel.setEnabled(style);
		fJustPanel.setEnabled(just);
		fColorChooser.setEnabled(color);
		fDoNotNotifyChanges = false;
	}
	/**
	 * These overloads replace Component's deprecated enable() and disable(), so such calls reach
	 * the five-flag version.
	 */
	public void enable(){ enable(true, true, true, true,true);}
	public void disable(){ enable(false, false, false, false,false);}
	public void cleanAnyPopUps(){
		fColorChooser.cleanPopUp();
	}
	public void fontMenuItemStateChanged(ActionEvent e){selectionChanged("FontChange"); } //$NON-NLS-1$
	public void sizeMenuItemStateChanged(ActionEvent e){selectionChanged("SizeChange");} //$NON-NLS-1$
	/**
	 * Only a property named TextStyle, ignoring case, counts; any other property event from the
	 * style panel is ignored.
	 */
	public void stylePanelPropertyChanged(PropertyChangeEvent e){if(e.getPropertyName().equalsIgnoreCase("TextStyle"))  selectionChanged("StyleChange");}  //$NON-NLS-1$//$NON-NLS-2$
	public void justPanelPropertyChanged(PropertyChangeEvent e){if(e.getPropertyName().equalsIgnoreCase("TextJust"))  selectionChanged("JustChange");}  //$NON-NLS-1$//$NON-NLS-2$
	public void colorChooserPropertyChanged(PropertyChangeEvent e){if(e.getPropertyName().equalsIgnoreCase("ColorChange"))  selectionChanged("ColorChange");}  //$NON-NLS-1$//$NON-NLS-2$
	public void parentPropertyChanged(PropertyChangeEvent e){ if(e.getPropertyName().equalsIgnoreCase("PopupClenaup"))  cleanAnyPopUps();} 	//$NON-NLS-1$

	/**
	 * Fires with old value 0 and new value 1 so the two always differ and the event is delivered;
	 * only the property name carries meaning.
	 */
	private void selectionChanged(String change){
		if(!fDoNotNotifyChanges)firePropertyChange(change,kNoChnageOnly,kFontChnageOnly);
	}
	
	/**
	 * Built fresh on each call from the current selections of the font menu, the style panel and
	 * the size menu.
	 */
	public Font getTextFont(){
		return new Font(fFontMenu.getSelectedFontName(),fStylePanel.getStyle(),fSizeMenu.getSelectedFontSize());
	}
	public int getTextJust(){
		return fJustPanel.getJust();
	}
	public Color getTextColor(){
		return fColorChooser.getSelectedColor();
	}
	/**
	 * Matching ignores case; any other name yields kNoChnageOnly. Example: an event named
	 * SizeChange returns 2.
	 */
	public static final int getChnageType(PropertyChangeEvent e){
		final  String change = e.getPropertyName();
		if(change.equalsIgnoreCase("FontChange")) return kFontChnageOnly; //$NON-NLS-1$
		else if(change.equalsIgnoreCase("SizeChange")) return kSizeChnageOnly;		//$NON-NLS-1$
		else if(change.equalsIgnoreCase("StyleChange")) return kStyleChnageOnly; //$NON-NLS-1$
		else if(change.equalsIgnoreCase("JustChange")) return kJustChnageOnly;		//$NON-NLS-1$
		else if(change.equalsIgnoreCase("ColorChange")) return kColorChnageOnly;		//$NON-NLS-1$
		return kNoChnageOnly;
	}
	
	public JFontComboBox getFontMenu() {
		return fFontMenu;
	}
	public FontSizeComboBox getFontSizeMenu() {
		return fSizeMenu;
	}

	public AbstractButton getBoldButton(){
	    return fStylePanel.getBoldButton();
	}
	public AbstractButton getItalicsButton(){
	    return fStylePanel.getItalicsButton();
	}

	public AbstractButton getLeftButton(){
	    return fJustPanel.getLeftButton();
	}
	public AbstractButton getCenterButton(){
	    return fJustPanel.getCenterButton();
	}
	public AbstractButton getRightButton(){
	    return fJustPanel.getRightButton();
	}
	public JColorChooserPopUp getFontColorChooser(){
	    return fColorChooser;
	}
	/**
	 * Only the three justification buttons are returned.
	 */
	public Vector<JComponent> getControls(){
		Vector<JComponent> result = new Vector <JComponent>();
		result.add(getLeftButton());
		result.add(getCenterButton());
		result.add(getRightButton());
		return result;
	}
}
