/*
 * Holds the private-label settings that brand and restrict the application, loaded from a settings
 * file into one shared static settings object. ReadPrivateLableInfo loads the file and lower-cases
 * its string keys; every getter then lower-cases its own key, so lookups match whatever case the
 * file used. Most getters return a fixed default when the key is absent. Boolean flags go through
 * safeGetBoolean, and several flags and print values defer to InStoreManager when the in-store
 * flag is set. The FTP block and the product table are built on first request and then cached, so
 * the settings file should be read before they are first used.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.HTTPUtils;
import com.bridevik.utils.StringPointer;

import java.awt.Color;
import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PrivateLabelManager {
  static final String kPartnerID = "bridevik";

  private static final String kendToText = "Send To Acme Photo...";
  private static final String kSendToPrintText = "Send To Print at Acme Photo";
  /**
   * Default print bleed, used by getBleedValue when no BleedValue entry exists.
   */
  private static final int kPrintBleed = 9;

  private static final int kGutterOffset = 0;
  
  /**
   * Boxed defaults handed to safeGetBoolean and to the flag constants below.
   */
  private final static Boolean kTRUE = new Boolean(true);
  private final static Boolean kFALSE = new Boolean(false);

  private static final String kPoweredByText = "Powered by www.acmephoto.example";
  private static final Boolean kShowPoweredByText = kTRUE;
  private static final Boolean kBuildPlayingCardsFullDeck = kFALSE;

  /**
   * Set by ReadPrivateLableInfo from the settings file's existence; it picks the private-label
   * folder over the Images folder for the splash and branding files.
   */
  private static boolean fIsPrivatelyLabeled = false;
  private static final String kSupportPhone = "1-800-555-0100";
  private static final String kSupportEmail = "support@acmephoto.example";
  /**
   * Shared settings read by nearly every getter; ReadPrivateLableInfo replaces it with the loaded
   * and lower-cased copy.
   */
  private static MySettings fProps = MySettings.factoryMethod();

  private static final String kDefaultUserGuide = "http://www.orderdesk.example/userguides/index.html";
  public static final String kEnablePrinterChoice = "EnablePrinterChoice";
  private PrivateLabelManager() {
    super();
  }

  /**
   * Root for the data and Images folders; it starts as the application root and
   * ReadPrivateLableInfo moves it to the folder three levels above the settings file.
   */
  static private File contentbase = BridevikUtils.getAppRootFolder();


  /**
   * Resolves contentbase/data/pl, the folder that holds the private-label settings and its images.
   */
  private static File getPlPrefsFolder() {
    File ret = new File(contentbase, "data");
    ret = new File(ret, "pl");
    return ret;
  }

  public static File getImageFolder() {
    File ret = new File(contentbase, "Images");
    return ret;
  }

  private String toLowercase(String arg) {
    return arg.toLowerCase();
  }

  // Rebuilds the settings so that all string keys are lower case.
  private static void toLowerCase() {
    MySettings temp = MySettings.factoryMethod();
    Enumeration e = fProps.keys();
    while (e.hasMoreElements()) {
      Object obj = e.nextElement();
      if (obj instanceof String) {
        temp.put(((String) obj).toLowerCase(), fProps.get(obj));
      } else {
        temp.put(obj, fProps.get(obj));
      }

    }
    fProps = temp;
  }

  /**
   * Returns false at once when the file is missing, leaving the flag false; the flag is assigned
   * before loading, so a failing load still leaves it true while returning false.
   */
  public static boolean ReadPrivateLableInfo(File plPrefsFile) {
    if (!(fIsPrivatelyLabeled = plPrefsFile.exists()))
      return false;
    try {
      // For a file at root/data/pl/pl.xml this sets contentbase to root, so getPlPrefsFolder
      // resolves back to root/data/pl.
      contentbase = plPrefsFile.getParentFile().getParentFile().getParentFile();

      fProps = MySettings.factoryMethod();
      fProps.load(plPrefsFile);
      // Must follow the load, because every getter looks up a lower-cased key.
      toLowerCase();
      return true;
    } catch (Throwable ex) {
      Debug.debug(ex);
      return false;
    }
  }

  public static File getPLBase() {
    return getPlPrefsFolder();
  }

  /**
   * Reads the same key as getJobChannelID but as an int; getSupportedProductsTable switches on
   * this value.
   */
  public static int getJobChananID() {
    return fProps.get("job_channel_id".toLowerCase(), new Integer(1));
  }

  /**
   * Loads the given file into its own settings object, leaving the shared settings and the labeled
   * flag untouched; it returns the default partner ID when the file is missing or cannot be read.
   */
  public static String getPartnerID(File plPrefsFile) {
    String result = kPartnerID;
    if (plPrefsFile.exists()) {
      try {
        MySettings props = MySettings.factoryMethod();
        props.load(plPrefsFile);

        result = props.get("PartnerID", kPartnerID);
      } catch (Throwable ex) {
        Debug.debug(ex);
      }
    }
    return result;
  }

  public static String getPartnerID() {
    return fProps.get("PartnerID".toLowerCase(), kPartnerID);
  }

  public static boolean getSkipWizardScreens() {
    return fProps.get("skipwizardscreens".toLowerCase(), Boolean.FALSE);
  }

  public static boolean getSkipFinalUploadScreen() {
    return fProps.get("skipfinaluploadscreen".toLowerCase(), Boolean.FALSE);
  }

  public static boolean getWizardUseFullPagePictures() {
    return fProps.get("wizardusefullpagepictures".toLowerCase(), Boolean.FALSE);
  }

  public static boolean getDGLMenuAvailable() {
    return fProps.get("dglmenuavailable".toLowerCase(), Boolean.TRUE);
  }

  public static boolean startWithFastTrack() {
    return fProps.get("openwithfasttrack".toLowerCase(), Boolean.FALSE);
  }

  public static int getDefaukrSortOrder() {
    return fProps.get("defaultsortorder".toLowerCase(), 2);
  }

  /**
   * Strips the fixed phrases around a partner name and trims the rest; for example, "Send To Print
   * at Foo Lab" comes out as "Foo Lab".
   */
  private static String getPartnerName(String text) {
    String partnerName = new String(text);
    partnerName = BridevikUtils.replaceStringInString(partnerName, "Send To Print at", "");
    partnerName = BridevikUtils.replaceStringInString(partnerName, "send To", "");
    partnerName = BridevikUtils.replaceStringInString(partnerName, "Order with", "");
    partnerName = BridevikUtils.replaceStringInString(partnerName, "...", "");
    partnerName = partnerName.trim();

    return partnerName;
  }

  /**
   * A missing value, or one of a single character or less, yields the generic place-order message;
   * otherwise the partner name taken from the value is passed into the localized send-to message.
   */
  public static String getSendToText() {
    
    String sendText = (String) fProps.get("SendToText".toLowerCase());
    if (sendText == null || sendText.length() <= 1) {
      return Messages.getString("PrivateLabelManager.PlaceOrder");
    }
    sendText = fProps.get("SendToText".toLowerCase(), kendToText);
    String partnerName[] = { getPartnerName(sendText) };
    return Messages.getString("PrivateLabelManager.SEND_TO", partnerName);
  }

  /**
   * Follows the same rule as getSendToText but fills the send-to-print message.
   */
  public static String getSendToPrintText() {
    String sendText = (String) fProps.get("SendToPrintText".toLowerCase());
    if (sendText == null || sendText.length() <= 1) {
      return Messages.getString("PrivateLabelManager.PlaceOrder");
    }
    sendText = fProps.get("SendToPrintText".toLowerCase(), kSendToPrintText);
    String partnerName[] = { getPartnerName(sendText) };
    return Messages.getString("PrivateLabelManager.SEND_TO_PRINT_AT", partnerName);
  }

  public static File getSplashScreenFile() {
    return getSplashScreenFile("en");
  }

  /**
   * Any case of "en" maps to splash.jpg; another code such as "de" tries splash_de.jpg first. When
   * that file is missing it falls back to splash.jpg, whose existence is not checked.
   */
  public static File getSplashScreenFile(String langCode) {
    File result = null;
    File path = (fIsPrivatelyLabeled ? getPlPrefsFolder() : getImageFolder());

    String suffix = langCode;
    if (langCode.equalsIgnoreCase("en")) {
      suffix = "";
    }
    if (suffix.length() != 0) {
      suffix = '_' + suffix;
    }
    String name = "splash" + suffix + ".jpg";
    result = new File(path, name);
    if (!result.exists()) {
      result = new File(path, "splash.jpg");
    }
    return result;
  }

  /**
   * Looks in the private-label folder once a settings file has been found, otherwise in the Images
   * folder.
   */
  public static File getWindowBrandingFile() {
    File path = (fIsPrivatelyLabeled ? getPlPrefsFolder() : getImageFolder());
    return new File(path, "slogo.gif");
  }

  /**
   * Lower-cases the key, so callers may pass any case. An Integer counts as true when non-zero, so
   * 0 gives false and 2 gives true; any other stored value is read as a Boolean, and an absent key
   * gives the default.
   */
  private static boolean safeGetBoolean(String key, Boolean def) {

    boolean result = def.booleanValue();
    Object obj = fProps.get(key.toLowerCase());
    if (obj != null) {
      if (obj instanceof Integer) {

        result = ((Integer) obj).intValue() != 0;
      }else{
        result = ((Boolean) obj).booleanValue();
      }
    }
    return result;
  }

  public static boolean aGxPagesAsSpreads() {
    return safeGetBoolean("agxpagesasspreads", kTRUE);
  }

  /**
   * Drives are only restricted in an in-store system; otherwise every drive is allowed.
   */
  public static boolean isRestrictedDrive(File drive) {
    if (inStoreSystem())
      return InStoreManager.isRestrictedDrive(drive);
    return false;
  }

  /**
   * The in-store flag overrides the setting: an in-store system never supports online content.
   */
  public static boolean supportOnlineContent() {
    return ((inStoreSystem() == false) && safeGetBoolean("supportOnlineContent", kTRUE));
  }

  public static boolean keepEncryptedInStore() {
    return safeGetBoolean("keepencryptedInstore", kFALSE);
  }

  public static boolean inStoreSystem() {

    return safeGetBoolean("InStoreSystem", kFALSE);
  }

  public static boolean useLocalUpload() {
    return safeGetBoolean("UseLocalUpload", kFALSE);
  }

  public static boolean drawWarningFrame() {
    return safeGetBoolean("drawWarningFrame", kTRUE);
  }

  public static boolean useKodakXMLTags() {
    return safeGetBoolean("usekodakxmltags", kFALSE);
  }

  public static boolean hasCalendars() {
    return safeGetBoolean("hasCalendars", kTRUE);
  }

  public static boolean hasCards() {
    return safeGetBoolean("hasCards", kTRUE);
  }

  public static boolean hasPhotobooks() {
    return safeGetBoolean("hasPhotobooks", kTRUE);
  }

  public static boolean canPrint() {
    return safeGetBoolean("CanPrint", kTRUE);
  }

  public static boolean canExport() {
    return safeGetBoolean("CanExport", kTRUE);
  }

  public static boolean canShare() {
    // Off by default, and always off in an in-store system.
    return ((inStoreSystem() == false) && safeGetBoolean("canshare", kFALSE));
  }

  /**
   * Appends id unescaped as the book_hash parameter after base; for base "host" and id "abc" the
   * result ends in "host/transaction/BookShareSetText.php?book_hash=abc".
   */
  public static String getShareURL(String base, String id) {
    return "http://" + base + "/transaction/BookShareSetText.php?book_hash=" + id;
  }

  public static String getSharingHost() {
    return new HTTPUtils().getNewBookSharingHost(new StringPointer());
  }

  public static String getSharingUser() {
    return fProps.get("sharingftpuser".toLowerCase(), "");
  }

  public static String getSharingPassowrd() {
    return fProps.get("sharingftppassword".toLowerCase(), "");
  }

  public static String getBookShareJobDir() {
    return "/";
  }

  public static boolean frameCropArea() {
    return safeGetBoolean("FrameCropArea", kTRUE);
  }

  public static boolean supportTextures() {
    return safeGetBoolean("supportTextures", kFALSE);
  }

  public static boolean canBuy() {
    return safeGetBoolean("CanBuy", kTRUE);
  }

  public static String getBuyUrl() {
    return fProps.get("BuyUrl".toLowerCase(), "http://www.orderdesk.example/shoppingcart/swpurchase.asp");
  }

  /**
   * Returns null when the entry is absent, because no default is given.
   */
  public static String getFAQUrl() {
    return (String) fProps.get("FWQUrl".toLowerCase());
  }

  public static String getNextVersionUrl() {
    return fProps.get("GetNextVersion".toLowerCase(), "http://www.acmephoto.example/terms.shtml");
  }

  /**
   * Reads pl.xml under the application root rather than under contentbase, and returns null when
   * loading throws.
   */
  public static String getInstalledPartnerID() {
    String result = null;
    File plFile = new File(new File(new File(BridevikUtils.getAppRootFolder(), "data"), "pl"), "pl.xml");
    try {
      MySettings props = MySettings.factoryMethod();
      props.load(plFile);

      result = props.get("PartnerID", "BrideVik");
    } catch (Throwable ex) {
      Debug.debug(ex);
    }
    return result;
  }
  
  /**
   * When the overidesendtotext flag is false, "..." is returned instead of any configured partner
   * name.
   */
  public static String getPartnerName(){
    if(!safeGetBoolean("overidesendtotext", kTRUE))
      return "...";
        
    return fProps.get("PartnerName".toLowerCase(), "Acme Photo");
  }

  public static File getPlayingCardsFullDeck() {
    return new File(getPlPrefsFolder(), "deck.pdf");
  }
  public static boolean buildPlayingCardsFullDeck() {
    return safeGetBoolean("buildFullDeckPlayingCards", kBuildPlayingCardsFullDeck);
  }

  public static boolean showPoweredByText() {
    return safeGetBoolean("showPoweredByText", kShowPoweredByText);
  }

  public static String getPoweredByText() {
    return fProps.get("PoweredByText".toLowerCase(), kPoweredByText);
    
  }

  public static String getPricingInformationURL() {
    return (String)fProps.get("PricingURL".toLowerCase());
  }
  
  public static String getShoppingCartURL() {
    return fProps.get("ShoppingCartURL".toLowerCase(), "");
  }

  public static boolean UseMetaDataCart() {
    return safeGetBoolean("UseMetaDataCart", kTRUE);
  }

  public static boolean partnerShoppingCart() {
    return safeGetBoolean("PartnerShoppingCart", kTRUE);
  }

  public static int getCoverBleedValue() {
    return fProps.get("CoverBleedValue".toLowerCase(), 63);
  }

  /**
   * An in-store system takes its bleed from InStoreManager and ignores the settings entry.
   */
  public static int getBleedValue() {
    if (inStoreSystem())
      return InStoreManager.getBleedValue();
    return fProps.get("BleedValue".toLowerCase(), kPrintBleed);
  }

  /**
   * Uses the same in-store rule as getBleedValue; otherwise defaults to 0.
   */
  public static int getNonPribtableFrameValue() {
    if (inStoreSystem())
      return InStoreManager.getNonPrintabaleFrameValue();
    return fProps.get("NonPrintableFrameValue".toLowerCase(), 0);
  }

  public static int getGutterOffset() {
    return fProps.get("Gutter".toLowerCase(), kGutterOffset);
  }

  public static boolean includeBookCoverWithBookBlock() {
    return safeGetBoolean("IncludeBookCoverWithBlock", kTRUE);
  }

  /**
   * Returns a Number where getJobChananID returns an int; both default to 1.
   */
  public static Number getJobChannelID() {
    return fProps.getNumber("job_channel_id".toLowerCase(), Integer.valueOf(1));
  }

  public static boolean doImposition() {
    return safeGetBoolean("DoImposition", kFALSE);
  }

  public static boolean getJobIDOnline() {
    return safeGetBoolean("GetJobIDOnline", kTRUE);
  }

  /**
   * Returns null when absent; no default URL is provided.
   */
  public static String getJobIDOnlineURL() {
    return (String) fProps.get("GetJobIDOnlineURL".toLowerCase());
  }

  public static String getResolveFTPServerURL() {
    return (String) fProps.get("resolveftpurl".toLowerCase());
  }

  public static boolean getInfoOnlyUpload() {
    return safeGetBoolean("InfoOnlyUpload", kFALSE);
  }

  public static boolean hasOnlineOrdering() {
    return safeGetBoolean("hasonlineordering", kTRUE);
  }

  public static boolean hasOfflineOrdering() {
    return safeGetBoolean("hasofflineordering", kFALSE);
  }


  public static boolean autoImageEnhancmentDefault(){
    return safeGetBoolean("autoimageenhancementdefault", kFALSE);  
  }

  public static boolean autoIDropShadow(){
    return safeGetBoolean("autodropshadowdefault", kFALSE);
  }

  public static final boolean supportBookTemplates(){
    return safeGetBoolean("supportbookbemplates", kTRUE);
  }

  /**
   * Builds the default content URL from the partner ID and the product type, inserting "/stage"
   * after the type when the staging flag is set.
   */
  private static String getDefaultRemoteUpdateURL(String type){
    String stage = "";
    if(isStageBase())
      stage = "/stage";
    return "http://software.orderdesk.example/software/"+getPartnerID() + "/"+type+stage+"/content";
  }

  public static boolean isStageBase(){
    return safeGetBoolean("stageing", kFALSE);
  }
  
  /**
   * An explicit remoteUpdateURLMPB entry wins over the URL built for type "mpb".
   */
  public static String getRemoteUpdateURLBooks(){
    return fProps.get("remoteUpdateURLMPB".toLowerCase(), getDefaultRemoteUpdateURL("mpb") );
  }
  
  public static String getRemoteUpdateURLCalendars(){
    return fProps.get("remoteUpdateURLMPC".toLowerCase(), getDefaultRemoteUpdateURL("mpc") );
  }
  
  public static boolean getUseWebUploadOnFail() {
    return safeGetBoolean("UseWebUploadOnFail", kTRUE);
  }
  public static String getWebUploadURL() {
    return fProps.get("WebUploadURL".toLowerCase(), "http://www.orderdesk.example/fileupload/partnerupload.html");
  }
  /**
   * Falls back to the WebUploadURL entry, and then to its default, when no registration-specific
   * URL is set.
   */
  public static String getRegistrationWebUploadURL() {
    String url =  (String)fProps.get("RegistrationWebUploadURL".toLowerCase());
    if (url == null)
       url = fProps.get("WebUploadURL".toLowerCase(), "http://www.orderdesk.example/fileupload/partnerupload.html");
    return url;
  }
  
  public static boolean getDrawCropMarksForCards() {
    return safeGetBoolean("DrawCropMarksCards", kFALSE);
  }

  public static boolean getDrawCropMarksForCalendars() {
    return safeGetBoolean("DrawCropMarksCalrndars", kFALSE);
  }

  public static String getSupportEmail() {
    return fProps.get("SupportEmail".toLowerCase(),kSupportEmail);
  }
  public static String getUserGuideURL() {
    return fProps.get("UserGuide".toLowerCase(),kDefaultUserGuide);
  }
  
  /**
   * Uses the public key constant, lower-cased like every other lookup.
   */
  public static boolean getEnablePrinterChoice() {
    return fProps.get(kEnablePrinterChoice.toLowerCase(), new Boolean(false));
  }
  
  public static String getSupportPhoneNumber() {
    return fProps.getString("SupportPhoneNumber".toLowerCase());
  }
  
  /* FTP information is read from the "FTPJOBS" entry, which holds the
   * "Dir", "Port", "Host", "Password" and "User" entries.
   */
  static Map fFTPJOBS = null;
  /**
   * Caches the FTPJOBS map on first call; while the entry is absent the result stays null and the
   * lookup repeats on each call.
   */
  private static Map loadFTPJobsPrefs(){
    if(fFTPJOBS == null){
      fFTPJOBS = (Map)fProps.get("FTPJOBS".toLowerCase());
    }
    return fFTPJOBS;
  }
  
  /**
   * Trims a stored string value and passes null through, so callers can tell an absent entry from
   * an empty one.
   */
  public static String getString(Object o) {
    if (o == null) {
      return null;
    }
    return ((String) o).trim();
  }
  /**
   * Reads the Host entry of the cached FTPJOBS map and trims it.
   */
  public static String getFTPHost(){
    Map ftpInfo = loadFTPJobsPrefs();
    Object o = ftpInfo.get("Host");
    return getString(o);
  }
  public static String getFTPUser(){
    Map ftpInfo = loadFTPJobsPrefs();
    Object o = ftpInfo.get("User");
    return getString(o);
  }
  public static String getFTPPassowrd(){
    Map ftpInfo = loadFTPJobsPrefs();
    Object o = ftpInfo.get("Password");
    return getString(o);
  }  
  public static String getFTPJobDir(){
    Map ftpInfo = loadFTPJobsPrefs();
    Object o = ftpInfo.get("Dir");
    return getString(o) ;
  }
  
  public static String getWebsiteCopybaseURL() {
    return fProps.get("WebsiteCopybaseURL".toLowerCase(), "http://utils.orderdesk.example/copybase/basev11/");  
  }
  
  /**
   * Returns the HolidayList map as stored, or null when absent.
   */
  public static Map getSupportedHolidays(){
    return (Map)fProps.get("HolidayList".toLowerCase());
  }
  
  /**
   * True whenever a SYSCOLORS entry exists, which is when getPreferedColors uses it instead of its
   * built-in scheme.
   */
  public static boolean hasPreferedColors(){
    return (Map)fProps.get("SYSCOLORS".toLowerCase())!=null;
  }
  
  /**
   * An in-store system takes its cover names from InStoreManager. Otherwise the values of the
   * COVEROPTIONS map are returned in its key iteration order, and the result is null when the
   * entry is absent.
   */
  public static String[] getCoverOptions(){
    String[] result = null;
    if(inStoreSystem()){
      result = InStoreManager.getCoverListNames();
    }else{
      Map covers = (Map)fProps.get("COVEROPTIONS".toLowerCase());
      if(covers!=null){
        Set keys = covers.keySet();
        Iterator it = keys.iterator();
        result = new String[keys.size()];
        int i = 0;
        while(it.hasNext()){
          result[i++] = (String)covers.get(it.next());
        }
      }
    }
    return result;
  }
  
  /**
   * Returns the start and end colors of the desktop gradient, in that order, each with its own
   * default.
   */
  public static Color[] getDesktopColor(){
    Color[]result = new Color[]{
        (Color) fProps.get("DESKTOPSTARTCOLOR".toLowerCase(),Color.decode("#E6E6FC")),
        (Color) fProps.get("DESKTOPENDCOLOR".toLowerCase(),Color.decode("#FFFFFF"))
    };
    return result;
  }
  
  /**
   * With no SYSCOLORS entry, a new six-color default scheme is built on each call, so changes made
   * to the returned map do not persist.
   */
  public static Map getPreferedColors() {
    Map colroScheme = (Map)fProps.get("SYSCOLORS".toLowerCase());
    if(colroScheme == null){
      colroScheme = MySettings.factoryMethod();
      colroScheme.put("contrast", new Color(104,146,255));
      colroScheme.put("standard", new Color(245,246,248));
      colroScheme.put("desktop", new Color(127,127,127));
      colroScheme.put("selection", new Color(104,146,255));
      colroScheme.put("rollover", new Color(186,215,255));
      colroScheme.put("highlight", new Color(186,215,255));
    }
    return colroScheme;
  }
  
  /**
   * Products missing from the table are neither shown nor printable.
   */
  public static boolean shouldShowProduct(int pid){
    SupportedProduct p = (SupportedProduct)getSupportedProductsTable().get(new Integer(pid));
    return (p !=null) ? p.shouldShow : false;
  }
  public static boolean canPrintProduct(int pid){
    SupportedProduct p = (SupportedProduct)getSupportedProductsTable().get(new Integer(pid));
    return (p !=null) ? p.canPrint : false;
  }
  
  /**
   * The value is one of the unit codes declared at the end of the class, defaulting to kBoth.
   */
  public static int getDisplayUnits(){
    return fProps.get("DisplayUnits".toLowerCase(), kBoth);
  }
  
  public static Map getSupportedBookTypes(){
    return (Map)fProps.get("BOOKTYPES".toLowerCase());
  }
  
  
  /**
   * Filled once by getSupportedProductsTable and reused afterwards.
   */
  private static Map productSupportMap = null;
  public  static final boolean kShouldShow = true;
  public  static final boolean kCanPrint   = true;
  
  
  /**
   * Returns null when the settings have no PRODUCTS entry, which tells the caller to use the
   * built-in per-channel list.
   */
  private static Map buildProductMap(){
    Map products = (Map)fProps.get("PRODUCTS".toLowerCase());
    
    if(products != null){
      return buildProductMap(products);
    }
    return null;
  }
  
  /**
   * Reads P1, P2 and onward until the first missing key; with P1 and P2 set and P3 absent it adds
   * two products, and any P4 after the gap is ignored. Every listed product is both shown and
   * printable.
   */
  private static Map buildProductMap(Map products){
    Map productMap = new MyMap();
    int index = 1;
    for(Integer pid = (Integer)products.get("P"+index++); pid!=null; pid = (Integer)products.get("P"+index++)){
      put(productMap, pid.intValue(), kShouldShow, kCanPrint);
    }
    return productMap;
  }
  
  /**
   * A PRODUCTS list in the settings takes precedence. Otherwise the job channel picks a fixed
   * list, 9 products for channel 5, 10 for channel 6 and 13 for any other, all shown and
   * printable. The result is never null.
   */
  public static Map getSupportedProductsTable(){
    if(productSupportMap == null){
      
      productSupportMap = buildProductMap();
      if(productSupportMap != null){
        return productSupportMap;
      }
      productSupportMap = new MyMap();
      int channal = getJobChananID();
      switch(channal){
        case 5:
          put(productSupportMap, BridevikConstants.kProduct_12x18_Calendar.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_8_5x11_Calendar.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_PlayingCardsBox.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_TradingCardsBox.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_BuisnessBox_of_36.product_id, kShouldShow, kCanPrint);            
          put(productSupportMap, BridevikConstants.kProduct_Card_4_x_6_Postcard_Box_of_24.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_4_x_6_Folded_Box_of_24.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_5_x_7_Postcard_Box_of_24.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_5_x_7_Folded_Box_of_24.product_id, kShouldShow, kCanPrint);
          break;
          
        case 6:
          put(productSupportMap, BridevikConstants.kProduct_12x18_Calendar.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_8_5x11_Calendar.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_8_5x11_Calendar_Small.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_11x17_Calendar.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_4_x_6_Postcard_Box_of_24.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_4_x_6_Folded_Box_of_24.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_5_x_7_Postcard_Box_of_24.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_5_x_7_Folded_Box_of_24.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_Wallet_Box_of_36.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_Mini_ZED_Card_4_x_8_Box_of_24.product_id, kShouldShow, kCanPrint);      	  
              
          break;
          
          
          
        default:
          put(productSupportMap, BridevikConstants.kProduct_12x18_Calendar.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_8_5x11_Calendar.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_8_5x11_Calendar_Small.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_11x17_Calendar.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Desktop_CD_Calendar.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_TradingCardsBox.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_PlayingCardsBox.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_4_x_6_Postcard_Box_of_24.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_4_x_6_Folded_Box_of_24.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_5_x_7_Postcard_Box_of_24.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_5_x_7_Folded_Box_of_24.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_Wallet_Box_of_36.product_id, kShouldShow, kCanPrint);
          put(productSupportMap, BridevikConstants.kProduct_Card_Mini_ZED_Card_4_x_8_Box_of_24.product_id, kShouldShow, kCanPrint);
          break;
      }
    }
    
    return productSupportMap;
  }
  /**
   * Keys the table by boxed product ID, which is how shouldShowProduct and canPrintProduct look
   * entries up.
   */
  private static void put(Map map, int pid, boolean show, boolean print){
    map.put(new Integer(pid), new SupportedProduct(pid, show, print));
  }
  
  /**
   * Immutable record of whether one product appears in the UI and can be printed.
   */
  public static class SupportedProduct{
    final int productID ;
    final boolean shouldShow;
    final boolean canPrint;
    public SupportedProduct(int pid, boolean show, boolean print){
      productID = pid;
      shouldShow = show;
      canPrint = print;
    }
  }
  /**
   * Unit codes returned by getDisplayUnits; kBoth is its default.
   */
  public static final int kIntch = 1;
  public static final int kCM = 2;
  public static final int kBoth = 3;
}
