/*
 * Runs off the Swing event thread and drives a three-stage job against the installer: it fetches
 * the file list, downloads the files unless the installer reports them current, then extracts two
 * archive sets. Each stage runs only if the one before set its flag (isDownload, then isInstall),
 * so a failure shows a message, disposes the dialog and skips the later stages. Layout changes are
 * queued with SwingUtilities.invokeLater through small Runnables that read this task's
 * package-visible fields. The installer's loaded flag is set true at the start and set false again
 * only after extraction has been tried.
 */
package com.aldalin.lolvochanger;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
* Fetches the file list, downloads and installs the voice files, moving the
* dialog's controls between its panels at each step.
*/

final class DownloadTask extends Thread {

    /**
     * The dialog's components are package-visible so the Show* and Finish* Runnables can move and
     * update them on the event thread.
     */
    private ChineseDataManager installer;
    final JPanel mainPanel;
    final JButton actionButton;
    final JPanel progressPanel;
    final JLabel messageLabel;
    final JDialog dialog;
    final JLabel statusLabel;
    final MainWindow frame;

    DownloadTask(MainWindow frame, ChineseDataManager installer, JPanel mainPanel, JButton actionButton, JPanel progressPanel, JLabel messageLabel, JDialog dialog, JLabel statusLabel) {
        super();
        this.frame = frame;
        this.installer = installer;
        this.mainPanel = mainPanel;
        this.actionButton = actionButton;
        this.progressPanel = progressPanel;
        this.messageLabel = messageLabel;
        this.dialog = dialog;
        this.statusLabel = statusLabel;
    }

    @Override
    public void run() {
        boolean isInstall = false;
        // Set before any network work, so the busy state covers the fetch and download as well as
        // the extraction.
        installer.setLoaded(true);
        boolean isDownload = false;
        try {
//                    get the list of files to check
            System.out.println("Proceed to prelim setup");
            installer.fetchFileList();

            // Set only after fetchFileList returns normally, so a fetch failure skips both the
            // download and install stages.
            isDownload = true;
            SwingUtilities.invokeLater(new ShowProgressLayoutRunnable(this));
        } catch (IOException | NullPointerException e) {
            System.err.println("Error fetching download path info");
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, e);
            // The message box is shown directly from this worker thread and blocks it until
            // dismissed; the dialog is disposed afterwards.
            JOptionPane.showMessageDialog(null, "Failed to get the data from the server");
            dialog.dispose();
        }
        if (isDownload) {
            // Queued after ShowProgressLayoutRunnable from the same thread, so the progress panel
            // is shown only after the controls have been moved into it.
            SwingUtilities.invokeLater(new ShowDownloadPanelRunnable(this));

            System.out.println("Proceed to download files");
            // When the installer reports its local copy is current, the download is skipped and
            // installation starts directly.
            if (!installer.isCurrentVersion()) {
                // downloadFiles returns true on failure, so the result is inverted to decide
                // whether to install.
                boolean fail = installer.downloadFiles();
                isInstall = !fail;
                if (fail) {
                    System.err.println("Error while downloading");
                    JOptionPane.showMessageDialog(null, "Download failed");
                    dialog.dispose();
                }
            } else {
                isInstall = true;
            }
        }

        if (isInstall) {
            System.out.println("proceed to install");
            SwingUtilities.invokeLater(new ShowInstallPanelRunnable(this));

            // Both extractions are attempted even if the first one throws; each records its own
            // failure.
            boolean charactersFailed = false;
            boolean sharedFailed = false;
            try {
                installer.extractCharacters();
            } catch (IOException ex) {
                System.err.println("Failed to extract characters");
                Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
                charactersFailed = true;
            }
            try {
                installer.extractShared();
            } catch (IOException ex) {
                System.err.println("Failed to extract Shared");
                Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
                sharedFailed = true;
            }

            // Cleared after both extraction attempts, whatever their outcome.
            installer.setLoaded(false);

            // The success path runs only when neither extraction threw.
            if (!charactersFailed && !sharedFailed) { //this means exception didnt occur and the copy was consider successful
                SwingUtilities.invokeLater(new FinishSuccessRunnable(this));
            } else {
                JOptionPane.showMessageDialog(null, "An error has occurred, the download files\ncould not be extracted. Please try again");
                SwingUtilities.invokeLater(new FinishFailureRunnable(this));
            }
        }
    }

}
