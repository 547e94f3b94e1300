/*
 * Maps page-count ranges to spine widths for one book. Each step covers an inclusive range of
 * pages. getSpineWidth returns the width of the first step, in list order, whose range holds the
 * page count, and falls back to the default. TRANSLATOR stores the steps under keys "s0", "s1" and
 * so on, and rebuilds them from those keys.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * This class centralizes the Spine settings for a single book.
 *
 */
public class Spine {
	protected class spineStep {
		int fromPage;
		int toPage;
		float spineWidth;

		public spineStep(int fromPage, int toPage, float spineWidth) {

			super();
			this.fromPage = fromPage;
			this.toPage = toPage;
			this.spineWidth = spineWidth;
		}
		public spineStep(MyMap fromMap) {
			this.fromPage = fromMap.get("fromPage", 0);
			this.toPage = fromMap.get("toPage", 999999);
			this.spineWidth = (Float) fromMap.get("spineWidth", defaultSpine);
		}
		public MyMap writeToMap() {
			MyMap map = new MyMap();
			map.put("fromPage", fromPage);
			map.put("toPage", toPage);
			map.put("spineWidth", spineWidth);
			return map;
		}
		public float getSpineWidth() {
			return this.spineWidth;
		}
		public boolean isRightSpineWidth(int pageCount) {
			// Both ends are inclusive, so the single step built by the constructors (0 to 999999)
			// matches any count in that span, such as 120.
			return pageCount >= this.fromPage && pageCount <= this.toPage;
		}
	}
	public static final float defaultSpine = 27;

	ArrayList<spineStep> spineList = new ArrayList<spineStep>(5);

	public Spine(int spineWidth){
		this((float)spineWidth);
	}
	public Spine(float spineWidth){
		spineList.add(new spineStep(0,999999,spineWidth));
	}
	public Spine(){
		this(defaultSpine);
	}

	protected ArrayList<spineStep> getSpineList() {
		return this.spineList;
	}

	public int getSpineWidth(int pageCount) {
		for (int i=0; i< spineList.size(); i++) {
			if(spineList.get(i).isRightSpineWidth(pageCount)) {
				// When ranges overlap, the earlier step wins. Math.round turns a width of 27.5
				// into 28.
				return Math.round(spineList.get(i).getSpineWidth());
			}
		}
		return Math.round(defaultSpine);
	}
	
	protected void addSpineStep(MyMap fromMap) {
		spineList.add(new spineStep(fromMap));
	}

	@SuppressWarnings("rawtypes")
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {

		@Override
		public String getSignature() {
			return "Spine";
		}

		@Override
		public boolean canEncode(Object instance) {
			return instance instanceof Spine;
		}
		@SuppressWarnings("unchecked")
		@Override
		public Map encode(Object instance) {
			MyMap map = new MyMap();
			Spine spine = (Spine) instance;
			ArrayList<spineStep> oCache = spine.getSpineList();	// spine => list
			for ( int i=0; i< oCache.size(); i ++) {
				MyMap m = oCache.get(i).writeToMap();
				// The key index equals the list position, so decode restores the same order and
				// therefore the same first-match result.
				map.put("s" + i, m);
			}
			return map;
		}

		@Override
		public Object decode(MyMap map) {

			Spine spine = new Spine();
			MyMap mSpine;
			int i = 0;
			ArrayList<spineStep> oCache = spine.getSpineList();	// spine => list
			// Removes the default step added by new Spine(), so the result holds only the stored
			// steps. With no stored steps, getSpineWidth returns 27.
			oCache.clear();
			// Reading stops at the first missing index, so steps after a gap in the keys are not
			// read.
			while ((mSpine = (MyMap)map.get("s" + i)) != null) {
				spine.addSpineStep(mSpine);
	        	i++;
			}
			return spine;
		}
	};
}
