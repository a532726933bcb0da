/*
 * Shows the progress panel and revalidates and repaints the dialog so the controls moved by
 * ShowProgressLayoutRunnable appear; both are queued in that order from the same thread.
 */
package com.aldalin.lolvochanger;

final class ShowDownloadPanelRunnable implements Runnable{

    private DownloadTask owner;

    ShowDownloadPanelRunnable(DownloadTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
            owner.progressPanel.setVisible(true);
            owner.dialog.validate();
            owner.dialog.repaint();
    }
    
}
