/*
 * Public int fields for screen-wide GIF values. The saveData_ fields carry the same five names as
 * the members of GifGlobalSaveData, flattened into this class.
 */
package vic;

public class GifGlobalData
{
	public int saveData_scrwidth;
	public int saveData_scrlength;
	public int saveData_hasColorMap;
	public int saveData_bckColor;
	public int saveData_loop;
	public int BitsPPixel;
	public int colorRes;
	public int pixelAspectRatio;
	public int commentOffset;
	public int colors;
	public int colorMapOffset;

}
