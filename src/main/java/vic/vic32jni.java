package vic;

/**
 * Documentation of the function - Routines:<br>
 * <code>short Victorversion( void );</code>
 */ 
public class vic32jni {

	static {
		// The native library is loaded once, when the class is first used, so every native method
		// below depends on it. If the library cannot be found on java.library.path, this
		// initializer throws UnsatisfiedLinkError, and later uses of the class fail with
		// NoClassDefFoundError.
		System.loadLibrary("vic32jni");
	}

	/**
	 * Returns a short, so a caller that widens it to int keeps the sign of whatever the library
	 * reports.
	 */
	public native static short Victorversion();


	/**
	 * Constants - Parameters:
	 */ 
	public static final int  NO_ERROR             = 0;                     // No error.
	/**
	 * Error codes are negative and NO_ERROR is 0, so callers can test a result with "< 0". Several
	 * codes further down share the same number, so a code only has a meaning together with the
	 * function that returned it.
	 */
	public static final int  BAD_RANGE            = -1;                    // Coordinates out of bounds.
	/**
	 * The codes are not in numeric order and have gaps. Check new values against the whole list
	 * before adding them, because a repeated number cannot be told apart from the existing one.
	 */
	public static final int  NO_DIG               = -2;                    // No digitizer board or board found.
	public static final int  BAD_DSK              = -3;                    // Error on disk access.
	public static final int  BAD_OPN              = -4;                    // File could not be found.
	public static final int  BAD_FAC              = -5;                    // Invalid file access.
	public static final int  BAD_TIFF             = -6;                    // Invalid TIFF file.
	/**
	 * This value sits apart from BAD_TIFF (-6) and shares the -50 range with other
	 * library-specific codes. A check for TIFF errors therefore cannot be a contiguous range test.
	 */
	public static final int  TIFF_NOPAGE          = -51;                   // TIFF lib error: No such page
	/**
	 * Like TIFF_NOPAGE, this is outside the -1 to -19 block used for the general file-format
	 * errors.
	 */
	public static final int  TIFF_MOTYPE          = -69;                   // TIFF lib error: no data
	public static final int  BAD_BPS              = -8;                    // Invalid parameter in File Header
	public static final int  BAD_CMP              = -9;                    // Invalid file compression method.
	public static final int  BAD_CRT              = -10;                   // Invalid file compression type.
	public static final int  BAD_FTPE             = -11;                   // Invalid file TPE.
	public static final int  BAD_DIB              = -12;                   // Invalid DIB-bitmap.
	public static final int  VMODE_ERR            = -13;                   // Video mode not supported.
	public static final int  BAD_MEM              = -14;                   // Out of memory.
	public static final int  BAD_PIW              = -15;                   // Invalid PicWin bitmap.
	public static final int  BAD_PCX              = -16;                   // Error in PCX-File.
	public static final int  BAD_GIF              = -17;                   // Error in GIF-File.
	/**
	 * GIF frame errors use -71, next to BAD_TN_SIZE (-70) and BAD_DIGI_MEM (-72). The code alone
	 * does not show which subsystem failed.
	 */
	public static final int  GIF_NOFRAME          = -71;                   // GIF lib error: no data
	public static final int  PRT_ERR              = -18;                   // Error on printout.
	/**
	 * PRT_BUSY (-41) sits among the memory and lock codes (-40, -42), not next to PRT_ERR (-18).
	 */
	public static final int  PRT_BUSY             = -41;                   // Printer is not ready.
	public static final int  SCAN_ERR             = -19;                   // Scan failure, check scanner
	public static final int  BAD_TGA              = -25;                   // Invalid TGA file
	public static final int  BAD_BPP              = -26;                   // Invalid bitmap for target
	public static final int  BAD_BMP              = -27;                   // Invalid bitmap
	public static final int  BAD_JPEG             = -43;                   // Error in JPEG-File
	public static final int  TOO_CPLX             = -44;                   // Error in JPEG Data
	/**
	 * NOT_AVAIL is a distinct result. It means the call was accepted but the function is not
	 * provided, and callers should not treat it as a bad-argument failure.
	 */
	public static final int  NOT_AVAIL            = -50;                   // Function not available.
	/**
	 * LZW_DISABLED (-53) is returned instead of a generic TIFF error, so callers can tell a
	 * disabled compression path apart from a corrupt file.
	 */
	public static final int  LZW_DISABLED         = -53;                   // LZW part in TIF disabled
	public static final int  BAD_DATA             = -62;                   // corrupt or inconsistent data
	public static final int  BAD_PNG              = -63;                   // invalid format
	public static final int  BAD_PNG_CMP          = -64;                   // without compression
	public static final int  NO_ACK               = -65;                   // error : no ack
	public static final int  BAD_HANDLE           = -68;                   // Handle is not valid
	public static final int  BAD_TN_SIZE          = -70;                   // invalid size of Thumbnail
	public static final int  BAD_DIGI_MEM         = -72;                   // no valid digi memory
	public static final int  BAD_DIM              = -73;                   // invalid dimension of image
	/**
	 * The scanner-state codes -45 to -49 form one contiguous block, so they can be tested as a
	 * range: SCAN_NOTREADY <= code <= SCAN_UNLOAD.
	 */
	public static final int  SCAN_UNLOAD          = -45;                   // Scanner not loaded
	public static final int  SCAN_LIDUP           = -46;                   // Scanlid is up
	public static final int  SCAN_NOPAPER         = -47;                   // No paper on ADF scanner
	public static final int  SCAN_NOADF           = -48;                   // no adf, adf refused
	public static final int  SCAN_NOTREADY        = -49;                   // no scan-unit ready
	/**
	 * The serial-device codes -31 to -34 are contiguous and separate from the scanner-state block
	 * at -45 to -49.
	 */
	public static final int  COM_ERR              = -31;                   // com-port opening failure
	public static final int  BAD_COM              = -32;                   // bad com-port
	public static final int  NO_DEV_DATA          = -33;                   // no device data
	public static final int  TIMEOUT              = -34;                   // scan-command encountered timeout
	/**
	 * The TWAIN codes start here at -54. Numerically they run downward, so the "first" code is the
	 * larger number.
	 */
	public static final int  TWAIN_NOWND          = -54;                   // no WND for twain
	public static final int  TWAIN_NODSM          = -55;                   // no DSM
	public static final int  TWAIN_NODS           = -56;                   // No DS manager-entry
	public static final int  TWAIN_ERR            = -57;                   // unspecific Twain scanner error
	public static final int  TWAIN_NOMATCH        = -58;                   // Twain source not found
	public static final int  TWAIN_BAD_DATATYPE   = -59;                   // TW_CAPABILITY: error invalid data type
	public static final int  TWAIN_SCAN_CANCEL    = -60;                   // twain scan cancelled by user
	public static final int  TWAIN_BUSY           = -61;                   // twain source is busy.
	/**
	 * TWAIN_NO_PAPER and TWAIN_STOP_SCAN (-66, -67) lie past codes that are not TWAIN ones (-62 to
	 * -65), even though they belong to the TWAIN group.
	 */
	public static final int  TWAIN_NO_PAPER       = -66;                   // No Paper in ADF scanner
	public static final int  TWAIN_STOP_SCAN      = -67;                   // User canceled scan
	/**
	 * TWAIN_FIRST_ERR is -54 and TWAIN_LAST_ERR is -67, so a range test must read TWAIN_LAST_ERR
	 * <= code <= TWAIN_FIRST_ERR. That span also includes BAD_DATA, BAD_PNG, BAD_PNG_CMP and
	 * NO_ACK (-62 to -65), which are not TWAIN codes, so a range test alone classifies those four
	 * as TWAIN errors.
	 */
	public static final int  TWAIN_FIRST_ERR      = TWAIN_NOWND;
	/**
	 * Because it is defined by reference, this bound follows TWAIN_STOP_SCAN if that value
	 * changes. A new TWAIN code below -67 would not be covered unless this line is updated as
	 * well.
	 */
	public static final int  TWAIN_LAST_ERR       = TWAIN_STOP_SCAN;
	/**
	 * PNG_ERR_*, JPG_* and TIF_* all reuse the numbers from -100 upward. For example, -100 is
	 * PNG_ERR_UNK_CRIT_CHK, JPG_BAD_PRECISION and TIF_INVALID_DATA at once. Decode a value only
	 * against the format of the call that produced it, or of the matching pnggeterror,
	 * jpeggeterror or tiffgeterror.
	 */
	public static final int  PNG_ERR_UNK_CRIT_CHK = -100;                  // unknown critical chunk 
	public static final int  PNG_ERR_TOO_FEW_IDATS   = -101;               // too few or lot of IDAT-Chunks  
	public static final int  PNG_ERR_INV_IHDR_CHK    = -102;               // invalid size of IHDR-Chunk 
	public static final int  PNG_ERR_INV_BITDEPTH    = -103;               // unknown bit-depth 
	public static final int  PNG_ERR_INV_COLORTYPE   = -104;               // unknown color-type 
	public static final int  PNG_ERR_INV_BITCOL      = -105;               // invalid color with this bit-depth 
	public static final int  PNG_ERR_INV_INTERLACE   = -106;               // invalid interlace-method 
	public static final int  PNG_ERR_INV_COMP        = -107;               // unknown compression-method 
	public static final int  PNG_ERR_INV_FILTER      = -108;               // unknown filter-method 
	public static final int  PNG_ERR_IMAGE_SIZE      = -109;               // image is larger than max-size 
	public static final int  PNG_ERR_BAD_SIG         = -110;               // invalid signature                 
	public static final int  PNG_ERR_BAD_CRC         = -111;               // invalid CRC of a chunk 
	public static final int  PNG_ERR_TOO_MUCH_DATA   = -112;               // too much image data  
	public static final int  PNG_ERR_EARLY_EOF       = -113;               // end of file reached 
	public static final int  PNG_ERR_MEM_ERR         = -114;               // memory-error  
	public static final int  PNG_ERR_DECOMPRESSION   = -115;               // decompression error 
	public static final int  PNG_ERR_COMPRESSION     = -116;               // compression error 
	/**
	 * PNG detail codes run from -100 to -117, which is 18 values.
	 */
	public static final int  PNG_ERR_NO_DISK_SPACE   = -117;               // low disk space in compression
	/**
	 * JPEG detail codes run from -100 to -115. Any switch statement that handles both PNG and JPEG
	 * codes in one place cannot have case labels for these values in both formats, because Java
	 * rejects duplicate case constants.
	 */
	public static final int  JPG_BAD_PRECISION    = -100;                  // invalid JPEG length             
	public static final int  JPG_BAD_EOF          = -101;                  // unexpected end of image         
	public static final int  JPG_BAD_RESTART      = -102;                  // restart  failed                 
	public static final int  JPG_INVALID_MARKER   = -103;                  // invalid JPEG marker             
	public static final int  JPG_READ_ERR         = -104;                  // no more data                    
	public static final int  JPG_INVALID_DATA     = -105;                  // corrupt JPEG data               
	public static final int  JPG_BAD_COMPINFO     = -106;                  // unsupported component side info 
	public static final int  JPG_BAD_BLOCKNO      = -107;                  // bad MCU-block access            
	public static final int  JPG_BAD_BPPIXEL      = -108;                  // only 8 Bits per pixel supported 
	public static final int  JPG_BAD_COMPNO       = -109;                  // only RGB or CMYK supported      
	public static final int  JPG_BAD_FTYPE        = -110;                  // not a JPEG file                 
	public static final int  JPG_BAD_EOI          = -111;                  // premature end of JPEG data      
	public static final int  JPG_BAD_JFIF         = -112;                  // not a JFIF.TM.                  
	public static final int  JPG_BAD_SCAN_PARAM   = -113;                  // unsupported scan parameter      
	public static final int  JPG_BAD_MEM          = -114;                  // memory error                    
	public static final int  JPG_NO_DISK_SPACE    = -115;                  // low disk space in compression   
	/**
	 * TIFF detail codes use only -100 to -103, and they collide with the first four PNG and JPEG
	 * detail codes.
	 */
	public static final int  TIF_INVALID_DATA     = -100;                  // invalid TIF data                
	public static final int  TIF_READ_ERR         = -101;                  // read error                      
	public static final int  TIF_BAD_EOF          = -102;                  // premature end of TIF data       
	public static final int  TIF_G4_COMPLEX       = -103;                  // error: Group 4 compression      
	/**
	 * These three buffer and lock codes (-40, -42, -52) are scattered among other groups rather
	 * than forming a block of their own.
	 */
	public static final int  BAD_LOCK             = -40;                   // Image is locked.
	public static final int  BAD_IBUF             = -42;                   // Not enough internal memory.
	public static final int  BAD_PTR              = -52;                   // Buffer allocation failed
	/**
	 * From here on the constants are option values, not error codes. Each group is only meaningful
	 * for the functions named in its comments, and values such as 0 and 1 repeat across groups.
	 */
	public static final int  PRTDEFAULT           = 0;                     // Print full 24bit color images.
	public static final int  PRTHALFTONE          = 1;                     // Print full 24bit color images in true halftone.
	public static final int  PRTSCATTER           = 2;                     // Print 8bit images using scatter dithering.
	/**
	 * These are the iFlag values for convert8bitto1bit, in the range 0 to 2.
	 */
	public static final int  CONV8TO1SCATTER      = 0;                     // Convert 8bit to 1bit using scatter dithering.
	public static final int  CONV8TO1DITHER       = 1;                     // Convert 8bit to 1bit using regular dithering.
	public static final int  CONV8TO1THRESHOLD    = 2;                     // Convert 8bit to 1bit using threshold.
	/**
	 * COLORSCATTER* and COLORDITHER* use the same numbers, 0 and 1. They are separate selectors
	 * for colorscatter and colordither and must not be swapped between the two functions.
	 */
	public static final int  COLORSCATTER16       = 0;                     // Convert to 16 color scatter dithered image.
	public static final int  COLORSCATTER256      = 1;                     // Convert to 256 color scatter dithered image.
	public static final int  COLORDITHER16        = 0;                     // Convert to 16 color noise dithered image.
	public static final int  COLORDITHER256       = 1;                     // Convert to 256 color noise dithered image.
	/**
	 * These four values select the color-reduction method. The order runs from fastest (0) to
	 * slowest (3).
	 */
	public static final int  CR_OCTREENODIFF      = 0;                     // Octree reduction without diffusion. (fastest)
	public static final int  CR_OCTREEDIFF        = 1;                     // Octree reduction with diffusion.
	public static final int  CR_TSDNODIFF         = 2;                     // TSD reduction without diffusion. (slow)
	public static final int  CR_TSDDIFF           = 3;                     // TSD reduction with diffusion. (slowest)
	/**
	 * CR_HIGH is 3, not 1. Only the two endpoints are defined here, and the number is not a color
	 * count: 16 colors is 0 and 256 colors is 3.
	 */
	public static final int  CR_LOW               = 0;                     // Number of colors is limited to 16.
	public static final int  CR_HIGH              = 3;                     // Number of colors is limited to 256.
	public static final int  VIEWOPTPAL           = 0;                     // viewimage: Show image using optimal palette.
	public static final int  VIEWDITHER           = 1;                     // viewimage: Show image with dithering.
	public static final int  VIEWSCATTER          = 2;                     // viewimage: Show image with scatter dithering.
	public static final int  PALETTEIMAGEASGRAY   = 0;                     // loadgifpalette / loadpngpalette: Set Palette Color to RGB Value.
	public static final int  PALETTEIMAGEASRGB    = 1;                     // loadgifpalette / loadpngpalette: Load RGB-Value from Palette.
	public static final int  RESIZEFAST           = 0;                     // resizeex: medium quality , fast operation.
	public static final int  RESIZEBILINEAR       = 1;                     // resizeex: very good quality , slow operation.
	public static final int  TIFUNC               = 0;                     // savetif: write TIF without compression.
	public static final int  TIFLZW               = 1;                     // savetif: write TIF with LZW compression.
	public static final int  TIFPB                = 2;                     // savetif: write TIF with packbits compression.
	public static final int  TIFG3                = 3;                     // savetif: write TIF with Group3 compression.
	public static final int  TIFG4                = 4;                     // savetif: write TIF with Group4 compression.
	public static final int  BMPUNC               = 0;                     // savebmp: write BMP without compression.
	public static final int  BMPRKE               = 1;                     // savebmp: write BMP with RKE compression.
	public static final int  TGAUNC               = 0;                     // savetga: write TGA without compression.
	public static final int  TGARLE               = 1;                     // savetga: write TGA with RLE compression.
	public static final int  PIWUNC               = 0;                     // savepiw: write BMP without compression.
	public static final int  PIWRLE               = 1;                     // savepiw: write BMP with RLE compression.
	/**
	 * PNG option bits are ORed together. Bit 0x01 is interlacing, and the filter selection uses
	 * even values from 0x00 to 0x0a. For example, PNGINTERLACE | PNGSUBFILTER is 0x05, an
	 * interlaced file with the horizontal filter.
	 */
	public static final int  PNGINTERLACE         = 0x01;                  // savepng: Creates Interlaced file. (valid only for savepng / savepngtobuffer) 
	/**
	 * Zero means all filters. Leaving out the filter bits therefore selects every filter method,
	 * not "no filter", which is PNGNOFILTER (0x02).
	 */
	public static final int  PNGALLFILTER         = 0x0;                   // savepng: Write data with all 5 filter methods. (valid only for savepng / savepngtobuffer)
	/**
	 * The filter values are not separate bits. 0x06 equals 0x02 | 0x04, so ORing two filters
	 * together produces a third filter rather than a combination of the two.
	 */
	public static final int  PNGNOFILTER          = 0x02;                  // savepng: No filtering at all.
	public static final int  PNGSUBFILTER         = 0x04;                  // savepng: Use the horizontal difference filter.
	public static final int  PNGUPFILTER          = 0x06;                  // savepng: Use the vertical difference filter.
	public static final int  PNGAVGFILTER         = 0x08;                  // savepng: Use the average difference filter
	public static final int  PNGPAETHFILTER       = 0x0a;                  // savepng: Use the "Paeth" difference filter.
	/**
	 * This alias has the same value as PNGALLFILTER, so either name can be used.
	 */
	public static final int  PNGALLFILTERS        = PNGALLFILTER;          // savepng: (this is an alias).
	public static final int  JPGSEQ               = 0;                     // savejpg: Create sequential saved JPEG file.
	public static final int  JPGPROG              = 1;                     // savejpg: Create progressive JPEG file.
	public static final int  JPGSEQOPT            = 2;                     // savejpg: Create optimized sequential JPEG file.
	/**
	 * 0x0010 does not overlap the JPEG mode values 0 to 2. It can be ORed onto any of them to
	 * request a thumbnail as well.
	 */
	public static final int  JPGSAVETHUMBNAIL     = 0x0010;                // Saves image also as Thumbnail (supported by DLL).
	/**
	 * This is 0x10. Because JPGSEQ is 0, the value is the thumbnail flag alone.
	 */
	public static final int  JPGSEQTN             = (JPGSEQ|JPGSAVETHUMBNAIL); // Saves Image as SEQ JPG with integrated Thumbnail (Alias for easier coding)
	/**
	 * This is 0x11, progressive mode with a thumbnail.
	 */
	public static final int  JPGPROGTN            = (JPGPROG|JPGSAVETHUMBNAIL); // Saves Image as PROG JPG with integrated Thumbnail (Alias for easier coding)
	/**
	 * This is 0x12, optimized sequential mode with a thumbnail.
	 */
	public static final int  JPGSEQOPTTN          = (JPGSEQOPT|JPGSAVETHUMBNAIL); // Saves Image as OPT JPG with integrated Thumbnail (Alias for easier coding)
	/**
	 * GIF options are bit flags for savegifex and savegiftobufferex. LZW compression is the zero
	 * value, so it is what you get when GIFNOCOMP (0x08) is not set.
	 */
	public static final int  GIFLZWCOMP           = 0x00;                  // savegifex: GIF LZW Compression
	public static final int  GIFINTERLACE         = 0x01;                  // savegifex: Interlaces GIF file
	public static final int  GIFTRANSPARENT       = 0x02;                  // savegifex: Create tansparent palette entry & use it
	/**
	 * Writing a 4-bit GIF is a flag, separate from the iColors argument of savegifex.
	 */
	public static final int  GIFWRITE4BIT         = 0x04;                  // savegifex: Write 4Bit instead of 8Bit
	public static final int  GIFNOCOMP            = 0x08;                  // savegifex: GIF No Compression
	/**
	 * The multiframe flag takes bit 0x10, the same bit value as JPGSAVETHUMBNAIL. The two are not
	 * interchangeable, because each belongs to a different function.
	 */
	public static final int  GIFMULTIFRAME        = 0x10;                  // savegifex: GIF Multiframe support

	/**
	 * Documentation of the function - Directories:<br>
	 *<code> int  enableunicode( int bEnable );</code>
	 */ 
	public native static int enableunicode(int bEnable);

	/**
	 * Documentation of the function - Routines:<br>
	 *<code> void  zeroimgdes( imgdes * lsImage );</code>
	 */ 
	public native static void zeroimgdes(imgdes lsImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadbif( const char * pszFileName, imgdes * lpImage );</code>
	 */ 
	public native static int loadbif(String pszFileName, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadbmp( const char * pszFileName, imgdes * lpImage );</code>
	 */ 
	public native static int loadbmp(String pszFileName, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadbmppalette( const char* pszFileName, RGBQUAD * lpPalette );</code>
	 */ 
	public native static int loadbmppalette(String pszFileName, RGBQUAD[] lpPalette);

	/**
	 * The buffer is passed as an int address into native memory. This, and every other int buffer
	 * or handle in this class, assumes that native addresses fit in 32 bits.
	 */
	public native static int loadbmppalettefrombuffer(int lpBuffer, RGBQUAD[] lpPalette);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savebmp( const char* pszFileName, imgdes * lpImage, int iSubType );</code>
	 */ 
	public native static int savebmp(String pszFileName, imgdes lpImage, int iSubType);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadgif( const char* pszFileName, imgdes * lpImage );</code>
	 */ 
	public native static int loadgif(String pszFileName, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadgiffrombuffer( int lpBuffer, imgdes * lpImage );</code>
	 */ 
	public native static int loadgiffrombuffer(int lpBuffer, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadgifpalette( const char* pszFileName, RGBQUAD * lpPalette );</code>
	 */ 
	public native static int loadgifpalette(String pszFileName, RGBQUAD[] lpPalette);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadgifpalettefrombuffer( int lpBuffer, RGBQUAD * lpPalette );</code>
	 */ 
	public native static int loadgifpalettefrombuffer(int lpBuffer, RGBQUAD[] lpPalette);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadgifpaletteframe( const char* pszFileName, RGBQUAD * lpPalette, int iImageNum );</code>
	 */ 
	public native static int loadgifpaletteframe(String pszFileName, RGBQUAD[] lpPalette, int iImageNum);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadgifpaletteframefrombuffer( int lpBuffer, RGBQUAD * lpPalette, int iImageNum );</code>
	 */ 
	public native static int loadgifpaletteframefrombuffer(int lpBuffer, RGBQUAD[] lpPalette, int iImageNum);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadgifframe( const char * pszFileName, imgdes * lpImage, GIF_GLOBALDATA * lpGlobalData, GIF_FRAMEDATA * lpFrameData );</code>
	 */ 
	public native static int loadgifframe(String pszFileName,
				      imgdes lpImage,
				      GifGlobalData lpGlobalData,
				      GifFrameData lpFrameData);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadgifframefrombuffer( int lpBuffer, imgdes * lpImage, GIF_GLOBALDATA * lpGlobalData, GIF_FRAMEDATA * lpFrameData );</code>
	 */ 
	public native static int loadgifframefrombuffer(int lpBuffer,
					imgdes lpImage,
					GifGlobalData lpGlobalData,
					GifFrameData lpFrameData);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadgifglobalpalette( const char* pszFileName, RGBQUAD * lpPalette );</code>
	 */ 
	public native static int loadgifglobalpalette(String pszFileName, RGBQUAD[] lpPalette);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadgifglobalpalettefrombuffer( int lpBuffer, RGBQUAD * lpPalette );</code>
	 */ 
	public native static int loadgifglobalpalettefrombuffer(int lpBuffer, RGBQUAD[] lpPalette);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadgifframepalette( const char* pszFileName, RGBQUAD * lpPalette, int iImageNum );</code>
	 */ 
	public native static int loadgifframepalette(String pszFileName, RGBQUAD[] lpPalette, int iImageNum);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadgifframepalettefrombuffer( int lpBuffer, RGBQUAD * lpPalette, int iImageNum );</code>
	 */ 
	public native static int loadgifframepalettefrombuffer(int lpBuffer, RGBQUAD[] lpPalette, int iImageNum);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savebmptobuffer( int * lplpBuffer, imgdes * lpImage, int iSubType );</code>
	 */ 
	public native static int savebmptobuffer(refvar lplpBuffer,
						 imgdes lpImage,
						 int iSubType);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadjpgthumbnail( const char* pszFileName, imgdes * lpImage, int x );</code>
	 */ 
	public native static int loadjpgthumbnail(String pszFileName,
						  imgdes lpImage,
						  int x);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadjpgthumbnailfrombuffer( int lpBuffer, imgdes * lpImage, int iSize );</code>
	 */ 
	public native static int loadjpgthumbnailfrombuffer(int lpBuffer,
					    imgdes lpImage,
					    int iSize);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadjpgfrombuffer( int lpBuffer, imgdes * lpImage );</code>
	 */ 
	public native static int loadjpgfrombuffer(int lpBuffer, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadjpg( const char* pszFileName, imgdes * lpImage );</code>
	 */ 
	public native static int loadjpg(String pszFileName, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  jpeginfo( const char* pszFileName, JPEG_DATA * lpJpegData );</code>
	 */ 
	public native static int jpeginfo(String pszFileName, JpegData lpJpegData);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  jpeginfoex( const char* pszFileName, JPEG_DATAEX * lpJpegData );</code>
	 */ 
	public native static int jpeginfoex(String pszFileName, JpegDataEx lpJpegData);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  jpeginfofrombuffer( int lpBuffer, JPEG_DATA * lpJpegData );</code>
	 */ 
	public native static int jpeginfofrombuffer(int lpBuffer,
						    JpegData lpJpegData);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  jpeginfofrombufferex( int lpBuffer, JPEG_DATAEX * lpJpegData );</code>
	 */ 
	public native static int jpeginfofrombufferex(int lpBuffer,
					  JpegDataEx lpJpegData);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadpcx( const char* pszFileName, imgdes * lpImage );</code>
	 */ 
	public native static int loadpcx(String pszFileName, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadpcxpalette( const char* pszFileName, RGBQUAD * lpPalette );</code>
	 */ 
	public native static int loadpcxpalette(String pszFileName, RGBQUAD[] lpPalette);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  pcxinfo( const char* pszFileName, PCX_DATAT * lpPcxData );</code>
	 */ 
	public native static int pcxinfo(String pszFileName, PcxData lpPcxData);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadpngpalette( const char* pszFileName, RGBQUAD * lpPalette );</code>
	 */ 
	public native static int loadpngpalette(String pszFileName, RGBQUAD[] lpPalette);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadpngpalettefrombuffer( int lpBuffer, RGBQUAD * lpPalette );</code>
	 */ 
	public native static int loadpngpalettefrombuffer(int lpBuffer,
					  RGBQUAD[] lpPalette);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadpngfrombuffer( int pBuffer, imgdes * lpImage );</code>
	 */ 
	public native static int loadpngfrombuffer(int pBuffer, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadpng( const char* pszFileName, imgdes * lpImage );</code>
	 */ 
	public native static int loadpng(String pszFileName, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  pnginfo( const char* pszFileName, PNG_DATAT * lpPngData );</code>
	 */ 
	public native static int pnginfo(String pszFileName, PngData lpPngData);

	/**
	 * This works like pnginfo, but reads from a native buffer address instead of a file name.
	 */
	public native static int pnginfofrombuffer(int lpBuffer, PngData lpPngData);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadtgapalette( const char* pszFileName, RGBQUAD * lpPalette );</code>
	 */ 
	public native static int loadtgapalette(String pszFileName,
					        RGBQUAD[] lpPalette);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadtga( const char* pszFileName, imgdes * lpImage );</code>
	 */ 
	public native static int loadtga(String pszFileName, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  tgainfo( const char* pszFileName, TGA_DATA * lpTgaData );</code>
	 */ 
	public native static int tgainfo(String pszFileName, TgaData lpTgaData);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadtifpalette( const char * pszFileName, RGBQUAD * lpPalette );</code>
	 */ 
	public native static int loadtifpalette(String pszFileName, RGBQUAD[] lpPalette);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadtif( const char * pszFileName, imgdes * lpImage );</code>
	 */ 
	public native static int loadtif(String pszFileName, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadtifpage( const char * pszFileName, imgdes * lpImage, int iPageNum );</code>
	 */ 
	public native static int loadtifpage(String pszFileName, imgdes lpImage, int iPageNum);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadtifpagebyindex( const char * pszFileName, imgdes * lpImage, int iIndex );</code>
	 */ 
	public native static int loadtifpagebyindex(String pszFileName,imgdes lpImage, int iIndex);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  loadtiffrombuffer( int pStreamAddr, imgdes * lpImage );</code>
	 */ 
	public native static int loadtiffrombuffer(int pStreamAddr, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  tiffinfo( const char* pszFileName, TIFF_DATA * lpTiffData );</code>
	 */ 
	public native static int tiffinfo(String pszFileName, TiffData lpTiffData);

	/**
	 * iPageNum selects a page by number, while tiffinfopagebyindex below selects one by position.
	 * The two are separate ways of addressing a page.
	 */
	public native static int tiffinfopage(String pszFileName, TiffData lpTiffData, int iPageNum);

	/**
	 * iIndex is a position within the file, which is what distinguishes this from selecting by
	 * page number.
	 */
	public native static int tiffinfopagebyindex(String pszFileName, TiffData lpTiffData, int iIndex);

	/**
	 * This returns the TIFF detail code in the -100 to -103 range. Read it only after a TIFF call
	 * has failed, because the same numbers mean something else for PNG and JPEG.
	 */
	public native static int tiffgeterror();

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  tiffinfofrombuffer( int lpBuffer, TIFF_DATA * lpTiffData );</code>
	 */ 
	public native static int tiffinfofrombuffer(int lpBuffer, TiffData lpTiffData);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savebif( const char* pszFileName, imgdes * lpImage );</code>
	 */ 
	public native static int savebif(String pszFileName, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  saveeps( const char* pszFileName, imgdes * lpImage );</code>
	 */ 
	public native static int saveeps(String pszFileName, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savegif( const char* pszFileName, imgdes * lpImage );</code>
	 */ 
	public native static int savegif(String pszFileName, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savegifex( const char * pszFileName, imgdes * lpImage, int iOptions, int iColors );</code>
	 */ 
	public native static int savegifex(String pszFileName, imgdes lpImage, int iOptions, int iColors);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savegifframe( const char* pszFileName, imgdes * lpImage, GIF_GLOBALSAVEDATA * lpGlobalData, GIF_FRAMESAVEDATA * lpFrameData, int iColors );</code>
	 */ 
	public native static int savegifframe(String pszFileName,
					  imgdes lpImage,
					  GifGlobalSaveData lpGlobalData,
					  GifFrameSaveData lpFrameData,
					  int iColors);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savegiftobufferex( int * lplpBuffer, imgdes * lpImage, int iOptions, int iColors );</code>
	 */ 
	public native static int savegiftobufferex(refvar lplpBuffer,
						   imgdes lpImage,
						   int iOptions,
						   int iColors);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savejpg( const char* pszFileName, imgdes * lpImage, int iQuality );</code>
	 */ 
	public native static int savejpg(String pszFileName, imgdes lpImage, int iQuality);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savejpgex( const char* pszFileName, imgdes * lpImage, int iQuality, int iType );</code>
	 */ 
	public native static int savejpgex(String pszFileName,
				   imgdes lpImage,
				   int iQuality,
				   int iType);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savejpgtobuffer( int * lplpBuffer, imgdes * lpImage, int iQuality );</code>
	 */ 
	public native static int savejpgtobuffer(refvar lplpBuffer,
						 imgdes lpImage,
						 int iQuality);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savejpgtobufferex( int * lplpBuffer, imgdes * lpImage, int iQuality, int iType );</code>
	 */ 
	public native static int savejpgtobufferex(refvar lplpBuffer,
						   imgdes lpImage,
						   int iQuality,
						   int iType);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savepcx( const char* pszFileName, imgdes * lpImage );</code>
	 */ 
	public native static int savepcx(String pszFileName, imgdes lpImage);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savepng( const char* pszFileName, imgdes * lpImage, int iInterlaceFlag );</code>
	 */ 
	public native static int savepng(String pszFileName, imgdes lpImage, int iInterlaceFlag);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savepngtobuffer( int * lplpBuffer, imgdes * lpImage, int iInterlaceFlag );</code>
	 */ 
	public native static int savepngtobuffer(refvar lplpBuffer,
						 imgdes lpImage,
						 int iInterlaceFlag);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savetga( const char* pszFileName, imgdes * lpImage, int iSubType );</code>
	 */ 
	public native static int savetga(String pszFileName, imgdes lpImage, int iSubType);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savetif( const char* pszFileName, imgdes * lpImage, int iSubType );</code>
	 */ 
	public native static int savetif(String pszFileName, imgdes lpImage, int iSubType);

	/**
	 * Documentation of the function - File I/O:<br>
	 *<code> int  savetifpage( const char* pszFileName, imgdes * lpImage, int iSubType, int iLastFlag );</code>
	 */ 
	public native static int savetifpage(String pszFileName,
					     imgdes lpImage,
					     int iSubType,
					     int iLastFlag);

	/** 
	 * Documentation of the function - File I/O:<br>
	 * <code>int  savetiftobuffer( int * lplpBuffer, imgdes * lpImage, int iSubType );</code>
	 */ 
	public native static int savetiftobuffer(refvar lplpBuffer,
						 imgdes lpImage,
						 int iSubType);

	/**
	 * Documentation of the function - Memory:<br>
	 *<code> int  calloc( int iBlockNum, int iBlockSize );</code>
	 */ 
	public native static int calloc(int iBlockNum, int iBlockSize);

	/**
	 * Documentation of the function - Memory:<br>
	 *<code> void  free( int lpMemory );</code>
	 */ 
	public native static void free(int lpMemory);

	/**
	 * Documentation of the function - Memory:<br>
	 *<code> int  memcpy( int lpDest, int lpSource, int iCount );</code>
	 */ 
	public native static int memcpy(int lpDest, int lpSource, int iCount);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  allocimage( imgdes * lpImage, int iWidth, int iHeight, int iBPP );</code>
	 */ 
	public native static int allocimage(imgdes lpImage,
					    int iWidth,
					    int iHeight,
					    int iBPP);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  allocDIB( imgdes * lpImage, int iWidth, int iHeight, int iBPP );</code>
	 */ 
	public native static int allocDIB(imgdes lpImage,
					  int iWidth,
					  int iHeight,
					  int iBPP);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  defaultpalette( imgdes * lpImage );</code>
	 */ 
	public native static int defaultpalette(imgdes lpImage);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  standardpalette( imgdes * lpImage );</code>
	 */ 
	public native static int standardpalette(imgdes lpImage);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  setimagearea( imgdes * lpImage, int iX1, int iY1, int iX2, int iY2 );</code>
	 */ 
	public native static int setimagearea(imgdes lpImage,
					      int iX1,
					      int iY1,
					      int iX2,
					      int iY2);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  wintovicpal( int hDisplayDC, imgdes * lpImage );</code>
	 */ 
	public native static int wintovicpal(int hDisplayDC, imgdes lpImage);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> void  freeimage( imgdes * lpImage );</code>
	 */ 
	public native static void freeimage(imgdes lpImage);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  imagetodib( imgdes * lpImage, int * lphMem );</code>
	 */ 
	public native static int imagetodib(imgdes lpImage, refvar lphMem);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  dibtoimage( int hMemDIB, imgdes * lpImage );</code>
	 */ 
	public native static int dibtoimage(int hMemDIB, imgdes lpImage);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  dibtobitmap( int hDC, int hMemDIB, int * lphBitmap );</code>
	 */ 
	public native static int dibtobitmap(int hDC,
				    int hMemDIB,
				    refvar lphBitmap);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  ddbtoimage( int hDC, int hBitmap, imgdes * lpImage );</code>
	 */ 
	public native static int ddbtoimage(int hDC, int hBitmap, imgdes lpImage);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  setupimgdes( int hMemDIB, imgdes * lpImage );</code>
	 */ 
	public native static int setupimgdes(int hMemDIB, imgdes lpImage);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  updatebitmapcolortable( imgdes * lpImage );</code>
	 */ 
	public native static int updatebitmapcolortable(imgdes lpImage);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  dibsecttoimage( int hdc, imgdes * lpImage );</code>
	 */ 
	public native static int dibsecttoimage(int hdc, imgdes lpImage);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  printimage ( int hDisplayDC, int x, int y, imgdes * lpImage, RECT * lpRect, int iOptions, DSPFCT lpDspFct );</code>
	 */ 
	public native static int printimage(int hDisplayDC,
				   int x,
				   int y,
				   imgdes lpImage,
				   RECT lpRect,
				   int iOptions,
				   DSPFCT lpDspFct);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  printimagenoeject ( int hDisplayDC, int x, int y, imgdes * lpImage, RECT * lpRect, int iOptions, DSPFCT lpDspFct );</code>
	 */ 
	public native static int printimagenoeject(int hDisplayDC,
				   int x,
				   int y,
				   imgdes lpImage,
				   RECT lpRect,
				   int iOptions,
				   DSPFCT lpDspFct);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  viewimage( int hDisplayDC, int iOptions, RGBQUAD * lpPalette, int x, int y, imgdes * lpImage);</code>
	 */ 
	public native static int viewimage(int hDisplayDC,int iOptions,refvar lpPalette,int x,int y,imgdes lpImage);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  viewimageex( int hDC, int iOptions, RGBQUAD * lpPalette, int x, int y, imgdes * lpImage, int iDitheringMode, int iConversionType, int iColorReduction );</code>
	 */ 
	public native static int viewimageex(int hDC,
				      int iOptions,
				      refvar lpPalette,
				      int x,
				      int y,
				      imgdes lpImage,
				      int iDitheringMode,
				      int iConversionType,
				      int iColorReduction);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> void  printimageenddoc( int hPrinter, int iFirstPageFlag );</code>
	 */ 
	public native static void printimageenddoc(int hPrinter, int iFirstPageFlag);

	/**
	 * Documentation of the function - Windows functions:<br>
	 *<code> int  printimagestartdoc( int hPrinter, char * lpszDocument );</code>
	 */ 
	public native static int printimagestartdoc(int hPrinter, String lpszDocument);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  drawhisto( int hDC, RECT * lpRect, int iFlag, int * lpR, int * lpG, int * lpB );</code>
	 */ 
	public native static int drawhisto(int hDC,
				  RECT lpRect,
				  int iFlag,
				  int[] lpR,
				  int[] lpG,
				  int[] lpB);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  clienttoimage( int hWnd, imgdes * lpImage );</code>
	 */ 
	public native static int clienttoimage(int hWnd, imgdes lpImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  windowtoimage( int hWnd, imgdes * lpImage );</code>
	 */ 
	public native static int windowtoimage(int hWnd, imgdes lpImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  recttoimagearea( RECT * lpRect, imgdes * lpImage );</code>
	 */ 
	public native static int recttoimagearea(RECT lpRect, imgdes lpImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  copyimagebits( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int copyimagebits(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  copyimage( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int copyimage(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  mirrorimage( imgdes * lpSrcImage, imgdes * lpDestImage );</code>
	 */ 
	public native static int mirrorimage(imgdes lpSrcImage, imgdes lpDestImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  flipimage( imgdes * lpSrcImage, imgdes * lpDestImage );</code>
	 */ 
	public native static int flipimage(imgdes lpSrcImage, imgdes lpDestImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> void  copyimagepalette( imgdes * lpSrcImage, imgdes * lpDestImage );</code>
	 */ 
	public native static void copyimagepalette(imgdes lpSrcImage, imgdes lpDestImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  getpixelcolor( imgdes * lpImage, int x, int y );</code>
	 */ 
	public native static int getpixelcolor(imgdes lpImage, int x, int y);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  setpixelcolor( imgdes * lpImage, int x , int y, int color );</code>
	 */ 
	public native static int setpixelcolor(imgdes lpImage, int x , int y, int color);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> void  copyimgdes( imgdes * lpSrcImage, imgdes * lpDestImage );</code>
	 */ 
	public native static void copyimgdes(imgdes lpSrcImage, imgdes lpDestImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> void  imageareatorect( imgdes * lpImage, RECT * lpRect );</code>
	 */ 
	public native static void imageareatorect(imgdes lpImage, RECT lpRect);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  zeroimage( int iBackColor, imgdes * lpImage );</code>
	 */ 
	public native static int zeroimage(int iBackColor, imgdes lpImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  subimage( imgdes * lpImage1, imgdes * lpImage2, imgdes * lpBlindImage );</code>
	 */ 
	public native static int subimage(imgdes lpImage1,
				 imgdes lpImage2,
				 imgdes lpBlindImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  orimage( imgdes * lpImage1, imgdes * lpImage2, imgdes * lpBlindImage );</code>
	 */ 
	public native static int orimage(imgdes lpImage1,
				 imgdes lpImage2,
				 imgdes lpBlindImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  xorimage( imgdes * lpImage1, imgdes * lpImage2, imgdes * lpBlindImage );</code>
	 */ 
	public native static int xorimage(imgdes lpImage1,
				 imgdes lpImage2,
				 imgdes lpBlindImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  addimage( imgdes * lpImage1, imgdes * lpImage2, imgdes * lpBlindImage );</code>
	 */ 
	public native static int addimage(imgdes lpImage1,
				 imgdes lpImage2,
				 imgdes lpBlindImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  andimage( imgdes * lpImage1, imgdes * lpImage2, imgdes * lpBlindImage );</code>
	 */ 
	public native static int andimage(imgdes lpImage1,
				 imgdes lpImage2,
				 imgdes lpBlindImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  matrixconv( BYTE * pMatrix, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int matrixconv(byte[] pMatrix, imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  usetable( BYTE * pOxTab, BYTE * pOyTab, BYTE * pOzTab, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int usetable(byte[] pOxTab,
				 byte[] pOyTab,
				 byte[] pOzTab,
				 imgdes lpOldImage,
				 imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  negative( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int negative(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  blur( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int blur(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  blurthresh( int iThreshold, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int blurthresh(int iThreshold,
				   imgdes lpOldImage,
				   imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  sharpen( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int sharpen(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  sharpengentle( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int sharpengentle(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  convertgray16to8( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int convertgray16to8(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  convertgray8to16( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int convertgray8to16(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  exchangelevel( int iLevel1, int iLevel2, int iFlag, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int exchangelevel(int iLevel1,
				      int iLevel2,
				      int iFlag,
				      imgdes lpOldImage,
				      imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  rainbowpalette( imgdes * lpImage );</code>
	 */ 
	public native static int rainbowpalette(imgdes lpImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  erode( int iStates, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int erode(int iStates, imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  dilate( int iStates, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int dilate(int iStates, imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  outline( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int outline(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  medianfilter( int iThreshold, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int medianfilter(int iThreshold,
				     imgdes lpOldImage,
				     imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  gammabrighten( double dGamma, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int gammabrighten(double dGamma,
				      imgdes lpOldImage,
				      imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  histoequalize( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int histoequalize(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  histobrighten( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int histobrighten(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  expandcontrast( int iBlack, int iWhite, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int expandcontrast(int iBlack,
				       int iWhite,
				       imgdes lpOldImage,
				       imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  kodalith( int iLevel, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int kodalith(int iLevel, imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  matrixconvex( int iDivisor, BYTE * pMatrix, int iStates, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int matrixconvex(int iDivisor,
					 byte[] pMatrix,
					 int iStates,
					 imgdes lpOldImage,
					 imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  brightenmidrange( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int brightenmidrange(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  threshold( int iThreshold, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int threshold(int iThreshold,
				  imgdes lpOldImage,
				  imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  changebright( int iDelta, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int changebright(int iDelta,
				      imgdes lpOldImage,
				      imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  rotate( double dWinkel, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int rotate(double dWinkel, imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  rotate90( int iFlag, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int rotate90(int iFlag, imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  resize( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int resize(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  resizeex( imgdes * lpOldImage, imgdes * lpNewImage, int iMode );</code>
	 */ 
	public native static int resizeex(imgdes lpOldImage,
				 imgdes lpNewImage,
				 int iMode);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  colordither( imgdes * lpOldImage, imgdes * lpNewImage, int iFlag );</code>
	 */ 
	public native static int colordither(imgdes lpOldImage, imgdes lpNewImage, int iFlag);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  colorscatter( imgdes * lpOldImage, imgdes * lpNewImage, int iFlag );</code>
	 */ 
	public native static int colorscatter(imgdes lpOldImage, imgdes lpNewImage, int iFlag);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  convert1bitto8bit( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int convert1bitto8bit(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  convert1bitto8bitsmooth( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int convert1bitto8bitsmooth(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  convert8bitto1bit( int iFlag, imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int convert8bitto1bit(int iFlag, imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  colortogray( imgdes * lpOldImage, imgdes * lpNewImage );</code>
	 */ 
	public native static int colortogray(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  victowinpal( imgdes * lpImage, RGBQUAD * lpPalette );</code>
	 */ 
	public native static int victowinpal(imgdes lpImage, refvar lpPalette);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  cover ( int iLevel, imgdes * lpSrcImage, imgdes * lpMaskImage, imgdes * lpDestImage );</code>
	 */ 
	public native static int cover(int iLevel,
				imgdes lpSrcImage,
				imgdes lpMaskImage,
				imgdes lpDestImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  coverclear( int iLevel, imgdes * lpSrcImage, imgdes * lpMaskImage, imgdes * lpDestImage );</code>
	 */ 
	public native static int coverclear(int iLevel,
				     imgdes lpSrcImage,
				     imgdes lpMaskImage,
				     imgdes lpDestImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  multiply( int iFactor, imgdes * lpSrcImage, imgdes * lpDestImage );</code>
	 */ 
	public native static int multiply(int iFactor, imgdes lpSrcImage, imgdes lpDestImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  divide( int iDivisor, imgdes * lpSrcImage, imgdes * lpDestImage );</code>
	 */ 
	public native static int divide(int iDivisor, imgdes lpSrcImage, imgdes lpDestImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  pixelcount( int iLevel, int iFlag, int * lpMCountR, int * lpMCountG, int * lpMCountB, imgdes * lpImage );</code>
	 */ 
	public native static int pixelcount(int iLevel,
				       int iFlag,
				       refvar lpMCountR,
				       refvar lpMCountG,
				       refvar lpMCountB,
				       imgdes lpImage);

	/**
	 * Documentation of the function - Image Processing:<br>
	 *<code> int  limitlevel( int iLevel, imgdes * lpSrcImage, imgdes * lpDestImage );</code>
	 */ 
	public native static int limitlevel(int iLevel,
				  imgdes lpSrcImage,
				  imgdes lpDestImage);

	/**
	 * Documentation of the function - Special functions:<br>
	 *<code> int  getbitmapinfoheaderData( int lpBuffer, BITMAPINFO * lpImageInfo );</code>
	 */ 
	public native static int getBitmapinfoheaderData(int lpBuffer, BITMAPINFOHEADER lpImageInfo);

	/**
	 * Documentation of the function - Special functions:<br>
	 *<code> int  bmpinfofrombuffer( int pBuffer, BITMAP_INFOHEADER * lpBMPInfoData );</code>
	 */ 
	public native static int bmpinfofrombuffer(int pBuffer,
					       BITMAPINFOHEADER lpBMPInfoData);

	/**
	 * Documentation of the function - Special functions:<br>
	 *<code> int  bmpinfo( const char* pszFileName, BITMAP_INFOHEADER * lpBMPInfoData );</code>
	 */ 
	public native static int bmpinfo(String pszFileName, BITMAPINFOHEADER lpBMPInfoData);

	/**
	 * The averages come back through the refvar arguments, and the int return value is a status
	 * code.
	 */
	public native static int calcavglevel(imgdes lpImage,
				refvar lpR,
				refvar lpG,
				refvar lpB);

	/**
	 * Like subimage and the related calls, this combines two source images into a third, the
	 * lpBlindImage argument.
	 */
	public native static int wtaverage(int iRedWeight,
				imgdes lpImage1,
				imgdes lpImage2,
				imgdes lpBlindImage);

	/**
	 * The arrays are filled in place by native code, so the caller must allocate them at the size
	 * the library writes, usually one entry per level.
	 */
	public native static int calchisto(imgdes lpImage, int[] lpR, int[] lpG, int[] lpB);

	/**
	 * This is the same as calchisto, plus an iMode selector.
	 */
	public native static int calchistorgb(imgdes lpImage, int[] lpR, int[] lpG, int[] lpB, int iMode);
		
	/**
	 * pBuffer is a native address, not a Java array. Use the value returned by calloc or by a
	 * *tobuffer call.
	 */
	public native static int loadbmpfrombuffer(int pBuffer, imgdes lpImage);
		
	/**
	 * iColumns sets the block grid applied to the source image.
	 */
	public native static int pixellize(int iColumns, imgdes lpSrcImage, imgdes lpDestImage);

	/**
	 * This has no file or image argument, so it sets a setting used by later TIFF saves. It has to
	 * be called before savetif to take effect.
	 */
	public native static void tiffsetxyresolution(int iXRes, int iYRes, int iPPCFlag);

	/**
	 * The resolution and unit flag are returned through the refvar arguments. Check the returned
	 * int for an error before reading them.
	 */
	public native static int tiffgetxyresolution(String pszFileName,
				       refvar lpXRes,
				       refvar lpYRes,
				       refvar lpPPCFlag);

	/**
	 * Like tiffsetxyresolution, this sets a value used by later JPEG saves rather than acting on
	 * an image.
	 */
	public native static void jpegsetxyresolution(int iXRes, int iYRes, int iPPCFlag);

	/**
	 * This affects later saves that include JPGSAVETHUMBNAIL. A size the library rejects is the
	 * condition BAD_TN_SIZE describes.
	 */
	public native static int jpegsetthumbnailsize(int iSize);

	/**
	 * This returns the JPEG detail code in the -100 to -115 range. Decode it only with the JPG_*
	 * constants.
	 */
	public native static int jpeggeterror();

	/**
	 * This sets the resolution for later PNG saves. It is the counterpart of pnggetxyresolution.
	 */
	public native static void pngsetxyresolution(int iXRes, int iYRes, int iPPCFlag);

	/**
	 * The outputs are returned through refvar, in the same way as tiffgetxyresolution.
	 */
	public native static int pnggetxyresolution(String pszFileName,
				       refvar lpXRes,
				       refvar lpYRes,
				       refvar lpPPCFlag);

	/**
	 * This returns the PNG detail code in the -100 to -117 range. Decode it only with the
	 * PNG_ERR_* constants.
	 */
	public native static int pnggeterror();

	/**
	 * Like the other conversions, this takes a source image and a destination image.
	 */
	public native static int reduceimagecolors(imgdes lpSrcImage, imgdes lpDestImage);

	/**
	 * This follows the old-image, new-image order used by the filter functions.
	 */
	public native static int removenoise(imgdes lpOldImage, imgdes lpNewImage);

	/**
	 * iFlag is the conversion mode. The convertrgbtopalex variant below adds iMode.
	 */
	public native static int convertrgbtopal(int iFlag, imgdes lpSrcImage, imgdes lpDestImage);

	/**
	 * iMode is a second selector, separate from iFlag.
	 */
	public native static int convertrgbtopalex(int iFlag, imgdes lpSrcImage, imgdes lpDestImage, int iMode);

	/**
	 * The destination holds the converted image. Its allocation is governed by the imgdes passed
	 * in.
	 */
	public native static int convertpaltorgb(imgdes lpSrcImage, imgdes lpDestImage);

	/**
	 * The comment is written into a caller-supplied char array. iSize should not exceed the array
	 * length, or the native side can write past the end of it.
	 */
	public native static int getpngcomment(String pszFileName,
				  String pszKeyWord,
				  char[] pszComment,
				  int iSize);

	/**
	 * The frame count is returned through refvar. Use it to size arrays for gifinfoallframes.
	 */
	public native static int gifframecount(String pszFileName, refvar lpFrameCount);

	/**
	 * This is the buffer counterpart of gifframecount. pStreamAddr is a native address.
	 */
	public native static int gifframecountfrombuffer(int pStreamAddr, refvar lpFrameCount);

	/**
	 * iFrameCount should match the count from gifframecountfrombuffer, because it tells the native
	 * code how many frame records to fill.
	 */
	public native static int gifinfoallframesfrombuffer(int pBuffer,
						GifGlobalData lpGlobalData,
						GifFrameData lpFrameData,
						int iFrameCount);

	/**
	 * This is the file counterpart of gifinfoallframesfrombuffer, and iFrameCount has the same
	 * role.
	 */
	public native static int gifinfoallframes(String pszFileName,
						GifGlobalData lpGlobalData,
						GifFrameData lpFrameData,
						int iFrameCount);

	/**
	 * This fills a GifData object in place.
	 */
	public native static int gifinfo(String pszFileName, GifData lpGifData);

	/**
	 * This works like gifinfo, but reads from a native buffer address.
	 */
	public native static int gifinfofrombuffer(int pBuffer, GifData lpGifData);

	/**
	 * iFrameNum selects which frame's global data and frame data are filled.
	 */
	public native static int gifinfoframe(String pszFileName,
					   GifData lpGifData,
					   GifGlobalData lpGlobalData,
					   GifFrameData lpFrameData,
					   int iFrameNum);

	/**
	 * This is the buffer counterpart of gifinfoframe.
	 */
	public native static int gifinfoframefrombuffer(int pBuffer,
					    GifData lpGifData,
					    GifGlobalData lpGlobalData,
					    GifFrameData lpFrameData,
					    int iFrameNum);

	/**
	 * The first argument is an int address, not the GifData Java object. It must point at native
	 * GIF data.
	 */
	public native static void setgifcomment(int lpGifData, String pszComment);

	/**
	 * This has the same size rule as getpngcomment: iSize must not exceed the length of szComment.
	 */
	public native static int getgifcomment(String pszFileName,
					 char[] szComment,
					 int iSize);

	/**
	 * The palette array is filled in place, so allocate it before the call.
	 */
	public native static int loadtifpalettefrombuffer(int pBuffer, RGBQUAD[] lpPalette);

	/**
	 * The page is selected by number. Compare this with the by-index variant below.
	 */
	public native static int loadtifpalettepage(String pszFileName,
						RGBQUAD[] lpPalette,
						int iPageNum);

	/**
	 * The page is selected by position, matching loadtifpagebyindex.
	 */
	public native static int loadtifpalettepagebyindex(String pszFileName,
						     RGBQUAD[] lpPalette,
						     int iIndex);

	/**
	 * lpPageTable receives up to iTableSize entries. The real number of pages comes back through
	 * lpNumberOfPages and can be larger than the table.
	 */
	public native static int tiffgetpageinfo(String pszFileName,
					refvar lpNumberOfPages,
					int[] lpPageTable,
					int iTableSize);

	/**
	 * This combines tiffgetxyresolution with selecting the page by index.
	 */
	public native static int tiffgetxyresolutionpagebyindex(String pszFileName,
						      refvar lpXRes,
						      refvar lpYRes,
						      refvar lpPPCFlag,
						      int iIndex);
								
	/**
	 * This takes arrays, and iCount is the number of entries converted. Both arrays need at least
	 * iCount elements.
	 */
	public native static int hsv2rgb(HSVTRIPLE[] lpHSVTriple, RGBQUAD[] lpRGBQuad, int iCount);
			
	/**
	 * This takes single objects rather than arrays, but still has an iCount argument. An iCount
	 * above 1 has nothing to iterate over on the Java side.
	 */
	public native static int rgb2hsv(RGBQUAD lpRGBQuad, HSVTRIPLE lpHSVTriple, int iCount);

	/**
	 * This matches the colors of the destination image to those of the source.
	 */
	public native static int matchcolorimage(imgdes lpSrcImage, imgdes lpDestImage);

	/**
	 * iReducedColors limits the palette used for the match.
	 */
	public native static int matchcolorimageex(imgdes lpSrcImage,
					  imgdes lpDestImage,
					  int iReducedColors);

	/**
	 * This returns an int result, not a boolean. Compare it against the error codes before
	 * treating it as a yes-or-no answer.
	 */
	public native static int isgrayscaleimage(imgdes lpImage);	

	/**
	 * This sets the name the TWAIN session reports. Call it before TWopen.
	 */
	public native static void TWsetproductname(String pszProductName);

	/**
	 * This checks whether TWAIN is available for the given window handle. It works without a
	 * source being open.
	 */
	public native static int TWdetecttwain(int hWnd);

	/**
	 * This returns the last TWAIN error, which is expected to fall in the TWAIN_* range.
	 */
	public native static int TWgeterror();	

	/**
	 * A TWAIN session opened here should be ended with TWclose.
	 */
	public native static int TWopen(int hWnd);

	/**
	 * Source names are written into a caller-supplied char array, and the number of sources comes
	 * back through refvar.
	 */
	public native static int TWgetsourcenames(int hWnd,
					 char[] lpszNames,
					 refvar lpNumberOfSources);

	/**
	 * The source is selected interactively, through the given window.
	 */
	public native static int TWselectsource(int hWnd);

	/**
	 * The name must match one of the names returned by TWgetsourcenames.
	 */
	public native static int TWselectsourcebyname(int hWnd, String pszSourceName);

	/**
	 * iStopCountOfImages limits how many images are scanned. pScanFunction is called for each one.
	 */
	public native static int TWscancountimages(int hWnd,
					imgdes lpImage,
					RECT lpRect,
					int iOptions,
					int iStopCountOfImages,
					SCNFCT pScanFunction);

	/**
	 * This scans until the source has no more images, calling pScanFunction for each.
	 */
	public native static int TWscanmultipleimages(int hWnd, imgdes lpImage, SCNFCT pScanFunction);

	/**
	 * This adds a scan area (lpRect) and iOptions to TWscanmultipleimages.
	 */
	public native static int TWscanmultipleimagesex(int hWnd,
					    imgdes lpImage,
					    RECT lpRect,
					    int iOptions,
					    SCNFCT pScanFunction);

	/**
	 * This scans a single image into lpImage.
	 */
	public native static int TWscanimage(int hWnd, imgdes lpImage);

	/**
	 * This is the single-image scan with an area and options.
	 */
	public native static int TWscanimageex(int hWnd, imgdes lpImage, RECT lpRect, int iOptions);

	/**
	 * The get and set capability calls share one TWAIN_CAP_DATA type. Set calls read from it, and
	 * get calls write into it.
	 */
	public native static int TWgetbrightness(int hWnd, TWAIN_CAP_DATA lpCapData);

	public native static int TWgetcontrast(int hWnd,TWAIN_CAP_DATA lpCapData);

	public native static int TWsetbrightness(int hWnd, TWAIN_CAP_DATA lpCapData);

	public native static int TWsetcontrast(int hWnd, TWAIN_CAP_DATA lpCapData);

	public native static int TWsetxresolution(int hWnd, TWAIN_CAP_DATA lpCapData);

	public native static int TWsetyresolution(int hWnd, TWAIN_CAP_DATA lpCapData);

	public native static int TWgetxresolution(int hWnd, TWAIN_CAP_DATA lpCapData);

	public native static int TWgetyresolution(int hWnd, TWAIN_CAP_DATA lpCapData);	

	/**
	 * The physical size comes back through the two refvar arguments.
	 */
	public native static int TWgetphysicalsize(int hWnd, refvar lpWidth, refvar lpHeight);

	/**
	 * This takes no window handle, so it closes the single session opened by TWopen.
	 */
	public native static void TWclose();

	public native static int TWsetpagesize(int hWnd, int iPageSize);

	/**
	 * Both flags come back through refvar. Flatbed and feeder are reported separately.
	 */
	public native static int TWgetfeeder(int hWnd, refvar lpFlatBedFlag, refvar lpAutoFeederFlag);	

	public native static int TWsetfeeder(int hWnd, int iFeederOptions);

	public native static int TWsetduplex(int hWnd, int iDuplexOptions);

	public native static int TWsetpixeltype(int hWnd, TWAIN_CAP_DATA lpCapData);

	public native static int TWgetpixeltype(int hWnd, TWAIN_CAP_DATA lpCapData);

	public native static int TWsetmeasureunit(int hWnd, TWAIN_CAP_DATA lpCapData);

	public native static int TWgetmeasureunit(int hWnd, TWAIN_CAP_DATA lpCapData);

	/**
	 * This is the TWAIN counterpart of Victorversion and likewise returns a short.
	 */
	public native static short TWvicversion();

	/**
	 * This returns a printer device context as an int handle.
	 */
	public native static int GetPrinterDC();	    

	/**
	 * The handle is passed as an int, so this works only for handles that fit in 32 bits.
	 */
	public native static int DeleteObject(int lpHandle);

	public native static void unlockLZW(int GifframeRGBData);

	/**
	 * This copies iSize bytes from the native address into a new Java array. iSize must not exceed
	 * the valid size of the buffer.
	 */
	public native static byte[] convertbuffertobytearray(int lpBuffer, int iSize);

	/**
	 * Documentation of the function - Routines:<br>
	 *<code> short Victorversionex( VIC_VERSION_INFO pVersionInfo );</code>
	 */ 
	public native static short Victorversionex(VIC_VERSION_INFO pVersionInfo);

	/**
	 * The memory is released through its int address. Do not use the address afterward.
	 */
	public native static int GlobalFreePtr(int iGlobalMemory);
	
	public native static int GetActiveWindow();
	
	public native static int GetDesktopWindow();
	
	/**
	 * A DC obtained here should be returned with ReleaseDC using the same hwnd.
	 */
	public native static int GetDC(int hwnd);
	
	/**
	 * The first argument must be the hwnd that was passed to GetDC.
	 */
	public native static int ReleaseDC(int hwnd, int lphdc);
	
	/**
	 * This maps an int pointer to its global memory handle.
	 */
	public native static int  GlobalPtrHandle(int pArray);
	
	/**
	 * This returns the size of a global memory block. It can be used for the iSize argument of
	 * convertbuffertobytearray.
	 */
	public native static int  GlobalSize(int Mem);

}
