/*
 * Runs one image test over every file found under a fixed folder tree and prints per-file output
 * and timings. The constructor passes a WriteImageFileTest to doTest. doTest collects files
 * through getFiles and scanFolder, sorts them by lowercase name, and calls the test's test method
 * once per file. It then prints timing figures and calls the test's dump method once. Each
 * ParserTest subclass exercises one ImageParsing or profile operation and prints results or opens
 * a window. The public testX methods are other entry points, each handing doTest a different
 * ParserTest.
 */
package org.jalrenex.image;

import com.dordefen.shared.swing.GenericImageFrame;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.LogManager;
import com.dordefen.shared.util.SegmentedTiming;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.jalrenex.image.formats.jpeg.JpegImageParser;
import org.jalrenex.image.formats.png.PngImageParser;
import org.jalrenex.image.formats.tiff.TiffImageParser;
import org.jalrenex.image.icc.IccProfileInfo;
import org.jalrenex.image.icc.IccProfileParser;
import org.w3c.dom.Node;

public class TestApp
{

    /**
     * Returns the text after the last dot, lowercased, or "" when there is no dot: "Photo.JPG"
     * gives "jpg", "a.tar.gz" gives "gz", and a name ending in a dot gives "".
     */
    private static String getExtension(File file)
    {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        if (index >= 0)
        {
            String ext = name.substring(index + 1);
            ext = ext.toLowerCase();
            return ext;
        }else
            return "";
    }

    /**
     * Cuts the name at the last dot: "Photo.JPG" gives "Photo", "a.tar.gz" gives "a.tar", and
     * ".hidden" gives "".
     */
    private static String getNameWOExtension(File file)
    {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        if (index >= 0)
            return name.substring(0, index);
        else
            return name;
    }

    /**
     * Logs are redirected before construction because all of the test work happens inside the
     * constructor.
     */
    public static void main(String args[])
    {
        LogManager.redirectLogs();

        new TestApp();
    }

    /**
     * Recurses depth-first in listFiles order, and a folder is added before its contents. Folders
     * are always descended into, even when include_folders is false. When include_files is false,
     * plain files match neither branch and are skipped.
     */
    public Vector scanFolder(File dir, boolean include_folders,
            boolean include_files)
    {
        Vector result = new Vector();
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read, so that branch
        // contributes nothing.
        if (files == null)
            return result;
        
        for (int i = 0; i < files.length; i++)
        {
            File file = files[i];
            if (file.isFile() && include_files)
                result.add(file);
            else if (file.isDirectory())
            {
                if (include_folders)
                    result.add(file);

                result.addAll(scanFolder(file, include_folders, include_files));
            }
        }

        return result;
    }

    private Vector getFiles()
    {
        // If this folder does not exist, scanFolder returns an empty vector and doTest runs over
        // zero files.
        File root = new File("I:\\saved\\code\\data\\images\\test-images\\images-tiff-small");
        Vector v = scanFolder(root, false, true);
        return v;
    }

    public TestApp()
    {
        // Times the whole run; doTest keeps its own separate timing for the per-file loop.
        SegmentedTiming fSegmentedTiming = new SegmentedTiming();

        fSegmentedTiming.set("0: before");

        // The test results go to the relative folder "out" in the working directory.
        doTest(new WriteImageFileTest(new File("out")));

        fSegmentedTiming.set("1: after");

        System.out.println("\ndone");
        fSegmentedTiming.printResult();
    }
    
    /**
     * Builds a new array holding a JPEG, a TIFF and a PNG parser on each call.
     */
    private static final ImageParser[] getImageParsers()
    {
        ImageParser[] result = new ImageParser[]
        {
            new JpegImageParser(),
            new TiffImageParser(),
            new PngImageParser(),
        };
        return result;
    }

    /**
     * Base for the per-file tests: doTest calls test once for each file and dump once after the
     * last one, and the default dump does nothing.
     */
    private abstract class ParserTest {
        public abstract void test(File f);
        
        public void dump() 
        {
            
        }
    }
    
    /**
     * Prints the embedded ICC profile length or "null". When a profile exists, it dumps the parsed
     * info prefixed with the file name and saves the raw bytes beside the source, with ".icm"
     * appended to the full name, so "a.tif" becomes "a.tif.icm".
     */
    private class ICCProfileTest extends ParserTest {
        public void test(File f)
        {
            try
            {
                ImageParsing imageParsing = new ImageParsing();
                byte[] bytes = imageParsing.getIccProfile(f);
                
                System.out.println(f.getName() + ": " + 
                        (bytes == null ? "null" : "" + bytes.length));
        
                if (bytes != null)
                {
                    IccProfileParser parser = new IccProfileParser();
                    IccProfileInfo info = parser.getIccProfileInfo(bytes);
                    info.dump(f.getName() + ": ");
        
                    new FileIO().writeToFile(bytes, new File(f.getAbsolutePath()
                            + ".icm"));
                }
            }catch(Exception e) {
                // Exceptions are logged here so that doTest goes on to the next file.
                Debug.debug(e);
            }
        }
    }

    /**
     * Prints the file name, then dumps the ImageData only when one was returned.
     */
    private class ImageDataTest extends ParserTest {
        public void test(File f)
        {
            try
            {
                ImageParsing imageParsing = new ImageParsing();
                ImageData imageData = imageParsing.getImageData(f);
                System.out.println(f.getName() + ": ");

                if (imageData != null)
                    imageData.dump();
            }catch(Exception e) {
                Debug.debug(e);
            }
        }
    }

    /**
     * Decodes the file, passes the image and the file to correctImageX2, and writes the result
     * into "out" with ".cor1." inserted, so "photo.tif" becomes "out/photo.cor1.tif". It catches
     * Throwable, so Errors are logged as well.
     */
    private class ICCCorrectionTest extends ParserTest {
        public void test(File file)
        {
            try
            {
                ImageParsing imageParsing = new ImageParsing();
                BufferedImage bi = Imaging.getBufferedImage(file);
                bi = new ImageParsing().correctImageX2(bi, file);

                File outdir = new File("out");
                // Creates the output folder if it is absent; the write would otherwise have no
                // directory to go into.
                outdir.mkdirs();

                Imaging.writeImageToJPEG(bi, new File(outdir,  "" + getNameWOExtension(file) + ".cor1." + getExtension(file)));
            }catch(Throwable e) {
                Debug.debug(e);
            }
        }

    }

    /**
     * Parses the file directly as an ICC profile without a try block, so any exception reaches the
     * per-file catch in doTest.
     */
    private class ICCProfileParserTest extends ParserTest {
        public void test(File f)
        {
            IccProfileParser parser = new IccProfileParser();
            IccProfileInfo info = parser.getIccProfileInfo(f);
            System.out.println("issRGB: " + (info == null ? "null"  : ""+info.issRGB()));
        }
    }

    /**
     * Prints the size as "width x height" with no spaces, for example "640x480", or "null" when no
     * size was found.
     */
    private class SizeTest extends ParserTest {
        public void test(File f)
        {
            try
            {

                ImageParsing imageParsing = new ImageParsing();
                Dimension d = imageParsing.getImageSize(f);
                
                System.out.println(f.getName() + ": " 
                        + (d == null ? "null" :  ""+d.width + "x" + d.height));
            }catch(Exception e) {
                Debug.debug(e);
            }
        }
    }

    /**
     * Prints the metadata node, then walks it with ImageMetadataDump only when it is not null.
     */
    private class MetadataTest extends ParserTest {
        public void test(File f)
        {
            try
            {
                ImageParsing imageParsing = new ImageParsing();
                Node node = imageParsing.getMetadata(f);
                
                System.out.println(f.getName() + " (node): " + node );
                if (node != null)
                    new ImageMetadataDump().dumpNode(node);
            }catch(Exception e) {
                Debug.debug(e);
            }
        }
    }

    /**
     * Reads each file, writes it out in each listed format under dir, reads the written file back
     * and shows it in a window. Its timing object spans all files and is printed once through
     * dump.
     */
    private class WriteImageFileTest extends ParserTest {
        private final File dir;

        public WriteImageFileTest(File dir)
        {
            this.dir = dir;
        }

        /**
         * Shared across every file, so each test call reuses the same segment labels in this
         * timing object.
         */
        private final SegmentedTiming fSegmentedTiming  = new SegmentedTiming();

        public void dump()
        {
            fSegmentedTiming.printResult();
        }

        public void test(File f)
        {
            try
            {
                ImageParsing imageParsing = new ImageParsing();
                fSegmentedTiming.set("0: before read");
                BufferedImage bi = imageParsing.getBufferedImage(f);
                fSegmentedTiming.set("1: after read");

                System.out.println((bi != null) ?  "success" : "failure");

                if (bi != null)
                {
                    // Lists the output formats to try; it holds only TIFF, and adding entries
                    // writes and rereads one extra file per format.
                    ImageFormat[] formats = new ImageFormat[] 
                    {
                            ImageFormat.kImageFormat_TIFF,
                    };
                    for (int i = 0; i < formats.length; i++)
                    {
                        ImageFormat format = formats[i];

                        // Formats whose actual flag is false are skipped without writing anything.
                        if (format.actual)
                        {
                            try
                            {
                                // Appends the format extension to the full source name, so the
                                // source extension stays in the output name.
                                File outfile = new File(dir, "" + f.getName()
                                        + "." + format.extension);
                                fSegmentedTiming.set("2: before write");
                                imageParsing.write(bi, outfile,
                                        format, 
                                        null);
                                fSegmentedTiming.set("3: after write");
                                System.out.println("second read");
                                // Reading the written file back checks that the output can be
                                // parsed again; its size goes into the window title.
                                BufferedImage bi2 = imageParsing.getBufferedImage(outfile);
                                fSegmentedTiming.set("5: after reread");
                                new GenericImageFrame(f.getName() + " ("
                                        + bi2.getWidth() + "x"
                                        + bi2.getHeight() + ")", bi2).show();
                                
                            }catch(Exception e) {
                                Debug.debug(e);
                            }
                        }
                    }
                }

                System.out.println("");
            }catch(Exception e) {
                Debug.debug(e);
            }
        }

    }

    private class FormatComplianceTest extends ParserTest {
        public void test(File f)
        {
            try
            {
                ImageParsing imageParsing = new ImageParsing();
                FormatCompliance fc = imageParsing.getFormatCompliance(f);

                if (fc != null)
                    fc.dump();

                System.out.println("");
            }catch(Exception e) {
                Debug.debug(e);
            }
        }
    }

    /**
     * Decodes the file, composites it over stripes so that transparent areas stay visible, and
     * shows the result.
     */
    private class BufferedImageTest extends ParserTest {
        public void test(File f)
        {
            try
            {
                ImageParsing imageParsing = new ImageParsing();
                BufferedImage bi = imageParsing.getBufferedImage(f);

                System.out.println((bi != null) ?  "success" : "failure");

                if (bi != null)
                {
                    bi = composite(bi);
                    new GenericImageFrame(f.getName() + " ("
                            + bi.getWidth() + "x"
                            + bi.getHeight() + ")", bi).show();
                }

                System.out.println("");
            }catch(Exception e) {
                Debug.debug(e);
            }
        }
    }

    private class DumpImageFileTest extends ParserTest {
        public void test(File f)
        {
            try
            {
                ImageParsing imageParsing = new ImageParsing();
                imageParsing.dumpImageFile(f);
            }catch(Exception e) {
                Debug.debug(e);
            }
        }
    }

    // draws the image over a striped red/white background so transparency shows
    private BufferedImage composite(BufferedImage src)
    {
        int src_width = src.getWidth();
        int src_height = src.getHeight();
        
        // TYPE_INT_RGB has no alpha channel, so the result is opaque and the source alpha blends
        // into the stripes beneath.
        BufferedImage temp = new BufferedImage(src_width, src_height,
                BufferedImage.TYPE_INT_RGB);
        
        for (int x = 0; x < src_width; x++)
            for (int y = 0; y < src_height; y++)
            {
                // Using x+y makes diagonal stripes with a period of 20. Remainders 0 to 10 are red
                // (11 values) and 11 to 19 are white (9 values): a sum of 5 is red, 15 is white,
                // and 25 is red again.
                int index = x + y;
                int rgb = 0xff0000;
                if (index % 20 > 10)
                    rgb = 0xffffff;
                temp.setRGB(x, y, rgb);

            }
        Graphics2D g2 = temp.createGraphics();
        // The stripes are filled first so that the source image is drawn on top of them.
        g2.drawImage(src, 0, 0, null);

        // Releases the graphics context once drawing is finished.
        g2.dispose();

        return temp;
    }
    
    public void doTest(ParserTest parserTest)
    {
        SegmentedTiming fSegmentedTiming = new SegmentedTiming();
        
        Vector files = getFiles();

        // Sorts case-insensitively on the file name only, not the path. Equal names from different
        // folders compare as equal, and because Collections.sort is stable they keep their scan
        // order.
        Collections.sort(files, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                File f1 = (File) o1;
                File f2 = (File) o2;
                return f1.getName().toLowerCase().compareTo(
                        f2.getName().toLowerCase());
            }
        });

        System.out.println("files + : " + files.size());
        // Catching Throwable here means an Error that stops the loop still leaves the summary
        // below printed.
        try
        {
            for (int i = 0; i < files.size(); i++)
            {
                File file = (File) files.get(i);
                System.out.println("\nfile: " + file.getName());

                // Only Exceptions are caught per file, so one bad file does not stop the rest; an
                // Error skips to the outer catch and ends the loop.
                try
                {
                    // These marks are set again for every file, so the timing object accumulates
                    // across the loop.
                    fSegmentedTiming.set("0: before");
                    parserTest.test(file);
                    fSegmentedTiming.set("1: after");
                }catch(Exception e)
                {
                    Debug.debug(e);
                }
            }
        }catch(Throwable e)
        {
            // swallow errors
            Debug.debug(e);
        }


        System.out.println("\n");
        
       System.out.println("files.length: " + files.size());

        System.out.println("\ndone");

        // Guards the average against division by zero when no files were found; otherwise it
        // divides getResult() by the file count.
        if (files.size() > 0)
            System.out.println("avg.: " + (fSegmentedTiming.getResult() / files.size()));
        fSegmentedTiming.printResult();
        
        // Gives the test its single end-of-run hook, for example WriteImageFileTest printing its
        // read and write timings.
        parserTest.dump();
    }

    /**
     * This method and each testX method below hand doTest a different ParserTest; the constructor
     * calls none of them.
     */
    public void testMetadata()
    {
         doTest(new MetadataTest());
    }

    public void testSizeExtraction()
    {
         doTest(new SizeTest());
    }

    public void testICCProfileExtraction()
    {
         doTest(new ICCProfileTest());
    }

    public void testICCCorrection()
    {
         doTest(new ICCCorrectionTest());
    }

    public void testImageData()
    {
         doTest(new ImageDataTest());
    }
    

    public void testBufferedImageTest()
    {
         doTest(new BufferedImageTest());
    }
    
    /**
     * Compares the last dot and everything after it, case-insensitively, with ".icc":
     * "profile.ICC" gives true, while "a.icm" and a name with no dot give false.
     */
    protected boolean isICC(File file)
    {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        if (index >= 0)
        {
            String ext = name.substring(index);
            ext = ext.toLowerCase();
            return ext.equals(".icc") ;
        }else
            return false;
    }

    public void testICCProfileParser()
    {
         doTest(new ICCProfileParserTest());
    }

}
