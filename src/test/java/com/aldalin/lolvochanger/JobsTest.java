/*
 * End-to-end tests that drive the program through its window, the way a user would. Each test
 * works on a fresh copy of a test game folder from TestSupport, presses buttons and answers
 * prompts, then checks the file contents. Because LocaleSwapper, ChineseDataManager and
 * GarenaDownloader are shared singletons and the version and output streams are static, tests that
 * change them restore them in finally blocks.
 */
package com.aldalin.lolvochanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * One test a job, run from the window as a user runs it.
 */
public class JobsTest extends TestSupport {

    /**
     * Paths relative to a copied game folder, written with backslashes as read takes them.
     */
    static final String EN = "\\RADS\\projects\\lol_game_client_en_US" + VO + "en_US";
    static final String AHRI = EN + "\\Characters\\Ahri\\Skins\\base\\ahri_base_vo.wpk";
    static final String ANNIE = EN + "\\Characters\\Annie\\Skins\\base\\annie_base_vo.wpk";
    static final String ANNOUNCER = EN + "\\Shared\\announcer_vo.wpk";
    static final String CHAMP_SELECT = SOUNDS + "en_US\\Champions\\ahri.mp3";

    /** A window on a copy of the game folder, region en_US, language lang. */
    MainWindow window(Path game, String lang) throws Exception {
        // Region index 1 is en_US in the window's region list.
        MainWindow w = newWindow();
        onEdt(() -> {
            w.pathField.setText(game.toString());
            w.localeCombo.setSelectedIndex(1);
            w.langCombo.setSelectedItem(lang);
            return null;
        });
        return w;
    }

    static long backups(Path game) throws Exception {
        try (Stream<Path> walk = Files.walk(game)) {
            // Counts backup files and folders alike, such as Champions-bak; 0 means none are left.
            return walk.filter(p -> p.getFileName().toString().contains("-bak")).count();
        }
    }

    @Test
    public void startShowsTheAgreementThenTheWindowWithChangeEnabledAfterTheUpdateCheck() throws Exception {
        // main sends both streams to log files, so they are saved here and put back afterwards.
        PrintStream out = System.out;
        PrintStream err = System.err;
        try {
            Thread main = new Thread(() -> {
                try {
                    LolLangChanger.main(new String[0]);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            main.start();
            press("I agree");
            main.join(30000);
            assertFalse(main.isAlive());
            MainWindow w = (MainWindow) Stream.of(Frame.getFrames()).filter(f -> f instanceof MainWindow && f.isShowing())
                    .findFirst().get();
            waitFor(() -> w.mainButton.isEnabled());
            // The log line shows the server's version is 1.0, the same as the program's, so no
            // update prompt appears.
            assertTrue(Files.readString(Path.of("res/logs/Main_log.txt")).contains("Most recent ver: 1.0"));
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // any other answer ends the program
        int[] exit = {-1};
        // trapExit records the exit status in exit[0] and throws SecurityException instead of
        // ending the test run.
        SecurityManager old = trapExit(exit);
        try {
            new AgreementListener(null, new JDialog()).actionPerformed(new ActionEvent(this, 0, "I disagree"));
            fail("did not exit");
        } catch (SecurityException e) {
            assertEquals(0, exit[0]);
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void updateCheckPromptsForAnotherVersionThenEnablesChange() throws Exception {
        String version = LolLangChanger.version;
        // 0.9 differs from the server's 1.0, so the update prompt appears; answering no still
        // enables Change.
        LolLangChanger.version = "0.9";
        try {
            AppHolder holder = new AppHolder();
            SwingUtilities.invokeAndWait(holder);
            new UpdateCheckAndEnableThread(holder).start();
            answer("A new update is available", JOptionPane.NO_OPTION);
            waitFor(() -> holder.frame.mainButton.isEnabled());
        } finally {
            LolLangChanger.version = version;
        }
    }

    @Test
    public void detectSelectsTheRegionFromLocaleCfg() throws Exception {
        Path game = copy("game");
        // With spaces around the equals sign; Detect still finds ko_KR and selects region index 2.
        Files.writeString(game.resolve("RADS/system/locale.cfg"), "locale = ko_KR\n");
        MainWindow w = window(game, "en_US");
        press("Detect");
        waitFor(() -> w.localeCombo.getSelectedIndex() == 2);
    }

    @Test
    public void changeCopiesTheOtherLanguageOverTheRegionsFilesWithBackups() throws Exception {
        Path game = copy("game");
        window(game, "ko_KR");
        press("Change!");
        // The first step of a change writes the language to locale.cfg and starts the launcher;
        // the second step, Start, copies the files and puts en_US back.
        waitFor(() -> "ko_KR".equals(read(game, "\\launcher.log")));
        assertEquals("locale=ko_KR", read(game, "\\RADS\\system\\locale.cfg"));
        press("Start");
        answer("Done!", JOptionPane.OK_OPTION);
        assertEquals("ko_KR Ahri base", read(game, AHRI));
        // Originals stay beside the new files with a -bak suffix; champion select sounds are
        // backed up as a whole Champions-bak folder.
        assertEquals("en_US Ahri base", read(game, AHRI + "-bak"));
        assertEquals("ko_KR Ahri skin01", read(game, EN + "\\Characters\\Ahri\\Skins\\skin01\\ahri_skin01_vo.wpk"));
        assertEquals("ko_KR announcer", read(game, ANNOUNCER));
        assertEquals("en_US announcer", read(game, ANNOUNCER + "-bak"));
        assertEquals("ko_KR ahri champion select", read(game, CHAMP_SELECT));
        assertEquals("en_US ahri champion select", read(game, SOUNDS + "en_US\\Champions-bak\\ahri.mp3"));
        assertEquals("locale=en_US", read(game, "\\RADS\\system\\locale.cfg"));
    }

    @Test
    public void modeTwoChangesTheVoicesOnlyAndModeThreeTheAnnouncerOnly() throws Exception {
        Path game = copy("game");
        MainWindow w = window(game, "ko_KR");
        click(w.modeTwoLabel);
        waitFor(() -> w.modeTwoLabel.highlighted && !w.modeThreeLabel.highlighted && !w.modeOneLabel.highlighted);
        change(w);
        assertEquals("ko_KR Ahri base", read(game, AHRI));
        // Mode two leaves the announcer as it was.
        assertEquals("en_US announcer", read(game, ANNOUNCER));

        onEdt(() -> {
            w.dispose();
            return null;
        });
        Path other = copy("game");
        MainWindow w3 = window(other, "ko_KR");
        click(w3.modeThreeLabel);
        waitFor(() -> w3.modeThreeLabel.highlighted && !w3.modeTwoLabel.highlighted);
        change(w3);
        // Mode three changes neither the voices nor the champion select sounds.
        assertEquals("en_US Ahri base", read(other, AHRI));
        assertEquals("en_US ahri champion select", read(other, CHAMP_SELECT));
        assertEquals("ko_KR announcer", read(other, ANNOUNCER));
    }

    @Test
    public void advancedModeLeavesAnUncheckedChampionAloneUntilAModeLabelLeavesIt() throws Exception {
        Path game = copy("game");
        MainWindow w = window(game, "en_US");
        // Mode three is picked first to show that advanced mode turns both parts back on.
        click(w.modeThreeLabel);
        waitFor(() -> w.modeThreeLabel.highlighted);
        click(w.advancedBox);
        answer("Enabling advanced mode", JOptionPane.YES_OPTION);
        // Unticking Annie leaves her files out of the change.
        click(find(JCheckBox.class, "Annie"));
        waitFor(() -> w.advancedLabel.highlighted && !w.langCombo.isShowing());
        onEdt(() -> {
            // In advanced mode the language comes from the text field.
            w.langToField.setText("ko_KR");
            return null;
        });
        change(w);
        assertEquals("ko_KR Ahri base", read(game, AHRI));
        assertEquals("en_US Annie base", read(game, ANNIE));
        // An unselected champion gets no backup.
        assertNull(read(game, ANNIE + "-bak"));
        assertTrue(Files.readString(Path.of("res/settings/props.xml")).contains("<advMode>yes</advMode>"));

        click(w.modeOneLabel);
        waitFor(() -> !w.advMode && w.langCombo.isShowing());
        // Picking a mode ends advanced mode and selects every champion again.
        assertTrue(w.localeSwapper.champions.stream().allMatch(SettingsLoader::isAdvMode));
    }

    @Test
    public void optionsTurnBackupsOffAndTakeARegionCodeNotInTheList() throws Exception {
        Path game = copy("game");
        MainWindow w = window(game, "ko_KR");
        // The first click turns backups off; the second enables the region code field.
        click(w.optionOneBox);
        click(w.optionTwoBox);
        waitFor(() -> w.optionTwoField.isEnabled());
        onEdt(() -> {
            // The combo's index 0 would be rejected, but the typed code takes its place.
            w.localeCombo.setSelectedIndex(0);
            w.optionTwoField.setText("en_US");
            return null;
        });
        change(w);
        assertEquals("ko_KR Ahri base", read(game, AHRI));
        assertEquals("ko_KR announcer", read(game, ANNOUNCER));
        assertEquals("ko_KR ahri champion select", read(game, CHAMP_SELECT));
        assertEquals(0, backups(game));
    }

    @Test
    public void undoRestoresTheBackupsEvenAfterASecondChange() throws Exception {
        Path game = copy("game");
        MainWindow w = window(game, "ko_KR");
        // A second change must not replace the en_US backups; undo still brings back en_US and
        // leaves no -bak.
        change(w);
        change(w);
        press("Undo");
        // Both buttons are enabled again once the undo completes.
        waitFor(() -> "en_US Ahri base".equals(read(game, AHRI)) && w.revertButton.isEnabled()
                && w.applyButton.isEnabled());
        assertEquals("en_US announcer", read(game, ANNOUNCER));
        assertEquals("en_US ahri champion select", read(game, CHAMP_SELECT));
        assertEquals(0, backups(game));
    }

    @Test
    public void chineseDataIsDownloadedExtractedAndAppliedThenNotDownloadedAgain() throws Exception {
        Path zhongwen = Path.of(System.getenv("APPDATA"), "lvoc", "zhongwen");
        if (Files.exists(zhongwen)) {
            try (Stream<Path> walk = Files.walk(zhongwen)) {
                // Deleting in reverse order removes files before their folders, so the next change
                // must download the data.
                walk.sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete);
            }
        }
        Path game = copy("game");
        MainWindow w = window(game, "zh_CN");
        change(w);
        waitFor(() -> ChineseDataManager.getInstance().progressBar.getValue() == 100);
        assertEquals("zh_CN Ahri base", read(game, AHRI));
        assertEquals("zh_CN announcer", read(game, ANNOUNCER));
        assertEquals("zh_CN ahri champion select", read(game, CHAMP_SELECT));
        assertEquals("locale=en_US", read(game, "\\RADS\\system\\locale.cfg"));

        // The mtime is set to the epoch; finding it unchanged after another change shows
        // Characters.zip was not downloaded again.
        FileTime old = FileTime.fromMillis(0);
        Files.setLastModifiedTime(zhongwen.resolve("Characters.zip"), old);
        change(w);
        assertEquals(old, Files.getLastModifiedTime(zhongwen.resolve("Characters.zip")));
    }

    @Test
    public void garenaInstallsTheEnglishPackAndUndoRestoresIt() throws Exception {
        Path garena = copy("GarenaLoL");
        String lol = "\\GameData\\Apps\\LoL";
        String ahri = lol + "\\Game\\DATA\\Sounds\\Wwise\\VO\\en_US\\Characters\\Ahri\\Skins\\base\\ahri_base_vo.wpk";
        MainWindow w = garenaWindow(garena);
        // For the Garena region the announcer choice is disabled.
        assertFalse(w.announcerCombo.isEnabled());
        press("Change!");
        find(JLabel.class, "Done! The English voices are installed.");
        JButton close = find(JButton.class, "X");
        // After the install, X only closes the dialog.
        press("X");
        waitFor(() -> !close.isShowing());
        assertEquals("en_US Ahri base (Garena pack)", read(garena, ahri));
        assertEquals("en_US announcer (Garena pack)", read(garena, lol + "\\Game\\DATA\\Sounds\\Wwise\\VO\\en_US\\Shared\\announcer_vo.wpk"));
        // Champion select sounds for Garena live under en_SG.
        assertEquals("en_US ahri champion select (Garena pack)", read(garena, lol + "\\Air\\assets\\sounds\\en_SG\\champions\\ahri.mp3"));
        // The zh_MY original is kept in a Characters-bak folder.
        assertEquals("zh_MY Ahri base", read(garena, ahri.replace("Characters", "Characters-bak")));

        press("Undo");
        // Undo restores the characters, the sound folders and the shared files, and leaves no
        // backups behind.
        waitFor(() -> "zh_MY Ahri base".equals(read(garena, ahri)) && w.revertButton.isEnabled());
        assertEquals("zh_MY ahri champion select", read(garena, lol + "\\Air\\assets\\sounds\\en_SG\\champions\\ahri.mp3"));
        assertEquals("zh_MY announcer", read(garena, lol + "\\Game\\DATA\\Sounds\\Wwise\\VO\\en_US\\Shared\\announcer_vo.wpk"));
        assertEquals(0, backups(garena));
    }

    @Test
    public void errorReportReachesTheServer() throws Exception {
        MainWindow w = newWindow();
        onEdt(() -> {
            w.errorLabel.setVisible(true);
            return null;
        });
        click(w.errorLabel);
        answer("Send error report?", JOptionPane.YES_OPTION);
        // The only empty text area is the report's description.
        JTextArea description = find(JTextArea.class, "");
        onEdt(() -> {
            description.setText("the announcer stayed in English");
            return null;
        });
        press("Send");
        find(JLabel.class, "Report sent!");
        // reports holds what the server received.
        assertTrue(Files.readString(reports).contains("the announcer stayed in English"));
    }

    @Test
    public void helpShowsATopicsTextAndBackShowsTheTopicsAgain() throws Exception {
        newWindow();
        press("Help");
        click(find(JLabel.class, "How do I use it?"));
        find(JLabel.class, "Click change!");
        press("Back");
        find(JLabel.class, "What does it do?");
    }

    @Test
    public void importantNoticeIsShown() throws Exception {
        newWindow();
        click(find(JLabel.class, "Important!"));
        answer("use the Repair function", JOptionPane.OK_OPTION);
    }

    @Test
    public void exitIsConfirmedOnlyWhileBusy() throws Exception {
        ChineseDataManager installer = ChineseDataManager.getInstance();
        GarenaDownloader downloader = GarenaDownloader.getInstance();
        int[] exit = {-1};
        SecurityManager old = trapExit(exit);
        try {
            JButton audio = new JButton();
            audio.addActionListener(new ExitConfirmForAudioListener(null, installer));
            JButton download = new JButton();
            download.addActionListener(new ExitConfirmForDownloadListener(null, downloader));
            installer.setLoaded(false);
            downloader.markStarted(false);
            SwingUtilities.invokeLater(audio::doClick);
            SwingUtilities.invokeLater(download::doClick);
            // An empty task on the event dispatch thread returns only after both queued clicks
            // have run.
            onEdt(() -> null);
            // While neither job is busy, X neither prompts nor exits.
            assertEquals(-1, exit[0]);
            assertTrue(Stream.of(JDialog.getWindows()).noneMatch(d -> d.isShowing()));

            // A busy job makes X ask before it forcefully exits with status 0.
            installer.setLoaded(true);
            SwingUtilities.invokeLater(audio::doClick);
            answer("forcefully exit", JOptionPane.YES_OPTION);
            waitFor(() -> exit[0] == 0);
            exit[0] = -1;
            downloader.markStarted(true);
            SwingUtilities.invokeLater(download::doClick);
            answer("forcefully exit", JOptionPane.YES_OPTION);
            waitFor(() -> exit[0] == 0);
        } finally {
            System.setSecurityManager(old);
            // The singletons are shared, so their busy flags are cleared for later tests.
            installer.setLoaded(false);
            downloader.markStarted(false);
        }
    }

    @Test
    public void settingsAreSavedAndTheGameFolderReadBackAtStart() throws Exception {
        MainWindow w = newWindow();
        onEdt(() -> {
            w.pathField.setText("C:\\Games\\Riot");
            return null;
        });
        w.localeSwapper.setLocale("en_US");
        Thread saver = new SettingsSaver(w);
        saver.start();
        saver.join();
        // A new window's constructor reads the saved path back from props.xml.
        assertEquals("C:\\Games\\Riot", newWindow().pathField.getText());
    }
}
