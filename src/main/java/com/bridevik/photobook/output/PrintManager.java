/*
 * Base for book output. init stores the window, book and editor and must be called before
 * printBook, which each subclass implements. Subclasses describe the job with two helpers: getXML
 * returns the job preferences as an XML string, wrapped in a vendor job-info document with extra
 * vendor fields when the private-label setting asks for it. getMetaData returns the same core
 * values as a map. kBleed is read from the private-label settings once, when the class loads.
 */
package com.bridevik.photobook.output;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.BridevikUtils;

import java.util.Hashtable;
import java.util.Map;

import javax.swing.JFrame;

public abstract class PrintManager
{
	/**
	 * Set only by init; the printBook methods shown throw a RuntimeException while it is false.
	 */
	protected boolean init = false;
	protected JFrame window = null;
	protected Book book = null;
	protected BookEditor bookContainer = null;

	public static final int kBleed = PrivateLabelManager.getBleedValue();
	
	public void init (JFrame window, Book book, BookEditor bookContainer)
	{
		this.window = window;
		this.book = book;
		this.bookContainer = bookContainer;
		this.init = true;
	}
	
	public abstract void printBook ();
	
	/**
	 * The editor's book info is placed unchanged inside the vendor block.
	 */
	protected String getBookInfoData ()
	{
		return bookContainer.getBookInfoAsXML ();
	}

	/**
	 * The Preferences block is always written. With vendor tags it is wrapped in a root element
	 * that declares the namespaces, and the vendor block follows it inside that root; without
	 * them, Preferences is the root element right after the XML declaration.
	 */
	public String getXML (PrintableBook printable)
	{
		boolean useKodakXmlTags = PrivateLabelManager.useKodakXMLTags();

		String result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

		if (useKodakXmlTags)
		{
			result += "<jobinfo:PDF_xmlFile" + " xmlns:jobinfo=\"http://namespace.kdfs.kodak.com/schema/v1/JobInfo\"" + " xmlns:kodak=\"http://namespace.kdfs.kodak.com/schema/v1/KodakJobInfoExtension\"" + " xmlns=\"http://namespace.kdfs.kodak.com/schema/v1/JobInfo\"" + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"; 
		}

		result += "<Preferences use_content_not_value=\"true\">"; 
		
		result += "<Price Type=\"String\">0</Price>"; 
		result += "<PagesInJob Type=\"Integer\">" + printable.getActualPageCount () + "</PagesInJob>"; 
		// The fixed value 6 matches AppID and software_id in getMetaData.
		result += "<AppID Type=\"Integer\">" + 6 + "</AppID>"; 
		result += "<CouponID Type=\"String\">" + Environment.fPartnerID + "</CouponID>"; 
		result += "<ChannelID Type=\"Integer\">" + PrivateLabelManager.getJobChannelID().intValue() + "</ChannelID>"; 
		result += "<PrintType Type=\"String\">Photobook</PrintType>"; 
		result += "<AppVersion Type=\"Integer\">" + Environment.kVersion + "</AppVersion>"; 
		result += "<ProductName Type=\"String\">" + book.getProduct().name + " </ProductName>"; 
		result += "<PageType Type=\"String\">" + book.getProduct().product_id + " </PageType>"; 
		result += "<ProductID Type=\"String\">" + book.getProduct().product_id + " </ProductID>"; 
		// Milliseconds since the epoch at the moment of the call, so each call yields a different
		// value.
		result += "<OrderDate Type=\"Long\">" + System.currentTimeMillis () + "</OrderDate>"; 
		
		result += "</Preferences>"; 

		if (useKodakXmlTags)
		{
			result += "<vendorJobInfo>";

			result += "<kodak:ApplicationID>" + 6 + "</kodak:ApplicationID>";
			result += "<kodak:ApplicationVersion>" + Environment.kVersion + "</kodak:ApplicationVersion>";
			result += "<kodak:ChannelID>" + PrivateLabelManager.getJobChannelID().intValue() + "</kodak:ChannelID>";
			// Locale.toString form, for example en_US.
			result += "<kodak:Language>" + Environment.getLocale().toString () + "</kodak:Language>";
			// use a print type of "Photobook" for all Photobook print jobs
			result += "<kodak:PrintType>Photobook</kodak:PrintType>"; 
			
			result += "<kodak:ProductID>" + book.getProduct().product_id  + "</kodak:ProductID>"; 
			result += "<kodak:ProductName>" + book.getProduct().name + "</kodak:ProductName>";

			result += "<kodak:Counters counterType=\"pagesInJob\">" + printable.getActualPageCount () + "</kodak:Counters>";
			result += getBookInfoData ();

			result += "</vendorJobInfo>"; // vendorJobInfo

			result += "</jobinfo:PDF_xmlFile>";
		}

		return result;
	}

	/**
	 * Hashtable throws NullPointerException for a null value, so fPartnerID and the product name
	 * must be non-null; the channel ID is put only after a null check.
	 */
	protected Map getMetaData (PrintableBook printable)
	{
		MainWindow window = (MainWindow) UIContext.getInstance().getMainWindow();
		
		//Generate the meta data information
		Map metaData = new Hashtable();

		int software_id = 6;

		metaData.put("AppID", new Integer(software_id));
		metaData.put("AppVersion", new Integer(Environment.kVersion));
		metaData.put("PagesInJob", new Integer(printable.getActualPageCount ()));
		metaData.put("CouponID", Environment.fPartnerID);
		metaData.put("product_id", new Integer(book.getProduct().product_id));
		metaData.put("Price", new Integer(0));
		metaData.put("ProductName", book.getProduct().name);
		metaData.put("software_id", new Integer(6));
		// PageType repeats the product ID, and software_id repeats AppID, under separate keys.
		metaData.put("PageType", new Integer(book.getProduct().product_id));
		Number chanalID = PrivateLabelManager.getJobChannelID();
		if(chanalID != null){
			metaData.put("job_channel_id", PrivateLabelManager.getJobChannelID());
		}

		//now put the network topology and card info into the meta data
		BridevikUtils.getNetMetadataMap (metaData);
		return metaData;
	}
	
}
