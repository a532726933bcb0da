/*
 * Runs fetch, download and install off the event dispatch thread, handing each Swing change to
 * invokeLater tasks that read this thread's package-visible fields. The download map is fetched
 * first; only if that succeeds is the progress panel shown and the archives downloaded, a step
 * skipped when GarenaDownloader.isCurrentVersion returns true. Once files are in place, the
 * Characters and champ-select archives, then the Shared archive, are unpacked with the bundled
 * 7z.exe when the owner's extractChars and extractShared flags are set, each existing target
 * folder first renamed to a -bak sibling; a failure sets the owner's charsFailed or sharedFailed
 * flag.
 */
package com.aldalin.lolvochanger;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Class to control download progress
 *
 */
final class DownloadInstallThread extends Thread {

    /**
     * Reference to the panel that houses the button that invoked this thread
     */
    final JPanel mainPanel;

    /**
     * The part of the panel that also includes the progress bar and its label
     */
    final JPanel progressPanel;

    /**
     * Reference to the dialog that houses the status label to be updated
     */
    final JDialog dialog;

    /**
     * Reference to the button that was pushed to invoke this thread
     */
    final JButton actionButton;

    /**
     * Reference to the label of the progress bar
     */
    final JLabel progressLabel;

    /**
     * Reference to the label of the original panel
     */
    final JLabel statusLabel;

    /**
     * Label hidden when extraction fails
     */
    final JLabel extraLabel;

    /**
     * The downloader that fetches the Garena archives
     */
    private GarenaDownloader downloader;

    /**
     * Reference to the parent main window
     */
    final MainWindow owner;

    /**
     * Only stores the window, downloader and widgets that the queued update tasks need; no work
     * happens until start() runs run on the new thread.
     */
    DownloadInstallThread(MainWindow parent, GarenaDownloader garenaDownloader, JPanel panelToUpdate, JButton buttonToDeactivate, JPanel progressPane, JLabel progressL, JDialog dialogToDispose, JLabel label, JLabel labelToHide) {
        owner = parent;
        downloader = garenaDownloader;
        mainPanel = panelToUpdate;
        actionButton = buttonToDeactivate;
        progressPanel = progressPane;
        progressLabel = progressL;
        dialog = dialogToDispose;
        statusLabel = label;
        extraLabel = labelToHide;
    }

    @Override
    public final void run() {
        // The downloader is marked started before any fetch happens, whatever the outcome.
        downloader.markStarted(true);

        // Gates everything after the fetch: it becomes true only when fetchDownloadMap returns
        // without throwing an IOException.
        boolean success = false;
        try {
            System.out.println("Proceed to prelim setup");
            downloader.fetchDownloadMap();
            success = true;
            // Queued right after the fetch, so the button and label move to the progress panel on
            // the event dispatch thread while this thread carries on.
            SwingUtilities.invokeLater(new DownloadPanelUpdater(this));
        } catch (IOException e) {
            System.err.println("Error fetching download path info");
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, e);
            // On a failed fetch the user is told, the dialog is disposed, and no download, backup
            // or extraction follows.
            JOptionPane.showMessageDialog(null, "Failed to get the data from the server");
            dialog.dispose();
        }

        if (success) {
            boolean proceedDownload = false;

            SwingUtilities.invokeLater(new ShowProgressPanelUpdater(this));
            System.out.println("Proceed to download files");
            // When the stored files are reported as current, downloading is skipped and extraction
            // goes ahead directly.
            if (!GarenaDownloader.isCurrentVersion()) {
                // downloadFiles returns true on failure, so its result is inverted to decide
                // whether installing may proceed.
                boolean downloadFailed = downloader.downloadFiles();
                proceedDownload = !downloadFailed;
                if (downloadFailed) {
                    System.err.println("Error while downloading");
                    JOptionPane.showMessageDialog(null, "Download failed");
                    dialog.dispose();
                }
            } else {
                proceedDownload = true;
            }

            if (proceedDownload) {
                System.out.println("proceed to install");
                // Moves the action button back to the main panel and shows the extracting message
                // before any 7z run starts.
                SwingUtilities.invokeLater(new InstallMessageUpdater(this));

                // The characters and shared parts are independent: a failure in the first sets
                // charsFailed but the shared part still runs if its flag is set.
                if (owner.extractChars) {
                    try {
                        System.out.println("Start extract, vo folder location = " + downloader.voicePath);

                        //*** Create bakup  ******************
                        if (!new File(downloader.voicePath + "\\Characters" + "-bak").exists()) {
                            // Reached only when no Characters-bak folder exists yet, so a later
                            // run keeps the first backup instead of renaming the folder again.
                            if (new File(downloader.voicePath + "\\Characters").exists()) {
                                System.out.println("Characters exists, backup");
                                backUp(downloader.voicePath + "\\Characters");
                            }
                        }

                        //******** backup champSelect
                        if (!new File(downloader.sfxPath + "\\en_US-bak").exists()) {
                            // The three champ-select locale folders under sfxPath, en_US, en_SG
                            // and zh_MY, are each backed up by the same rule.
                            if (new File(downloader.sfxPath + "\\en_US").exists()) {
                                System.out.println("champ select en_US exists, backup");
                                backUp(downloader.sfxPath + "\\en_US");
                            }
                        }

                        if (!new File(downloader.sfxPath + "\\en_SG-bak").exists()) {
                            if (new File(downloader.sfxPath + "\\en_SG").exists()) {
                                System.out.println("champ select en_SG exists, backup");
                                backUp(downloader.sfxPath + "\\en_SG");
                            }

                        }

                        if (!new File(downloader.sfxPath + "\\zh_MY-bak").exists()) {
                            if (new File(downloader.sfxPath + "\\zh_MY").exists()) {
                                System.out.println("champ select zh_MY exists, backup");
                                backUp(downloader.sfxPath + "\\zh_MY");
                            }
                        }

                        try {
                            System.out.println("Execute 7z for ingame champs");
                            // The archive is read from lvoc\garenaVO under the APPDATA folder and
                            // unpacked into voicePath; -y answers every 7z prompt with yes so the
                            // run never waits for input, and the 7z.exe path is relative to the
                            // working directory.
                            Process proc = Runtime.getRuntime().exec("lib/7-Zip/7z.exe -y x \"" + System.getenv("APPDATA") + "\\lvoc\\garenaVO\\Characters.zip\" -o\"" + downloader.voicePath + "\"");
                            // The tool's output is collected as text before waitFor, then printed
                            // for the log.
                            String out = GarenaDownloader.readStreamToString(proc.getInputStream());
                            System.out.println(out);
                            proc.waitFor();
                            // Failure is judged from the output text: createprocess error
                            // appearing in any letter case is raised as an IOException for the
                            // outer handler.
                            if (out.toLowerCase().contains("createprocess error")) {
                                throw new IOException();
                            }
                        } catch (InterruptedException e) {
                            Logger.getLogger(GarenaDownloader.class.getName()).log(Level.SEVERE, null, e);
                        }

                        // prepare champ select
                        try {
                            System.out.println("Execute 7z for champ select");
                            // Champ-select sounds come from champ_sel.zip and are unpacked into
                            // sfxPath rather than voicePath.
                            Process proc = Runtime.getRuntime().exec("lib/7-Zip/7z.exe -y x \"" + System.getenv("APPDATA") + "\\lvoc\\garenaVO\\champ_sel.zip\" -o\"" + downloader.sfxPath + "\"");
                            String out = GarenaDownloader.readStreamToString(proc.getInputStream());
                            System.out.println(out);
                            proc.waitFor();
                            if (out.toLowerCase().contains("createprocess error")) {
                                throw new IOException();
                            }
                        } catch (InterruptedException e) {
                            Logger.getLogger(GarenaDownloader.class.getName()).log(Level.SEVERE, null, e);
                        }
                    } catch (IOException e) {
                        System.err.println("Failed to extract and place for characters");
                        Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, e);
                        // The error text is applied on the event dispatch thread, while
                        // charsFailed is set on the owner window from this thread.
                        SwingUtilities.invokeLater(new ExtractErrorTask(this));
                        owner.charsFailed = true;
                    }
                }

                // Shared follows the same backup-then-extract sequence with one archive,
                // Shared.zip, unpacked into voicePath.
                if (owner.extractShared) {
                    try {
                        System.out.println("Start extract, vo folder location :" + downloader.voicePath);

                        //*** Create bakup  ******************
                        if (!new File(downloader.voicePath + "\\Shared" + "-bak").exists()) {
                            if (new File(downloader.voicePath + "\\Shared").exists()) {
                                System.out.println("Shared exists, backup");
                                backUp(downloader.voicePath + "\\Shared");
                            }
                        }

                        try {
                            System.out.println("Execute 7z");
                            Process proc = Runtime.getRuntime().exec("lib/7-Zip/7z.exe -y x \"" + System.getenv("APPDATA") + "\\lvoc\\garenaVO\\Shared.zip\" -o\"" + downloader.voicePath + "\"");
                            String out = GarenaDownloader.readStreamToString(proc.getInputStream());
                            System.out.println(out);
                            proc.waitFor();
                            if (out.toLowerCase().contains("createprocess error")) {
                                throw new IOException();
                            }
                        } catch (InterruptedException e) {
                            Logger.getLogger(GarenaDownloader.class.getName()).log(Level.SEVERE, null, e);
                        }
                    } catch (IOException e) {
                        System.err.println("Failed to extract and place for characters");
                        Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, e);
                        SwingUtilities.invokeLater(new ExtractErrorTask(this));
                        // Only sharedFailed is set here, so the owner's two flags tell which part
                        // failed.
                        owner.sharedFailed = true;
                    }
                }

                // Queued whether or not an extraction failed; invokeLater runs tasks in order, so
                // it runs after any ExtractErrorTask queued above.
                SwingUtilities.invokeLater(new ExtractCompleteTask(this));
            }
        }
    }

    /**
     * Renames the folder to its -bak name; a folder that cannot be moved aside stops the install.
     */
    private static void backUp(String path) throws IOException {
        // renameTo signals failure only through its false return, which is turned into an
        // IOException so the caller's catch stops that extraction part.
        if (!new File(path).renameTo(new File(path + "-bak"))) {
            throw new IOException("Could not back up " + path);
        }
    }
}
