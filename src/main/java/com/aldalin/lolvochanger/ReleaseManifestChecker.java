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
        String latestVersion = null;
        String url = null;
        
        URL urlObj;
        URLConnection urlConnection;
        InputStream is;
        BufferedReader br;
        
        String version, downloadUrl;
        
        urlObj =  new URL("http://updates.example/releasemanifest/lvoc/manifest.txt");
        urlConnection = urlObj.openConnection();
        urlConnection.setReadTimeout(10*1000);
        
        is = urlConnection.getInputStream();
        br = new BufferedReader(new InputStreamReader(is));
        
        try {
            version = br.readLine();
            downloadUrl = br.readLine();
        } finally {
            br.close();
            is.close();
        }
        if (version == null) {
            throw new IOException("The release manifest is empty");
        }
        
        latestVersion = version;
        url = downloadUrl;
        
        latestVersion = latestVersion.replaceAll("\\s", "");
        latestVersion = latestVersion.trim();
        
        System.out.println("Most recent ver: " + latestVersion
                + " Url= " + url);
        
        if (!LolLangChanger.version.equals(latestVersion)) {
            SwingUtilities.invokeLater(new UpdatePromptRunnable(url));
        }
    }
}
