/*
 * Mouse listener that shows a fixed six-point information dialog titled Important on every click;
 * the other mouse events are ignored, and the frame passed to the constructor is not stored.
 */
package com.aldalin.lolvochanger;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

final class ImportantNoticeListener implements MouseListener {

    ImportantNoticeListener(MainWindow frame) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The dialog is modal with a null parent, so it blocks until dismissed and is centred on
        // the screen rather than on a window; the \n sequences break lines because JOptionPane
        // splits plain message strings on newlines.
        JOptionPane.showMessageDialog(null,
                "1. Before changing the voice audio, please ensure that LoL is up to date and that the\n"
                + "client and launcher are CLOSED.\n\n"
                + "2. When the application is done changing your audio, your client and launcher should\n"
                + "be in your original language again.\n\n"
                + "3. If a Riot patch overrides the audio files, you will need to change the voices again.\n\n"
                + "4. If the \"undo\" feature fails to return the voice audio to its default, please\n"
                + "use the Repair function in the LoL launcher.\n\n"
                + "5. If you change the voices, and then would like to change them\n"
                + "to a different language after, use the undo feature first!\n\n"
                + "6. The developer of this application cannot be held responsible for any screw-ups\n"
                + "as a result of the user's actions or otherwise.",
                "Important",
                JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

}
