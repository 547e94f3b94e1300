/*
 * Returns an image for a file and display size at once: the cached image if there is one, else a
 * thumbnail or a shared "Loading" placeholder, while the real load is queued for one background
 * thread. Requests go into a high-priority or a normal vector. The worker drains the high-priority
 * vector first and takes the newest entry from each, so recently requested images load first. When
 * a load finishes or fails, the caller's LoaderNotifier is called on the Swing event thread. It
 * gets only a status, message and file, so the image itself is fetched by calling loadImage again.
 */
package com.dordefen.shared.image;

import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.SimpleTextBox;
import com.dordefen.shared.util.StyledText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

// Asynch image loading with max priority on a recent viewed basis.
//
public class AsynchImageLoader {

	//=====================================================================
	//
	//---------------------------------------------------------------------
	private class imageItem implements Comparator {
		File path;
		Dimension size;
		LoaderNotifier notifier;
		int hint = LocalImageCache.kQualityHint;
		
		public	imageItem (File p, Dimension s, LoaderNotifier n, int qhint) {
			this.path=p; this.size=s;this.notifier=n; this.hint = qhint;
		}

		public File getFile()				{return this.path;}
		public Dimension getSize()			{return this.size;}
		public LoaderNotifier getNotifier()	{return this.notifier;}
		public int getHint()				{return this.hint;}
		
		public int compare (Object o1,Object o2) {return (o1.equals(o2))? 0 : 1;}
	    /**
	     * Two requests match when they have an equal file, an equal size and the very same
	     * notifier object; the hint is not compared, so a repeat request with another hint counts
	     * as a duplicate in the queues.
	     */
	    public boolean equals(Object obj) {
	    		if (obj instanceof imageItem)
					return (((imageItem)obj).getFile().equals(this.getFile()) &&
							((imageItem)obj).getSize().equals(this.getSize())&&
							(((imageItem)obj).getNotifier() == this.getNotifier()));
	    		else
	    			return false;
	    }
	}
	//=====================================================================

	
	
    	//=====================================================================
	// Constructor
	
	public AsynchImageLoader(int capacity){
		// The capacity bounds the number of entries LocalImageCache keeps.
		this.imageCache = new LocalImageCache("image cache",capacity);
	}
	
	public void resetPriorityList() {
		Vector v = null;
		// The high-priority requests are copied and removed under the first lock, then appended
		// under the second, so the two locks are never held together.
		synchronized (firstClassmageLoadingList) {
			if (firstClassmageLoadingList != null) {
				v = new Vector(firstClassmageLoadingList);
				firstClassmageLoadingList.removeAllElements();
			} 
		}
		synchronized (imageLoadingList) {
			for (Iterator it = v.iterator(); it.hasNext(); ) {
				// Appended at the end of the normal list, these become the newest normal items and
				// are taken before older normal requests.
				imageLoadingList.add (it.next());
			}
		}
	}
	
	public int priorityListSize() {
		int result = 0;
		synchronized (firstClassmageLoadingList) {
			if (firstClassmageLoadingList != null) {
				result = firstClassmageLoadingList.size();
			} 
		}
		return result;
	}
	
	public void stopPendingUploads() {
		synchronized (firstClassmageLoadingList) {
			if (firstClassmageLoadingList != null) {
				// Only queued requests are dropped; an item the worker has already taken still
				// loads and notifies.
				firstClassmageLoadingList.removeAllElements();
			} 
		}
		
		synchronized (imageLoadingList) {
			if (imageLoadingList != null) {
				imageLoadingList.removeAllElements();
			} 
		}

		
		
	}
	
	
	public void cleanSomeMemory() {
		Runtime r = Runtime.getRuntime();
		long freeMem = r.freeMemory();
		
		// Only the JVM's currently free heap is checked, not its maximum, so the answer depends on
		// how far the heap has grown.
		if (freeMem < 268435456) { // 256 megs
			imageCache.clear(0.5F);
			Debug.purge_memory();
		}
	}
	
	
	public void clearCache() { 
		synchronized (firstClassmageLoadingList) {
			firstClassmageLoadingList.removeAllElements();
		}
		
		synchronized (imageLoadingList) {
			imageLoadingList.removeAllElements();
		}
		
		// A load already running on the worker can still put its image back into the cache after
		// this clear.
		imageCache.clear();
	} 
	
	public LocalImageCache getImageCache() { 
		return this.imageCache;
	}
	
	public BufferedImage fastLoadImage (File path, Dimension size, LoaderNotifier notifier) {
		// With the performance hint and normal priority, a large enough thumbnail can be returned
		// without queuing any load.
		return loadImage (path,size,notifier,LocalImageCache.kPerformaceHint,0);
	}
	
	public BufferedImage loadImage (File path, Dimension size, LoaderNotifier notifier) {
		return loadImage (path,size,notifier, LocalImageCache.kQualityHint,0);
	}
		
	public BufferedImage highPriorityLoadImage (File path, Dimension size, LoaderNotifier notifier) {
		return loadImage (path,size,notifier,  LocalImageCache.kQualityHint,1);
	}

	// --------------------------------------------------------------->> access from notifier objects
	//
	public BufferedImage loadImage (File path, Dimension size, LoaderNotifier notifier, 
									int hint, int priority) {
		BufferedImage result=null;
		if (imageCache.hasImage(path,size)) {
			result = imageCache.loadImage(path,size);
		} else {
			result = imageCache.getImageThumbnail(path);
			
			// A thumbnail is final, with nothing queued, only for a normal-priority, non-quality
			// request when it is larger than the requested size in both width and height; for
			// example a 160x120 thumbnail satisfies a fast 100x100 request but not a 100x150 one.
			if (result != null && ((priority != 1) && (hint != LocalImageCache.kQualityHint )) &&
				(result.getWidth() > size.getWidth() && result.getHeight() > size.getHeight())) {
					
				return result;
				
			} 

			// Blacklisted files get the shared error image and are never queued.
			if (imageCache.imageBlackListed(path)) {
				return errorImage;
			}
			
			// The caller shows this thumbnail or placeholder until its notifier reports the load.
			if (result == null) result = loadingImage;
			imageItem item =  new imageItem(path,size,notifier,hint);
			if (priority == 1) {
				synchronized (firstClassmageLoadingList) {
					// An identical high-priority request already queued keeps its place, whereas a
					// normal one is moved to the end so it becomes the next normal item taken.
					if (!firstClassmageLoadingList.contains(item)) {
						firstClassmageLoadingList.add(item);
					} 
				}
			} else {
				synchronized (imageLoadingList) {
					if (imageLoadingList.contains(item)) imageLoadingList.remove(item);
					imageLoadingList.add(item);
				} 
			}
			loadImages();
		}
		//
		return  result;
	}

	// public access - sync
	//
	public BufferedImage loadImage (File path, Dimension size){
		return imageCache.loadImage(path,size);
	}

	
	public static boolean isGenericImage(BufferedImage bi) {
		// Identity comparison against the two shared placeholders, so a freshly made text image
		// with the same words does not match.
		return (bi == loadingImage || bi == errorImage);
	}
	
	//=====================================================================
	//
	private LocalImageCache imageCache;
	private static final int kPriorityNormal = 0;
	private static final int kPriorityHigh = 1;
	/**
	 * Built once when the class loads, at 320x320 whatever size was requested.
	 */
	private static final BufferedImage loadingImage  = createTextImage ("Loading",new Dimension(320,320));
	private static final BufferedImage errorImage = createTextImage("Error",new Dimension(320,320));
	/**
	 * Each queue is also its own lock; no block that locks one queue also locks the other.
	 */
	final Vector firstClassmageLoadingList = new Vector (50, 50);
	final Vector imageLoadingList = new Vector (100, 100);

	/**
	 * Guarded by the loader's monitor; null means no worker is running.
	 */
	Thread loadingThread = null;

    //---------------------------------------------------------------------
    // Notifies the listener on the Swing event thread
    private void updateUI(final LoaderNotifier notifier,final int status,final String msg,final File file) {
		// The notifier is always called on the Swing event thread, never on the worker.
		SwingUtilities.invokeLater(new Runnable() {
			public void run () {
				notifier.updateImage (status,msg,file);
			}
		});
    }

    /**
     * Get the next image loading item.
     * we want to get the last items in the vectors since that matches a stack model
     * and as we load the images that are part of it, if they come to the top again they will
     * be loaded fast.
     */
    private imageItem getNextLoadingItem() {
    		imageItem result = null;
		synchronized (firstClassmageLoadingList) {	
			if (firstClassmageLoadingList.size() > 0) {
				result = (imageItem) firstClassmageLoadingList.lastElement();
				this.firstClassmageLoadingList.remove(this.firstClassmageLoadingList.size() - 1);
			} 
		}
		//
		if(result == null) {
			synchronized (imageLoadingList) {	
				if (imageLoadingList.size() > 0) {
					result = (imageItem) imageLoadingList.lastElement();
					this.imageLoadingList.remove(this.imageLoadingList.size()-1);
				} 
			}
		}
		return result;
    }
    
	private synchronized void loadImages() {
		
		// A request that arrives while the worker is finishing finds this field still set; the
		// worker's finally block rechecks the queues under the same lock and restarts loading.
		if (loadingThread == null )
			
		{	
			loadingThread = Debug.newThread (new Runnable() {
				
				private boolean load()
				{
					boolean result = false;
					
					// load returns false only when both queues are empty, which ends the loop;
					// every item taken, whether it loads or fails, returns true.
					final imageItem item = getNextLoadingItem();
					if (item != null) {
						try {
							File file = item.getFile();
							Dimension size = item.getSize();
							if (!file.exists()) {
								updateUI   (item.getNotifier(),LoaderNotifier.kErrorLoading,"Image File Not Found",file);
							} else {
								
								// A duplicate request, such as the same file and size from another
								// notifier, reuses the cached image without decoding again.
								if (!imageCache.hasImage(file, size)) {
									imageCache.loadImage(file, size, item.getHint());
								}
								
								updateUI (item.getNotifier(),LoaderNotifier.kImageLoaded,"",file);
							}

							result = true;
						}
						catch (Throwable e) {
							updateUI (item.getNotifier(),LoaderNotifier.kErrorLoading,  e.getMessage(), item.getFile());
							Debug.debug(e.getMessage());
							Debug.debug("error loading file: " + item.getFile().getAbsolutePath());
							
							if (e instanceof Exception) {
								Debug.StackTrace((Exception)e);
							}
							result = true;
						}
					}
					
					return result;
				}

				public void run() {
					try {
						while (load()) {
							// just keep going
						}
					} catch (Exception e) {
						Debug.debug (e.getMessage());
						Debug.StackTrace(e);
					} catch (Error er) {
						Debug.debug(er.getMessage());
					} 
					finally {
						synchronized (AsynchImageLoader.this) {
							loadingThread = null;
							if (!firstClassmageLoadingList.isEmpty() || !imageLoadingList.isEmpty()) {
								loadImages();
							}
						}
					}
				}
				});
				
			loadingThread.setPriority(Thread.NORM_PRIORITY);
			loadingThread.start();
		}
	}
	
	//=====================================================================
	//  Static methods that create text images
	//
	public static BufferedImage createTextImage (String message,Dimension size) {
		return createTextImage(message, size, false);
	}
        
	public static BufferedImage createTextImage (String message,Dimension size, boolean showX) {
		BufferedImage bi = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(Color.lightGray);
		// The outline is drawn at width-1 and height-1 because drawRect covers one pixel more than
		// its width and height.
		g.drawRect(0, 0, size.width-1, size.height-1);
                
                if (showX) {
                    g.drawLine(0, 0, size.width, size.height);
                    g.drawLine(0, size.height, size.width, 0);
                }
                
		if (message != null) {
			Rectangle r = new Rectangle(size);
			// The text box is inset by 8 pixels on every side, so a 320x320 image gets a 304x304
			// box at (8,8).
			r.grow(-8, -8);
			// Font size is 36 above 400 pixels wide, 24 above 200 and 12 otherwise; the 320-wide
			// placeholders use 24.
			StyledText text = new StyledText( message,
					new Font("SansSerif", Font.PLAIN, size.width > 200 ? (size.width > 400 ? 36 : 24) : 12),
					Color.gray
					);
			SimpleTextBox.DrawTextBox(g, r, text, 2, 2);
		}
		return bi;
	}
}
