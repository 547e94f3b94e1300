/*
 * A rounded-rectangle picture holder that adds arc width and height to the base geometry; getType
 * returns its own field, which starts at ROUND_RECTANGLE. Its translator extends the base map with
 * type and both arcs.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;

public class PictureHolderRoundRectangle extends PictureHolder {
	
	private int type = ROUND_RECTANGLE;
	private int arcHeight = 0;
	private int arcWidth = 0;

	@Override
	public int getType() {
		return type;
	}
	
	public int getArcHeight() {
		return arcHeight;
	}

	public void setArcHeight(int arcHeight) {
		this.arcHeight = arcHeight;
	}

	public int getArcWidth() {
		return arcWidth;
	}

	public void setArcWidth(int arcWidth) {
		this.arcWidth = arcWidth;
	}
	
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "PictureHolderRoundRectangle";
		}
		public boolean canEncode(Object o) {
			return (o instanceof PictureHolderRoundRectangle);
		}
		public Map encode(Object o) {
			MyMap map = new MyMap();
			PictureHolderRoundRectangle holder = (PictureHolderRoundRectangle)o;
			// Geometry entries are taken from the base translator before the shape-specific values
			// are added.
			map.putAll(PictureHolder.TRANSLATOR.encode(holder));
			map.put("type", holder.getType());
			map.put("arcHeight", holder.getArcHeight());
			map.put("arcWidth", holder.getArcWidth());
			return map;
		}
		public Object decode(MyMap map) {
			PictureHolderRoundRectangle holder = (PictureHolderRoundRectangle)PictureHolder.decode(map, new PictureHolderRoundRectangle());
			// Both arcs are read as Integer entries after the base geometry; type is not read, so
			// it stays ROUND_RECTANGLE.
			holder.setArcHeight(((Integer)map.get("arcHeight")).intValue());
			holder.setArcWidth(((Integer)map.get("arcWidth")).intValue());
			return holder;
		}
	};
	
}
