package com.aldalin.lolvochanger;

final class DownloadPanelUpdater implements Runnable {

    private DownloadInstallThread thread;

    DownloadPanelUpdater(DownloadInstallThread parent) {
        thread = parent;
    }

    @Override
    public final void run() {
        // The panel is hidden while the button and label are moved, so the reparenting is not
        // visible.
        thread.mainPanel.setVisible(false);
        thread.mainPanel.remove(thread.actionButton);
        /* Move the button and the progress label over to the progress panel */
        thread.progressPanel.add(thread.actionButton, "pos 94% 0");
        thread.mainPanel.remove(thread.progressLabel);
        thread.progressPanel.add(thread.progressLabel, "pos 10 0");
    }
}
