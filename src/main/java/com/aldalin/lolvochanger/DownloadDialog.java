package com.aldalin.lolvochanger;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

/**
 * The dialog of the Chinese data download and of the Garena install. Its worker thread moves the
 * button and the progress label between the main panel and the progress panel; the button is the
 * only way to close it while the work goes on.
 */
final class DownloadDialog extends JDialog {

    final JPanel mainPanel = new JPanel(new MigLayout());
    final JPanel progressPanel = new JPanel(new MigLayout());
    final JButton actionButton = new JButton("X");
    final JLabel progressLabel = new JLabel("Getting the file list from the server...");
    final JLabel statusLabel = new JLabel(" ");
    final JLabel extraLabel = new JLabel("This may take a while, please wait.");
    final JProgressBar progressBar = new JProgressBar();

    DownloadDialog(MainWindow owner, String title) {
        // Modal, so setVisible blocks its caller. This is why proceed posts it with invokeLater
        // and starts the worker right after.
        super(owner, title, true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        actionButton.setMargin(new Insets(0, 4, 0, 4));
        // With hidemode 3 the hidden progress panel takes no space until the worker shows it.
        setLayout(new MigLayout("fill, hidemode 3"));
        // Absolute position at the panel's top right, apart from the labels' column.
        mainPanel.add(actionButton, "pos 94% 0");
        mainPanel.add(progressLabel, "pos 10 0");
        mainPanel.add(statusLabel, "pos 10 30");
        mainPanel.add(extraLabel, "pos 10 55");
        progressPanel.add(progressBar, "pos 10 30, width 420");
        progressPanel.setVisible(false);
        add(mainPanel, "grow, wrap");
        add(progressPanel, "grow");
        setSize(520, 150);
        setLocationRelativeTo(owner);
    }
}
