package unnamed;

import com.lorrerel.app.AppRes;

/**
 * Search options of the find dialog, keyed by their resource key.
 */
public enum FindOption implements FilterKey {
	LIVE_SEARCH("app.live.search"),
	CASE_SENSITIVE("app.case.sensitive"),
	WHOLE_WORDS_ONLY("app.whole.words.only");
  
	private final String label;
	public final String key;

	FindOption(String key) {
		// The label is read once, when the enum is initialised; a missing resource gives "".
		this.label = AppRes.INSTANCE.getString(key, "");
		this.key = key;
	}

	/**
	 * Returns the localized label, so lists and menus show it instead of the constant name.
	 */
	@Override
	public final String toString() { return label; }

	public final String getKey() {
		return key;
	}
}
