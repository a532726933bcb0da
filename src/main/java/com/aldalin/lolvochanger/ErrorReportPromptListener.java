/*
 * Mouse listener that, on a click, asks through a confirm dialog whether to send an error report
 * and calls the window's sendErrorReport only when the user picks Yes; the other mouse events do
 * nothing.
 */
package com.aldalin.lolvochanger;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

/*
* Asks the user whether to send an error report.
 */
final class ErrorReportPromptListener implements MouseListener {

    private MainWindow frame;

    ErrorReportPromptListener(MainWindow frame) {
        this.frame = frame;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // showConfirmDialog with only a parent and a message offers Yes, No and Cancel; No, Cancel
        // and closing the box all leave the report unsent. The \n breaks work because JOptionPane
        // splits plain message strings on newlines.
        if (JOptionPane.showConfirmDialog(
                null,
                "Hi, an error occurred during the process. It is recommended that you\n"
                + "don't close the app yet. Once the app has indicated that it is finished\n"
                + "changing the audio, please test the results in a Custom game. If it's fine\n"
                + "you can ignore this message. If something has gone terribly wrong, please\n"
                + "send an error report. \n"
                + "Send error report?"
        ) == JOptionPane.YES_OPTION) {
            frame.sendErrorReport();
        }

    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

}
