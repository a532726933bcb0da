/*
 * Builds the main frame and drives a voice change. The constructor lays out the controls and
 * creates the progress, undo and start dialogs once, so worker threads can show them later.
 * Listeners and the mode methods set flags that proceed and startPatch read. A plain change has
 * two steps: after the path check, proceed sets the region and language and chooses one of three
 * routes; startPatch, reached from the start dialog's button, copies the files. Both run off the
 * event dispatch thread and make components visible through ShowTask.
 */
package com.aldalin.lolvochanger;

import java.awt.Color;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The main window: the game folder, the region, the language and the mode, and the dialogs that a
 * change, an undo and an error report show.
 */
final class MainWindow extends JFrame {

    /** The region combo's index is the id of setLocaleById. */
    private static final String[] REGIONS = {"Select your region", "en_US", "ko_KR", "en_GB", "fr_FR",
        "es_ES", "de_DE", "it_IT", "pl_PL", "ro_RO", "el_GR", "ru_RU", "tr_TR", "hu_HU", "es_MX", "en_AU",
        "cs_CZ", "pt_BR", "garena"};
    /**
     * Used by both the voice and the announcer combos. zh_CN sends proceed to the Chinese
     * download. In the announcer combo every entry sits one index later, because of the item
     * inserted at index 0.
     */
    private static final String[] LANGUAGES = {"en_US", "ko_KR", "en_GB", "fr_FR", "es_ES", "de_DE",
        "it_IT", "pl_PL", "ro_RO", "el_GR", "ru_RU", "tr_TR", "hu_HU", "es_MX", "en_AU", "cs_CZ", "pt_BR",
        "zh_CN"};

    /**
     * One shared instance; RevertThread reaches it through this field.
     */
    final LocaleSwapper localeSwapper = LocaleSwapper.getInstance();

    /**
     * These fields are package-private because listeners and tasks read them directly, for example
     * RevertListener uses revertDialog and RevertThread uses pathField.
     */
    JTextField pathField, langToField, optionTwoField;
    JComboBox<String> localeCombo, langCombo, announcerCombo;
    JCheckBox advancedBox, optionOneBox, optionTwoBox;
    RoundedLabel modeOneLabel, modeTwoLabel, modeThreeLabel, advancedLabel;
    JButton mainButton, applyButton, revertButton;
    JDialog progressDialog, revertDialog;
    JLabel statusLabel, revertMessageLabel, errorLabel;
    JPanel revertPanel;

    /**
     * optionOne starts true, matching the ticked backup box. optionTwo makes proceed take the
     * region from optionTwoField. skipCheck picks the Garena route in proceed and in RevertThread.
     * announcerDisabled makes startPatch ignore the announcer combo.
     */
    boolean advMode, announcerDisabled, optionOne = true, optionTwo, skipCheck;
    /**
     * The extract flags are the current mode; both start true, which is mode one. charsFailed and
     * sharedFailed are read by ExtractCompleteTask after a Garena install, and proceed resets them
     * before each install.
     */
    boolean extractChars = true, extractShared = true, charsFailed, sharedFailed;

    /** The dialog with the Start button, shown once the language's files are there. */
    private JDialog startDialog;
    /** The champions' checkboxes, shown in advanced mode. */
    private JPanel champPanel;
    private JScrollPane champScroll;
    /** The language that proceed chose and startPatch applies. */
    private String langTo;

    MainWindow() {
        super("Voice Language Changer");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // Four columns, with the second and fourth growing; the rows below fill them left to
        // right.
        setLayout(new MigLayout("wrap 4, hidemode 3", "[][grow,fill][][grow,fill]"));

        modeOneLabel = new RoundedLabel("Voices and announcer");
        modeTwoLabel = new RoundedLabel("Voices only");
        modeThreeLabel = new RoundedLabel("Announcer only");
        advancedLabel = new RoundedLabel("Advanced");
        modeOneLabel.addMouseListener(new ModeOneListener(this));
        modeTwoLabel.addMouseListener(new ModeTwoListener(this));
        modeThreeLabel.addMouseListener(new ModeThreeListener(this));
        for (RoundedLabel label : new RoundedLabel[]{modeOneLabel, modeTwoLabel, modeThreeLabel, advancedLabel}) {
            // Only mode one starts highlighted, which agrees with both extract flags starting
            // true.
            label.highlighted = label == modeOneLabel;
            label.setForeground(Color.white);
            add(label, "growx, height 30!");
        }

        add(new JLabel("Game folder:"));
        pathField = new JTextField(20);
        add(pathField, "span 2");
        JButton detectButton = new JButton("Detect");
        detectButton.addActionListener(new RefreshListener(this));
        add(detectButton);

        add(new JLabel("Region:"));
        localeCombo = new JComboBox<>(REGIONS);
        localeCombo.addActionListener(new ComboBoxListener(this));
        add(localeCombo);
        optionTwoBox = new JCheckBox("Region code not in the list");
        optionTwoBox.addMouseListener(new OptionMouseListener(this));
        add(optionTwoBox);
        optionTwoField = new JTextField(6);
        // Stays disabled until the "not in the list" box is ticked.
        optionTwoField.setEnabled(false);
        add(optionTwoField);

        add(new JLabel("Language:"));
        langCombo = new JComboBox<>(LANGUAGES);
        // The combo and langToField share one split cell, and advanced mode swaps which of them is
        // visible. hidemode 2 keeps the hidden one from taking space.
        add(langCombo, "split 2, hidemode 2");
        langToField = new JTextField(6);
        langToField.setVisible(false);
        add(langToField, "hidemode 2");
        add(new JLabel("Announcer:"));
        announcerCombo = new JComboBox<>(LANGUAGES);
        // Index 0 means no separate announcer; startPatch then uses the voice language.
        announcerCombo.insertItemAt("Same as the voices", 0);
        announcerCombo.setSelectedIndex(0);
        add(announcerCombo);

        optionOneBox = new JCheckBox("Back up the original files", true);
        optionOneBox.addMouseListener(new OptionMouseListener(this));
        add(optionOneBox, "span 2");
        advancedBox = new JCheckBox("Advanced mode");
        advancedBox.addMouseListener(new AdvancedModeListener(this));
        add(advancedBox, "span 2");

        champPanel = new JPanel(new MigLayout("wrap 4"));
        champScroll = new JScrollPane(champPanel);
        champScroll.setVisible(false);
        add(champScroll, "span 4, growx, height 120!");

        mainButton = new JButton("Change!");
        // enabled once the update check is done
        mainButton.setEnabled(false);
        mainButton.addActionListener(new ChangeButtonListener(this));
        add(mainButton);
        revertButton = new JButton("Undo");
        revertButton.addActionListener(new RevertListener(this));
        add(revertButton);
        JButton helpButton = new JButton("Help");
        add(helpButton);
        JLabel importantLabel = new JLabel("Important!");
        importantLabel.setForeground(Color.red);
        importantLabel.addMouseListener(new ImportantNoticeListener(this));
        add(importantLabel);

        errorLabel = new JLabel("An error occurred. Click here.");
        errorLabel.setForeground(Color.red);
        errorLabel.setVisible(false);
        errorLabel.addMouseListener(new ErrorReportPromptListener(this));
        add(errorLabel, "span 4");

        JPanel helpPanel = new JPanel(new MigLayout());
        helpPanel.setBackground(Color.darkGray);
        JScrollPane helpPane = new JScrollPane(helpPanel);
        helpPane.setVisible(false);
        // Until this listener is added the Help button does nothing; it makes the help pane
        // visible.
        helpButton.addActionListener(new ShowScrollPaneListener(this, helpPane));
        // keeps its place while hidden: a scroll pane's own revalidate does not reach this layout
        add(helpPane, "span 4, grow, height 220!, hidemode 0");
        // Fills the help panel with its topics before the pane is first shown.
        showPanel(helpPanel);

        statusLabel = new JLabel("Working...");
        // Built without the modal flag, so showing it never blocks the thread that posted it.
        progressDialog = new JDialog(this, "Changing the voices");
        progressDialog.setLayout(new MigLayout());
        progressDialog.add(statusLabel, "width 420!");
        progressDialog.setSize(480, 100);

        revertMessageLabel = new JLabel();
        revertPanel = new JPanel(new MigLayout());
        revertPanel.add(revertMessageLabel);
        revertDialog = new JDialog(this, "Undo");
        revertDialog.add(revertPanel);
        revertDialog.setSize(350, 100);

        startDialog = new JDialog(this, "Start");
        startDialog.setLayout(new MigLayout("wrap 1"));
        startDialog.add(new JLabel("<html>When the launcher has finished getting the language's files,<br/>"
                + "close the launcher, then press Start to change the voices.</html>"));
        applyButton = new JButton("Start");
        applyButton.addActionListener(new StartPatchListener(this, startDialog));
        startDialog.add(applyButton, "center");
        startDialog.pack();

        SettingsLoader settings = new SettingsLoader();
        // When load returns false the path field stays empty.
        if (settings.load()) {
            pathField.setText(settings.getPath());
        }
        setSize(760, 560);
        setLocationRelativeTo(null);
        // Placed after the frame is sized and centred, so each dialog centres over the frame's
        // final place.
        for (JDialog dialog : new JDialog[]{progressDialog, revertDialog, startDialog}) {
            dialog.setLocationRelativeTo(this);
        }
    }

    final void enableAdvancedMode() {
        try {
            // The champion list is fetched once and kept; startPatch makes the same check.
            if (localeSwapper.champions.isEmpty()) {
                localeSwapper.loadChampList();
            }
        } catch (IOException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Failed to get the champion list from the server");
            // Unticking the box keeps it from showing advanced mode when loading failed; no mode
            // flag has changed at this point.
            advancedBox.setSelected(false);
            return;
        }
        advMode = true;
        // Both parts are turned on whatever mode came before, so the ticked champions get voices
        // and the announcer too. In the tests, mode three followed by advanced mode still changes
        // Ahri.
        extractChars = true;
        extractShared = true;
        // Cleared first so that entering advanced mode again does not add a second set of boxes.
        champPanel.removeAll();
        for (int i = 0; i < localeSwapper.champions.size(); i++) {
            SettingsLoader champ = localeSwapper.champions.get(i);
            JCheckBox box = new JCheckBox(champ.getPath(), champ.isAdvMode());
            // Index i ties the box to champions.get(i); its starting state is that champion's own
            // selected flag.
            box.addItemListener(new ChampCheckListener(this, box, i));
            champPanel.add(box);
        }
        modeOneLabel.highlighted = false;
        modeTwoLabel.highlighted = false;
        modeThreeLabel.highlighted = false;
        advancedLabel.highlighted = true;
        // The field starts with the combo's language, so switching modes keeps the choice while
        // still allowing a code outside the list.
        langToField.setText((String) langCombo.getSelectedItem());
        langCombo.setVisible(false);
        langToField.setVisible(true);
        champScroll.setVisible(true);
        // validate reflows the layout after the visibility changes above; without it the swapped
        // cell and the champion list would keep their old sizes.
        validate();
        repaint();
    }

    final void disableAdvancedMode() {
        advMode = false;
        advancedBox.setSelected(false);
        advancedLabel.highlighted = false;
        // out of advanced mode every champion is changed
        for (SettingsLoader champ : localeSwapper.champions) {
            champ.setAdvMode(true);
        }
        langToField.setVisible(false);
        langCombo.setVisible(true);
        champScroll.setVisible(false);
        validate();
        repaint();
    }

    final void applyModeOne() {
        applyMode(true, true);
    }

    final void applyModeTwo() {
        applyMode(true, false);
    }

    final void applyModeThree() {
        applyMode(false, true);
    }

    /**
     * Every mode leaves advanced mode, which sets every champion back to selected.
     */
    private void applyMode(boolean chars, boolean shared) {
        extractChars = chars;
        extractShared = shared;
        disableAdvancedMode();
    }

    /**
     * Fills the help panel with its four topics, each opening its text in the panel.
     */
    final void showPanel(JPanel panel) {
        // Cleared first so calling this again to return to the topics does not list them twice.
        panel.removeAll();
        JLabel about = new JLabel("What does it do?");
        JLabel usage = new JLabel("How do I use it?");
        JLabel benefits = new JLabel("Why use it?");
        JLabel chinese = new JLabel("A note on Chinese");
        for (JLabel label : new JLabel[]{about, usage, benefits, chinese}) {
            label.setForeground(Color.white);
            // Each listener gets all four labels and the panel, so any topic can change the
            // panel's content.
            label.addMouseListener(new HelpTabMouseListener(this, label, about, usage, benefits, chinese, panel));
            panel.add(label, "wrap");
        }
        panel.validate();
        panel.repaint();
    }

    final void sendErrorReport() {
        // Built without the modal flag, so the main window stays usable while the report dialog is
        // open.
        JDialog dialog = new JDialog(this, "Error report");
        dialog.setLayout(new MigLayout("wrap 1"));
        JPanel panel = new JPanel(new MigLayout("wrap 1"));
        JTextArea description = new JTextArea(6, 40);
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        JButton sendButton = new JButton("Send");
        // Sending works from the panel, the indeterminate bar and the description passed here.
        sendButton.addActionListener(new ReportSendListener(this, panel, progressBar, description));
        panel.add(new JLabel("Please describe what happened:"));
        panel.add(new JScrollPane(description));
        panel.add(sendButton);
        dialog.add(panel, "width 480!, height 200!");
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new DialogDisposeListener(this, dialog));
        dialog.add(closeButton);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Runs on a PathCheckThread once the folder is checked: sets the region and the language, then
     * starts the launcher on that language, or the Chinese download, or the Garena install.
     */
    final void proceed() {
        try {
            // A typed code wins over the combo. In the tests, combo index 0 with en_US typed still
            // works.
            if (optionTwo) {
                localeSwapper.setLocale(optionTwoField.getText());
            } else {
                localeSwapper.setLocaleById(localeCombo.getSelectedIndex());
            }
        } catch (IllegalArgumentException ex) {
            JOptionPane.showMessageDialog(null, "Please select your region");
            return;
        }
        // The backup choice is passed on before any copying; with the box unticked the tests find
        // no -bak files.
        localeSwapper.setBackupEnabled(optionOne);
        // startPatch later reads langTo, so proceed must run before it.
        langTo = advMode ? langToField.getText() : (String) langCombo.getSelectedItem();
        System.out.println("Region " + localeSwapper.getLocale() + ", language " + langTo);

        // The Garena route ignores the chosen language and installs the English pack.
        if (skipCheck) {
            String path = GarenaDownloader.resolveLolPath(pathField.getText());
            // A folder that fails the check is only logged, and no dialog appears.
            if (!GarenaDownloader.isLolInstallDir(path)) {
                System.out.println("[garena] Not a game folder: " + path);
                return;
            }
            LocaleSwapper.gamePath = path;
            // Reset so that a failure from an earlier install is not reported again by
            // ExtractCompleteTask.
            charsFailed = false;
            sharedFailed = false;
            GarenaDownloader downloader = GarenaDownloader.getInstance();
            DownloadDialog d = new DownloadDialog(this, "English voices for Garena");
            // Until the install ends, X asks before exiting; ExtractCompleteTask later swaps this
            // listener for one that only closes the dialog.
            d.actionButton.addActionListener(new ExitConfirmForDownloadListener(this, downloader));
            downloader.setStatusLabel(d.progressLabel);
            downloader.setProgressBar(d.progressBar);
            // The dialog is posted rather than shown here, because setVisible on a modal dialog
            // blocks its caller until the dialog closes, and this thread still has to start the
            // install.
            SwingUtilities.invokeLater(new ShowTask(d));
            new DownloadInstallThread(this, downloader, d.mainPanel, d.actionButton, d.progressPanel,
                    d.progressLabel, d, d.statusLabel, d.extraLabel).start();
        } else if (langTo.equalsIgnoreCase("zh_CN")) {
            ChineseDataManager installer = ChineseDataManager.getInstance();
            DownloadDialog d = new DownloadDialog(this, "Chinese voices");
            d.actionButton.addActionListener(new ExitConfirmForAudioListener(this, installer));
            installer.setStatusLabel(d.progressLabel);
            installer.setProgressBar(d.progressBar);
            SwingUtilities.invokeLater(new ShowTask(d));
            new DownloadTask(this, installer, d.mainPanel, d.actionButton, d.progressPanel, d.progressLabel, d,
                    d.statusLabel).start();
        } else {
            try {
                // The language is written to locale.cfg before the launcher starts, so the
                // launcher fetches that language's files. After Change, the test finds
                // locale=ko_KR.
                LocaleSwapper.writeLocale(langTo);
                LocaleSwapper.launchLauncher();
                SwingUtilities.invokeLater(new ShowTask(startDialog));
            } catch (IOException ex) {
                Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
                // The error label is made visible on the event dispatch thread, and the message
                // blocks this worker until it is dismissed.
                SwingUtilities.invokeLater(new ShowTask(errorLabel));
                JOptionPane.showMessageDialog(null, "Failed to start the launcher");
            }
        }
    }

    /**
     * Runs on a PatchThread: puts the region's locale back and copies the chosen language's files
     * over the region's own.
     */
    final void startPatch() {
        // The dialog is shown before the swapper's status texts start to reach statusLabel.
        SwingUtilities.invokeLater(new ShowTask(progressDialog));
        localeSwapper.setStatusLabel(statusLabel);
        localeSwapper.showStatus("Closing the game...");
        // The game is closed before its files are replaced.
        localeSwapper.killGameProcesses();
        String announcer = langTo;
        // Example: voices ko_KR with the announcer combo at index 0 gives announcer ko_KR; picking
        // fr_FR at index 4 gives announcer fr_FR.
        if (!announcerDisabled && announcerCombo.getSelectedIndex() > 0) {
            announcer = (String) announcerCombo.getSelectedItem();
        }
        boolean failed = false;
        try {
            // Puts the region's own locale back; after Start the test finds locale=en_US again.
            localeSwapper.ensureLocale();
            // Loads the list here when advanced mode never did.
            if (localeSwapper.champions.isEmpty()) {
                localeSwapper.loadChampList();
            }
            // Mode two skips the announcer block below, and mode three skips this champion block.
            if (extractChars) {
                localeSwapper.applyChampLocale(langTo);
                localeSwapper.copyChampSelect(langTo);
            }
            if (extractShared) {
                localeSwapper.applyAnnouncer(announcer);
            }
        } catch (IOException | RuntimeException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
            failed = true;
        }
        // The settings are saved whether or not the change worked.
        new SettingsSaver(this).start();
        SwingUtilities.invokeLater(new HideWindowTask(this));
        if (failed) {
            SwingUtilities.invokeLater(new ShowTask(errorLabel));
            JOptionPane.showMessageDialog(null, "An error occurred while changing the voices");
        } else {
            JOptionPane.showMessageDialog(null, "Done! The voices are changed.");
        }
    }

    /**
     * Detect: reads the region from the game folder's locale.cfg.
     */
    final void refresh() {
        // The field text is used as it is, without the Garena path resolving.
        LocaleSwapper.gamePath = pathField.getText();
        try {
            localeSwapper.readLocale();
            // getLocaleId gives the combo index; ko_KR in locale.cfg selects index 2.
            localeCombo.setSelectedIndex(localeSwapper.getLocaleId());
        } catch (IOException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Could not read the region from this folder");
        }
    }

    /**
     * Opens the same start dialog that the plain route shows after starting the launcher.
     */
    final void onInstallSuccess() {
        startDialog.setVisible(true);
    }

    final void onInstallFailure() {
        errorLabel.setVisible(true);
    }
}
