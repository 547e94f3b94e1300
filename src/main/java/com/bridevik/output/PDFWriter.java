/*
 * Builds, merges and marks up PDF files with iText. createPDF renders a Printable page by page
 * into a PDF whose pages include the bleed. generatePlayingCardsDeck and replacePages rewrite an
 * existing PDF in place: they rename it aside, then copy pages back to the original path. stampPDF
 * lays a gray proof watermark and optional crop marks over every page and writes the result to a
 * separate file. Inputs that may be encrypted are read through optimizedPDFRedaer, which decrypts
 * them to a temporary file that cleanup removes. The drawing helpers take any Graphics, so they
 * work on PDF templates as well as other surfaces.
 */
package com.bridevik.output;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.dordefen.shared.util.io.EncryptedFileOutputStream;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.FrameworkConstants;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.swing.ProgressReporter;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Holds only static methods and a nested helper, so nothing in it needs an instance.
 */
public abstract class PDFWriter
{
  
  /**
   * A crop mark starts kMarkDistance units from the corner and ends at kMarkSize, so each mark is
   * a 3-unit stroke that leaves a 4-unit gap at the trim corner.
   */
  public static final int kMarkDistance = 4;
  public static final int kMarkSize = 7;
  
  /**
   * Direction codes for drawMark; each one points a mark outward from a corner along one axis.
   */
  public static final int kNorth = 1;
  public static final int kEast  = 2;
  public static final int kSouth = 3;
  public static final int kWest  = 4;
  
  /**
   * Writes an unencrypted file.
   */
  public static File createPDF(PageFormat p, int bleedVal, File pdfFileName, Printable printable) throws Exception
  {
    return createPDF(p, bleedVal, pdfFileName, printable, false);
  }
  
  /**
   * Pages are the page format plus bleedVal on every side, so a 612 x 792 format with bleed 9
   * gives 630 x 810 pages. The Printable is called with index 0, 1, 2 and so on until it returns
   * NO_SUCH_PAGE, and the drawing from that last call is discarded. Any existing file is deleted
   * first, and the same File is returned.
   */
  public static File createPDF(PageFormat p, int bleedVal, File pdfFileName, Printable printable, boolean encrypt) throws Exception
  {
    int index = 0;
    float w = (float)p.getWidth();
    float h = (float)p.getHeight();

    w += (float)(bleedVal + bleedVal);
    h += (float)(bleedVal + bleedVal);
    
    Rectangle pageSize = new Rectangle(w, h);

    Document document = new Document(pageSize);

    pdfFileName.delete();
    
    OutputStream outputStream = ((encrypt)? new EncryptedFileOutputStream(pdfFileName): new FileOutputStream(pdfFileName));

    PdfWriter writer = PdfWriter.getInstance(document, outputStream);
    
    // Both the author and the creator metadata carry the partner ID.
    document.addAuthor(PrivateLabelManager.getPartnerID());
    String creator = "Acme Print " + FrameworkConstants.getVersion() + PrivateLabelManager.getPartnerID();
    document.addCreator(creator);
    
    // The document must be open before the direct content can be fetched and drawn into.
    document.open();
  
    PdfContentByte cb = writer.getDirectContent();
 
    boolean done = false;
    do 
    {
      PdfTemplate tp = cb.createTemplate(w, h);
      tp.setWidth(w);
      tp.setHeight(h);
      
      // drawing into a template instead of the content byte directly keeps the document small
      DLPdfGraphics2D g2 = DLPdfGraphics2D.createGraphics(tp, w, h);

      Debug.TempMemoryStatus2("gc");
      // The index increases on every pass; a NO_SUCH_PAGE result ends the loop without placing the
      // template.
      done = (printable.print(g2, p, index++) == Printable.NO_SUCH_PAGE);
      
      if (!done)
      {
        // The template is placed at the origin and covers the whole page; newPage then starts the
        // next one.
        cb.addTemplate(tp, 0, 0);
        document.newPage();
      }
      
      g2.dispose();
      
    }  
    while(!done);
       
    // Closing the document flushes the PDF through the writer; the stream is then closed
    // explicitly.
    document.close();
    writer.close();
    outputStream.close();
    
    return pdfFileName;
  }
  
  /**
   * One instance tracks only its latest temporary file. Callers therefore use a fresh instance per
   * file and call cleanup once they are done with that reader.
   */
  static class optimizedPDFRedaer
  {
    File tempFile = null;

    public optimizedPDFRedaer()
    {
    }
    
    /**
     * Encrypted files are decrypted to a temporary file first, which is then read.
     */
    public PdfReader getPdfReader(File file) throws Exception
    {
      boolean encrypted = EncryptedFileInputStream.shouldDecrypt(file);
      PdfReader reader;
      if (encrypted)
      {
        // The temporary copy is created in the source's own directory and marked deleteOnExit, so
        // it is removed at JVM exit even if cleanup is never reached.
        tempFile = File.createTempFile("temp", "tmp", file.getParentFile()); 
        tempFile.deleteOnExit();
        // This branch runs only for encrypted files, so the decrypting stream is always the one
        // chosen here.
        InputStream inputStream = ((encrypted)? new EncryptedFileInputStream(file):new FileInputStream(file));
        new FileIO().putInputStreamToFile(inputStream, tempFile);
        reader = new PdfReader(tempFile.getAbsolutePath());
      }
      else
        reader = new PdfReader(file.getAbsolutePath());
      
      return reader;
    }
    
    /**
     * Removes only the temporary file from the last encrypted getPdfReader call; for unencrypted
     * input it does nothing.
     */
    public void cleanup()
    {
      if (tempFile != null)
        tempFile.delete();
    }    
  }
  

  /**
   * Adds the playing card images to a playing card deck pdf
   * 
   * @param f
   * @param deck
   * @param encrypt
   * @throws Exception
   */
  public static final void generatePlayingCardsDeck(File f, File deck, boolean encrypt) throws Exception
  {
    // The input is renamed to merged_<name> and the result is written under the original name, so
    // the output replaces f. For an n-page deck the output has 2n pages, each deck page followed
    // by page 1 of the input. The page size comes from deck page 1, truncated to whole units.
    File temp = new File(f.getParentFile(), "merged_" + f.getName());
    File out = new File(f.getParentFile(), f.getName());
    
    MyFileSystem.renameTo(f, temp);
 
    optimizedPDFRedaer or = new optimizedPDFRedaer();
    PdfReader reader = or.getPdfReader(temp);
    PdfReader deckReader = new PdfReader(PrivateLabelManager.getPlayingCardsFullDeck().getPath());
    
    int n = deckReader.getNumberOfPages();
    Rectangle psize = deckReader.getPageSize(1);
    Document document = new Document(new Rectangle((int)psize.getWidth(), (int)psize.getHeight()));
    
    OutputStream outputStream = ((encrypt)? new EncryptedFileOutputStream(out): new FileOutputStream(out));
    
    PdfWriter writer = PdfWriter.getInstance(document, outputStream);
    document.open();

    PdfContentByte cb = writer.getDirectContent();

    int i = 0;
    // Imported once and reused as the second page of every pair.
    PdfImportedPage imagePage = writer.getImportedPage(reader, 1);
    while (i < n)
    {
      document.newPage();
      // first page  
      i++; // play card pdf deck is 1 indexed
      PdfImportedPage page = writer.getImportedPage(deckReader, i);
      cb.addTemplate(page, 0, 0);
      
      // 2nd page
      document.newPage();
      cb.addTemplate(imagePage, 0, 0);
    }
    
    document.close();
    // cleanup removes only a decrypted temporary copy; the renamed merged_ file stays on disk.
    or.cleanup();
  }

  
  public static void replacePages(JFrame parent, File f, int pid, boolean encrypt) 
  {
    // Delegates with default values for the extra parameters.
    replacePages(parent, f, pid, encrypt, -1, Integer.MAX_VALUE, false);
  }
  
  /**
   * Writes the front ad pages, then every original page, then the back ad pages over f's path. It
   * returns with f unchanged when any of these hold: ads.xml is missing, the name contains "cover"
   * in any case, the ads map or the entry "PID"+pid is absent, neither ad file exists, or the
   * rename fails. For pid 3 the key is "PID3", and its "front" and "back" paths resolve against
   * the private label base.
   */
  public static void replacePages(JFrame parent, File f, int pid, boolean encrypt, int before, int after, boolean replace) 
  {
    File ads = new File(PrivateLabelManager.getPLBase(), "ads.xml");
    
    Debug.debug("PDFWriter: looking for ads.xml " + ads.getAbsolutePath() + " - file exists? = " + ads.exists());
    if (ads.exists() == false)
      return;
    
    // cover files get no ads
    if (f.getName().toLowerCase().contains("cover"))
      return;
    
    File originalFileName = new File(f.getParentFile(), f.getName());
    // A fixed scratch name in the same directory; any leftover from an earlier run is deleted
    // before the rename.
    File tempFileName = new File(f.getParentFile(), "xPDF.pdf");

    SafeProgressMonitor progressMonitor = null;
    try 
    {
      MySettings map = MySettings.factoryMethod();
      map.load(ads);

      Map aMap = (Map)map.get("ads");
      if (aMap == null)
        return;
      Map pMap = (Map)aMap.get("PID" + pid);
      if (pMap == null)
        return;
      // Either ad file may be missing; each one is added only if it exists.
      File frontPageAd = new File(PrivateLabelManager.getPLBase(), (String)pMap.get("front"));
      File backPageAd = new File(PrivateLabelManager.getPLBase(), (String)pMap.get("back"));
      if ((frontPageAd.exists() || backPageAd.exists()) == false)
        return;

      if (tempFileName.exists())
        tempFileName.delete();
      boolean renamed = MyFileSystem.renameTo(f, tempFileName);
      if (renamed == false)
        return;

      optimizedPDFRedaer or = new optimizedPDFRedaer();
      PdfReader pdfReader = or.getPdfReader(tempFileName);
      Document document = new Document(pdfReader.getPageSizeWithRotation(1));
      OutputStream outputStream = ((encrypt)? new EncryptedFileOutputStream(originalFileName): new FileOutputStream(originalFileName));
      PdfCopy newCopy = new PdfCopy(document, outputStream);

      document.open();

      int index = 0;
      int numOfPages = pdfReader.getNumberOfPages();

      // Progress advances once for every copied page, whether it comes from an ad or from the
      // original.
      progressMonitor = new SafeProgressMonitor(parent, Messages.getString("Exporting"), "", 0, numOfPages + 4);
      progressMonitor.setMillisToDecideToPopup(0);

      if (frontPageAd.exists())
      {
        PdfReader frontPageAdReader = new optimizedPDFRedaer().getPdfReader(frontPageAd);
        int firstPages = frontPageAdReader.getNumberOfPages();
        for (int i = 0; i < firstPages; i++)
        {
          progressMonitor.UpdateProgress(index++);
          newCopy.addPage(newCopy.getImportedPage(frontPageAdReader, (i + 1)));
        }
      }

      for (int i = 0; i < numOfPages; i++)
      {
        progressMonitor.UpdateProgress(index++);
        newCopy.addPage(newCopy.getImportedPage(pdfReader, (i + 1)));
      }

      if (backPageAd.exists())
      {
        PdfReader backPageAdReader = new optimizedPDFRedaer().getPdfReader(backPageAd);
        int backPages = backPageAdReader.getNumberOfPages();
        for (int i = 0; i < backPages; i++)
        {
          progressMonitor.UpdateProgress(index++);
          newCopy.addPage(newCopy.getImportedPage(backPageAdReader, (i + 1)));
        }
      }

      document.close();
      tempFileName.delete();
      or.cleanup();
    } 
    catch (Throwable e)
    {
      // On any failure, if the renamed source still exists, the partly written output is deleted
      // and the source is moved back, so f's path again holds the original.
      Debug.debug(e);
      if (tempFileName.exists())
      {
        originalFileName.delete();
        tempFileName.renameTo(originalFileName);
      }
      
    }
    finally
    {
      // Done in finally, so the monitor closes on success, on an early return and on failure.
      if (progressMonitor != null)
        progressMonitor.close();
    }
  }
  

  public static  File stampPDF(File pdfFileName, File tempFileName, int bleedVal, boolean drawMarksInProof, int cropMarksShiftToCenter, ProgressReporter progressReporter) throws Exception 
  {
    // Passing -1 for both sizes makes the overlay take the size of page 1.
    return stampPDF(pdfFileName, tempFileName, -1, -1, bleedVal, drawMarksInProof, cropMarksShiftToCenter, progressReporter);
  }
  

  /**
   * Writes a stamped copy of pdfFileName to tempFileName and returns tempFileName, leaving the
   * source as it is. The overlay size w x h is used for every page.
   */
  public static File stampPDF(File pdfFileName, File tempFileName, float w, float h, int bleedVal, boolean drawMarksInProof, int cropMarksShiftToCenter, ProgressReporter progressReporter) throws Exception 
  {
    if (tempFileName.exists())
      tempFileName.delete();
    
    optimizedPDFRedaer or = new optimizedPDFRedaer();
    PdfReader reader = or.getPdfReader(pdfFileName);

    if ((w < 0) || (h < 0))
    {
      Rectangle r = reader.getPageSize(1);
      w = r.getWidth();
      h = r.getHeight();
    }
    
    // The output is always a plain FileOutputStream, whether or not the source was encrypted.
    PdfStamper stamp = new PdfStamper(reader, new FileOutputStream(tempFileName));
    
    int numberOfPages = reader.getNumberOfPages();
    
    // The user password is null, so the file opens without one. An owner password is set and the
    // permission flags are zero.
    stamp.setEncryption(null, "PDF_OWNER_PASSWORD".getBytes(), 0, false);
    
    
    int pageNumber = 1;
    // getOverContent returns null once the page number passes the last page, which ends the loop
    // below.
    PdfContentByte under = stamp.getOverContent(pageNumber);
    
    java.awt.Rectangle[] cutMarkrects = null;
    
    // tempinfo.xml beside the PDF may hold, under this PDF's file name, two rectangles named
    // cover1 and cover2. When they are present, crop marks surround those two areas instead of the
    // page.
    File tempInfoFile = new File(pdfFileName.getParentFile(), "tempinfo.xml");
    if (tempInfoFile.exists())
    {
      MySettings info = MySettings.factoryMethod();
      info.load(tempInfoFile); 
      Map coverPageInfo = info.getMap(pdfFileName.getName());
      if (coverPageInfo != null)
      {
        cutMarkrects = new java.awt.Rectangle[2];
        cutMarkrects[0] = (java.awt.Rectangle)coverPageInfo.get("cover1");
        cutMarkrects[1] = (java.awt.Rectangle)coverPageInfo.get("cover2");
      }  
    }  
    
    while (under != null)
    {
      PdfTemplate tp = under.createTemplate(w, h);
      DLPdfGraphics2D g2 = DLPdfGraphics2D.createGraphics(tp, w, h);
      // The font size is 20% of the overlay width, so w = 600 gives 120. Marks are drawn only when
      // requested and the bleed is nonzero. The shift alternates by page: with a shift of 5, page
      // 1 uses -5 and page 2 uses +5.
      drawProofTag(g2, new Font("Ariel", Font.PLAIN, (int)(w * 2/10)), w, h, drawMarksInProof && (bleedVal != 0), cutMarkrects, bleedVal, ((pageNumber % 2) == 0)?cropMarksShiftToCenter:-cropMarksShiftToCenter);
      under.addTemplate(tp, 0, 0);
      g2.dispose();

      pageNumber += 1;
      under = stamp.getOverContent(pageNumber);
      
      if (progressReporter != null)
        progressReporter.setMessage("" + (((pageNumber-1) * 100) / numberOfPages) + "%");
    }    
    // Closing the stamper writes the output file.
    stamp.close();
    or.cleanup();
    return tempFileName;
  }

  
  public static void drawProofTag(Graphics2D g2d, Font theFont, float width, float height, boolean drawCutMarks, int bleedVal, int cropMarksShiftToCenter)
  {
    // Passes no cover rectangles, so the marks frame the page itself.
    drawProofTag(g2d, theFont, width, height, drawCutMarks, null, bleedVal, cropMarksShiftToCenter);
  }  

  /**
   * Strokes the word as a gray outline, centered horizontally with its top at a quarter of the
   * leftover height, then rotates it by PI/12 (15 degrees) about the translated origin. The
   * transform is restored before the marks are drawn, so they use the caller's coordinates.
   * Without cutmarksRects, the marks frame the page shrunk by bleedVal on each side and shifted
   * sideways: 630 x 810 with bleed 9 gives (9,9,612,792), and a shift of -5 moves x to 4.
   */
  public static void drawProofTag(Graphics2D g2d, Font theFont, float width, float height, boolean drawCutMarks, java.awt.Rectangle[] cutmarksRects, int bleedVal, int cropMarksShiftToCenter)
  {
    AffineTransform saveAT = g2d.getTransform();


    FontRenderContext frc = g2d.getFontRenderContext();
    TextLayout tl = new TextLayout("P r o o f", theFont, frc);
    Shape theShape = tl.getOutline(null);


    g2d.setPaint(Color.gray);

    java.awt.Rectangle r = theShape.getBounds();
    // Subtracting r.x and r.y lines up the outline's bounds rather than its baseline origin.
    g2d.translate((width - r.width) / 2.0f - r.x, (height - r.height) / 4.0f - r.y);
    g2d.rotate(Math.PI / 12.0);

    g2d.draw(theShape);

    g2d.setTransform(saveAT);
    
    if (drawCutMarks)
    {
      if (cutmarksRects == null)
      {
        java.awt.Rectangle pageRect = new java.awt.Rectangle((int)width, (int)height);
        pageRect.grow(-bleedVal, -bleedVal);
        pageRect.translate(cropMarksShiftToCenter, 0);

        drawMarks(g2d, pageRect, false);
      }  
      else
      {
        for (int i = 0; i < cutmarksRects.length; i++)
          drawMarks(g2d, cutmarksRects[i], false);
      }  
    }
  }
    
    
  /**
   * Draws one horizontal and one vertical mark at each of the four corners, each pointing away
   * from the page. The clip is set to pageRect grown by 36 on every side and stays set after
   * return. With bindTitle, the text is drawn 5 units above y = 0.
   */
  public static void drawMarks(Graphics g, java.awt.Rectangle pageRect, boolean bindTitle)
  {
    java.awt.Rectangle newClip = new java.awt.Rectangle(pageRect);
    newClip.grow(36, 36);
    g.setClip(newClip);
    drawMark(g, new Point(pageRect.x, pageRect.y), kNorth);
    drawMark(g, new Point(pageRect.x, pageRect.y), kWest);
    drawMark(g, new Point(pageRect.x, pageRect.y + pageRect.height), kWest);
    drawMark(g, new Point(pageRect.x, pageRect.y + pageRect.height), kSouth);
    drawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y + pageRect.height), kSouth);
    drawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y + pageRect.height), kEast);
    drawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y), kEast);
    drawMark(g, new Point(pageRect.x + pageRect.width, pageRect.y), kNorth);

    if (bindTitle)
    {
      String theString = "-- Bind --  Bind --  Bind --  Bind --";
      g.setFont(new Font("Ariel", Font.PLAIN, 4));
      int w = g.getFontMetrics().stringWidth(theString);      
      g.drawString(theString, (pageRect.width - w) / 2 , -5);
    }
  }

  /**
   * Draws with a 0.5 stroke, restores the stroke afterwards and leaves the color black. An unknown
   * direction draws nothing. For kNorth at (10,10), the line runs from (10,6) to (10,3).
   */
  public static void drawMark(Graphics g, Point p, int direction)
  {
    Stroke fCurrentStroke = ((Graphics2D)g).getStroke();
    ((Graphics2D)g).setStroke(new BasicStroke(0.5f));
    g.setColor(Color.black);

    switch (direction)
    {
    case kNorth: g.drawLine(p.x, p.y - kMarkDistance, p.x, p.y - kMarkSize);
    break;
    case kEast:  g.drawLine(p.x + kMarkSize, p.y, p.x + kMarkDistance, p.y);
    break;
    case kSouth: g.drawLine(p.x, p.y + kMarkDistance, p.x, p.y + kMarkSize);
    break;
    case kWest:  g.drawLine(p.x - kMarkSize, p.y, p.x - kMarkDistance, p.y);
    break;
    }

    ((Graphics2D)g).setStroke(fCurrentStroke);
  }
  
  /**
   * Draws a registration target centered on location: circles 4 and 8 across plus a cross 12 long,
   * with a 0.2 stroke that is restored afterwards.
   */
  public static void drawPositionMark(Graphics g, Point location)
  {
    Stroke fCurrentStroke = ((Graphics2D)g).getStroke();
    ((Graphics2D)g).setStroke(new BasicStroke(0.2f));
    g.setColor(Color.black);
    
    g.drawRoundRect(location.x - 2, location.y - 2, 4, 4, 4, 4);
    g.drawRoundRect(location.x - 4, location.y - 4, 8, 8, 8, 8);
    g.drawLine(location.x, location.y - 6, location.x, location.y + 6);
    g.drawLine(location.x - 6, location.y, location.x + 6, location.y);

    ((Graphics2D)g).setStroke(fCurrentStroke);
  }
  
  /**
   * Shades a 36-unit band around pageRect at 50% opacity in the "contrast" color, or white if none
   * is set. The top and bottom bands reach 36 past each side and the side bands span the full
   * height plus 72, so the corners are covered. The composite is restored; the paint is not.
   */
  public static void drawCropFrame(Graphics g, java.awt.Rectangle pageRect)
  {
    Color c = (Color) PrivateLabelManager.getPreferedColors().get("contrast");
    if (c == null)
      c = Color.WHITE;
    Graphics2D g2d = (Graphics2D)g;
    
    Composite originalComposite = g2d.getComposite();
    
    g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
    g2d.setPaint(c);

    java.awt.Rectangle r = new java.awt.Rectangle(pageRect.x - 36, pageRect.y - 36, pageRect.width + 72, 36);
    g2d.fill(r);

    r = new java.awt.Rectangle(pageRect.x - 36, pageRect.y + pageRect.height, pageRect.width + 72, 36);
    g2d.fill(r);

    r = new java.awt.Rectangle(pageRect.x - 36, pageRect.y - 36, 36, pageRect.height + 72);
    g2d.fill(r);

    r = new java.awt.Rectangle(pageRect.x + pageRect.width, pageRect.y - 36, 36, pageRect.height + 72);
    g2d.fill(r);
    
    g2d.setComposite(originalComposite);
    
  }
}
