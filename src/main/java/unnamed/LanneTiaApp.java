/*
 * Holds the application object. The constructor reads the environment and edition to choose the UI
 * scale, build a trial license and set up update checking. It builds the edit, file and help
 * menus, adding or disabling items according to what the edition supports. It also holds state
 * shared by all windows. Symbol set and color scheme changes refresh every open view. The active
 * view keeps its own copy of the selection. Find criteria are loaded from and saved to this
 * application's preferences node.
 */
package unnamed;

import com.lorrerel.app.AppRes;
import com.lorrerel.ui.ClickMagnetEventQueue;
import com.lannetia.app.ColorScheme;
import com.lannetia.app.FLPreferenceData;
import com.lannetia.app.FLRes;
import com.lannetia.app.SpinnerMode;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.Timer;

public final class LanneTiaApp extends AbstractApplication {
    /**
     * Created only for editions that support printing and null otherwise. allowsMultipleDocuments
     * and getWindowLimit treat null as no restriction.
     */
    private TrialLicense license;
    
	/**
	 * Set once in the constructor: 1.8 when the environment is supported, otherwise 2.5.
	 */
	public final double uiScale;
    public SpinnerMode symbolSet = SpinnerMode.SYMBOL;
	public ColorScheme colorScheme = ColorScheme.RED_GRAY_BLACK;
	private static ImageIcon proMarkerIcon;
	private static ImageIcon proMarkerSmallIcon;
    private UpdateCheckAction updateAction;
	
	/**
	 * A copy of the set passed to setActiveView, or null after clearActiveView.
	 */
	public Set selection;
	public ColorMapper activeView;
	public boolean selectionExclusive;
	private Action includeSuccessorsAction;
	private Action includePredecessorsAction;
	private Action findAction;
    public SearchOptionMap findCriteria = new SearchOptionMap();
	private Action2 showMonkeyAction;
	/**
	 * Read once when the class loads. Every edition check in this class goes through it.
	 */
	private static Edition appState = Edition.getEdition();
	/**
	 * Non-null while a splash from showSplash is showing. showAboutDialog does nothing while it is
	 * set.
	 */
	public SplashScreen splashWindow;
	
	public LanneTiaApp(String identifier) {
        super(identifier);
        
		Environment browser = Environment.getInstance();
        uiScale = browser.isSupported() ? 1.8D : 2.5D;
        if(browser.isTrackingEnabled())
            browser.track("DOCUMENT_CHANGED");
        if(browser.isLicenseRequired())
            LicenseDialog.showIfNotAccepted(FLPreferenceData.class);
        // The license is built, given its icon and checked against the FLPreferenceData
        // preferences only when the edition supports printing.
        if(appState.supportsPrint())
        {
            license = new TrialLicense(appState.getEditionType(), FLRes.INSTANCE.getString(
                    "fl.flying.logic"), (byte)1, (byte)1, LicenseMode.fullFeaturedThenBlocked, FLRes.INSTANCE.getString("fl." + appState
                    .getEditionName() + ".purchase"), 30, FLRes.loadIcon(
                    "AppIcon-64.png", FLRes.class), null);
            license.icon = FLRes.INSTANCE.getIcon("AppIcon-64.png");
            license.checkLicense(FLPreferenceData.class);
        }
        if(Edition.isTrialEdition())
            ClickMagnetEventQueue.install();
        try
        {
            // If a URL is malformed, the trace is printed and initUpdates is skipped, but
            // updateAction is still created below.
            URL homepageUrl = new URL("http://vendor.example/download/"),
                    updateUrl = PlatformSupport.getInstance().getPadUrl();
            String autoUpdateValue = FLPreferenceData.AutoUpdateEnabled.getValue();
            // Only the exact string "true" turns on auto-update, because the comparison is
            // case-sensitive.
            boolean autoUpdateEnabled = autoUpdateValue.equals(Boolean.TRUE.toString());
            Calendar calendar = UpdateCheckerUi.parseOrNow(FLPreferenceData.AutoUpdateSchedule.getValue());
            initUpdates(updateUrl, homepageUrl, FLRes.INSTANCE.getString("fl.version"), autoUpdateEnabled, calendar, FLPreferenceData.AutoUpdateEnabled, FLPreferenceData.AutoUpdateSchedule);
        }
        catch(MalformedURLException e)
        {
            e.printStackTrace();
        }
        updateAction = new UpdateCheckAction();
	}
    
    @Override
    public final String getProductName() {
        return FLRes.INSTANCE.getString("fl.flying.logic");
	}
    
	@Override
	public final boolean allowsMultipleDocuments() {
        // An unregistered license limits the app to one document. With no license at all, multiple
        // documents are allowed.
        if(license != null && !license.registered)
			return false;
		else
			return true;
	}
    
	@Override
	public final int getWindowLimit() {
        // Returns the license's days remaining, or 0 when there is no license.
        if(license != null)
            return license.getDaysRemaining();
        else
            return 0;
	}
    
    @Override
    public final Preferences getPreferences()
    {
        // The same node is used when loading and saving the find options below.
        return Preferences.userNodeForPackage(FLPreferenceData.class);
    }
    
    /**
     * Returns the shared instance. The cast fails unless that instance is a LanneTiaApp.
     */
    public static LanneTiaApp getApp() {
		return (LanneTiaApp) getInstance();
	}
    
	@Override
	public final ActionGroup getProjectProperties() {
		return new ActionGroup("build") {
			};
	}

	public static ImageIcon getProMarkerIcon(){
		// The icon is loaded on the first call and then cached in the static field. The small icon
		// below works the same way.
		if(proMarkerIcon == null)
			proMarkerIcon = (ImageIcon)FLRes.INSTANCE.getIcon("ProMarker.png");
		return proMarkerIcon;
	}
    
    public static ImageIcon getProMarkerSmallIcon(){
		if(proMarkerSmallIcon == null)
			proMarkerSmallIcon = (ImageIcon)FLRes.INSTANCE.getIcon("ProMarkerSmall.png");
        
		return proMarkerSmallIcon;
	}
    
	private static ProjectDocument createDocument() {
		return new ProjectDocument();
	}
    
	@Override
	public final ContextMenu createEditMenu(DocumentContext ctx, AppWindow wi) {
		ContextMenu mi;
		// Items are added in this order, separated: the base items, the current window's toolbar
		// actions, the include items, Find, and then the update check, which is added only when
		// the environment is not supported.
		mi = super.createEditMenu(ctx, wi);
        mi.addSeparator();
        addActions(mi, (EditorWindow)wi);
        mi.addSeparator();
        addIncludeItems(mi);
        mi.addSeparator();
        addFindItem(mi);
		if(!Environment.getInstance().isSupported())
		{
            mi.addSeparator();
            mi.add(updateAction.getAction());
		}
		return mi;
	}
    
	@Override
	public final FileMenu createFileMenu(AppWindow wi) {
		return new FileMenu((EditorWindow) wi) {
            
            @Override
            public final void buildMenu(AppWindow window) {
                super.buildMenu(window);
                // Disables items by position in the base menu before anything is appended: the
                // first item and the last three. For example, with 10 items, indexes 0, 7, 8 and 9
                // are disabled.
                if(!LanneTiaApp.getAppState().supportsPrint())
                {
                    int i = getItemCount();
                    JMenuItem menuitem = getItem(0);
                    menuitem.setEnabled(false);
                    menuitem = getItem(i - 3);
                    menuitem.setEnabled(false);
                    menuitem = getItem(i - 2);
                    menuitem.setEnabled(false);
                    menuitem = getItem(i - 1);
                    menuitem.setEnabled(false);
                }
                if(Edition.isBetaEdition() && Environment.getInstance().isSupported())
                    recentMenu.setIcon(FLRes.INSTANCE.getIcon("MenuSpacer-16.png"));
                EditorWindow doc = (EditorWindow)window;
                // The export and print actions are appended after the disabling step, so they
                // always stay enabled.
                addSeparator();
				MenuActions ma = doc.menuActions;
                add(ma.getExportDiagramPdfAction());
                add(ma.getExportDiagramJpegAction());
                add(ma.getExportDiagramPngAction());
                addSeparator();
                add(ma.getExportOpmlAction());
                addSeparator();
                add(ma.getExportNotesPdfAction());
                add(ma.getExportNotesTextAction());
                addSeparator();
                add(ma.getExportProjectXmlAction());
                add(ma.getExportProjectMpxAction());
                addSeparator();
                add(ma.getPrintSetupAction());
                add(ma.getPrintAction());
            }

		};
	}
    
	@Override
	public final HelpMenu createHelpMenu() {
        return new HelpMenu(FLRes.INSTANCE.bundle.getString("fl.flying.logic")) {
            
            @Override
            public final Action[] createHelpActions() {
                // The base actions are copied into a mutable list so that items can be inserted at
                // fixed positions.
                Action[] aActions = super.createHelpActions();
                List actionsList = new LinkedList();
                int i = aActions.length;
                for(int j = 0; j < i; j++)
                {
                    Action action = aActions[j];
                    actionsList.add(action);
                }
                
                // Only the registration item depends on supportsPrint. The next three inserts
                // always run, at positions 1 to 3. Without registration, they land after the first
                // base action, and add(1, ...) on an empty list throws IndexOutOfBoundsException.
                if(LanneTiaApp.getAppState().supportsPrint())
                    actionsList.add(0, new AbstractAction(FLRes.INSTANCE.getString("fl.registration")) {
                        
                        public void actionPerformed(ActionEvent actionevent) {
                            // After the registration dialog closes, every open view is refreshed.
                            LanneTiaApp.getLicense(LanneTiaApp.this).showRegistrationDialog(LanneTiaApp.this.getMainFrame());
                            for(Iterator b = LanneTiaApp.this.documentsView.iterator(); b.hasNext();)
                            {
                                ColorMapper d = (ColorMapper)b.next();
                                d.refresh();
							}
                        }
                        
                    });
            
                    actionsList.add(1, new AbstractAction(FLRes.INSTANCE.getString("fl.menu.view.license")) {
                
                        public void actionPerformed(ActionEvent actionevent) {
                            LicenseDialog licensedialog = new LicenseDialog(AbstractApplication.getInstance().getMainFrame(), false);
                            licensedialog.setVisible(true);
                        }
                
                    });
                    actionsList.add(2, new AbstractAction(FLRes.INSTANCE.getString("fl.menu.view.credits")) {
                
                        public void actionPerformed(ActionEvent actionevent) {
                            CreditsDialog creditsdialog = new CreditsDialog(AbstractApplication.getInstance().getMainFrame());
                            creditsdialog.setVisible(true);
                        }
                
                    });
                    actionsList.add(3, new AbstractAction(FLRes.INSTANCE.getString("fl.menu.visit.website")) {
                
                        public void actionPerformed(ActionEvent actionevent) {
                            Environment.getInstance().openUrl(FLRes.INSTANCE.getString("fl.menu.visit.website.url"));
                        }
                
                    });
                // NO_ACTIONS only supplies the array type, and toArray allocates a larger array
                // when needed.
                return (Action[])actionsList.toArray(HelpMenu.NO_ACTIONS);
            }
        };
	}
    
	@Override
	public final ImageIcon getAppIcon() {
		return (ImageIcon) FLRes.INSTANCE.getIcon("AppIcon-32.png");
	}
    
	/**
	 * Casts each open document to ColorMapper, so any other type here throws ClassCastException.
	 */
	private void refreshViews() {
		Iterator documentIterator = documentsView.iterator();
		while (documentIterator.hasNext()) {
			ColorMapper tv = (ColorMapper) documentIterator.next();
			tv.refresh();
		}
	}
    
    public final void setSymbolSet(SpinnerMode symbolSetToSet)
    {
        // Assigning the current value skips the refresh. setColorScheme below follows the same
        // rule.
        if(symbolSet != symbolSetToSet)
        {
            symbolSet = symbolSetToSet;
            refreshViews();
        }
    }

    @Override
    public final void onStartup()
    {
        // Runs the update check as if its menu item had been chosen, with the active window's
        // content pane as the event source. The active window must be a RootPaneContainer.
        RootPaneContainer win = (RootPaneContainer) getActiveWindow2();
        ActionEvent ae = new ActionEvent(win.getContentPane(),
                ActionEvent.ACTION_PERFORMED, "");
        updateAction.getAction().actionPerformed(ae);
    }
    
	public final void setColorScheme(ColorScheme colorSchemeToSet) {
		if (colorScheme != colorSchemeToSet) {
			colorScheme = colorSchemeToSet;
			refreshViews();
		}
	}

	@Override
	public final List createFileTypes() {
		List fts = new LinkedList();
		boolean printable = appState.supportsPrint();
		// Printing editions register the native file type and all others register the reader type.
		// The list always holds exactly one entry.
		String key = printable ? "fl.filetype.native" : "fl.filetype.reader";
		fts.add(new DocumentType(key, FLRes.INSTANCE));
		return fts;
	}

	public final void showSplash() {
		Window active = getActiveWindow2();
		// The parent defaults to the active window when that window is a JFrame, otherwise null.
		// When a document exists, the first document's active editor frame replaces it.
		JFrame parentWindow = active instanceof JFrame ? (JFrame) active : null;
		AbstractDocument document = getFirstDocument();
		if (document != null) {
			AppFrameController wi = document.controller;
			EditorWindow ewi = (EditorWindow)wi.getActiveWindow();
			parentWindow = ewi.frame;
		}
		splashWindow = new SplashScreen(parentWindow);
		// The timer fires after 2000 ms. It disposes the splash, clears the field and then stops
		// itself, so it fires only once.
		ActionListener ae = new ActionListener() {

            public void actionPerformed(ActionEvent ev)
			{
                splashWindow.dispose();
				splashWindow = null;
				Timer timer = (Timer)ev.getSource();
				timer.stop();
			}

		};
		int delay = 2000;
		new Timer(delay, ae).start();
	}

	@Override
	public final void showAboutDialog() {
		// A splash opened here is not stored in splashWindow and has no timer. It opens only when
		// a document exists and the active window is that document's frame.
		if (splashWindow != null) {
			return;
		} else {
			AbstractDocument document = getFirstDocument();
			if (document != null) {
				AppFrameController wi = document.controller;
				EditorWindow ewi = (EditorWindow)wi.getActiveWindow();
				JFrame parentWindow = ewi.frame;
				Window activeWindow = getActiveWindow2();
				if (activeWindow instanceof JFrame
						&& activeWindow == parentWindow)
					new SplashScreen(parentWindow);
			}
			return;
		}
	}

	@Override
	public final List createMenus(AppWindow wi, DocumentContext ctx) {
		List menu = super.createMenus(wi, ctx);
		// The debug menu is added when the system property is set to any value, even an empty one.
		String debug = System.getProperty("lorrerel.debug");
		if (debug != null)
			menu.add(createDebugMenu());
		return menu;
	}

	private JMenu createDebugMenu() {
		JMenu debugMenu = new IconMenu(new LocalizedAction("fl.menu.debug",
				FLRes.INSTANCE));
		// The action is created once and reused by every debug menu built later.
		if (showMonkeyAction == null)
			showMonkeyAction = new Action2("fl.menu.show.monkey", FLRes.INSTANCE) {

                public LocalizedAction showMonkey;
                public LocalizedAction hideMonkey;

				@Override
				public void actionPerformed(ActionEvent ev) {
					// Hides the toolbars when the command matches the hide label and shows them
					// otherwise. The action is relabelled from each window's result, so the last
					// window visited decides the label.
					boolean hideMonkey = ev.getActionCommand().equals(
                            this.hideMonkey.label);
					Iterator viewI = documentsView.iterator();
					while (viewI.hasNext()) {
						ColorMapper view = (ColorMapper) viewI.next();
						Iterator windowI = view.controller.windowIterator();
						while (windowI.hasNext()) {
							EditorWindow wi = (EditorWindow) windowI.next();
							boolean visible = wi.setToolbarVisible(!hideMonkey);
							LocalizedAction action = visible ? this.hideMonkey : this.showMonkey;
							action.applyToAction(this);
						}
					}
				}

            {
                // The instance initializer creates both labels before the action can be used.
                showMonkey = new LocalizedAction("fl.menu.show.monkey",
                        FLRes.INSTANCE);
                hideMonkey = new LocalizedAction("fl.menu.hide.monkey",
                        FLRes.INSTANCE);
            }
			};
		debugMenu.add(showMonkeyAction);
		return debugMenu;
	}

	private static void addActions(JMenu mi, EditorWindow wi) {
		Action aactions[] = wi.getToolbarActions();
		int i = aactions.length;
		for (int j = 0; j < i; j++) {
			Action action = aactions[j];
			mi.add(action);
		}
	}

	/**
	 * The previous view is deactivated first. The set is then copied, so later changes to sl do
	 * not affect selection. activate runs only after the fields are set.
	 */
	public final void setActiveView(ColorMapper view, Set sl, boolean sE) {
		clearActiveView();
		activeView = view;
		selection = new HashSet(sl);
		selectionExclusive = sE;
		activeView.activate();
	}

	/**
	 * Does nothing when no view is active. selectionExclusive is left unchanged.
	 */
	public final void clearActiveView() {
		if (activeView != null) {
			activeView.deactivate();
			activeView = null;
			selection = null;
		}
	}

	private void addIncludeItems(JMenu mi) {
        JMenuItem successorsMenuItem;
        JMenuItem predecessorsMenuItem;
        // Live-search editions get working actions, created once. Other editions get disabled
        // plain items with every '&' stripped from the label, plus the pro marker icon in beta
        // editions.
        if(appState.supportsLiveSearch())
        {
			if (includeSuccessorsAction == null) {
				includeSuccessorsAction = new Action2("fl.menu.include.successors", FLRes.INSTANCE) {

                    @Override
                    public void actionPerformed(ActionEvent evt)
					{
                        AbstractDocument doc = getFirstDocument();
						// Acts only on the first document, and only if it is a ColorMapper.
						if (doc instanceof ColorMapper) {
							ColorMapper view = (ColorMapper) doc;
							view.includeSuccessors();
						}
					}

				};
				includePredecessorsAction = new Action2("fl.menu.include.predecessors", FLRes.INSTANCE) {

                    @Override
                    public void actionPerformed(ActionEvent evt)
					{
                        AbstractDocument doc = getFirstDocument();
						if (doc instanceof ColorMapper) {
							ColorMapper view = (ColorMapper) doc;
							view.includePredecessors();
						}
					}

				};
			}
			successorsMenuItem = new JMenuItem(includeSuccessorsAction);
			predecessorsMenuItem = new JMenuItem(includePredecessorsAction);
        }
        else
        {
            ImageIcon icon = Edition.isBetaEdition() ? getProMarkerIcon() : null;
            successorsMenuItem = new JMenuItem(FLRes.INSTANCE.getString(
                    "fl.menu.include.successors").replace("&", ""), icon);
            predecessorsMenuItem = new JMenuItem(FLRes.INSTANCE.getString(
                    "fl.menu.include.predecessors").replace("&", ""), icon);
            successorsMenuItem.setEnabled(false);
            predecessorsMenuItem.setEnabled(false);
        }
        mi.add(successorsMenuItem);
        mi.add(predecessorsMenuItem);
	}

	public final void showFindDialog() {
        SearchOptionsPanel panel = SearchOptionsPanel.getInstance(findCriteria);
		// The listener is installed only once per panel. Each change replaces findCriteria and
		// saves it to preferences.
		if(panel.searchListener == null)
            panel.searchListener = new FindListener() {
                
                public final void onOptionsChanged(SearchOptionMap criteria) {
                    setFindCriteria(LanneTiaApp.this, criteria);
                    SearchOptionsPanel.saveOptions(getPreferences(), findCriteria);
				}
				
			};
        panel.setVisible(true);
	}
	
	private void addFindItem(JMenu mi) {
        // Runs each time an edit menu is built. It creates a new action and reloads findCriteria
        // from preferences, replacing the values held in memory.
        findAction = new Action2("app.menu.find", AppRes.INSTANCE) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
                AbstractDocument doc = getFirstDocument();
				if (doc instanceof ColorMapper) {
                    showFindDialog();
				}
			}

		};
        findCriteria = SearchOptionsPanel.loadFilters(getPreferences());
        mi.add(new JMenuItem(findAction));
	}
    
	@Override
	public final String getAppKey() {
        return FLRes.INSTANCE.bundle.getString("fl.version");
	}
    
	@Override
	public final String getAboutText() {
		// The localized edition name followed by one space.
		return appState.getLocalizedName() + " ";
	}
    
	@Override
	public final void setUpDocument(AppFrameController wi) {
		super.setUpDocument(wi);
		ProjectDocument doc = (ProjectDocument) wi;
		// A document opened with the dirty flag set has the flag cleared. A notice is then shown
		// over its first window's frame.
		if (doc.dirty) {
			doc.dirty = false;
			EditorWindow ewi = (EditorWindow) wi.getFirstWindow();
            JFrame window = ewi.frame;
			JOptionPane.showMessageDialog(window, FLRes.INSTANCE
                    .getString("fl.note.document.updated"));
		}
	}
    
	@Override
	public final AppFrameController createController() {
		return createDocument();
	}
    
	public static Edition getAppState() {
		return appState;
	}
    
    /**
     * These static accessors let the anonymous classes above reach instance fields.
     */
    public static TrialLicense getLicense(LanneTiaApp application) {
        return application.license;
    }
    
    public static SearchOptionMap setFindCriteria(LanneTiaApp application, SearchOptionMap criteria) {
        application.findCriteria = criteria;
        return criteria;
    }

    public static SearchOptionMap getFindCriteria(LanneTiaApp application)
    {
        return application.findCriteria;
    }

}
