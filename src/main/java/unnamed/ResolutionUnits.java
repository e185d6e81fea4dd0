/*
 * Enumerates the two resolution units, pixels per inch and pixels per centimeter. Each constant
 * shows a localized name from the application resource bundle and can be resolved from a stored
 * key by its current or alternate name.
 */
package unnamed;

import com.lannetia.app.FLRes;

import java.util.ResourceBundle;

public enum ResolutionUnits implements FilterKey {
	PIXELS_PER_INCH("fl.units.pixels.per.inch", "resolution.units.ppin"), PIXELS_PER_CM(
			"fl.units.pixels.per.cm", "resolution.units.ppcm");

	public final String key;
	private final String displayName;
	private final String alternateKey;

	ResolutionUnits(String name, String oldName) {
		ResourceBundle resources = FLRes.getInstance().bundle;
		displayName = resources.getString(name);
		key = name;
		alternateKey = oldName;
	}

	public String toString() {
		return displayName;
	}

	public String getKey() {
		return key;
	}

	/**
	 * A key that is not one of the four known strings raises ExportException instead of returning
	 * null.
	 */
	public static ResolutionUnits fromKey(String key) {
		if (key.equals(PIXELS_PER_INCH.key)
				|| key.equals(PIXELS_PER_INCH.alternateKey)) {
			return PIXELS_PER_INCH;
		} else if (key.equals(PIXELS_PER_CM.key)
				|| key.equals(PIXELS_PER_CM.alternateKey)) {
			return PIXELS_PER_CM;
		} else {
			throw new ExportException("Unknown ResolutionUnits: " + key);
		}
	}
}
