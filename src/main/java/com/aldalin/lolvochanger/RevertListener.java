/*
 * Event handler for the Undo button: it shows the undo dialog, then restores the backups on a
 * separate thread.
 */
package com.aldalin.lolvochanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event handler for the Undo button
 */
final class RevertListener implements ActionListener {

    final MainWindow owner;

    RevertListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.revertMessageLabel.setText("<html>Reverting changes, please wait...</html>");
        owner.revertDialog.setVisible(true);
        // The thread is given this listener, and reaches the window through its owner field.
        new RevertThread(this).start();
    }
}
