package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Immutable version number parsed from strings such as 1.2, 1.2.3 or 1.2.3b4. A pre-release has a
 * status letter d, a or b with a positive number, and a release has status r. Ordering compares
 * major, minor and patch, then status in enum order d, a, b, r, then the status number. So 1.2b3
 * sorts before 1.2, and 1.2.1d1 after it. equals and hashCode use the same five fields.
 */
public final class Version implements Comparable {
	public final int major;
	public final int minor;
	public final int patch;
	public final int statusNumber;
	public final VersionStatus status;
	/**
	 * Patch and the letter-number pair are optional, but a letter must be followed by digits, so
	 * 1.2a fails to match.
	 */
	private static final Pattern VERSION_PATTERN = Pattern.compile("^(\\d+)\\.(\\d+)(?:(?:\\.(\\d+))?(?:([dab])(\\d+))?)?$");

	private Version(int major, int minor, int patch, VersionStatus status, int statusNumber) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		this.status = status;
		this.statusNumber = statusNumber;
		// Status r needs number 0 and every other status needs a non-zero number, so 1.2a0 is
		// rejected here.
		if (status == VersionStatus.r && this.statusNumber > 0) {
			throw new IllegalArgumentException("Status version of " + this.statusNumber + " incompatible with status r.");
		} else if (status != VersionStatus.r && this.statusNumber == 0) {
			throw new IllegalArgumentException("Status version of 0 incompatible with status " + this.status + ". ");
		}
	}

	@Override
	public final String toString() {
		StringBuilder version = new StringBuilder(12);
		version.append(String.format("%1$d.%2$d", this.major, this.minor));
		// Patch 0 and status r are left out, so parsing 1.2.0 and printing it gives 1.2.
		if (this.patch > 0) {
			version.append('.');
			version.append(this.patch);
		}

		if (this.status != VersionStatus.r) {
			version.append(this.status);
			version.append(this.statusNumber);
		}

		return version.toString();
	}

	public final int compareWith(Version otherVersion) {
		if (otherVersion.major != this.major) {
			return this.major - otherVersion.major;
		} else if (otherVersion.minor != this.minor) {
			return this.minor - otherVersion.minor;
		} else if (otherVersion.patch != this.patch) {
			return this.patch - otherVersion.patch;
		} else if (otherVersion.status != this.status) {
			// VersionStatus.compareTo follows declaration order, so a beta compares below a
			// release.
			return this.status.compareTo(otherVersion.status);
		} else {
			return this.statusNumber - otherVersion.statusNumber;
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof Version)) {
			return false;
		} else {
			Version otherVersion;
			return (otherVersion = (Version)obj).major == this.major && otherVersion.minor == this.minor && otherVersion.patch == this.patch && otherVersion.status == this.status && otherVersion.statusNumber == this.statusNumber;
		}
	}

	@Override
	public final int hashCode() {
		return (((this.major * 31 + this.minor) * 31 + this.patch) * 31 + this.status.ordinal()) * 31 + this.statusNumber;
	}

	public static Version parse(String version) {
		Matcher matcher;
		if (!(matcher = VERSION_PATTERN.matcher(version)).matches()) {
			throw new IllegalArgumentException("Invalid Version String \"" + version + "\".");
		} else {
			// Components are read as decimal, so a leading zero is ignored: "010" yields 10 and
			// "08" yields 8.
			int major = Integer.parseInt(matcher.group(1));
			int minor = Integer.parseInt(matcher.group(2));
			String patch = matcher.group(3);
			int patchVersion = patch == null ? 0 : Integer.parseInt(patch);
			String statusString;
			VersionStatus statusType;
			if ((statusString = matcher.group(4)) == null) {
				statusType = VersionStatus.r;
			} else {
				char statusChar;
				// The pattern admits only d, a or b here, so matched input never reaches the
				// default branch.
				switch (statusChar = statusString.charAt(0)) {
					case 'a':
						statusType = VersionStatus.a;
						break;
					case 'b':
						statusType = VersionStatus.b;
						break;
					default:
						throw new AssertionError("unknown status: " + statusChar + " for \"" + version + "\".");
					case 'd':
						statusType = VersionStatus.d;
				}
			}

			String statusNumString = matcher.group(5);
			// With no status part the result has status r and number 0, which the constructor
			// requires.
			int statusNumber = statusNumString == null ? 0 : Integer.parseInt(statusNumString);
			return new Version(major, minor, patchVersion, statusType, statusNumber);
		}
	}

	public final int compareTo(Object other) {
		// A non-Version argument fails the cast with a ClassCastException.
		return this.compareWith((Version)other);
	}
}
