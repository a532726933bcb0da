package com.aldalin.lolvochanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Event handler for the start patch button
 *
 */
final class StartPatchListener implements ActionListener {

    /**
     * Owner window
     */
    final MainWindow w;

    /**
     * Reference to the dialog where the button that invokes this event handler
     * is located
     */
    private JDialog d;

    /**
     * The owning window and the dialog to close are both fixed here; the handler keeps no other
     * state.
     */
    StartPatchListener(MainWindow owner, JDialog parentDialog) {
        w = owner;
        d = parentDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The dialog is closed before the patch starts, so the patch runs with no dialog left
        // open.
        d.dispose();
        // The patch runs on its own thread so that the event dispatch thread is not blocked while
        // it works.
        new PatchThread(this).start();
    }
}
