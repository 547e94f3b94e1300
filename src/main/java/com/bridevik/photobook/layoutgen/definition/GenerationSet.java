/*
 * Pairs a book orientation with a Vector of layout definitions and converts them to and from a
 * MyMap through the static TRANSLATOR. encode stores the integer under "bookOrientation" and puts
 * the Vector object itself under "layoutDefs" without going through its elements. decode builds a
 * fresh instance with the default constructor and fills both fields from those keys.
 */
package com.bridevik.photobook.layoutgen.definition;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;
import java.util.Vector;

public class GenerationSet {
    private int bookOrientation;
    /**
     * Null until set, in which case encode puts null under "layoutDefs".
     */
    private Vector layoutDefs;

    public int getBookOrientation() {
        return bookOrientation;
    }

    public void setBookOrientation(int bookOrientation) {
        this.bookOrientation = bookOrientation;
    }

    public Vector getLayoutDefs() {
        return layoutDefs;
    }

    public void setLayoutDefs(Vector layoutDefs) {
        // Keeps the caller's Vector by reference, so later changes to that Vector show through
        // getLayoutDefs.
        this.layoutDefs = layoutDefs;
    }

    public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {

        public String getSignature() {
            return "GenerationSet";
        }

        public boolean canEncode(Object object) {
            return (object instanceof GenerationSet);
        }

        public Map encode(Object object) {
            MyMap map = new MyMap();
            GenerationSet obj = (GenerationSet) object;
            
            map.put("bookOrientation", obj.getBookOrientation());
            map.put("layoutDefs", obj.getLayoutDefs());
            
            return map;
        }


        public Object decode(MyMap map) {
            GenerationSet obj = new GenerationSet();
            
            obj.setBookOrientation(map.getInteger("bookOrientation"));
            obj.setLayoutDefs(map.getVector("layoutDefs"));
            return obj;
        }
    };
}
