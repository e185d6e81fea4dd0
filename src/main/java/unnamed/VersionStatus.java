package unnamed;

// the constant names are printed as part of the version string
public enum VersionStatus {
	/**
	 * Declaration order is the ordering Version uses: d, a, b, r.
	 */
	d, a, b, r;
}
