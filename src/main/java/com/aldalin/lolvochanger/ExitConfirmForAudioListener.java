/*
 * Action listener that ends the JVM with status 0 only when the installer reports it is loaded and
 * the user answers Yes to the warning; in every other case the action does nothing.
 */
package com.aldalin.lolvochanger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/*
* Exits the program after confirmation while the installer is busy.
*/
final class ExitConfirmForAudioListener implements ActionListener {

    private ChineseDataManager installer;

    ExitConfirmForAudioListener(MainWindow frame, final ChineseDataManager installer) {
        this.installer = installer;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The && short-circuits, so while getLoaded is false no prompt appears and the click is
        // simply ignored.
        if (installer.getLoaded()
            &&
            JOptionPane.showConfirmDialog(null, "For safety reasons, closing this window will forcefully exit the program even if\nthe operations were not completed. Continue?")
            == JOptionPane.YES_OPTION) {
            System.exit(0);
        }
    }

}
