/*
 * Renders each list cell as a thumbnail: any value that is not a File, including null, becomes a
 * plain "Untitled" label, while a File gets a new ImagePanle filled with its name, index,
 * selection and hover state, wrapped in a JSlidePanel and a 3-pixel inset. One image loader and
 * one metadata cache are shared by every cell this renderer builds, even though the panel itself
 * is new on each call.
 */
package com.bridevik.swing.imagelist;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.swing.multifilechooser.JSlidePanel;

import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ImageListCellRenderer implements ListCellRenderer {

	private final AsynchImageLoader cache;
	private final ImageMetadataCache metadataCache;

	public ImageListCellRenderer() {
		this(null, null);
	}
	
	public ImageListCellRenderer(AsynchImageLoader cache, ImageMetadataCache metadataCache) {
		// Null arguments are replaced with fresh defaults, so both fields are never null after
		// construction.
		this.cache = cache == null ? new AsynchImageLoader(50) : cache;
		this.metadataCache = metadataCache == null ? new ImageMetadataCache("medadata") : metadataCache;
	}


	private JComponent prepareImage (JList list, JComponent jc, boolean isSelected) {
		JSlidePanel slide = new JSlidePanel(jc, isSelected);
		return SwingTools.wrapWithInset( slide, 3);
	}


	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		if (value == null || !(value instanceof File)) {
			return JFactory.newJLabel(Messages.getString("Untitled"));
		}
		
		ImagePanle imageView = new ImagePanle(list, cache, metadataCache);
		// The cast requires the list to be a JImageList; the hover flag is true only for the cell
		// whose index matches the list's current mouse-over cell.
		imageView.updateComponent((File)value, index, isSelected, index == ((JImageList)list).getCurrentMouseOverCell());
		JComponent c = prepareImage( list, imageView, isSelected);
		return c;
	}

}
