package ch.randelshofer.quaqua;

import javax.swing.UIManager;

/**
 * Stand-in for the Quaqua Mac look and feel: names Swing's cross-platform look and feel.
 */
public class QuaquaManager {
	public static String getLookAndFeelClassName() {
		return UIManager.getCrossPlatformLookAndFeelClassName();
	}
}
