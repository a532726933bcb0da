/*
 * Runs on the event dispatch thread when installing starts: moves the action button from the
 * progress panel back to the main panel, hides the progress panel and shows the extracting
 * message.
 */
package com.aldalin.lolvochanger;

final class InstallMessageUpdater implements Runnable {

    private DownloadInstallThread thread;

    InstallMessageUpdater(DownloadInstallThread parent) {
        thread = parent;
    }

    @Override
    public final void run() {
        thread.progressPanel.remove(thread.actionButton);
        thread.mainPanel.add(thread.actionButton, "pos 94% 0");
        thread.progressPanel.setVisible(false);
        thread.mainPanel.setVisible(true);
        // do install mode
        thread.statusLabel.setText("Extracting files to your LoL folder, friend (this may also take a while)");
        thread.dialog.validate();
        thread.dialog.repaint();
    }
}
