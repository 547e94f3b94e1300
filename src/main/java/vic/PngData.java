/*
 * Public fields holding PNG image values, with no behaviour.
 */
package vic;

public class PngData
{
	public int width;
	public int length;
	public int bitDepth;
	public int vbitcount;
	public int colorType;
	public int interlaced;
	public int imageId;
	public int channels;
	public int pixelDepth;
	public int rowBytes;
	/**
	 * Transparency data is flattened into six byte slots plus a byte count, so at most six bytes
	 * fit.
	 */
	public int transData_isPresent;
	public byte transData_data0;
	public byte transData_data1;
	public byte transData_data2;
	public byte transData_data3;
	public byte transData_data4;
	public byte transData_data5;
	public int transData_byteCount;
	/**
	 * Background data uses the same six-slot layout as the transparency data above.
	 */
	public int backData_isPresent;
	public byte backData_data0;
	public byte backData_data1;
	public byte backData_data2;
	public byte backData_data3;
	public byte backData_data4;
	public byte backData_data5;
	public int backData_byteCount;
	public int igamma;
	public int physXres;
	public int physYres;
	public int physUnits;
	public int sigBit_sb_long;
	public int offsXoffset;
	public int offsYoffset;
	public byte offsUnits;
}
