package bridevik.utils.xml;

import com.dordefen.shared.util.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLParserFactory;
import net.n3.nanoxml.XMLWriter;

/*
		Some utility classes to make dealing with XML easier.
*/

public abstract class XMLObject
{
    static public final String readXMLStringDefault(IXMLElement elt, String name, String default_value) {
        String value = elt.getAttribute(name, null);
        if (value == null) return default_value;
        return value;
    }

    static public final String readXMLString(IXMLElement elt, String name) throws Exception {
        String value = elt.getAttribute(name, null);
        if (value == null) throw new Exception("readXMLString: missing: '" + name + "'");
        return value;
    }

    static public final IXMLElement getXMLString(String name, String key, String value) {
        IXMLElement result = new XMLElement(name);
        result.setAttribute(key, value);
        return result;
    }

    /**
     * A null value throws NullPointerException when unboxed. The same holds for getXMLInteger and
     * getXMLBoolean.
     */
    static public final IXMLElement getXMLLong(String name, String key, Long value) {
        IXMLElement result = new XMLElement(name);
        result.setAttribute(key, ("" + value.longValue()));
        return result;
    }

    static public final IXMLElement getXMLInteger(String name, String key, Integer value) {
        IXMLElement result = new XMLElement(name);
        result.setAttribute(key, ("" + value.intValue()));
        return result;
    }

    static public final IXMLElement getXMLBoolean(String name, String key, Boolean value) {
        IXMLElement result = new XMLElement(name);
        result.setAttribute(key, ("" + (value.booleanValue() ? "true" : "false")));
        return result;
    }

    static public final long readXMLLongDefault(IXMLElement elt, String name, long default_value) throws Exception {
        String value = elt.getAttribute(name, null);
        if (value == null) return default_value;
        return Long.parseLong(value);
    }
    
    static public final float readXMLFloat(IXMLElement elt, String name) throws Exception {
        String value = elt.getAttribute(name, null);
        if (value == null) throw new Exception("readXMLLong: missing: '" + name + "'");
        return Float.parseFloat(value);
    }

    static public final float readXMLFloatDefault(IXMLElement elt, String name, float default_value) throws Exception {
        String value = elt.getAttribute(name, null);
        if (value == null) return default_value;
        return Float.parseFloat(value);
    }

    static public final long readXMLLong(IXMLElement elt, String name) throws Exception {
        String value = elt.getAttribute(name, null);
        if (value == null) throw new Exception("readXMLLong: missing: '" + name + "'");
        return Long.parseLong(value);
    }

    /**
     * The default covers only a missing attribute. A present value that is not an int, or that
     * overflows it (e.g. "3000000000"), throws NumberFormatException.
     */
    static public final int readXMLIntDefault(IXMLElement elt, String name, int default_value) throws Exception {
        String value = elt.getAttribute(name, null);
        if (value == null) return default_value;
        return Integer.parseInt(value);
    }

    static public final int readXMLInt(IXMLElement elt, String name) throws Exception {
        String value = elt.getAttribute(name, null);
        if (value == null) throw new Exception("readXMLInt: missing: '" + name + "'");
        return Integer.parseInt(value);
    }

    static public final double readXMLDoubleDefault(IXMLElement elt, String name, double default_value) throws Exception {
        String value = elt.getAttribute(name, null);
        if (value == null) return default_value;
        return Double.parseDouble(value);
    }

    static public final double readXMLDouble(IXMLElement elt, String name) throws Exception {
        String value = elt.getAttribute(name, null);
        if (value == null) throw new Exception("readXMLDouble: missing: '" + name + "'");
        return Double.parseDouble(value);
    }

    static public final boolean readXMLBooleanDefault(IXMLElement elt, String name, boolean default_value) throws Exception {
        String value = elt.getAttribute(name, null);
        if (value == null) return default_value;
        // Only the exact, case-sensitive text "true" gives true. "TRUE", "1" or "yes" read as
        // false, never as an error.
        return (value.compareTo("true") == 0);
    }

    static public final boolean readXMLBoolean(IXMLElement elt, String name) throws Exception {
        String value = elt.getAttribute(name, null);
        if (value == null) throw new Exception("readXMLBoolean: missing: '" + name + "'");
        // Same rule as readXMLBooleanDefault: anything but exactly "true" is false.
        return (value.compareTo("true") == 0);
    }

    static public final IXMLElement getXMLFont(String name, Font font) {
        IXMLElement result = new XMLElement(name);
        result.setAttribute("name", ("" + font.getName()));
        result.setAttribute("style", ("" + font.getStyle()));
        result.setAttribute("size", ("" + font.getSize()));
        return result;
    }

    static public final Font readXMLFont(IXMLElement elt) throws Exception {
        String s_name = elt.getAttribute("name", null);
        String s_style = elt.getAttribute("style", null);
        String s_size  = elt.getAttribute("size", null);

        // All three attributes are required, so a partial font never falls back to defaults.
        if (s_name == null || s_style == null || s_size == null) throw new Exception( "getXMLFont: missing elements.");

        // Style is the Font style bit set as written by getXMLFont, e.g. Font.BOLD|Font.ITALIC =
        // 1|2 = 3.
        int i_style = Integer.parseInt(s_style);
        int i_size = Integer.parseInt(s_size);

        return new Font(s_name, i_style, i_size);
    }

    static public final IXMLElement getXMLColor(String name, Color color) {
        IXMLElement result = new XMLElement(name);
        result.setAttribute("red", "" + color.getRed());
        result.setAttribute("green", "" + color.getGreen());
        result.setAttribute("blue",  "" + color.getBlue());
        return result;
    }
    
    /**
     * Falls back to default_value only when elt is null or an exception is thrown. An out-of-range
     * component still comes back as null, because readXMLColor returns null without throwing.
     */
    static public final Color readXMLColorDefault(IXMLElement elt, Color default_value) {  
        Color result = default_value;
        try {
            if (elt != null) result = readXMLColor(elt);
        } catch (Exception e) {
            result = default_value;
        }
	    return result;
    }
    
    /**
     * Throws NumberFormatException if any of red, green or blue is missing. A component outside
     * 0..255 (e.g. 256) is caught here and makes this return null, not throw.
     */
    static public final Color readXMLColor(IXMLElement elt) throws Exception {
        int red   = Integer.parseInt(elt.getAttribute("red", null));
        int green = Integer.parseInt(elt.getAttribute("green", null));
        int blue  = Integer.parseInt(elt.getAttribute("blue", null));
        Color result = null;
        try {
            result = new Color(red, green, blue);
        } catch (Exception e) {
            System.out.println("readXMLColor. Exception: " + e.getMessage());
            e.printStackTrace(System.out);
        }
        return result;
    }

    static public final IXMLElement getXMLRect(String name, Rectangle r) {
        IXMLElement result = new XMLElement(name);
        setXMLRect(result, r);
        return result;
    }

    static public final void setXMLRect(IXMLElement result, Rectangle r) {
        result.setAttribute("x", "" + r.x);
        result.setAttribute("y", "" + r.y);
        result.setAttribute("width", "" + r.width);
        result.setAttribute("height", "" + r.height);
    }

    static public final Rectangle readXMLRect(IXMLElement elt) throws Exception  {
        String xs     = elt.getAttribute("x", null);
        String ys     = elt.getAttribute("y", null);
        String widths = elt.getAttribute("width", null);
        String heights= elt.getAttribute("height", null);
        // If any of the four attributes is missing, this returns null rather than throwing.
        // Present but non-numeric values still throw NumberFormatException.
        if (xs == null || ys == null || widths == null || heights == null) return null;
        int x      = Integer.parseInt(xs);
        int y      = Integer.parseInt(ys);
        int width  = Integer.parseInt(widths);
        int height = Integer.parseInt(heights);
        return new Rectangle(x, y, width, height);
    }

    static public final Dimension readXMLDimension(IXMLElement elt) throws Exception {
        // A null element gives null. A missing width or height reaches parseInt as null and throws
        // NumberFormatException.
        if (elt == null) return null;
        int width  = Integer.parseInt(elt.getAttribute("width", null));
        int height = Integer.parseInt(elt.getAttribute("height", null));
        return new Dimension(width, height);
    }

    static public final IXMLElement DimensionToXML(String name, Dimension r) {
        IXMLElement result = new XMLElement(name);
        result.setAttribute("width", "" + r.width);
        result.setAttribute("height", "" + r.height);
        return result;
    }

    /** findChild.

        elt is a parent element.
        s is the name of the child that is being searched for.
        returns the child, or null.

        @param elt is a parent element.
        @param s is the name of the child that is being searched for.
        @return the child, or null.
    */
    static public final IXMLElement findChild(IXMLElement elt, String s) throws Exception {
        Vector children = elt.getChildren();
        for (int i = 0; i < children.size(); i++) {
            IXMLElement child = (IXMLElement)children.elementAt(i);
            String name = child.getFullName();
            // The first matching child in document order wins, and later duplicates are ignored.
            // The match is on getFullName and is case-sensitive.
            if (name.compareTo(s) == 0) return child;
        }
        return null;
    }

    /** readXMLObject.

        Here xml_name is a top level tag name.
        ONLY reads an object of that nature or returns null...

        @param src is Reader object.  The XML inside the Reader.
        @param xml_name is the tag we are trying to read.
        @return the XML object, or null.
    */
    static public final IXMLElement readXMLObject(Reader src, String xml_name) throws Exception {
        IXMLElement xml;
        IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
        BufferedReader br = null;
        try {
            br = new BufferedReader(src);
            IXMLReader reader = new StdXMLReader(br);
            parser.setReader(reader);
            xml = (IXMLElement)parser.parse();
        } finally {
          // Closing br also closes the caller's Reader, so src cannot be reused after this call.
          if (br != null) br.close();
        }

        if (xml == null) return null;

        String name = xml.getName();
        // The root is matched on getName, case-sensitively. A well-formed file with a different
        // root gives null, while parse errors propagate.
        if (name == null || name.compareTo(xml_name) != 0) return null;

        return xml;
    }

    /** readXMLObject.

        @param file is File object.  The XML inside the File.
        @param xml_name is the tag we are trying to read.
        @return the XML object, or null.
    */
    static public final IXMLElement readXMLObject(File file, String xml_name) throws Exception {
        FileReader fr = null;
        try {
            // FileReader decodes with the platform default charset.
            fr = new FileReader(file);
            return readXMLObject(fr, xml_name);
        } finally {
            if (fr != null) fr.close();
        }
    }

    static public final IXMLElement readXMLObject(InputStream src, String xml_name) throws Exception {
        InputStreamReader isr = null;
        try {
            // The caller's stream is closed when this returns. Bytes are decoded with the platform
            // default charset.
            isr = new InputStreamReader(src);
            return readXMLObject(isr, xml_name);
        } finally {
            if (isr != null) isr.close();
        }
    }

    /** readXMLList.

        Here xml_name is a top level tag name.
        ONLY reads an object of that nature or returns null...

        @param file is File object.  The XML inside the File.
        @param xml_name is the tag we are trying to read.
        @return the children of the XML object, or null.
    */
    static public final Vector readXMLList(File file, String xml_name) throws Exception {
        IXMLElement xml = readXMLObject(file, xml_name);
        if (xml == null) return null;
        // The returned Vector is a new list, so adding or removing entries leaves xml unchanged.
        // The child elements themselves are shared.
        return new Vector(xml.getChildren());
    }

    /** saveXMLObjectToString
        converts an XML class (which implements IXMLElement)
        to a string.
        @param object is the object to save.
        @return the string.
    */
    static public final String saveXMLObjectToString(IXMLElement object) throws Exception {
        String result = null;
        StringWriter sw = null;
        try {
            sw = new StringWriter();
            XMLWriter writer = new XMLWriter(sw);
            writer.write(object);
        } catch (Exception e) {
            // On a write failure the exception propagates, so a string is returned only after a
            // complete write.
            throw e;
        } finally {
            try {
                if (sw != null) result = sw.toString();
            } catch (Exception e) {
               Debug.debug(e);
            }
        }
        return result;
    }

    /** SaveXMLObject
        saves an XML class (which implements IXMLElement)
        to a File for later retreival.
        @param file is the File we write to.
        @param object is the object to save.
    */
    static public final void saveXMLObject(File file, IXMLElement object) throws Exception {
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            // FileWriter replaces any existing content of the file.
            fw = new FileWriter(file);
            bw = new BufferedWriter(fw);
            XMLWriter writer = new XMLWriter(bw);
            writer.write(object);
            bw.flush();
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                // bw must be closed before fw, so its buffered text is flushed into fw. Errors
                // while closing go to Debug.debug and are not rethrown.
                if (bw != null) bw.close();
                if (fw != null) fw.close();
            } catch (Exception e) {
                Debug.debug(e);
            }
        }
    }

    /** SaveXMLList.
        saves a list of XML classes (which implement XMLserializable)
        to a File for later retreival.
        @param file is the File we write to.
        @param name is the Tag to use for the name of the vector.
        @param list is a list of XMLSerializable classes (which implement 'getXML()').
    */
    static public final void saveXMLList(File file, String name, Vector list) throws Exception {
        IXMLElement elt = new XMLElement(name);

        // A list entry that is not XMLSerializable throws ClassCastException here, before the file
        // is opened. An empty list writes an empty root element.
        for (int i = 0; i < list.size(); i++) {
            XMLSerializable item = (XMLSerializable)list.get(i);
            IXMLElement child = item.getXML();
            elt.addChild(child);
        }
        saveXMLObject(file, elt);
    }
}
