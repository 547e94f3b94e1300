package com.bridevik.photobook.builder;

import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.helper.LayoutKey;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Builds Book Layouts.
 * 
 */

public class BookLayoutBuilder {
    private static final boolean DEBUG = true;
    private int maxFrames = 5;
    private int numOfPictures = 0;
    private Vector<PageLayout> themeLayouts = null;
    private Vector<File> pictures = null;
    private int pageIncrement = 2;
    /**
     * The book for which we create a layout.
     */
    BuildableBook book = null;

    public BookLayoutBuilder() {

    }

    public BookLayoutBuilder(BuildableBook book,
	    Vector<PageLayout> themeLayouts, Vector<File> pictures) {
	this.book = book;
	this.themeLayouts = themeLayouts;
	maxFrames = book.getMaxPicsPerPage();
	// Trimming changes only the caller's vector capacity; the copy below is what this builder
	// consumes, so clearing sublists later never touches the caller's list.
	pictures.trimToSize();
	// Owned copy: fillLayoutMap removes pictures from the front of this vector as pages take them.
	this.pictures = new Vector<File>(pictures);
	this.numOfPictures = pictures.size();
	this.pageIncrement = book.getPageIncrement();
    }

    public HashMap<Integer, PageLayout> createBookLayout() {
	// correct number of pictures if it exceeds boundaries
	adjustNumOfPictures();
	return buildLayout();
    }

    /**
     * Creates a layout without regards to any pictures, just assuming that book
     * bookType is set and is properly initialized with min/max pages number.
     * This method is public only for convenience of unit-testing, and might
     * have no reason to be used anywhere else.
     * Picks best possible pages number and returns it's value.
     * @return
     */
    public int estimateNumberOfPages(BookType bt, int numOfPics) {
	int result = 0;
	// Replaces any book set by the constructor, so this instance afterwards reflects the
	// estimate's book type and a default theme.
	book = BuildableBook.getBook(bt, new BookTheme());
	maxFrames = book.getMaxPicsPerPage();
	numOfPictures = numOfPics;
	pageIncrement = book.getPageIncrement();
	// correct number of pictures if it exceeds boundaries
	adjustNumOfPictures();
	HashMap<Integer, Double> pageSet = calcPageSet();
	result = findBestPageNum(pageSet);
	return result;
    }

    /**
     * Corrects number of pictures if number exceeds boundaries.
     */
    private void adjustNumOfPictures() {
	if (numOfPictures < book.getMinAllowedPictures()) {
	    numOfPictures = book.getMinAllowedPictures();
	} else if (numOfPictures > book.getMaxAllowedPictures()) {
	    numOfPictures = book.getMaxAllowedPictures();
	}
    }

    /**
     * Builds a layout using existing almost-ready-made layouts and the best
     * pages number determined from the average frames per page.
     * 
     * @return
     */
    private HashMap<Integer, PageLayout> buildLayout() {
	ArrayList<Integer> layouts = buildLayoutMap();
	// for each index in layouts pick matching layout and
	// adjust for gutter
	HashMap<Integer, PageLayout> pageLayoutsMap = fillLayoutMap(layouts);
	return pageLayoutsMap;
    }

    /**
     * Generates layout map (a list of page layouts represented by number of
     * holders).
     * 
     * @return
     */
    public ArrayList<Integer> buildLayoutMap() {
	// generate set of all possible pages number with
	// corresponding average holders per page for each possible pages
	// number
	HashMap<Integer, Double> pageSet = calcPageSet();
	// find value in set which differs least and return corresponding
	// pages number
	int numOfPages = findBestPageNum(pageSet);
	// extract corresponding average (based on least difference) from set
	// which we built before
	double avgFrames = pageSet.get(numOfPages);
	// based on average build a map of possible holders which
	// can be used to create a layout
	ArrayList<Integer> frameSet = makeFrameSet(avgFrames);
	// calculate actual layouts using frameSet calculated above
	// and numOfPages, size of the frameset, and average frames per page
	return calcLayoutMap(frameSet, numOfPages, avgFrames);
    }

    /**
     * Calculates set of possible pages number and corresponding set of average
     * frames per page value for each possible pages number.
     * 
     * @return HashMap, with pages number as key and average frames per page as
     *         value for given pages number
     */
    private HashMap<Integer, Double> calcPageSet() {
	MessageFormat pageFormat = new MessageFormat(
		"Pages: {0,number,#.##}, Avg: {1,number,#.##}");
	Double[] pageArgs = new Double[2];
	HashMap<Integer, Double> pageSet = new HashMap<Integer, Double>();
	int minPages = book.getMinPages();
	int maxPages = book.getMaxPages();
	// Cover and first-page pictures are set aside, so only the remaining pictures are spread over
	// the layout pages.
	int numOfPics = numOfPictures - book.getNumberOfCoverPictures()
		- book.getNumberOfFirstPagePictures();
	// Steps by pageIncrement from minPages, so maxPages is a candidate only when (maxPages -
	// minPages) is a multiple of the increment.
	for (int i = minPages; i <= maxPages; i += pageIncrement) {
	    // Divides by i - 1, so minPages must be above 1. Example: 22 pictures over 12 pages gives
	    // 22 / 11 = 2.0 per page.
	    double avg = new Double(numOfPics) / (i - 1);
	    pageArgs[0] = new Double(i);
	    pageArgs[1] = avg;
	    pageSet.put(i, avg);
	    if (DEBUG)
		PhotoBookApp.getLogger().debug(pageFormat.format(pageArgs));
	}

	// remove all frames above max and below 1
	// frameSet has to contain only integers from 1 to max frames,
	// so every value of 1.2 will result in "1 3" pages layout
	Iterator<Integer> iter = pageSet.keySet().iterator();
	while (iter.hasNext()) {
	    double value = pageSet.get(iter.next());
	    // Averages that cannot be met with 1..maxFrames holders per page are dropped; if every
	    // candidate is dropped the map is empty and findBestPageNum fails on Collections.min.
	    if (value > maxFrames || value < 1) {
		iter.remove();
	    }
	}

	if (DEBUG) {
	    PhotoBookApp.getLogger().debug("After removal:");
	    for (Integer key : pageSet.keySet()) {
		double value = pageSet.get(key);
		pageArgs[0] = new Double(key);
		pageArgs[1] = value;
		PhotoBookApp.getLogger().debug(pageFormat.format(pageArgs));
	    }
	}

	return pageSet;
    }

    /**
     * Returns a single layout for provided set of pics and a given book bookType.
     * 
     * @return
     */
    public PageLayout getLayout(BookType bookType, Vector pics, int captions) {
	// set the number of frames intentionally higher
	// to create a bigger layouts pipe.
	maxFrames = pics.size() + 1;
	book = BuildableBook.getBook(bookType, new BookTheme());
	LayoutsPipe pipe = new LayoutsPipe(maxFrames, new Vector<PageLayout>(),
		ContentManager.getInstance().getLayoutsFile());
	LayoutKey key = LayoutKey.generateKey(pics, book.getOrientation());
	PageLayout layout = pipe.getLayout(key);
	return layout;
    }

    /**
     * Given a layout map, collect page layouts for each value stored in the
     * map. Fills each collected page layout with appropriate PagePictures.
     * 
     * @param layouts
     *            layout map to process
     * @return HashMap<Integer, PageLayout> with key being a page number
     */
    private HashMap<Integer, PageLayout> fillLayoutMap(
	    ArrayList<Integer> layouts) {
	LayoutsPipe pipe = new LayoutsPipe(maxFrames, themeLayouts,
		ContentManager.getInstance().getGeneratedLayoutsFile());
	HashMap<Integer, PageLayout> pageMap = new HashMap<Integer, PageLayout>();
	int pageNum = 0;
	PageLayout layout = new PageLayout();
	LayoutKey key = null;
	for (Integer numOfHolders : layouts) {
	    // A zero entry stores the previous layout (or the initial empty PageLayout) for this page
	    // number, unchanged and without gutter adjustment.
	    if (numOfHolders == 0) {
		// in case of first page we need to hold off
		// picking layout until we already
		// allocated pictures
	    } else {
		// there are two different scenarios for generating map
		// 1. When pictures are supplied
		if (!pictures.isEmpty()) {
		    // 1.1 Case when number of holders is bigger than number
		    // of pictures available
		    // this can happen since in matching layout method
		    // sometime use generated layout which could be
		    // unique in page flow
		    // so we shouldn't loose this layout
		    if (numOfHolders > pictures.size()) {
			numOfHolders = pictures.size();
		    }
		    // 1.3 Building a key to find matching layout in layout file
		    List<File> pics = pictures.subList(0, numOfHolders);
		    key = LayoutKey.generateKey(pics, book.getOrientation());
		    // 1.2 Finding layout for a current page
		    layout = pipe.getLayout(key);
		    // Clearing the sublist removes these pictures from the shared vector, so the next page
		    // starts at the next unused picture.
		    pics.clear();
		} else {
		    // 2. When pictures are not supplied
		    // we still need to generate a book
		    layout = pipe.pickAnyLayout(numOfHolders);
		}
		if (layout != null) {
		    // 1.4 Adjusting page layout for gutter
		    LayoutHelper.adjustLayoutForGutter(layout, pageNum);
		} else {
		    if (DEBUG) {
			PhotoBookApp.getLogger().debug(
				"No matching layout found for book orientation "
					+ book.getOrientation()
					+ ". Layout key: " + key);
		    }
		}
	    }
	    // A null layout is still stored, so every index of the layout map has an entry in the
	    // result.
	    pageMap.put(pageNum, layout);
	    // adjust page number
	    pageNum++;
	}

	return pageMap;

    }

    /**
     * Find the value in set which differs minimally from optimal which is (1 +
     * max frames)/2
     * 
     * @param pageSet
     *            set which contains number of pages as keys, and corresponding
     *            pages frames average as values
     * @return number of pages which corresponding pages frames average differs
     *         minimally from optimal value
     */
    private int findBestPageNum(HashMap pageSet) {
	double optimalAvg = calcOptimalAverage(maxFrames);
	MessageFormat optimalFormat = new MessageFormat(
		"Optimal average: {0,number,#.##}");
	Double[] pageArgs = new Double[2];
	Double[] singleArgs = new Double[1];
	singleArgs[0] = optimalAvg;
	if (DEBUG) {
	    PhotoBookApp.getLogger().debug(optimalFormat.format(singleArgs));
	}
	HashMap diffSet = new HashMap();
	MessageFormat diffFormat = new MessageFormat(
		"Pages: {0,number,#.##}, Diff: {1,number,#.##}");
	Iterator iter = pageSet.keySet().iterator();
	while (iter.hasNext()) {
	    Integer key = (Integer) iter.next();
	    // Distance from the optimal average; smallest wins.
	    double diff = Math.abs((Double) pageSet.get(key) - optimalAvg);
	    diffSet.put(key, diff);
	    if (DEBUG) {
		pageArgs[0] = new Double(key);
		pageArgs[1] = diff;
		PhotoBookApp.getLogger().debug(diffFormat.format(pageArgs));
	    }
	}
	// Throws NoSuchElementException if pageSet is empty.
	double bestDiff = (Double) Collections.min(diffSet.values());
	if (DEBUG) {
	    MessageFormat bestFormat = new MessageFormat(
		    "Best difference: {0,number,#.##}");
	    singleArgs[0] = bestDiff;
	    PhotoBookApp.getLogger().debug(bestFormat.format(singleArgs));
	}
	Integer bestPageNum = null;
	// HashMap order decides ties: the first key found with exactly bestDiff is returned, not
	// necessarily the smallest page count.
	Iterator diffIter = diffSet.keySet().iterator();
	while (diffIter.hasNext()) {
	    bestPageNum = (Integer) diffIter.next();
	    double value = (Double) diffSet.get(bestPageNum);
	    if (value == bestDiff) {
		break;
	    }
	}
	if (DEBUG) {
	    PhotoBookApp.getLogger().debug("Best number of pages: "
		    + bestPageNum);
	}
	return bestPageNum;
    }

    /**
     * Calculates optimal average of frames per page based on maxFrames
     * property.
     * 
     * @return optimal (uniform) average of frames per page.
     */
    private double calcOptimalAverage(int frames) {
	double result = 1.0;
	System.out.println("!!!! Max frames passed: " + frames);
	// Both branches give (frames + 1) / 2; the odd branch sums 1..frames. Example: frames = 5
	// gives 15 / 5 = 3.0, frames = 4 gives 2.5.
	if (frames % 2 == 0) {
	    // the average of the values 1..frames is (frames + 1) / 2
	    result = (frames + 1.0) / 2;
	} else {
	    double sum = 0;
	    for (int i = 1; i <= frames; i++) {
		sum += new Double(i);
	    }
	    result = sum / frames;
	}
	return result;
    }

    /**
     * Make a set of values that can be used to generate a layouts map gets
     * frames set where all members are allowed values for holders which can be
     * used to create a full layout depends on an average value for given pages
     * number which is provided in a set set calculated when we speculate on
     * different pages number values optimal frames number per page is (1 +
     * (number of pictures)/(number of pages))/2, but in our case number of
     * pages can be rational (like 11.5), so we need to be able to create a set
     * which we can use for finding actual optimal layout
     * 
     * @param avgFrames
     *            value for optimal holders number
     * @return frame set
     */
    private ArrayList<Integer> makeFrameSet(double avgFrames) {
	ArrayList<Integer> frameSet = new ArrayList<Integer>();
	// Only an average whose integer part equals maxFrames gives a one-value set; it is reached
	// only when avg is exactly maxFrames, since larger averages were filtered out.
	if (new Double(avgFrames).intValue() == maxFrames) {
	    // if value for avg is max frames, then great...
	    // also handy in case we have high max frames, so average will
	    // become bigger, and result set is way too big
	    frameSet.add(maxFrames);
	} else {
	    double centerValue = -1;// set to invalid value
	    // value to test if frameSet should include (centerValue + 0.5)
	    // and (centerValue - 0.5)
	    // need this calc to figure out what values to include to array,
	    // whether
	    // we should use sides of value with x.5 or not
	    boolean useMean = false;
	    double floor = Math.floor(avgFrames);// left
	    double ceil = Math.ceil(avgFrames);// right
	    if (DEBUG) {
		PhotoBookApp.getLogger().debug(
			"Floor: " + floor + " Ceil: " + ceil);
	    }
	    // in this case for example 5.0
	    // We will support rational average as result
	    // if it can be devided by both left and right
	    if (floor == ceil) {
		centerValue = floor;
	    } else {
		double floorDiff = avgFrames - floor;
		double ceilDiff = ceil - avgFrames;
		boolean useFloor = false;
		boolean useCeil = false;
		if (floorDiff < ceilDiff) {
		    // for example: Floor: 5.0 Ceil: 6.0, avg = 5.2 (difference
		    // 0.2)
		    // original avg is larger than it's floor by 0.2, but
		    // lesser than
		    // it's ceil by 0.8
		    // in this case we will be using floor
		    useFloor = true;
		} else if (floorDiff > ceilDiff) {
		    // for example: Floor: 5.0 Ceil: 6.0, avg = 5.8 (difference
		    // 0.8)
		    // original avg is larger than it's floor by 0.8, but
		    // lesser than
		    // it's ceil by 0.2
		    // in this case we will be using ceil
		    useCeil = true;
		} else {
		    // for example: Floor: 5.0 Ceil: 6.0, avg = 5.5 (difference
		    // 0.5)
		    // original avg is larger than it's floor by 0.5, and
		    // lesser than it's ceil by 0.5
		    // in this case we can divide evenly, so we will be using
		    // floor + 0.5 as center value of frame set
		    useMean = true;
		}
		if (useMean) {
		    // value 5.5 which will be used
		    centerValue = floor + 0.5;
		} else if (useFloor) {
		    // analyse if we should use floor + 0.5 as center value
		    // for example: Floor: 5.0, avg = 5.2 (difference 0.2),
		    // we checking 5.5 with 0.3 difference, because it's to the
		    // right of avg, which is difference between floor and
		    // avg
		    // obviously 5.5 is a bad choice, so we will be using floor
		    // as a center value
		    double d = floor + 0.5;
		    double dDiff = d - avgFrames;
		    // Example: avg 5.4 gives floorDiff 0.4 and dDiff 0.1, so 5.5 is the center and the set
		    // starts with 5 and 6.
		    if (dDiff < floorDiff) {
			// for example: avg = 5.4, since difference between
			// floor
			// and avg is bigger we will use (floor + 0.5) as center
			centerValue = d;
			useMean = true;
		    } else {
			centerValue = floor;
		    }
		} else if (useCeil) {
		    // for example: Ceil: 6.0, avg = 5.8 (difference 0.2)
		    double d = ceil - 0.5;
		    double dDiff = avgFrames - d;
		    if (dDiff < ceilDiff) {
			// for example: avg = 5.6, since difference between avg
			// and ceil is smaller we will use (ceil - 0.5) as
			// center
			centerValue = d;
			useMean = true;
		    } else {
			centerValue = ceil;
		    }
		}
	    }
	    if (DEBUG) {
		MessageFormat centerFormat = new MessageFormat(
			"Center value in frameset: {0,number,#.##}");
		Double[] singleArgs = new Double[1];
		singleArgs[0] = centerValue;
		PhotoBookApp.getLogger().debug(
			centerFormat.format(singleArgs));
	    }
	    if (useMean) {
		// create list from centerValue and the nearest values which
		// are allowed for number of holders (see below))
		// Example:
		// createList(3.5) should return 3,4
		// createList(5.3) should return 5,6
		// etc...
		int up = new Double(centerValue + 0.5).intValue();
		frameSet.add(up);
		// yes, minus and plus can change order but it really doesn't
		// matter
		int down = new Double(centerValue - 0.5).intValue();
		frameSet.add(down);
		// if one is max and another one is minimum, then they are
		// equal to
		// max frames and 1, so they're already included in the map
		if (up != maxFrames && down != 1) {
		    while (true) {
			// widen the range on both sides until one of the
			// bounds is reached
			up++;
			down--;
			if (up > maxFrames || down < 1) {
			    break;
			}
			frameSet.add(up);
			frameSet.add(down);
		    }
		}
	    } else {
		// center value will be exactly number between 1 and
		// max
		// or we will take the smallest of values which produce
		// center
		int down, up;
		// Example: center 3 with maxFrames 5 gives 3, then 4 and 2, then 5 and 1.
		up = down = new Double(centerValue).intValue();
		frameSet.add(up);
		if (up != maxFrames && down != 1) {
		    while (true) {
			// widen the range on both sides until one of the
			// bounds is reached
			up++;
			down--;
			if (up > maxFrames || down < 1) {
			    break;
			}
			frameSet.add(up);
			frameSet.add(down);
		    }
		}
	    }
	    // sort the frame set in ascending order
	    Collections.sort(frameSet);
	}
	if (DEBUG) {
	    PhotoBookApp.getLogger().debug("Frame set generated:");
	    for (Integer i : frameSet) {
		PhotoBookApp.getLogger().debug(i);
	    }
	}
	return frameSet;
    }

    /**
     * Creates a list, size of which matches number of pages, where every
     * value represents holders count for it's page, and the list represents
     * book maps.
     * 
     * @param frameSet
     *            set frameset generated by makeFrameSet method above
     * @param numOfPages
     *            number of pages for book
     * @return map vector map which contains for each page associated value of
     *         pictures frames count
     */
    private ArrayList<Integer> calcLayoutMap(ArrayList<Integer> frameSet,
	    int numOfPages, double avgFramesPerPage) {
	ArrayList<Integer> list = new ArrayList<Integer>(numOfPages);
	// used to calculate if there is a need to extend or shorten layout map
	int totalPicsAllocated = 0;
	// current holders number for current page
	// default is initial value
	int currentPick = -1;
	// value of holders count for back page spread
	int next = -1;
	// for cover / end paper page spread, there will be different number of
	// pages
	// based on size of the book
	int startPage = 1;
	int endPage = numOfPages;
	// set cover page to be number of cover pictures
	list.add(0, book.getNumberOfCoverPictures());
	totalPicsAllocated += book.getNumberOfCoverPictures();
	Random rand = new Random(System.currentTimeMillis());
	for (int i = startPage; i < endPage; i++, i++) {
	    if (i == 1) {
		// if layout for first page isn't set, pick any value from
		// frame set
		currentPick = (book.getNumberOfFirstPagePictures() == -1) ? frameSet
			.get(rand.nextInt(frameSet.size()))
			: book.getNumberOfFirstPagePictures();
	    } else {
		// pick a random value from the frame set for the first page
		// of the pair
		currentPick = frameSet.get(rand.nextInt(frameSet.size()));
	    }
	    // between currentPick and next value should be always equal to
	    // 2 * avg,
	    // so next = 2 * avg - current pick
	    next = (avgFramesPerPage == maxFrames) ? maxFrames : new Double(2
		    * avgFramesPerPage - currentPick).intValue();
	    if (next == 0) {
		next = 1;
	    } else if (next > maxFrames) {
		next = maxFrames;
	    }
	    list.add(i, currentPick);
	    list.add(i + 1, next);
	    totalPicsAllocated += (currentPick + next);
	}
	if (DEBUG) {
	    PhotoBookApp.getLogger().debug("Layout map generated");
	    PhotoBookApp.getLogger().debug(
		    "Pics initially allocated:" + totalPicsAllocated);
	    printLayoutMap(list);
	    PhotoBookApp.getLogger().debug("Pics supplied:" + numOfPictures);
	}
	// Random picks and clamping leave the total off target; the difference is corrected one frame
	// per page below.
	if (totalPicsAllocated < numOfPictures) {
	    addFrames(list, numOfPictures - totalPicsAllocated);
	} else if (totalPicsAllocated > numOfPictures) {
	    removeFrames(list, totalPicsAllocated - numOfPictures);
	}
	shuffleLayoutMap(list);
	if (DEBUG) {
	    printLayoutMap(list);
	}
	return list;
    }

    /**
     * Adds frames to the layout. Pages that already have max frames are
     * skipped.
     * 
     * @param list
     * @param frames
     *            number of frames to add
     */
    private void addFrames(ArrayList<Integer> list, int frames) {
	int start = book.getFirstLayoutPage();
	// The loop stops at size - start inclusive, so the trailing pages beyond that are never
	// changed. A single pass changes each page by at most one frame, so a larger difference leaves
	// a remainder.
	int end = list.size() - start;
	for (int i = start; i <= end; i++) {
	    int j = list.get(i);
	    if (j + 1 <= maxFrames) {
		list.set(i, j + 1);
		if (--frames == 0) {
		    return;
		}
	    }
	}
    }

    /**
     * Removes frames from layout. Pages that have a single frame are skipped.
     * 
     * @param list
     * @param frames
     *            number of frames to remove
     */
    private void removeFrames(ArrayList<Integer> list, int frames) {
	int start = book.getFirstLayoutPage();
	int end = list.size() - start;
	for (int i = start; i <= end; i++) {
	    int j = list.get(i);
	    if (j - 1 >= 1) {
		list.set(i, j - 1);
		if (--frames == 0) {
		    return;
		}
	    }
	}
    }

    /**
     * Shuffles map, ignoring cover and first page. Must be used after
     * LayoutMap is done! Since end paper must be the last page, last layout
     * number will be used as filler and ignored in shuffling.
     * 
     * @param map
     *            LayoutMap to shuffle
     */
    private void shuffleLayoutMap(ArrayList<Integer> map) {
	// Excludes pages before getFirstLayoutPage and the last entry, which keep their positions; the
	// sublist is a view, so shuffling reorders map in place.
	List<Integer> toShuffle = map.subList(book.getFirstLayoutPage(),
		map.size() - 1);
	Collections.shuffle(toShuffle);
    }

    /**
     * Logs layout map.
     * 
     * @param list
     */
    private void printLayoutMap(ArrayList<Integer> list) {
	int total = 0;
	int pageNum = 0;
	for (Integer i : list) {
	    PhotoBookApp.getLogger().debug("Page " + pageNum + "  :" + i);
	    pageNum++;
	    total += i;
	}
	PhotoBookApp.getLogger().debug("Pics allocated:" + total);
	PhotoBookApp.getLogger().debug("Pics supplied:" + numOfPictures);
    }

    /**
     * @return the maxFrames
     */
    public int getMaxFrames() {
	return maxFrames;
    }

    /**
     * @param maxFrames
     *            the maxFrames to set
     */
    public void setMaxFrames(int maxFrames) {
	this.maxFrames = maxFrames;
    }

    // ********************************************************************************
    /**
     * Inner class that pipes out contains logic for finding matching pages
     * layout.
     * 
     */
    private class LayoutsPipe {
	// contains all layouts bucketed by number of
	// holders count from 1 to maxFrames
	private HashMap mainPipe = null;
	// additional pipe for generated layouts if any available
	private HashMap secondaryPipe = null;
	private Vector matching = new Vector();

	LayoutsPipe(int numOfBuckets, Vector layouts, File layoutFile) {
	    initPipes(numOfBuckets, layouts, layoutFile);
	}

	public PageLayout getLayout(LayoutKey passedKey) {
	    PageLayout result = null;
	    // Matches are collected per call into this shared vector, so it is emptied first.
	    matching.removeAllElements();

	    findMatchingLayouts(passedKey, mainPipe);
	    if (secondaryPipe != null) {
		findMatchingLayouts(passedKey, secondaryPipe);
	    }

	    result = pickMatchingLayout();
	    if (result == null) {
		// With no matching key, any layout with the same holder count is used; this may still be
		// null.
		result = pickAnyLayout(passedKey.getNumOfHolders());
		if (DEBUG) {
		    PhotoBookApp
			    .getLogger()
			    .debug(
				    "No matching layout found for book orientation "
					    + book.getOrientation()
					    + ". Layout key: "
					    + passedKey.toString()
					    + " Picking any layout.");
		}
	    }

	    return result;
	}

	private void findMatchingLayouts(LayoutKey passedKey, HashMap pipe) {
	    Vector layouts = (Vector) pipe.get(passedKey.getNumOfHolders());
	    if (layouts == null || layouts.size() == 0) {
		return;
	    }
	    Iterator i = layouts.iterator();
	    while (i.hasNext()) {
		PageLayout layout = (PageLayout) i.next();
		LayoutKey key = layout.getKey();
		if (key.equals(passedKey)) {
		    matching.add(layout);
		}
	    }
	}

	public PageLayout pickMatchingLayout() {
	    PageLayout result = null;

	    if (matching.size() != 0) {
		Collections.shuffle(matching);

		if (DEBUG) {
		    printMatchingLayouts(matching);
		}

		result = (PageLayout) matching.elementAt(0);
	    }
	    return result;
	}

	public PageLayout pickAnyLayout(int numOfHolders) {
	    PageLayout result = null;
	    Vector layouts = (Vector) mainPipe.get(numOfHolders);
	    if (secondaryPipe != null) {
		// Adds the secondary layouts into the main pipe's own bucket vector, so that bucket grows
		// with every call; a missing main bucket throws here before the null check.
		layouts.addAll((Vector) secondaryPipe.get(numOfHolders));
	    }
	    if (layouts != null && layouts.size() != 0) {
		Random rand = new Random(System.currentTimeMillis());
		int idx = rand.nextInt(layouts.size());
		result = (PageLayout) layouts.elementAt(idx);
	    }
	    return result;
	}

	/**
	 * Builds the main pipe from the passed layouts and the secondary pipe
	 * from the layouts stored in the layout file.
	 * 
	 * @param numOfBuckets
	 * @param layouts
	 * @param layoutFile
	 */
	private void initPipes(int numOfBuckets, Vector layouts, File layoutFile) {
	    mainPipe = makeLayoutsBuckets(numOfBuckets, layouts);
	    PageLayoutDAO dao = new PageLayoutDAO();
	    dao.setSystemFile(layoutFile);
	    // Sets the DAO's DEBUG flag on every pipe build, regardless of this class's own DEBUG.
	    dao.DEBUG = true;
	    // retrieve only layouts that match current book orientation
	    Vector genLayouts = dao.retrieveLayouts(book.getOrientation(),
		    false, false);
	    if (genLayouts != null && !genLayouts.isEmpty()) {
		secondaryPipe = makeLayoutsBuckets(numOfBuckets, genLayouts);
	    }
	}

	private HashMap makeLayoutsBuckets(int numOfBuckets, Vector layouts) {
	    HashMap buckets = new HashMap(numOfBuckets);
	    for (int i = 1; i <= numOfBuckets; i++) {
		buckets.put(i, new Vector());
	    }
	    if (layouts != null) {
		Iterator i = layouts.iterator();
		while (i.hasNext()) {
		    PageLayout layout = (PageLayout) i.next();
		    // Type 0 layouts are used at their stored size; other types are scaled before keying
		    // so keys reflect the scaled geometry.
		    if (book.getBookType().getType() != 0) {
			LayoutHelper.scaleLayout(layout, book.getBookType());
		    }
		    PageLayoutDAO.translateDimensionsToScreen(layout);
		    // generate a key for each layout
		    layout.setKey(LayoutKey.generateKey(layout));
		    int j = layout.getKey().getNumOfHolders();
		    // Layouts with no holders or more holders than buckets are dropped, so they can never
		    // be picked.
		    if (j > numOfBuckets || j == 0) {
			continue;
		    }
		    ((Vector) buckets.get(j)).add(layout);
		}
	    }
	    return buckets;
	}

	private void keyLayouts(Vector layouts) {
	    Iterator i = layouts.iterator();
	    while (i.hasNext()) {
		PageLayout layout = (PageLayout) i.next();
		layout.setKey(LayoutKey.generateKey(layout));
	    }
	}

	private void printMatchingLayouts(Vector v) {
	    if (!v.isEmpty()) {
		Iterator i = v.iterator();
		while (i.hasNext()) {
		    PageLayout pl = (PageLayout) i.next();
		}
	    } else {
		PhotoBookApp.getLogger().debug(
			"+++++ Matching layouts are empty.");
	    }
	}
    }
}
