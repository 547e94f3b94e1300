/*
 * A page layout backed by a whole Page and its background: picture holders are read from the
 * page's pictures and captions from the page's captions, while encode and decode add the page to
 * the base layout fields.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.util.MyMap;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class PageTemplate extends PageLayout {
	
	private Page page = new Page();
	
	public Page getPage() {
		return page;
	}
	
	public void setPage(Page page) {
		this.page = page;	
	}
	
	public PageBackground getBackground() {
		return page.getBackground();
	}
	
	public void setBackground(PageBackground background) {
		page.setBackground(background);
	}
	
	@Override
	public Vector getPictureHolders() {
		// A new vector is built on each call, so changes to it do not reach the page.
		Vector result = new Vector();
		Vector pagePics = page.getPictures();
		for (Iterator i = pagePics.iterator(); i.hasNext(); ) {
			result.add(((PagePicture)i.next()).getHolder());
		}
		return result;
	}
	
	@Override
	public void setPictureHolders(Vector holders) {
		// not supported
	}
		
	@Override
	public Vector getCaptionHolders() {
		return page.getCaptions();
	}
	
	@Override
	public void setCaptionHolders(Vector captions) {
		page.setCaptions(captions);
	}
	
	public static Map encode(PageTemplate layout) {
		MyMap map = (MyMap)PageLayout.encode(layout);
		map.put("page", layout.getPage());
		return map;
	}
	
	public static PageLayout decode(MyMap map) {
		PageTemplate layout = new PageTemplate();
		// Base fields load into this template; the holder vector from the map is dropped by the
		// no-op setter, so holders come only from the page.
		PageLayout.decode(map, layout);
		layout.setPage((Page)map.get("page"));
		return layout;
	}

}
