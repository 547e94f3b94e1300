/*
 * Holds a caption's text, styling and placement, keeping float x, y, width and height in step with
 * an integer Rectangle bounds. move, setBounds and the coordinate setters each update both forms.
 * copy and clone build new instances from these fields. TRANSLATOR turns a caption into a map of
 * named values and back, using the field defaults when font, color, justification, layer or
 * transparency are absent.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.uipanel.TextDataContainer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.util.Map;

import javax.swing.JLayeredPane;

public class Caption implements TextDataContainer {

	private String text = "";
	private Font font = new Font(Font.SANS_SERIF, Font.BOLD, 24);
	private Color color = Color.BLACK;
	private int justification = 1;
	private boolean outline = false;
	private int rotation = 0;
	private float transparency = 0.f;
	/**
	 * Mirrors the float position and size in whole units; the setters truncate, so setX(3.7f)
	 * stores 3.7 in x but 3 in bounds.x.
	 */
	private Rectangle bounds = new Rectangle();
	protected float x = 0;
	protected float y = 0;
	protected float height = 0;
	protected float width = 0;
	private Integer layer = JLayeredPane.DEFAULT_LAYER;
	private boolean isEditable = true;
	private boolean isLocked = false;

	public TextDataContainer getTextDataContainer() {
		return this;
	}

	public String getText() {
		return text;
	}

	public Font getFont() {
		return font;
	}

	public Color getColor() {
		return color;
	}

	public int getJust() {
		return justification;
	}

	public boolean getOutline() {
		return outline;
	}

	public void setTransparency(float trans)
	{
		transparency = trans;
	}

	public float getTransparency()
	{
		return transparency;
	}


	public void setText(String text) {
		this.text = text;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setJust(int just) {
		this.justification = just;
	}

	public void setOutline( boolean outline) {
		this.outline = outline;
	}

	public void setRotationAngle( int i)
	{
		rotation = i;
	}

	public int getRotationAngle()
	{
		return rotation;
	}

	/**
	 * @param deltaX
	 * @param deltaY
	 */
	public void move( int deltaX, int deltaY) {
		// Applies the same delta to both forms, so a move by (5, -2) changes bounds.x and x by 5
		// and bounds.y and y by -2.
		bounds.x += deltaX;
		bounds.y += deltaY;
		x += deltaX;
		y += deltaY;
	}


	public void setBounds(Rectangle newLocation) {
		// The Rectangle is kept by reference, and the float fields take its values as of this
		// call.
		bounds = newLocation;
		x = bounds.x;
		y = bounds.y;
		width = bounds.width;
		height = bounds.height;

	}


	public Rectangle getBounds() {
		return bounds;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
		// Float.intValue truncates toward zero, so 3.7 becomes 3 and -2.5 becomes -2.
		bounds.x = new Float(x).intValue();
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
		bounds.y = new Float(y).intValue();
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
		bounds.height = new Float(height).intValue();
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
		bounds.width = new Float(width).intValue();
	}

	public Transferable getAsTransferable() {
		return null;
	}

	public Integer getLayer() {
		return layer;
	}

	public void setLayer(Integer l) {
		// Stores a new Integer with the same value; a null argument fails at intValue with a
		// NullPointerException.
		layer = new Integer(l.intValue());
	}


	public boolean isEditable()
	{
		return isEditable;
	}

	public void setEditable(boolean isEditable)
	{
		this.isEditable = isEditable;
	}

	public boolean isLocked()
	{
		return isLocked;
	}

	public void setLocked(boolean isLocked)
	{
		this.isLocked = isLocked;
	}

public Caption copy()
	{
		// The float setters run first, but setBounds then overwrites x, y, width and height from
		// the copied Rectangle, so the copy ends with the integer values: x of 3.7 with bounds.x
		// of 3 gives a copy whose x is 3.0. Font and Color objects are shared, not duplicated.
		Caption copy = new Caption();
		copy.setX(this.x);
		copy.setY(this.y);
		copy.setWidth(this.width);
		copy.setHeight(this.height);
		copy.setBounds(new Rectangle(this.bounds));
		copy.setColor(this.color);
		copy.setFont(this.font);
		copy.setJust(this.justification);
		copy.setOutline(this.outline);
		copy.setRotationAngle(this.rotation);
		copy.setText(this.text);
		copy.setTransparency(this.transparency);
		copy.setLayer(this.layer);
		copy.setEditable(this.isEditable);
		copy.setLocked(this.isLocked);
		return copy;
   }

	@Override
	public Object clone()
	{
		// Starts only from a copy of bounds, so any fractional part of x, y, width and height is
		// dropped here too. The layer field is assigned directly, which bypasses setLayer.
		Caption clone = new Caption();
		clone.setBounds(new Rectangle(bounds));
		clone.setColor(color);
		clone.setFont(font);
		clone.setJust(justification);
		clone.setOutline(outline);
		clone.setRotationAngle(rotation);
		clone.setText(text);
		clone.setTransparency(transparency);
		clone.layer = new Integer(layer.intValue());
		clone.setEditable(isEditable);
		clone.setLocked(isLocked);
		return clone;

	}

    public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
    {
        // The returned signature labels maps written by this translator, and canEncode limits it
        // to Caption instances.
        public String getSignature()
        {
            return "Caption";
        }
        public boolean canEncode(Object o)
        {
            return o instanceof Caption;
        }
        // Transparency and outline come back at their defaults on decode when their keys are
        // missing.
        public Map encode(Object o)
        {
            MyMap map = new MyMap();
            Caption cap = (Caption) o;
            map.put("x", cap.getX());
            map.put("y", cap.getY());
            map.put("height", cap.getHeight());
            map.put("width", cap.getWidth());
            map.put("rotation", cap.getRotationAngle());
            map.put("text", cap.getText());
            map.put("font", cap.getFont());
            map.put("color", cap.getColor());
            map.put("justification", cap.getJust());
            map.put("layer", cap.getLayer());
            map.put("isEditable", cap.isEditable());
            map.put("isLocked", cap.isLocked());
            map.put("outline", cap.getOutline());
            map.put("transparency", cap.getTransparency());
            return map;
        }
        // Rebuilds a caption through its setters, so bounds is derived from the decoded floats.
        // The rotation value is unboxed with no null check, so that key must be present.
        public Object decode(MyMap map)
        {
            Caption cap = new Caption();
            cap.setX(map.getFloat("x"));
            cap.setY(map.getFloat("y"));
            cap.setHeight(map.getFloat("height"));
            cap.setWidth(map.getFloat("width"));
	        cap.setRotationAngle((Integer)map.get("rotation"));
            cap.setText((String)map.get("text"));
            Font f = (Font) map.get("font");
            if (f != null) {
                	cap.setFont(f);
            }
            Color c = (Color) map.get("color");
             if (c != null) {
                    	cap.setColor(c);
            }
            Integer j = (Integer) map.get("justification");
             if (j != null) {
                    	cap.setJust(j.intValue());
            }
            Integer l = (Integer) map.get("layer");
            if (l != null) {
                	cap.setLayer(l);
            }
            // When these keys are missing, the defaults passed here match the field initializers,
            // with a caption unlocked and editable.
            cap.setLocked(map.getBoolean("isLocked", Boolean.FALSE));
            cap.setEditable(map.getBoolean("isEditable", Boolean.TRUE));
            cap.setOutline(map.getBoolean("outline", Boolean.FALSE));
            if (map.get("transparency") != null) {
                cap.setTransparency(map.getFloat("transparency"));
            }
            return cap;
        }
    };
}
