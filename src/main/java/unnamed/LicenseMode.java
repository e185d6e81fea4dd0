/*
 * Three license modes; the enum defines no fields or methods.
 */
package unnamed;

public enum LicenseMode {
    freeForeverButCrippled, fullFeaturedThenCrippled,
    fullFeaturedThenBlocked
}
