/*
 * Queued when ErrorReporter.sendReport returns false; it replaces the listener panel's contents
 * with an error message, the same text the IOException path shows, then validates and repaints the
 * panel.
 */
package com.aldalin.lolvochanger;

import javax.swing.JLabel;

/**
 * Class to handle status updates
 *
 */
final class ReportFailureUpdater implements Runnable {

    private ReportSendThread sender;

    ReportFailureUpdater(ReportSendThread parent) {
        sender = parent;
    }

    @Override
    public final void run() {
        sender.listener.panel.removeAll();
        sender.listener.panel.add(new JLabel("<html>An error occurred while attempting to send the report</html>"));
        sender.listener.panel.validate();
        sender.listener.panel.repaint();
    }
}
