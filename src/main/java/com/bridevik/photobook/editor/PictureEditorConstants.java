package com.bridevik.photobook.editor;

/**
 * This interface defines the constants used by the picture editor components.
 *
 */
public interface PictureEditorConstants {
	/* 
	 * BEWARE!!
	 *
	 * The command factory class repeats these strings as its map keys,
	 * so any changes here must be done in the factory class also
	 * at the same time 
	 */
	
	/** The actionCommand string (and key) for the command to activate the rotate clock-wise command */
	public static final String ROTATE_COMMAND_CW = "rotateCW";    //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to activate the rotate counter-clock-wise command */
	public static final String ROTATE_COMMAND_CCW = "rotateCCW";  //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to activate the rotate cancel command */
	public static final String ROTATE_COMMAND_CANCEL = "rotateCancel";  //$NON-NLS-1$
	
	/** The actionCommand string (and key) for the command to zoom in */
	public static final String ZOOM_IN_COMMAND = "zoomIn";        //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to zoom out */
	public static final String ZOOM_OUT_COMMAND = "zoomOut";      //$NON-NLS-1$
	
	/** The actionCommand string (and key) for the command to remove filters */
	public static final String FILTER_COLOR_COMMAND = "filterColor";    //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to apply black&white filter */
	public static final String FILTER_BW_COMMAND = "filterBW";        //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to apply sepia filter */
	public static final String FILTER_SEPIA_COMMAND = "filterSepia";  //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to show the fade options */
	public static final String FILTER_FADE_COMMAND = "filterFade";    //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to remove any fade options */
	public static final String FILTER_FADE_0_COMMAND = "filterFade0";   //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to apply fade at 33% */
	public static final String FILTER_FADE_33_COMMAND = "filterFade33";   //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to apply fade at 50% */
	public static final String FILTER_FADE_50_COMMAND = "filterFade50";   //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to apply fade at 66% */
	public static final String FILTER_FADE_66_COMMAND = "filterFade66";   //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to apply fade at 75% */
	public static final String FILTER_FADE_75_COMMAND = "filterFade75";   //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to show the other fade options */
	public static final String FILTER_FADE_OTHER_COMMAND = "filterFadeOther";	//$NON-NLS-1$
	
	/** The actionCommand string (and key) for the "final do it" command type */
	public static final String COMMAND_TYPE_FINALDOIT = "FinalDoIt";  //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to invoke the "fit frame" method */
	public static final String FIT_FRAME_COMMAND =  "fitFrame";   //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to remove the image entirely */
	public static final String IMAGE_REMOVE_COMMAND =  "imageRemove";     //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to add a drop shadow to the image */
	public static final String DROP_SHADOW_COMMAND =  "dropShadow";     //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to remove a drop shadow to the image */
	public static final String DROP_SHADOW_REMOVE_COMMAND =  "dropShadowRemove";     //$NON-NLS-1$
	
	/** The actionCommand string (and key) for the command to activate the image enhancement */
	public static final String ENHANCE_IMAGE_COMMAND = "imageEnhancement";  //$NON-NLS-1$
	/** The actionCommand string (and key) for the command to turn off the image enhancing */
	public static final String ENHANCE_IMAGE_REMOVE_COMMAND = "imageEnhancementRemove"; //$NON-NLS-1$
	/** The top-level string within the ENHANCE_IMAGE_COMMAND object - the e-i-t value */
	public static final String ENHANCE_VALUE_KEY = "imageEnhancementType";  //$NON-NLS-1$
	/** The top-level string within the ENHANCE_IMAGE_COMMAND object - the whole set of options */
	public static final String ENHANCE_IMAGE_OPTIONS = "imageEnhancementOptions";  //$NON-NLS-1$
	
	/** The secondary string within the map for the rotation degree */
	public static final String ROTATION_DEGREE_KEY = "rotationDegree";  //$NON-NLS-1$
	/** The secondary string within the map for the zoom value */
	public static final String ZOOM_VALUE_KEY = "zoomValue";  //$NON-NLS-1$
	/** The secondary string within the map for the filter op */
	public static final String FILTER_OP_KEY = "filterOp";  //$NON-NLS-1$
	/** The secondary string within the map for the fade value */
	public static final String FADE_VALUE_KEY = "fadeValue";  //$NON-NLS-1$
}
