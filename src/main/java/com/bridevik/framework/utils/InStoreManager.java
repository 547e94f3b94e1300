/*
 * Stores kiosk settings in two XML files and answers configuration, pricing and license questions
 * from them. A per-user file in the local application folder holds the path of a shared system
 * folder under kServerLocationInfo. Inside that folder, "system/systemInfo.xml" holds the shared
 * settings, which getSystemData loads once and caches in systemSettings. Most accessors read from
 * that cache and return a default when it is null or the key is absent. So setInStoreClientInfo
 * must have stored a folder path before any system-level call can return real data. License checks
 * read the "store_ui" key through LicenseKeyUtils.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.LicenseKey.LicenseKeyData;
import com.bridevik.utils.LicenseKey.LicenseKeyUtils;
import com.bridevik.utils.porting.Porting;

import java.io.File;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Has only static members; the private constructor keeps it from being instantiated.
 */
public class InStoreManager
{
    static boolean inStoreStsrem = PrivateLabelManager.inStoreSystem();
    
    /**
     * Cached shared settings. It stays null until getSystemData loads successfully or
     * setSystemData assigns it, and saveSystemData writes whatever object it holds.
     */
    static MySettings systemSettings = null;
    
    // The following key used when creating orders to give the info export.
    public static final String	kCustomerName       = "Name";
    public static final String	kQuanitty           = "Quantity";
    public static final String	kProductName        = "ProductName";
    public static final String	kOrdeDate           = "OrderDate";
    public static final String	kProductID          = "ProductID";
    public static final String	kPageType           = "PageType";
    public static final String	kPagesInJob         = "PagesInJob";
    public static final String	kCoverType          = "CoverType";
    public static final String	kPrintType          = "PrintType";
    public static final String	kOrientation        = "Orientation";
    public static final String	kPrice              = "Price";
    public static final String	kAppId              = "AppID";
    public static final String	kCouponId           = "CouponID";
	public static final String	kAppVersion         = "AppVersion";

    /**
     * Product kinds passed to getAppBaseFolder; calendars and cards resolve to the same folder.
     */
    public static int		kCalendar   = 1;
    public static int		kCard       = 2;
    public static int		kBook       = 3;
    
    /**
     * Values that getInvoicePrintingType returns, defaulting to kDefaultPrinter.
     */
    public static int         kDefaultPrinter = 0;
    public static int         kDymoLabeltPrinter = 1;
    
    
    /**
     * Values that getJobPrinterType returns; it defaults to kGeneric_JobPrinter (0) when the key
     * or settings are missing.
     */
    public static int kGeneric_JobPrinter 		= 0;
    public static int kFuji_JobPrinter 			= 1;
    public static int kKodakNJP2_JobPrinter 		= 2;
    public static int kXeroxWorkFlow_JobPrinter 	= 3;
    public static int kXeroxprintQueue_JobPrinter = 4;
    public static int kUltimate_JobPrinter        = 5;
    public static int kRemote_JobPrinter          = 6;
    public static int kXeroxPhotoSdk_JobPrinter   = 7;
    
    
    public final static String	kLocalPrefsLocation                 = "bridevikKiosk";  // Under local applications data
    public final static String	kLocalPrefsFileName                 = "info.xml";
    /**
     * Key in the local file whose String value is the shared system folder path; haveSystemInfo
     * only tests whether it is present.
     */
    public final static String	kServerLocationInfo                 = "SystemInfo";
    
    public final static String	kServerPrefsFolderName              = "system";
    public final static String	kServerUploadsFolderName            = "Uploaded_Orders";
    public final static String	kServerArchivelderName              = "Archive";    
    /**
     * Same relative path that loadSystemData and saveSystemData build inline from
     * kServerPrefsFolderName.
     */
    public final static String	kServerPrefsFileName                = "/"+kServerPrefsFolderName+"/systemInfo.xml";
    
    public final static String	kDrives					            = "Drives";
    public final static String	kPassowrd					        = "Password";
    
    public final static String	kBleedValue					        = "BleedValue";
    public final static String	kNonPrintableFrameSize				= "NonPrintableFrameSize";
    
    public final static String	kRegKey                             = "RegistrationKeys";
    public final static String	kReadyToPrintFolder                 = "ReadyToPrintFolder";
    public final static String	kArchiveCleanup		                = "ArchiveDays";
    public final static String	kPriceTable		                    = "PriceTable";
    public final static String	kInvoicePrinting		            = "InvoicePrintingType";
    public final static String	kCoversList		    				= "CoversList";
    
    public final static String	kJobPrinter		    				= "JobPrinter";
    public final static String	kUltimateImpositionHotFolderName	= "UltimateImpositionHotFolderName";
    public final static String	kUltimateImpositionQueueFolder      = "UltimateImpositionQueueFolder";
    
    public final static String	kXeroxPhotoSDKControlFolder         = "XeroxPhotoSDKControlFolder";
    
    /**
     * The stored key text itself begins with "k", so changing these strings changes which entries
     * existing settings files match.
     */
    public final static String	kRemotePrinterHost				    = "kRemotePrinterHost";
    public final static String	kRemotePrinterUser				    = "kRemotePrinterUser";
    public final static String	kRemotePrinterPassword				= "kRemotePrinterPassword";
    public final static String	kRemotePrinterSubDirectory			= "kRemotePrinterSubDirectory";
	public final static String	kRemotePrinterStoreID				= "kRemotePrinterStoreID";
	public final static String	kRemotePrinterStoreNumericID		= "kRemotePrinterStoreNumericID";
	public final static String	kRequireEmlpyeeIDForOrders			= "kRequireEmlpyeeIDForOrders";
	
	/**
	 * Folder names looked up directly under the application root by getAppBaseFolder.
	 */
	public final static String	myCalCardsName		= "My Photo Calendars and Cards";
	public final static String	myBooksName			= "My Photo Books";
	
	
    private InStoreManager()
    {
        ;
    }
    
    /**
     * Writes the given settings to info.xml in the user application folder, replacing any earlier
     * file. Any exception, including a null info, yields false instead of propagating.
     */
    public static boolean setInStoreClientInfo(MySettings info)
    {
        boolean result = false;
        try
        {
            File  dir = BridevikUtils.getUserAppFolder(kLocalPrefsLocation);
            File  fkmInfoFile = new File(dir,kLocalPrefsFileName);
            info.save(fkmInfoFile);
            result = true;
        }
        catch (Exception e)
        {
            result = false;
        }
        return result;
    }
    
    
    /**
     * Reads the local file afresh on every call, without caching. If the folder lookup or factory
     * throws, the result is null. If only load throws, the newly created and possibly empty
     * settings object is still returned.
     */
    public static MySettings getInStoreClientInfo()
    {
        MySettings result = null;
        try
        {
            File  dir = BridevikUtils.getUserAppFolder(kLocalPrefsLocation);
            File  fkmInfoFile = new File(dir,kLocalPrefsFileName);
            result = MySettings.factoryMethod();
            result.load(fkmInfoFile);
        }
        catch (Exception e)
        {
        }
        return result;
    }
    
    /**
     * True only when the local file yields a non-null value for the system folder key; the path is
     * not checked for existence.
     */
    public static boolean haveSystemInfo()
    {
        boolean result  = false;
        MySettings  local = getInStoreClientInfo();
        if (local != null)
        {
            String spec = (String)local.get(kServerLocationInfo);
            if (spec != null)
                result = true;
        }
        return result;
    }
    
    
    /**
     * Creates the system, uploads and archive subfolders when missing. mkdir makes one level only,
     * so the hot folder itself must already exist; a failed mkdir is ignored here and surfaces
     * later as a save error.
     */
    private static void validateSystemFolder()
    {
        String path = getSystemHotFolderPath();
        String dirs[] = { kServerPrefsFolderName,kServerUploadsFolderName, kServerArchivelderName};
        for (int i = 0; i < dirs.length; i++) 
        {
            File dir = new File(path, dirs[i]);
            if (!dir.exists())
                dir.mkdir();
        }
    }
    
    /**
     * Re-reads the local file on each call. It returns null when there are no local settings, the
     * key is absent, or the value is not a String, because the failed cast is caught.
     */
    private static String getSystemHotFolderPath()
    {
        String result = null;
        if (result == null)
        {
            MySettings  fkmInfo = getInStoreClientInfo();
            if (fkmInfo != null) 
            {
                try
                {
                    result = (String)fkmInfo.get(InStoreManager.kServerLocationInfo);
                }
                catch(Exception e)
                {
                    result = null;
                }
            }
        }
        return result;
    }
    
    
    /**
     * Bypasses the cache and reads systemInfo.xml directly. It returns null when no folder path is
     * configured or loading throws.
     */
    public static MySettings loadSystemData()
    {
        MySettings result = null;
        
        String sysFolderPath = getSystemHotFolderPath();
        if (sysFolderPath != null)
        {
            try
            {
                String dirPath = sysFolderPath; 
                dirPath += "/"  + InStoreManager.kServerPrefsFolderName + "/" + "systemInfo.xml";
                File prefs = new File(dirPath);
                MySettings data = MySettings.factoryMethod();
                data.load(prefs);
                result = data;
            }
            catch (Exception e)
            {
                result = null;
            }
        }
        return result;
    }
    
    /**
     * Lazy cache. A null load result is stored as null, so every later call retries loading. Once
     * a load succeeds, later changes to the folder path are not seen until setSystemData replaces
     * the cache.
     */
    public static MySettings getSystemData()
    {
        MySettings result = systemSettings;
        if (result == null)
        {
            result = loadSystemData();
            systemSettings = result;
        }
        return result;
    }
    
    
    /**
     * Ensures the subfolders exist, then writes the cached settings. With a null cache, save
     * throws a NullPointerException, which the catch turns into false.
     */
    public static boolean saveSystemData()
    {
        boolean result = false;
        String sysFolderPath = getSystemHotFolderPath();
        if (sysFolderPath != null)
        {
            try
            {
                validateSystemFolder();
                String dirPath = sysFolderPath; 
                dirPath += "/"  + InStoreManager.kServerPrefsFolderName + "/" + "systemInfo.xml";
                File prefs = new File(dirPath);
                systemSettings.save(prefs);
                result = true;
            }
            catch (Exception e)
            {
                result = false;
            }
        }
        return result;
    }
    
    
    /**
     * The cache is replaced before saving, so it holds the new data even when the write fails and
     * false is returned.
     */
    static public boolean setSystemData(MySettings data)
    {
        systemSettings = data;
        return saveSystemData();
    }

    
    /**
     * Returns the systemInfo.xml file itself, not its folder, and does not check that it exists.
     */
    static public File getSystemInfoFolder()
    {
        File result = null;
        // Find system folder
        String sysFolderPath = getSystemHotFolderPath();
        if (sysFolderPath != null)
        {
            result = new File(sysFolderPath + "/system/systemInfo.xml");
        }
        
        return result;
    }
    
    
    /**
     * Builds the path only; the folder is created by validateSystemFolder during saveSystemData.
     */
    static public File getArchiveFolder()
    {
        File result = null;
        String sysFolderPath = getSystemHotFolderPath();
        if (sysFolderPath != null)
        {
            result = new File(sysFolderPath  + "/" + kServerArchivelderName);
        }
        return result;
    }
    
    /**
     * Uploaded orders folder under the hot folder; as with the archive, only the path is built
     * here.
     */
    static public File getJobDropFolder()
    {
        File result = null;
        String sysFolderPath = getSystemHotFolderPath();
        if (sysFolderPath != null)
        {
            result = new File(sysFolderPath  + "/" + kServerUploadsFolderName);
        }
        return result;
    }
    
    /**
     * The ready-to-print location is stored in the shared settings as a String path; null when
     * unset.
     */
    static public File getRedayToPrintFolder()
    {
        File result = null;
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            String path = (String)sdata.get(kReadyToPrintFolder);
            if (path != null)
                result = new File(path);
        }
        return result;
    }
    
    /**
     * Expects the entry to be stored as a File object; a value of another type makes the cast
     * throw to the caller.
     */
    static public File getUltimateImpositionHotFolder()
    {
        File result = null;
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = (File)sdata.get(kUltimateImpositionHotFolderName);
        }
        return result;
    }
    
    static public File getUltimateImpositionQueueFolder()
    {
        File result = null;
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            // A fixed default path is used when the key is absent, so a non-null File is returned
            // whenever settings are loaded.
            String path = sdata.get(kUltimateImpositionQueueFolder, "c:/impostrip");
            result = new File(path);
        }
        return result;
    }
    
    /**
     * The price table is keyed by the product id in decimal text, e.g. id 3 looks up "3". It
     * returns null when settings, the table or the entry is missing.
     */
    static private MyMap getProductPriceInfo(int prodID)
    {
        MyMap result = null;
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            MyMap curentPrices = (MyMap)sdata.get(kPriceTable);
            if (curentPrices != null)
                result = (MyMap)curentPrices.get(""+prodID);
        }
        return result;
    }
    
    /**
     * Returns 20 for every id; no price table lookup takes place.
     */
    static public int getMinimumPages(int prodId)
    {
        int result = -1; 
        result = 20;
        return result;
    }
    

    /**
     * Path of bookTypes.xml under the book application's data folder; existence is not checked.
     */
    static public File getBookTypesFile()
    {
        File result = null;
        File base = getAppBaseFolder(kBook);
        File data = new File(base,"data");
        File bytes = new File(data,"bookTypes.xml");
        return bytes;
    }
    
    /**
     * Resolves data/pl/pl.xml under the product's base folder. It is null when the base folder is
     * unknown or missing on disk, but pl.xml itself is not checked.
     */
    static public File getPLFile(int job)
    {
        File result = null;
        File base = getAppBaseFolder(job);
        if (base != null)
        {
            if (base.exists())
            {
                File data = new File(base,"data");
                File pl = new File(data,"pl");
                result = new File(pl,"pl.xml");
            }
        }
        return result;
    }
    
    
    /**
     * Any job value other than kCalendar, kCard or kBook gives null. Exceptions, such as a root
     * without enough parent folders, also give null.
     */
    static public File getAppBaseFolder(int job)
    {
        File result = null;
        try
        {
            if (job == kCalendar || job == kCard)
            {
                File root = Porting.getPorting().getAppRootFolder();
                File calCards = new File(root, myCalCardsName);
                if (calCards.exists())
                    result = calCards;
                else
                {
                    // test environment
                    File path = root.getParentFile().getParentFile().getParentFile().getParentFile();
                    // When the product folder is absent under the root, this climbs four levels
                    // above it and into a sibling project's build folder. That folder's existence
                    // is not checked.
                    path = new File(path, "SwingCalendar\\Calendar\\Build");
                    result = path;
                }
            }
            else if (job == kBook)
            {
                File root = Porting.getPorting().getAppRootFolder();
                File books = new File(root, myBooksName);
                if (books.exists())
                    result = books;
                else
                {
                    // test environment
                    File path = root.getParentFile().getParentFile();
                    // The book fallback climbs only two levels, unlike the calendar and card
                    // branch.
                    path = new File(path, "PhotoBook\\Build");
                    result = path;
                }
            }
        }
        catch (Exception e) 
        {
            result = null;
        }
        return result;
    }
    
    
    
    /**
     * Falls back to the localized "see cashier" text when there is no price entry, pricing is off,
     * or minpages is zero or less. Example: baseprice 10, pricePerPage 0.5, minpages 20, pageCount
     * 26, qty 2 gives adj 6, p = 10 + 3 = 13, formatted as 26 in the default locale's currency.
     */
    static public String getPrice(int pId, int pageCount, int qty)
    {
        String result = Messages.getString("InStoreManager.seeCashier");
        MyMap priceInfo = getProductPriceInfo(pId);
        if (priceInfo != null)
        {
            boolean hasPricing = priceInfo.get("hasPricing",Boolean.FALSE);
            if (hasPricing)
            {
                NumberFormat  n = NumberFormat.getCurrencyInstance( Locale.getDefault() );
                // Missing flags default to per-page pricing, and missing prices default to 0.
                boolean perPage    = priceInfo.get("hasPerPagePrice",Boolean.TRUE);
                float baseprice    = (Float)priceInfo.get("baseprice",new Float(0.0F));
                float pricePerPage = (Float)priceInfo.get("pricePerPage",new Float(0.0F));
                if (!perPage)
                {
                    result = n.format(baseprice*qty);
                }
                else
                {
                    int min = priceInfo.get("minpages",new Integer(20));
                    if (min > 0)
                    {
                        // Pages up to the minimum are included in the base price; fewer pages
                        // never lower it below baseprice.
                        int  adj = Math.max(0, pageCount-min);
                        float p = baseprice+(adj*pricePerPage);
                        result = n.format(p*qty);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Empty string when no shared settings are loaded or the key is missing.
     */
    static public String getPassowrd()
    {
        String result = "";
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = sdata.get(kPassowrd,""); 
        }
        return result;
    }
    /**
     * Compares the whole string case-insensitively against each configured entry, skipping null
     * and empty entries. Entries must be Strings, or the cast throws.
     */
    static public boolean isRestrictedDrive(String drive)
    {
        boolean result = false;
        Vector drives = getRestrictedDrives();
        if (drives != null && drives.size() > 0)
        {
            for (Iterator iterator = drives.iterator(); iterator.hasNext();) 
            {
               String rd = (String) iterator.next();
               if (rd != null && rd.length() > 0)
               {
                   if (rd.equalsIgnoreCase(drive))
                   {
                       result = true;
                       break;
                   }
               }
            }
        }
        return result;
    }
    
    /**
     * Uses getPath, so the File's exact textual form must match a stored entry.
     */
    static public boolean isRestrictedDrive(File dir)
    {
        return isRestrictedDrive(dir.getPath());
    }
    
    static private Vector getRestrictedDrives()
    {
        Vector result = null;        
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = (Vector)sdata.get(kDrives);
        }
        return result;
    }
    
    /**
     * Copies getCoverList into an array in list order; each entry must be a String.
     */
    static public String[] getCoverListNames()
    {
        List l = getCoverList();
        String result[] = new String[l.size()];
        int i = 0;
        for (Iterator iterator = l.iterator(); iterator.hasNext();) 
        {
            String name = (String) iterator.next();
            result[i++] = name;
        }        
        return result;
    }
    
    /**
     * When no cover list is configured, it returns a new list holding one localized placeholder
     * entry, so callers never get null or an empty default.
     */
    static public List getCoverList()
    {
        Vector result = null;
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = (Vector)sdata.get(kCoversList);
        }
        if (result == null)
        {
            result = new Vector();
            result.add(Messages.getString("InStoreManager.SelectCover"));
        }
        return result;
    }
    
    /**
     * Changes only the cached settings; saveSystemData must be called afterwards to persist them.
     * With no settings loaded, nothing happens.
     */
    static public void setPrinterType(boolean wideFormat)
    {
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            if (wideFormat)
            {
                sdata.put(kBleedValue, 9);
                sdata.put(kNonPrintableFrameSize, 0);
            }
            else
            {
                sdata.put(kBleedValue, 0);
                sdata.put(kNonPrintableFrameSize, 12);
            }
        }
    }
    
    static public int getInvoicePrintingType()
    {
        int result = kDefaultPrinter;
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = sdata.get(kInvoicePrinting,kDefaultPrinter);
        }
        return result;
    }

    /**
     * A nonzero non-printable frame forces bleed to 0. For example, after setPrinterType(false)
     * the frame is 12, so bleed is 0; after setPrinterType(true) the frame is 0, so the stored 9
     * is returned.
     */
    static public int getBleedValue()
    {
        int result = 0;
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            int framSize = getNonPrintabaleFrameValue();
            if (framSize != 0)
                result = 0;
            else
                result = sdata.get(kBleedValue,0);
        }
        return result;
    }
    static public int getNonPrintabaleFrameValue()
    {
        int result = 0;
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = sdata.get(kNonPrintableFrameSize,0);
        }
        return result;
    }
    
    /**
     * Defaults to 14 when loaded settings lack the key, but returns 0 when no settings are loaded.
     */
    static public int getArchiveLegthDays()
    {
        int result = 0;
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = sdata.get(kArchiveCleanup,14);
        }
        return result;
    }
    
    /**
     * Returns an empty Vector rather than null when settings or the key are missing.
     */
    static public Vector getRegistrationKeys()
    {
        Vector result = new Vector();
        
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = (Vector)sdata.get(kRegKey,result);
        }
        return result;
    }
    
    /**
     * Sets the printer values from the full-bleed license flag. Like setPrinterType, it updates
     * only the in-memory settings.
     */
    static public final void setRegistrationType()
    {
        if (InStoreManager.hasLargePrinterLicence())
        {
            setPrinterType(true);
        }
        else
        {
            setPrinterType(false);
        }
    }
    
    /**
     * True only when the "store_ui" license carries storeui_management_only as Integer 1; a
     * non-Integer value makes the cast throw.
     */
    static public boolean hasManagmentConsuleLicenseOnly()
    {
        boolean result = false;
        LicenseKeyUtils lutils = new LicenseKeyUtils();
        LicenseKeyData data = lutils.getLicenseKey("store_ui");
        if (data != null)
        {
            Object v = data.get("storeui_management_only");
            if (v != null)
                result = ((Integer)v).intValue()== 1;
        }
        return result;
    }
    
    /**
     * Requires a "store_ui" license that is not limited to the management console. The license is
     * fetched twice: here and again inside hasManagmentConsuleLicenseOnly.
     */
    static public boolean hasLicense()
    {
        LicenseKeyUtils lutils = new LicenseKeyUtils();
        LicenseKeyData data = lutils.getLicenseKey("store_ui");
        Debug.debug("checking license - has license="+(data != null));
        return data != null && !hasManagmentConsuleLicenseOnly();
    }
    
    /**
     * True only when the "store_ui" license has storeui_has_full_bleed equal to Integer 1; a
     * missing license or flag gives false.
     */
    static public boolean hasLargePrinterLicence()
    {
        LicenseKeyUtils lutils = new LicenseKeyUtils();
        LicenseKeyData data = lutils.getLicenseKey("store_ui");
        if (data != null)
        {
            Object obj = data.get("storeui_has_full_bleed");
            if (obj != null)
            {
                Integer b = (Integer)obj;
                return b.intValue() == 1;
            }
        }
        return false;
    }
    
    /**
     * A valid full license without the full-bleed flag.
     */
    static public boolean hasSamllPrinterLicence()
    {
        return hasLicense() &&  !hasLargePrinterLicence();
    }
    
    /**
     * Each remote printer getter returns an empty string when settings or the key are missing,
     * never null from this code.
     */
    static public String getRemotePrinterHost()
    {
        String result = "";
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = sdata.get(kRemotePrinterHost, "");
        }
        return result;
    }
    
    static public String getRemotePrinterUser()
    {
        String result = "";
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = sdata.get(kRemotePrinterUser, "");
        }
        return result;
    }
    static public String getRemotePrinterPassword()
    {
        String result = "";
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = sdata.get(kRemotePrinterPassword, "");
        }
        return result;
    }
    
    static public String getRemotePrinterPSubDirectory()
    {
        String result = "";
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = sdata.get(kRemotePrinterSubDirectory, "");
        }
        return result;
    }
    
    static public String getRemotePrinterStoreNumericID()
    {
        String result = "";
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = sdata.get(kRemotePrinterStoreNumericID, "");
        }
        return result;
    }
    
    static public String getRemotePrinterStoreID()
    {
        String result = "";
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = sdata.get(kRemotePrinterStoreID, "");
        }
        return result;
    }
    
    /**
     * Defaults to false when settings or the flag are missing.
     */
    static public boolean getRequireEmlpyeeIDForOrders()
    {
        boolean result = false;
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = sdata.get(kRequireEmlpyeeIDForOrders, Boolean.FALSE);
        }
        return result;
    }
    
    static public int getJobPrinterType()
    {
        int result = kGeneric_JobPrinter;
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = sdata.get(kJobPrinter, kGeneric_JobPrinter);
        }
        return result;
    }
    
    /**
     * Expects a File object under the key, as with the imposition hot folder; null when unset.
     */
    static public File getXeroxPhotoSdkControlFolder()
    {
        File result = null;
        MySettings  sdata = InStoreManager.getSystemData();
        if (sdata != null)
        {
            result = (File)sdata.get(kXeroxPhotoSDKControlFolder);
        }
        return result;
    }
    
}
