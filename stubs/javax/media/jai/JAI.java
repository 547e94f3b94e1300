package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for Java Advanced Imaging: the "stream" and "scale" operations, done with ImageIO and
 * Java2D.
 */
public final class JAI
{
	private JAI()
	{
	}

	public static RenderedOp create(String operation, ParameterBlock pb)
	{
		return create(operation, pb, null);
	}

	/**
	 * The operation runs at once and the hints are ignored, whereas JAI defers rendering until
	 * pixels are asked for.
	 */
	public static RenderedOp create(String operation, ParameterBlock pb, RenderingHints hints)
	{
		try
		{
			if (operation.equalsIgnoreCase("stream"))
			{
				InputStream in = (InputStream) ((ParameterBlockJAI) pb).getNamedParameter("stream");
				BufferedImage image = ImageIO.read(in);
				if (image == null)
					throw new IllegalArgumentException("JAI stream: no decoder for this stream");
				return new RenderedOp(image);
			}
			if (operation.equalsIgnoreCase("scale"))
			{
				// Only a BufferedImage source works here; JAI's scale takes any RenderedImage.
				BufferedImage src = (BufferedImage) pb.getRenderedSource(0);
				float xScale = pb.getFloatParameter(0);
				float yScale = pb.getFloatParameter(1);
				float xTrans = pb.getFloatParameter(2);
				float yTrans = pb.getFloatParameter(3);
				Object interpolation = pb.getNumParameters() > 4 ? pb.getObjectParameter(4) : null;
				AffineTransform at = new AffineTransform(xScale, 0, 0, yScale, xTrans, yTrans);
				int type = (interpolation instanceof InterpolationBilinear) ? AffineTransformOp.TYPE_BILINEAR : AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
				return new RenderedOp(new AffineTransformOp(at, type).filter(src, null));
			}
		} catch (java.io.IOException e)
		{
			throw new IllegalArgumentException("JAI " + operation + ": " + e.getMessage(), e);
		}
		throw new IllegalArgumentException("JAI: operation not supported: " + operation);
	}
}
