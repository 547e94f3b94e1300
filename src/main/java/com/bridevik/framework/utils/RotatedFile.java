/*
 * A File that also carries a rotation angle in degrees, plus a settings translator that saves it
 * as its absolute path and rotation and rebuilds it from those two entries.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.io.File;
import java.util.Map;

/**
 * Subclass of File with "rotation".
 */
public class RotatedFile extends File {
	private int rotation = 0;

	public RotatedFile(String pathname) {
		super(pathname);
	}

	public RotatedFile(String pathname, int rotation) {
		super(pathname);
		setRotation(rotation);
	}

	public RotatedFile(File file, int rotation) {
		super(file.getAbsolutePath());
		setRotation(rotation);
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		// Adding 360 before the remainder maps small negatives into 0 to 359: -90 gives 270 and
		// 450 gives 90. Inputs below -360 stay negative, e.g. -450 gives -90.
		this.rotation = (rotation + 360) % 360;
	}

	// stores and restores a RotatedFile as path and rotation in settings
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {

		public String getSignature() {
			return "RotatedFile";
		}

		public boolean canEncode(Object o) {
			return (o instanceof RotatedFile);
		}

		public Map encode(Object o) {
			MyMap map = new MyMap();
			RotatedFile file = (RotatedFile) o;
			map.put("path", file.getAbsolutePath());
			map.put("rotation", file.getRotation());

			return map;
		}

		public Object decode(MyMap map) {
			String path = (String) map.get("path");
			RotatedFile file = new RotatedFile(path);
			file.setRotation(map.getInteger("rotation"));
			return file;
		}
	};
}
