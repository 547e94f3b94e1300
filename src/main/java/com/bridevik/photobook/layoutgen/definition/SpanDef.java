/*
 * Wraps one Vector of cell definitions and converts it to and from a MyMap under the single key
 * "cellDefs" through its static TRANSLATOR; decode makes an empty SpanDef and sets the Vector read
 * back from the map.
 */
package com.bridevik.photobook.layoutgen.definition;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;
import java.util.Vector;

public class SpanDef {
    /**
     * Null until set; the getter returns this same reference, so callers can change its contents
     * in place.
     */
    private Vector cellDefs;

    public Vector getCellDefs() {
        return cellDefs;
    }

    public void setCellDefs(Vector cellDefs) {
        this.cellDefs = cellDefs;
    }
    
    public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {

        public String getSignature() {
            return "SpanDef";
        }

        public boolean canEncode(Object object) {
            return (object instanceof SpanDef);
        }

        public Map encode(Object object) {
            MyMap map = new MyMap();
            SpanDef obj = (SpanDef) object;
            
            map.put("cellDefs", obj.getCellDefs());
            
            return map;
        }

        public Object decode(MyMap map) {
            SpanDef obj = new SpanDef();
            
            obj.setCellDefs(map.getVector("cellDefs"));
            return obj;
        }
    };
}
