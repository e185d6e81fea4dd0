/*
 * Checks a remote XML document for a newer program version, both on a schedule and on request, and
 * announces each outcome as an EventBus notification. A daemon timer thread sleeps, runs a check
 * once scheduledCheckTime has passed, and sleeps again until the new schedule. checkForUpdates
 * starts a check from the event dispatch thread, runs it on its own thread and shows a dialog for
 * the outcome. The checking flag, set under the instance lock, lets one check run at a time, and
 * toggling checkingEnabled fires a property change whose listener starts or stops the timer.
 */
package unnamed;

import com.lorrerel.app.AppRes;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UpdateChecker {
    /**
     * Set when the lorrerel.debug system property is present, whatever its value. Failed checks then
     * print their stack trace and the update URL.
     */
    private final boolean debugEnabled = System.getProperty("lorrerel.debug") != null;
    /**
     * Address of the XML document read by fetchVersion.
     */
    private URL updateUrl;
    private URL webUrl;
    /**
     * Time at or after which the timer runs a check; it starts as the construction time when none
     * is given, so the first timer wake-up runs a check.
     */
    private Calendar scheduledCheckTime;
    /**
     * True while a check runs; startCheck tests and sets it under the instance lock, and a second
     * request made meanwhile only beeps.
     */
    public volatile boolean checking;
    /**
     * Set by startCheck for the running check; a manual check that fails leaves the schedule
     * unchanged, and the flag is cleared when each check ends.
     */
    private boolean manualCheck;
    /**
     * Version that each fetched version is compared with; only a strictly greater one counts as an
     * update.
     */
    private Version installedVersion;

    /**
     * Read by the timer loop at each wake-up; change it through setCheckingEnabled so that the
     * property listener starts or stops the timer.
     */
    public boolean checkingEnabled;

    /**
     * Dialog texts: the first two come from the constructor and the error texts from the resource
     * bundle; unknownErrorMessage is a MessageFormat pattern whose {0} receives the error text.
     */
    private String upToDateMessage;
    private String updateAvailableMessage;
    private String connectErrorMessage = AppRes.INSTANCE.bundle.getString("app.update.error.connecting");
    private String unknownErrorMessage = AppRes.INSTANCE.bundle.getString("app.update.unforseen.problem.0");

    /**
     * Amount added to a successful check's time to get the next schedule, in intervalField units;
     * with Calendar.HOUR that is 24 hours.
     */
    public int intervalHours = 24;
    private int intervalField = Calendar.HOUR;
    /**
     * Amount added to the current time after a failed scheduled check, also in intervalField
     * units: one hour.
     */
    private int intervalAmount = 1;

    /**
     * The one thread allowed to keep running the timer loop; a loop that finds another thread or
     * null here exits at its next wake-up.
     */
    private volatile Thread timerThread;
    /**
     * Created lazily by addChangeListener; the constructor registers enabledListener, so it exists
     * from then on.
     */
    private PropertyChangeSupport changeSupport;
    private WindowProvider windowProvider;
    public PropertyChangeListener enabledListener;

    public UpdateChecker(@NotNull URL updateUrl,
                         @NotNull URL webUrl,
                         @NotNull Version version,
                         boolean enabled,
                         @Nullable Calendar scheduledCheckTime) {
        this(updateUrl, webUrl, version, enabled, scheduledCheckTime, AppRes.INSTANCE.bundle.getString("app.update.up.to.date"), AppRes.INSTANCE.bundle.getString("app.update.available"));
    }

    public UpdateChecker(@NotNull URL updateUrl,
                         @NotNull URL webUrl,
                         @NotNull Version installedVersion,
                         boolean checkingEnabled,
                         @Nullable Calendar checkCalendar,
                         @NotNull String upToDateMessage,
                         @NotNull String updateAvailableMessage) {
        this.updateUrl = updateUrl;
        this.webUrl = webUrl;
        this.upToDateMessage = upToDateMessage;
        this.updateAvailableMessage = updateAvailableMessage;

        this.installedVersion = installedVersion;

        scheduledCheckTime = checkCalendar == null ?
                new GregorianCalendar() :
                checkCalendar;
        this.checkingEnabled = checkingEnabled;

        // The first timer wake-up comes after the five-minute default delay.
        if (this.checkingEnabled) {
            startTimer(getDefaultDelay());
        }

        // ensureListener must run first so that a non-null listener is registered; that
        // registration also creates changeSupport.
        ensureListener();
        addChangeListener(enabledListener);

        // Every Update Available notification, from scheduled or manual checks, prompts on the
        // window the provider returns.
        Visitor visitor = new Visitor() {
            public final void visit(Triplet notification) {
                WindowProvider provider = UpdateChecker.getWindowProvider(UpdateChecker.this);
                UpdateChecker.promptUpdate(UpdateChecker.this, provider.getWindow());
            }
        };
        EventBus.getInstance().subscribe(visitor, "Update Available", null, true);

        windowProvider = new WindowProvider() {
            public final Window getWindow() {
                return AbstractApplication.getActiveWindow2();
            }
        };
    }

    /**
     * Enabling starts a timer with no delay, so the schedule is tested at once; disabling
     * interrupts the sleeping timer and clears timerThread, so the loop exits when it wakes. Other
     * property names are ignored.
     */
    private void ensureListener() {
        if (enabledListener == null) {
            enabledListener = new PropertyChangeListener() {
                public final void propertyChange(PropertyChangeEvent event) {
                    if ("Checking Enabled Property".equals(event.getPropertyName())) {
                        assert event.getOldValue() instanceof Boolean;
                        assert event.getNewValue() instanceof Boolean;
                        if (((Boolean) event.getNewValue()).booleanValue()) {
                            assert getTimerThread(UpdateChecker.this) == null;
                            startTimer(UpdateChecker.this, 0L);
                        } else {
                            Thread thread = getTimerThread(UpdateChecker.this);
                            thread.interrupt();
                            setTimerThread(UpdateChecker.this, null);
                        }
                    }
                }
            };
        }
    }


    /**
     * 1000 × 300 ms is five minutes, used as the first delay and whenever the computed delay is
     * not positive.
     */
    public static long getDefaultDelay() {
        return 1000 * 300;
    }

    /**
     * Starts a daemon thread that sleeps, runs a check once the scheduled time has come, then
     * sleeps until the schedule. It stops when checkingEnabled is false after a wake-up or when it
     * is no longer timerThread, and it clears timerThread as it stops if it still holds it.
     */
    private synchronized void startTimer(long delay) {
        Runnable runnable = new Runnable() {
            private static final boolean assertionsOff = !UpdateChecker.class.desiredAssertionStatus();

            public final void run() {
                long mDelay = delay;

                do {
                    try {
                        // An interrupt only ends the sleep early; the test below decides whether
                        // to stop.
                        Thread.sleep(mDelay);
                    } catch (InterruptedException e) {
                    }

                    synchronized (UpdateChecker.this) {
                        // Done under the instance lock, so this test and the clearing of
                        // timerThread do not interleave with startTimer.
                        if (!checkingEnabled || timerThread != Thread.currentThread()) {
                            if (timerThread == Thread.currentThread()) {
                                UpdateChecker.setTimerThread(UpdateChecker.this, null);
                            }
                            return;
                        }
                    }

                    Calendar now = new GregorianCalendar();

                    int comparison = now.compareTo(getScheduledCheckTime(UpdateChecker.this));

                    // The check runs on this thread, because startVersionCheck runs inline off the
                    // event dispatch thread; unless the check was refused, the schedule has moved
                    // by the time it returns.
                    if (comparison >= 0) {
                        startCheck(false);
                    }

                    // The delay runs from the wake-up time to the updated schedule: after a
                    // successful check at 10:00 the schedule is 10:00 the next day, so the thread
                    // sleeps about 24 hours. A schedule still in the past, as after a refused
                    // check, gives the five-minute default, so mDelay is always positive here and
                    // the loop ends only through the return above.
                    mDelay = getScheduledCheckTime(UpdateChecker.this).getTimeInMillis() - now.getTimeInMillis();
                    if (mDelay <= 0L) {
                        mDelay = getDefaultDelay();
                    }
                } while (assertionsOff || mDelay > 0L);

                throw new AssertionError("Delay = " + mDelay);
            }
        };

        // The new thread replaces timerThread, so any older loop still sleeping exits at its next
        // wake-up.
        timerThread = new Thread(runnable, "Update Timer Thread");
        timerThread.setDaemon(true);
        timerThread.start();
    }

    private void startCheck(boolean manualCheck) {
        // Manual checks must come from the event dispatch thread and scheduled ones from any other
        // thread; a refused request beeps instead of being queued.
        assert SwingUtilities.isEventDispatchThread() == manualCheck;

        boolean started = false;
        synchronized (this) {
            if (!checking) {
                this.manualCheck = manualCheck;
                setChecking(true);
                started = true;
            }
        }

        if (!started) {
            Toolkit.getDefaultToolkit().beep();
        } else {
            startVersionCheck();
        }
    }

    private void startVersionCheck() {
        Runnable runnable = new Runnable() {
            public final void run() {
                Triplet notification;
                Triplet failure = null;
                setChecking(UpdateChecker.this, true);

                try {
                    // Any RuntimeException in this block, including a ClassCastException from
                    // fetchVersion or a failure while publishing, is reported as Unknown Error.
                    Version newVersion = UpdateChecker.fetchVersion(UpdateChecker.getUpdateUrl(UpdateChecker.this));
                    int comparisonResult = newVersion.compareWith(UpdateChecker.getInstalledVersion(UpdateChecker.this));

                    // An equal or older remote version counts as No Update Needed.
                    if (comparisonResult > 0) {
                        notification = new Triplet("Update Available", null);
                    } else {
                        notification = new Triplet("No Update Needed", null);
                    }

                    EventBus.getInstance().publish(notification);
                    GregorianCalendar time = new GregorianCalendar();
                    // On success the next check is set intervalHours after now, whether or not the
                    // check was manual.
                    UpdateChecker.scheduleNextCheck(UpdateChecker.this, time);
                } catch (IOException e) {
                    if (UpdateChecker.isDebugEnabled(UpdateChecker.this)) {
                        e.printStackTrace();
                        System.err.println("update url: " + UpdateChecker.getUpdateUrl(UpdateChecker.this));
                    }

                    // An IOException, including a wrapped XML parse error, yields the connect
                    // error notification.
                    failure = new Triplet("Error Connecting to Update Server", null);
                } catch (Error e) {
                    if (UpdateChecker.isDebugEnabled(UpdateChecker.this)) {
                        e.printStackTrace();
                        System.err.println("update url: " + UpdateChecker.getUpdateUrl(UpdateChecker.this));
                    }

                    // The throwable travels in the notification so that showUnknownError can
                    // describe it.
                    failure = new Triplet("Unknown Error", e);
                } catch (RuntimeException e) {
                    if (UpdateChecker.isDebugEnabled(UpdateChecker.this)) {
                        e.printStackTrace();
                        System.err.println("update url: " + UpdateChecker.getUpdateUrl(UpdateChecker.this));
                    }

                    failure = new Triplet("Unknown Error", e);
                }

                // Only a failed check reports the error and retries after the short interval
                if (failure != null) {
                    EventBus.getInstance().publish(failure);

                    UpdateChecker.rescheduleAfterFailure(UpdateChecker.this);
                }

                UpdateChecker.setManualCheck(UpdateChecker.this, false);
                UpdateChecker.setChecking(UpdateChecker.this, false);
            }
        };

        // From the event dispatch thread the check runs on a new thread so network I/O does not
        // block it; otherwise it runs inline on the calling thread.
        if (SwingUtilities.isEventDispatchThread()) {
            new Thread(runnable, "VersionCheckerThread").start();
        } else {
            runnable.run();
        }
    }

    /**
     * Works on a copy, so the given calendar is not changed; it adds amount in intervalField
     * units, so 10:00 plus 24 gives 10:00 the next day.
     */
    public final Calendar addInterval(final Calendar cal, int amount) {
        Calendar newTime = new GregorianCalendar();
        newTime.setTime(cal.getTime());
        newTime.add(intervalField, amount);
        return newTime;
    }

    /**
     * A failed scheduled check retries one intervalAmount after now, so a failure at 10:00 moves
     * the schedule to 11:00; a failed manual check keeps the schedule.
     */
    private void rescheduleAfterFailure() {
        if (!manualCheck) {
            GregorianCalendar nowCalendar = new GregorianCalendar();
            Calendar scheduledCalendar = scheduledCheckTime;
            this.scheduledCheckTime = addInterval(nowCalendar, intervalAmount);
            fireScheduledCheckTimeChanged(scheduledCalendar, this.scheduledCheckTime);
        }
    }

    /**
     * Moves the schedule intervalHours past the given time and tells listeners if it changed.
     */
    private void scheduleNextCheck(Calendar calendar) {
        Calendar newCalendar = addInterval(calendar, intervalHours);
        Calendar oldCalendar = scheduledCheckTime;
        scheduledCheckTime = newCalendar;
        fireScheduledCheckTimeChanged(oldCalendar, scheduledCheckTime);
    }

    private void setChecking(boolean checking) {
        if (this.checking != checking) {
            this.checking = checking;
        }
    }

    /**
     * Waits for one outcome of this manual check and shows the matching dialog. Update Available
     * only ends the wait here; the constructor's subscription shows its prompt.
     */
    public final void checkForUpdates(final Component component) {
        Visitor visitor = new Visitor() {
            public final void visit(Triplet notification) {
                String name;
                // Names are compared by reference (==), so only a notification whose name is the
                // same String instance as these literals matches.
                if ((name = notification.name) == "No Update Needed") {
                    UpdateChecker.showUpToDate(UpdateChecker.this, component);
                } else if (name == "Error Connecting to Update Server") {
                    UpdateChecker.showConnectError(UpdateChecker.this, component);
                } else if (name == "Unknown Error") {
                    showUnknownError(component, (Throwable) notification.first);
                }

                // Unsubscribes from all four after the first outcome, so results of later checks
                // do not reach this component.
                unsubscribeAll();
            }

            private void unsubscribeAll() {
                EventBus.getInstance().unsubscribe(this, "No Update Needed", null);
                EventBus.getInstance().unsubscribe(this, "Error Connecting to Update Server", null);
                EventBus.getInstance().unsubscribe(this, "Unknown Error", null);
                EventBus.getInstance().unsubscribe(this, "Update Available", null);
            }
        };
        EventBus.getInstance().subscribe(visitor, "No Update Needed", null, true);
        EventBus.getInstance().subscribe(visitor, "Error Connecting to Update Server", null, true);
        EventBus.getInstance().subscribe(visitor, "Unknown Error", null, true);
        EventBus.getInstance().subscribe(visitor, "Update Available", null, true);
        // If a check is already running, startCheck only beeps, and this visitor stays subscribed
        // and handles the outcome of the running check.
        startCheck(true);
    }

    /**
     * For an IllegalStateException with the message bad, the inner text is "bad (class
     * java.lang.IllegalStateException)", which fills {0} of unknownErrorMessage; a null message
     * prints as null.
     */
    public final void showUnknownError(Component component, Throwable thr) {
        String s = MessageFormat.format("{0} ({1})", new Object[]{
                thr.getMessage(), thr.getClass()
        });
        String message = MessageFormat.format(unknownErrorMessage, new Object[]{
                s
        });
        JOptionPane.showMessageDialog(component, message);
    }

    private void showConnectError(Component component) {
        JOptionPane.showMessageDialog(component, connectErrorMessage);
    }

    /**
     * Any answer other than Yes, including closing the dialog, leaves the website unopened.
     */
    private void promptUpdate(Component component) {
        int result = JOptionPane.showConfirmDialog(component, updateAvailableMessage, "",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
            openWebsite();
        }
    }

    private void showUpToDate(Component component) {
        JOptionPane.showMessageDialog(component, upToDateMessage);
    }

    public final void openWebsite() {
        assert webUrl != null : "Null web URL.";
        assert Environment.getPlatform() != null : "No Platform.";
        Environment.getPlatform().openUrl(webUrl.toString());
    }

    /**
     * Fires only when the value changes, and the fired change starts or stops the timer through
     * enabledListener.
     */
    public final void setCheckingEnabled(boolean enabled) {
        boolean last = checkingEnabled;
        checkingEnabled = enabled;
        firePropertyChangeEnabled(last, enabled);
    }

    private void firePropertyChangeEnabled(boolean oldValue, boolean value) {
        if (oldValue != value && changeSupport != null) {
            changeSupport.firePropertyChange("Checking Enabled Property", oldValue, value);
        }
    }

    private void fireScheduledCheckTimeChanged(@NotNull Calendar old, @NotNull Calendar value) {
        if (!old.equals(value) && changeSupport != null) {
            changeSupport.firePropertyChange("scheduledCheckTime", old, value);
        }
    }

    public final void addChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }

        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Selecting the button enables scheduled checks and any other state disables them; the model's
     * state at binding time is not read.
     */
    public final void bindToggleButton(JToggleButton.ToggleButtonModel model) {
        model.addItemListener(new ItemListener() {
            public final void itemStateChanged(ItemEvent event) {
                // Any state other than SELECTED disables checking.
                Boolean boolean1 =
                        event.getStateChange() == ItemEvent.SELECTED ? Boolean.TRUE : Boolean.FALSE;
                setCheckingEnabled(boolean1);
            }
        });
    }

    /**
     * Content that is not a FilterInputStream makes the cast throw ClassCastException, which a
     * running check reports as Unknown Error.
     */
    public static Version fetchVersion(URL url) throws IOException {
        URLConnection urlConnection = url.openConnection();
        urlConnection.connect();
        InputStream inputStream = (FilterInputStream) urlConnection.getContent();
        return parseVersion(inputStream);
    }

    /**
     * Reads the trimmed text of the first Program_Version element; if there is none, item(0)
     * returns null and the resulting NullPointerException is reported as Unknown Error. Parser
     * setup and SAX failures are rethrown as IOException with the cause attached, so they show as
     * connection errors.
     */
    private static Version parseVersion(InputStream stream) throws IOException {
        try {
            Document document = DomUtils.parseDocument(stream);
            NodeList elementNodeList = document.getElementsByTagName("Program_Version");
            Node node = elementNodeList.item(0);
            String versionString = node.getTextContent().trim();
            return Version.parse(versionString);
        } catch (ParserConfigurationException e) {
            IOException ex = new IOException();
            ex.initCause(e);
            throw ex;
        } catch (SAXException e) {
            IOException ex = new IOException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Static forwarders through which the anonymous listeners, runnables and visitors reach this
     * instance's private fields and methods.
     */
    public static WindowProvider getWindowProvider(UpdateChecker checker) {
        return checker.windowProvider;
    }

    public static void promptUpdate(UpdateChecker checker, Component window) {
        checker.promptUpdate(window);
    }

    public static Thread getTimerThread(UpdateChecker checker) {
        return checker.timerThread;
    }

    public static void startTimer(UpdateChecker checker, long delay) {
        checker.startTimer(delay);
    }

    public static Thread setTimerThread(UpdateChecker checker, Thread newValue) {
        return checker.timerThread = newValue;
    }

    public static Calendar getScheduledCheckTime(UpdateChecker checker) {
        return checker.scheduledCheckTime;
    }

    public static void startCheck(UpdateChecker checker, boolean flag) {
        checker.startCheck(flag);
    }

    public static void setChecking(UpdateChecker checker, boolean flag) {
        checker.setChecking(flag);
    }

    public static URL getUpdateUrl(UpdateChecker checker) {
        return checker.updateUrl;
    }

    public static Version getInstalledVersion(UpdateChecker checker) {
        return checker.installedVersion;
    }

    public static void scheduleNextCheck(UpdateChecker checker, Calendar calendar) {
        checker.scheduleNextCheck(calendar);
    }

    public static boolean isDebugEnabled(UpdateChecker checker) {
        return checker.debugEnabled;
    }

    public static void rescheduleAfterFailure(UpdateChecker checker) {
        checker.rescheduleAfterFailure();
    }

    public static boolean setManualCheck(UpdateChecker checker, boolean newValue) {
        return checker.manualCheck = newValue;
    }

    public static void showUpToDate(UpdateChecker checker, Component window) {
        checker.showUpToDate(window);
    }

    public static void showConnectError(UpdateChecker checker, Component window) {
        checker.showConnectError(window);
    }

    private interface WindowProvider {
        Window getWindow();
    }
}
