/*
 * Shows a modal test dialog that reads an image file chosen by the user and draws it, so that
 * read-time scaling and on-screen fitting can be tried out. A file chooser, a pair of radio
 * buttons and a read-scale combo box all feed into setImage. setImage discards the previous view
 * and builds a fresh myImageView from the current file, read scale and fit mode. That view loads
 * the image lazily on its first paint and draws it either at its loaded size or stretched to the
 * panel width.
 */
package com.dordefen.shared.util;

import com.dordefen.shared.MessagesLite;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJComponent;
import com.dordefen.shared.swing.safe.SafeJDialog;
import com.bridevik.imaging.Imaging;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TestImageLoad extends SafeJDialog
{
    /**
     * Stays null until the user approves a file in the chooser; while it is null the view paints
     * only its red background.
     */
    File theFile = null;
    JButton CancelButton = JFactory.newJButton();
    JButton OkButton = JFactory.newJButton();
    JRadioButton ScaleDown = JFactory.newJRadioButton(MessagesLite.getString("TestImageLoad.ScaleDrawing")); //$NON-NLS-1$
    JRadioButton FullSize = JFactory.newJRadioButton(MessagesLite.getString("TestImageLoad.FullSizeDrawing")); //$NON-NLS-1$
    JComboBox scaleImageAtRead = JFactory.newJComboBox();
    /**
     * Groups the two radio buttons so that exactly one of the fit modes is selected at a time.
     */
    ButtonGroup fDrawingScaled = new ButtonGroup();
    /**
     * Holds the single current myImageView, which setImage replaces each time; its size is the
     * target area when fitting to the panel.
     */
    JPanel imagePanel;
    
    /**
     * This is the custom constructor for this class
     *
     * @param aFrame  is the frame to attach this dialog to.
     */
    public TestImageLoad(JFrame aFrame)
    {
        super(aFrame);
        JPanel mainPanel = JFactory.newJPanel();
        mainPanel.setLayout(new BorderLayout());
        getContentPane().add(mainPanel);
        
        JPanel controlsPanel = JFactory.newJPanel();
        controlsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Scaling to the panel is the default mode, matching the selected state that setImage
        // reads.
        this.ScaleDown.setSelected(true);
        controlsPanel.add(this.ScaleDown);
        this.fDrawingScaled.add(this.ScaleDown);
        this.ScaleDown.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                scaleDownDrawingActionPerformed(e);
            }
        });
        this.FullSize.setSelected(false);
        controlsPanel.add(this.FullSize);
        this.fDrawingScaled.add(this.FullSize);
                this.FullSize.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        fullSizeDrawingActionPerformed(e);
                    }
                });
                controlsPanel.add(JFactory.newJLabel(MessagesLite.getString("TestImageLoad.ScaleLoading"))); //$NON-NLS-1$
                controlsPanel.add(this.scaleImageAtRead);
                this.scaleImageAtRead.addItem("20%"); //$NON-NLS-1$
                this.scaleImageAtRead.addItem("40%"); //$NON-NLS-1$
                this.scaleImageAtRead.addItem("60%"); //$NON-NLS-1$
                this.scaleImageAtRead.addItem("80%"); //$NON-NLS-1$
                this.scaleImageAtRead.addItem("100%"); //$NON-NLS-1$
                this.scaleImageAtRead.addItem("120%"); //$NON-NLS-1$
                this.scaleImageAtRead.addItem("140%"); //$NON-NLS-1$
                this.scaleImageAtRead.addItem("160%"); //$NON-NLS-1$
                this.scaleImageAtRead.addItem("180%"); //$NON-NLS-1$
                this.scaleImageAtRead.addItem("200%"); //$NON-NLS-1$
                // Index 4 is the "100%" entry, so the image is first read at its native size.
                this.scaleImageAtRead.setSelectedIndex(4);
                // Swing sends an item event for the entry that is deselected as well as for the
                // one that is selected, so one change of choice can rebuild the view more than
                // once.
                this.scaleImageAtRead.addItemListener(new ItemListener()
                {
                    @Override
                    public void itemStateChanged(ItemEvent e)
                    {
                        readScaleStateChanged();
                    }
                });
                mainPanel.add(controlsPanel, BorderLayout.NORTH);

    
    JPanel buttonsPanel = JFactory.newJPanel();
    buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    buttonsPanel.add(JFactory.newJButton((MessagesLite.getString("Close")), new ActionListener() //$NON-NLS-1$
      {
          @Override
          public void actionPerformed(ActionEvent e)
          {
              cloaseDialog();
          }
    }));

    buttonsPanel.add(JFactory.newJButton(MessagesLite.getString("TestImageLoad.LoadFile"), new ActionListener() //$NON-NLS-1$
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            loadFile();
        }
    }));

    mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
    // The image area starts at 720x504; pack uses this preferred size to size the dialog.
    this.imagePanel = JFactory.newJPanel();
    imagePanel.setMinimumSize(new Dimension(720, 504));
    imagePanel.setPreferredSize(new Dimension(720, 504));
    imagePanel.setSize(new Dimension(720, 504));
    mainPanel.add(this.imagePanel, BorderLayout.CENTER);
    // Resizing changes the panel size that setImage passes on for fitting, so the view is rebuilt
    // on every resize.
    addComponentListener(new ComponentAdapter()
      {
          @Override
          public void componentResized(ComponentEvent evt)
          {
              dialogResized();
          }
    });
    validate();

    setTitle(MessagesLite.getString("TestImageLoad.TestImageLoad")); //$NON-NLS-1$
    pack();
    setResizable(true);
    setModal(true);
  }

  /**
   * Called when the dialog is resized; lays it out again and redraws the image
   */
  public void dialogResized()
  {
      // Layout is validated first so the panel size read by setImage reflects the new dialog
      // bounds.
      validate();
      setImage();
  }

  /**
   * Redraws the image scaled to the panel when that option is selected
   */
  public void scaleDownDrawingActionPerformed(ActionEvent e)
  {
      // Action events also fire when the user clicks the button that is already selected; the
      // check keeps redraws tied to the selected mode.
      if(this.ScaleDown.isSelected())
          setImage();
  }

  /**
   * Redraws the image at full size when that option is selected
   */
  public void fullSizeDrawingActionPerformed(ActionEvent e)
  {
      if(this.FullSize.isSelected())
          setImage();
  }

  public void readScaleStateChanged(){
        setImage();
  }

  public void cloaseDialog(){
      setVisible(false);
      dispose();
  }

  /**
   * Cancelling the chooser leaves the current file and view unchanged.
   */
  public void loadFile(){
      final JFileChooser chooser = new JFileChooser();
      int returnVal = chooser.showOpenDialog(this);
      if(returnVal == JFileChooser.APPROVE_OPTION){
          theFile = chooser.getSelectedFile();
          setImage();
      }
  }

  /**
   * Rebuilds the image view from the current settings; each call creates a new view, so the file
   * is read again at the chosen scale rather than reused.
   */
  public void setImage(){
      this.imagePanel.removeAll();
      // A null size tells the view to draw at the loaded image size instead of fitting it to the
      // panel.
      Dimension size = this.ScaleDown.isSelected()?this.imagePanel.getSize():null;
      // each combo entry adds 20% to the read scale
      float scaleRead = (((this.scaleImageAtRead.getSelectedIndex()+1)*0.2f));
      // For example, the "140%" entry has index 6, so the scale is 7 × 0.2 = 1.4.
      myImageView image = new myImageView(size,scaleRead,this.theFile);
      image.setSize(this.imagePanel.getSize());
      image.setPreferredSize(imagePanel.getSize());
      image.setMinimumSize(imagePanel.getSize());
      this.imagePanel.add(image);
      validate();
      repaint();
      repaint();
 }

  
  /**
   * Paints one image file, read at a given scale and optionally fitted to a width, and caches the
   * decoded image after the first successful load.
   */
  public class myImageView extends SafeJComponent
  {

    protected BufferedImage fImage = null;

    private File                   fFile     = null;
    private float                  fScaledRead;
    /**
     * When this is non-null only its width is used; the drawn height follows from the image's
     * aspect ratio, so it can exceed the panel height.
     */
    Dimension                      fDrawingSize = null;

    public myImageView(Dimension pSize,
                       float pScaleRead,
                       File pFile)
    {
        super();
        fFile = pFile;
        this.fScaledRead = pScaleRead;
        this.fDrawingSize = pSize;
    }

    public java.awt.image.BufferedImage loadImage()
    {
        // Loading happens only once per view; if an earlier attempt failed, fImage is still null,
        // so the next paint tries again.
        if ((fImage == null) && (fFile != null) && (fFile.exists()))
        {
            try
            {
                java.awt.Dimension imageSize = com.bridevik.imaging.Imaging.getImageSize(fFile);
                // Both sides are multiplied by the read scale and truncated to int; for example,
                // 1000x750 at 0.4 becomes 400x300.
                imageSize = new Dimension((int) (this.fScaledRead * imageSize.width),
                        (int)(this.fScaledRead * imageSize.height));
                fImage = com.bridevik.imaging.Imaging.getBufferedImage(fFile,
                                                                       imageSize);
            }
            catch (java.lang.Exception e)
            {
              // A failed read is logged and leaves fImage null, so the view shows only its
              // background.
              com.dordefen.shared.util.Debug.debug(this.getClass().getName() +
                              "LoadImage",e); //$NON-NLS-1$
            }
        }
        return fImage;
    }
    
    @Override
    public void paintComponent(java.awt.Graphics g)
    {
        // The whole component is filled first, so any area the image does not cover shows red.
        g.setColor(java.awt.Color.RED);
        Dimension d = getSize();
        g.fillRect(0, 0, d.width, d.height);

        fImage = loadImage();
        if (fImage != null)
        {
          Dimension drawSize = fDrawingSize==null?new Dimension(fImage.getWidth(),fImage.getHeight()):fDrawingSize;
          java.awt.Rectangle imageSize = new java.awt.Rectangle(0, 0, fImage.getWidth(), fImage.getHeight());
          // The width comes from the target and the height is scaled to keep the proportions; for
          // example, a 400x300 image fitted to a 720-wide panel is drawn at 720x540 (300*720/400).
          java.awt.Rectangle drawingSize =  new java.awt.Rectangle(0, 0,drawSize.width,fImage.getHeight()*drawSize.width/fImage.getWidth());
          g.drawImage(fImage,
                      drawingSize.x,
                      drawingSize.y,
                      drawingSize.width,
                      drawingSize.height,
                      0,
                      0,
                      imageSize.width,
                      imageSize.height,
                      null);
                      }
    }

  }

}
