package vic;

/**
 * Image descriptor; ibuff, palette, bmh and hBitmap hold native handles as ints, and the block
 * spans stx..endx by sty..endy.
 */
public class imgdes
{
	public int ibuff; 		// pointer to block memory allocated for image
	public int stx; 		// starting x coordinate of block
	public int sty; 		// starting y coordinate of block
	public int endx; 		// ending x coordinate of block
	public int endy;		// ending y coordinate of block
	public int buffwidth;	// number of bytes of data in one line of image
	public int palette;		// handle to palette
	public int colors;		// number of colors allocated in palette
	public int imgtype;		// an image type constant
	public int bmh; 		// memory handle (used to free block memory)
	public int hBitmap; 	// memory handle (used to free bitmap memory)
	public int biwidth; 	// useful only for TIFF, JPEG, PCX, BMP,
							//  TGA, PNG, GIF
	public int biheight; 	// useful only for TIFF, JPEG, PCX, BMP,
							//  TGA, PNG, GIF
	public short bibitcount; // useful only for TIFF, JPEG, PCX, BMP,
							//  TGA, PNG, GIF

}
