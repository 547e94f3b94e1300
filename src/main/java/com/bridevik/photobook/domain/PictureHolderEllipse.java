/*
 * An ellipse-shaped picture holder whose type, ELLIPSE by default, is kept in its own field that
 * getType and setType use instead of the base one.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;

public class PictureHolderEllipse extends PictureHolder {
	
	private int type = ELLIPSE;

	@Override
	public int getType() {
		return type;
	}
	
	@Override
	public void setType(int type) {
		this.type = type;
	}
	
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "PictureHolderEllipse";
		}
		public boolean canEncode(Object o) {
			return (o instanceof PictureHolderEllipse);
		}
		public Map encode(Object o) {
			MyMap map = new MyMap();
			PictureHolderEllipse holder = (PictureHolderEllipse)o;
			// Base geometry entries come from the PictureHolder translator, and type is added on
			// top.
			map.putAll(PictureHolder.TRANSLATOR.encode(holder));
			map.put("type", holder.getType());
			return map;
		}
		public Object decode(MyMap map) {
			// Type is not read back from the map; the new instance's initializer supplies ELLIPSE.
			PictureHolderEllipse holder = (PictureHolderEllipse)PictureHolder.decode(map, new PictureHolderEllipse());
			return holder;
		}
	};

}
