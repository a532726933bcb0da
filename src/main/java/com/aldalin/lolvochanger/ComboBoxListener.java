/*
 * Action listener on the locale combo box. Choosing the entry at index 18 resets the announcer
 * combo to its first entry, disables it, and sets the window's announcerDisabled and skipCheck
 * flags. Any other choice re-enables the combo and clears both flags.
 */
package com.aldalin.lolvochanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboBoxListener implements ActionListener {
	
	private MainWindow owner;
	
	ComboBoxListener(MainWindow owner) {
		this.owner = owner;
	}
    @Override
    public final void actionPerformed(ActionEvent e) {
    	if(owner.localeCombo.getSelectedIndex() == 18) {
    		owner.announcerCombo.setSelectedIndex(0);
    		owner.announcerCombo.setEnabled(false);
    		owner.announcerDisabled = true;
    		owner.skipCheck = true;
    	}
    	else {
    		owner.announcerCombo.setEnabled(true);
    		owner.announcerDisabled = false;
    		owner.skipCheck = false;
    	}
    }
}
