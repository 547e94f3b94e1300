package quicktime.app.view;

import java.awt.Dimension;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

/**
 * Plain stand-in for QuickTime's image producer; QuickTime for Java is a Mac host library,
 * not rebuilt: it reports an error
 * to every consumer.
 */
public class QTImageProducer implements ImageProducer
{
	public QTImageProducer(GraphicsImporterDrawer drawer, Dimension size)
	{
	}

	/**
	 * The consumer is not kept, so isConsumer is always false, while an ImageProducer normally
	 * registers it.
	 */
	public void addConsumer(ImageConsumer ic)
	{
	}

	public boolean isConsumer(ImageConsumer ic)
	{
		return false;
	}

	public void removeConsumer(ImageConsumer ic)
	{
	}

	public void startProduction(ImageConsumer ic)
	{
		ic.imageComplete(ImageConsumer.IMAGEERROR);
	}

	public void requestTopDownLeftRightResend(ImageConsumer ic)
	{
	}
}
