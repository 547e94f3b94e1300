/*
 * Callback receiving a status code (loaded, loading or error), a message and the file path.
 */
package com.dordefen.shared.image;

import java.io.File;

public interface LoaderNotifier {
	public static final int kImageLoaded = 1;
	public static final int kLoading = 2;
	public static final int kErrorLoading = 3;
	
	public void updateImage (int status,String message,File  path);
}
