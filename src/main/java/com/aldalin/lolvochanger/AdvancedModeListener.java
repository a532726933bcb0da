/*
 * Mouse listener for the window's advanced-mode checkbox. After each click it reads the box's
 * state. A checked box must be confirmed in a Yes/No/Cancel dialog before the window enables
 * advanced mode. An unchecked box turns advanced mode off at once, with no prompt.
 */
package com.aldalin.lolvochanger;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

final class AdvancedModeListener implements MouseListener {
    private MainWindow owner;
    
    AdvancedModeListener(MainWindow owner) 
    {
            this.owner = owner;
    }
    @Override
    public final void mouseClicked(MouseEvent e) {
        if(owner.advancedBox.isSelected()) {
            int response = JOptionPane.showConfirmDialog
            (null,"Enabling advanced mode may cause unintended side effects to the game files\nand/or may cause decreased reliability of the application. Proceed?");
            
            if(response == JOptionPane.YES_OPTION) {
                owner.enableAdvancedMode();
            } else {
                // Any answer other than Yes (No, Cancel or closing the dialog) unticks the box
                // again, so a refused request leaves the box unchecked.
                owner.advancedBox.setSelected(false);
            }
        }
        else {
            owner.disableAdvancedMode();
        }
    }

    @Override
    public final void mousePressed(MouseEvent e) {}

    @Override
    public final void mouseReleased(MouseEvent e) {}

    @Override
    public final void mouseEntered(MouseEvent e) {}

    @Override
    public final void mouseExited(MouseEvent e) {}
}
