/*
 * Reverses the download layout before extraction: it moves the action button back to the main
 * panel, swaps which panel is visible and sets the status text. The message label stays on the
 * progress panel. validate is needed after adding and removing components so the new layout takes
 * effect.
 */
package com.aldalin.lolvochanger;

final class ShowInstallPanelRunnable implements Runnable {

    private DownloadTask owner;

    ShowInstallPanelRunnable(DownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressPanel.remove(owner.actionButton);
        owner.mainPanel.add(owner.actionButton, "pos 94% 0");
        owner.progressPanel.setVisible(false);
        owner.mainPanel.setVisible(true);
        owner.statusLabel.setText("Setting up files for copying...");
        owner.dialog.validate();
        owner.dialog.repaint();
    }

}
