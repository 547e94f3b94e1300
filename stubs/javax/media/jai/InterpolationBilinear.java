package javax.media.jai;

/**
 * Stand-in for JAI's bilinear interpolation choice; JAI.create("scale") reads it as a hint.
 */
public class InterpolationBilinear
{
	public InterpolationBilinear()
	{
	}
}
