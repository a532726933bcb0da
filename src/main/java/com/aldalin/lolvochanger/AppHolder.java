package com.aldalin.lolvochanger;

/**
 * Holds the main window; run creates and shows it, so it is posted to the event dispatch thread.
 */
final class AppHolder implements Runnable {

    /**
     * Null until run has finished; main reads it only after invokeAndWait returns.
     */
    MainWindow frame;

    @Override
    public final void run() {
        frame = new MainWindow();
        frame.setVisible(true);
    }
}
