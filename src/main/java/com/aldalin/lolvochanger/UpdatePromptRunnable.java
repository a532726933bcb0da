/*
 * Asks the user whether to download the new release and, only on Yes, opens the given URL in the
 * default browser through Desktop.
 */
package com.aldalin.lolvochanger;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

final class UpdatePromptRunnable implements Runnable{

    private String url;

    UpdatePromptRunnable(String url) {
        this.url = url;
    }
    
    @Override
    public void run() {
        if (JOptionPane.showConfirmDialog(null, "A new update is available, download?") == JOptionPane.YES_OPTION) {
            try {
                // A URL that cannot be parsed throws MalformedURLException, a subclass of
                // IOException, so it also ends in the "Failed to launch browser" message; a
                // URISyntaxException is only logged.
                Desktop.getDesktop().browse(new URL(url).toURI());
            } catch (IOException ex) {
                Logger.getLogger(ReleaseManifestChecker.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(null, "Failed to launch browser");
            } catch (URISyntaxException ex) {
                Logger.getLogger(ReleaseManifestChecker.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

}
