/*
 * Animates an image travelling from a start rectangle to an end rectangle as a faint outlined
 * picture on a frame's glass pane. The constructor hands a MoveEffect callbacks: each setBounds
 * stores the rectangle and calls repaint, which moves current through update and reports
 * completion once the width passes three quarters of end's. factoryMethod keeps the pane in the
 * static moveEffectGlassPane, shows and starts it, then a 125 ms one-shot Timer ends the effect,
 * hides the pane, repaints the window and tells the caller.
 */
package com.bridevik.swing.glassPanes;

import com.bridevik.framework.uipanel.feedback.Effect;
import com.bridevik.framework.uipanel.feedback.ItemEffect;
import com.bridevik.framework.uipanel.feedback.MoveEffect;
import com.bridevik.framework.uipanel.feedback.SuppoertEffects;
import com.bridevik.framework.uipanel.feedback.effcetNotifier;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class TransitionHelpGlassPane extends HelpGlassPane {

	private Rectangle start = new Rectangle( 0, 0 );

	private Rectangle end = new Rectangle( 0, 0 );

	private Rectangle current = new Rectangle( 0, 0 );

	private Rectangle dirtyRect = new Rectangle( 0, 0 );

	private Rectangle tempDirtyRect = new Rectangle( 0, 0 );

	private BufferedImage image = null;

	private Effect effect = null;

	/**
	 * Shared by every factoryMethod call; timers still pending from an earlier call act on
	 * whichever pane is stored here when they fire.
	 */
	static TransitionHelpGlassPane moveEffectGlassPane;

	/**
	 * Util class to animate the movement of a image on a transparent morphing on the glass
	 * pane
	 * 
	 * @param start
	 * @param end
	 * @param img
	 * @param notifiy
	 */
	public TransitionHelpGlassPane(Rectangle start, final Rectangle end, BufferedImage img,
			final effcetNotifier notifiy) {
		image = img;

		this.start = start;
		this.end = end;
		MoveEffect move = new MoveEffect( new SuppoertEffects() {
			Rectangle bounds = new Rectangle( 0, 0 );

			public void setRotation(int degree) {

			}

			public void repaint() {
				// Once image is cleared each further call only reports completion again.
				if ( image == null )
					notifiy.visualeFeedbackCompleted();

				else {

					// we need to test if we are 3/4 of the way there
					if ( (float)bounds.width / (float)end.width > 0.75f ) {

						image = null;
						notifiy.visualeFeedbackCompleted();

					}

					// Runs even right after the image is cleared, so the last region is repainted
					// empty.
					TransitionHelpGlassPane.this.update( bounds );
				}

			}

			public void setBounds(Rectangle r) {
				bounds = r;
				repaint();

			}

		}, start, end );

		ItemEffect[] effectList = { move };

		effect = Effect.factoryMethod( effectList, this, null );
	}

	public void startEffect() {
		effect.perform();

	}

	public void endEffect() {

		effect = null;
		image = null;

	}

	/**
	 * 
	 * @param window
	 * @param start
	 * @param end
	 * @param img
	 * @param notifiy
	 */
	public final static void factoryMethod(final JFrame window,
			final Rectangle start, final Rectangle end, final BufferedImage img,
			final effcetNotifier notifiy) {
		// make an transparent effect class
		Thread threadEffect = new Thread( new Runnable() {
			public void run() {
				try {
					// The inner notifier only ends and hides the pane; the caller's notifiy is
					// called from the timer below.
					moveEffectGlassPane = new TransitionHelpGlassPane( start, end, img,
							new effcetNotifier() {
								public void visualeFeedbackCompleted() {
									moveEffectGlassPane.endEffect();
									GlassPaneManager.hideGlassPane( window,
											moveEffectGlassPane );
								}
							} );
					GlassPaneManager.showGlassPane( window, moveEffectGlassPane );
					moveEffectGlassPane.startEffect();
				}
				 catch ( Exception e ) {
					moveEffectGlassPane.endEffect();
					GlassPaneManager.hideGlassPane( window, moveEffectGlassPane );
				}
			}
		} );

		threadEffect.setPriority( 10 );
		// run() executes on the calling thread, so the pane is shown and the effect started before
		// the timer is created.
		threadEffect.run();

		Timer timer = new Timer( 125, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
						moveEffectGlassPane.endEffect();
						GlassPaneManager.hideGlassPane( window, moveEffectGlassPane );
						window.repaint();
						// Queued again so the caller hears of completion only after the hide and
						// window repaint have run.
						SwingUtilities.invokeLater( new Runnable() {
							public void run() {
								notifiy.visualeFeedbackCompleted();
							}
						} );
					}
				} );
			}
		} );
		timer.setRepeats( false );
		timer.start();
	}

	/**
	 * The dirty area is the union of the old and new rectangles, each grown by 5, then grown by 5
	 * more: old (0,0,10,10) and new (20,0,10,10) give (-10,-10,50,30). The repaint is queued and
	 * reads dirtyRect when it runs.
	 */
	public void update(Rectangle newRect) {

		// calculate the dirty regions
		dirtyRect.setBounds( current.x, current.y, current.width, current.height );
		dirtyRect.grow( 5, 5 );

		tempDirtyRect.setBounds( newRect.x, newRect.y, newRect.width, newRect.height );
		tempDirtyRect.grow( 5, 5 );

		dirtyRect.add( tempDirtyRect );

		dirtyRect.grow( 5, 5 );

		// update
		current.setBounds( newRect.x, newRect.y, newRect.width, newRect.height );

		SwingUtilities.invokeLater( new Runnable() {
			public void run() {

				repaint( dirtyRect );

			}
		} );

	}

	protected void paintComponent(Graphics g) {

		super.paintComponent( g );

		if ( image != null ) {

			// we update with image, etc
			float alpha = 0.15f;

			AffineTransform svTransform = ((Graphics2D)g).getTransform();
			Composite svComposite = ((Graphics2D)g).getComposite();

			((Graphics2D)g).setComposite( AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, alpha ) );

			// Image and outline are both drawn at 0.15 alpha, since the composite is restored only
			// afterwards.
			g.drawImage( image, current.x, current.y, current.width, current.height,
					Color.white, null );
			g.setColor( Color.BLACK );
			g.drawRect( current.x, current.y, current.width, current.height );

			// revert back to last state
			((Graphics2D)g).setComposite( svComposite );
			((Graphics2D)g).setTransform( svTransform );

		}

	}
}
