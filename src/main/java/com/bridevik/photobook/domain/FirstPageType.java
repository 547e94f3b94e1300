/*
 * Holds a page type code, a caption flag and a holder orientation. TRANSLATOR stores them in a
 * MyMap under "type", "holderOrientation" and "hasCaption" and rebuilds a new instance from those
 * keys.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;

public class FirstPageType
{
	public static final int PAGE_CUSTOM = 0;
	public static final int PAGE_FIXED = 1;
	public static final int PAGE_PUNCHOUT = 2;
	
	private int type = 0;
	private boolean hasCaption = false;
	/**
	 * A new instance starts at orientation 2, while decode uses PictureHolder.UNDEFINED when the
	 * key is missing, so the two defaults are set in different places.
	 */
	private int holderOrientation = 2;

	
	public int getType()  { return type; }

	public void setType(int type)  { this.type = type; }

	public boolean hasCaption() {	return hasCaption; }

	public void setHasCaption(boolean value) { hasCaption = value; }

	public int getHolderOrientation() { return holderOrientation; }

	public void setHolderOrientation(int holderOrientation) { this.holderOrientation = holderOrientation; }

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
	{
		@Override
		public String getSignature() {
			return "FirstPageType";
		}

		@SuppressWarnings("unchecked")
		@Override
		public Map encode(Object o) {
			MyMap map = new MyMap();
			FirstPageType page = (FirstPageType) o;
			map.put("type", page.getType());
			map.put("holderOrientation", page.getHolderOrientation());
			map.put("hasCaption", page.hasCaption());
			return map;
		}

		@Override
		public boolean canEncode(Object o) {
			return o instanceof FirstPageType;
		}

		@Override
		public Object decode(MyMap map) {
			FirstPageType page = new FirstPageType();
			page.setType(map.getInteger("type"));
			page.setHolderOrientation(map.getInteger("holderOrientation", Integer.valueOf(PictureHolder.UNDEFINED)));
			// A missing caption flag reads as false, matching a new instance.
			page.setHasCaption(map.getBoolean("hasCaption", Boolean.valueOf(false)));
			return page;
		}
	};
}
