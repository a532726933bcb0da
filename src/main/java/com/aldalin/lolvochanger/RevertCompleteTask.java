/*
 * Runnable that ends a revert: it sets the completion text, hides the revert dialog and re-enables
 * both the revert and apply buttons.
 */
package com.aldalin.lolvochanger;

final class RevertCompleteTask implements Runnable {

    private MainWindow owner;
    
    RevertCompleteTask(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.revertMessageLabel.setText("<html>Changes reverted!</html>");
        owner.revertDialog.setVisible(false);
        owner.revertButton.setEnabled(true);
        owner.applyButton.setEnabled(true);
    }

}
