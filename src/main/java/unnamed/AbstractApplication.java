/*
 * Base for a desktop Swing application that owns the open documents, the registered window frames
 * and a process-wide singleton reached through getInstance. Files enter through handleCommandLine,
 * openOrQueue or openFile, each ending in a controller from createController whose document is
 * added to the list and shown by setUpDocument. A shared window listener keeps windowFrames
 * ordered by use and counts iconified windows, and ends the process once the last registered
 * window closes. Requests to open files can wait in a pending queue until flushPendingFiles drains
 * it. Subclasses supply the product name, controllers, preferences and project properties, and may
 * attach an update checker through initUpdates.
 */
package unnamed;

import com.lorrerel.app.AppRes;
import com.lorrerel.ui.UIRes;
import com.lannetia.app.FLPreferenceData;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApplication implements Runnable {

    public static final ActionGroup appProperties = new ActionGroup("app") {};

    private static AbstractApplication instance = null;
    private final String appName;
    private final List<AbstractDocument> documents;
    public final List<AbstractDocument> documentsView;
    public List<DocumentType> fileTypes;
    public final String buildNumber;
    /**
     * Insertion order matters: the window listener keeps the most recently activated window first
     * and moves iconified windows to the end, so getFirstDocument and findOtherWindow see windows
     * in order of use.
     */
    private Map<AppWindow, JFrame> windowFrames = new LinkedHashMap<>();
    public WindowListener windowListener = createWindowListener();
    private BufferedWriter logWriter;
    private String lineSeparator = System.getProperty("line.separator");
    /**
     * Non-null means paths passed to openOrQueue are held until flushPendingFiles runs; null means
     * they open at once.
     */
    private List<String> pendingFiles = createPendingList();
    public UpdateChecker updateChecker;
    /**
     * Counts registered windows currently iconified, so getVisibleWindowCount can subtract it from
     * the window count.
     */
    private int hiddenWindowCount = 0;
    private boolean processingPending = false;

    private static LinkedList<String> createPendingList() {
        return new LinkedList<>();
    }

    public AbstractApplication(String appName) {
        // A log file is opened only when the lorrerel.log system property is present; its value is
        // not read.
        String propLog = System.getProperty("lorrerel.log");

        if (propLog != null) {
            String homeDir = System.getProperty("user.home");
            // The log goes to DB.log in the user's home directory and is truncated on each start.
            File logFile = new File(homeDir, "DB.log");
            System.err.println("Log to " + logFile);

            try {
                logWriter = new BufferedWriter(new FileWriter(logFile)) {
                    // Each entry starts on a new line and is flushed immediately
                    @Override
                    public final void write(String text) throws IOException {
                        super.write(lineSeparator);
                        super.write(text);
                        flush();
                    }
                };
            } catch (IOException e) {
                e.printStackTrace();
                // Failing to open the requested log file stops the process with status 1 instead
                // of running without it.
                System.exit(1);
            }
        }

        // The singleton is set before resources and UI are initialised, so code run from those
        // steps can already reach getInstance.
        instance = this;
        initResources();
        // appName is assigned before initUI, which passes it to AppInstance.init.
        this.appName = appName;
        initUI();
        documents = new ArrayList<>();
        documentsView = Collections.unmodifiableList(documents);
        ActionGroup projectProperties = getProjectProperties();
        // With no project properties the build number is the empty string, never null.
        this.buildNumber = projectProperties != null ? projectProperties.getString("project.build.number") : "";
        Environment.getInstance().initialize();
    }

    public static void initResources() {
        Environment.init();
    }

    @Nullable
    public ImageIcon getAppIcon() {
        return null;
    }

    public final void log(String message) {
        // Logging is active only when the lorrerel.log system property was set at construction. Each
        // message also goes to stderr.
        if (logWriter != null) {
            try {
                logWriter.write(message);
            } catch (IOException e) {
                e.printStackTrace();
            }

            System.err.println("#log: " + message);
        }
    }

    public static AbstractApplication getInstance() {
        return instance;
    }

    public abstract String getProductName();

    public abstract AppFrameController createController();

    public abstract ActionGroup getProjectProperties();

    public abstract boolean allowsMultipleDocuments();

    public abstract int getWindowLimit();

    /**
     * The controller is started before its document is read and added; unlike setUpDocument, no
     * window is shown here and no change event is fired.
     */
    public final AbstractDocument newDocument() {
        AppFrameController controller = createController();
        controller.start();
        AbstractDocument document = controller.document;
        this.documents.add(document);
        return document;
    }

    public final void registerWindow(AppWindow windowController) {
        // Re-registering the same window replaces its frame but keeps its place in the ordering.
        windowFrames.put(windowController, windowController.frame);
    }

    public final void openDefault(DocumentType documentType) {
        AppFrameController frameController = createController();
        // The controller's own openFile decides whether anything was opened; when it returns false
        // the controller is dropped and no document is added.
        if (frameController.openFile()) {
            setUpDocument(frameController);
        }
    }

    public final void openPath(String path) {
        openFile(new File(path));
    }

    public final void openFile(File file) {
        assert SwingUtilities.isEventDispatchThread();

        // A file already open in some document only brings that document's active window forward;
        // no second copy is loaded.
        if (focusOpenDocument(file)) {
            return;
        }

        AppFrameController frameController = createController();
        frameController.releaseFile(file);
        boolean keepFile;

        try {
            frameController.loadDocument(file);
            keepFile = frameController.keepFile;
            // The data file is kept only when keepFile is on. Otherwise the document is not tied
            // to the file it came from.
            frameController.setDataFile(keepFile ? file : null);
            setUpDocument(frameController);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean focusOpenDocument(File file) {
        for (AbstractDocument doc : documents) {
            AppFrameController docController = doc.controller;

            if (docController.isCurrentFile(file)) {
                docController.getActiveWindow().activate();
                return true;
            }
        }

        return false;
    }

    /**
     * Same search as focusOpenDocument, but returns the first matching document without activating
     * it, or null when none matches.
     */
    public final AbstractDocument findDocument(File file) {
        for (AbstractDocument doc : documents) {
            AppFrameController docController = doc.controller;

            if (docController.isCurrentFile(file)) {
                return doc;
            }
        }

        return null;
    }

    @Nullable
    public final AppWindow findOtherWindow(AppWindow windowController) {
        for (AppWindow window : windowFrames.keySet()) {
            assert window.controller != null : "No Controller";

            if ((window != windowController) && (window.controller.isUntouched())) {
                return window;
            }
        }

        return null;
    }

    /**
     * Adds the document, shows its window, refreshes titles only for documents tied to a file, and
     * then fires an "all" change so listeners rebuild from the full state.
     */
    public void setUpDocument(AppFrameController frameController) {
        documents.add(frameController.document);
        frameController.showNewWindow();

        if (frameController.keepFile) {
            frameController.refreshTitles();
        }

        frameController.document.fireChange("all");
    }

    private void initUI() {
        JFrame.setDefaultLookAndFeelDecorated(true);
        AppInstance.init(appName);
    }

    public void run() {
        newDocument();
    }

    public void showAboutDialog() {
        new AboutDialog((JFrame) getActiveWindow2());
    }

    /**
     * Menu order is file, edit, the window's own menus, then help; the help menu gets its actions
     * after it is in the list.
     */
    public List<JMenu> createMenus(AppWindow appWindow, DocumentContext context) {
        List<JMenu> menus = new ArrayList<>();
        menus.add(createFileMenu(appWindow));
        menus.add(createEditMenu(context, appWindow));

        for (JMenu menu : appWindow.getMenus()) {
            menus.add(menu);
        }

        HelpMenu helpMenu = createHelpMenu();
        menus.add(helpMenu);
        helpMenu.appendActions();
        return menus;
    }

    public FileMenu createFileMenu(AppWindow appWindow) {
        return new FileMenu(appWindow);
    }

    public ContextMenu createEditMenu(DocumentContext context, AppWindow appWindow) {
        return new ContextMenu(context);
    }

    public HelpMenu createHelpMenu() {
        return new HelpMenu(AppRes.INSTANCE.bundle.getString("app.generic.application"));
    }

    public static ActionGroup getAppProperties() {
        return appProperties;
    }

    public static boolean isWebStart() {
        // True only when the deployment.javaws.installURL system property is set.
        return (System.getProperty("deployment.javaws.installURL") != null);
    }

    public final void removeDocument(AbstractDocument document) {
        documents.remove(document);
    }

    /**
     * Each pass asks the active window of the first document to close; if any window refuses,
     * quitting stops, returns false and leaves the remaining documents open.
     */
    public final boolean quit(boolean exit) {
        while (!documents.isEmpty()) {
            AbstractDocument doc = getFirstDocument();
            AppFrameController controller = doc.controller;
            AppWindow activeWindow = controller.getActiveWindow();

            if (!activeWindow.close()) {
                return false;
            }
        }

        try {
            // A failure to sync preferences is ignored, so quitting still goes on.
            getPreferences().sync();
        } catch (BackingStoreException e) {
        }

        // With exit false the method returns true once all documents are gone and the process
        // keeps running.
        if (exit) {
            System.exit(0);
        }

        return true;
    }

    public static Window getActiveWindow2() {
        FocusManager focusManager = FocusManager.getCurrentManager();
        return focusManager.getActiveWindow();
    }

    /**
     * Walks from the focused window up through its owners, for example a dialog to the frame that
     * owns it, and returns the first JFrame found.
     */
    @NotNull
    public final JFrame getMainFrame() {
        Window next;

        for (Window window = getActiveWindow2(); window != null; window = next) {
            next = window.getOwner();

            if (window instanceof JFrame) {
                return (JFrame) window;
            }
        }

        // Reached when no window has focus or no owner in the chain is a JFrame.
        throw new AssertionError("No JFrame");
    }

    @NotNull
    public final AbstractDocument getFirstDocument() {
        AppWindow window;

        // Skip and drop windows that are already closed
        do {
            window = windowFrames.keySet().iterator().next();

            if (window != null && window.closed) {
                windowFrames.remove(window);
                window = null;
            }
        } while (window == null && !windowFrames.isEmpty());

        // The document comes from the first open window in windowFrames order, which is the one
        // most recently activated.
        if (window != null) {
            AppFrameController controller = window.controller;
            return controller.document;
        } else {
            throw new AssertionError("No window");
        }
    }

    /**
     * The file types are built once on first use and the same list is returned afterwards.
     */
    public final List<DocumentType> getFileTypes() {
        if (fileTypes == null) {
            fileTypes = createFileTypes();
        }

        return fileTypes;
    }

    /**
     * By default a single XML document type is offered; subclasses may override to offer more.
     */
    public List<DocumentType> createFileTypes() {
        DocumentType documentType = new DocumentType("xmlFiles", UIRes.instance);
        LinkedList<DocumentType> documentTypes = new LinkedList<>();
        documentTypes.add(documentType);
        return documentTypes;
    }

    public abstract void onStartup();

    public abstract Preferences getPreferences();

    /**
     * Returns only the windows this call iconified itself, skipping excluded and already iconified
     * ones, so a caller can later restore exactly those.
     */
    public final Set<AppWindow> iconifyOtherWindows(Collection<AppWindow> exclude) {
        Set<AppWindow> iconified = new HashSet<>();
        Iterator<AbstractDocument> docIterator = documentsView.iterator();

        while (docIterator.hasNext()) {
            AbstractDocument doc = docIterator.next();
            Iterable<AppWindow> windows = doc.controller.windowIterable();

            for (AppWindow controller : windows) {
                if (!exclude.contains(controller)) {
                    JFrame frame = controller.frame;
                    int state = frame.getExtendedState();

                    // The ICONIFIED bit is tested on its own because the extended state can also
                    // carry maximized bits.
                    if ((state & JFrame.ICONIFIED) == 0) {
                        frame.setExtendedState(JFrame.ICONIFIED);
                        iconified.add(controller);
                    }
                }
            }
        }

        return iconified;
    }

    /**
     * Looks first among registered frames by identity, then asks each document's controller; null
     * means the window belongs to no document, and the listener then ignores it.
     */
    @Nullable
    private AppWindow findWindowController(Window window) {
        assert window instanceof JFrame;
        Iterator<AppWindow> frameIterator;

        AppWindow windowController;

        for (frameIterator = windowFrames.keySet().iterator(); frameIterator.hasNext(); ) {
            windowController = frameIterator.next();

            if (windowFrames.get(windowController) == window) {
                return windowController;
            }
        }

        Iterator<AbstractDocument> docIterator = documentsView.iterator();

        AbstractDocument doc;

        do {
            if (!docIterator.hasNext()) {
                return null;
            }

            doc = docIterator.next();
            windowController = doc.controller.findWindow(window);
        } while (windowController == null);

        return windowController;
    }

    private WindowListener createWindowListener() {
        return new WindowAdapter() {
            @Override
            public final void windowOpened(WindowEvent ev) {
                Window window = ev.getWindow();
                AppWindow windowController = findWindowController(window);

                if (windowController != null) {
                    Triplet event = new Triplet("VisibleWindowCountChanged", this);
                    EventBus.getInstance().post(event);
                }
            }

            @Override
            public final void windowActivated(WindowEvent ev) {
                Window window = ev.getWindow();
                AppWindow windowController = findWindowController(window);

                if (windowController != null) {
                    // Move the activated window to the front of the ordering
                    windowFrames.remove(windowController);
                    Map<AppWindow, JFrame> oldFrames = windowFrames;
                    windowFrames = new LinkedHashMap<>();
                    windowFrames.put(windowController, (JFrame) window);
                    windowFrames.putAll(oldFrames);
                }
            }

            @Override
            public final void windowIconified(WindowEvent ev) {
                Window window = ev.getWindow();
                AppWindow windowController = findWindowController(window);

                if (windowController != null) {
                    // Removing and putting back moves the iconified window to the end of the
                    // ordering.
                    JFrame frame = windowFrames.remove(windowController);
                    windowFrames.put(windowController, frame);
                    ++hiddenWindowCount;
                    Triplet event = new Triplet("VisibleWindowCountChanged", this);
                    EventBus.getInstance().post(event);
                }
            }

            @Override
            public final void windowDeiconified(WindowEvent ev) {
                Window window = ev.getWindow();
                AppWindow windowController = findWindowController(window);

                if (windowController != null) {
                    --hiddenWindowCount;
                    Triplet event = new Triplet("VisibleWindowCountChanged", this);
                    EventBus.getInstance().post(event);
                }
            }

            @Override
            public final void windowClosed(WindowEvent ev) {
                Window window = ev.getWindow();
                AppWindow windowController = findWindowController(window);

                if (windowController != null) {
                    windowFrames.remove(windowController);

                    if (window instanceof JFrame) {
                        JFrame frame = (JFrame) window;
                        int state = frame.getExtendedState();

                        // A window closed while iconified was still counted as hidden, so the
                        // count is lowered to keep the visible count correct.
                        if ((state & JFrame.ICONIFIED) != 0) {
                            --hiddenWindowCount;
                        }
                    }

                    Triplet event = new Triplet("VisibleWindowCountChanged", this);
                    EventBus.getInstance().post(event);
                }

                // The listener detaches itself from the closed window, whether or not the window
                // was registered.
                window.removeWindowListener(this);

                // The process ends when the last registered window closes, unless the platform
                // window is still showing.
                if (windowFrames.isEmpty() && !Environment.getInstance().isShowing()) {
                    log("Exiting...");
                    System.exit(0);
                }
            }
        };
    }

    public final int getWindowCount() {
        return windowFrames.size();
    }

    /**
     * For example, three registered windows with one iconified give two.
     */
    public final int getVisibleWindowCount() {
        return getWindowCount() - hiddenWindowCount;
    }

    /**
     * Returns true if at least one file was opened. "-open" and "-print" set a mode for the next
     * argument only; any other argument is taken as a file when the mode is 0 or 1.
     */
    public final boolean handleCommandLine(String[] args) {
        boolean handled = false;
        int code = 0;
        int count = args.length;

        for (int index = 0; index < count; ++index) {
            String arg = args[index];

            if ("-open".equals(arg)) {
                code = 1;
            } else if ("-print".equals(arg)) {
                code = 2;
            } else {
                switch (code) {
                    case 0:
                    case 1:
                        File file = new File(arg);

                        // A relative path that does not exist as given is tried again against the
                        // working directory.
                        if (!file.exists() && !file.isAbsolute()) {
                            file = new File(System.getProperty("user.dir"), arg);
                        }

                        if (file.exists()) {
                            String path;

                            try {
                                // The canonical path is preferred; if it cannot be resolved the
                                // absolute path is used.
                                path = file.getCanonicalPath();
                            } catch (IOException e) {
                                path = file.getAbsolutePath();
                            }

                            openPath(path);
                            handled = true;
                        }

                    // Case 1 falls through here, so after each file argument, and after the
                    // argument that follows "-print", the mode goes back to 0. With "-open a.txt
                    // -print b.txt", a.txt is opened if it exists and b.txt is not opened.
                    default:
                        code = 0;
                }
            }
        }

        return handled;
    }

    /**
     * Switches back to queuing after flushPendingFiles has cleared the queue.
     */
    public final void ensurePendingList() {
        if (pendingFiles == null) {
            pendingFiles = createPendingList();
        }
    }

    /**
     * While the queue exists, including during a flush, the path is queued; the flush loop then
     * opens it in turn.
     */
    public final void openOrQueue(String path) {
        List<String> pending = pendingFiles;

        if (pending != null) {
            pending.add(path);
        } else {
            openPath(path);
        }
    }

    /**
     * The processingPending flag makes a call made while a flush is already running return without
     * doing anything.
     */
    public final void flushPendingFiles() {
        if (!processingPending) {
            try {
                processingPending = true;

                // Paths open in the order they were queued, and paths added while earlier ones
                // open are picked up by the same loop.
                while (!pendingFiles.isEmpty()) {
                    String removed = pendingFiles.remove(0);
                    openPath(removed);
                }

                synchronized (pendingFiles) {
                    if (pendingFiles.isEmpty()) {
                        // After the queue is drained it is dropped, so later openOrQueue calls
                        // open paths at once.
                        pendingFiles = null;
                    }
                }
            } finally {
                processingPending = false;
            }

        }
    }

    public abstract String getAppKey();

    public String getAboutText() {
        return "";
    }

    /**
     * The version string is parsed before the checker is built, and updateChecker must be set
     * before addUpdateListener, which registers on it.
     */
    public final void initUpdates(URL updateURL, URL homepageURL, String appVersionStr, boolean enabled, Calendar scheduledCheckTime, FLPreferenceData checkUpdatesPref, FLPreferenceData nextCheckPref) {
        Version appVersion = Version.parse(appVersionStr);
        updateChecker = new UpdateChecker(updateURL, homepageURL, appVersion, enabled, scheduledCheckTime);
        // Changes to the check-updates preference go straight to the checker's enabled listener.
        checkUpdatesPref.addPropertyChangeListener(updateChecker.enabledListener);
        addUpdateListener(nextCheckPref);
    }

    private void addUpdateListener(FLPreferenceData nextCheckPref) {
        // The schedule is shown by the preference's control, and stored through it so that the
        // next start keeps it.
        if (nextCheckPref.getControl() == null) {
            new UpdateCheckerUi(nextCheckPref);
        }
        PropertyChangeListener l = new PropertyChangeListener() {
            public final void propertyChange(PropertyChangeEvent ev) {
                // A new scheduled time is written into the preference's control and read back from
                // it, so the stored preference follows the checker.
                if ("scheduledCheckTime".equals(ev.getPropertyName())) {
                    UpdateCheckerUi control = (UpdateCheckerUi) nextCheckPref.getControl();
                    control.writeComponent(ev.getNewValue());
                    control.loadFromComponent();
                } else if ("Checking Enabled Property".equals(ev.getPropertyName())) {
                    Boolean enabled = (Boolean) ev.getNewValue();
                    UpdateCheckerUi pref = (UpdateCheckerUi) nextCheckPref.getControl();
                    // When checking is turned off the label is given null in place of the next
                    // check time.
                    Calendar check = enabled ? pref.nextCheck : null;
                    UpdateCheckerUi.showNextCheck((JLabel) pref.component, check);
                }

            }
        };
        updateChecker.addChangeListener(l);
    }

    /**
     * True only after initUpdates has run.
     */
    public final boolean hasUpdateChecker() {
        return updateChecker != null;
    }
}
