/*
 * Shows a text box on a frame's glass pane that fades in, holds and fades out within time
 * milliseconds. showHelpMessage asks showMessahe whether this text should appear and starts a new
 * pane at once or after a one-shot delay. start installs the pane and records start; showUp ramps
 * alpha up, showShow waits, showDown ramps it down and calls stop, while paint applies alpha as a
 * composite.
 */
package com.bridevik.swing.glassPanes;

import com.dordefen.shared.util.SimpleTextBox;
import com.dordefen.shared.util.StyledText;
import com.bridevik.framework.main.AppApplication;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class HelpMessageGlassPane extends HelpGlassPane {

	public static final float maxAlpha = 1.0f;

	/**
	 * Shared by all panes and includes a fade-in and a fade-out of disolveTime each, so 6000
	 * leaves 4000 ms at full opacity.
	 */
	public static int time = 1000 * 6;

	public static final int disolveTime = 1000;

	public static final int updetDelay = 25;

	public static final int kColums = 40;

	long start;

	JComponent theMessgae;

	JFrame frame;

	Timer upTimer, showTimer, downTimer;

	float alpha = maxAlpha;

	Rectangle itsLocation = null;

	Point topLeft;

	String text;

	public final static Font font = new Font( "SansSerif", Font.PLAIN, 16 );

	static HashMap map = new HashMap();

	public final static int showXTimes = 3;
	public final static int showFewqunacy = 3;

	/**
	 * rotativly show a series of instractions.
	 * 
	 * @param frame -
	 *            app frame
	 * @param topLeft -
	 *            location of instraction box in screen corordinates
	 * @param text
	 */
	public final static void showHelpMessage( JFrame frame, Point topLeft,
			String text ) {
		showHelpMessage( frame, topLeft, text, -1 );
	}

	public final static void showHelpMessage( JFrame frame, Point topLeft,
			String text, int delay ) {
		// we will surpesss uhef showing if the user wants, or eles just show the
		// q th time
		if ( showMessahe( text ) ) {
			final HelpMessageGlassPane help = new HelpMessageGlassPane( frame,
					topLeft, text );

			if ( delay < 0 )
				help.start();
			else {
				Timer timer = new Timer( delay, new ActionListener() {

					public void actionPerformed( ActionEvent evt ) {
						help.start();
					}

				} );
				timer.setRepeats( false );
				timer.start();
			}
		}
	}

	/**
	 * Returns false without counting when the preference is off. Otherwise the per-text count is
	 * raised and only counts 1, 4 and 7 show. Count 9 is never stored, so every later call
	 * computes 9 again and the text never shows again.
	 */
	private static boolean showMessahe( String text ) {
		// if the user want to see any messages at all?
		boolean result = AppApplication.getApplication().getUserPrefs()
				.getShowHelpMessages();

		if ( result ) {
			Integer freq = (Integer)map.get( text );
			int val = freq == null ? 1 : freq.intValue() + 1;
			result = (val % showFewqunacy == 1 && val < showXTimes
					* showFewqunacy);
			if ( val < showXTimes * showFewqunacy )
				map.put( text, new Integer( val ) );
		}

		return result;
	}

	public HelpMessageGlassPane( JFrame frame ) {
		this.frame = frame;
		setOpaque( false );
		setLayout( null );

	}

	public HelpMessageGlassPane( JFrame frame, Point topLeft, String text ) {
		this( frame );
		this.text = text;

		theMessgae = new SimpleTextBox( 2, 2, text, font, Color.BLACK, true,
				Color.GRAY, true, Color.WHITE );

		this.topLeft = topLeft;
		// convertPointFromScreen rewrites the caller's Point in place, so topLeft now holds frame
		// coordinates.
		SwingUtilities.convertPointFromScreen( topLeft, frame );

	}

	public void stop() {
		if ( upTimer != null ) {
			upTimer.stop();
			upTimer = null;
		}
		if ( showTimer != null ) {
			showTimer.stop();
			showTimer = null;
		}

		if ( downTimer != null ) {
			downTimer.stop();
			downTimer = null;
		}

		// Hides the glass pane unless an installed PictureGlassPane outranks this one.
		GlassPaneManager.hideGlassPane( frame, this );
	}

	public void start() {
		GlassPaneManager.showGlassPane( frame, this );
		start = new Date().getTime();
		showUp();

	}

	private void update() {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {

				repaint( theMessgae.getBounds() );

			}
		} );
	}

	public void showUp() {
		upTimer = new Timer( updetDelay, new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				long now = new Date().getTime();

				// Fade-in: 250 ms after start gives alpha 0.25; past disolveTime alpha is pinned
				// at 1 and showShow stops this timer.
				if ( now - start > disolveTime ) {
					alpha = maxAlpha;
					showShow();
				}
				else {
					alpha = (float)(now - start) / (float)disolveTime;
				}
				update();
			}
		} );
		upTimer.setRepeats( true );
		upTimer.start();
	}

	public void showShow() {
		// and show
		upTimer.stop();

		// 4000 ms with the defaults before the fade-out begins.
		showTimer = new Timer( time - disolveTime - disolveTime,
				new ActionListener() {
					public void actionPerformed( ActionEvent evt ) {
						showDown();
					}
				} );
		showTimer.setRepeats( false );
		showTimer.setInitialDelay( time - disolveTime - disolveTime );
		showTimer.start();
	}

	public void showDown() {
		showTimer.stop();
		// fade out over the last dissolve period
		downTimer = new Timer( updetDelay, new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				long now = new Date().getTime();

				if ( now - start > time ) {
					alpha = maxAlpha;
					stop();
				}
				else {
					// Measured from start + time - disolveTime: 5500 ms after start gives 1 - 500
					// / 1000 = 0.5.
					alpha = maxAlpha
							- (float)(now - (start + (time - disolveTime)))
							/ (float)disolveTime;
					update();
				}
			}
		} );
		downTimer.setRepeats( true );
		downTimer.start();
	}

	/**
	 * Text metrics need a Graphics, so the box bounds are computed on the first paint, kColums
	 * wide and placed at topLeft.
	 */
	public void paint(Graphics g) {
		// need to correct location due to rendeing delay
		if ( itsLocation == null ) {
			{
				StyledText styledText = new StyledText( text, font, Color.BLACK );

				itsLocation = SimpleTextBox.getTextBoxBounds( g, styledText,
						kColums );
				itsLocation.setLocation( topLeft );

				theMessgae.setBounds( itsLocation );
			}
		}

		// Timer lateness can push the fade values outside 0..1, which AlphaComposite.getInstance
		// rejects.
		alpha = Math.max( 0, Math.min( alpha, maxAlpha ) );

		Composite svComposite = ((Graphics2D)g).getComposite();

		((Graphics2D)g).setComposite( AlphaComposite
				.getInstance( AlphaComposite.SRC_OVER, alpha ) );

		// now simply draw a box
		super.paint( g );

		((Graphics2D)g).setComposite( svComposite );

	}

	protected void paintComponent(Graphics g) {
		super.paintComponent( g );

		// theMessgae is never added as a child, so it is painted here directly, under the
		// composite set in paint.
		theMessgae.paint( g );

	}

}
