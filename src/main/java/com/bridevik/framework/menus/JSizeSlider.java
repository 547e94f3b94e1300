package com.bridevik.framework.menus;

public class JSizeSlider extends MySlider {
	final int kMin = -30; //12.5%
	final int kMax = 30; //800%
	final  int kDefault = -10; //50%
	public  JSizeSlider(){
		super(-30, 30, -10);
	}
	public  double getCurentSize(){
		// Slider value is tenths of a power of two, so -10 gives 2^-1 = 0.5 and 30 gives 2^3 = 8.
		double val = getValue()/10.0;
		double dval =  Math.pow(2.0,val); 
		return dval;
	}
	public  void setCurentSize(double v){
		//use log to make it linear between power of 2
		double val = 1;
		if(v>=1)
			val = Math.log(v)/Math.log(2.0); 
		else 
			val = -Math.log(Math.abs(1.0/v))/Math.log(2.0); //sizes below 1 map to negative slider values
		// Truncates toward zero and clamps to the slider range, e.g. 0.3 gives about -17 and 100
		// clamps to 30.
		int ival = Math.min(Math.max((int)(val*10),kMin),kMax);
		setValue(ival);
	}
	protected String getTextualRepresentation() {
		return ""+(int)(100*getCurentSize())+"%";
	}
}
