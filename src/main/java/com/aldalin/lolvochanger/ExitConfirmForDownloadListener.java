/*
 * Action listener that ends the JVM with status 0 only when the downloader's started flag, set
 * through markStarted, is true and the user answers Yes; otherwise nothing happens.
 */
package com.aldalin.lolvochanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/*
* Exits the program after confirmation while the downloader flag is set.
 */

final class ExitConfirmForDownloadListener implements ActionListener {

    private GarenaDownloader downloader;

    ExitConfirmForDownloadListener(MainWindow frame, final GarenaDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The && short-circuits, so while isStarted is false the confirm dialog is never shown.
        if (downloader.isStarted()
           &&
           JOptionPane.showConfirmDialog(null, "For safety reasons, closing this window will forcefully exit the program even if\nthe operations were not completed. Continue?")
           == JOptionPane.YES_OPTION) {
            System.exit(0);
        }
    }

}
