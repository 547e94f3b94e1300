/*
 * Holds one integer frame orientation for a cell and converts it to and from a MyMap through the
 * static TRANSLATOR, which writes the value under the key "frameOrientation" and reads it back
 * from that same key when decoding.
 */
package com.bridevik.photobook.layoutgen.definition;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;

public class CellDef {
    private int frameOrientation;
    
    /**
     * Leaves frameOrientation at 0; decode uses this constructor and then sets the value through
     * the setter.
     */
    public CellDef() {
    }

    public CellDef(int frameOrientation) {
        this.frameOrientation = frameOrientation;
    }

    public int getFrameOrientation() {
        return frameOrientation;
    }

    public void setFrameOrientation(int frameOrientation) {
        this.frameOrientation = frameOrientation;
    }

    /**
     * encode and decode must use the same key string, or the value is lost on a round trip.
     */
    public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {

        public String getSignature() {
            return "CellDef";
        }

        public boolean canEncode(Object object) {
            return (object instanceof CellDef);
        }

        public Map encode(Object object) {
            MyMap map = new MyMap();
            CellDef obj = (CellDef) object;
            map.put("frameOrientation", obj.getFrameOrientation());
            
            return map;
        }

        public Object decode(MyMap map) {
            CellDef obj = new CellDef();
            obj.setFrameOrientation(map.getInteger("frameOrientation"));
            return obj;
        }
    };
}
