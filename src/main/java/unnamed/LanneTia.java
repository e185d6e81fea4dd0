/*
 * Application entry point and process-wide error reporting. main applies an --edition= option
 * before startup is handed to the Swing event thread, so the edition is set before startup runs.
 * The uncaught-exception handler, exposed through a getter, prints a throwable and shows it with
 * its whole cause chain in a scrollable dialog that offers to save the text to a file.
 * setupGestures registers a handler for a localized gesture-table setting.
 */
package unnamed;

import com.lorrerel.app.AppRes;
import com.lannetia.app.FLRes;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class LanneTia {
    private LanneTia() {
    }

    //
    // main()
    //
    public static void main(final String[] args) {
        // initialize permissions according to command-line edition option
        for (int i = 0; i < args.length; i++) {
            // Only the first matching argument counts; substring(10) drops the 10-character
            // prefix, so "--edition=x" gives "x".
            if (args[i].startsWith("--edition=")) {
                Edition.setEdition(args[i].substring(10));
                break;
            }
        }

        // The full argument array, including the edition option, goes to the startup runnable.
        SwingUtilities.invokeLater(new LanneTiaStartup(args));
    }

    //
    // configureGestures()
    //
    private static void configureGestures() {
        try {
            LocalizedAction.register(".gestureTableMode", new ExtraAction() {
                public final void apply(String value, Action action) {
                    // Only "false", in any letter case, marks the action inactive in gesture mode;
                    // any other value leaves it unchanged.
                    boolean disable = Boolean.FALSE.toString().equals(value.toLowerCase());

                    if (disable) {
                        action.putValue("Active in gesture mode", Boolean.FALSE);
                    }
                }
            }, FLRes.getInstance());
        } catch (RuntimeException x) {
            // Printed and then rethrown, so the failure shows in the log and still reaches the
            // caller.
            x.printStackTrace();
            throw x;
        }
    }

    //
    // uncaughtExceptionHandler
    //
    private static Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        public final void uncaughtException(Thread thread, Throwable exception) {
            exception.printStackTrace();
            // Each uncaught throwable produces a modal dialog through reportError after the stack
            // trace is printed.
            reportError(exception);
        }
    };

    private static void showErrorDialog(Throwable exception) {
        StringBuilder stackTrace = buildStackTrace(exception);

        String text = stackTrace.toString();
        JTextArea textarea = new JTextArea(text);
        JScrollPane pane = new JScrollPane(textarea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        pane.setPreferredSize(new Dimension(640, 480));

        Object[] buttons = {AppRes.INSTANCE.getStringOrDefault("app.ok", "OK"), AppRes.INSTANCE.getStringOrDefault("app.save", "Save")};
        // With custom buttons the dialog returns the button index, so NO_OPTION (1) means Save;
        // closing the dialog returns -1 and nothing is saved.
        int ret = JOptionPane.showOptionDialog(null, pane, exception.getClass().getName(), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, buttons, buttons[0]);
        if (ret == JOptionPane.NO_OPTION) {
            // save
            JFileChooser chooser = new JFileChooser();
            // Suggests a default file name in the current directory.
            File file = new File("LanneTiaException.txt");
            chooser.setSelectedFile(file);
            ret = chooser.showSaveDialog(null);
            if (ret == JFileChooser.APPROVE_OPTION) {
                file = chooser.getSelectedFile();
                if (file != null) {
                    try {
                        PrintWriter writer = new PrintWriter(new FileOutputStream(file));
                        // A header line with the edition, platform and current time comes before
                        // the trace text.
                        writer.println("Exception in LanneTia " + Edition.getEdition().getLocalizedName() + " for " + Environment.getInstance().getPlatformName() + " at " + (new Date()).toString());
                        writer.println("");
                        writer.print(text);
                        writer.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    private static StringBuilder buildStackTrace(Throwable exception) {
        // Writes the class name, a newline, then the message (the text "null" when there is none),
        // then one "\n\tat" line per frame; the cause is added recursively right after the last
        // frame.
        StringBuilder stackTrace = new StringBuilder(exception.getClass().getName());
        stackTrace.append('\n');
        stackTrace.append(exception.getMessage());

        for (StackTraceElement element : exception.getStackTrace()) {
            stackTrace.append("\n\tat ");
            stackTrace.append(element);
        }

        if (exception.getCause() != null) {
            stackTrace.append(buildStackTrace(exception.getCause()).toString());
        }

        return stackTrace;
    }

    public static Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        return uncaughtExceptionHandler;
    }

    public static void setupGestures() {
        configureGestures();
    }

    public static void reportError(Throwable exception) {
        showErrorDialog(exception);
    }
}
