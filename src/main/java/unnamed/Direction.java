package unnamed;

/**
 * Orientation of the editor's layout, the way the edges run. key is the stored preference value
 * and the label key; startKey and endKey name the two ends (GraphRes), used as the bias labels.
 */
public enum Direction implements FilterKey {
	LEFT_TO_RIGHT("fl.orientation.left.to.right", "Direction.left", "Direction.right"),
	BOTTOM_TO_TOP("fl.orientation.bottom.to.top", "Direction.bottom", "Direction.top"),
	RIGHT_TO_LEFT("fl.orientation.right.to.left", "Direction.right", "Direction.left"),
	TOP_TO_BOTTOM("fl.orientation.top.to.bottom", "Direction.top", "Direction.bottom");

	public final String key;
	public final String startKey;
	public final String endKey;

	private Direction(String key, String startKey, String endKey) {
		this.key = key;
		this.startKey = startKey;
		this.endKey = endKey;
	}

	public final String getKey() {
		return key;
	}

	/**
	 * The constant stored under key, or LEFT_TO_RIGHT when none matches.
	 */
	public static Direction fromKey(String key) {
		for (Direction direction : values())
			if (direction.key.equals(key))
				return direction;
		return LEFT_TO_RIGHT;
	}
}
