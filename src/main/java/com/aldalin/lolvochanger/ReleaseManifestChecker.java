/*
 * Reads a two-line release manifest from the update server, with the latest version on the first
 * line and the download URL on the second. When the version, with whitespace removed, differs from
 * LolLangChanger.version, an update prompt with that URL is queued on the event thread; an equal
 * version does nothing. Network errors and an empty manifest reach the caller as IOException.
 */
package com.aldalin.lolvochanger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.SwingUtilities;

public class ReleaseManifestChecker {
    
    public static void checkForUpdate() throws IOException{
        URL urlObj;
        URLConnection urlConnection;
        InputStream is;
        BufferedReader br;
        
        String latestVersion, downloadUrl;
        
        urlObj =  new URL("http://updates.example/releasemanifest/lvoc/manifest.txt");
        urlConnection = urlObj.openConnection();
        urlConnection.setReadTimeout(10*1000);
        
        is = urlConnection.getInputStream();
        br = new BufferedReader(new InputStreamReader(is));
        
        // Both streams are closed even if reading fails.
        try {
            latestVersion = br.readLine();
            // downloadUrl is null when the manifest has only one line and is passed on unchanged.
            downloadUrl = br.readLine();
        } finally {
            br.close();
            is.close();
        }
        if (latestVersion == null) {
            throw new IOException("The release manifest is empty");
        }
        
        // Example: " 2.1 " becomes "2.1" before it is compared.
        latestVersion = latestVersion.replaceAll("\\s", "");
        latestVersion = latestVersion.trim();
        
        System.out.println("Most recent ver: " + latestVersion
                + " Url= " + downloadUrl);
        
        if (!LolLangChanger.version.equals(latestVersion)) {
            SwingUtilities.invokeLater(new UpdatePromptRunnable(downloadUrl));
        }
    }
}
