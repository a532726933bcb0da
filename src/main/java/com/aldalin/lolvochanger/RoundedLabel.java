/*
 * Centred label painted over a translucent black rounded box with a 2-pixel strip along the
 * bottom, teal when highlighted and translucent black otherwise; the text is drawn last, on top of
 * both.
 */
package com.aldalin.lolvochanger;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public final class RoundedLabel extends JLabel {

    /**
     * Read on each paint; after changing it, call repaint for the change to appear.
     */
    public boolean highlighted = true;

    public RoundedLabel(String text) {
        super(text);
        super.setHorizontalAlignment(SwingConstants.CENTER);
    }
 
    @Override
    protected void paintComponent(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        Graphics2D graphics = (Graphics2D) g;
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(new Color(0,0,0,150));
        graphics.fillRoundRect(0, 0, width-1, height-1, 2, 2);
        
        if (highlighted) {
            g.setColor(new Color(21,207,154));
        } else{
            g.setColor(new Color(0,0,0,150));
        }
        graphics.fillRect(0, getHeight() - 2, getWidth() - 1, 2);//size of line under
        // JLabel is non-opaque by default, so this call paints only the text and icon over the
        // box.
        super.paintComponent(g); //draws the label text on top
    }
 
    @Override
    protected void paintBorder(Graphics g) {
        // The colour is fully transparent, so the outline leaves nothing visible.
        g.setColor(new Color(0,0,0,0));
        Graphics2D graphics = (Graphics2D) g;
        graphics.drawRoundRect(0, 0, getWidth()-1, getHeight()-1, 2, 2);
    }
}
