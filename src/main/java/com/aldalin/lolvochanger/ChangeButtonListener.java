package com.aldalin.lolvochanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event handler for the Change button: the path is checked, and the change begun, off the event
 * dispatch thread.
 */
final class ChangeButtonListener implements ActionListener {

    private MainWindow owner;

    ChangeButtonListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A new thread for each press, so the event dispatch thread is not held while the path is
        // checked.
        new PathCheckThread(new PathCheckContext(owner)).start();
    }
}
