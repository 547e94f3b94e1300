/*
 * Holds a Vector of span definitions and a span orientation, and its static TRANSLATOR maps both
 * to and from a MyMap under the keys "spanOrientation" and "spanDefs". Decoding creates an empty
 * LayoutDef, sets the orientation, then hands the Vector returned by getVector straight to the
 * setter.
 */
package com.bridevik.photobook.layoutgen.definition;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;
import java.util.Vector;

public class LayoutDef {
    /**
     * Null until setSpanDefs is called; the getter and setter pass the same Vector reference
     * through without copying.
     */
    private Vector spanDefs;
    private int spanOrientation;
    
    public Vector getSpanDefs() {
        return spanDefs;
    }

    public void setSpanDefs(Vector spanDefs) {
        this.spanDefs = spanDefs;
    }

    public int getSpanOrientation() {
        return spanOrientation;
    }

    public void setSpanOrientation(int spanOrientation) {
        this.spanOrientation = spanOrientation;
    }

    public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {

        public String getSignature() {
            return "LayoutDef";
        }

        public boolean canEncode(Object object) {
            return (object instanceof LayoutDef);
        }

        public Map encode(Object object) {
            MyMap map = new MyMap();
            LayoutDef obj = (LayoutDef) object;
            
            // Keys written here must match the ones decode reads below.
            map.put("spanOrientation", obj.getSpanOrientation());
            map.put("spanDefs", obj.getSpanDefs());
            
            return map;
        }


        public Object decode(MyMap map) {
            LayoutDef obj = new LayoutDef();
            
            obj.setSpanOrientation(map.getInteger("spanOrientation"));
            obj.setSpanDefs(map.getVector("spanDefs"));
            return obj;
        }
    };
}
