/*
 * Makes the given scroll pane visible on any action; nothing here hides it again, and the window
 * argument is not stored.
 */
package com.aldalin.lolvochanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

final class ShowScrollPaneListener implements ActionListener {

    private JScrollPane scrollPane;

    ShowScrollPaneListener(MainWindow ignored, JScrollPane paneToToggle) {
        scrollPane = paneToToggle;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        scrollPane.setVisible(true);
    }
}
