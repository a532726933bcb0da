/*
 * Writes the window's current path, target language, region and mode to res/settings/props.xml on
 * a thread of its own. Values are read from the window's fields first, collected in a map, then
 * built into a DOM document with a props root and four child elements, and written out by a
 * Transformer. Any exception while building or writing is logged and that save is dropped.
 */
package com.aldalin.lolvochanger;

import java.io.File;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class to save settings.<br>
 * This is a thread to run in parallel with the main GUI thread.
 */
final class SettingsSaver extends Thread {

    private MainWindow w;

    SettingsSaver(MainWindow owner) {
        w = owner;
    }

    @Override
    public final void run() {
        HashMap<String, String> propMap = new HashMap<>();
        String pathVal = w.pathField.getText();
        String langVal;
        String regionVal;
        String advMode;

        // In advanced mode the language comes from the free-text langToField, otherwise from the
        // combo box; the region always comes from localeSwapper, and advMode is written as yes or
        // no.
        if (w.advMode) {
            langVal = w.langToField.getText();
            regionVal = w.localeSwapper.getLocale();
            advMode = "yes";
        } else {
            langVal = (String) w.langCombo.getSelectedItem();
            regionVal = w.localeSwapper.getLocale();
            advMode = "no";
        }

        propMap.put("path", pathVal);
        propMap.put("langTo", langVal);
        propMap.put("regionFrom", regionVal);
        propMap.put("advMode", advMode);

        // cooking the xml, yum
        try {
            // The path is relative, so the settings land under the current working directory.
            File f = new File("res/settings");
            if (!f.exists()) {
                // mkdirs also creates the res folder when it is missing.
                f.mkdirs();
            }

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            // The map is read back by the same four keys, so a key renamed above must be renamed
            // here too.
            String gPath = propMap.get("path");
            String langTo = propMap.get("langTo");
            String regionFrom = propMap.get("regionFrom");
            String aMode = propMap.get("advMode");
            Document docXML = db.newDocument();

            Element propsElement = docXML.createElement("props");
            docXML.appendChild(propsElement);

            Element pathElement = docXML.createElement("path");
            pathElement.appendChild(docXML.createTextNode(gPath));
            propsElement.appendChild(pathElement);

            Element langToElement = docXML.createElement("langTo");
            langToElement.appendChild(docXML.createTextNode(langTo));
            propsElement.appendChild(langToElement);

            Element regionFromElement = docXML.createElement("regionFrom");
            regionFromElement.appendChild(docXML.createTextNode(regionFrom));
            propsElement.appendChild(regionFromElement);

            Element aModeElement = docXML.createElement("advMode");
            aModeElement.appendChild(docXML.createTextNode(aMode));
            propsElement.appendChild(aModeElement);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // A transformer made with no stylesheet copies the document unchanged into the output
            // file.
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(docXML);
            // The file is replaced on every save, and its path is relative to the working
            // directory like the folder above.
            StreamResult result = new StreamResult(new File("res/settings/props.xml"));

            transformer.transform(source, result);

            System.out.println("Settings file saved!");
        } catch (Exception ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
