/*
 * Enumerates the size units offered for export dimensions. Each constant shows a localized name
 * from the application resource bundle and can be found again from a stored key by either its
 * current or its alternate name.
 */
package unnamed;

import com.lannetia.app.FLRes;

import java.util.ResourceBundle;

public enum DocUnitSize implements FilterKey {
	PIXELS("fl.units.pixels", "resolution.units.pixels"), INCHES(
			"fl.units.inches", "resolution.units.inches"), CM("fl.units.cm",
			"resolution.units.cm"), PERCENT("fl.units.percent",
			"resolution.units.percent");

	public final String key;
	private final String displayName;
	private final String alternateKey;

	DocUnitSize(String name, String oldName) {
		// The bundle lookup runs when the enum class initializes, so a missing resource key makes
		// that initialization fail.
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
	 * Tests both names of each constant in declaration order; a null key throws from equals before
	 * any match.
	 */
	public static DocUnitSize fromKey(String key) {
		if (key.equals(PIXELS.key) || key.equals(PIXELS.alternateKey)) {
			return PIXELS;
		} else if (key.equals(INCHES.key) || key.equals(INCHES.alternateKey)) {
			return INCHES;
		} else if (key.equals(CM.key) || key.equals(CM.alternateKey)) {
			return CM;
		} else if (key.equals(PERCENT.key) || key.equals(PERCENT.alternateKey)) {
			return PERCENT;
		} else {
			throw new ExportException("Unknown DocUnitSize: " + key);
		}
	}
}
