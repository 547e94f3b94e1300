/*
 * Saves a scanned image as the next page of test.tif through vic32jni, then frees the image.
 */
package vic;

public class SCNFCT
{
	/**
	 * Index of the next page to save. It is shared by all calls and goes up only when a save
	 * returns 0.
	 */
	static int count = 0;

	public static int savescan(imgdes scanimage)
	{
		int rcode = 0;

		System.out.println("  scanned an image ");
		rcode = vic32jni.savetifpage("test.tif", scanimage, 0, count);
		if (rcode == 0)
		{
			System.out.println("  saved page " + count);
			count++;
		} else
		{
			System.out.println("  page not saved, return code = " + rcode);
		}

		// The image is freed whether or not the save worked, so the caller must not use scanimage
		// afterwards.
		vic32jni.freeimage(scanimage);

		return rcode;
	}

}
