/*
 * A rectangular picture holder whose type, RECTANGLE by default, lives in its own protected field
 * read and written by the overridden getType and setType.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;

public class PictureHolderRectangle extends PictureHolder {
	
	protected int type = RECTANGLE;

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
			return "PictureHolderRectangle";
		}
		public boolean canEncode(Object o) {
			return (o instanceof PictureHolderRectangle);
		}
		public Map encode(Object o) {
			MyMap map = new MyMap();
			PictureHolderRectangle holder = (PictureHolderRectangle)o;
			// Base geometry entries come from the PictureHolder translator, and type is added on
			// top.
			map.putAll(PictureHolder.TRANSLATOR.encode(holder));
			map.put("type", holder.getType());
			return map;
		}
		public Object decode(MyMap map) {
			// Decoding leaves type at RECTANGLE even if the map stored another value.
			PictureHolderRectangle holder = (PictureHolderRectangle)PictureHolder.decode(map, new PictureHolderRectangle());
			return holder;
		}
	};

}
