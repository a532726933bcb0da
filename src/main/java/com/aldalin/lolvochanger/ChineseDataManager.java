/*
 * Keeps the Chinese voice data in a folder under APPDATA and lists its sound files.
 * isCurrentVersion compares the first line of a version file on the update server with the local
 * copy. fetchFileList reads the server's download list into downloadUrls, and downloadFiles then
 * saves each URL under the next name in archiveNames, pushing progress to an optional label and
 * bar. downloadFiles therefore depends on fetchFileList running first. The extract methods unpack
 * the archives with a bundled 7-Zip executable, and the build methods collect the unpacked files.
 * A single shared instance holds the URL list, the current content length and the Swing widgets.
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ChineseDataManager {

    /**
     * Rebuilt by fetchFileList in list order and read by downloadFiles; null until the first
     * fetch.
     */
    private ArrayList<String> downloadUrls = null;

    private static ChineseDataManager instance = null;

    /**
     * Plain flag exposed through getLoaded and setLoaded; no other method here reads or sets it.
     */
    private boolean loaded = false;

    /**
     * Package-visible so ProgressUpdater can write to them; both stay null until their setters are
     * called.
     */
    JLabel statusLabel;
    JProgressBar progressBar;

    /**
     * Byte length the server reports for the file now downloading; it is overwritten for each file
     * and serves as the 100% mark in updateProgress.
     */
    private int contentLength;

    /**
     * All folders are Windows-style paths rooted at the APPDATA environment variable, each ending
     * in a backslash so names can be appended directly.
     */
    private static String charactersDir = System.getenv("APPDATA") + "\\lvoc\\zhongwen\\Characters\\";
    public static final String zhCnDir = System.getenv("APPDATA") + "\\lvoc\\zhongwen\\zh_CN\\";
    private static String sharedDir = System.getenv("APPDATA") + "\\lvoc\\zhongwen\\Shared\\";

    private static final String zhongwenDir = System.getenv("APPDATA") + "\\lvoc\\zhongwen\\";

    /**
     * Save names by position. The download counter starts at 1, so the first URL is saved as
     * Characters.zip, the second as Shared.zip, the third as zh_CN.zip and the fourth as
     * currentversion.txt. Slot 0 is never used.
     */
    private final String[] archiveNames = {"","Characters.zip","Shared.zip","zh_CN.zip", "currentversion.txt"};

    /**
     * Private, so instances come from getInstance.
     */
    private ChineseDataManager() {}

    // whether the newest version of the files available at server is already downloaded or not
    public static boolean isCurrentVersion() {
        
        // Returns true only when all of these hold: the server version line was read, the local
        // folder exists with at least four entries, the local version file exists, and its first
        // line equals the server's. A missing folder, and any network or file error, prints a
        // message and ends in false.
        try {

            // get version num on server file
            URL site = new URL("http://updates.example/lvoc/zhongwen/currentversion.txt");
            URLConnection urlConnection = site.openConnection();
            // A read that stalls for 10 seconds throws instead of blocking the caller, and the
            // method then returns false.
            urlConnection.setReadTimeout(10000); // 10 sec
            InputStream is = urlConnection.getInputStream();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(is));

            String siteVersionNum;
            try {
                // Only the first line counts. An empty reply gives null, which can never match the
                // local version.
                siteVersionNum = in.readLine();
            } finally {
                in.close();
                is.close();
            }
            System.out.println("isCurrent? version on site found: " + siteVersionNum);
            
            // check that all files exist

            File zhongwenCheck = new File(System.getenv("APPDATA") + "\\lvoc\\zhongwen");
            if(zhongwenCheck.exists()) { // if directory exists, check if it is empty

                // 4 files should exist, 3 archives and the version txt
                if(zhongwenCheck.list() == null || zhongwenCheck.list().length < 4) {
                    System.out.println("[chinese] iscurrent not enough files, return false");
                    return false;
                }

                // if not empty, check the version number
                File versionCheck = new File(System.getenv("APPDATA") + "\\lvoc\\zhongwen\\currentversion.txt");
                if(!versionCheck.exists()) {
                    System.out.println("[chinese] iscurrent txt file doesnt exist return false");
                    return false;
                }
                // The local version is the currentversion.txt that downloadFiles saves as its
                // fourth file.
                BufferedReader br = new BufferedReader(new FileReader(versionCheck));
                String pastVersionNum;
                pastVersionNum = br.readLine();
                br.close();

                // A null on either side, such as from an empty local file, counts as out of date.
                if(pastVersionNum != null && siteVersionNum != null &&
                        pastVersionNum.equals(siteVersionNum)) {
                    System.out.println("[chinese] iscurrent return true");
                    return true;
                }

            }

        } catch (MalformedURLException ex) {
            System.err.println("isCurrent exception");
            ex.printStackTrace();
        } catch (IOException ioe) {
            System.err.println("isCurrent exception");
            ioe.printStackTrace();
        } catch (NullPointerException npe) {
            System.err.println("isCurrent exception");
            npe.printStackTrace();
        }
        System.out.println("[chinese] iscurrent return false");
        return false;
    }

    public final HashMap fetchFileList() throws IOException {

        // Maps each destination name to its source path. downloadUrls is rebuilt from scratch on
        // every call, so repeated fetches do not queue files twice.
        HashMap downloadList = new HashMap();
        downloadUrls = new ArrayList<>();

        URL site;
        InputStream is;
        BufferedReader in;
        String line = "";

        site = new URL("http://updates.example/lvoc/zhongwen/checkv2.txt");
        System.out.println("Attempt to open connection with http://updates.example/lvoc/zhongwen/checkv2.txt");
        URLConnection urlConnection = site.openConnection();

        System.out.println("Past connection opened");

        // Unlike in isCurrentVersion, a read timeout here throws an IOException that reaches the
        // caller.
        urlConnection.setReadTimeout(10000); // 10 sec

        is = urlConnection.getInputStream();

        if (is == null) {
            System.out.println("Null input stream detected");
        }

        in = new BufferedReader(new InputStreamReader(is));
        line = in.readLine();
        if (line == null) {
            System.out.println("Null line detected");
        }

        while (line != null) {
            System.out.println("line = " + line);
            // parse line into file and source path
            line = line.trim(); // get rid of whitespace
            // All whitespace is stripped, so the line "Shared.zip :: src" becomes
            // "Shared.zip::src", giving key "Shared.zip" and value "src".
            line = line.replaceAll("\\s", ""); // remove any remaining whitespace

            String[] parts = line.split("::");
            String destFile = parts[0];
            // a line without "::" (a blank one, say) names no download
            String srcPath = parts.length > 1 ? parts[1] : null;

            // A line like "name::" splits into one part, because split drops trailing empty
            // strings, so it maps to null. Only non-empty sources are queued, in list order, and
            // that order decides the archive name each one gets in downloadFiles.
            if (srcPath != null && !srcPath.matches("")) {
                downloadUrls.add(srcPath);
            }

            System.out.println("dl src path = " + srcPath);

            // For a duplicate destination name the map keeps the last line's source, but every
            // non-empty source is still queued.
            downloadList.put(destFile, srcPath);

            line = in.readLine();
        }

        in.close();
        is.close();
        return downloadList;
    }

    /**
     * Downloads each queued URL in order into the zhongwen folder. Returns true when a download
     * failed and false when all succeeded. The first failure ends the loop, so later URLs are not
     * fetched.
     */
    public final boolean downloadFiles() {
        URL url;
        InputStream is;
        FileOutputStream fos;
        // Starts at 1 so that it indexes archiveNames past the empty slot and numbers the progress
        // text from Part 1.
        int downloadCount = 1;
        boolean failed = false;

        for (String downloadUrl : downloadUrls) {
            
            try {
                System.out.println("Begin dl file at " + downloadUrl);

                url = new URL(downloadUrl);

                HttpURLConnection
                        urlConnection =
                        (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                System.out.println("content length " + urlConnection.getContentLength());

                // set content length here so that progressbar can be updated
                contentLength = urlConnection.getContentLength();
                
                is = urlConnection.getInputStream();

                File zhongwenFolder = new File(System.getenv("APPDATA") + "\\lvoc\\zhongwen");
                // Created on demand, so the first download works when the folder does not yet
                // exist.
                if (!zhongwenFolder.exists()) {
                    // if dir doesnt exist
                    System.out.println("app data folder not found, creating");
                    zhongwenFolder.mkdirs();
                }

                // An existing file with the same name is overwritten.
                fos = new FileOutputStream(System.getenv("APPDATA") + "\\lvoc\\zhongwen\\" + archiveNames[downloadCount]);

                try {
                    copyWithProgress(downloadCount, is, fos);
                } finally {
                    // Both streams are closed even when copying throws, before the catch below
                    // records the failure.
                    is.close();
                    fos.close();
                }

                System.out.println("Finish dl for " + downloadUrl);

                // Advances only after a successful copy, so save names and part numbers follow the
                // URL order.
                downloadCount++;

            } catch (MalformedURLException e) {
                System.err.println("DL failed for " + downloadUrl);
                failed = true;
                e.printStackTrace();
                break;
            } catch (IOException e) {
                System.err.println("DL failed for " + downloadUrl);
                failed = true;
                e.printStackTrace();
                break;
            }

        } // end foreach loop


        return failed;
    }

    /**
     * Copies in chunks of 2048 bytes until read returns -1 and reports the running byte total
     * after each chunk. available() is only logged and does not limit the loop.
     */
    private void copyWithProgress(int fileNumber, InputStream from, OutputStream to) throws IOException {
        byte[] buf = new byte[2048];
        int r = from.read(buf);
        int totalBytesRead = 0;
        int available = from.available();
        System.out.println("in stream size " + available);
        while (r >= 0) {
            // write dec: total bytes read / file size
            to.write(buf, 0, r);
            totalBytesRead += r;
            r = from.read(buf);

            updateProgress(fileNumber, totalBytesRead);
        }
        to.flush();
    }

    private void updateProgress(int fileNumber, int totalBytesRead) {
        // Fraction done for the current file. For example, 1024 bytes of a 4096-byte file gives
        // 0.25, which rounds to 25 on the bar. The float cast stops integer division from turning
        // every partial value into 0.
        float decimalProgress = (float) totalBytesRead / contentLength;
        // convert to int value
        int progressBarValue = Math.round(decimalProgress * 100);
        
        // The part number is the download counter, for example Part 2 while the second URL is
        // being copied.
        String progressText = "Part " + fileNumber + " of 3.";

        System.out.println("prog value " + progressBarValue);
        // Swing widgets are changed only through invokeLater, so the copy loop never updates them
        // directly; each chunk queues one ProgressUpdater.
        SwingUtilities.invokeLater(new ProgressUpdater(this, progressText, progressBarValue));

    }
        
    // extract the archives downloaded in the zhongwen folder to their corresponding directories
    public static void extractCharacters() throws IOException {
        // Runs 7-Zip twice, first on Characters.zip and then on zh_CN.zip, extracting each into
        // the zhongwen folder. The -y switch makes 7-Zip overwrite existing files without
        // prompting.
        System.out.println("Start extract, extracting characters to same appdata dir");

        File characterFolder = new File(charactersDir);
        File zhCnFolder = new File(zhCnDir);
        File sharedFolder = new File(sharedDir);

        try {
            System.out.println("Execute 7z for ingame champs");

            // The relative lib path resolves against the process's working directory.
            Process p = Runtime.getRuntime().exec("lib/7-Zip/7z.exe -y "
                    + "x \""+ System.getenv("APPDATA") + "\\lvoc\\zhongwen\\Characters"+ ".zip\" -o\"" + zhongwenDir + "\"");
            // The output is read to its end before waitFor, so the process cannot stall on a full
            // output pipe while this thread waits.
            String c = readStream(p.getInputStream());
            System.out.println(c);
            p.waitFor();
            // If file name was wrong
            if (c.toLowerCase().contains("createprocess error")) {
                throw new IOException();
            }

        } catch (InterruptedException ex) {
            // An interrupt is only logged; the method moves on to the next extraction and returns
            // normally.
            Logger.getLogger(ChineseDataManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            System.out.println("Execute 7z for champ select");

            // Same steps for the second archive. If the first extraction throws an IOException,
            // this one never runs.
            Process p = Runtime.getRuntime().exec("lib/7-Zip/7z.exe -y "
                    + "x \""+ System.getenv("APPDATA") +"\\lvoc\\zhongwen\\zh_CN" + ".zip\" -o\"" + zhongwenDir + "\"");
            String c = readStream(p.getInputStream());
            System.out.println(c);
            p.waitFor();
            // If file name was wrong
            if (c.toLowerCase().contains("createprocess error")) {
                throw new IOException();
            }

        } catch (InterruptedException ex) {
            Logger.getLogger(ChineseDataManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // extract shared archive
    public static void extractShared() throws IOException {
        System.out.println("Start extract, shared");

        try {
            System.out.println("Execute 7z");

            // Same 7-Zip call as in extractCharacters, for Shared.zip only.
            Process p = Runtime.getRuntime().exec("lib/7-Zip/7z.exe -y "
                    + "x \""+ System.getenv("APPDATA") +"\\lvoc\\zhongwen\\Shared" + ".zip\" -o\"" + zhongwenDir + "\"");
            String c = readStream(p.getInputStream());
            System.out.println(c);
            p.waitFor();
            // If file name was wrong
            if (c.toLowerCase().contains("createprocess error")) {
                throw new IOException();
            }

        } catch (InterruptedException ex) {
            Logger.getLogger(ChineseDataManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Decodes the whole stream as UTF-8 into one string. A null stream gives an empty string, and
     * the stream is closed even when reading fails.
     */
    private static String readStream(InputStream in) throws IOException {
        String out = "";
        if (in != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(in, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out = writer.toString();
        }
        return out;
    }
    
    /**
     * Appends to abilities each File found one level inside every skin folder under
     * Characters\champName\Skins. A missing Skins folder adds nothing.
     */
    public static void buildChampList(String champName, ArrayList abilities) {
        System.out.println("Build champ list for " + champName);
        
        // Get skin folder contents
        File skinsFolder = new File(charactersDir + champName + "\\Skins\\");
        System.out.println("skinsFolder = \n" + charactersDir + champName+"\\Skins\\ \n");
        // Returns null if it's empty file
        File[] listOfSkins = skinsFolder.listFiles();
        if (listOfSkins!=null) {
            
                System.out.println("[chinese] Skins list for folder " + champName + " is not null, getting list of files");
                for (File currSkin : listOfSkins) { // for each skin
                    
                    System.out.println("[chinese] Currently in folder :\n" + currSkin.getAbsolutePath() +"\n");
                            
                    // check for files in skin
                    File[] listOfSfxs = currSkin.listFiles();
                    if (listOfSfxs != null) {
                        for(File sfx : listOfSfxs){
                            System.out.println("Add " + sfx.getName() + " to list");
                            abilities.add(sfx);
                        }
                    }

                }
            
        }
        else {
            System.out.println("[chinese] Skins list for folder " + champName + " appears to be null");
        }
    }
    
    /**
     * Appends the direct entries of the Shared folder as File objects without descending into
     * subfolders; a missing folder adds nothing.
     */
    public static void buildSharedList(ArrayList shared) {

        File sharedFolder = new File(sharedDir + "\\");
        File[] listOfSharedSfxs = sharedFolder.listFiles();
        
        if (listOfSharedSfxs!=null) {
            
                System.out.println("[chinese] Skins list for folder Shared is not null, getting list of files");
                for (File sharedSfx : listOfSharedSfxs) {
                    
                    System.out.println("[chinese] Currently in folder :\n" + sharedSfx.getAbsolutePath() +"\n");
                    
                    shared.add(sharedSfx);

                }
            
        }
        else {
            System.out.println("[chinese] Skins list for folder Shared appears to be null");
        }
    } // end buildSharedList
    
    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static ChineseDataManager getInstance() {
        if(instance == null)
            instance = new ChineseDataManager();
        return instance;
    }

    public final boolean getLoaded() {
        return loaded;
    }
    public final void setLoaded(boolean val) {
        loaded = val;
    }

    public final void setStatusLabel(JLabel statusLabel) {
        this.statusLabel = statusLabel;
    }

    public final void setProgressBar(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }

} // end chinesedatamanager class
