/*
 * Tests rules and error paths of the locale swapper, the Garena downloader, the Chinese installer
 * and the error reporter. They run against copies of the stub game folders and the local update
 * server that TestSupport starts. Each test sets the static game path or the swapper's state
 * directly, then checks file contents, returned values or thrown exceptions. The swapper from
 * getInstance is kept across tests, so its label and backup flag are reset before each test, and a
 * test that changes the champion list puts it back.
 */
package com.aldalin.lolvochanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import updateserver.UpdateServer;

/**
 * The rules and error paths that the jobs rest on.
 */
public class RulesTest extends TestSupport {

    /**
     * Held for the whole class; its locale, champion list and the static gamePath carry over from
     * one test to the next unless a test sets them.
     */
    final LocaleSwapper swapper = LocaleSwapper.getInstance();

    @Before
    public void quietStatus() {
        // Gives status messages a label that is never shown.
        swapper.setStatusLabel(new JLabel());
        // Backups on is what every test but the no-backup one expects, and that one turns them
        // off, so each test starts from here.
        swapper.setBackupEnabled(true);
    }

    static void write(Path game, String path, String text) throws IOException {
        // Joined by string, not resolve, so the path must begin with a backslash:
        // "\\lvoc\\manifest\\champs.txt" under /t becomes /t/lvoc/manifest/champs.txt.
        Path p = Path.of(game + path.replace('\\', '/'));
        // Parents are made so nested stub paths can be written into an empty temporary folder.
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    /** Runs the job with the update server stand-in serving the given folder instead. */
    static void withServer(Path root, Job job) throws Exception {
        // The report file lies inside the served folder, so a report posted during the job lands
        // beside the served files.
        HttpServer other = UpdateServer.start(root, root.resolve("reports.txt"));
        useServerPort(other.getAddress().getPort());
        try {
            job.run();
        } finally {
            other.stop(0);
            // Runs even when the job throws, so later tests reach the shared server again.
            useServerPort(server.getAddress().getPort());
        }
    }

    /**
     * Lets a lambda throw checked exceptions, which Runnable does not allow.
     */
    interface Job {
        void run() throws Exception;
    }

    @Test
    public void readLocaleTakesKeyValueLinesUpToTheFirstEmptyLine() throws Exception {
        Path game = copy("game");
        // Spaces around the value, a section line, an empty line and a second locale: expecting
        // ko_KR shows the value is trimmed and reading stops at the empty line.
        Files.writeString(game.resolve("RADS/system/locale.cfg"), "[client]\nlocale = ko_KR \n\nlocale=fr_FR\n");
        LocaleSwapper.gamePath = game.toString();
        swapper.readLocale();
        assertEquals("ko_KR", swapper.getLocale());

        // Null and empty paths must both throw IOException and leave the locale read before
        // unchanged.
        for (String empty : new String[]{null, ""}) {
            LocaleSwapper.gamePath = empty;
            try {
                swapper.readLocale();
                fail("read a locale without a game folder");
            } catch (IOException expected) {
                assertEquals("ko_KR", swapper.getLocale());
            }
        }
    }

    @Test
    public void localeIdsMapBothWaysAndAnUnknownOneIsRefused() {
        // Id 18 is garena, the same index garenaWindow selects in the locale box.
        swapper.setLocaleById(18);
        assertEquals("garena", swapper.getLocale());
        assertEquals(18, swapper.getLocaleId());
        // Mixed case still maps to id 2, while getLocale keeps the text as given, as the check
        // below shows.
        swapper.setLocale("KO_kr");
        assertEquals(2, swapper.getLocaleId());
        try {
            // Id 0 is refused here, yet an unknown name maps to id 0 below.
            swapper.setLocaleById(0);
            fail("no region is id 0");
        } catch (IllegalArgumentException expected) {
            assertEquals("KO_kr", swapper.getLocale());
        }
        swapper.setLocale("xx_XX");
        assertEquals(0, swapper.getLocaleId());
    }

    @Test
    public void enGbAndEnAuKeepTheirVoicesInTheEnUsFolder() throws Exception {
        for (String locale : new String[]{"en_GB", "en_AU"}) {
            Path game = copy("game");
            // The project folder carries the region's own name, but its voice folder stays en_US.
            String own = "\\RADS\\projects\\lol_game_client_" + locale + VO + "en_US";
            // Renaming the en_US project folder stands in for an install of this region.
            Files.move(game.resolve("RADS/projects/lol_game_client_en_US"),
                    game.resolve("RADS/projects/lol_game_client_" + locale));
            LocaleSwapper.gamePath = game.toString();
            // Loads only when no earlier test has filled the list the swapper keeps.
            if (swapper.champions.isEmpty()) {
                swapper.loadChampList();
            }
            swapper.setLocale(locale);
            swapper.applyChampLocale("ko_KR");
            swapper.applyAnnouncer("ko_KR");
            assertEquals("ko_KR Ahri base", read(game, own + "\\Characters\\Ahri\\Skins\\base\\ahri_base_vo.wpk"));
            assertEquals("ko_KR announcer", read(game, own + "\\Shared\\announcer_vo.wpk"));

            // Revert brings back the en_US files and writes locale.cfg as "locale=" plus the
            // region.
            swapper.revertAudio();
            assertEquals("en_US Ahri base", read(game, own + "\\Characters\\Ahri\\Skins\\base\\ahri_base_vo.wpk"));
            assertEquals("en_US announcer", read(game, own + "\\Shared\\announcer_vo.wpk"));
            assertEquals("locale=" + locale, read(game, "\\RADS\\system\\locale.cfg"));
        }
    }

    @Test
    public void withoutBackupsFilesAreOverwrittenAndFoldersReplaced() throws Exception {
        Path game = copy("game");
        String en = "\\RADS\\projects\\lol_game_client_en_US" + VO + "en_US\\Shared";
        String ko = "\\RADS\\projects\\lol_game_client_ko_KR" + VO + "ko_KR\\Shared";
        // old.txt exists only on the en_US side and new.txt only on the ko_KR side; old.txt
        // disappearing shows the folder was replaced whole, not merged.
        write(game, en + "\\extra\\old.txt", "en_US old");
        write(game, ko + "\\extra\\new.txt", "ko_KR new");
        LocaleSwapper.gamePath = game.toString();
        swapper.setLocale("en_US");
        swapper.setBackupEnabled(false);
        swapper.applyAnnouncer("ko_KR");
        assertEquals("ko_KR announcer", read(game, en + "\\announcer_vo.wpk"));
        assertEquals("ko_KR new", read(game, en + "\\extra\\new.txt"));
        assertNull(read(game, en + "\\extra\\old.txt"));
        // Without backups no "-bak" file or folder may be left behind.
        assertFalse(exists(game, en + "\\announcer_vo.wpk-bak"));
        assertFalse(exists(game, en + "\\extra-bak"));
    }

    @Test
    public void revertRestoresABackupWithAndWithoutACurrentCopy() throws Exception {
        Path game = copy("game");
        String skins = "\\RADS\\projects\\lol_game_client_en_US" + VO + "en_US\\Characters\\Ahri\\Skins";
        // The base skin gets a "-bak" file beside its current copy, while skin01 is moved so that
        // only its "-bak" folder remains.
        write(game, skins + "\\base\\ahri_base_vo.wpk-bak", "original base");
        Files.move(Path.of(game + (skins + "\\skin01").replace('\\', '/')),
                Path.of(game + (skins + "\\skin01-bak").replace('\\', '/')));
        LocaleSwapper.gamePath = game.toString();
        swapper.setLocale("en_US");
        swapper.revertAudio();
        assertEquals("original base", read(game, skins + "\\base\\ahri_base_vo.wpk"));
        assertFalse(exists(game, skins + "\\base\\ahri_base_vo.wpk-bak"));
        assertEquals("en_US Ahri skin01", read(game, skins + "\\skin01\\ahri_skin01_vo.wpk"));
        assertFalse(exists(game, skins + "\\skin01-bak"));
    }

    @Test
    public void championListSkipsNamesThatLeaveTheirFolder() throws Exception {
        Path root = tmp.newFolder().toPath();
        // Each name between Ahri and Annie would lead outside a champion's own folder, by parent
        // steps, a drive prefix, the folder itself or a separator.
        write(root, "\\lvoc\\manifest\\champs.txt", "Ahri\n..\\Evil\nC:Evil\n.\n..\nDr/Evil\nAnnie\n");
        // Copied so the finally block can restore the list for later tests.
        List<SettingsLoader> kept = new ArrayList<>(swapper.champions);
        swapper.champions.clear();
        try {
            withServer(root, swapper::loadChampList);
            assertEquals(List.of("Ahri", "Annie"),
                    swapper.champions.stream().map(SettingsLoader::getPath).collect(Collectors.toList()));
            // Every entry loaded from the manifest starts in advanced mode.
            assertTrue(swapper.champions.stream().allMatch(SettingsLoader::isAdvMode));
        } finally {
            swapper.champions.clear();
            swapper.champions.addAll(kept);
        }
    }

    @Test
    public void gameFoldersAreRecognisedByTheirLauncherOrGame() throws Exception {
        Path game = copy("game");
        // The game copy is accepted, while its RADS subfolder and a missing folder are not.
        assertTrue(LocaleSwapper.isLeagueDir(game.toString()));
        assertFalse(LocaleSwapper.isLeagueDir(game + "\\RADS"));
        assertFalse(LocaleSwapper.isLeagueDir(game + "\\missing"));
        Path lol = copy("GarenaLoL").resolve("GameData/Apps/LoL");
        // Only the LoL folder counts as a Garena install, not its Game subfolder nor the plain
        // game copy.
        assertTrue(GarenaDownloader.isLolInstallDir(lol.toString()));
        assertFalse(GarenaDownloader.isLolInstallDir(lol + "\\Game"));
        assertFalse(GarenaDownloader.isLolInstallDir(game.toString()));
    }

    @Test
    public void garenaPathIsResolvedFromEachFolderLevel() {
        // The levels still missing are appended with backslashes after the given one; under /ph
        // the last level is LoLPH, and a folder outside this chain gives an empty string.
        assertEquals("/g/GarenaLoL\\GameData\\Apps\\LoL", GarenaDownloader.resolveLolPath("/g/GarenaLoL"));
        assertEquals("/g/GarenaLoL/GameData\\Apps\\LoL", GarenaDownloader.resolveLolPath("/g/GarenaLoL/GameData"));
        assertEquals("/g/GarenaLoL/GameData/Apps\\LoL", GarenaDownloader.resolveLolPath("/g/GarenaLoL/GameData/Apps"));
        assertEquals("/g/GarenaLoL/GameData/Apps/LoL", GarenaDownloader.resolveLolPath("/g/GarenaLoL/GameData/Apps/LoL"));
        assertEquals("/ph/GarenaLoL\\GameData\\Apps\\LoLPH", GarenaDownloader.resolveLolPath("/ph/GarenaLoL"));
        assertEquals("", GarenaDownloader.resolveLolPath("/g/Other"));
    }

    @Test
    public void downloadsAndReportsFailWhenTheServerIsDownOrAFileIsMissing() throws Exception {
        int closed;
        // The port is bound and released, so nothing listens there and requests sent through it as
        // proxy fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        useServerPort(closed);
        try {
            ChineseDataManager.getInstance().fetchFileList();
            fail("fetched a file list");
        } catch (IOException expected) {
            // as DownloadTask and DownloadInstallThread expect
        } finally {
            useServerPort(server.getAddress().getPort());
        }
        useServerPort(closed);
        try {
            new ErrorReporter().sendReport("nobody listens");
            fail("sent a report");
        } catch (IOException expected) {
            // ReportSendThread shows the error text
        } finally {
            useServerPort(server.getAddress().getPort());
        }

        // an archive the server does not have: the download fails and nothing is installed
        Path root = tmp.newFolder().toPath();
        // The list names one archive, Characters, but the root has no Characters.zip folder, so
        // the server answers 404.
        write(root, "\\lvoc\\zhongwen\\checkv2.txt", "Characters::http://updates.example/lvoc/zhongwen/Characters.zip\n");
        write(root, "\\lvoc\\zhongwen\\currentversion.txt", "9\n");
        MainWindow w = newWindow();
        withServer(root, () -> {
            ChineseDataManager installer = ChineseDataManager.getInstance();
            // Built on the event thread; the task is handed the dialog's own panels and labels.
            DownloadDialog d = onEdt(() -> new DownloadDialog(w, "Chinese voices"));
            DownloadTask task = new DownloadTask(w, installer, d.mainPanel, d.actionButton, d.progressPanel,
                    d.progressLabel, d, d.statusLabel);
            task.start();
            // The failure message must be answered before the task can end and join returns.
            answer("Download failed", JOptionPane.OK_OPTION);
            task.join();
            // Leaves the installer unloaded, so later tests don't see the failed run as loaded.
            installer.setLoaded(false);
        });
        // An empty job waits until the events queued so far have run, so the window state read
        // next is settled.
        onEdt(() -> null);
        assertFalse(w.applyButton.isShowing());
        assertFalse(w.errorLabel.isVisible());
    }

    @Test
    public void garenaDownloadListKeepsEachUrlWhole() throws Exception {
        Path root = tmp.newFolder().toPath();
        // The name and URL are split at "::", and the colon in "http:" must stay inside the URL.
        write(root, "\\lvoc\\garena\\checkv2.txt", "Characters::http://sounds.example/lvoc/garena/Characters.zip\n");
        withServer(root, () -> assertEquals("http://sounds.example/lvoc/garena/Characters.zip",
                GarenaDownloader.getInstance().fetchDownloadMap().get("Characters")));
    }

    @Test
    public void garenaInstallStopsWhenAFolderCannotBeBackedUp() throws Exception {
        Path garena = copy("GarenaLoL");
        String vo = "\\GameData\\Apps\\LoL\\Game\\DATA\\Sounds\\Wwise\\VO\\en_US";
        Path locked = Path.of(garena + vo.replace('\\', '/'));
        // no entry of an immutable folder can be renamed, as with files a running game holds on Windows
        Assume.assumeTrue(new ProcessBuilder("chattr", "+i", locked.toString()).start().waitFor() == 0);
        try {
            // Region garena on the copy; Change! starts the install and the test waits for the
            // failure label.
            garenaWindow(garena);
            press("Change!");
            find(JLabel.class, "some files could not be extracted");
        } finally {
            // Clears the flag even on failure so the temporary folder can be deleted.
            new ProcessBuilder("chattr", "-i", locked.toString()).start().waitFor();
        }
        // The voice files still hold zh_MY content, so the install stopped before overwriting
        // them.
        assertEquals("zh_MY Ahri base", read(garena, vo + "\\Characters\\Ahri\\Skins\\base\\ahri_base_vo.wpk"));
        assertEquals("zh_MY announcer", read(garena, vo + "\\Shared\\announcer_vo.wpk"));
    }
}
