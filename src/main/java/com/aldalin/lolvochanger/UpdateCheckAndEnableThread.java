/*
 * Background thread that runs the release check and then, whether the check finished or threw
 * IOException, queues EnableButtonRunnable on the event thread, so the main button is enabled even
 * when the manifest cannot be read.
 */
package com.aldalin.lolvochanger;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

final class UpdateCheckAndEnableThread extends Thread {

    /**
     * Package-visible so EnableButtonRunnable can reach the frame through it.
     */
    final AppHolder holder;

    UpdateCheckAndEnableThread(AppHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            ReleaseManifestChecker.checkForUpdate();
        } catch (IOException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }

        SwingUtilities.invokeLater(new EnableButtonRunnable(this));
    }

}
