/*
 * Runnable that does the same as RevertMessageHideTask: it sets the completion text on the revert
 * label and hides the revert dialog.
 */
package com.aldalin.lolvochanger;

final class RevertMessageTask implements Runnable {

    private MainWindow owner;
    
    RevertMessageTask(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.revertMessageLabel.setText("<html>Changes reverted!</html>");
        owner.revertDialog.setVisible(false);
    }

}
