/*
 * Sends the description text through ErrorReporter on a worker thread and queues one of three
 * panel updates on the event dispatch thread: success when sendReport returns true, failure when
 * it returns false, error when it throws an IOException.
 */
package com.aldalin.lolvochanger;

import java.io.IOException;

import javax.swing.SwingUtilities;

final class ReportSendThread extends Thread {

    /**
     * The parent listener
     */
    final ReportSendListener listener;

    ReportSendThread(ReportSendListener parent) {
        listener = parent;
    }

    /**
     * Send the report and show the result on the panel
     */
    @Override
    public final void run() {
        try {
            boolean status = new ErrorReporter().sendReport(listener.descriptionArea.getText());
            if (status) {
                SwingUtilities.invokeLater(new ReportSuccessUpdater(this));
            } else {
                SwingUtilities.invokeLater(new ReportFailureUpdater(this));
            }
        } catch (IOException ioe) {
            SwingUtilities.invokeLater(new ReportErrorUpdater(this));
        }
    }
}
