/*
 * Runs the release check off the event thread and only logs an IOException, so a failed check
 * leaves the UI untouched.
 */
package com.aldalin.lolvochanger;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

final class UpdateCheckThread extends Thread {

    @Override
    public void run() {
        try {
            ReleaseManifestChecker.checkForUpdate();
        } catch (IOException ex) {
            Logger.getLogger(LolLangChanger.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
