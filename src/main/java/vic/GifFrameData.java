/*
 * Public int fields for one GIF frame, with offsets and sizes. The saveData_ fields carry the same
 * seven names as the members of GifFrameSaveData, flattened into this class.
 */
package vic;

public class GifFrameData
{
	public int saveData_startx;
	public int saveData_starty;
	public int saveData_hasColorMap;
	public int saveData_delay;
	public int saveData_transColor;
	public int saveData_removeBy;
	public int saveData_waitForUserInput;
	public int vbitcount;
	public int width;
	public int length;
	public int frame;
	public int interlace;
	public int codesize;
	public int colors;
	public int colorMapOffset;
	public int rasterDataOffset;

}
