/*
 * Queued when sending the report throws an IOException; on the event dispatch thread it clears the
 * listener's panel and shows an error message in its place.
 */
package com.aldalin.lolvochanger;

import javax.swing.JLabel;

final class ReportErrorUpdater implements Runnable {

    private ReportSendThread sender;

    ReportErrorUpdater(ReportSendThread parent) {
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
