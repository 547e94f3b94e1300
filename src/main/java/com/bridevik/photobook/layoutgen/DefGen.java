/*
 * Builds photobook layout definitions from fixed lists and saves them in one call through
 * LayoutGenDAO. generate first works out, for 1 to 5 frames, each split into portrait and
 * landscape counts. Then, for each of the three book orientations, it builds a GenerationSet
 * holding layouts for every split under both span orientations. Each layout is a LayoutDef of
 * SpanDefs, and each SpanDef is a run of CellDefs sharing one frame orientation. The splits are
 * kept in a field between steps, so the layout builders rely on generate having filled it first.
 */
package com.bridevik.photobook.layoutgen;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.layoutgen.definition.CellDef;
import com.bridevik.photobook.layoutgen.definition.GenerationSet;
import com.bridevik.photobook.layoutgen.definition.LayoutDef;
import com.bridevik.photobook.layoutgen.definition.SpanDef;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Full Generator of definitions for photobook layouts.
 */
public class DefGen {
	private LayoutGenDAO defDAO = new LayoutGenDAO();
	
	/**
	 * Shared by all instances and filled once in the static block; these values drive the
	 * generation loops.
	 */
	private static Vector frameNumbers = new Vector();
	private static Vector bookOrientations = new Vector();
	private static Vector spanOrientations = new Vector();
	/**
	 * One inner Vector of FrameCombination per entry of frameNumbers, in the same order; null
	 * until generate runs.
	 */
	private Vector frameCombinations = null;
	private int currentBookOrientation = 0;
	
	private final Logger logger = Logger.getLogger(DefGen.class);

	static {
		frameNumbers.add(Integer.valueOf(1));
		frameNumbers.add(Integer.valueOf(2));
		frameNumbers.add(Integer.valueOf(3));
		frameNumbers.add(Integer.valueOf(4));
		frameNumbers.add(Integer.valueOf(5));

		// 1 = portrait, 2 = landscape
		spanOrientations.add(Integer.valueOf(1));
		spanOrientations.add(Integer.valueOf(2));
		
		bookOrientations.add(Integer.valueOf(1));
		bookOrientations.add(Integer.valueOf(2));
		bookOrientations.add(Integer.valueOf(3));
	}
		
	/**
	 * Registers the content translator and default content policy before the constructor adds the
	 * definition translators and generation starts.
	 */
	public static void main(String[] args) {
		MySettings.addTranslator(ContentDef.TRANSLATOR);
		ContentManager.getInstance().setDefaultPolicy();
		DefGen generator = new DefGen();
		generator.generate();		
	}

	public DefGen() {
		MySettings.addTranslator(GenerationSet.TRANSLATOR);
		MySettings.addTranslator(LayoutDef.TRANSLATOR);
		MySettings.addTranslator(SpanDef.TRANSLATOR);
		MySettings.addTranslator(CellDef.TRANSLATOR);
	}
	
	public void generate() {
		frameCombinations = generateFrameCombinations();

		// This is the main generation circle.
		Vector sets = new Vector();
		
		Iterator i = bookOrientations.iterator();
		while (i.hasNext()) {
			int o = ((Integer)i.next()).intValue();
			currentBookOrientation = o;
			// The layout definitions built here are the same for each book orientation; only the
			// orientation stored on the set differs.
			GenerationSet set = makeGenerationSet(o);
			sets.add(set);			
		}		

		// All three sets are written in one call, after every set is built.
		defDAO.save(sets);
	}
	
	private GenerationSet makeGenerationSet(int orientation) {
		GenerationSet result = new GenerationSet();
		result.setBookOrientation(orientation);
		
		Vector layoutDefs = makeLayoutDefs();
		result.setLayoutDefs(layoutDefs);
		
		return result;
	}
	
	private Vector generateFrameCombinations() {
		Vector result = new Vector();
		
		Iterator iter = frameNumbers.iterator();
		while (iter.hasNext()) {
			int numOfFrames = ((Integer)iter.next()).intValue();
			Vector combinations = calcFrameCombinations(numOfFrames);
			printFrameCombinations(numOfFrames, combinations);
			result.add(combinations);
		}
		
		return result;
	}
	
	private Vector makeLayoutDefs() {
		Vector result = new Vector();
		// Main layout definition generation circle.
		Iterator i = frameCombinations.iterator();
		while (i.hasNext()) {
			Vector combinations = (Vector)i.next();
			Iterator j = combinations.iterator();
			while (j.hasNext()) {
				FrameCombination combination = (FrameCombination)j.next();
				Vector layoutDefs = makeLayoutDefs(combination);
				result.addAll(layoutDefs);						
			}
		}
		
		return result;
	}
	
	/**
	 * Makes layout definitions for two span orientations for a given combination of frames.
	 */
	private Vector makeLayoutDefs(FrameCombination combination) {
		Vector result = new Vector();
		Iterator i = spanOrientations.iterator();
		while (i.hasNext()) {
			int spanOrientation = ((Integer)i.next()).intValue();			
			result.addAll(makeLayoutDefByOrientation(combination, spanOrientation));
		}
		
		return result;
	}

	/**
	 * A single-orientation combination gives an all-in-one-span layout plus, for more than one
	 * frame, a two-span split: 4 landscape gives [4] and [2,2], 3 portrait gives [3] and [1,2], 1
	 * frame only [1]. A mixed combination gives one layout of a landscape span then a portrait
	 * span.
	 */
	private Vector makeLayoutDefByOrientation(FrameCombination combination, int spanOrientation) {
		Vector result = new Vector();
		
		Vector spanStructs = new Vector();
		
		int landscapes = combination.getLandscape();
		int portraits = combination.getPortrait(); 
		
		if (landscapes == 0 || portraits == 0) {
			// Iterate over orientations (1 = portrait, 2 = landscape)
			for (int orientation = 1; orientation <= 2; ++orientation) {

				// get(1) is the portrait count, any other value the landscape count; an
				// orientation with no frames is skipped.
				int numOfFrames = combination.get(orientation);
	
				if (numOfFrames == 0) {
					continue;
				}
				
				// All the frames in one span.				
				spanStructs.clear();
				// spanStructs is reused for each layout; makeLayoutDef builds new SpanDefs from
				// its entries, so clearing it afterwards leaves earlier results intact.
				spanStructs.add(new SpanStruct(numOfFrames, orientation));
				result.add(makeLayoutDef(spanOrientation, spanStructs));						
				
				if (numOfFrames > 1) {
					if (numOfFrames%2 == 0) {
						// Even number of frames.
						spanStructs.clear();
						// Both halves go into one layout, e.g. 4 frames gives spans 2+2.
						for (int i = 0; i <= 1; i++) {
							spanStructs.add(new SpanStruct(numOfFrames/2, orientation));
						}
						result.add(makeLayoutDef(spanOrientation, spanStructs));												
					}
					else {
						// Odd number of frames.
						double dividend = new Double(numOfFrames);
						double divisor = new Double(2.0D);
						// For odd n the halves are floor and ceil of n/2, e.g. 5 gives 2.5, so
						// spans of 2 and 3, smaller span first.
						double value = dividend/divisor;
						// Split it any way possible.
						int v1 = new Double(Math.floor(value)).intValue();
						int v2 = new Double(Math.ceil(value)).intValue();
						
						// Make sure we don't allocate all of them to one span.
						if (v1 == 0 || v1 == numOfFrames || v2 == 0 || v2 == numOfFrames) {
							continue;
						}
						
						spanStructs.clear();
						spanStructs.add(new SpanStruct(v1, orientation));
						spanStructs.add(new SpanStruct(v2, orientation));
						result.add(makeLayoutDef(spanOrientation, spanStructs));															
					}
				}
			} // Iterate over orientations	
		}
		else {
			// Landscape span first, then portrait, whatever the counts.
			spanStructs.add(new SpanStruct(landscapes, 2));
			spanStructs.add(new SpanStruct(portraits, 1));			
			result.add(makeLayoutDef(spanOrientation, spanStructs));					
		}
		return result;
	}
	
	/**
	 * Turns each SpanStruct into a SpanDef in list order, so span order in the layout follows
	 * spanStructs.
	 */
	private LayoutDef makeLayoutDef(int spanOrientation, Vector spanStructs) {
		LayoutDef result = new LayoutDef();
		result.setSpanOrientation(spanOrientation);

		Vector spanDefs = new Vector();
		Iterator i = spanStructs.iterator();
		while (i.hasNext()) {
			SpanStruct struct = (SpanStruct)i.next();
			spanDefs.add(makeSpanDef(struct.numOfCells, struct.frameOrienation));
		}		
		result.setSpanDefs(spanDefs);

		return result;
	}

	private SpanDef makeSpanDef(int numOfCells, int frameOrientation) {
		SpanDef result = new SpanDef();
		
		// Initial capacity only; the loop adds numOfCells cells, all with the same frame
		// orientation, and none when it is zero or less.
		Vector cellDefs = new Vector(numOfCells);
		for (int i = 1; i <= numOfCells; i++) {
			CellDef cellDef = new CellDef();
			cellDef.setFrameOrientation(frameOrientation);
			cellDefs.add(cellDef);
		}
		result.setCellDefs(cellDefs);
		
		return result;
	}
	
	private Vector calcFrameCombinations(int numOfFrames) {
		Vector result = new Vector();
		
		// Runs once with i equal to numOfFrames, giving numOfFrames+1 splits from all-landscape to
		// all-portrait: 2 frames gives (0,2), (1,1), (2,0) as portrait, landscape.
		for (int i = numOfFrames; i <= numOfFrames; i++) {
			for (int j = 0; j <= i; j++) {
				int p = j;
				int l = i - j;
				result.add(new FrameCombination(p, l));
			}
		}
		
		return result;
	}
	
	/**
	 * Iterates over a collection of FrameCombinations and prints the results of combinations.
	 */
	private void printFrameCombinations(int numOfFrames, Vector combinations) {
		logger.info("--------------------------------------");
		
		logger.info("Combinations for " + numOfFrames + " frames:");

        // Show the results of combinations.
		int i = 0;
		int total = 0;
		Iterator iter = combinations.iterator();
		FrameCombination c;
		while (iter.hasNext()) {
			// Lines are numbered from 1, and each shows the portrait count then the landscape
			// count.
			i++;
			c = (FrameCombination)iter.next();
			logger.info("Combination " + i + ": " + c.getPortrait() + " " + c.getLandscape());
			total++;
		}
			
		logger.info("Total combinations " + total);		
	}

	/**
	 * Builds and saves one hand-made landscape set: a single landscape-span layout with two spans,
	 * each given the same Vector of two landscape cells.
	 */
	public void generateDefinitions_() {
		Vector sets = new Vector();
		
		Vector layoutDefs = new Vector();
		Vector spanDefs = new Vector();
		Vector cellDefs = new Vector();
		
		GenerationSet gsLandscape = new GenerationSet();
		gsLandscape.setBookOrientation(2);
				
		LayoutDef ld1 = new LayoutDef();
		ld1.setSpanOrientation(2);
		layoutDefs.add(ld1);

		SpanDef span1 = new SpanDef();
		spanDefs.add(span1);
		
		CellDef cell1 = new CellDef();
		cell1.setFrameOrientation(2);
		cellDefs.add(cell1);
		
		CellDef cell2 = new CellDef();
		cell2.setFrameOrientation(2);
		cellDefs.add(cell2);		
		
		span1.setCellDefs(cellDefs);
		
		SpanDef span2 = new SpanDef();
		spanDefs.add(span2);

		span2.setCellDefs(cellDefs);		
		
		ld1.setSpanDefs(spanDefs);

		gsLandscape.setLayoutDefs(layoutDefs);
		
		sets.add(gsLandscape);
				
		defDAO.save(sets);
	}
	
	/**
	 * Combination of portrait and landscape frames.
	 */
	private class FrameCombination {
		/**
		 * Counts of portrait and landscape frames in one split; their sum is the frame number it
		 * was made for.
		 */
		private int portrait = 0;
		private int landscape = 0;
		
		public FrameCombination(int portrait, int landscape) {
			this.portrait = portrait;
			this.landscape = landscape;
		}

		public int getLandscape() {
			return landscape;
		}
		public void setLandscape(int landscape) {
			this.landscape = landscape;
		}
		public int getPortrait() {
			return portrait;
		}
		public void setPortrait(int portrait) {
			this.portrait = portrait;
		}
		
		/**
		 * Orientation 1 reads portrait; every other value, not just 2, reads landscape.
		 */
		public int get(int orientation) {
			return orientation == 1 ? getPortrait() : getLandscape();
		}
		
		public int getTotal() {
			return portrait + landscape;
		}
	}
	
	/**
	 * Holds one planned span, its cell count and frame orientation (1 portrait, 2 landscape),
	 * until makeLayoutDef turns it into a SpanDef.
	 */
	private class SpanStruct {
		public int numOfCells = 0;
		public int frameOrienation = 0;
		
		public SpanStruct(int numOfCells, int frameOrienation) {
			this.numOfCells = numOfCells;
			this.frameOrienation = frameOrienation;
		}
	}
}
