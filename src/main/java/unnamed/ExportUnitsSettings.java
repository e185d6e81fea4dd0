/*
 * A HashMap that holds three export unit choices under fixed string keys, with static helpers that
 * write them to and read them from a Preferences node. Saving stores each enum's key string and
 * then syncs. Loading maps the stored strings back through fromKey, defaulting width and height to
 * PIXELS and resolution to PIXELS_PER_INCH when a key is absent.
 */
package unnamed;

import java.util.HashMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public final class ExportUnitsSettings extends HashMap {
    public static void saveUnits(Preferences root, ExportUnitsSettings units) {
        // All three entries must be present with these types; a missing one throws
        // NullPointerException at .key, after earlier puts have already been made and before the
        // sync.
        root.put("ExportWidthUnits", ((DocUnitSize)units.get("ExportWidthUnits")).key);
        root.put("ExportHeightUnits", ((DocUnitSize)units.get("ExportHeightUnits")).key);
        root.put("ExportResolutionUnits", ((ResolutionUnits)units.get("ExportResolutionUnits")).key);
        try {
            // A BackingStoreException is caught here, so saving never passes it on to the caller.
            root.sync();
        } catch (BackingStoreException e) {
            // a failed sync is ignored
        }
    }
    
    public static ExportUnitsSettings loadUnits(Preferences root) {
        ExportUnitsSettings units = new ExportUnitsSettings();
        
        units.put("ExportWidthUnits", DocUnitSize.fromKey(root.get(
                "ExportWidthUnits", DocUnitSize.PIXELS.key)));
        units.put("ExportHeightUnits", DocUnitSize.fromKey(root.get(
                "ExportHeightUnits", DocUnitSize.PIXELS.key)));
        units.put("ExportResolutionUnits", ResolutionUnits.fromKey(root.get(
                "ExportResolutionUnits", ResolutionUnits.PIXELS_PER_INCH.key)));
        return units;
    }
    
    /**
     * Same reads as loadUnits, but into a map the caller supplies; the three keys are overwritten
     * and any other entries are left in place.
     */
    public static void loadUnitsInto(Preferences root, ExportUnitsSettings units) {
        units.put("ExportWidthUnits", DocUnitSize.fromKey(root.get(
                "ExportWidthUnits", DocUnitSize.PIXELS.key)));
        units.put("ExportHeightUnits", DocUnitSize.fromKey(root.get(
                "ExportHeightUnits", DocUnitSize.PIXELS.key)));
        units.put("ExportResolutionUnits", ResolutionUnits.fromKey(root.get(
                "ExportResolutionUnits", ResolutionUnits.PIXELS_PER_INCH.key)));
    }
}
