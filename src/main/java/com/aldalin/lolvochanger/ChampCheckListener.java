/*
 * Item listener bound to one champion checkbox; it switches that champion's advanced mode on or
 * off in the window's locale swapper, using the list position fixed at construction.
 */
package com.aldalin.lolvochanger;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class ChampCheckListener implements ItemListener {
    
    private JCheckBox checkBox;
    private int index; // the index of the champion represented by this listener
    private MainWindow owner;

    ChampCheckListener(MainWindow owner, JCheckBox checkBox, int index) {
        this.owner = owner;
        this.checkBox = checkBox;
        this.index = index;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Item events fire for programmatic setSelected calls as well as for clicks, so setting
        // box states from code also updates the champion entries.
        if(e.getStateChange() == ItemEvent.SELECTED) {
            System.out.println("Select " + checkBox.getText());
            // The index must be a valid position in owner.localeSwapper.champions, or get fails on
            // the first toggle.
            owner.localeSwapper.champions.get(index).setAdvMode(true);
        }
        else if(e.getStateChange() == ItemEvent.DESELECTED) {
            System.out.println("Unselect " + checkBox.getText());
            owner.localeSwapper.champions.get(index).setAdvMode(false);
        }
    }
}
