package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;
import java.util.Vector;

public class TemplateLink {
	/**
	 * These negative codes share the target vector with plain page numbers.
	 */
	public static final int ODD_PAGES = -1;
	public static final int EVEN_PAGES = -2;
	public static final int ALL_PAGES = -3;
	/**
	 * The reference to the selected template.
	 */
	private String templateRef;
	
	/**
	 * Which pages should it be applied to? This is a vector of integers. 
	 * Each Integer can be a single page, or a special code for odd pages,
	 * even pages, or all pages.
	 * @see TemplateLink#ODD_PAGES
	 * @see TemplateLink#EVEN_PAGES
	 * @see TemplateLink#ALL_PAGES
	 */
	private Vector<Integer> target;

	/**
	 * The reference to the selected template.
	 * @return template refrence
	 */
	public String getTemplateRef() {
		return templateRef;
	}

	/**
	 * The reference to the selected template.
	 * @param templateRef the templateRef ( ID )
	 */
	public void setTemplateRef(String templateRef) {
		// The reference is stored as given, with no check.
		this.templateRef = templateRef;
	}

	/**
	 * Which pages should it be applied to? This is a vector of integers. 
	 * Each Integer can be a single page, or a special code for odd pages,
	 * even pages, or all pages.
	 * @see TemplateLink#ODD_PAGES
	 * @see TemplateLink#EVEN_PAGES
	 * @see TemplateLink#ALL_PAGES
	 * @return target pages or ODD_PAGES/EVEN_PAGES/ALL_PAGES
	 */
	public Vector<Integer> getTarget() {
		return target;
	}

	/**
	 * Which pages should it be applied to? This is a vector of integers. 
	 * Each Integer can be a single page, or a special code for odd pages,
	 * even pages, or all pages.
	 * @see TemplateLink#ODD_PAGES
	 * @see TemplateLink#EVEN_PAGES
	 * @see TemplateLink#ALL_PAGES
	 * @param target pages or ODD_PAGES/EVEN_PAGES/ALL_PAGES
	 */
	public void setTarget(Vector<Integer> target) {
		// The vector itself is kept, not a copy. Later changes by the caller show up here and in
		// getTarget.
		this.target = target;
	}
	
	@SuppressWarnings("rawtypes")
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		@Override
		public String getSignature() {
			return "TemplateLink";
		}
	
		@Override
		public boolean canEncode(Object instance) {
			return instance instanceof TemplateLink;
		}
		
		@Override
		public Map encode(Object instance) {
			MyMap map = new MyMap();
			TemplateLink t = (TemplateLink) instance;
			map.put("templateRef", t.getTemplateRef());
			// The same vector object goes into the map, so encoded data and this link share it.
			map.put("target", t.getTarget());
			return map;
		}
		@Override
		public Object decode(MyMap map) {
			TemplateLink t = new TemplateLink();
			t.setTemplateRef((String)map.get("templateRef"));
			// Codes and page numbers are restored together from one vector, with nothing to tell
			// them apart except the code values.
			t.setTarget(map.getVector("target"));
			return t;
		}
	};
}
