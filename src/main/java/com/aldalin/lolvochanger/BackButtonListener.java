/*
 * Passes each button press to the owner window's showPanel with the panel given at construction,
 * so a Back button hands that panel to the window.
 */
package com.aldalin.lolvochanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class BackButtonListener implements ActionListener {

    private JPanel panel;
    private MainWindow owner;

    BackButtonListener(MainWindow w, JPanel c) {
        owner = w;
        panel = c;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.showPanel(panel);
    }
}
