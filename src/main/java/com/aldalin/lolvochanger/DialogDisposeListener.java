/*
 * Disposes the dialog given at construction on any action event; the window argument is accepted
 * but never stored.
 */
package com.aldalin.lolvochanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class DialogDisposeListener implements ActionListener {

    private JDialog dialog;

    DialogDisposeListener(MainWindow o, JDialog d) {
        dialog = d;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
