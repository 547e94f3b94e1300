/*
 * Converts Java values into trees of Token nodes and back, tagging each node with a Type attribute
 * that names how it was written. encode first offers a value to a snapshot of the caller's
 * MySettingsTranslator list; a matching translator turns it into a Map whose entries are encoded
 * recursively as child tokens. Otherwise encode walks the static types table and uses the first
 * entry whose handleClassType accepts the value. decode reads the Type attribute and compares it
 * with the same signatures that encode passes to Token.factoryMethodData, translators first and
 * built-in entries second, rebuilding nested values through the same serializer. Two constructor
 * flags set the format and strictness: scalars go either in token content or in a Value attribute,
 * and a missing scalar either throws or is tolerated.
 */
package com.dordefen.shared.storage;

import com.dordefen.shared.util.BasicConstants;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyComparator;
import com.dordefen.shared.util.MyMap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Instances hold only configuration in final fields and keep no per-call state, so nested encode
 * and decode calls on one instance do not disturb each other.
 */
public class MySerializer extends MyMap
    implements BasicConstants {

    private static final long serialVersionUID = 1L;
    /**
     * Attribute that decode reads to choose a translator or a built-in type; a token without it
     * decodes to null.
     */
    private static final String k_type_attribute = "Type";
    /**
     * Attribute that holds a scalar's text when use_content_not_value is false; the byte array
     * type ignores it and writes content in both modes.
     */
    private static final String k_value_attribute = "Value";

    /**
     * Stores the translators Vector by reference, so translators the caller adds or removes later
     * are seen by every subsequent encode and decode, which copy it while holding its lock.
     */
    public MySerializer(Vector translators, boolean debug, boolean use_content_not_value, 
            boolean ignore_missing_values) {
        this.translators = translators;
        this.debug = debug;
        this.use_content_not_value = use_content_not_value;
        this.ignore_missing_values = ignore_missing_values;
    }

    /**
     * Reached from the static Type instances, which have no outer instance and so read the flag
     * through the serializer argument they are given.
     */
    private boolean getIgnoreMissingValues() {
        return ignore_missing_values;
    }

    /**
     * Returns a Token named name, or null when no translator or built-in type accepts input, or
     * when a translator throws; a null input matches no built-in type because instanceof is false
     * for null, so only a translator whose canEncode accepts null can encode it.
     */
    public final Token encode(String name, Object input) {
        // Guards the null case so the trace prints "null" instead of calling toString on a null
        // reference.
        if (debug) { System.out.println("write " + name + ": " + (input == null ? "null" : input.toString()));}
        
        Vector ts;
        int i;
        
        // The copy is made under the Vector's monitor so the loop below works on a fixed list even
        // if another thread changes the registered translators; each recursive encode takes its
        // own fresh copy.
        synchronized(translators) {
            ts = new Vector(translators);
        }
        
        // registered translators take precedence over the built-in types
        for (i = 0; i < ts.size(); i++) {
            MySettingsTranslator translator = (MySettingsTranslator) ts.get(i);
            // The first translator whose canEncode returns true handles the value exclusively; if
            // it then throws, encode returns null without trying later translators or the built-in
            // types.
            if (translator.canEncode(input)) {
                try {
                    Map data = translator.encode(input);
                    // The node is tagged with the translator's signature, which is the string
                    // decode matches to route the token back to the same translator.
                    Token result = Token.factoryMethodData(name, translator.getSignature());
                    
                    // Sorting the keys case-insensitively by their text makes the child order
                    // independent of the map's iteration order; keys "b", "A", "c" are written as
                    // A, b, c.
                    Vector keys = new Vector(data.keySet());
                    Collections.sort(keys, MyComparator.kToStringIgnoreCase);
                    
                    for (int j = 0; j < keys.size(); j++) {
                        // Translator maps must use String keys; any other key type raises
                        // ClassCastException, which the catch below turns into a null result for
                        // the whole value.
                        String key = (String) keys.get(j);
                        Object val = data.get(key);
                        // Each entry recurses through the full encode, so entry values may
                        // themselves be translator-handled objects, Maps, Vectors or built-in
                        // scalars.
                        Token child = encode(key, val);
                        // An entry that cannot be encoded is reported and left out, so the
                        // translator later receives a map without that key instead of the whole
                        // value failing.
                        if (child == null) {
                            System.out.println("couldn't encode: " + Debug.getType(val) + " (" + val + ")");
                        } else if (child != null) {
                            result.addChild(child);
                        }
                    }
                    return result;
                } catch (Throwable e) {
                    Debug.debug(e);
                    return null;
                }
            }
        }

        // Entries are tested in array order and the first one whose handleClassType accepts the
        // value encodes it, so a class that matches two entries is written by the earlier one.
        for (int typeIndex = 0; typeIndex < types.length; typeIndex++) {
            Type type = types[typeIndex];
            if (type.handleClassType(input)) {
                // Passes this serializer so that container types recurse through encode and their
                // elements are offered to the translators again.
                return type.encode(use_content_not_value, this, name, input);
            }
        }

        // Reached when neither translators nor built-in types accept the value; callers treat the
        // null result as a value to skip.
        System.out.println("Couldn't encode: " + input);

        return null;
    }
    
    /**
     * Returns null for a null token, a token without a Type attribute, an unknown signature or any
     * translator failure, but lets exceptions from built-in decoders propagate, such as
     * missing-value and number-format errors.
     */
    public final Object decode(Token token) throws Exception {
        if (token == null) { return null;}

        // Asks for null as the default so an absent Type attribute can be detected and returned as
        // null.
        String s_type = token.getAttribute(k_type_attribute, null);
        if (s_type == null) {return null;}

        Vector ts;
        int i;
        
        // Same snapshot under the Vector's lock as in encode, so both directions see one
        // consistent translator list.
        synchronized(translators) {
            ts = new Vector(translators);
        }
        
        for (i = 0; i < ts.size(); i++) {
            MySettingsTranslator translator = (MySettingsTranslator) ts.get(i);
            // Signatures are compared exactly and case-sensitively, and translators are checked
            // before the built-in table, so a translator whose signature equals a built-in name
            // such as "Map" receives those tokens instead.
            if (translator.getSignature().equals(s_type)) {
                try {
                    MyMap value = new MyMap();
                    Vector children = token.getChildren();
                    if (children == null) {
                        return value;
                    }
                
                    // Each child is decoded recursively and stored under the name it was given at
                    // encode time, mirroring the key loop in encode.
                    for (int j = 0; j < children.size(); j++) {
                        Token child = (Token) children.get(j);
                        String child_name = child.getDataName();
                        Object child_value = decode(child);
                        // Children that decode to null are left out, so the translator sees their
                        // keys as absent, matching how encode dropped entries it could not write.
                        if (child_value != null) {
                            value.put(child_name, child_value);
                        }
                    }
                    // The translator receives the rebuilt map and produces the final object;
                    // anything it throws is logged and the whole value becomes null.
                    return translator.decode(value);
                } catch (Throwable e) {
                    Debug.debug(e);
                    return null;
                }
            }
        }

        // Built-in lookup by signature in table order; unlike the translator path, exceptions from
        // these decoders reach the caller.
        for (int typeIndex = 0; typeIndex < types.length; typeIndex++) {
            Type type = types[typeIndex];
            if (s_type.equals(type.getSignature())) {
                return type.decode(this, use_content_not_value, token);
            }
        }

        // An unrecognised Type value is reported and decodes to null, so a parent map or vector
        // simply loses that entry.
        System.out.println("Couldn't decode: " + s_type);
        return null;
    }

    /**
     * Strategy for one kind of value: a signature written on encode and matched on decode, a class
     * test used only on encode, and the two conversions; instances are static, shared by all
     * serializers and hold no mutable state.
     */
    private abstract static class Type {
        public abstract String getSignature();
        public abstract Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception;
        public abstract Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o);
        public abstract boolean handleClassType(Object o);
        
        /**
         * Shared helper for container types: a null value produces no child at all, and a non-null
         * value goes through the full serializer so it can be handled by a translator or any
         * built-in type.
         */
        protected void addChild(MySerializer serializer, Token parent, String key, Object value) {
            if (value == null) {
                return;
            }
            Token child = serializer.encode(key, value);
            
            // A failed element is logged with a stack dump and omitted, leaving the parent token
            // with a gap in its children rather than aborting the container.
            if (child == null) {
                Debug.debug("couldn't encode(" + key + "): " + Debug.getType(value) + " (" + value + ")");
                Debug.dumpStack();
            } else if (child != null) {
                parent.addChild(child);
            }
        }
    }
    
    /**
     * When true, encode prints every name and value it writes.
     */
    private final boolean debug;
    /**
     * Chooses where the scalar types (Boolean, Date, GregorianCalendar, File, Integer, Double,
     * Float, Byte, Long, String) keep their text: token content when true, the Value attribute
     * when false; data written in one mode must be read in the same mode.
     */
    private final boolean use_content_not_value;
    /**
     * When false, a scalar decoder throws on a missing value; when true, it continues with null,
     * and the numeric and String decoders then return null.
     */
    private final boolean ignore_missing_values;
    /**
     * Shared with the constructor's caller; it is read only through copies taken while holding its
     * lock.
     */
    private final Vector translators;
    
    /**
     * Must stay declared above types, because static initializers run in textual order and the
     * array would otherwise capture a null element at this position.
     */
    private static final Type kType_Map = new Type() {
        public String getSignature() {
            return "Map";
        }
        
        public boolean handleClassType(Object o) {
            // Accepts any Map implementation, including the MyMap instances that decode produces.
            return o instanceof Map;
        }
        
        public Token encode(boolean fUseContentNotValue, MySerializer serializer
                , String name, Object o) {
            Map value = (Map) o;

            Token result = Token.factoryMethodData(name, getSignature());
            
            Vector keys = new Vector(value.keySet());
            // Same case-insensitive ordering by key text as the translator path, so output order
            // does not depend on the map class.
            Collections.sort(keys, MyComparator.kToStringIgnoreCase);
            
            for (int i = 0; i < keys.size(); i++) {
                Object key = keys.get(i);
                Object val = value.get(key);
                // Keys become child names through toString, so non-String keys come back as
                // Strings: an Integer key 5 decodes as the key "5". Null values are skipped by
                // addChild and are absent after a round trip.
                addChild(serializer, result, key.toString(), val);
            }
            
            return result;
        }

        public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
            // Every decoded map is a MyMap, whatever Map class was encoded; a HashMap comes back
            // as a MyMap with the same string keys.
            Map value = new MyMap();
            Vector children = token.getChildren();
            // A token with no children decodes to an empty map rather than null.
            if (children == null) {
                return value;
            }
                
            for (int i = 0; i < children.size(); i++) {
                Token child = (Token) children.get(i);
                String child_name = child.getDataName();
                Object child_value = serializer.decode(child);
                // Children that decode to null are not stored, so an unreadable entry disappears
                // instead of appearing as a null value.
                if (child_value != null) {
                    value.put(child_name, child_value);
                }
            }

            return value;
        }
    };
    
    /**
     * Order-sensitive table: encode takes the first entry whose class test matches, and decode
     * takes the first entry whose signature matches the Type attribute.
     */
    private static final Type[] types = new Type[] {
        new Type() {
        	public String getSignature() {
          	    return "Boolean";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Boolean;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Boolean value = (Boolean) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                if (fUseContentNotValue) {
                    // Writes the literal text "true" or "false", which is the form decode compares
                    // against.
                    result.setContent(value.booleanValue() ? "true" : "false");
                } else {
                    result.setAttribute(k_value_attribute, value.booleanValue() ? "true" : "false");
                }
  
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                String value;
                
                if (fUseContentNotValue) {
                    value = token.getContent();
                } else {
                    value = token.getAttribute(k_value_attribute);
                }
                   
                if (!serializer.getIgnoreMissingValues() && value == null) {
                    throw new Exception("readXMLBoolean: missing value(" + token.getDataName() + ").");
                }
                // Only the exact, case-sensitive text "true" yields TRUE; "TRUE", "1" or any other
                // text decodes as FALSE.
                return new Boolean(value.compareTo("true") == 0);
            }
        }
        ,
        new Type() {
        	public String getSignature() {
          	    return "ByteArray";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof byte[];
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                byte[] value = (byte[]) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                // The MIME encoder breaks the text into lines of at most 76 characters with CRLF;
                // three input bytes become four characters. The text goes in content regardless of
                // use_content_not_value.
                String s  = Base64.getMimeEncoder().encodeToString(value);
                result.setContent(s);
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                String value = token.getContent();
                if (!serializer.getIgnoreMissingValues() && value == null) {
                    throw new Exception("XMLToByteArray: missing value(" + token.getDataName() + ").");
                }
                try {
                    // The MIME decoder skips line breaks and other characters outside the Base64
                    // alphabet, so re-wrapped text still decodes; malformed padding raises
                    // IllegalArgumentException, which is logged and turned into a null result.
                    return Base64.getMimeDecoder().decode(value);
                } catch (IllegalArgumentException e) {
                    Debug.debug(getClass(), e);
                }
                return null;
            }
        },
        new Type() {
            // Attribute recording the array length so decode can allocate before reading elements.
            private static final String k_Size_Key = "Size";
                    
        	public String getSignature() {
          	    return "IntArray";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof int[];
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                int[] value = (int[]) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                
                // An array {7, 9} is written as Size="2" with Integer children e0 = 7 and e1 = 9.
                result.setAttribute(k_Size_Key, "" + value.length);
                
                for (int i = 0; i < value.length; i++) {
                    // Boxing routes each element through the serializer's Integer type, so the
                    // element format follows use_content_not_value.
                    Object object = new Integer(value[i]);
                    addChild(serializer, result, "e"+i, object);
                }
                
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                    
                String sSize = token.getAttribute(k_Size_Key, null);
                // A token without Size decodes to null, not to an empty array.
                if (sSize == null) {
                    return null;
                }
                int size = Integer.parseInt(sSize);
                int[] result = new int[size];
                for (int i = 0; i < size; i++) {
                    Token child = token.getFirstChildNamed("e" + i);
                    // Elements are looked up by name rather than position; if any index from 0 to
                    // Size - 1 is missing the whole array decodes to null instead of a partial
                    // array.
                    if (child == null) {
                        return null;
                    }
                    
                    Object child_value = serializer.decode(child);
                    // Each element must decode to an Integer; any other result makes the cast
                    // throw ClassCastException out of decode.
                    result[i] = ((Integer) child_value).intValue();
                }
                
                return result;
            }
        }
        ,
        new Type() {
        	public String getSignature() {
          	    return "Point";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Point;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Point value = (Point) o;
                
                Token result = Token.factoryMethodData(name, getSignature());

                // Coordinates go in fixed attributes in both modes, so the content flag does not
                // affect Point.
                result.setAttribute("x", "" + value.x);
                result.setAttribute("y", "" + value.y);
  
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                // A missing attribute reaches Integer.parseInt as null, which throws
                // NumberFormatException; the ignore-missing-values flag does not apply here.
                int x = Integer.parseInt(token.getAttribute("x", null));
                int y = Integer.parseInt(token.getAttribute("y", null));
                return new Point(x,y);
            }
        }
        ,
        new Type() {
        	public String getSignature() {
          	    return "Dimension";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Dimension;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Dimension value = (Dimension) o;
                
                Token result = Token.factoryMethodData(name, getSignature());

                // Fixed width and height attributes, independent of use_content_not_value.
                result.setAttribute("width", "" + value.width);
                result.setAttribute("height", "" + value.height);
  
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                // As with Point, a missing attribute throws NumberFormatException regardless of
                // the ignore flag.
                int width = Integer.parseInt(token.getAttribute("width", null));
                int height = Integer.parseInt(token.getAttribute("height", null));
                return new Dimension(width,height);
            }
        }
        ,
        new Type() {
        	public String getSignature() {
          	    return "Color";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Color;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Color value = (Color) o;
                
                Token result = Token.factoryMethodData(name, getSignature());

                // Only the red, green and blue components are written; the alpha value is not, so
                // a decoded Color is fully opaque.
                result.setAttribute("red", "" + value.getRed());
                result.setAttribute("green", "" + value.getGreen());
                result.setAttribute("blue", "" + value.getBlue());
  
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                int red = Integer.parseInt(token.getAttribute("red", null));
                int green = Integer.parseInt(token.getAttribute("green", null));
                int blue = Integer.parseInt(token.getAttribute("blue", null));
                // The Color constructor throws IllegalArgumentException for any component outside
                // 0 to 255.
                return new Color(red, green, blue);
            }
        }
        ,
        new Type() {
        	public String getSignature() {
          	    return "Date";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Date;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Date value = (Date) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                if (fUseContentNotValue) {
                    // Stores the instant as milliseconds since the epoch in decimal, so new
                    // Date(0) is written as "0".
                    result.setContent("" + value.getTime());
                } else {
                    result.setAttribute(k_value_attribute, "" + value.getTime());
                }
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                String value;
                
                if (fUseContentNotValue) {
                    value = token.getContent();
                } else {
                    value = token.getAttribute(k_value_attribute, null);
                }
                   
                if (!serializer.getIgnoreMissingValues() && value == null) {
                    throw new Exception("XMLToDate: missing value(" + token.getDataName() + ").");
                }
                try {
                    // A parse failure logs the offending text and rethrows the original exception
                    // to the caller.
                    return new Date(Long.parseLong(value));
                } catch (Exception e) {
                    Debug.debug("error value", value);
                    throw e;
                }
            }
        }
 
        ,
        new Type() {
        	public String getSignature() {
          	    return "GregorianCalendar";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof GregorianCalendar;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                GregorianCalendar value = (GregorianCalendar) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                if (fUseContentNotValue) {
                    // Only the instant in milliseconds is written; the calendar's time zone,
                    // locale and other settings are not.
                    result.setContent("" + value.getTime().getTime());
                } else {
                    result.setAttribute(k_value_attribute, "" + value.getTime().getTime());
                }
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                String value;
                
                if (fUseContentNotValue) {
                    value = token.getContent();
                } else {
                    value = token.getAttribute(k_value_attribute, null);
                }
                   
                if (!serializer.getIgnoreMissingValues() && value == null) {
                    throw new Exception("missing value(" + token.getDataName() + ").");
                }
                try {
                    // The rebuilt calendar uses the default time zone and locale of the decoding
                    // JVM, with its instant set from the stored milliseconds.
                    GregorianCalendar result = new GregorianCalendar();
                    result.setTimeInMillis(Long.parseLong(value));
                    return result;
                } catch (Exception e) {
                    Debug.debug("error value", value);
                    throw e;
                }
            }
        }
 
        ,
        new Type() {
        	public String getSignature() {
          	    return "Dimension";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Dimension;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Dimension value = (Dimension) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                result.setAttribute("width", "" + value.width);
                result.setAttribute("height", "" + value.height);
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                int width  = Integer.parseInt(token.getAttribute("width" , null));
                int height = Integer.parseInt(token.getAttribute("height", null));
                return new Dimension(width, height);
            }
        }
        ,
        new Type() {
        	public String getSignature() {
          	    return "File";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof File;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                File value = (File) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                if (fUseContentNotValue) {
                    // Stores the absolute path, so a relative File is resolved against the working
                    // directory at encode time; with /work as that directory, new File("a.txt") is
                    // written as /work/a.txt and decodes as an absolute File.
                    result.setContent(value.getAbsolutePath());
                } else {
                    result.setAttribute(k_value_attribute, value.getAbsolutePath());
                }
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                String value;
                
                if (fUseContentNotValue) {
                    value = token.getContent();
                } else {
                    value = token.getAttribute(k_value_attribute, null);
                }
                    
                if (!serializer.getIgnoreMissingValues() && value == null) {
                    throw new Exception("XMLToFile: missing value(" + token.getDataName() + ").");
                }
                return new File(value);
            }
        }
        ,
        new Type() {
        	public String getSignature() {
          	    return "Font";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Font;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Font value = (Font) o;
                
                Token result = Token.factoryMethodData(name, getSignature());

                // Writes the family name, the style bit mask and the integer point size; a
                // fractional size is rounded to an integer by getSize and any other font
                // attributes are not kept.
                result.setAttribute("name",  "" + value.getName());
                result.setAttribute("style", "" + value.getStyle());
                result.setAttribute("size",  "" + value.getSize());
  
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                String s_name    = token.getAttribute("name", null);
                String s_style   = token.getAttribute("style", null);
                String s_size    = token.getAttribute("size", null);
                // All three attributes are required and their absence throws, independent of the
                // ignore-missing-values flag.
                if (s_name == null || s_style == null || s_size == null) {
                    throw new Exception("getXMLFont: missing elements.");
                }
                int i_style      = Integer.parseInt(s_style);
                int i_size       = Integer.parseInt(s_size);
                return new Font(s_name, i_style, i_size);
            }
        }
        ,
        new Type() {
        	public String getSignature() {
          	    return "Integer";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Integer;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Integer value = (Integer) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                if (fUseContentNotValue) {
                    result.setContent("" + value.intValue());
                } else {
                    result.setAttribute(k_value_attribute, "" + value.intValue());
                }
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                String value;
                
                if (fUseContentNotValue) {
                    value = token.getContent();
                } else {
                    value = token.getAttribute(k_value_attribute, null);
                }
                   
                if (!serializer.getIgnoreMissingValues() && value == null) {
                    throw new Exception("XMLToInteger: missing value(" + token.getDataName() + ").");
                }
                // With missing values tolerated the result is null, which makes a parent map drop
                // the key and a parent Vector hold a null element.
                if (value == null) {
                    return null;
                }
                try {
                    // Parse failures, such as text outside the int range, are logged with the bad
                    // text and rethrown.
                    return new Integer(Integer.parseInt(value));
                } catch (Exception e) {
                    Debug.debug("error value", value);
                    throw e;
                }
            }
        }
        ,
        new Type() {
        	public String getSignature() {
          	    return "Double";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Double;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Double value = (Double) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                if (fUseContentNotValue) {
                    // String concatenation uses Double.toString, whose output parseDouble reads
                    // back to the same value, including "NaN", "Infinity" and "-Infinity"; 0.1 is
                    // written as "0.1".
                    result.setContent("" + value.doubleValue());
                } else {
                    result.setAttribute(k_value_attribute, "" + value.doubleValue());
                }
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                String value;
                
                if (fUseContentNotValue) {
                    value = token.getContent();
                } else {
                    value = token.getAttribute(k_value_attribute, null);
                }
                   
                if (!serializer.getIgnoreMissingValues() && value == null) {
                    throw new Exception("XMLToDouble: missing value(" + token.getDataName() + ").");
                }
                // Same null handling as Integer: a tolerated missing value decodes to null instead
                // of reaching the parser.
                if (value == null) {
                    return null;
                }
                try {
                    return new Double(Double.parseDouble(value));
                } catch (Exception e) {
                    Debug.debug("error value", value);
                    throw e;
                }
            }
        }
        ,
        new Type() {
        	public String getSignature() {
          	    return "Float";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Float;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Float value = (Float) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                if (fUseContentNotValue) {
                    // Float.toString output likewise parses back to the identical float, so values
                    // survive a round trip unchanged.
                    result.setContent("" + value.floatValue());
                } else {
                    result.setAttribute(k_value_attribute, "" + value.floatValue());
                }
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                String value;
                
                if (fUseContentNotValue) {
                    value = token.getContent();
                } else {
                    value = token.getAttribute(k_value_attribute, null);
                }
                   
                if (!serializer.getIgnoreMissingValues() && value == null) {
                    throw new Exception("XMLToFloat: missing value(" + token.getDataName() + ").");
                }
                if (value == null) {
                    return null;
                }
                try {
                    return new Float(Float.parseFloat(value));
                } catch (Exception e) {
                    Debug.debug("error value", value);
                    throw e;
                }
            }
        }
 
        ,
        new Type() {
        	public String getSignature() {
          	    return "Byte";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Byte;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Byte value = (Byte) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                if (fUseContentNotValue) {
                    // Byte values are signed, so the text lies between -128 and 127.
                    result.setContent("" + value.byteValue());
                } else {
                    result.setAttribute(k_value_attribute, "" + value.byteValue());
                }
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                String value;
                
                if (fUseContentNotValue) {
                    value = token.getContent();
                } else {
                    value = token.getAttribute(k_value_attribute, null);
                }
                   
                if (!serializer.getIgnoreMissingValues() && value == null) {
                    throw new Exception("XMLToByte: missing value(" + token.getDataName() + ").");
                }
                if (value == null) {
                    return null;
                }
                try {
                    // parseByte rejects text outside the signed byte range, so "200" throws
                    // NumberFormatException, which is logged and rethrown.
                    return new Byte(Byte.parseByte(value));
                } catch (Exception e) {
                    Debug.debug("error value", value);
                    throw e;
                }
            }
        }
        ,
        new Type() {
        	public String getSignature() {
          	    return "Long";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Long;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Long value = (Long) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                if (fUseContentNotValue) {
                    result.setContent("" + value.longValue());
                } else {
                    // Written as decimal digits of the full 64-bit value, which parseLong reads
                    // back exactly.
                    result.setAttribute(k_value_attribute, "" + value.longValue());
                }
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                String value;
                
                if (fUseContentNotValue) {
                    value = token.getContent();
                } else {
                    value = token.getAttribute(k_value_attribute, null);
                }
                   
                if (!serializer.getIgnoreMissingValues() && value == null) {
                    throw new Exception("XMLToLong: missing value(" + token.getDataName() + ").");
                }
                if (value == null) {
                    return null;
                }
                try {
                    return new Long(Long.parseLong(value));
                } catch (Exception e) {
                    Debug.debug("error value", value);
                    throw e;
                }
            }
        }
        ,
        kType_Map
        ,
        new Type() {
        	public String getSignature() {
          	    return "Rectangle";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Rectangle;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Rectangle value = (Rectangle) o;
                
                Token result = Token.factoryMethodData(name, getSignature());

                // Position and size are written as four fixed attributes regardless of the content
                // flag; any missing one throws NumberFormatException on decode.
                result.setAttribute("x", "" + value.x);
                result.setAttribute("y", "" + value.y);
                result.setAttribute("width", "" + value.width);
                result.setAttribute("height", "" + value.height);
  
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                int x = Integer.parseInt(token.getAttribute("x", null));
                int y = Integer.parseInt(token.getAttribute("y", null));
                int width = Integer.parseInt(token.getAttribute("width", null));
                int height = Integer.parseInt(token.getAttribute("height", null));
                return new Rectangle(x,y,width,height);
            }
        }
        ,
        new Type() {
        	public String getSignature() {
          	    return "String";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof String;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                String value = (String) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                if (fUseContentNotValue) {
                    // In content mode the string becomes the token's content text; otherwise it
                    // becomes the Value attribute.
                    result.setContent(value);
                } else {
                    result.setAttribute(k_value_attribute, value);
                }
                
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                String value;
                if (fUseContentNotValue) {
                    value = token.getContent();
                } else {
                    value = token.getAttribute(k_value_attribute, null);
                }
                
                if (!serializer.getIgnoreMissingValues() && value == null) {
                    throw new Exception("XMLToString2: missing value(" + token.getDataName() + ", " + fUseContentNotValue + ").");
                }
                // With missing values tolerated a null is returned, so a parent map omits the key.
                return value;
            }
        }
        ,
        new Type() {
            // Prefix for the per-element attributes; element i is stored under SVAL followed by i.
            private static final String sval = "SVAL";
        
        	public String getSignature() {
          	    return "StringArray";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof String[];
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                String[] value = (String[]) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                for (int i = 0; i < value.length; i++) {
                    // Elements become attributes rather than child tokens, so {"a", "b"} is
                    // written as SVAL0="a" and SVAL1="b"; use_content_not_value has no effect
                    // here.
                    result.setAttribute(sval + "" + i, "" + value[i]);
                }
                
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                Vector svec = new Vector(10,5);
                int i = 0;
                // reads SVAL0, SVAL1, ... until the first missing index
                for (String s = token.getAttribute("SVAL0", null); s != null; s = token.getAttribute(sval + "" + i, null)) {
                    svec.add(s);
                    i++;
                }
                
                // When no SVAL0 attribute exists, including for a zero-length array, the result is
                // null rather than an empty array.
                String[] result = null;
                if (svec.size() > 0) {
                    result = new String[svec.size()];
                    for (i = 0; i < svec.size(); i++) {
                        result[i] = (String) svec.get(i);
                    }
                }
                return result;
            }
        }
        ,
        new Type() {
            // Attribute distinguishing a zone stored by ID, marked "0", from the "1" marker that
            // decode turns into null.
            private static final String kTimeZone_Custom_Key = "Custom";
            private static final String kTimeZone_ID_Key     = "ID";

        	public String getSignature() {
          	    return "TimeZone";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof TimeZone;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                TimeZone value = (TimeZone) o;
                
                Token result = Token.factoryMethodData(name, getSignature());

                // Encode writes only the "0" form, so every zone it produces is restored by ID
                // lookup.
                result.setAttribute(kTimeZone_Custom_Key, "0");
                result.setAttribute(kTimeZone_ID_Key, value.getID());

                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                String fCustom = token.getAttribute(kTimeZone_Custom_Key, null);
                // TimeZone.getTimeZone returns GMT for an ID it does not recognise rather than
                // throwing, so an unknown ID decodes silently as GMT.
                if (fCustom.equals("0")) {
                    String fID = token.getAttribute(kTimeZone_ID_Key, null);
                    if (fID == null) {
                        throw new Exception("XMLToTimeZone: missing Id.");
                    }
                    return TimeZone.getTimeZone(fID);
                } 
                // The "1" marker decodes to null, so a parent map drops the entry; any other
                // Custom value throws.
                if (fCustom.equals("1")) {
                    return null;
                } 
                throw new Exception("XMLToTimeZone: missing Custom.");
            }
        }
        ,
        new Type() {
            private static final String k_Vector_Size_Key = "Size";
                    
        	public String getSignature() {
          	    return "Vector";
            }
            
            public boolean handleClassType(Object o) {
                return o instanceof Vector;
            }
            
            public Token encode(boolean fUseContentNotValue, MySerializer serializer
                    , String name, Object o) {
                Vector value = (Vector) o;
                
                Token result = Token.factoryMethodData(name, getSignature());
                
                // Size counts every element, including nulls, so decode can restore the original
                // length.
                result.setAttribute(k_Vector_Size_Key, "" + value.size());
                
                for (int i = 0; i < value.size(); i++) {
                    Object object = value.get(i);
                    // Null elements are skipped by addChild, but Size still counts them. A Vector
                    // holding a null therefore has a gap in its e-index sequence, which decode
                    // fills with null.
                    addChild(serializer, result, "e" + i, object);
                }
                
                return result;
            }

            
            public Object decode(MySerializer serializer, boolean fUseContentNotValue, Token token) throws Exception {
                Vector result = new Vector();
                    
                String sSize = token.getAttribute(k_Vector_Size_Key, null);
                if (sSize == null) {
                    // A token without Size decodes to null rather than to an empty Vector.
                    return null;
                }
                int size = Integer.parseInt(sSize);
                // Elements are fetched by index name, so a Vector of size 3 whose e1 child is
                // absent decodes as [first, null, third] with the remaining positions unchanged.
                for (int i = 0; i < size; i++) {
                    Token child = token.getFirstChildNamed("e" + i);
                    if (child == null) {
                        result.add(null);
                        continue;
                    }
                    
                    // Elements decode through the full serializer, so nested Vectors, Maps and
                    // translator types are rebuilt; an element whose decode returns null also
                    // leaves a null in its slot.
                    Object child_value = serializer.decode(child);
                    result.add(child_value);
                }
                
                return result;
            }
        }
    };
}
