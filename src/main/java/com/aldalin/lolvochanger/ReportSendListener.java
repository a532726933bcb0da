/*
 * Reacts to the send button by swapping the panel's contents for a sending message and the
 * progress bar, then starting a ReportSendThread that reads panel and descriptionArea through this
 * listener.
 */
package com.aldalin.lolvochanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

/**
 * Starts sending the error report and shows its progress
 *
 */
final class ReportSendListener implements ActionListener {

    final JPanel panel;
    private JProgressBar progressBar;
    final JTextArea descriptionArea;

    ReportSendListener(MainWindow ignored, JPanel panelToUpdate, JProgressBar progress, JTextArea description) {
        panel = panelToUpdate;
        progressBar = progress;
        descriptionArea = description;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.removeAll();
        panel.add(new JLabel("Sending error report..."));
        panel.add(progressBar, "pos 50%-150 50%-30,width 300");
        panel.validate();
        panel.repaint();

        // The send runs on its own thread so the event dispatch thread stays free to paint the
        // progress view just built.
        new ReportSendThread(this).start();
    }
}
