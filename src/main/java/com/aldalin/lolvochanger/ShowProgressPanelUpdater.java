/*
 * Shows the progress panel on the event dispatch thread, then validates and repaints the whole
 * dialog so the newly visible panel is laid out.
 */
package com.aldalin.lolvochanger;

final class ShowProgressPanelUpdater implements Runnable {

    private DownloadInstallThread thread;

    ShowProgressPanelUpdater(DownloadInstallThread parent) {
        thread = parent;
    }

    @Override
    public final void run() {
        thread.progressPanel.setVisible(true);
        thread.dialog.validate();
        thread.dialog.repaint();
    }
}
