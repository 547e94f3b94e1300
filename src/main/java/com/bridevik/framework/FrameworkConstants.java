/*
 * Holds application-wide values: unit codes, the current language code, and version details parsed
 * from vinfo.xml in the application root folder, which getVersion and getVersionInfo re-read on
 * every call.
 */
package com.bridevik.framework;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.MyMap;
import com.dordefen.shared.util.TextUtils;
import com.bridevik.Messages;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.porting.Porting;

import java.io.File;
import java.util.Vector;

public final class FrameworkConstants {
	public static final int kInch = 1;
	public static final int kMM = 2;
	public static final int kPixel = 3;

	public static final int kDefaultUnits = kInch;
	private static String currentLanguge = "en";
   public static String getVersion(){
   	String result = "1.0.0";
   	MyMap map = getVersionInfo();
   	if (map != null){
	   	result = (String)map.get("version", "1.0.0");	   
	   }
   	return result;
   }
   public static String getCurrentLanguge(){
   	return currentLanguge;
   }
   public static MyMap getVersionInfo(){
	   MyMap result = new MyMap();
	   File file = new File(BridevikUtils.getAppRootFolder(),"vinfo.xml");
	   String sVersion = "1.0.0";
	   int iVersion = 100;
	   boolean releseBuild = true;
	   if (file.exists()){
	   	MySettings props = MySettings.factoryMethod();
	   	
	   	try{
	   		props.load(file);
	   		sVersion = (String)props.get("version", "1.0.0");
	   		Vector temp = TextUtils.tokenizeString(sVersion,".");
	   		StringBuffer v = new StringBuffer();
	   		StringBuffer nv = new StringBuffer();
	   		for (int i= 0; i < temp.size(); i++){
	   			String val = (String)temp.get(i);
	   			// Only the first character of the last version part is kept, and on platform 1 it
	   			// is raised by one; for example "2.3.45" gives "2.3.4" and IntVersion 234, or
	   			// "2.3.5" and 235 on platform 1.
	   			if (i == temp.size() - 1){
	   				val = val.substring(0,1);
	   			if (Porting.getPorting().getPlatform() == 1){
	   				val = "" + (new Integer(val).intValue() + 1);
	   			}
	   			}
	   			nv.append(val);
	   			v.append(val);
	   			if (i != temp.size() - 1){
	   				v.append(".");
	   			}
	   		}
	   		sVersion = v.toString();
	   		// IntVersion is the kept parts joined without dots; if anything in the try block
	   		// fails, the map gets the defaults or whatever was already assigned.
	   		iVersion = new Integer(nv.toString()).intValue();
	   		String rVersion = (String)props.get("rversion", "true");
	   		// Any rversion value other than "false", ignoring case, counts as a release build.
	   		releseBuild = !rVersion.equalsIgnoreCase("false");
	   	}catch (Exception e){
	   		result.put("ReleseBuild", new Boolean(true));	   		
	   	}
	   }
	
   	result.put("version", sVersion);
   	result.put("StringVersion", sVersion);
   	result.put("IntVersion", new Integer(iVersion));
   	result.put("ReleseBuild", new Boolean(releseBuild));
   	return result;
   }
	/**
	 * @param lang
	 */
	public static void initlizeLanguages(String lang) {
		currentLanguge = lang;
		// Messages.init loads bundles only while none are loaded, so a later call changes
		// currentLanguge but keeps the first language's messages.
		Messages.init(lang);		
	}
}
