/*
 * Paints two-color linear gradients, either as a panel filled with the private-label desktop
 * colors or through static helpers for other painting code. Every overload ends in the
 * five-argument paintComponent, which fills a rectangle with a GradientPaint and then restores the
 * previous paint.
 */
package com.bridevik.framework.main;

import com.bridevik.framework.utils.PrivateLabelManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class GradientBackground extends JPanel
{
    public static final int kVertical = 1;
    public static final int kDiagonal = 2;
    public static final int kHorizonthal = 3;
    public static final Color StartColor3D = Color.white;
    public static final Color FinalColor3D = new Color(0x00C8D2DE);
    /**
     * the gradient start and end colors
     */
    Color[] colros =
            {
            new Color(0x00E7F2F9),
            new Color(0x0088BFE4),
            };

    public GradientBackground()
    {
        // Only elements 0 and 1 of this array are read when painting.
        colros = PrivateLabelManager.getDesktopColor();
        setLayout(new BorderLayout());
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Runs after super, so the gradient covers the whole current size.
        paintComponent(g, colros, getSize());
    }

    /**
     * Paints a gradient background
     *
     * @param g
     *            the graphics object for painting
     * @param d
     *            The dimensions with which to paint the object
     */
    public static void paintComponent(Graphics g, Dimension d)
    {
        paintComponent(g, PrivateLabelManager.getDesktopColor(), d);
    }

    public static void paintComponent(Graphics g, Color[] colros, Point p1,
                                      Point p2, Rectangle drawrect)
    {
        Graphics2D g2d = (Graphics2D) g;

        // Restoring this afterward keeps the gradient out of later drawing on the same Graphics.
        Paint oldPaint = g2d.getPaint();

        // Needs a Graphics2D and at least two colors.
        GradientPaint gp = new GradientPaint(p1.x, p1.y, colros[0], p2.x, p2.y,
                                             colros[1]);
        g2d.setPaint(gp);
        g2d.fill(drawrect);

        g2d.setPaint(oldPaint);
    }

    public static void paintComponentWithDepth(Graphics g, Rectangle drawrect)
    {
        Color[] colors =
                {
                StartColor3D, FinalColor3D};
        paintComponentWithDepth(g, colors, drawrect);
    }

    public static void paintComponentWithDepth(Graphics g, Color[] colors,
                                               Rectangle drawrect)
    {
        // Both points share x, so the gradient runs top to bottom: a rectangle at (10,20) of
        // height 50 goes from (10,20) to (10,70).
        paintComponent(g, colors, new Point(drawrect.x, drawrect.y),
                       new Point(drawrect.x, drawrect.y + drawrect.height),
                       drawrect);
    }

    public static void paintComponent(Graphics g, Color[] colros, Dimension d)
    {
        // Corner to corner: a 200x100 size runs from (0,0) to (200,100).
        paintComponent(g, colros, new Point(0, 0), new Point(d.width, d.height),
                       new Rectangle(0, 0, d.width, d.height));
    }
}
