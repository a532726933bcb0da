package com.aldalin.lolvochanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * The dialog's buttons decide whether the program continues; any answer but agreeing ends the
 * whole process.
 */
final class AgreementListener implements ActionListener {

    private JDialog d;

    AgreementListener(MainWindow ignored, JDialog agreementDialog) {
        d = agreementDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equalsIgnoreCase("I agree")) {
            d.dispose();
        } else {
            System.exit(0);
        }
    }
}
