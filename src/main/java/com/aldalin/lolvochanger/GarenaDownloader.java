/*
 * Downloads voice archives into an APPDATA cache and restores backed-up sound folders in a game
 * install. One shared instance from getInstance keeps the URL list that fetchDownloadMap fills,
 * and fetchDownloadMap must run before downloadFiles. Files are saved under fixed names in list
 * order, and progress reaches the UI's status label and progress bar through
 * ProgressUpdateRunnable. Static helpers compare the cached version text with the server's, map a
 * chosen folder to the install path, test for an install directory, and swap modified folders for
 * their "-bak" backups.
 */
package com.aldalin.lolvochanger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class GarenaDownloader {

    /**
     * Created lazily by getInstance without any locking.
     */
    private static GarenaDownloader instance;
    /**
     * Null until fetchDownloadMap runs; holds only non-empty URLs in server order, and that order
     * decides the name each file is saved under.
     */
    private ArrayList<String> downloadUrls;
    /**
     * Written by markStarted and read by ExitConfirmForDownloadListener to decide whether closing
     * needs a confirmation.
     */
    private boolean started = false;

    /**
     * Package-visible so ProgressUpdateRunnable can update them; both are set by the UI, and the
     * bar may be left null.
     */
    JLabel statusLabel;
    JProgressBar progressBar;
    public final String voicePath;
    public final String sfxPath;

    /**
     * Length reported for the file currently downloading, used by copyWithProgress as the
     * percentage denominator; getContentLength gives -1 when the server does not send it.
     */
    private int contentLength;
    /**
     * Indexed by downloadFiles' count, which starts at 1, so index 0 is skipped: the first URL is
     * saved as Characters.zip, the second as Shared.zip, and so on.
     */
    private final String[] fileNames = new String[]{"", "Characters.zip", "Shared.zip", "champ_sel.zip", "currentversion.txt"};

    private GarenaDownloader() {
        // Both paths are built from LocaleSwapper.gamePath once, at construction, so later changes
        // to gamePath do not reach the singleton.
        voicePath = LocaleSwapper.gamePath + "\\Game\\DATA\\Sounds\\Wwise\\VO\\en_US";
        sfxPath = LocaleSwapper.gamePath + "\\Air\\assets\\sounds";
    }

    /**
     * Returns true only when the cache folder exists with at least four entries, holds
     * currentversion.txt, and that file's first line equals the server's first line; a missing
     * folder or file, a null line, a mismatch or any network or file error gives false.
     */
    public static boolean isCurrentVersion() {

        URL url;
        URLConnection urlConnection;
        InputStream is;
        BufferedReader br;
        String versionOnSite;

        try {
            url = new URL("http://updates.example/lvoc/garena/currentversion.txt");
            urlConnection = url.openConnection();
            // Only a read timeout is set; the connect step uses the default timeout.
            urlConnection.setReadTimeout(10 * 1000);
            is = urlConnection.getInputStream();
            br = new BufferedReader(new InputStreamReader(is));
            versionOnSite = br.readLine();
            System.out.println("isCurrent? version on site found: " + versionOnSite);
            br.close();
            is.close();

            File appDataFolder = new File(System.getenv("APPDATA") + "\\lvoc\\garenaVO");

            if (appDataFolder.exists()) {
                // A full download of the four names in fileNames gives four entries, so fewer
                // means the cache is incomplete.
                if (appDataFolder.list() != null
                    && appDataFolder.list().length >= 4) {
                    File txt = new File(System.getenv("APPDATA") + "\\lvoc\\garenaVO\\currentversion.txt");
                    if (txt.exists()) {
                        BufferedReader brv = new BufferedReader(new FileReader(txt));
                        String currentVersionTxtInAppData = brv.readLine();
                        brv.close();

                        // The lines are compared exactly with no trimming, so a local "1.2" and a
                        // server "1.2 " count as different.
                        if (currentVersionTxtInAppData != null
                            && versionOnSite != null) {
                            if (currentVersionTxtInAppData.equals(versionOnSite)) {
                                System.out.println("[garena] iscurrent return true");

                                return true;
                            }
                        }
                    } else {
                        System.out.println("[garena] iscurrent txt file doesnt exist return false");

                        return false;
                    }
                } else {
                    System.out.println("[garena] iscurrent not enough files, return false");

                    return false;
                }
            }
        } catch (MalformedURLException ex) {
            System.err.println("isCurrent exception");
            ex.printStackTrace();
        } catch (IOException ex) {
            System.err.println("isCurrent exception");
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            System.err.println("isCurrent exception");
            ex.printStackTrace();
        }

        System.out.println("[garena] iscurrent return false");
        return false;
    }

    /**
     * Reads the server list, one name::url entry per line, maps each name to its URL (null when a
     * line has no "::" part), and appends each non-empty URL to downloadUrls, which is replaced on
     * every call. Example: the line " A :: x/a.zip " becomes key "A" and URL "x/a.zip", while
     * "A::" splits to one part and maps A to null.
     */
    public HashMap fetchDownloadMap() throws IOException {
        HashMap map = new HashMap();
        downloadUrls = new ArrayList<>();

        URL url;
        URLConnection urlConnection;
        InputStream is;
        BufferedReader br;
        String lineFromUrl;

        url = new URL("http://updates.example/lvoc/garena/checkv2.txt");
        urlConnection = url.openConnection();
        urlConnection.setReadTimeout(10 * 1000);
        is = urlConnection.getInputStream();
        br = new BufferedReader(new InputStreamReader(is));
        lineFromUrl = br.readLine();

        while (lineFromUrl != null) {
            System.out.println("line = " + lineFromUrl);

            String trimmed = lineFromUrl.trim();

            // Removing every whitespace character also joins words inside a name or URL, so "my
            // file" becomes "myfile".
            trimmed = trimmed.replaceAll("\\s", "");

            // Anything after a second "::" is ignored: "a::b::c" gives URL "b".
            String[] parts = trimmed.split("::");
            String txtName = parts[0];
            // a line without "::" (a blank one, say) names no download
            String downloadUrl = parts.length > 1 ? parts[1] : null;

            if (downloadUrl != null
                && !downloadUrl.matches("")) {
                downloadUrls.add(downloadUrl);
            }

            System.out.println("dl src path = " + downloadUrl);

            // A repeated name keeps the later URL in the map, while downloadUrls keeps both
            // entries.
            map.put(txtName, downloadUrl);
            lineFromUrl = br.readLine();
        }
        br.close();
        is.close();

        return map;
    }

    /**
     * Downloads each URL collected by fetchDownloadMap, in order, into the cache folder and stops
     * at the first failure; files already written stay on disk. Returns true on failure and false
     * on success, and an empty list returns false without downloading anything.
     */
    public boolean downloadFiles() {
        boolean fail = false;

        int count = 1;
        for (String downloadUrl : downloadUrls) {
            try {
                System.out.println("Begin dl file at " + downloadUrl);

                URL url;
                HttpURLConnection urlConnection;
                InputStream is;
                OutputStream os;

                url = new URL(downloadUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                System.out.println("content length " + urlConnection.getContentLength());
                // Stored before copying so copyWithProgress computes percentages against this
                // file's length.
                this.contentLength = urlConnection.getContentLength();

                is = urlConnection.getInputStream();

                // The cache folder and any missing parents are created before the first write.
                if (!new File(System.getenv("APPDATA") + "\\lvoc\\garenaVO").exists()) {
                    System.out.println("app data folder not found, creating");

                    new File(System.getenv("APPDATA") + "\\lvoc\\garenaVO").mkdirs();
                }
                // count picks the saved name, so the first URL is written to fileNames[1],
                // Characters.zip.
                os = new FileOutputStream(System.getenv("APPDATA") + "\\lvoc\\garenaVO\\" + fileNames[count]);

                // The finally closes both streams even when the copy throws; the exception then
                // reaches the catch blocks below.
                try {
                    copyWithProgress(count, is, os);
                } finally {
                    is.close();
                    os.close();
                }

                System.out.println("Finish dl for " + downloadUrl);
            } catch (MalformedURLException ex) {
                System.err.println("DL failed for " + downloadUrl);
                ex.printStackTrace();
                fail = true;
                break;
            } catch (IOException ex) {
                System.err.println("DL failed for " + downloadUrl);
                ex.printStackTrace();
                fail = true;
                break;
            }
            // count advances only after a successful file, because any failure breaks out of the
            // loop first.
            count++;
        }
        return fail;
    }

    /**
     * Copies in 2048-byte chunks and after each chunk queues a progress update with the share of
     * contentLength read so far. Example: 1024 of 4096 bytes gives 0.25, rounded to 25. The label
     * text always says "of 3", however many URLs there are.
     */
    private void copyWithProgress(int fileNumber, InputStream is, OutputStream os) throws IOException {

        byte[] buffer = new byte[2048];

        int length = is.read(buffer);
        // available() is only an estimate and is used here just for the log line.
        int inStreamSize = is.available();
        System.out.println("in stream size " + inStreamSize);
        int readTotal = 0;

        int prog = 0;

        while (length >= 0) {
            os.write(buffer, 0, length);
            readTotal += length;
            // The next read happens before the progress update, so the loop ends when read returns
            // -1 after the last chunk has already been counted.
            length = is.read(buffer);


            float x = (float) readTotal / this.contentLength;
            prog = Math.round(x * 100);

            String partText = "Part " + fileNumber + " of 3.";

            System.out.println("prog value " + prog);
            // One Runnable is queued per chunk, so a large file sends many updates to the event
            // thread.
            SwingUtilities.invokeLater(new ProgressUpdateRunnable(this, partText, prog));
        }

        // Flushes the output after the last chunk; the caller closes the streams.
        os.flush();
    }

    /**
     * Maps a folder picked at any of four depths to the install path by appending the missing
     * subfolders. Checks run in order on the lowercase folder name, so the first match wins, and
     * "ph" anywhere in the absolute path chooses the LoLPH variant. Example: a folder named
     * GameData on a path without "ph" gives chosen + "\Apps\LoL"; a name matching no check returns
     * an empty string.
     */
    public static String resolveLolPath(String chosenPath) {
        String normalizedPath = "";
        System.out.println("[garena] Path chosen = " + chosenPath);

        File folderChosen = new File(chosenPath);

        if (folderChosen.getName().toLowerCase().contains("garenalol")) {
            if (folderChosen.getAbsolutePath().toLowerCase().contains("ph")) {
                normalizedPath = chosenPath + "\\GameData\\Apps\\LoLPH";
            } else {
                normalizedPath = chosenPath + "\\GameData\\Apps\\LoL";
            }
        } else if (folderChosen.getName().toLowerCase().contains("gamedata")) {
            if (folderChosen.getAbsolutePath().toLowerCase().contains("ph")) {
                normalizedPath = chosenPath + "\\Apps\\LoLPH";
            } else {
                normalizedPath = chosenPath + "\\Apps\\LoL";
            }
        } else if (folderChosen.getName().toLowerCase().contains("apps")) {
            if (folderChosen.getAbsolutePath().toLowerCase().contains("ph")) {
                normalizedPath = chosenPath + "\\LoLPH";
            } else {
                normalizedPath = chosenPath + "\\LoL";
            }
        } else if (folderChosen.getName().toLowerCase().contains("lol")) {
            // Reached for names containing "lol" that no earlier check caught, and the path is
            // returned unchanged.
            normalizedPath = chosenPath; //should be path/lol
        }
        return normalizedPath;
    }

    /**
     * True only when the folder lists both an entry named lol.exe and an entry named Game,
     * compared without case and whether file or folder; a missing, unreadable or empty folder
     * gives false.
     */
    public static boolean isLolInstallDir(String path) {
        File lolDir = new File(path);

        File file[] = lolDir.listFiles();
        boolean isLolExeFound = false;
        boolean isGameFolderFound = false;
        if (file != null
            && file.length != 0) {
            for (File f : file) {
                if (f.getName().equalsIgnoreCase("lol.exe")) {
                    isLolExeFound = true;
                }
                if (f.getName().equalsIgnoreCase("Game")) {
                    isGameFolderFound = true;
                }
            }
            if (isLolExeFound
                && isGameFolderFound) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the whole stream as UTF-8 text into a string and closes the stream even on error; a
     * null stream returns an empty string.
     */
    public static String readStreamToString(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }

    }

    /**
     * Restores the Characters folder from Characters-bak: when both exist the current folder is
     * deleted, then the backup is renamed into its place; with no backup nothing changes.
     */
    public static void restoreCharacters(String path) {
        final String voPath = path + "\\Game\\DATA\\Sounds\\Wwise\\VO\\en_US";

        // Deleting only when a backup exists keeps the current folder when there is nothing to
        // restore it from.
        if (new File(voPath + "\\Characters").exists()
            && new File(voPath + "\\Characters-bak").exists()) {
            deleteRecursively(new File(voPath + "\\Characters"));
        }

        File backup = new File(voPath + "\\Characters-bak");

        if (backup.exists()) {
            backup.renameTo(new File(voPath + "\\Characters"));
        }
    }

    /**
     * Restores three sound folders the same way; each is handled on its own, so a folder without a
     * backup is left as it is.
     */
    public static void restoreSoundFolders(String path) {
        final String sfxPath = path + "\\Air\\assets\\sounds";

        final String sg = sfxPath + "\\en_SG";
        final String us = sfxPath + "\\en_US";
        final String my = sfxPath + "\\zh_MY";

        // All three deletions run before any rename, each guarded by its own backup check.
        if (new File(sg + "-bak").exists()
            && new File(sg).exists()) {
            deleteRecursively(new File(sg));
        }
        if (new File(us + "-bak").exists()
            && new File(us).exists()) {
            deleteRecursively(new File(us));
        }
        if (new File(my + "-bak").exists()
            && new File(my).exists()) {
            deleteRecursively(new File(my));
        }

        File backup = new File(sg + "-bak");

        if (backup.exists()) {
            backup.renameTo(new File(sg));
        }

        backup = new File(us + "-bak");

        if (backup.exists()) {
            backup.renameTo(new File(us));
        }

        backup = new File(my + "-bak");

        if (backup.exists()) {
            backup.renameTo(new File(my));
        }
    }

    /**
     * Restores the Shared folder from Shared-bak, deleting the current folder only when a backup
     * exists to replace it.
     */
    public static void restoreShared(String path) {
        final String voPath = path + "\\Game\\DATA\\Sounds\\Wwise\\VO\\en_US";

        if (new File(voPath + "\\Shared").exists()
            && new File(voPath + "\\Shared-bak").exists()) {
            deleteRecursively(new File(voPath + "\\Shared"));
        }

        File backup = new File(voPath + "\\Shared-bak");

        if (backup.exists()) {
            backup.renameTo(new File(voPath + "\\Shared"));
        }
    }

    /**
     * Deletes children first because File.delete cannot remove a directory that still has
     * contents; a plain file is deleted directly.
     */
    private static void deleteRecursively(File directory) {
        if (directory.isDirectory()) {
            for (File child : directory.listFiles()) {
                deleteRecursively(child);
            }
        }
        directory.delete();
    }

    /**
     * The first call reads LocaleSwapper.gamePath through the constructor, so gamePath has to be
     * set before then.
     */
    public static GarenaDownloader getInstance() {
        if (instance == null) {
            instance = new GarenaDownloader();
        }
        return instance;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Sets the flag that ExitConfirmForDownloadListener checks before offering a forced exit.
     */
    public void markStarted(boolean started) {
        this.started = started;
    }

    public void setStatusLabel(JLabel statusLabel) {
        this.statusLabel = statusLabel;
    }

    public void setProgressBar(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }

}
