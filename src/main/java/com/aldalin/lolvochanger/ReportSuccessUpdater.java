/*
 * Queued by ReportSendThread when sendReport returns true; on the event dispatch thread it
 * replaces the panel's contents with a thank-you message, then validates and repaints it.
 */
package com.aldalin.lolvochanger;

import javax.swing.JLabel;

/**
 * Class to indicate when the report is sent
 *
 */
final class ReportSuccessUpdater implements Runnable {

    private ReportSendThread sender;

    ReportSuccessUpdater(ReportSendThread parent) {
        sender = parent;
    }

    @Override
    public final void run() {
        sender.listener.panel.removeAll();
        sender.listener.panel.add(new JLabel("<html>Report sent! Thanks for your assistance!<br/>You may close this window.</html>"));
        sender.listener.panel.validate();
        sender.listener.panel.repaint();
    }
}
