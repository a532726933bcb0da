/*
 * Reports on the event dispatch thread how the Garena install ended, using the worker thread's
 * dialog parts. Either failure flag gives the error text and the window's error label; otherwise
 * the wait note is hidden.
 */
package com.aldalin.lolvochanger;

import java.awt.event.ActionListener;

/**
 * Shows the outcome of the Garena install; from then on the dialog's button only closes it.
 */
final class ExtractCompleteTask implements Runnable {

    private DownloadInstallThread thread;

    ExtractCompleteTask(DownloadInstallThread parent) {
        thread = parent;
    }

    @Override
    public final void run() {
        if (thread.owner.charsFailed || thread.owner.sharedFailed) {
            thread.statusLabel.setText("Error occured, some files could not be extracted.");
            thread.owner.onInstallFailure();
        } else {
            thread.extraLabel.setVisible(false);
            thread.statusLabel.setText("Done! The English voices are installed.");
        }
        // Removing every listener drops the exit confirmation that proceed added to the X button,
        // so from here a press only disposes the dialog.
        for (ActionListener l : thread.actionButton.getActionListeners()) {
            thread.actionButton.removeActionListener(l);
        }
        thread.actionButton.addActionListener(new DialogDisposeListener(thread.owner, thread.dialog));
    }
}
