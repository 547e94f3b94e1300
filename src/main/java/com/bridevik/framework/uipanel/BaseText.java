/*
 * Paints a block of text for a drawing item, taking the text, font, color, justification, outline
 * flag and transparency from a TextDataContainer. paintComponent calls drawText, which prepares
 * the Graphics and splits the text into paragraphs; drawParagraph wraps each paragraph to the
 * item's width, and drawLine places each line by justification. One Point pen is passed down this
 * chain and moved down per line, so lines and paragraphs stack. Double-clicks and edits go to a
 * TextDataHandler when one is set.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.util.StyledText;
import com.bridevik.swing.dlborders.DashBorder;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

public class BaseText extends BaseDrawingItem {

	public BaseText() {
	}
	
	public BaseText(StyledText text,int just, DataHandler dataHandler) {
		super(dataHandler);
		fDataContainer = getTextDataObject(text, just);
	}
	
	public BaseText(TextDataContainer text) {
		fDataContainer = text;
	}	
	
	
	public void init(StyledText text,int just, DataHandler dataHandler){
		setDataHandler(dataHandler);
		fDataContainer = getTextDataObject(text, just);
	}
	
	/**
	 * Casts the stored container, so a container of another kind throws ClassCastException here
	 * and in every method that reads the text data.
	 */
	public TextDataContainer getData() { return (TextDataContainer)fDataContainer; } 
	
	/**
	 * A handler that is not a TextDataHandler makes this cast throw ClassCastException.
	 */
	private TextDataHandler typedGetTextDataHandler() {
		return (TextDataHandler) super.getMyDataHandler();
	}
	
	public TextDataContainer getTextDataObject(StyledText text,int just) {
		return (TextDataContainer)fDataContainer;
	}
		
	public boolean handleDoubleClick(MouseEvent e) {
		return (typedGetTextDataHandler()!= null) ? typedGetTextDataHandler().doDoubleClick(e) : super.handleDoubleClick(e);
	}
	
	public boolean handleEdit() {
		return (typedGetTextDataHandler()!= null) ? typedGetTextDataHandler().doEdit() : super.handleEdit();
	}

	protected JPopupMenu getPopupMenu() {
		return (fDataHandler != null) ? fDataHandler.getPopupMenu() : null;
	}
	
	public Object clone() throws CloneNotSupportedException {
		BaseText result = (BaseText) super.clone();
		return result;
	}

	/**
	 * Returns false here, so any non-blank text counts as user text and is printed unless a
	 * subclass overrides this.
	 */
	protected boolean isDefaultText(String text) {
		return false;
	}

	public boolean isUserText(){
		String text = getData().getText();
		// Whitespace-only text is not user text, although isEmpty treats it as non-empty.
		return (text != null && text.trim().length()>0 && !isDefaultText(text));
	}
	
	public void myPaintBorder(Graphics g){
		boolean hasBorder = (getBorder() != null);
		//draw placeholder border..
		if (!hasBorder && !isLocked() && canEdit() && !isUserText()
				&& (getContaingPanel() !=null) && !getContaingPanel().isSelected()){
			// The dashed border is set only for this paint and removed right after, so an
			// unselected, editable, unlocked item with no user text shows a placeholder outline
			// without keeping a border.
			setBorder(new DashBorder(Color.LIGHT_GRAY,1));
			super.myPaintBorder(g);
			setBorder(null);
		}else{
			super.myPaintBorder(g);
		}
	}
	
	protected void paintComponent(Graphics g) {
		drawText(g, getData().getText(), getData().getFont(), getData().getColor(),
				getSize(), getData().getJust(),getData().getOutline(),getData().getTransparency());
	}

	protected void printComponent(Graphics g) {
		// Default text is left off printed output, while paintComponent still draws it on screen.
		if (!isDefaultText(getData().getText())){
			paintComponent(g);
		}
	}
	
	/** Used by DrawParagraph to draw a single line in a paragraph. */
	
	private void drawLine(Graphics g, TextLayout layout, float wrappingWidth, int just, boolean outline, Point pen) {
		
		// dx shifts the line inside the wrapping width: with width 200 and advance 120, center
		// gives 40 and right gives 80; an unknown code keeps 0, as for left.
		float dx = 0.0f;
		
		switch (just){
		case kLEFT:
			dx = 0.0f;
			break;
		case kCENTER:
			dx = (wrappingWidth - layout.getAdvance())/2.0f;
			break;
		case kRIGHT:
			dx = wrappingWidth - layout.getAdvance();
			break;
		default:
		}
		
		// Outline mode strokes the glyph shapes with a 0.2 line, moved to the pen position,
		// instead of filling them.
		if (outline){
			AffineTransform tx = new AffineTransform();
			tx.translate(pen.x + dx, pen.y);
			
			((Graphics2D)g).setStroke(new BasicStroke(.2f)); 
			((Graphics2D)g).draw(layout.getOutline(tx));
		}else{
			layout.draw((Graphics2D)g, pen.x + dx, pen.y);
		}
		// The shared pen moves down one font height per line, so the next line or paragraph starts
		// below; the metrics come from the font drawText set.
		pen.y += g.getFontMetrics().getHeight();
		
		JTextArea textArea = new JTextArea();
		
		
	}
	
	/** DrawParagraph() uses a LineBreakMeasurer to wrap the paragraph to the
	   available width and draws each resulting line, advancing the pen. */
	
	private void drawParagraph(Graphics g, String text, Font font, Color color, Dimension size, int just, boolean outline, Point pen) {
		
		
		// The text must be non-empty, because addAttribute rejects an empty range; drawText passes
		// a space for empty paragraphs.
		AttributedString as = new AttributedString(text);
		as.addAttribute(TextAttribute.FONT, font, 0, text.length());

		
		AttributedCharacterIterator styledText = as.getIterator();
		FontRenderContext frc = ((Graphics2D)g).getFontRenderContext();
		LineBreakMeasurer measurer = new LineBreakMeasurer(styledText, frc);
		float wrappingWidth = (float) (size.width);

		while (measurer.getPosition() < text.length()) {
		
			int start = measurer.getPosition();
			
			TextLayout layout = measurer.nextLayout(wrappingWidth);
			
			int end = measurer.getPosition();
			
			//skip trailing spaces since wrapping algo adds them
			//(messing up justification)
			while (end > start + 1 && text.charAt(end - 1) == ' '){
				end--;
			}
			
			// Rebuilding from the trimmed substring keeps trailing spaces out of the advance used
			// for centering; the loop above keeps at least one character, since TextLayout rejects
			// an empty string. For "Hi there " end drops from 9 to 8.
			layout = new TextLayout(
					text.substring(start,end), font, frc);
				
			drawLine(g, layout, wrappingWidth, just, outline, pen);
		}
	}
	
	
	
	/** Draws a String of text with the specified font
	 * 
	 * @param g
	 * @param text
	 * @param font The font to be used to draw the item
	 */
	protected void drawText(Graphics g, String text, Font font, Color color,Dimension size, int just, boolean outline,float transparency) {
		// The clip is widened by 4 pixels on each side so glyph edges near the bounds are not cut
		// off; the saved clip is put back at the end.
		java.awt.Shape saveClip = ((Graphics2D)g).getClip();
		// adjust slightly for font clipping
		if (saveClip != null){
			Rectangle r = saveClip.getBounds();
			r.grow(4, 4);
			((Graphics2D)g).setClip(r);
		}
			
		// Transform, stroke and composite are saved here and restored after drawing, so the
		// caller's Graphics keeps its state.
		java.awt.geom.AffineTransform saveAT = ((Graphics2D)g).getTransform();
		java.awt.Stroke saveStroke = ((Graphics2D)g).getStroke();
		java.awt.Composite saveComposite = ((Graphics2D)g).getComposite();
		
		
		((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
                fTransparency));
		
		// Antialias text
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		
		
		g.setFont(font);
		g.setColor(color);

		//position at the left edge, one ascent below the top
		Point pen = new Point(0,g.getFontMetrics().getAscent());
		
		// The text must not be null. split drops trailing empty strings, so "a\n\n" gives one
		// paragraph, while an inner blank line becomes a space and still takes one line height.
		String paragraphs[] = text.split("\n");
		for (int i = 0; i < paragraphs.length; i++) {
			String paragraph = (paragraphs[i].length() == 0 ) ? " " : paragraphs[i];
			drawParagraph(g, paragraph, font, color, size, just, outline, pen);
		}
		
		// Turn off anti-aliasing
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		
		if (saveAT != null)
			((Graphics2D)g).setTransform(saveAT);

		if (saveStroke != null)
			((Graphics2D)g).setStroke(saveStroke);

		if (saveComposite != null)
			((Graphics2D)g).setComposite(saveComposite);
		
		if (saveClip != null){
			((Graphics2D)g).setClip(saveClip);
		}
	
	}

	
	
	public void setText(String text) {
		getData().setText(text);
	}

	public void setFont(Font font) {
		getData().setFont(font);
	}

	public void setColor(Color color) {
		getData().setColor(color);
	}

	
	public void setJust(int just) {
		getData().setJust(just);
	}

	public void setOutline(boolean outline) {
		getData().setOutline(outline);
	}

	public void setTrasparency(float trans){
		getData().setTransparency(trans);
	}
	
	public boolean isEmpty() {
		// True for missing data, null text or an empty string; text of only spaces is not empty
		// here.
		return (getData() == null) || (getData().getText() == null) || (!(getData().getText().length() > 0));
	}



	/* (non-Javadoc)
	 * @see com.bridevik.framework.uipanel.BaseDrawingItem#toString()
	 */
	public String toString() {
		return "UIText";
	}
	
	public String getTypeName(){
		return "UIText";
	}
	
	public boolean canEdit() {
		return true;		
	}

	/**
	 * Locked items cannot be selected.
	 */
	protected boolean canSelect(){ return !isLocked();}
	
   /**
    * Justification codes read by drawLine; any other value draws left-aligned.
    */
   public static final int    kLEFT          = 1;
   public static final int    kCENTER        = 2;
   public static final int    kRIGHT         = 3;
	
}
