/*
 * Holds user preference values in memory and persists them to one file through a MySettings map.
 * Setting a file, including through the constructor, calls load at once, which lays stored values
 * over the field defaults. Callers change values with the setters and must call save to write them
 * back, since no setter touches the disk. load and save use the same key strings, so renaming a
 * key on one side only would make that value fall back to its default on the next load. Both
 * methods log any exception and carry on rather than throwing.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Map;

public class UserPrefs {

	/**
	 * Target of both load and save; when null, load returns early and every field keeps its
	 * current value.
	 */
	private File file;

	/**
	 * The field initializers below run before this body, so load sees the declared defaults as
	 * fallbacks for any key the file lacks.
	 */
	public UserPrefs(File file) {
		setFile(file);
	}

	/**
	 * Reloads at once, so values already changed in memory are overwritten by the new file's
	 * contents; unsaved changes are not written to the old file first.
	 */
	public void setFile(File file) {
		this.file = file;
		load();
	}

	public static final UserPrefs factoryMethod(File file) {
		return new UserPrefs(file);
	}

	private int fPrinterResolution = 300;
	private int fLastVersionCheckInDays = 0;
	private int fPurchaseCounter = 0;

	private boolean fRegistered = false;

	private Font fDefaultFont = new Font("Ariel", Font.PLAIN, 16);
	private int fDefaultJust = 1;
	Color fTextColor = Color.black;
	int fFrameWisth = 1;
	Color fFrameColor = Color.black;
	Color fFillColor = Color.white;
	private boolean fShowGrid = false;
	private boolean fSnapToGrid = false;
	private int fGridValue = 36;
	/**
	 * getAutoCorrectPrefs hands out this same map object, so edits made by callers go out with the
	 * next save.
	 */
	private Map fAutoCorrectPrefs = MySettings.factoryMethod();
	private int bookDisplayType = 1;

	private String userLang = null; // null == default lang
	private boolean showHelpMessages = true;
	private int helpShowLengh = 6000; // Milliseconds
	/**
	 * Keeps this PrivateLabelManager value across load unless the file actually contains the key.
	 */
	private boolean fAutoDropShadow = PrivateLabelManager.autoIDropShadow();
	private String contentVersion = null; // Content version
	private String updateTimestamp = null; // Timestamp for update
	private boolean rootMigrationComplete = false;

	/**
	 * Each key is read with a fallback, so a key missing from the file leaves its field as it was.
	 * Fields are assigned in order, so if a stored value of the wrong type fails a cast midway,
	 * earlier fields hold file values and later ones keep their previous values.
	 */
	public void load() {
		MySettings props = MySettings.factoryMethod();
		try {
			if (file == null)
				return;
			props.load(file);
			fPrinterResolution = props.get("fPrinterResolution", new Integer(fPrinterResolution)).intValue();
			fLastVersionCheckInDays = props.get("fLastVersionCheckInDays", new Integer(fLastVersionCheckInDays)).intValue();
			fPurchaseCounter = props.get("fPurchaseCounter", new Integer(fPurchaseCounter)).intValue();
			fDefaultFont = (Font) props.get("fDefaultFont", fDefaultFont);
			fDefaultJust = props.get("fDefaultJust", new Integer(fDefaultJust)).intValue();
			fTextColor = (Color) props.get("fTextColor", fTextColor);
			fFrameWisth = props.get("fFrameWisth", new Integer(fFrameWisth)).intValue();
			fFrameColor = (Color) props.get("fFrameColor", fFrameColor);
			fFillColor = (Color) props.get("fFillColor", fFillColor);
			// Unlike the numeric keys, these three fall back to a fixed false rather than the
			// current field, so loading a file without them clears them; showHelpMessages likewise
			// falls back to a fixed true.
			fRegistered = props.get("fRegistered", Boolean.FALSE).booleanValue();
			fShowGrid = props.get("fShowGrid", Boolean.FALSE).booleanValue();
			fSnapToGrid = props.get("fSnapToGrid", Boolean.FALSE).booleanValue();
			showHelpMessages = props.get("showHelpMessages", Boolean.TRUE).booleanValue();
			fGridValue = props.get("fGridValue", new Integer(fGridValue)).intValue();
			bookDisplayType = props.get("bookDisplayType", new Integer(bookDisplayType)).intValue();
			helpShowLengh = props.get("helpShowLengh", new Integer(helpShowLengh)).intValue();
			// Presence is checked first so that a missing entry keeps the PrivateLabelManager
			// default instead of calling getBoolean on an absent key.
			if (props.get("fAutoDropShadow") != null) {
				fAutoDropShadow = props.getBoolean("fAutoDropShadow");
			}

			// The stored map replaces the in-memory one. The autoCorrect fill-in happens only
			// here, so an instance whose file is null keeps a map without that entry and
			// getAutoCorrect reports false.
			fAutoCorrectPrefs = (Map) props.get("fAutoCorrectPrefs", fAutoCorrectPrefs);
			if (fAutoCorrectPrefs.get("autoCorrect") == null)
				fAutoCorrectPrefs.put("autoCorrect", PrivateLabelManager.autoImageEnhancmentDefault());

			// Stored under the key userLanguage, not under the field's own name.
			userLang = (String) props.get("userLanguage", userLang);

			contentVersion = (String) props.get("contentVersion", contentVersion);
			updateTimestamp = (String) props.get("updateTimestamp", updateTimestamp);
			rootMigrationComplete = props.get("rootMigrationComplete", Boolean.valueOf(rootMigrationComplete)).booleanValue();
		} catch (Exception ex) {
			Debug.debug(ex);
		}
	}

	/**
	 * Puts every field under the keys load reads and then writes them to file. Failures are only
	 * logged, so callers cannot tell whether the write succeeded.
	 */
	public void save() {
		MySettings props = MySettings.factoryMethod();
		try {
			props.put("fPrinterResolution", new Integer(fPrinterResolution));
			props.put("fLastVersionCheckInDays", new Integer(fLastVersionCheckInDays));
			props.put("fPurchaseCounter", new Integer(fPurchaseCounter));
			props.put("fDefaultFont", fDefaultFont);
			props.put("fDefaultJust", new Integer(fDefaultJust));
			props.put("fTextColor", fTextColor);
			props.put("fFrameWisth", new Integer(fFrameWisth));
			props.put("fFrameColor", fFrameColor);
			props.put("fFillColor", fFillColor);
			props.put("fRegistered", new Boolean(fRegistered));
			props.put("fShowGrid", new Boolean(fShowGrid));
			props.put("fSnapToGrid", new Boolean(fSnapToGrid));
			props.put("showHelpMessages", new Boolean(showHelpMessages));
			props.put("fGridValue", new Integer(fGridValue));
			props.put("bookDisplayType", new Integer(bookDisplayType));
			props.put("helpShowLengh", new Integer(helpShowLengh));
			props.put("fAutoDropShadow", new Boolean(fAutoDropShadow));
			props.put("fAutoCorrectPrefs", fAutoCorrectPrefs);

			props.put("userLanguage", userLang);

			props.put("contentVersion", contentVersion);
			props.put("updateTimestamp", updateTimestamp);
			props.put("rootMigrationComplete", rootMigrationComplete);

			props.save(file);
		} catch (Exception ex) {
			Debug.debug(ex);
		}
	}

	// Getter/Setter

	public int getPrinterResolution() {
		return fPrinterResolution;
	}

	public void setPrinterResolution(int printerResolution) {
		fPrinterResolution = printerResolution;
	}

	public int getLastVersionCheck() {
		return fLastVersionCheckInDays;
	}

	public void setLastVersionCheck(int lastVersionCheckInDays) {
		fLastVersionCheckInDays = lastVersionCheckInDays;
	}

	public int getPurchaseCounter() {
		return fPurchaseCounter;
	}

	public void setPurchaseCounter(int purchaseCounte) {
		fPurchaseCounter = purchaseCounte;
	}

	/**
	 * No method clears this flag; only loading a file whose fRegistered entry is false or absent
	 * turns it off again.
	 */
	public boolean didRegister() {
		return fRegistered;
	}

	public void setRegistered() {
		fRegistered = true;
	}

	public Font getDefaultFont() {
		return fDefaultFont;
	}

	public void setDefaultFont(Font defaultFont) {
		fDefaultFont = defaultFont;
	}

	public int getDefaultJust() {
		return fDefaultJust;
	}

	public void setDefaultJust(int defaultJust) {
		fDefaultJust = defaultJust;
	}

	public Color getDefaultTextColor() {
		return fTextColor;
	}

	public void setDefaultTextColor(Color textColor) {
		fTextColor = textColor;
	}

	public int getDefaultFrameWisth() {
		return fFrameWisth;
	}

	public void setDefaultFrameWisth(int defFrameWisth) {
		fFrameWisth = defFrameWisth;
	}

	public Color getDefaulFrameColor() {
		return fFrameColor;
	}

	public void setDefaultFrameColor(Color frameColor) {
		fFrameColor = frameColor;
	}

	public Color getDefaulFillColor() {
		return fFillColor;
	}

	public void setDefaultFillColor(Color fillColor) {
		fFillColor = fillColor;
	}

	public boolean getShowGrid() {
		return fShowGrid;
	}

	public void setShowGrid(boolean showGrid) {
		fShowGrid = showGrid;
	}

	public boolean getSnapToGrid() {
		return fSnapToGrid;
	}

	public void setSnapToGrid(boolean snapToGrid) {
		fSnapToGrid = snapToGrid;
	}

	public int getGridValue() {
		return fGridValue;
	}

	public void setGridValue(int gridValue) {
		fGridValue = gridValue;
	}

	public int getBookDisplayType() {
		return bookDisplayType;
	}

	public void setBookDisplayType(int bookDisplayType) {
		this.bookDisplayType = bookDisplayType;
	}

	public int getHelpShowLengh() {
		return helpShowLengh;
	}

	public void setHelpShowLengh(int helpShowLengh) {
		this.helpShowLengh = helpShowLengh;
	}

	public boolean getAutoDropShadow() {
		return fAutoDropShadow;
	}

	public void setAutoDropShadow(boolean fAutoDropShadow) {
		this.fAutoDropShadow = fAutoDropShadow;
	}

	/**
	 * Writes into the shared autocorrect map, so the change is persisted only by a later save.
	 */
	public void setAutoCorrect(boolean autoCorrect) {
		getAutoCorrectPrefs().put("autoCorrect", new Boolean(autoCorrect));
	}

	/**
	 * Returns false when the entry is absent; a non-Boolean value stored under autoCorrect would
	 * fail the cast.
	 */
	public boolean getAutoCorrect() {
		Object obj = getAutoCorrectPrefs().get("autoCorrect");
		return obj != null ? ((Boolean) obj).booleanValue() : false;
	}

	public void setShowHelpMessages(boolean showHelpMessages) {
		this.showHelpMessages = showHelpMessages;
	}

	public boolean getShowHelpMessages() {
		return showHelpMessages;
	}

	public Map getAutoCorrectPrefs() {
		return fAutoCorrectPrefs;
	}

	/**
	 * Accepts only a MySettings, although the field and getter use the wider Map type, and load
	 * may replace it with whatever map the file held.
	 */
	public void setAutoCorrectPrefs(MySettings autoCorrectPrefs) {
		fAutoCorrectPrefs = autoCorrectPrefs;
	}

	public String getUserLang() {
		return userLang;
	}

	public void setUserLang(String userLang) {
		this.userLang = userLang;
	}

	public String getContentVersion() {
		return contentVersion;
	}

	public void setContentVersion(String contentVersion) {
		this.contentVersion = contentVersion;
	}

	public String getUpdateTimestamp() {
		return updateTimestamp;
	}

	public void setUpdateTimestamp(String updateTimestamp) {
		this.updateTimestamp = updateTimestamp;
	}

	public boolean isRootMigrationComplete() {
		return rootMigrationComplete;
	}

	public void setRootMigrationComplete(boolean rootMigrationComplete) {
		this.rootMigrationComplete = rootMigrationComplete;
	}

}
