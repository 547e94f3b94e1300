package com.bridevik.photobook.layoutgen;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.layoutgen.definition.CellDef;
import com.bridevik.photobook.layoutgen.definition.GenerationSet;
import com.bridevik.photobook.layoutgen.definition.LayoutDef;
import com.bridevik.photobook.layoutgen.definition.SpanDef;

import java.awt.Dimension;
import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Drives page generation: reads generation sets, previews each layout definition in a shared frame
 * and saves the generated page layouts to an XML file.
 */
public class LayoutGen {
	/** Set to TRUE if content should be setup manually. Will not run from main */
	public static final boolean DEBUG = false;
	/** Logger instance */
	private Logger logger = Logger.getLogger(LayoutGen.class); 
	/** HashTable that holds a mapping between (k,v) = (orientatinoFlag, orientationLetter) */
	private static final HashMap orientations = new HashMap();
	/** Screen resolution in pixels per inch (ppi), for translating inches into pixels */
	private static int RESOLUTION = 72; 
	/** Width of a page - short diminsion, in inches, related to a portrait photo book */
	private static float PAGE_SHORT_DIMENSION = 8.5f;
	/** Height of a page - long diminsion, in inches, related to a portrait photo book */
	private static float PAGE_LONG_DIMENSION = 11f;
	/** Width of a picture - short diminsion, in inches, related to a portrait photo book */
	private static float PICTURE_SHORT_DIMENSION = 6f;
	/** Height of a picture - long diminsion, in inches, related to a portrait photo book */
	private static float PICTURE_LONG_DIMENSION = 8f;
	
	/** Generation - used for displaying expected grid */
	/** Page margins in pixels, for autogeneration */
	public static int PAGE_MARGINS = 36;
	/** Picture frame margins, in pixels, for autogeneration */
	public static int FRAME_H_MARGIN = 10;
	public static int FRAME_V_MARGIN = 10;
	
    /** In pixels */
    private int pageShortDimension = (int)(PAGE_SHORT_DIMENSION*RESOLUTION);
    /**
     * 11 inches at 72 ppi gives a long page side of 792 pixels.
     */
    private int pageLongDimension = (int)PAGE_LONG_DIMENSION*RESOLUTION;
    /** the picture dimensions in pixels */
    private static int pictureShortDimension = (int)PICTURE_SHORT_DIMENSION*RESOLUTION;
    private static int pictureLongDimension = (int)PICTURE_LONG_DIMENSION*RESOLUTION;
    
    /** stores new layout definitions into a specified XML file */
    private File outputFile = new File(
    		ContentManager.getInstance().getLayoutsDir().toString() +
    		File.separator +
    		"generatedLayouts.xml"
    	);
    
    /** reference to DAO manager for saving created layouts in the output file */
    private PageLayoutDAO layoutDAO = new PageLayoutDAO();
    
    /** book orientation of the currently processed generation set, 0 while undefined */
    private int orientation = 0;
    
    /** frame that contains the structure of the new page, taking a certain orientation */
    private static LayoutFrame frame = null;
    
    /** contains all the different generation sets that the user defined, such set
     * will hold generation info concerning a specific book orientation */
    private Vector generationSets = null;
    
    /** contains layout definitions related to a page structure, that is processed layout
     * by layout, and should be removed by the end of the processing. This vector is part
     * of the sets vector, and is being initialized from the current processed set,
     * the user doesnt see it */
    private Vector layoutDefs = null;
    
    static {
    	/** 2 = landscape, 1 = portrait, 3 = square */
    	orientations.put(new Integer(2), "L");
    	// The keys match the orientation values handled in initDimensions; the letters become part
    	// of generated layout names.
    	orientations.put(new Integer(1), "P");
    	orientations.put(new Integer(3), "S");
    }

	/**
     * Main method - Constructs an <code>LayoutGen</code> instance and shows it.
     *  
     * @param args, Not used
     */
    public static void main(String args[]) {
        MySettings.addTranslator(ContentDef.TRANSLATOR);
        ContentManager.getInstance().setDefaultPolicy();
        // The constructor creates the preview frame and the control frame, so both exist before
        // any set is queued.
        LayoutGen	generator = new LayoutGen();
		LayoutGenDAO	defDAO = new LayoutGenDAO();
		
		/** extract generation sets from the definitions file */
		generator.queueSets(defDAO.retrieveSets());
    	
		// Sets must be queued first; setupFirstSet reads element 0 and initDimensions needs the
		// set's orientation.
		generator.setupFirstSet();
	    generator.initPreviewFrame();
    }
      
     
    /**
     * Constructor
     */
    public LayoutGen() {
        // Translators are registered before any DAO reads or writes XML, so stored objects can be
        // mapped to their classes.
        MySettings.addTranslator(PageLayoutDAO.TRANSLATOR);
        MySettings.addTranslator(PictureHolder.TRANSLATOR);
        
        MySettings.addTranslator(GenerationSet.TRANSLATOR);
        MySettings.addTranslator(LayoutDef.TRANSLATOR);
        MySettings.addTranslator(SpanDef.TRANSLATOR);
        MySettings.addTranslator(CellDef.TRANSLATOR);
        // Generated layouts go to generatedLayouts.xml, apart from the definitions input file.
        layoutDAO.setSystemFile(outputFile);
        
        // The frame is static and is replaced by every new instance, so getFrame returns the one
        // built by the last constructor.
        frame = new LayoutFrame();
        initControlFrame();
    }


    /** initialize a generator object.
     * 
     * @param generationSets
     */
	public void queueSets(Vector generationSets) {
    	// A null or empty vector is rejected here, so later code can read element 0 without a
    	// check.
    	if (generationSets != null && generationSets.size() > 0) {
    		this.generationSets = generationSets;
    	} else {
    		throw new RuntimeException("Generation sets not initialized.");
    	}
    }
    
    /** The first set is to be processed at this stage
     */
    public void setupFirstSet() {
    	// The set at index 0 is always the current one; setNextGenerationSet removes it before
    	// moving on.
    	setupSet((GenerationSet) generationSets.elementAt(0));
    }
    
    /** Initialize all calculated generation properties from the retrieved definition set
     * 
     * @param set
     */
    public void setupSet(GenerationSet set) {
    	/** clear previous page content */
    	frame.getDesktop().removeAll();
    	
    	/** setup orientation related properties */
    	setOrientation(set.getBookOrientation());
    	// Orientation must be set first; initDimensions throws for any value other than 1, 2 or 3.
    	initDimensions();
    	
    	// The set's vector is used as is, so removing definitions during processing also shrinks
    	// the set's own list.
    	queueLayoutDefs(set);
    }
    
    /** move all layout definitions into the layout definition vector for further processing
     * by the generator module
     * @param set
     */
    private void queueLayoutDefs(GenerationSet set) {
    	this.layoutDefs = set.getLayoutDefs();
    }

    /**
     * initialize all dimension related properties according to the current book orientation,
     * sets the page dimensions of the frame
     */
    private void initDimensions() {
    	/** short and long dimensions of the page, dependant on the given orientation */
    	int width = 0;
    	int height = 0;
        // Square pages use the short side for both dimensions.
        switch (orientation) {
        case 1: // portrait
        	width = pageShortDimension;
        	height = pageLongDimension;
        	break;
        case 2: // landscape
        	width = pageLongDimension;
        	height = pageShortDimension;
            break;
        case 3: // square
        	width = pageShortDimension;
        	height = pageShortDimension;
            break;
        default:
            throw new RuntimeException("Book orientation is not set in generator.");
        }
        
        /** set page dimensions */
        frame.setPageSize(new Dimension(width, height));
    }
    
    
    /** initialize generator frame */
    private void initPreviewFrame() {
    	frame.pack();
        SwingTools.centerOnScreen(frame, 0);
        frame.setVisible(true);
    }
    
    /** initialize control frame */
    private void initControlFrame() {
    	ControlFrame controlFrame = new ControlFrame();
    	controlFrame.init(this);
    }
    
    /**
     * Only the head of the queue is drawn; setNextLayoutDef moves on to the next definition.
     */
    public void generateLayout() {
    	frame.clean();
    	
    	/** enter generation of current queued layout definition  */
    	if (!layoutDefs.isEmpty()) {
    		// With an empty queue the frame is only cleaned and repainted.
    		generateLayout((LayoutDef) layoutDefs.elementAt(0));
    	}
    	
    	frame.getDesktop().revalidate();
    	frame.getDesktop().repaint();
    }
    
    
    /**
     * generate a layout according to a given layoutDef object
     * 
     * @param layoutDef : the layoutDef object to be generated
     */
    public void generateLayout(LayoutDef layoutDef) {
		// This value also picks the span subclass, so it must be VERTICAL or HORIZONTAL or
		// makeSpan throws.
		int spanOrientation = layoutDef.getSpanOrientation();
		frame.setSpanOrientation(spanOrientation);
		
		/** create the span definitions, span is a vertical or horizontal grouping of cells */
		Vector spans = layoutDef.getSpanDefs();
		// Each span is sized as a share of the page by the total span count.
		frame.makeSpanGrid(spans.size());
		Iterator i = spans.iterator();
		while (i.hasNext()) {
			SpanDef spanDef = (SpanDef) i.next();
			LayoutSpan span = LayoutSpan.makeSpan(spanOrientation);
			
			/** initialize the span object with its adjusted display properties, to indicate its
			 * horiz or vert position
			 */
			span.init(spans.size());
			frame.addSpan(span);
			
			/** setup the span with all its sub-divided cells */
			span.makeLayoutCells(spanDef.getCellDefs());
		}
		frame.pack();
		
		// Deferred to a later event so the frame is packed and laid out before picture frames are
		// placed from cell sizes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Debug.brief_pause();
				Debug.brief_pause();
				/** place the picture frames */
				frame.generatePictureFrames();
			}
		});
	
    }

    
    /**
     * Runs after pending UI events so the picture frames placed by generateLayout exist before
     * they are read.
     */
    public void saveLayout() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Debug.brief_pause();
				Debug.brief_pause();
			
				PageLayout layout1 = new PageLayout();
				layout1.setOrientation(orientation);
				layout1.setType(PageLayout.TYPE_SYSTEM);
				
				/** generated layouts get no thumbnail */
				layout1.setThumbnailName(null);
				layout1.setThumbnail(null);
				
				layout1.setPictureHolders(createPictureHolders());
				
				Vector layouts = layoutDAO.retrieveLayouts(orientation);
				// The existing count for this orientation becomes the order index; with none
				// stored it starts at 0.
				int num = layouts == null ? 0 : layouts.size();
				/** name is created according to the number of pictures and the orientation */
				layout1.setName(getNewLayoutName(layout1, num));
				
				// The name is set after the picture holders, because it is built from their count.
				layoutDAO.save(layout1);
			}
		});
    }
    
    /** creates a picture holder for each picture frame defined in the layout, it should hold relative
     * values only
     * 
     * @return
     */
    private Vector createPictureHolders() {
        // True asks for converted coordinates, so holders are positioned on the page rather than
        // inside their span.
        Vector frames = frame.extractPictureFrames(true);
        Vector pictureHolders = new Vector(frames.size());
        Iterator i = frames.iterator();
        while (i.hasNext()) {
            JPanel frame = (JPanel)i.next();
            PictureHolder holder = makePictureHolderFromFrame(frame);
            
            pictureHolders.add(holder);
        }
        return pictureHolders;
    }
    
    /**
     * Constructs a picture holder oject from a given frame - it should contain its position and
     * dimensions
     * @return
     */
    private PictureHolder makePictureHolderFromFrame(JPanel frame) {
        PictureHolder holder = new PictureHolder();
        
        holder.setX(frame.getX());
        holder.setY(frame.getY());
        holder.setWidth(frame.getWidth());
        holder.setHeight(frame.getHeight());
        return holder;
    }
    
    
    /**
     * For example, a portrait layout with 3 pictures and 5 stored layouts gives "gen_P3_5".
     */
    private String getNewLayoutName(PageLayout layout, int totalLayouts) {
        /** format is <...Param - orientLetter><Param - pictureCount>_<Param - orderIdx> */
        MessageFormat format = new MessageFormat("gen_{0}{1}_{2}");
        String orientation = (String) orientations.get(new Integer(layout.getOrientation()));
        int numOfPics = layout.getPictureHolders().size();
        Object[] objs = {orientation, new Integer(numOfPics), new Integer(totalLayouts)};
        return format.format(objs);
    }
    
    
    public void setNextLayoutDef() {
    	if (!layoutDefs.isEmpty()) {
    		// Only the head is removed; the set itself is finished on the call after its queue is
    		// already empty.
    		layoutDefs.removeElementAt(0);
    	} else {
    		logger.info("------------------------");
    		logger.info("Finished set processing.");
    		logger.info("------------------------");
    		setNextGenerationSet();
    	}
    }
    
    public void setNextGenerationSet() {
    	// Drops the finished set, then sets up the next one if any remain.
    	if (!generationSets.isEmpty()) {
    		generationSets.removeElementAt(0);
    	}
    	if (!generationSets.isEmpty()) {
    		setupFirstSet();
    	} else {
    		logger.info("--------------------------------");
    		logger.info("Finished processing of all sets.");
    		logger.info("--------------------------------");
    	}
    }
    
    public int getOrientation() {
        return orientation;
    }
    
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
    
    
    public static int getPictureLongDimension() {
        return pictureLongDimension;
    }
    
    public static void setPictureLongDimension(int pictureLongDimension) {
        LayoutGen.pictureLongDimension = pictureLongDimension;
    }
    
    public static int getPictureShortDimension() {
        return pictureShortDimension;
    }
    
    public static void setPictureShortDimension(int pictureShortDimension) {
        LayoutGen.pictureShortDimension = pictureShortDimension;
    }

    public Vector getGenerationSets() {
        return generationSets;
    }

    public void setGenerationSets(Vector generationSets) {
        this.generationSets = generationSets;
    }

	public static LayoutFrame getFrame() {
		return frame;
	}
    
}
