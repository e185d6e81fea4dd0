package unnamed;

import java.util.HashMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The OPML export choices, keyed by their preference names. Loaded values are the strings
 * "true" or "false", as OpmlExportDialog reads them.
 */
public final class SettingsMap extends HashMap {
    private static final String[] KEYS = {"OPMLExportForward", "OPMLExportUnicode", "OPMLExportIncludeEquation"};
    private static final String[] DEFAULTS = {"false", "true", "true"};

    public static void save(Preferences root, SettingsMap settings) {
        for (String key : KEYS) {
            root.put(key, String.valueOf(settings.get(key)));
        }
        try {
            root.sync();
        } catch (BackingStoreException e) {
            // a failed sync is ignored
        }
    }

    public static SettingsMap load(Preferences root) {
        SettingsMap settings = new SettingsMap();
        loadInto(root, settings);
        return settings;
    }

    public static void loadInto(Preferences root, SettingsMap settings) {
        for (int i = 0; i < KEYS.length; i++) {
            settings.put(KEYS[i], root.get(KEYS[i], DEFAULTS[i]));
        }
    }
}
