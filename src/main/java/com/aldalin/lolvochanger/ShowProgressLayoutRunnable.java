/*
 * Prepares the download layout by hiding the main panel and moving the action button and message
 * label into the progress panel at fixed positions. It neither shows the progress panel nor
 * revalidates; ShowDownloadPanelRunnable, queued right after it, does both.
 */
package com.aldalin.lolvochanger;

final class ShowProgressLayoutRunnable implements Runnable {

    private DownloadTask owner;

    ShowProgressLayoutRunnable(DownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.mainPanel.setVisible(false);
        owner.mainPanel.remove(owner.actionButton);
        owner.progressPanel.add(owner.actionButton, "pos 94% 0");
        owner.mainPanel.remove(owner.messageLabel);
        owner.progressPanel.add(owner.messageLabel, "pos 10 0");
    }

}
