/*
 * Decides at startup whether the product runs registered, in trial or limited, using a license key
 * and owner stored in user preferences and a checksummed trial end date stored beside them.
 * checkLicense must run first: it opens the preferences node that getDaysRemaining, register and
 * removeRegistration use, validates any stored key, and on first run writes the trial end date.
 * Depending on key status and LicenseMode it shows a modal dialog whose buttons continue, exit,
 * buy or open RegistrationDialog, where register validates and persists a key. Several paths end
 * the process with System.exit when the mode blocks and no valid registration exists.
 */
package unnamed;

import com.lorrerel.app.AppRes;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nullable;

public class TrialLicense {
    /**
     * Appended to every preferences key, and must equal the decoded key's product id in validate.
     */
    private byte productId;
    /**
     * minCode and maxCode bound, inclusively, the license version validate accepts; with 2 and 3,
     * versions 2 and 3 pass and 4 is invalid.
     */
    private byte minCode;
    private byte maxCode;
    public String productName;
    public Icon icon;
    private final LicenseMode licenseType;
    private String appTitle;
    /**
     * True only after checkLicense or register sees a valid key; removeRegistration and the
     * invalid and expired paths reset it.
     */
    public boolean registered;
    /**
     * Set by checkLicense when the stored trial end is already past, including a damaged record;
     * nothing here clears it, and the blocking exit checks read it.
     */
    private boolean clockTampered = false;
    public String registeredTo;
    private int trialDays;
    private String purchaseLabel = AppRes.INSTANCE.getString("app.purchase.now");
    private String continueLabel = AppRes.INSTANCE.getString("app.continue.trial");
    /**
     * Null unless the last accepted calendar had its MONTH field set; a key without an expiry day
     * clears that calendar, so such keys leave this null.
     */
    public Calendar expiryDate;
    /**
     * Assigned only in checkLicense; every other method that reads preferences must be called
     * after it.
     */
    private Preferences prefs;
    /**
     * Replaced by a new buy button each time createButtonPanel runs, then made the dialog's
     * default button in showDialog.
     */
    private JButton defaultButton;
    private ImageIcon frameIcon;
    /**
     * Optional purchase handler; createBuyButton opens appTitle only when this is null.
     */
    private PurchaseHandler listener;

    public TrialLicense(byte productId, String productName, byte minCode, byte maxCode, LicenseMode licenseType, String appTitle, int trialDays, @Nullable ImageIcon frameIcon, @Nullable PurchaseHandler listener) {
        this.productId = productId;
        this.minCode = minCode;
        this.maxCode = maxCode;
        this.appTitle = appTitle;
        this.licenseType = licenseType;
        this.trialDays = trialDays;
        this.productName = productName;
        this.frameIcon = frameIcon;
        this.listener = listener;
    }

    /**
     * readTrialStart returns the trial end date, not its start, so this counts whole days from
     * today until that end and floors past ends to 0; e.g. an end 240 hours ahead gives 240/24 =
     * 10.
     */
    public final int getDaysRemaining() {
        Calendar now = today();
        Calendar trialEnd = readTrialStart(this.prefs);
        long diff = trialEnd.getTimeInMillis() - now.getTimeInMillis();
        // Shifting a negative difference down by a day keeps a past end negative after truncating
        // division: minus one hour becomes minus 25 hours, which divides to -1 rather than 0.
        if (diff < 0L) {
            diff -= 86400000L;
        }

        return Math.max(0, (int)(diff / 86400000L));
    }

    public final void checkLicense(Class ownerClass) {
        // Preferences are per user and per package of ownerClass, so the same class must be passed
        // on every run to find the stored key.
        this.prefs = Preferences.userNodeForPackage(ownerClass);
        String key = this.prefs.get("license key-" + this.productId, "");
        LicenseStatus status = LicenseStatus.invalid;
        Calendar now = today();
        Calendar expiry = today();
        String owner = this.prefs.get("registeredOwner-" + this.productId, "");
        // An empty stored key stays invalid without decoding; expiry then remains today's date, so
        // expiryDate becomes today.
        if (key.length() > 0) {
            status = this.validate(key, expiry, owner);
        }

        this.expiryDate = null;
        // Calendar field 2 is MONTH; it is unset only when validate cleared the calendar for a
        // never-expiring key.
        if (expiry.isSet(2)) {
            this.expiryDate = expiry;
        }

        // On the very first call this also writes the trial record, so the trial period starts
        // counting from here.
        Calendar trialEnd = readTrialStart(this.prefs);
        long diff = trialEnd.getTimeInMillis() - now.getTimeInMillis();
        if (diff < 0L) {
            diff -= 86400000L;
        }

        int daysLeft = (int)(diff / 86400000L);
        // Any end date before today counts here, whether the trial simply ran out or the record
        // failed its check.
        if (daysLeft < 0) {
            this.clockTampered = true;
        }

        // The invalid case returns from every inner branch, so it never falls through to expired.
        switch (status) {
            case invalid:
                this.registered = false;
                switch (this.licenseType) {
                    case freeForeverButCrippled:
                        this.showLimited();
                        return;
                    case fullFeaturedThenCrippled:
                    case fullFeaturedThenBlocked:
                        // Once the trial end has passed, blocking mode shows a dialog whose only
                        // close button exits, while crippled mode lets the user continue.
                        if (this.clockTampered) {
                            if (this.licenseType == LicenseMode.fullFeaturedThenBlocked) {
                                this.showTrialBlocked();
                            } else {
                                this.showTrialExpired();
                            }
                        } else {
                            this.showTrialDaysLeft(daysLeft);
                        }

                        return;
                    default:
                        throw new AssertionError("Case not handled: " + this.licenseType);
                }
            case expired:
                this.registered = false;
                switch (this.licenseType) {
                    case freeForeverButCrippled:
                    case fullFeaturedThenCrippled:
                        this.showExpired();
                        break;
                    case fullFeaturedThenBlocked:
                        this.showBlocked();
                        // showBlocked is modal, and the registration button inside it can set
                        // registered before control returns here, so only a still-unregistered
                        // user is exited.
                        if (!this.registered) {
                            System.exit(0);
                        }
                        break;
                    default:
                        throw new AssertionError("Case not handled: " + this.licenseType);
                }

                return;
            case valid:
                // Only a valid key records the owner name read from preferences.
                this.registeredTo = owner;
                this.registered = true;
                return;
            default:
                throw new AssertionError("Case not handled: " + status);
        }
    }

    private void showTrialDaysLeft(int days) {
        this.showUnregisteredDialog(AppRes.INSTANCE.format("app.0.trial.days.left", new String[]{Integer.toString(days)}), true);
    }

    private void showTrialExpired() {
        this.showUnregisteredDialog(AppRes.INSTANCE.getString("app.trial.expired"), true);
    }

    private void showTrialBlocked() {
        this.showUnregisteredDialog(AppRes.INSTANCE.getString("app.trial.blocked"), false);
    }

    private void showLimited() {
        this.showUnregisteredDialog(AppRes.INSTANCE.getString("app.limited"), true);
    }

    private void showExpired() {
        this.showExpiredDialog(AppRes.INSTANCE.getString("app.expired"), true);
    }

    private void showBlocked() {
        this.showExpiredDialog(AppRes.INSTANCE.getString("app.blocked"), false);
    }

    /**
     * Despite its name this returns the trial end date: with no record, today plus trialDays,
     * which is saved; with an intact record, the stored date; with a damaged one, two days ago
     * with the current time of day kept.
     */
    private Calendar readTrialStart(Preferences prefs) {
        String stored = prefs.get("TamperCheck", "");
        PackedFields fields = newTamperFields();
        if (stored.length() == 0) {
            GregorianCalendar now = new GregorianCalendar();
            Calendar trialEnd = truncateToDay(now);
            // Calendar field 5 is DAY_OF_MONTH; add rolls over into later months and years.
            trialEnd.add(5, this.trialDays);
            writeTrialStart(trialEnd, fields, prefs);
            return trialEnd;
        } else {
            // intact reports whether the codec could decode the string, and the checksum test
            // below adds a second check.
            boolean intact = FieldCodec.decode(stored, fields, 7, 8);
            int year = fields.get(TamperField.year);
            int month = fields.get(TamperField.month);
            int day = fields.get(TamperField.day);
            int checksum = fields.get(TamperField.checksum);
            // The check value must equal the sum of the three decoded fields, so changing any one
            // field without updating it marks the record damaged.
            if (intact && checksum != year + month + day) {
                intact = false;
            }

            // A damaged or edited record is treated as already past its end.
            if (!intact) {
                GregorianCalendar fallback;
                (fallback = new GregorianCalendar()).add(5, -2);
                return fallback;
            } else {
                // Month is stored 1-based, so one is subtracted for Calendar's 0-based MONTH.
                return new GregorianCalendar(year, month - 1, day);
            }
        }
    }

    /**
     * Stores year, 1-based month, day and their sum as the check value, matching what
     * readTrialStart verifies.
     */
    private static void writeTrialStart(Calendar date, PackedFields fields, Preferences prefs) {
        int year = date.get(1);
        int month = date.get(2) + 1;
        int day = date.get(5);
        fields.set(TamperField.year, year);
        fields.set(TamperField.month, month);
        fields.set(TamperField.day, day);
        fields.set(TamperField.checksum, year + month + day);
        prefs.put("TamperCheck", FieldCodec.encode(fields, 8, 7));
    }

    /**
     * Drops the time of day, so differences between two results are whole days apart from
     * daylight-saving shifts.
     */
    private static Calendar truncateToDay(Calendar c) {
        return new GregorianCalendar(c.get(1), c.get(2), c.get(5));
    }

    private static Calendar today() {
        return truncateToDay(new GregorianCalendar());
    }

    /**
     * Reading and writing both build their fields here, so the two always agree on the four fields
     * and their lengths.
     */
    private static PackedFields newTamperFields() {
        PackedFields fields = new PackedFields();
        fields.addField(new BitField(TamperField.year, TamperField.getLength(TamperField.year)) {
        });

        fields.addField(new BitField(TamperField.month, TamperField.getLength(TamperField.month)) {
        });

        fields.addField(new BitField(TamperField.day, TamperField.getLength(TamperField.day)) {
        });

        fields.addField(new BitField(TamperField.checksum, TamperField.getLength(TamperField.checksum)) {
        });

        return fields;
    }

    /**
     * Expired and unregistered dialogs share the body format and differ only in title and in
     * whether continuing is allowed.
     */
    private void showExpiredDialog(String reason, boolean canContinue) {
        String message = AppRes.INSTANCE.format("app.general.purchase.0", new String[]{reason});
        this.showDialog(AppRes.INSTANCE.format("app.your.license.for.0.has.expired", new String[]{this.productName}), message, canContinue);
    }

    private void showUnregisteredDialog(String reason, boolean canContinue) {
        String message = AppRes.INSTANCE.format("app.general.purchase.0", new String[]{reason});
        this.showDialog(AppRes.INSTANCE.format("app.this.copy.of.0.is.unregistered", new String[]{this.productName}), message, canContinue);
    }

    /**
     * The dialog is modal, so setVisible blocks until a button hides it, and dispose runs only
     * after the user has chosen.
     */
    private void showDialog(String title, String message, boolean canContinue) {
        JFrame ownerFrame = null;
        // A frame icon makes the dialog owned by a hidden frame built from that icon.
        if (this.frameIcon != null) {
            ownerFrame = Environment.getInstance().createHiddenFrame(this.frameIcon);
        }

        final JDialog dialog = new JDialog(ownerFrame);
        dialog.setModal(true);
        // Value 0 is DO_NOTHING_ON_CLOSE, leaving closing to the buttons and the handler installed
        // next.
        dialog.setDefaultCloseOperation(0);
        dialog.setResizable(false);
        dialog.getContentPane().setLayout(new BorderLayout(8, 8));
        AppRes.installCloseHandler(dialog);
        if (this.icon != null) {
            JLabel iconLabel;
            (iconLabel = new JLabel(this.icon)).setVerticalAlignment(1);
            dialog.add(iconLabel, "Before");
        }

        JPanel content = new JPanel(new BorderLayout(8, 8));
        dialog.add(content, "Center");
        JLabel titleLabel;
        (titleLabel = new JLabel(title)).setFont(titleLabel.getFont().deriveFont(1));
        content.add(titleLabel, "First");
        content.add(new JLabel(CharIterables.wrap(message, 500)), "Center");
        // createButtonPanel must run before setDefaultButton below, because it assigns
        // defaultButton for this dialog.
        content.add(createButtonPanel(dialog, canContinue), "Last");
        dialog.getRootPane().setDefaultButton(this.defaultButton);
        Borders.setUniformPadding((JComponent)dialog.getContentPane(), 16);
        dialog.pack();
        SwingHelper.centerOnScreen(dialog);
        dialog.setVisible(true);
        dialog.dispose();
    }

    private JPanel createButtonPanel(final JDialog dialog, final boolean canContinue) {
        JPanel panel = new JPanel(new BorderLayout());
        // The left button either continues the trial or, when continuing is not allowed, hides the
        // dialog and exits.
        String label = canContinue ? this.continueLabel : AppRes.INSTANCE.getString("app.exit");
        final JButton closeButton = new JButton(label);
        closeButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                dialog.setVisible(false);
                if (!canContinue) {
                    System.exit(0);
                }

            }
        });
        // Focus is requested later on the event thread, since it can only succeed once the dialog
        // is showing.
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                closeButton.requestFocusInWindow();
            }
        });
        this.defaultButton = this.createBuyButton(dialog);
        this.defaultButton.setDefaultCapable(true);
        JButton registerButton = this.createRegisterButton(dialog);
        JPanel rightButtons;
        (rightButtons = new JPanel(new GridLayout(1, 0))).add(registerButton);
        rightButtons.add(this.defaultButton);
        panel.add(rightButtons, "After");
        panel.add(closeButton, "Before");
        return panel;
    }

    public final JButton createBuyButton(final JDialog dialog) {
        JButton button;
        (button = new JButton(this.purchaseLabel)).addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                if (TrialLicense.getListener(TrialLicense.this) != null) {
                    new Runnable() {
                        public final void run() {
                            dialog.setVisible(false);
                        }
                    };
                } else {
                    // With no listener, the platform opens appTitle (the purchase page) in the browser.
                    Environment.getInstance().openUrl(TrialLicense.getAppTitle(TrialLicense.this));
                }

            }
        });
        return button;
    }

    /**
     * Hides the purchase dialog first, then opens registration with the dialog's owner frame.
     */
    private JButton createRegisterButton(final JDialog dialog) {
        JButton button;
        (button = new JButton(AppRes.INSTANCE.getString("app.registration"))).addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                dialog.setVisible(false);
                TrialLicense.this.showRegistrationDialog((Frame)dialog.getOwner());
            }
        });
        return button;
    }

    /**
     * Validates owner and key against a fresh calendar; only a valid result persists both under
     * this product's keys and updates the fields, while an invalid or expired key changes nothing
     * and its status is just returned.
     */
    public final LicenseStatus register(String owner, String key) {
        Calendar expiry = new GregorianCalendar();
        LicenseStatus status = this.validate(key, expiry, owner);
        switch (status) {
            case invalid:
            default:
                break;
            case valid:
                this.registered = true;
                this.prefs.put("license key-" + this.productId, key);
                this.prefs.put("registeredOwner-" + this.productId, owner);
                this.registeredTo = owner;
                // A never-expiring key leaves MONTH unset, so expiryDate becomes null.
                this.expiryDate = expiry.isSet(2) ? (GregorianCalendar)expiry : null;
        }

        return status;
    }

    /**
     * With an owner given or in blocking mode the dialog is shown at once, modal when blocking;
     * otherwise it is queued on the event thread under the application's main frame.
     */
    public final void showRegistrationDialog(Frame owner) {
        boolean blocking = this.licenseType == LicenseMode.fullFeaturedThenBlocked;
        if (owner == null && !blocking) {
            SwingUtilities.invokeLater(new Runnable() {
                public final void run() {
                    JFrame mainFrame = null;
                    if (!false) {
                        mainFrame = AbstractApplication.getInstance().getMainFrame();
                    }

                    (new RegistrationDialog(mainFrame, false, TrialLicense.this, getIcon(TrialLicense.this))).setVisible(true);
                }
            });
        } else {
            new RegistrationDialog(owner, blocking, this, this.icon).setVisible(true);
        }

        // After a blocking registration dialog closes, a user who is still unregistered and whose
        // trial end has passed is exited.
        if (blocking && !this.registered && this.clockTampered) {
            System.exit(0);
        }

    }

    /**
     * Asks for confirmation with a mode-specific warning; only the OK choice (0 under
     * OK_CANCEL_OPTION) deletes the stored key and owner and clears registered.
     */
    public final void removeRegistration(Window owner) {
        String message = null;
        switch (this.licenseType) {
            case freeForeverButCrippled:
            case fullFeaturedThenCrippled:
                message = AppRes.INSTANCE.getString("app.remove.registration.warning.crippled");
                break;
            case fullFeaturedThenBlocked:
                message = AppRes.INSTANCE.getString("app.remove.registration.warning.blocked");
        }

        int choice = JOptionPane.showConfirmDialog(owner, CharIterables.wrap(message, 300), "", 2);
        if (choice == 0) {
            this.prefs.remove("license key-" + this.productId);
            this.prefs.remove("registeredOwner-" + this.productId);
            this.registered = false;
        }

    }

    /**
     * Checks in order that the key decodes for this owner, its product id matches, its version
     * lies in minCode..maxCode inclusive and its valid flag is set, any failure being invalid;
     * expiry is filled as an out-parameter and must not be null.
     */
    private LicenseStatus validate(String key, Calendar expiry, String owner) {
        assert expiry != null;
        LicenseDecoder decoder;
        LicenseKey license;
        if ((license = (decoder = new LicenseDecoder()).decode(owner, key)) == null) {
            return LicenseStatus.invalid;
        } else if (license.productId != this.productId) {
            return LicenseStatus.invalid;
        } else if (license.version >= this.minCode && license.version <= this.maxCode) {
            if (!license.valid) {
                return LicenseStatus.invalid;
            } else if (license.expiryDay == 0) {
                // A license without an expiry day never runs out.
                expiry.clear();
                // After clear only YEAR is set, so MONTH stays unset, which callers read as no
                // expiry date.
                expiry.set(1, 2048);
                return LicenseStatus.valid;
            } else {
                expiry.set(license.expiryYear, license.expiryMonth - 1, license.expiryDay);
                // Only an expiry strictly before today counts as expired; a key whose last day is
                // today is still valid.
                return expiry.compareTo(today()) < 0 ? LicenseStatus.expired : LicenseStatus.valid;
            }
        } else {
            return LicenseStatus.invalid;
        }
    }

    /**
     * Static accessors that the anonymous listeners call.
     */
    public static PurchaseHandler getListener(TrialLicense license) {
        return license.listener;
    }

    public static String getAppTitle(TrialLicense license) {
        return license.appTitle;
    }

    public static Icon getIcon(TrialLicense license) {
        return license.icon;
    }
}
