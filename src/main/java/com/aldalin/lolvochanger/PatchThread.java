package com.aldalin.lolvochanger;

/**
 * Thread for patching
 */
final class PatchThread extends Thread {

    /**
     * The listener that started this thread
     */
    private StartPatchListener listener;

    PatchThread(StartPatchListener startPatchListener) {
        listener = startPatchListener;
    }

    @Override
    public final void run() {
        // startPatch runs on this worker thread, not on the event dispatch thread, so any Swing
        // updates it makes are not made on the UI thread.
        listener.w.startPatch();
    }
}
