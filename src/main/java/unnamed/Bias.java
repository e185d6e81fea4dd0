package unnamed;

/**
 * Which end of the layout the layers are anchored to: the sources (START) or the sinks (END).
 * The key is the stored preference value and the resource key of the label.
 */
public enum Bias implements FilterKey {
	START("fl.bias.start"),
	END("fl.bias.end");

	public final String key;

	private Bias(String key) {
		this.key = key;
	}

	public final String getKey() {
		return key;
	}

	/**
	 * The constant stored under key, or END when none matches.
	 */
	public static Bias fromKey(String key) {
		for (Bias bias : values())
			if (bias.key.equals(key))
				return bias;
		return END;
	}
}
