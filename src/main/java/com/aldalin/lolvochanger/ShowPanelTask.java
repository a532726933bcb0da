/*
 * Runnable that shows the revert panel and disables the revert and apply buttons;
 * RevertCompleteTask turns both buttons back on.
 */
package com.aldalin.lolvochanger;

final class ShowPanelTask implements Runnable {

    private MainWindow owner;
    
    ShowPanelTask(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.revertPanel.setVisible(true);
        owner.revertButton.setEnabled(false);
        owner.applyButton.setEnabled(false);
    }

}
