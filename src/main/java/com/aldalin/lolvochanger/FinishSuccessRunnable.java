/*
 * Run on the event thread after both extractions succeed; it disposes the task's dialog and then
 * lets the main window react through onInstallSuccess.
 */
package com.aldalin.lolvochanger;

final class FinishSuccessRunnable implements Runnable {

    private DownloadTask owner;

    FinishSuccessRunnable(DownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.dispose();
        owner.frame.onInstallSuccess();
    }

}
