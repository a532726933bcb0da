package com.aldalin.lolvochanger;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import updateserver.UpdateServer;

/**
 * Runs in stubs/ (see the pom): the update server stand-in on a free port with the proxy settings
 * pointing at it, copies of the stand-in game folders, and ways to find and press what a window
 * shows.
 */
public abstract class TestSupport {

    /**
     * These paths are written with backslashes; read, write and exists turn them into slashes.
     */
    static final String VO = "\\managedfiles\\0.0.1.12\\DATA\\Sounds\\Wwise\\VO\\";
    static final String SOUNDS = "\\RADS\\projects\\lol_air_client\\releases\\0.0.1.88\\deploy\\assets\\sounds\\";

    static Path reports;
    static HttpServer server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws IOException {
        // as LolLangChanger.main leaves it: SettingsSaver makes only res/settings
        Files.createDirectories(Path.of("res/logs"));
        // The server is started once per JVM and shared by all test classes through these static
        // fields.
        if (server == null) {
            reports = Files.createTempFile("reports", ".txt");
            server = UpdateServer.start(Path.of("updates.example").toAbsolutePath(), reports);
            useServerPort(server.getAddress().getPort());
        }
    }

    static void useServerPort(int port) {
        // Plain http requests of the program go through this proxy, so the host names in their
        // URLs need not resolve.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void closeWindows() throws Exception {
        // Adv mode is reset on the shared champion list because some tests turn it off.
        for (SettingsLoader champ : LocaleSwapper.getInstance().champions) {
            champ.setAdvMode(true);
        }
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /** A copy of stubs/NAME in the test's folder; for "game", with the launcher's literal name. */
    Path copy(String name) throws IOException {
        // Each call gets a new folder, so two copies in one test do not clash.
        Path to = tmp.newFolder().toPath().resolve(name);
        try (Stream<Path> walk = Files.walk(Path.of(name))) {
            for (Path p : (Iterable<Path>) walk::iterator) {
                // Walk lists each folder before its entries, so every target folder exists before
                // anything is copied into it.
                Files.copy(p, to.resolve(Path.of(name).relativize(p).toString()), StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        if (name.equals("game")) {
            // The backslash is part of the file name here, so code that joins the folder and
            // "\\lol.launcher.exe" as text finds this link.
            Files.createSymbolicLink(to.resolveSibling("game\\lol.launcher.exe"), to.resolve("lol.launcher.exe"));
        }
        return to;
    }

    /** The file's one line, or null where there is no such file. */
    static String read(Path game, String path) {
        try {
            // trim drops the trailing newline. Any read error, not only a missing file, gives
            // null.
            return Files.readString(Path.of(game + path.replace('\\', '/'))).trim();
        } catch (IOException e) {
            return null;
        }
    }

    static boolean exists(Path game, String path) {
        return Files.exists(Path.of(game + path.replace('\\', '/')));
    }

    /** Keeps System.exit from ending the tests: the status asked for lands in exit[0]. */
    static SecurityManager trapExit(int[] exit) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so only exit is stopped.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                // Throwing stops the exit. The caller must catch SecurityException and reinstate
                // the returned manager.
                throw new SecurityException("exit");
            }
        });
        return old;
    }

    static <T> T onEdt(Callable<T> job) throws Exception {
        Object[] result = new Object[1];
        // The array carries the result out of the lambda. An exception from the job comes back
        // wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = job.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    static MainWindow newWindow() throws Exception {
        return onEdt(() -> {
            MainWindow w = new MainWindow();
            w.setVisible(true);
            w.mainButton.setEnabled(true);
            return w;
        });
    }

    /**
     * A window on the Garena folder, region garena. The downloader keeps the folder it was first
     * made for, so it is made anew, as a new program would.
     */
    static MainWindow garenaWindow(Path garena) throws Exception {
        // The singleton field is cleared so the next getInstance builds a downloader for this
        // folder.
        Field instance = GarenaDownloader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainWindow w = newWindow();
        onEdt(() -> {
            w.pathField.setText(garena.toString());
            w.localeCombo.setSelectedIndex(18);
            return null;
        });
        return w;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 600 tries at 50 ms each gives about 30 seconds before the test fails.
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Waits for a showing component of this type whose text holds the given text. */
    static <T extends Component> T find(Class<T> type, String text) throws InterruptedException {
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Disposed windows stay in getWindows, so only showing ones are searched.
                if (w.isShowing() && (found[0] = search(w, type, text)) != null) {
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    private static Component search(Component c, Class<?> type, String text) {
        String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
                : c instanceof JLabel ? ((JLabel) c).getText()
                : c instanceof JTextComponent ? ((JTextComponent) c).getText()
                : c instanceof JOptionPane ? String.valueOf(((JOptionPane) c).getMessage()) : null;
        // a button's text is matched whole ("Back" is not "Back up the original files")
        if (type.isInstance(c) && c.isShowing() && t != null
                && (c instanceof AbstractButton ? t.equals(text) : t.contains(text))) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component hit = search(child, type, text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Answers the message or question that contains the text, with JOptionPane's value. */
    static void answer(String text, int value) throws InterruptedException {
        JOptionPane pane = find(JOptionPane.class, text);
        // setValue closes the pane's dialog. Waiting until the pane is gone keeps the next find
        // from matching it again.
        SwingUtilities.invokeLater(() -> pane.setValue(value));
        waitFor(() -> !pane.isShowing());
    }

    static void press(String text) throws InterruptedException {
        AbstractButton button = find(AbstractButton.class, text);
        // invokeLater is used so a modal dialog opened by the click does not block the test
        // thread.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** A mouse click, for the labels and boxes that listen to the mouse; a box toggles first. */
    static void click(Component c) {
        SwingUtilities.invokeLater(() -> {
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).setSelected(!((AbstractButton) c).isSelected());
            }
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        });
    }

    /** Change! then Start, as a user does, and the closing message. */
    static void change(MainWindow w) throws Exception {
        // Each press waits for its button to show, so Start is pressed only once the window offers
        // it.
        press("Change!");
        press("Start");
        answer("Done!", JOptionPane.OK_OPTION);
    }
}
