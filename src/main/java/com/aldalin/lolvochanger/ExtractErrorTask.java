/*
 * Runs on the event dispatch thread after a failed extraction, hiding the thread's extra label and
 * putting an error message in its status label.
 */
package com.aldalin.lolvochanger;

final class ExtractErrorTask implements Runnable {
    
    private DownloadInstallThread thread;

    ExtractErrorTask(DownloadInstallThread parent) {
        thread = parent;
    }

    @Override
    public final void run() {
        thread.extraLabel.setVisible(false);
        thread.statusLabel.setText("Error occured, extraction failed!");
    }
}
