/*
 * Names three license states: invalid, expired and valid.
 */
package unnamed;

public enum LicenseStatus {
	invalid,
	expired,
	valid
}
