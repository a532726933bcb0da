/*
 * Runnable that disables the owner window's revert button and changes nothing else.
 */
package com.aldalin.lolvochanger;

final class DisableButtonTask implements Runnable {

    private MainWindow owner;
    
    DisableButtonTask(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.revertButton.setEnabled(false);
    }

}
