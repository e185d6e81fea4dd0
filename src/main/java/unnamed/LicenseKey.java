/*
 * Decodes a license's fields from a bit stream and checks it against an owner name. The
 * constructor reads product, version, owner checksum, expiry day, month and year in a fixed order,
 * skips or discards the other fields, then normalizes the key string. It sets valid from whether
 * that normalized text matches the stored checksum. Two normalizers exist, chosen by isAscii.
 */
package unnamed;

public class LicenseKey
{
    public boolean trial,  valid;
    /**
     * Kept private because it is only compared against the normalized key string and is not
     * exposed.
     */
    private short ownerCrc;
    public byte productId,  version, expiryDay, expiryMonth;
    public short expiryYear;

    {
        trial = false;
        valid = false;
    }

    private LicenseKey()
    {
    }

    public LicenseKey(BitReader bit, String key, boolean isAscii)
    {
        this();
        // Each read consumes bits from the reader, so these calls must follow the LicenseBitLayout
        // order exactly; reordering any of them shifts every later field.
        productId = bit.readByte(LicenseBitLayout.kProductIDBits);
        version = bit.readByte(LicenseBitLayout.kVersionBits);
        ownerCrc = bit.readShort(LicenseBitLayout.kOwnerCRCBits);
        bit.skip(LicenseBitLayout.kSerialNumberBits);
        expiryDay = bit.readByte(LicenseBitLayout.kExpiryDayBits);
        expiryMonth = bit.readByte(LicenseBitLayout.kExpiryMonthBits);
        // The year is stored as an offset from 1999, so a stored 25 yields 2024.
        expiryYear = (short)(bit.readShort(LicenseBitLayout.kExpiryYearBits) + 1999);
        bit.readByte(LicenseBitLayout.kSourceIDBits);
        // The source ID and app-defined bits are read and their values dropped.
        bit.readShort(LicenseBitLayout.kAppDefinedBits);

        // compare the normalized name against the stored owner checksum
        valid = LicenseChecksum.verify((isAscii ? normalizeAscii(key) : normalizeAlpha(key)), ownerCrc);
    }

    /**
     * Drops all whitespace, lowercases each letter and passes it through DiacriticFolder.foldChar.
     * Any other character, such as a digit or punctuation mark, becomes '?'. An empty string gives
     * an empty result.
     */
    private static String normalizeAlpha(String name)
    {
        StringBuilder builder = new StringBuilder(name.length());
        char chr;
        for (Character cha : (Iterable<Character>) CharIterables.chars(name))
        {
            if (!Character.isWhitespace(chr = cha))
            {
                if (Character.isLetter(chr))
                {
                    builder.append(DiacriticFolder.foldChar(Character.toLowerCase(chr)));
                }
                else
                {
                    builder.append('?');
                }
            }
        }
        return builder.toString();
    }

    /**
     * Drops only the plain space character. Printable ASCII from space to '~' is lowercased, and
     * anything outside that range, such as a tab or an accented letter, becomes '?'. For example
     * "Zoë A" gives "zo?a".
     */
    private static String normalizeAscii(String name)
    {
        char chr;
        StringBuilder builder = new StringBuilder(name.length());
        for (Character cha : (Iterable<Character>) CharIterables.chars(name))
        {
            if ((chr = cha) != ' ')
            {
                if (chr < ' ' || chr > '~')
                {
                    builder.append('?');
                }
                else
                {
                    builder.append(Character.toLowerCase(chr));
                }
            }
        }

        return builder.toString();
    }

    static
    {
        LicenseKey.class.desiredAssertionStatus();
    }
}
