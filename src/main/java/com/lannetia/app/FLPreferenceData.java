/*
 * Named application preferences, each constant binding a localized display name, a key in the
 * per-user preference node for this package, and a default string. getValue reads the stored
 * string or falls back to that default, while setValue only writes, so whoever changes a value
 * must call firePropertyChange to notify listeners. Each constant may hold one PreferenceControl,
 * and its listener support is created lazily by the first addPropertyChangeListener call.
 */
package com.lannetia.app;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.prefs.Preferences;


import unnamed.AnimationStyle;
import unnamed.Direction;
import unnamed.UpdateCheckerUi;
import unnamed.PreferenceControl;

public enum FLPreferenceData {
	AnimationSpeed(FLRes.INSTANCE.getString("fl.animation.speed.seconds"), "animation.speed", "1.00"),
	AdaptiveAnimation(FLRes.INSTANCE.getString("fl.adaptive.animation"), "animation.adaptive", "false"),
	AdaptiveSpeed(FLRes.INSTANCE.getString("fl.adaptive.speed"), "animation.adaptiveSpeed", "1.000"),
	Animation_Style(FLRes.INSTANCE.getString("fl.animation.style"), "animation.style", AnimationStyle.FixedFrameRate.styleKey),
	EdgeColors(FLRes.INSTANCE.getString("fl.edge.colors"), "edge.colors", ColorScheme.RED_GRAY_BLACK.value),
	SpinnerDisplay(FLRes.INSTANCE.getString("fl.spinner.display"), "spinner.display", SpinnerMode.SYMBOL.key),
	UndoLevel(FLRes.INSTANCE.getString("fl.undo.levels"), "undo.levels", "100"),
	Orientation(FLRes.INSTANCE.getString("fl.default.orientation"), "orientation", Direction.LEFT_TO_RIGHT.key),
	Bias(FLRes.INSTANCE.getString("fl.default.bias"), "bias", unnamed.Bias.END.key),
	MakeBackupOnSave(FLRes.INSTANCE.getString("fl.auto.backup.on.save"), "auto.backup.on.save", "true"),
	/**
	 * Empty display name; the default is whatever UpdateCheckerUi reports when this enum
	 * initializes, and it stays fixed from then on.
	 */
	AutoUpdateSchedule("", "auto.update.schedule", UpdateCheckerUi.getStoredValue()),
	AutoUpdateEnabled(FLRes.INSTANCE.getString("fl.check.for.updates"), "auto.update.enabled", "true"),
	RecentDocsMax(FLRes.INSTANCE.getString("fl.max.recent.documents"), "recentfiles.max", "4"),

	/**
	 * Null display name; defaults to the JVM working directory, read once at initialization.
	 */
	DomainDefaultPath(null, "Group.Default.Path", System.getProperty("user.dir")),
	
	;

	private FLPreferenceData(String displayName, String key, String defaultValue) {
		this.displayName = displayName;
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final String getValue() {
		// A missing key yields the default, e.g. AnimationSpeed returns "1.00" until something is
		// stored.
		return preferences.get(key, defaultValue);
	}
	
	public final String getDefaultValue() {
		return defaultValue;
	}

	public final void setValue(String value) {
		preferences.put(key, value);
	}
	
	public final void addPropertyChangeListener(final PropertyChangeListener l) {
		addPropertyChangeListener(l, true);
	}

	/**
	 * fireInitialChange fires no event; it asks the attached control, if one is set, to revert.
	 */
	public final void addPropertyChangeListener(final PropertyChangeListener l, boolean fireInitialChange) {
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(l);
		if (fireInitialChange) {
			refreshControl();
		}
	}
	
	/**
	 * Requires an earlier addPropertyChangeListener, since only that method creates changeSupport.
	 */
	public final void removePropertyChangeListener(final PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener(l);
	}

    public final void firePropertyChange(Object oldValue, Object newValue) {
    	if (changeSupport != null) {
    		// The property name is the constant's name, e.g. "UndoLevel", because the enum does
    		// not override toString.
    		changeSupport.firePropertyChange(toString(), oldValue, newValue);
    	}
    }

    public final void setControl(PreferenceControl control) {
    	// Checked only when assertions are enabled; otherwise a second call replaces the control.
    	assert(this.control == null) : "setControl() should only be called once for each FLPreferenceData instance.";
    	this.control = control;
    }

    public final PreferenceControl getControl() {
    	return control;
    }

    private void refreshControl() {
    	if (control != null) {
    		control.revert();
    	}
    }

	public final String displayName;
	private final String key;
	public final String defaultValue;
	private PropertyChangeSupport changeSupport;
	private PreferenceControl control;

	/**
	 * Shared by all constants and created when the class loads.
	 */
	private static Preferences preferences = Preferences.userNodeForPackage(FLPreferenceData.class);
}
