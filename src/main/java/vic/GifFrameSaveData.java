/*
 * Public int fields holding the save settings of one GIF frame, with no behaviour.
 */
package vic;

public class GifFrameSaveData
{
	public int startx;
	public int starty;
	public int hasColorMap;
	public int delay;
	public int transColor;
	public int removeBy;
	public int waitForUserInput;
}
