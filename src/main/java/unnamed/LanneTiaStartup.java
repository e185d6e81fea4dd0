/*
 * Starts the application: installs a default uncaught-exception handler and gestures, builds the
 * app, and attaches an updater under Web Start; then, on the Swing event thread, opens a document
 * or handles arguments, flushes pending files and may show a splash.
 */
package unnamed;

import javax.swing.SwingUtilities;

public final class LanneTiaStartup implements Runnable {
    public final String[] args;

    public LanneTiaStartup(String[] args) {
        this.args = args;
    }

    public final void run() {
        // Installed first, so exceptions thrown on threads without their own handler during the
        // later setup reach it.
        Thread.setDefaultUncaughtExceptionHandler(LanneTia.getUncaughtExceptionHandler());

        LanneTia.setupGestures();

        final LanneTiaApp app = new LanneTiaApp(null);

        if (AbstractApplication.isWebStart()) {
            Updater.attach(app);
        }

        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                if (args.length == 0 && app.getWindowCount() == 0) {
                    app.newDocument();
                } else {
                    // A new document opens only when the arguments are rejected and no window
                    // exists.
                    if (!app.handleCommandLine(args)) {
                        if (app.getWindowCount() == 0) {
                            app.newDocument();
                        }
                    }
                }

                // Runs on both branches, after any document has been opened.
                app.flushPendingFiles();

                if (Environment.getInstance().isSplashEnabled()) {
                    app.showSplash();
                }
            }
        });
    }
}
