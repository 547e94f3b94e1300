/*
 * Public int fields holding screen-wide GIF save settings, with no behaviour.
 */
package vic;

public class GifGlobalSaveData
{
	public int scrwidth;
	public int scrlength;
	public int hasColorMap;
	public int bckColor;
	public int loop;
}
