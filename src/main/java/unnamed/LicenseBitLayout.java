/*
 * Bit widths of the fields of a license layout, one constant per field; the ten widths add up to
 * 100 bits.
 */
package unnamed;

public enum LicenseBitLayout {
    kProductIDBits(7),
    kVersionBits(5),
    kOwnerCRCBits(16),
    kSerialNumberBits(20),
    kExpiryDayBits(5),
    kExpiryMonthBits(4),
    kExpiryYearBits(7),
    kSourceIDBits(4),
    kAppDefinedBits(16),
    kCRCBits(16);

    public int bits;

    LicenseBitLayout(int bits) {
        this.bits = bits;
    }

}
