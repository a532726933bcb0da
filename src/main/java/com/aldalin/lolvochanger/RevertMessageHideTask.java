/*
 * Runnable that sets the completion text and hides the revert dialog, leaving the revert and apply
 * buttons as they are.
 */
package com.aldalin.lolvochanger;

final class RevertMessageHideTask implements Runnable {

    private MainWindow owner;
    
    RevertMessageHideTask(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.revertMessageLabel.setText("<html>Changes reverted!</html>");
        owner.revertDialog.setVisible(false);
    }

}
