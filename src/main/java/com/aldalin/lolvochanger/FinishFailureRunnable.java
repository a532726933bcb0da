/*
 * Run on the event thread after a failed extraction; it disposes the task's dialog and then lets
 * the main window react through onInstallFailure.
 */
package com.aldalin.lolvochanger;

final class FinishFailureRunnable implements Runnable {

    private DownloadTask owner;

    FinishFailureRunnable(DownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.dispose();
        owner.frame.onInstallFailure();
    }

}
