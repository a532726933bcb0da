package com.aldalin.lolvochanger;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * A path and an advanced mode flag: the settings that SettingsSaver wrote, or one champion's
 * folder name and whether it is selected.
 */
final class SettingsLoader {

    private String path;
    /**
     * For a champion, whether it is changed. False until it is set.
     */
    private boolean advMode;

    /**
     * Reads res/settings/props.xml as SettingsSaver writes it. Returns false when there is none
     * or it cannot be read.
     */
    final boolean load() {
        File f = new File("res/settings/props.xml");
        if (!f.exists()) {
            return false;
        }
        try {
            // Any read or parse error is logged, and load then returns false as if there were no
            // file.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
            // Only the first path element is read. A file without one throws here and load returns
            // false.
            path = doc.getElementsByTagName("path").item(0).getTextContent();
            System.out.println("Settings file loaded");
            return true;
        } catch (Exception ex) {
            Logger.getLogger(SettingsLoader.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    final String getPath() {
        return path;
    }

    final void setPath(String path) {
        this.path = path;
    }

    final boolean isAdvMode() {
        return advMode;
    }

    final void setAdvMode(boolean advMode) {
        this.advMode = advMode;
    }
}
