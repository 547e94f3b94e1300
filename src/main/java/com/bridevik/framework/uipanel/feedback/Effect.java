/*
 * Runs a group of item effects together on a Swing timer, stepping each item and repainting the
 * panel on every tick until all items report done or the time limit passes. Only one effect is
 * current at a time: the factory stops the previous one, and stop notifies the listener only for
 * the current effect.
 */
package com.bridevik.framework.uipanel.feedback;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Timer;

public class Effect {

	/**
	 * Timer period; Swing timers fire on the event dispatch thread, so item steps and repaints run
	 * there.
	 */
	private final static int updetDelay = 4; //in miliseconds
	private long maxRun = 2000;//in miliseconds
	ItemEffect[] items;
	final Component panel;
	effcetNotifier notify;
	Timer updateTimer = null;
	long startTime;
	
	static Effect currentEffect;
	
	public Effect(ItemEffect[] itemsA, Component panelA, effcetNotifier notifyA){
		items = itemsA;
		panel = panelA;
		notify = notifyA;
	}
	
	public static Effect factoryMethod(ItemEffect[] itemsA, Component panelA, effcetNotifier notifyA){
		if (currentEffect!=null) currentEffect.stop();
		currentEffect = new Effect(itemsA, panelA, notifyA);
		return currentEffect;
	}
	
	public void setMaxDuration(long max){
		maxRun = max;
	}
	
	/**
	 * With an empty items array this stays true, so the first tick ends the effect.
	 */
	private boolean done(){
		boolean result = true;
		// once the maximum run time has elapsed the effect counts as done
		if (((new Date()).getTime()-startTime) < maxRun){
			for (int i=0; i<items.length; i++){
				result = result && items[i].done();
			}
		}
		return result;
	}
	
	/**
	 * Items are snapped to their end state and the notifier fires only while this is still the
	 * current effect; an effect that was replaced just stops its timer.
	 */
	public void stop(){
		if (currentEffect==this){
			for (int i=0; i<items.length; i++){
				items[i].stop();
			}
			currentEffect = null;
			if (notify!=null) notify.visualeFeedbackCompleted();
		}
		if (updateTimer!=null) updateTimer.stop();
	}
	
	public void perform(){
		for (int i=0; i<items.length; i++){
			items[i].start();
		}
		ActionListener visualTask = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (done()){
					stop();
				}
				else{
					for (int i=0; i<items.length; i++){
						items[i].next();
					}
					panel.repaint();
				}
			}
		};
		updateTimer = new Timer(updetDelay, visualTask);
		updateTimer.setRepeats(true);
		// startTime is taken just before the timer starts, so done measures elapsed time from the
		// start of the animation.
		startTime = (new Date()).getTime();
		updateTimer.start();
	}
}
