/*
 * Switches a game install's voice-over audio from one locale to another by copying sound files
 * from the other locale's folders over the current locale's, and can undo this from "-bak" copies.
 * A single shared instance keeps the current locale and two File lists. buildChampList and
 * buildAnnouncerList fill localFiles (current locale) and otherFiles (source locale);
 * applyChampLocale and applyAnnouncer match them by name, transfer, then clear both. The static
 * gamePath must be set first, then the locale through readLocale, setLocale or setLocaleById, and
 * loadChampList must run before applyChampLocale has champions to process. Progress text reaches
 * the Swing event thread through showStatus.
 */
package com.aldalin.lolvochanger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Every file path below is built from gamePath with backslash separators, so the layout handled is
 * a Windows one.
 */
public class LocaleSwapper {

    /**
     * Static and shared by all methods. Each path appends "\\RADS\\..." or "\\lol.launcher.exe" to
     * it, so it is expected without a trailing separator and must be set before any file work.
     * readLocale rejects it when null or empty; the other methods use it as is.
     */
    public static String gamePath; //Path to the League folder
    private static LocaleSwapper instance = null;
    /**
     * Picks the lol_game_client_<locale> project folder and, except for en_GB and en_AU, the VO
     * subfolder name. It stays null until one of the setters or readLocale runs.
     */
    private String locale; //locale, like en_US
    /**
     * Holds File objects only. The build methods add here when their locale argument equals this
     * field, ignoring case, and each apply method clears it when done so lists never carry over
     * between runs.
     */
    private final ArrayList localFiles; //Shared files that are available for current locale (files used for transfer)
    private final ArrayList otherFiles; //Shared files that are available for the locale we're transferring from (files found here will replace the ones in localFiles)
    /**
     * Filled only by loadChampList. applyChampLocale visits every entry but works only on those
     * whose isAdvMode returns true.
     */
    public final ArrayList<SettingsLoader> champions;
    JLabel statusLabel;
    /**
     * Holds one flag per entry of champions, in the same order; loadChampList sizes it to the list
     * and sets every flag to true.
     */
    private boolean[] champChecked;
    /**
     * Read by applyChampLocale, applyAnnouncer and copyChampSelect at the moment of replacement.
     * When true, the replaced entry is renamed to "<name>-bak" for revertAudio; when false, it is
     * deleted.
     */
    private boolean backupEnabled = true;

    /**
     * Private so that getInstance is the only way to obtain an instance; the three lists start
     * empty.
     */
    private LocaleSwapper() {
        localFiles = new ArrayList();
        otherFiles = new ArrayList();
        champions = new ArrayList();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static LocaleSwapper getInstance() {
        if (instance == null) {
            instance = new LocaleSwapper();
        }
        return instance;
    }

    /**
     * Inverse of getLocaleId for ids 1 to 18; for example 4 sets "fr_FR" and 18 sets "garena". Any
     * other id throws IllegalArgumentException before locale is touched, so the previous value
     * stays.
     */
    public final void setLocaleById(int localeId) {
        switch (localeId) {
            case 1:
                locale = "en_US";
                break;
            case 2:
                locale = "ko_KR";
                break;
            case 3:
                locale = "en_GB";
                break;
            case 4:
                locale = "fr_FR";
                break;
            case 5:
                locale = "es_ES";
                break;
            case 6:
                locale = "de_DE";
                break;
            case 7:
                locale = "it_IT";
                break;
            case 8:
                locale = "pl_PL";
                break;
            case 9:
                locale = "ro_RO";
                break;
            case 10:
                locale = "el_GR";
                break;
            case 11:
                locale = "ru_RU";
                break;
            case 12:
                locale = "tr_TR";
                break;
            case 13:
                locale = "hu_HU";
                break;
            case 14:
                locale = "es_MX";
                break;
            case 15:
                locale = "en_AU";
                break;
            case 16:
                locale = "cs_CZ";
                break;
            case 17:
                locale = "pt_BR";
                break;
            case 18:
                locale = "garena";
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Reads locale.cfg line by line, strips all whitespace and keeps the text after "=" from each
     * line that splits into exactly two parts. Every kept value is concatenated and stored with
     * setLocale. For example "locale = de_DE" becomes "locale=de_DE", splits into ["locale",
     * "de_DE"] and yields "de_DE".
     */
    public final void readLocale() throws IOException {
        // No message is attached, so callers learn only that the game folder is not set.
        if (gamePath == null || gamePath.matches("")) {
            throw new IOException();
        }
        File f = new File(gamePath + "\\RADS\\system\\locale.cfg");
        BufferedReader in = new BufferedReader(new FileReader(f));
        String read = "";
        String line = in.readLine();
        // Reading stops at end of file or at the first empty line, so any line after a blank one
        // is ignored.
        while (line != null && !line.matches("")) {

            String[] thisline = line.trim().replaceAll("\\s", "").split("=");
            // "locale=" splits into a single part because split drops trailing empty strings, and
            // "a=b=c" gives three parts, so both are skipped. split never returns null.
            if (thisline != null && thisline.length == 2) {
                read += thisline[1];
            }
            line = in.readLine();

        }
        in.close();
        read = read.trim().replaceAll("\\s", "");
        System.out.println("Original locale found = " + read);
        // If no line qualified, this stores an empty string, which ensureLocale later replaces
        // with "en_US".
        setLocale(read);

    }

    /**
     * Case-insensitive inverse of setLocaleById: "EN_us" gives 1 and "garena" gives 18. Null, or
     * any locale outside that table such as "zh_CN", gives 0.
     */
    public final int getLocaleId() {
        int id = 0;

        if (locale != null) {
            if (locale.equalsIgnoreCase("en_US")) {
                id = 1;
            } else if (locale.equalsIgnoreCase("ko_KR")) {
                id = 2;
            } else if (locale.equalsIgnoreCase("en_GB")) {
                id = 3;
            } else if (locale.equalsIgnoreCase("fr_FR")) {
                id = 4;
            } else if (locale.equalsIgnoreCase("es_ES")) {
                id = 5;
            } else if (locale.equalsIgnoreCase("de_DE")) {
                id = 6;
            } else if (locale.equalsIgnoreCase("it_IT")) {
                id = 7;
            } else if (locale.equalsIgnoreCase("pl_PL")) {
                id = 8;
            } else if (locale.equalsIgnoreCase("ro_RO")) {
                id = 9;
            } else if (locale.equalsIgnoreCase("el_GR")) {
                id = 10;
            } else if (locale.equalsIgnoreCase("ru_RU")) {
                id = 11;
            } else if (locale.equalsIgnoreCase("tr_TR")) {
                id = 12;
            } else if (locale.equalsIgnoreCase("hu_HU")) {
                id = 13;
            } else if (locale.equalsIgnoreCase("es_MX")) {
                id = 14;
            } else if (locale.equalsIgnoreCase("en_AU")) {
                id = 15;
            } else if (locale.equalsIgnoreCase("cs_CZ")) {
                id = 16;
            } else if (locale.equalsIgnoreCase("pt_BR")) {
                id = 17;
            } else if (locale.equalsIgnoreCase("garena")) {
                id = 18;
            } else {
                id = 0;
            }

        }
        return id;
    }

    /**
     * Static, so it writes whatever is passed and does not change the locale field; ensureLocale
     * is the instance-side caller.
     */
    public static void writeLocale(String newLocale) throws IOException {
        System.out.println("locale path = " + gamePath + "\\RADS\\system\\locale.cfg\nAttempt to change locale to " + newLocale);
        // The file is overwritten with a single "locale=<newLocale>" line and no trailing newline.
        String write = "locale=" + newLocale;
        FileWriter f0;
        // FileWriter truncates an existing file and throws FileNotFoundException, an IOException,
        // when the RADS\\system folder is missing. Characters are encoded with the platform
        // default charset.
        f0 = new FileWriter(new File(gamePath + "\\RADS\\system\\locale.cfg"));
        BufferedWriter out;
        out = new BufferedWriter(f0);
        out.write(write);

        System.out.println("Write finished");
        // Closing the buffered writer flushes the single line to disk and closes f0 with it;
        // closing f0 afterwards has no further effect.
        out.close();
        f0.close();
        System.out.println("Resource closed");

    }

    /**
     * Checks that lol.launcher.exe exists directly under gamePath and throws IOException
     * otherwise, then starts it and returns the running Process without waiting. ProcessBuilder
     * leaves the working directory as this program's own, not gamePath.
     */
    public static Process launchLauncher() throws IOException {

        if (!(new File(gamePath + "\\lol.launcher.exe").exists())) {
            System.err.println("Launcher file doesn't exist");
            throw new IOException();
        }
        String launcherPath = gamePath + "\\lol.launcher.exe";

        ProcessBuilder pb = new ProcessBuilder(launcherPath);
        return pb.start();
    }

    /**
     * Writes the current locale back to locale.cfg, then undoes transfers in three independent
     * passes: champion skin files, Shared announcer files and the champ select folder. Each pass
     * catches its own NullPointerException, so a failure in one pass is printed and the later
     * passes still run. A failed locale write is only logged.
     */
    public final void revertAudio() {

        try {
            ensureLocale();
        } catch (IOException ex) {
            Logger.getLogger(LocaleSwapper.class.getName()).log(Level.SEVERE, null, ex);
        }
        /*
         * Revert champ audio
         */

        File project = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles");

        try {
            // list returns null when the project folder is missing, in which case this pass does
            // nothing.
            String[] projectFolders = project.list();
            if (projectFolders != null) {
                for (String labo : projectFolders) {
                    File champFolder;
                    // en_GB and en_AU projects keep their voice files under VO\\en_US, so the
                    // folder name is switched for those two locales; the same rule appears in each
                    // path builder below.
                    if (!locale.equalsIgnoreCase("en_gb") && !locale.equalsIgnoreCase("en_au")) {
                        champFolder = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles\\" + labo + "\\DATA\\Sounds\\Wwise\\VO\\" + locale + "\\Characters");
                    } else {
                        champFolder = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles\\" + labo + "\\DATA\\Sounds\\Wwise\\VO\\en_US\\Characters");
                    }

                    File[] allChamps = champFolder.listFiles();
                    if (allChamps != null) {
                        for (File ch : allChamps) {
                            File skinFolder = new File(ch.getAbsolutePath() + "\\Skins");
                            // Called first on the Skins folder, for backed-up skin folders sitting
                            // directly in it. It is then called on each skin folder, for backed-up
                            // files inside it, which is where applyChampLocale renames files.
                            // Calling it on a plain file does nothing because listFiles returns
                            // null.
                            restoreBackups(skinFolder);
                            File[] allSkins = skinFolder.listFiles();
                            if (allSkins != null) {
                                for (File s : allSkins) {
                                    restoreBackups(s);
                                }
                            }

                        }
                    }
                }
            }
        } catch (NullPointerException npe) {
            System.out.println("Revert lang -> Nullpointer at champ audio handling");
            npe.printStackTrace();
        }
        /*
         * Revert non-champ audio
         */
        try {
            String[] projectFolders = project.list();
            if (projectFolders != null) {
                for (String labo : projectFolders) {
                    File sharedFolder;
                    if (!locale.equalsIgnoreCase("en_gb") && !locale.equalsIgnoreCase("en_au")) {
                        sharedFolder = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles\\" + labo + "\\DATA\\Sounds\\Wwise\\VO\\" + locale + "\\Shared");
                    } else {
                        sharedFolder = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles\\" + labo + "\\DATA\\Sounds\\Wwise\\VO\\en_US\\Shared");
                    }
                    // allSharedFiles only confirms that the folder exists and can be listed.
                    // applyAnnouncer renames entries directly inside Shared, so one restoreBackups
                    // call per folder covers them.
                    File[] allSharedFiles = sharedFolder.listFiles();
                    if (allSharedFiles != null) {

                        restoreBackups(sharedFolder);

                    }
                }
            }
        } catch (NullPointerException npe) {
            System.out.println("Revert lang -> Nullpointer at non-champ handling");
            npe.printStackTrace();
        }

        /*
         * SELECT MENU HANDLING
         */
        try {

            System.out.println("Reverting champ select voices");

            File currentFolder, backup;

            // The newest release folder is chosen the same way as in copyChampSelect, so the
            // restore happens in the folder that was changed, as long as no newer release folder
            // has appeared since.
            currentFolder = findLatestRelease();

            backup = new File(currentFolder.getAbsolutePath() + "\\deploy\\assets\\sounds\\" + locale + "\\Champions-bak");
            currentFolder = new File(currentFolder.getAbsolutePath() + "\\deploy\\assets\\sounds\\" + locale + "\\Champions");
            System.out.println("Current folder: " + currentFolder.getAbsolutePath() + " \n backup: " + backup.getAbsolutePath());
            // With no Champions-bak, the current folder is left as it is. Otherwise the files
            // directly inside Champions are deleted and the folder is removed, so the rename below
            // has a free target.
            if (backup.exists()) {
                if (currentFolder.listFiles() != null) {
                    for (File f : currentFolder.listFiles()) {
                        f.delete();
                    }
                }
                currentFolder.delete();
                // After this rename no backup remains, so running revertAudio again reports that
                // none was found.
                backup.renameTo(new File(currentFolder.getAbsolutePath()));
                System.out.println("Champ select backup restored");

            } else {
                System.out.println("No backup champ select folder found, skipping");
            }
        } catch (NullPointerException npe) {
            System.out.println("Revert lang -> Nullpointer at champ select handling");
            npe.printStackTrace();

        }

    }

    /**
     * Scans only the direct children of f. For each child whose name contains "-bak", it derives
     * the original path by removing every "-bak" from the absolute path, deletes whatever is there
     * and renames the backup onto it. For example "...\\Skins\\Base\\vo.bnk-bak" becomes
     * "...\\Skins\\Base\\vo.bnk". Because the whole path is edited, a parent folder whose name
     * contains "-bak" changes too.
     */
    private static void restoreBackups(File f) {
        System.out.println("Revert for " + f.getAbsolutePath());

        if (f.listFiles() != null) {
            for (File songFile : f.listFiles()) {

                if (songFile.getName().contains("-bak")) {
                    //Found a backup file
                    System.out.println("Found backup: " + songFile.getAbsolutePath());
                    //See if a folder/file with the same un-orthodox name exists
                    String originalPath = songFile.getAbsolutePath().replace("-bak", "");
                    File originalFileFolder = new File(originalPath);
                    if (originalFileFolder.exists()) {
                        //A current file may have the same name here, delete it
                        System.out.println("Remove " + originalFileFolder.getAbsolutePath());
                        // The backup's own type decides whether the current entry is emptied
                        // first. Only one level of files is deleted, as File.delete removes only
                        // files and empty folders.
                        if (songFile.isDirectory()) {
                            if (originalFileFolder.listFiles() != null) {
                                for (File inOriginalFile : originalFileFolder.listFiles()) {
                                    //delete all nested files
                                    inOriginalFile.delete();
                                }
                            }
                        }
                        //Remove file/folder
                        originalFileFolder.delete();
                    } //else no object exists that has this name
                    //remove backup name so the file/folder can exist by itself
                    songFile.renameTo(new File(originalPath));
                }

            }
        }

    }

    /**
     * Replaces the current locale's champ select sounds with those of from, inside the most
     * recently modified release folder. The destination is backed up or deleted as the comment
     * below explains, recreated empty, and filled with one copyFile call per direct child of the
     * source.
     */
    public final void copyChampSelect(String from) throws IOException {
        System.out.println("Handling champ select. Copy from :" + from);
        String folderFrom = findLatestRelease().getAbsolutePath() 
                + "\\deploy\\assets\\sounds\\" + from + "\\Champions";
        // For zh_cn the source comes from ChineseDataManager.zhCnDir with "champions" appended and
        // no separator added, so that value has to end with one.
        if(from.equalsIgnoreCase("zh_cn")) {
            folderFrom = ChineseDataManager.zhCnDir + "champions";
        }
        

        // findLatestRelease runs again here; both calls pick the same folder unless modification
        // times change in between.
        String folderTo = findLatestRelease().getAbsolutePath() + "\\deploy\\assets\\sounds\\" + locale + "\\Champions";
        System.out.println("Source folder: " + folderFrom + "\n destination folder: " + folderTo);
        File source, dest;
        dest = new File(folderTo);
        if (dest.exists()) {
            //check if there is a backup that already exists
            boolean backupExists = new File(dest.getAbsolutePath() + "-bak").exists();
            // With backups off, an earlier Champions-bak is emptied one level deep and removed. A
            // later revertAudio then has nothing to restore and will not bring back an older set.
            if(backupExists && !backupEnabled) {
                //There is a backup
                File old = new File(dest.getAbsolutePath() + "-bak");
                File[] oldFiles = old.listFiles();
                for(File f : oldFiles) {
                    f.delete();
                }
                old.delete();
            }
            //back up original files (old folder)
            if (backupEnabled && !backupExists) {
                // With backups on, the current folder is moved aside to Champions-bak, and
                // revertAudio later restores it from there. A Champions-bak left by an earlier
                // change already holds the originals, so it is kept and the current folder, that
                // change's copy, is deleted. With backups off, the current folder is deleted for
                // good.
                dest.renameTo(new File(dest.getAbsolutePath() + "-bak"));
                System.out.println("Champions folder back up created");
            } else //delete all files and folder
            {

                // Files directly in the current folder are deleted first so the folder itself can
                // be removed, and mkdir below starts with an empty folder.
                dest = new File(folderTo);
                File prev[] = dest.listFiles();
                for (File f : prev) {
                    f.delete();
                }
                dest.delete();

            }
            dest = new File(folderTo);
            System.out.println("Make new dest folder");
            // The parent of Champions already exists in this branch, since Champions itself
            // existed, so mkdir's single-level creation succeeds.
            dest.mkdir();
            System.out.println("Transfer champ select sounds");
            source = new File(folderFrom);
            // Only direct children are copied, each with copyFile, so the source is expected to
            // hold plain files. A missing source folder makes listFiles return null and the loop
            // throw NullPointerException.
            for (File s : source.listFiles()) {
                // Mixes "/" with the backslash path; the Windows file API accepts both separators.
                File dst = new File(folderTo + "/" + s.getName());
                copyFile(s, dst);
            }
        } else {
            //The dest folder doesn't even exist, it's a new locale being added
            //Create a new folder
            System.out.println("destination folder not found, creating");
            dest = new File(folderTo);
            // mkdir creates only the last level, so the locale's sounds folder must already exist;
            // otherwise each copyFile below fails with FileNotFoundException.
            dest.mkdir();
            source = new File(folderFrom);
            for (File s : source.listFiles()) {
                File dst = new File(folderTo + "/" + s.getName());
                copyFile(s, dst);
            }
        }

    }

    /**
     * Copies the whole file byte for byte through a 2048-byte buffer, overwriting destFile because
     * FileOutputStream truncates it. A 5000-byte file is read as 2048, 2048 and 904 bytes, then
     * read returns -1 and the loop ends. Both streams are closed in the finally block even when a
     * read or write throws.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        InputStream in = new FileInputStream(sourceFile);
        OutputStream out = new FileOutputStream(destFile);
        String name = sourceFile.getName();
        showStatus("Transfer " + name + "...");
        // Transfer bytes from in to out
        byte[] buf = new byte[2048];
        int len;
        // available is only an estimate; it is printed for tracing and not used to size the copy.
        System.out.println("input stream available size " + in.available() + ", buffer size is " + buf.length);
        try {
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }

    }

    /**
     * Returns the child of lol_air_client\\releases with the largest lastModified; on a tie the
     * first one listed is kept. With times 100, 300 and 200 it returns the second. An empty folder
     * gives null. A missing one makes listFiles return null and the loop throw
     * NullPointerException, which revertAudio catches and copyChampSelect passes on.
     */
    private static File findLatestRelease() {
        File newFile = null;
        File f = new File(gamePath + "\\RADS\\projects\\lol_air_client\\releases");

        for (File s : f.listFiles()) {
            if (newFile == null) {
                newFile = s;
            } else if (s.lastModified() > newFile.lastModified()) {
                newFile = s;
            }

        }

        return newFile;
    }

    /**
     * For each selected champion, fills localFiles with the current locale's skin files and
     * otherFiles with the source locale's newest copies. It then transfers every source file whose
     * name matches a local one. Both lists are cleared after each champion, so the next comparison
     * sees only its own files. An IOException from a copy ends the whole run.
     */
    public final void applyChampLocale(String newLocale) throws IOException {

        //Enumerate all files that must be transferred. Start with current locale:

        for (SettingsLoader champ : champions) {
            String champPath = champ.getPath();
            if (champ.isAdvMode()) {

                System.out.println(champPath + " is selected, proceed");
                showStatus("Checking files for " + champPath + "...");
                buildChampList(locale, champPath);
                // matches with a pattern free of special characters acts as a whole-string
                // equality test, so after lowercasing, both "zh_cn" and "ZH_CN" select the helper.
                if (newLocale.toLowerCase().matches("zh_cn")) {
                    System.out.println("In game champs, new locale detected is chinese, use Chinese Helper");
                    ChineseDataManager.buildChampList(champPath, otherFiles);
                } else {
                    //Enumerate all files that must be transferred. Go through the new locale folder
                    buildChampList(newLocale, champPath);
                }

                showStatus("Removing duplicates...");
                // HashSet compares File objects by path, so only entries with the same path
                // collapse, such as the repeats buildChampList adds once per lab. The order of
                // otherFiles afterwards is unspecified, and localFiles is not deduplicated here.
                HashSet hs = new HashSet();
                hs.addAll(otherFiles);
                otherFiles.clear();
                otherFiles.addAll(hs);
                hs.clear();

                System.out.println("----handle " + champPath + "-----------------");
                for (Object o : localFiles) {
                    System.out.println(((File) o).getAbsolutePath());
                }
                for (Object o : otherFiles) {
                    System.out.println(((File) o).getAbsolutePath());
                }
                System.out.println("----end handle " + champPath + "-----------------\n");
                //Here we have 2 lists of files. One with the champion file of the other locale
                //And the champion file in the current locale. We will go through each file
                //and find a file with the same name in the other list

                for (Object ol : localFiles) {
                    showStatus("Checking for matches...");
                    File localFile = (File) ol;
                    System.out.println("Handle folder " + localFile.getAbsolutePath() + "\nLook for matching file in " + newLocale + " list");

                    for (Object ob : otherFiles) {

                        File otherFile = (File) ob;
                        System.out.println("Compare with " + otherFile.getAbsolutePath());
                        // Names are compared ignoring case, so "Vo_Base.bnk" matches
                        // "vo_base.bnk"; the copy lands at the local path and keeps the local
                        // name.
                        if (localFile.getName().equalsIgnoreCase(otherFile.getName())) {
                            System.out.println("Its a match dood, time to transfer...");
                            String finalPath = localFile.getAbsolutePath();
                            //rename old folder

                            if (backupEnabled) {
                                // The backup stays in the same folder as "<name>-bak", which is
                                // the name restoreBackups looks for.
                                File renameTo = new File(finalPath + "-bak");
                                localFile.renameTo(renameTo);
                            } else {
                                System.out.println("user has opted not to create backups. Delete current folder: " + finalPath);
                                // Only directories are removed here, one level deep. A plain local
                                // file stays in place and is overwritten by copyFile through
                                // copyRecursive.
                                if (localFile.isDirectory()) {
                                    for (File del : localFile.listFiles()) {
                                        del.delete();
                                    }
                                    localFile.delete();
                                }
                            }

                            File d = new File(finalPath);
                            System.out.println("final confirm:\n source:" + otherFile.getAbsolutePath()
                                    + "\n destination: " + d.getAbsolutePath());
                            showStatus("Transfering files...");
                            copyRecursive(otherFile, d);
                            System.out.println("Transfer complete!");

                        } else {
                            System.out.println("Comparison returned false");
                        }

                    }
                }

                localFiles.clear();
                otherFiles.clear();
            } else {
                System.out.println(champPath + " is NOT selected, skip");
            }

        }
    }

    /**
     * Applies the same name-matching transfer as applyChampLocale to the Shared announcer entries
     * of every lab. If newLocale equals the current locale ignoring case, both build calls fill
     * localFiles, otherFiles stays empty and nothing is transferred.
     */
    public final void applyAnnouncer(String newLocale) {
        showStatus("Looking for announcer files...");
        buildAnnouncerList(locale);
        if (newLocale.equalsIgnoreCase("zh_cn")) {
            ChineseDataManager.buildSharedList(otherFiles);
        } else {
            buildAnnouncerList(newLocale);
        }
        // Both lists are deduplicated by path, which collapses the repeated entries
        // buildAnnouncerList adds once per lab.
        HashSet hs = new HashSet();
        showStatus("Remove duplicates...");
        hs.addAll(localFiles);
        localFiles.clear();
        localFiles.addAll(hs);
        hs.clear();
        hs = new HashSet();
        hs.addAll(otherFiles);
        otherFiles.clear();
        otherFiles.addAll(hs);
        hs.clear();

        System.out.println("----the " + locale + " files-----------------");
        for (Object o : localFiles) {
            System.out.println(((File) o).getAbsolutePath());
        }
        System.out.println("----end the " + locale + " files-----------------\n");
        System.out.println("\n\n----the other files-----------------");
        for (Object o : otherFiles) {
            System.out.println(((File) o).getAbsolutePath());
        }
        System.out.println("----end the other files-----------------\n");

        for (Object ol : localFiles) {
            // Errors are caught per local entry and printed, so one failed transfer does not stop
            // the rest and nothing reaches the caller. FileNotFoundException is listed before its
            // superclass IOException so it gets its own message.
            try {
                showStatus("Transfer announcer files...");
                File localFile = (File) ol;
                System.out.println("Handle folder " + localFile.getAbsolutePath() + "\nLook for matching file in " + newLocale + " list");

                for (Object ob : otherFiles) {

                    File otherFile = (File) ob;

                    System.out.println("Compare with " + otherFile.getAbsolutePath());
                    if (localFile.getName().equalsIgnoreCase(otherFile.getName())) {
                        System.out.println("Its a match dood, time to transfer...");
                        String finalPath = localFile.getAbsolutePath();
                        //rename old folder

                        if (backupEnabled) {
                            File renameTo = new File(finalPath + "-bak");
                            localFile.renameTo(renameTo);
                        } else {
                            System.out.println("user has opted not to create backups. Delete current folder: " + finalPath);
                            if (localFile.isDirectory()) {
                                for (File del : localFile.listFiles()) {
                                    del.delete();
                                }
                                localFile.delete();
                            }
                        }

                        File d = new File(finalPath);
                        System.out.println("final confirm:\n source:" + otherFile.getAbsolutePath()
                                + "\n destination: " + d.getAbsolutePath());
                        copyRecursive(otherFile, d);
                        System.out.println("Transfer complete!");

                    } else {
                        System.out.println("Comparison returned false");
                    }

                }
            } catch (FileNotFoundException fe) {
                File localFile = (File) ol;
                System.err.println("Error while handling announcer (file not found), for file " + localFile.getAbsolutePath());
                fe.printStackTrace();
            } catch (IOException ioe) {
                File localFile = (File) ol;
                System.err.println("Error while handling announcer (IO Error), for file " + localFile.getAbsolutePath());
                ioe.printStackTrace();
            } catch (IndexOutOfBoundsException iooe) {
                File localFile = (File) ol;
                System.err.println("Error while handling announcer (invalid index), for file " + localFile.getAbsolutePath());
                iooe.printStackTrace();
            }
        }
        localFiles.clear();
        otherFiles.clear();
    }

    /**
     * For each lab under managedfiles, collects the Shared entries whose names are not yet in
     * temp, then resolves each name to its newest copy across all labs. temp is kept across labs
     * and resolved after each one, so a name first seen in the first of three labs is added three
     * times. findMostRecent returns the same File each time, so applyAnnouncer's HashSet pass
     * collapses them.
     */
    private void buildAnnouncerList(String locale) {
        System.out.println("BUILD ANNOUCNER LIST FOR LOCALE _____" + locale + "____");
        //Loop for all different laboratories
        File project = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles");
        String[] projectFolders = project.list();
        ArrayList temp = new ArrayList();
        if (projectFolders != null) {
            for (String labo : projectFolders) {
                //For each lab, we want the Shared folder files
                File sharedFolder;
                if (!locale.equalsIgnoreCase("en_gb") && !locale.equalsIgnoreCase("en_au")) {
                    sharedFolder = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles\\" + labo + "\\DATA\\Sounds\\Wwise\\VO\\" + locale + "\\Shared");
                } else {
                    sharedFolder = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles\\" + labo + "\\DATA\\Sounds\\Wwise\\VO\\en_US\\Shared");
                }
                File[] allSharedFiles = sharedFolder.listFiles();
                if (allSharedFiles != null) {

                    //We found shared sounds folder with files!
                    for (File f : allSharedFiles) {
                        boolean matchFound = false;
                        for (Object file : temp) {
                            File existing = (File) file;
                            // Names are compared with case here, unlike the case-insensitive match
                            // in applyAnnouncer.
                            if (existing.getName().equals(f.getName())) {
                                matchFound = true;
                                break;
                            }
                        }
                        if (matchFound == false) {
                            temp.add(f);
                        } else {
                            System.out.println("file list already contains " + f.getName());
                        }

                    }
                    //Here the arraylist temp contains all the file names we need. Fetch most recent file in folders for this locale
                    for (Object files : temp) {
                        File fi = (File) files;
                        System.out.println("Look for most recent version of " + fi.getAbsolutePath());
                        File mostRecentVersion = findMostRecent(locale, fi);
                        System.out.println("Most recent version is " + mostRecentVersion.getAbsolutePath() + "\n");
                        // The parameter shadows the field, so this.locale is needed to tell the
                        // current locale from the source one.
                        if (locale.equalsIgnoreCase(this.locale)) {
                            localFiles.add(mostRecentVersion);
                        } else {
                            otherFiles.add(mostRecentVersion);
                        }
                    }

                }
            } //endfor
        }
    }

    /**
     * Starts from f and replaces it with any same-named entry in a lab's Shared folder that has a
     * later lastModified; ties keep the earlier choice. If f was modified at 100 and a copy in lab
     * B at 250, lab B's copy is returned. list is not null-checked; buildAnnouncerList calls this
     * only after the same list call returned entries.
     */
    private static File findMostRecent(String locale, File f) {
        //Loop for all different laboratories, to find the most recent file matching my arg
        //In reference to arraylist temp
        File currentF = f;
        File project = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles");
        String[] projectFolders = project.list();
        // en_GB and en_AU keep their voices in the en_US folder
        String voFolder = locale.equalsIgnoreCase("en_gb") || locale.equalsIgnoreCase("en_au") ? "en_US" : locale;
        for (String labo : projectFolders) {
            File compFile;

            compFile = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles\\" + labo + "\\DATA\\Sounds\\Wwise\\VO\\" + voFolder + "\\Shared\\" + f.getName());

            if (compFile.exists()) {
                if (currentF == null) {
                    currentF = compFile;
                } else if (compFile.lastModified() > currentF.lastModified()) {
                    currentF = compFile;
                }
            }
        }
        return currentF;
    }

    private void buildChampList(String locale, String champion) {
        System.out.println("BUILD CHAMP LIST FOR LOCALE _____" + locale + "____");
        //Loop for all different laboratories
        File project = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles");
        String[] projectFolders = project.list();

        ArrayList temp = new ArrayList();
        if (projectFolders != null && projectFolders.length > 0) {

            for (String labo : projectFolders) {
                //For each lab, we want the character folders files
                File skinsFolder;
                if (!locale.equalsIgnoreCase("en_gb") && !locale.equalsIgnoreCase("en_au")) {
                    skinsFolder = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles\\" + labo + "\\DATA\\Sounds\\Wwise\\VO\\" + locale + "\\Characters\\" + champion + "\\Skins");
                } else {
                    skinsFolder = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles\\" + labo + "\\DATA\\Sounds\\Wwise\\VO\\en_US\\Characters\\" + champion + "\\Skins");
                }
                //FIND USED SOUNDS:
                File[] allChamps = skinsFolder.listFiles();
                // listFiles returns null when this lab has no Skins folder for the champion, so
                // that lab is skipped.
                if (allChamps == null) {
                    System.out.println("Audio folder for champ " + champion + " in managedfiles folder " + labo + " is empty, skipping (locale=" + locale + ")");
                } else {
                    System.out.println("Audio folder for champ " + champion + " in managedfiles folder " + labo + " is NOT empty, look for needed files locale=" + locale + ")");
//We found an audio folder with class "champion"
                    for (File f : allChamps) {
                        //for each skin (e.g. Hextech 3
                        File[] allFiles = f.listFiles();
                        if (allFiles != null) {
                            for (File file : allFiles) {
                                boolean matchFound = false;
                                for (Object fi : temp) {
                                    File grf = (File) fi;
                                    if (grf.getName().equals(file.getName())) {
                                        System.out.println("List of needed files for " + locale + " already contains " + file.getName() + ", skipping");
                                        matchFound = true;
                                        break;
                                    }
                                }
                                // The matchFound result is ignored for the current locale, so each
                                // lab's copy of a skin file becomes its own replacement target.
                                if (locale.equalsIgnoreCase(this.locale)) {
                                    System.out.println("---------\nAdding to needed files:\n" + file.getAbsolutePath() + "\nLocale=" + locale + "\n----------------");
                                    temp.add(file);
                                } else {
                                    if (matchFound == false) {
                                        System.out.println("file list doesn't contain " + f.getName() + ", so add");
                                        System.out.println("---------\nAdding to needed files:\n" + file.getAbsolutePath() + "\nLocale=" + locale + "\n----------------");
                                        temp.add(file);
                                    } else {
                                        System.out.println("needed file list already contains " + file.getName() + " locale=" + locale);
                                    }
                                }
                            }
                        }
                    }

                    //Here the arraylist temp contains all the file names we need. Fetch most recent file in folders for desired locale
                    if (locale.equalsIgnoreCase(this.locale)) {
                        for (Object f : temp) {
                            localFiles.add((File) f);
                        }
                    } else {
                        for (Object files : temp) {
                            File mostRecentVersion = findMostRecentSkin(locale, champion, (File) files);
                            System.out.println("added for " + locale);
                            otherFiles.add(mostRecentVersion);
                        }
                    }
                }

            } //endfor
        } else {
            System.out.println("managedfiles is empty");
        }
    }

    /**
     * Rebuilds the file's path below Skins in each lab and keeps the copy with the latest
     * lastModified, starting from file. The tail is taken from the lowercase path after the first
     * "skins": "...\\skins\\base\\vo.bnk" gives "\\base\\vo.bnk". The rebuilt path is lowercase,
     * which exists still finds because Windows names are case-insensitive. A null list returns
     * file unchanged.
     */
    private static File findMostRecentSkin(String locale, String champion, File file) {
        //Loop for all different laboratories, to find the most recent file matching my arg
        //In reference to arraylist temp
        File currentF = file;
        System.out.println("find most recent, initial: " + file.getAbsolutePath());
        String skinPath = file.getAbsolutePath().toLowerCase();
        String[] temp = skinPath.split("skins");
        skinPath = temp[1];
        File project = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles");
        String[] projectFolders = project.list();
        // en_GB and en_AU keep their voices in the en_US folder
        String voFolder = locale.equalsIgnoreCase("en_gb") || locale.equalsIgnoreCase("en_au") ? "en_US" : locale;
        //Here is our folder with all audio dude.
        if (projectFolders != null) {
            for (String labo : projectFolders) {
                //Look for same skin file name
                File compFile;
                compFile = new File(gamePath + "\\RADS\\projects\\lol_game_client_" + locale + "\\managedfiles\\" + labo + "\\DATA\\Sounds\\Wwise\\VO\\" + voFolder + "\\Characters\\" + champion + "\\Skins" + skinPath);

                if (compFile.exists()) {
                    if (currentF == null) {
                        currentF = compFile;
                    } else if (compFile.lastModified() > currentF.lastModified()) {
                        currentF = compFile;
                    }
                }
            }
        }

        return currentF;
    }

    /**
     * Mirrors source onto target. Directories are created with mkdir and their entries copied by
     * name one by one; files go through copyFile and overwrite. For a folder Base holding a.bnk
     * and sub\\b.bnk, it creates target, copies a.bnk, creates target\\sub and copies b.bnk. Each
     * mkdir succeeds because its parent is the original path's folder or was created one call
     * earlier.
     */
    private void copyRecursive(File source, File target) throws IOException {
        if (source.isDirectory()) {
            if (!target.exists()) {
                System.out.println("Create directory at " + target.getCanonicalPath());
                target.mkdir();
                System.out.println("Creation successful");
            }
            String[] files = source.list();
            System.out.println("This is a directory, file list :");
            for (String s : files) {
                System.out.println(s);
            }
            for (String file : files) {
                File srcFile = new File(source, file);
                File destFile = new File(target, file);
                System.out.println("Transferring this nested folder :" + srcFile.getAbsolutePath() + "\n to: " + destFile.getAbsolutePath());
                copyRecursive(srcFile, destFile);
            }
        } else {
            System.out.println("Transfer single file " + source.getAbsolutePath() + " to " + target.getAbsolutePath());
            copyFile(source, target);
        }
    }

    /**
     * invokeLater queues a StatusTextUpdater built from this instance and the text onto the Swing
     * event thread, so this can be called from worker threads. The update runs after pending
     * events, not before this method returns.
     */
    public final void showStatus(String text) {
        SwingUtilities.invokeLater(new StatusTextUpdater(this, text));
    }

    /**
     * Replaces a null or empty locale, such as the empty result readLocale can store, with "en_US"
     * and writes it to locale.cfg, so revertAudio always leaves a locale in the file.
     */
    public final void ensureLocale() throws IOException {
        if (locale == null || locale.matches("")) {
            setLocale("en_US");
        }
        LocaleSwapper.writeLocale(locale);
    }

    /**
     * Returns true only when the folder directly contains both lol.launcher.exe and an entry named
     * RADS, with names compared ignoring case; RADS may be a file or a folder. A missing,
     * unreadable or empty folder gives false.
     */
    public static boolean isLeagueDir(String newPath) {
        File folder = new File(newPath);
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles != null && listOfFiles.length != 0) {
            boolean hasLauncher = false, hasRadsFolder = false;
            String launcherName = "lol.launcher.exe";
            for (File f : listOfFiles) {
                if (f.getName().equalsIgnoreCase(launcherName)) {
                    hasLauncher = true;
                }
                if (f.getName().equalsIgnoreCase("RADS")) {
                    hasRadsFolder = true;
                }
            }
            if (hasLauncher && hasRadsFolder) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each of four process image names, runs tasklist and looks for the name as a substring of
     * any output line. If found, it starts taskkill with /f without waiting for it. Each name is
     * tried in its own try block, so a failure is printed and the remaining names are still
     * checked. Both commands are Windows-only.
     */
    public final void killGameProcesses() {
        String[] killList = {
            "LoLLauncher.exe",
            "LolClient.exe",
            "rads_user_kernel.exe",
            "LoLPatcher.exe"
        };
        for (String processToKill : killList) {
            try {

                Process process = Runtime.getRuntime().exec("tasklist");
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line;
                boolean found = false;

                while ((line = reader.readLine()) != null) {
                    if (line.contains(processToKill)) {
                        found = true;
                        break;
                    }
                }
                reader.close();
                // The output is read before waitFor, so tasklist cannot stall on a full output
                // pipe while this thread waits.
                process.waitFor();

                if (found) {
                    System.out.println(processToKill + " was running, kill. \n");
                    String killProc = "taskkill /im " + processToKill + " /f";
                    Runtime.getRuntime().exec(killProc);
                }

            } catch (Exception ex) {
                System.err.println("Force kill " + processToKill + " fail");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Downloads a manifest with one champion folder name per line and skips any line that
     * isSingleFolderName rejects. For each remaining line it appends a SettingsLoader with that
     * path and advMode true, so calling it again appends the names again. champChecked is then
     * resized to the new list length with every flag true. Lines are decoded with the platform
     * default charset.
     */
    public final void loadChampList() throws IOException {
        System.out.println("Trying to get champs list, attempt to open connection...");
        URL u = new URL("http://updates.example/lvoc/manifest/champs.txt");
        URLConnection con = u.openConnection();
        // The 6000 ms read timeout is set on this connection object, whose stream is read.
        con.setReadTimeout(6000);
        // openConnection does not connect by itself; connect opens the link here, before the
        // stream is requested.
        con.connect();
        System.out.println("Connection opened");
        InputStream is = con.getInputStream();
        System.out.println("Got input stream");
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        System.out.println("Got reader");
        String txt = null;
        txt = br.readLine();
        while (txt != null) {
            if (!isSingleFolderName(txt)) {
                System.err.println("Ignoring invalid champion name: " + txt);
                txt = br.readLine();
                continue;
            }
            System.out.println("Currently adding to list: " + txt);
            SettingsLoader sl = new SettingsLoader();
            sl.setPath(txt);
            sl.setAdvMode(true);
            champions.add(sl);
            txt = br.readLine();
        }
        br.close();
        is.close();
        System.out.println("Initialize champs checked array");
        champChecked = new boolean[champions.size()];
        for (int i = 0; i < champChecked.length; i++) {
            champChecked[i] = true;
        }
        System.out.println("Done setting all to true");
        System.out.println("Done fetch champ list");

    }

    /**
     * Accepts a name only when it is neither "." nor ".." and contains no '/', '\\' or ':', so it
     * stays a single folder under Characters when appended to a path. "Ahri" passes, while "..\\x"
     * and "C:x" are rejected.
     */
    private static boolean isSingleFolderName(String name) {
        if (name.equals(".") || name.equals("..")) {
            return false;
        }
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(':') < 0;
    }

    public final void setStatusLabel(JLabel statusLabel) {
        this.statusLabel = statusLabel;
    }

    /**
     * @return the locale
     */
    public final String getLocale() {
        return locale;
    }

    /**
     * @param locale the locale to set
     */
    public final void setLocale(String locale) {
        // Stores the value as given, with no check; getLocaleId maps anything outside its table to
        // 0.
        this.locale = locale;
    }

    /**
     * @param backupEnabled the backupEnabled to set
     */
    public final void setBackupEnabled(boolean backupEnabled) {
        // Affects only transfers started afterwards; backups already made or deleted stay as they
        // are.
        this.backupEnabled = backupEnabled;
    }
}
