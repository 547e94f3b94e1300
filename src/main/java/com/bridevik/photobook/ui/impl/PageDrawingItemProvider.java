/*
 * Maps each data container to the drawing item that renders it: shadow pictures, plain pictures
 * and text captions. Containers of any other type get null.
 */
package com.bridevik.photobook.ui.impl;

import com.bridevik.framework.uipanel.BaseDrawingItem;
import com.bridevik.framework.uipanel.BaseDrawingItemProvider;
import com.bridevik.framework.uipanel.DataContainer;
import com.bridevik.framework.uipanel.TextDataContainer;
import com.bridevik.photobook.domain.Caption;

public class PageDrawingItemProvider implements BaseDrawingItemProvider{
	
	public BaseDrawingItem getDrawingItem(DataContainer dataContainer){
		
		BaseDrawingItem item = null;
		
		// The shadow test has to come before the plain picture test, because a shadow is also a
		// PictureDataContainer and would otherwise be drawn as a PictureImage.
		if (dataContainer instanceof PictureDataContainer && ((PictureDataContainer)dataContainer).isShadow()){
			item = new ShadowImage((PictureDataContainer) dataContainer);
		}
		else if(dataContainer instanceof PictureDataContainer){
			item = new PictureImage((PictureDataContainer) dataContainer);
		}
		else if(dataContainer instanceof TextDataContainer){
			// Any TextDataContainer that is not a Caption throws ClassCastException here.
			item = new CaptionText((Caption) dataContainer);
		}
		
		
		return item;
	}
}
