/*
 * Starts the program in a fixed order. It sends both output streams to log files, builds the main
 * window on the event dispatch thread, and blocks in a modal agreement dialog. Only after that
 * does it start the update check, which enables the Change button.
 */
package com.aldalin.lolvochanger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Starts the program: logs, main window, agreement, update check.
 */
public final class LolLangChanger {

    public static String version = "1.0";

    public static void main(String[] args) throws Exception {
        // ErrorReporter sends these two logs with a report
        new File("res/logs").mkdirs();
        // Autoflush is on, so each line reaches the file at once; the start-up test reads this log
        // while the program runs.
        System.setOut(new PrintStream(new FileOutputStream("res/logs/Main_log.txt"), true));
        System.setErr(new PrintStream(new FileOutputStream("res/logs/Error_log.txt"), true));
        System.out.println("Version " + version);

        AppHolder holder = new AppHolder();
        // invokeAndWait returns only after run has set holder.frame. This matters because the
        // agreement dialog uses the frame as its owner on the next line.
        SwingUtilities.invokeAndWait(holder);

        JDialog agreement = new JDialog(holder.frame, "Agreement", true);
        agreement.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        agreement.setLayout(new MigLayout("wrap 2"));
        agreement.add(new JLabel("<html>This program changes and replaces files in your game folder.<br/>"
                + "You use it at your own risk. Do you agree?</html>"), "span 2, wrap 15");
        JButton agree = new JButton("I agree");
        JButton disagree = new JButton("I disagree");
        agree.addActionListener(new AgreementListener(holder.frame, agreement));
        disagree.addActionListener(new AgreementListener(holder.frame, agreement));
        agreement.add(agree);
        agreement.add(disagree);
        agreement.pack();
        agreement.setLocationRelativeTo(holder.frame);
        // modal: this waits until "I agree" disposes it; the other button ends the program
        agreement.setVisible(true);

        // Runs only once the agreement is accepted, so Change stays disabled until this thread's
        // check ends.
        new UpdateCheckAndEnableThread(holder).start();
    }
}
