/*
 * Queued onto the event thread once the update check ends; it enables the main window's main
 * button, reached through the thread's holder.
 */
package com.aldalin.lolvochanger;

final class EnableButtonRunnable implements Runnable {

    private UpdateCheckAndEnableThread thread;

    EnableButtonRunnable(UpdateCheckAndEnableThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.holder.frame.mainButton.setEnabled(true);
    }

}
