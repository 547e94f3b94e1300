package com.bridevik.photobook.tools;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.photobook.border.CompoundBorder;
import com.bridevik.photobook.border.LineBorder;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.dao.PictureBorderDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.FirstPageType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureBorder;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.domain.PictureHolderEllipse;
import com.bridevik.photobook.domain.PictureHolderRectangle;
import com.bridevik.photobook.domain.PictureHolderRoundRectangle;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class PictureBorderConstruction
{
	/**
	 * Despite its name this is an ordinary void method, not a constructor, and nothing calls it;
	 * the class relies on the implicit no-argument constructor.
	 */
	public void PictureBorderConstruction()
	{		
	}
	
	public static void main(String[] args) 
	{
		//Add the translators
		MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
		MySettings.addTranslator(BookProjectSummary.TRANSLATOR);
		MySettings.addTranslator(Book.TRANSLATOR);
		MySettings.addTranslator(BookTypesDAO.TRANSLATOR);
		MySettings.addTranslator(Page.TRANSLATOR);
		MySettings.addTranslator(CoverType.TRANSLATOR);
		MySettings.addTranslator(FirstPageType.TRANSLATOR);
		MySettings.addTranslator(PagePicture.TRANSLATOR);
		MySettings.addTranslator(PageBackground.TRANSLATOR);
		MySettings.addTranslator(PageLayoutDAO.TRANSLATOR);
		MySettings.addTranslator(PictureBorderDAO.TRANSLATOR);
		MySettings.addTranslator(PictureHolder.TRANSLATOR);
		MySettings.addTranslator(PictureHolderRoundRectangle.TRANSLATOR);
		MySettings.addTranslator(PictureHolderRectangle.TRANSLATOR);
		MySettings.addTranslator(PictureHolderEllipse.TRANSLATOR);
		MySettings.addTranslator(Caption.TRANSLATOR);
		MySettings.addTranslator(BookTemplateDAO.TRANSLATOR);
		MySettings.addTranslator(BookTemplateSummary.TRANSLATOR);
		MySettings.addTranslator(ImageColorOpsVector.TRANSLATOR);
		MySettings.addTranslator(BookThemeDAO.TRANSLATOR);
		MySettings.addTranslator(ContentDef.TRANSLATOR);
		ContentManager.getInstance().setDefaultPolicy();
		// The full border set is built and saved in one call; nothing is read back or returned.
		PictureBorderConstruction builder = new PictureBorderConstruction();
		builder.build();
	}
	
	/**
	 * Builds the fixed catalogue of picture borders and saves all of them with a single
	 * PictureBorderDAO.save call at the end.
	 */
	public void build()
	{
		// This is a raw Vector of PictureBorder objects, and the raw type carries no element
		// check.
		Vector borders = new Vector();
		PictureBorder b = null;
		
		Color c = null;
		
		// Each border gets a newly created HashMap, so no two borders are ever handed the same map
		// instance.
		Map params = null;
		
		//Border1
		b = new LineBorder();
		b.setName("Travel1");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");
		b.setThumbnailName("travel1");
		
		//Create the params map
		params = new HashMap();		
		// Each java.awt.Color component must be in the range 0 to 255, or the constructor throws
		// IllegalArgumentException.
		c = new Color(89, 64, 42);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(8));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		//Border2
		b = new LineBorder();
		b.setName("Travel2");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");
		b.setThumbnailName("travel2");	
		
		//Create the params map
		params = new HashMap();		
		c = new Color(69, 62, 57);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(8));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		//Border3
		b = new LineBorder();
		b.setName("Travel3");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");
		b.setThumbnailName("travel3");
		
		//Create the params map
		params = new HashMap();		
		c = new Color(214, 200, 177);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(8));
		
		//Save the parameters
		b.setParams(params);
				
		borders.add(b);
			
		//Border4
		b = new LineBorder();
		b.setName("Travel4");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");	
		b.setThumbnailName("travel4");
		
		//Create the params map
		params = new HashMap();		
		c = new Color(195, 183, 185);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(8));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		//Border5
		b = new LineBorder();
		b.setName("Travel5");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("travel5");
		
		//Create the params map
		params = new HashMap();		
		c = new Color(110, 99, 82);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(8));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
				
		//Border6
		b = new LineBorder();
		b.setName("Travel6");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");	
		b.setThumbnailName("travel6");
		
		//Create the params map
		params = new HashMap();		
		c = new Color(134, 64, 32);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(8));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
			
		//Border7
		b = new LineBorder();
		b.setName("Travel7");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");	
		b.setThumbnailName("travel7");
		
		//Create the params map
		params = new HashMap();		
		c = new Color(125, 162, 192);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(8));
		
		//Save the parameters
		b.setParams(params);
					
		borders.add(b);
		
		//Border8
		PictureBorder b81 = new LineBorder();
		b81.setName("Border81");
		b81.setType(1);
		b81.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(125, 162, 192);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b81.setParams(params);
		
		PictureBorder b82 = new LineBorder();
		b82.setName("Border82");
		b82.setType(1);
		b82.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(89, 64, 4);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(10));
		
		//Save the parameters
		b82.setParams(params);
		
		b = new CompoundBorder();
		b.setName("Travel8");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");	
		b.setThumbnailName("travel8");
		
		//Create the params map
		params = new HashMap();		
		// The keys "insideBorder" and "outsideBorder" hold the two PictureBorder parts. Travel9,
		// Travel10 and Travel11 follow the same 1-thick inside and 10-thick outside pattern, with
		// different colors.
		params.put("insideBorder", b81);
		params.put("outsideBorder", b82);
		
		//Save the parameters
		b.setParams(params);
					
		borders.add(b);
		
		
		//Border9
		PictureBorder b91 = new LineBorder();
		b91.setName("Border91");
		b91.setType(1);
		b91.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(195, 183, 185);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b91.setParams(params);
		
		PictureBorder b92 = new LineBorder();
		b92.setName("Border92");
		b92.setType(1);
		b92.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(89, 64, 42);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(10));
		
		//Save the parameters
		b92.setParams(params);
		
		b = new CompoundBorder();
		b.setName("Travel9");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");	
		b.setThumbnailName("travel9");
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b91);
		params.put("outsideBorder", b92);
		
		//Save the parameters
		b.setParams(params);
					
		borders.add(b);
		
					
		//Border10
		PictureBorder b101 = new LineBorder();
		b101.setName("Border101");
		b101.setType(1);
		b101.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(195, 183, 185);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b101.setParams(params);
		
		PictureBorder b102 = new LineBorder();
		b102.setName("Border102");
		b102.setType(1);
		b102.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(110, 99, 82);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(10));
		
		//Save the parameters
		b102.setParams(params);
		
		b = new CompoundBorder();
		b.setName("Travel10");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b.setThumbnailName("travel10");	
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b101);
		params.put("outsideBorder", b102);
		
		//Save the parameters
		b.setParams(params);
					
		borders.add(b);
		
		//Border11
		PictureBorder b111 = new LineBorder();
		b111.setName("Border111");
		b111.setType(1);
		b111.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(195, 183, 185);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b111.setParams(params);
		
		PictureBorder b112 = new LineBorder();
		// This inner part reuses the name "Border102", which the outside part of Travel10 also
		// has, so the names of inner parts are not unique within this run.
		b112.setName("Border102");
		b112.setType(1);
		b112.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(126, 63, 42);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(10));
		
		//Save the parameters
		b112.setParams(params);
		
		b = new CompoundBorder();
		b.setName("Travel11");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");	
		b.setThumbnailName("travel11");
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b111);
		params.put("outsideBorder", b112);
		
		//Save the parameters
		b.setParams(params);
					
		borders.add(b);
		
		
		
		//Border Babyboy1
		PictureBorder b1201 = new LineBorder();
		b1201.setName("b1201");
		b1201.setType(1);
		b1201.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(117, 144, 155);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b1201.setParams(params);
		
		PictureBorder b1202 = new LineBorder();
		b1202.setName("b1202");
		b1202.setType(1);
		b1202.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(255, 255, 255);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(2));
		
		//Save the parameters
		b1202.setParams(params);
		
		// b121 is itself a CompoundBorder and becomes the inside part of Babyboy1, so borders nest
		// more than one level deep. Babyboy1 is a 1-thick line inside a 2-thick white line, all
		// wrapped by a 6-thick line.
		PictureBorder b121 = new CompoundBorder();
		b121.setName("b121");
		b121.setType(6);
		b121.setClassName("com.bridevik.photobook.border.CompoundBorder");		
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b1201);
		params.put("outsideBorder", b1202);
		
		//Save the parameters
		b121.setParams(params);
		
		PictureBorder b122 = new LineBorder();
		b122.setName("b122");
		b122.setType(1);
		b122.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(117, 144, 155);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(6));
		
		//Save the parameters
		b122.setParams(params);
		
		
		b = new CompoundBorder();
		b.setName("Babyboy1");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");	
		b.setThumbnailName("babyboy1");
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b121);
		params.put("outsideBorder", b122);
		
		//Save the parameters
		b.setParams(params);
					
		borders.add(b);
		
		
		//Border Babyboy2
		PictureBorder b131 = new LineBorder();
		b131.setName("b131");
		b131.setType(1);
		b131.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(255, 255, 255);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b131.setParams(params);
		
		PictureBorder b132 = new LineBorder();
		b132.setName("b132");
		b132.setType(1);
		b132.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(79, 97, 109);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(8));
		
		//Save the parameters
		b132.setParams(params);
				
		b = new CompoundBorder();
		b.setName("Babyboy2");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");	
		b.setThumbnailName("babyboy2");
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b131);
		params.put("outsideBorder", b132);
		
		//Save the parameters
		b.setParams(params);
					
		borders.add(b);
		
		
		//Border Babyboy3
		b = new LineBorder();
		b.setName("Babyboy3");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babyboy3");
		
		//Create the params map
		params = new HashMap();		
		c = new Color(102, 102, 102);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(8));
		
		//Save the parameters
		b.setParams(params);
					
		borders.add(b);
		
		
		//Border Babyboy4
		PictureBorder b1501 = new LineBorder();
		b1501.setName("b1501");
		b1501.setType(1);
		b1501.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(93, 102, 108);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(6));
		
		//Save the parameters
		b1501.setParams(params);
		
		PictureBorder b1502 = new LineBorder();
		b1502.setName("b1502");
		b1502.setType(1);
		b1502.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(255, 255, 255);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(2));
		
		//Save the parameters
		b1502.setParams(params);
		
		// Babyboy4 nests the same way as Babyboy1. Its inside compound is a 6-thick line plus a
		// 2-thick white line, and its outside part is a 1-thick line of the same color as the
		// innermost line.
		PictureBorder b151 = new CompoundBorder();
		b151.setName("b151");
		b151.setType(6);
		b151.setClassName("com.bridevik.photobook.border.CompoundBorder");		
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b1501);
		params.put("outsideBorder", b1502);
		
		//Save the parameters
		b151.setParams(params);
				
		PictureBorder b152 = new LineBorder();
		b152.setName("b152");
		b152.setType(1);
		b152.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(93, 102, 108);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b152.setParams(params);
				
		
		b = new CompoundBorder();
		b.setName("Babyboy4");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");	
		b.setThumbnailName("babyboy4");
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b151);
		params.put("outsideBorder", b152);
		
		//Save the parameters
		b.setParams(params);
					
		borders.add(b);
		
		
		//Border Babyboy5
		PictureBorder b1601 = new LineBorder();
		b1601.setName("b1601");
		b1601.setType(1);
		b1601.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(126, 144, 156);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b1601.setParams(params);
		
		PictureBorder b1602 = new LineBorder();
		b1602.setName("b1602");
		b1602.setType(1);
		b1602.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(255, 255, 255);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(2));
		
		//Save the parameters
		b1602.setParams(params);
		
		
		// Babyboy5 has the same three-line nesting as Babyboy1: 1 thick, then 2 thick white, then
		// 6 thick outside.
		PictureBorder b161 = new CompoundBorder();
		b161.setName("b161");
		b161.setType(6);
		b161.setClassName("com.bridevik.photobook.border.CompoundBorder");		
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b1601);
		params.put("outsideBorder", b1602);
		
		//Save the parameters
		b161.setParams(params);
				
		PictureBorder b162 = new LineBorder();
		b162.setName("b162");
		b162.setType(1);
		b162.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(126, 144, 156);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(6));
		
		//Save the parameters
		b162.setParams(params);
				
		
		b = new CompoundBorder();
		b.setName("Babyboy5");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");	
		b.setThumbnailName("babyboy5");
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b161);
		params.put("outsideBorder", b162);
		
		//Save the parameters
		b.setParams(params);
					
		borders.add(b);
		
		
		
		//Border Babyboy6
		PictureBorder b1701 = new LineBorder();
		b1701.setName("b1701");
		b1701.setType(1);
		b1701.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(104, 95, 78);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(6));
		
		//Save the parameters
		b1701.setParams(params);
		
		PictureBorder b1702 = new LineBorder();
		b1702.setName("b1702");
		b1702.setType(1);
		b1702.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(255, 255, 255);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(2));
		
		//Save the parameters
		b1702.setParams(params);
		
		// Babyboy6 nests like Babyboy4: 6 thick, then 2 thick white, then 1 thick outside in the
		// inner color.
		PictureBorder b171 = new CompoundBorder();
		b171.setName("b171");
		b171.setType(6);
		b171.setClassName("com.bridevik.photobook.border.CompoundBorder");		
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b1701);
		params.put("outsideBorder", b1702);
		
		//Save the parameters
		b171.setParams(params);
				
		PictureBorder b172 = new LineBorder();
		b172.setName("b172");
		b172.setType(1);
		b172.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(104, 95, 78);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b172.setParams(params);
		
		
		b = new CompoundBorder();
		b.setName("Babyboy6");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b.setThumbnailName("babyboy6");	
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b171);
		params.put("outsideBorder", b172);
		
		//Save the parameters
		b.setParams(params);
					
		borders.add(b);
		
		
		//Border Babyboy7
		PictureBorder b181 = new LineBorder();
		b181.setName("b181");
		b181.setType(1);
		b181.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(255, 255, 255);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b181.setParams(params);
		
		PictureBorder b182 = new LineBorder();
		b182.setName("b182");
		b182.setType(1);
		b182.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(117, 144, 155);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(6));
		
		//Save the parameters
		b182.setParams(params);
		
		
		b = new CompoundBorder();
		b.setName("Babyboy7");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");	
		b.setThumbnailName("babyboy7");	
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b181);
		params.put("outsideBorder", b182);
		
		//Save the parameters
		b.setParams(params);
					
		borders.add(b);
		
		//Border Babyboy8
		PictureBorder b191 = new LineBorder();
		b191.setName("b191");
		b191.setType(1);
		b191.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(255, 255, 255);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b191.setParams(params);
		
		PictureBorder b192 = new LineBorder();
		b192.setName("b192");
		b192.setType(1);
		b192.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(177, 190, 198);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(6));
		
		//Save the parameters
		b192.setParams(params);
		
			
		b = new CompoundBorder();
		b.setName("Babyboy8");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");	
		b.setThumbnailName("babyboy8");
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b191);
		params.put("outsideBorder", b192);
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
				
		//Border Babyboy9
		PictureBorder b201 = new LineBorder();
		b201.setName("b201");
		b201.setType(1);
		b201.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(102, 102, 102);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(6));
		
		//Save the parameters
		b201.setParams(params);
		
		PictureBorder b202 = new LineBorder();
		b202.setName("b202");
		b202.setType(1);
		b202.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(255, 255, 255);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b202.setParams(params);
		
			
		b = new CompoundBorder();
		b.setName("Babyboy9");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b.setThumbnailName("babyboy9");	
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b201);
		params.put("outsideBorder", b202);
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
						
		//Border Babyboy10
		PictureBorder b211 = new LineBorder();
		b211.setName("b211");
		b211.setType(1);
		b211.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(127, 145, 157);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(6));
		
		//Save the parameters
		b211.setParams(params);
		
		PictureBorder b212 = new LineBorder();
		b212.setName("b212");
		b212.setType(1);
		b212.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(102, 102, 102);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b212.setParams(params);
		
			
		b = new CompoundBorder();
		b.setName("Babyboy10");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b.setThumbnailName("babyboy10");	
		
		//Create the params map	
		params = new HashMap();		
		params.put("insideBorder", b211);
		params.put("outsideBorder", b212);
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
								
		// Babyboy11 has no "//Border" comment above it, unlike the other top-level borders, but it
		// is still added to the vector like them.
		b = new LineBorder();
		b.setName("Babyboy11");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babyboy11");	
		
		//Create the params map
		params = new HashMap();		
		c = new Color(223, 224, 226);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(8));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		//Border Girl1
		b = new LineBorder();
		b.setName("Babygirl1");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babygirl1");		
		
		//Create the params map
		params = new HashMap();	
		c = new Color(163, 79, 93);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		
		//Border Girl2
		b = new LineBorder();
		b.setName("Babygirl2");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babygirl2");
		
		//Create the params map
		params = new HashMap();	
		c = new Color(223, 135, 159);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		
		//Border Girl3
		b = new LineBorder();
		b.setName("Babygirl3");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babygirl3");
		
		//Create the params map
		params = new HashMap();	
		c = new Color(142, 130, 116);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		
		//Border Girl4
		b = new LineBorder();
		b.setName("Babygirl4");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babygirl4");
		
		//Create the params map
		params = new HashMap();	
		c = new Color(181, 177, 166);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		
		//Border Girl5
		b = new LineBorder();
		b.setName("Babygirl5");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babygirl5");	
		
		//Create the params map
		params = new HashMap();	
		c = new Color(214, 142, 128);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
				
		//Border Girl6
		b = new LineBorder();
		b.setName("Babygirl6");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babygirl6");	
		
		//Create the params map
		params = new HashMap();	
		c = new Color(95, 63, 84);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		
		//Border Girl7
		b = new LineBorder();
		b.setName("Babygirl7");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babygirl7");		
		
		//Create the params map
		params = new HashMap();	
		c = new Color(93, 91, 186);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		
		//Border Girl8
		b = new LineBorder();
		b.setName("Babygirl8");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babygirl8");	
	
		//Create the params map
		params = new HashMap();	
		c = new Color(144, 158, 133);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		
		//Border Girl9
		b = new LineBorder();
		b.setName("Babygirl9");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babygirl9");	
	
		
		//Create the params map
		params = new HashMap();	
		c = new Color(135, 108, 161);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
				
		
		//Border Girl11
		b = new LineBorder();
		b.setName("Babygirl11");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babygirl11");	
		
		//Create the params map
		params = new HashMap();	
		c = new Color(97, 62, 129);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
				
		//Border Girl13
		b = new LineBorder();
		b.setName("Babygirl13");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babygirl13");	
		
		//Create the params map
		params = new HashMap();	
		c = new Color(110, 37, 106);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		
		
		//Border Girl14
		b = new LineBorder();
		b.setName("Babygirl14");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");		
		b.setThumbnailName("babygirl14");	
		
		//Create the params map
		params = new HashMap();
		c = new Color(95, 53, 53);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		
		//Border Crayon1
		PictureBorder b361 = new LineBorder();
		b361.setName("b361");
		b361.setType(1);
		b361.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(177, 196, 215);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b361.setParams(params);
		
		PictureBorder b362 = new LineBorder();
		b362.setName("b362");
		b362.setType(1);
		b362.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(79, 97, 109);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(8));
		
		//Save the parameters
		b362.setParams(params);
				
		b = new CompoundBorder();
		b.setName("Crayon1");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");	
		b.setThumbnailName("crayon1");
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b361);
		params.put("outsideBorder", b362);
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		
		//Border Crayon2
		b = new LineBorder();
		b.setName("Crayon2");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");	
		b.setThumbnailName("crayon2");
		
		//Create the params map
		params = new HashMap();	
		c = new Color(187, 148, 202);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		
		//Border Crayon3
		b = new LineBorder();
		b.setName("Crayon3");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");	
		b.setThumbnailName("crayon3");
		
		//Create the params map
		params = new HashMap();	
		c = new Color(239, 158, 139);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		
		//Border Crayon4
		b = new LineBorder();
		b.setName("Crayon4");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");	
		b.setThumbnailName("crayon4");
		
		//Create the params map
		params = new HashMap();		
		c = new Color(171, 194, 153);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		//Border Crayon5
		b = new LineBorder();
		b.setName("Crayon5");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");	
		b.setThumbnailName("crayon5");
		
		//Create the params map
		params = new HashMap();	
		c = new Color(208, 152, 151);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
				
		//Border Wedding1
		b = new LineBorder();
		b.setName("Wedding1");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");	
		b.setThumbnailName("wedding1");
		
		//Create the params map
		params = new HashMap();	
		c = new Color(182, 188, 193);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
		
		//Border Wedding2
		b = new LineBorder();
		b.setName("Wedding2");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");	
		b.setThumbnailName("wedding2");
		
		//Create the params map
		params = new HashMap();	
		c = new Color(171, 192, 208);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		borders.add(b);
		
	
		//Border Wedding3
		PictureBorder b431 = new LineBorder();
		b431.setName("b431");
		b431.setType(1);
		b431.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(255, 255, 255);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(4));
		
		//Save the parameters
		b431.setParams(params);
		
		PictureBorder b432 = new LineBorder();
		b432.setName("b432");
		b432.setType(1);
		b432.setClassName("com.bridevik.photobook.border.LineBorder");		
		
		//Create the params map
		params = new HashMap();		
		c = new Color(181, 195, 202);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(1));
		
		//Save the parameters
		b432.setParams(params);
		
				
		b = new CompoundBorder();
		b.setName("Wedding3");
		b.setType(6);
		b.setClassName("com.bridevik.photobook.border.CompoundBorder");	
		b.setThumbnailName("wedding3");
		
		//Create the params map
		params = new HashMap();		
		params.put("insideBorder", b431);
		params.put("outsideBorder", b432);
		
		//Save the parameters
		b.setParams(params);
				
		borders.add(b);
		
		
		//Border Whiteborder
		b = new LineBorder();
		b.setName("Whiteborder");
		b.setType(1);
		b.setClassName("com.bridevik.photobook.border.LineBorder");	
		b.setThumbnailName("whiteborder");
		
		//Create the params map
		params = new HashMap();		
		c = new Color(255, 255, 255);
		params.put("color", c);
		
		//Set the thickness of the border
		params.put("thickness", new Integer(5));
		
		//Save the parameters
		b.setParams(params);
		
		
		borders.add(b);
		
		
		//Save all the borders
		PictureBorderDAO bdao = new PictureBorderDAO();
		bdao.save(borders);
	}
}
