/*
 * Makes one help label clickable: hovering turns it blue, leaving turns it white, and a click
 * replaces the content panel with that topic's text and a Back button. The topic is chosen by
 * comparing hoverLabel, by reference, with the four topic labels passed in, so each instance
 * reacts only for the label given as hoverLabel.
 */
package com.aldalin.lolvochanger;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class HelpTabMouseListener implements MouseListener {

    private JLabel aboutLabel, usageLabel, benefitsLabel, chineseNoteLabel, hoverLabel;
    private MainWindow w;
    private JPanel contentPanel;

    HelpTabMouseListener(MainWindow owner, JLabel hoverLabel, JLabel about, JLabel usage, JLabel benefits, JLabel chinese, JPanel content) {
        w = owner;
        this.hoverLabel = hoverLabel;
        aboutLabel = about;
        usageLabel = usage;
        benefitsLabel = benefits;
        chineseNoteLabel = chinese;
        contentPanel = content;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        String text = "";
        // Identity comparison picks the text by which label object this listener was built with; a
        // label matching none of the four leaves text empty, and the panel then shows a blank
        // message.
        if (hoverLabel == aboutLabel) {
            text = "Basically, this program takes care of changing your ingame voices (Announcer, champions, etc.) "
                    + "to a language of your choosing without you having to mess with the game's files manually. "
                    + "It does not switch servers for you!";
        } else if (hoverLabel == usageLabel) {
            text = "1. Before using this application, make sure your League of Legends is up to date, "
                    + "then make sure the LoL client and launcher are closed."
                    + "<br/><br/>2. Select your locale (NA, EU, Russia, whatever) and the language you want your ingame sounds to be in"
                    + "<br/><br/>3. Click change! and follow any further instructions."
                    + "<br/><br/>4. Your launcher/client should be in your original language when the process is done"
                    + "<br/>";
        } else if (hoverLabel == benefitsLabel) {
            text = "It is faster and much less tedious than doing everything manually. It saves you the trouble of "
                    + "looking up tutorials and tampering with the game's files.";
        } else if (hoverLabel == chineseNoteLabel) {
            text = "Kill callouts for the announcer were never recorded in Chinese, no idea why.";
        }
        // Replace the panel content with the help text and a back button
        contentPanel.removeAll();
        // Wrapping in html lets the label render the br tags of the usage text and the white font
        // colour; the constraint strings go to the panel's layout manager.
        contentPanel.add(new JLabel("<html><font color='#ffffff'>" + text + "</font></html>"), "width 400, height 100,wrap");
        JButton backButton = new JButton("Back");
        // The Back button passes this same content panel to the owner window's showPanel.
        backButton.addActionListener(new BackButtonListener(w, contentPanel));
        contentPanel.add(backButton, "y 85%");
        // validate and repaint are needed after removeAll and add so the panel lays out and draws
        // its new children.
        contentPanel.validate();
        contentPanel.repaint();
    }

    @Override
    public final void mousePressed(MouseEvent e) {
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        // The hover colour is RGB 0, 139, 239, a blue; mouseExited resets it to white, the colour
        // the help text is also drawn in.
        hoverLabel.setForeground(new Color(0, 139, 239));
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        hoverLabel.setForeground(Color.white);
    }
}
