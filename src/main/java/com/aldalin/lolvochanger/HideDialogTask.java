/*
 * Runnable that hides the owner window's revert dialog when run.
 */
package com.aldalin.lolvochanger;

final class HideDialogTask implements Runnable {

    private MainWindow owner;
    
    HideDialogTask(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.revertDialog.setVisible(false);
    }

}
