package com.aldalin.lolvochanger;

import javax.swing.SwingUtilities;

/**
 * Thread that restores the backups: the Garena folders for the Garena region, otherwise the voice
 * files of the region's locale.
 */
final class RevertThread extends Thread {

    private RevertListener listener;

    RevertThread(RevertListener revertListener) {
        listener = revertListener;
    }

    @Override
    public final void run() {
        MainWindow w = listener.owner;
        SwingUtilities.invokeLater(new ShowPanelTask(w));
        // The same flag that made proceed install the Garena pack.
        if (w.skipCheck) {
            String path = GarenaDownloader.resolveLolPath(w.pathField.getText());
            // All three restores use the resolved folder, not the raw field text.
            GarenaDownloader.restoreCharacters(path);
            GarenaDownloader.restoreSoundFolders(path);
            GarenaDownloader.restoreShared(path);
        } else {
            LocaleSwapper.gamePath = w.pathField.getText();
            w.localeSwapper.revertAudio();
        }
        // Posted only after every restore has returned.
        SwingUtilities.invokeLater(new RevertCompleteTask(w));
    }
}
