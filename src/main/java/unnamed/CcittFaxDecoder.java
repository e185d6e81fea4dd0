/*
 * Wraps CCITT fax-compressed image data as an iText Image without decompressing it. The
 * constructor accepts only the three CCITT subtypes and can reverse the bit order of every data
 * byte through a 256-entry lookup table. It then records the size, subtype, fill order and data in
 * fields inherited from Image. The static initializer fills the table once, when the class is
 * initialized, so the table is complete before any constructor or reverseBits call can read it.
 */
package unnamed;

import com.lowagie.text.Element;
import com.lowagie.text.Image;

/**
 * Holds CCITT compressed image data.
 */
public final class CcittFaxDecoder extends Image implements Linkable {
    /**
     * Shared by all instances and indexed by an unsigned byte value from 0 to 255; reverseBits
     * masks each data byte to that range before the lookup. Every later reversal reads these
     * entries, so they must stay as the initializer left them.
     */
    public static final byte[] bitReverseTable;

    static {
        // Maps each byte value to the same byte with its bit order reversed; entry 0 stays zero.
        byte[] table = new byte[256];

        table[1] = -128;
        table[2] = 64;
        table[3] = -64;
        table[4] = 32;
        table[5] = -96;
        table[6] = 96;
        table[7] = -32;
        table[8] = 16;
        table[9] = -112;
        table[10] = 80;
        table[11] = -48;
        table[12] = 48;
        table[13] = -80;
        table[14] = 112;
        table[15] = -16;
        table[16] = 8;
        table[17] = -120;
        table[18] = 72;
        table[19] = -56;
        table[20] = 40;
        table[21] = -88;
        table[22] = 104;
        table[23] = -24;
        table[24] = 24;
        table[25] = -104;
        table[26] = 88;
        table[27] = -40;
        table[28] = 56;
        table[29] = -72;
        table[30] = 120;
        table[31] = -8;
        table[32] = 4;
        table[33] = -124;
        table[34] = 68;
        table[35] = -60;
        table[36] = 36;
        table[37] = -92;
        table[38] = 100;
        table[39] = -28;
        table[40] = 20;
        table[41] = -108;
        table[42] = 84;
        table[43] = -44;
        table[44] = 52;
        table[45] = -76;
        table[46] = 116;
        table[47] = -12;
        table[48] = 12;
        table[49] = -116;
        table[50] = 76;
        table[51] = -52;
        table[52] = 44;
        table[53] = -84;
        table[54] = 108;
        table[55] = -20;
        table[56] = 28;
        table[57] = -100;
        table[58] = 92;
        table[59] = -36;
        table[60] = 60;
        table[61] = -68;
        table[62] = 124;
        table[63] = -4;
        table[64] = 2;
        table[65] = -126;
        table[66] = 66;
        table[67] = -62;
        table[68] = 34;
        table[69] = -94;
        table[70] = 98;
        table[71] = -30;
        table[72] = 18;
        table[73] = -110;
        table[74] = 82;
        table[75] = -46;
        table[76] = 50;
        table[77] = -78;
        table[78] = 114;
        table[79] = -14;
        table[80] = 10;
        table[81] = -118;
        table[82] = 74;
        table[83] = -54;
        table[84] = 42;
        table[85] = -86;
        table[86] = 106;
        table[87] = -22;
        table[88] = 26;
        table[89] = -102;
        table[90] = 90;
        table[91] = -38;
        table[92] = 58;
        table[93] = -70;
        table[94] = 122;
        table[95] = -6;
        table[96] = 6;
        table[97] = -122;
        table[98] = 70;
        table[99] = -58;
        table[100] = 38;
        table[101] = -90;
        table[102] = 102;
        table[103] = -26;
        table[104] = 22;
        table[105] = -106;
        table[106] = 86;
        table[107] = -42;
        table[108] = 54;
        table[109] = -74;
        table[110] = 118;
        table[111] = -10;
        table[112] = 14;
        table[113] = -114;
        table[114] = 78;
        table[115] = -50;
        table[116] = 46;
        table[117] = -82;
        table[118] = 110;
        table[119] = -18;
        table[120] = 30;
        table[121] = -98;
        table[122] = 94;
        table[123] = -34;
        table[124] = 62;
        table[125] = -66;
        table[126] = 126;
        table[127] = -2;
        table[128] = 1;
        table[129] = -127;
        table[130] = 65;
        table[131] = -63;
        table[132] = 33;
        table[133] = -95;
        table[134] = 97;
        table[135] = -31;
        table[136] = 17;
        table[137] = -111;
        table[138] = 81;
        table[139] = -47;
        table[140] = 49;
        table[141] = -79;
        table[142] = 113;
        table[143] = -15;
        table[144] = 9;
        table[145] = -119;
        table[146] = 73;
        table[147] = -55;
        table[148] = 41;
        table[149] = -87;
        table[150] = 105;
        table[151] = -23;
        table[152] = 25;
        table[153] = -103;
        table[154] = 89;
        table[155] = -39;
        table[156] = 57;
        table[157] = -71;
        table[158] = 121;
        table[159] = -7;
        table[160] = 5;
        table[161] = -123;
        table[162] = 69;
        table[163] = -59;
        table[164] = 37;
        table[165] = -91;
        table[166] = 101;
        table[167] = -27;
        table[168] = 21;
        table[169] = -107;
        table[170] = 85;
        table[171] = -43;
        table[172] = 53;
        table[173] = -75;
        table[174] = 117;
        table[175] = -11;
        table[176] = 13;
        table[177] = -115;
        table[178] = 77;
        table[179] = -51;
        table[180] = 45;
        table[181] = -83;
        table[182] = 109;
        table[183] = -19;
        table[184] = 29;
        table[185] = -99;
        table[186] = 93;
        table[187] = -35;
        table[188] = 61;
        table[189] = -67;
        table[190] = 125;
        table[191] = -3;
        table[192] = 3;
        table[193] = -125;
        table[194] = 67;
        table[195] = -61;
        table[196] = 35;
        table[197] = -93;
        table[198] = 99;
        table[199] = -29;
        table[200] = 19;
        table[201] = -109;
        table[202] = 83;
        table[203] = -45;
        table[204] = 51;
        table[205] = -77;
        table[206] = 115;
        table[207] = -13;
        table[208] = 11;
        table[209] = -117;
        table[210] = 75;
        table[211] = -53;
        table[212] = 43;
        table[213] = -85;
        table[214] = 107;
        table[215] = -21;
        table[216] = 27;
        table[217] = -101;
        table[218] = 91;
        table[219] = -37;
        table[220] = 59;
        table[221] = -69;
        table[222] = 123;
        table[223] = -5;
        table[224] = 7;
        table[225] = -121;
        table[226] = 71;
        table[227] = -57;
        table[228] = 39;
        table[229] = -89;
        table[230] = 103;
        table[231] = -25;
        table[232] = 23;
        table[233] = -105;
        table[234] = 87;
        table[235] = -41;
        table[236] = 55;
        table[237] = -73;
        table[238] = 119;
        table[239] = -9;
        table[240] = 15;
        table[241] = -113;
        table[242] = 79;
        table[243] = -49;
        table[244] = 47;
        table[245] = -81;
        table[246] = 111;
        table[247] = -17;
        table[248] = 31;
        table[249] = -97;
        table[250] = 95;
        table[251] = -33;
        table[252] = 63;
        table[253] = -65;
        table[254] = 127;
        table[255] = -1;

        // Assigned only after every entry is written, so the final field never refers to a partly
        // filled table.
        bitReverseTable = table;
    }

    /**
     * Creates an image from CCITT compressed data.
     *
     * @param columns          the width
     * @param rows             the height
     * @param reverseBits      reverse the bits of every data byte in place first
     * @param compressionType  the CCITT subtype (CCITTG4, CCITTG3_1D or CCITTG3_2D)
     * @param fillOrder        the fill order
     * @param data             the compressed data
     * @throws LayoutException if the compression type is not a CCITT subtype
     */
    public CcittFaxDecoder(int columns, int rows, boolean reverseBits, int compressionType, int fillOrder, byte[] data) throws LayoutException {
        // Passes no URL; all image state below is set directly from the constructor arguments.
        super((java.net.URL) null);

        // Validation comes first. Any other compression type falls through to the exception and
        // leaves data untouched, because the reversal happens only inside this branch.
        if (compressionType == Element.CCITTG4 || compressionType == Element.CCITTG3_1D
                || compressionType == Element.CCITTG3_2D) {
            // The reversal works in place on the caller's array, which is also the array stored as
            // rawData, so the caller sees the reversed bytes afterwards. With reverseBits true and
            // data null, reverseBits throws a NullPointerException at bytes.length.
            if (reverseBits) {
                reverseBits(data);
            }

            // The image is typed as raw data; the CCITT details are carried in the fields set
            // below.
            this.type = Element.IMGRAW;
            // Each size becomes both the scaled size and the upper-right corner of the image
            // rectangle: columns 1728 and rows 2200 give urx 1728 and ury 2200.
            this.scaledHeight = rows;
            this.ury = this.scaledHeight;
            this.scaledWidth = columns;
            this.urx = this.scaledWidth;
            // The inherited colorspace and bpc fields carry the fill order and the CCITT subtype
            // here, not a color model and a bit depth.
            this.colorspace = fillOrder;
            this.bpc = compressionType;
            // The array is kept by reference, not copied.
            this.rawData = data;
            // Set after urx and ury, so getWidth and getHeight, which the inherited Rectangle
            // derives from its corners, report the sizes just assigned.
            this.plainWidth = getWidth();
            this.plainHeight = getHeight();
        } else {
            // Thrown for any compression value other than the three checked above; the data array
            // is left as the caller passed it.
            throw new LayoutException("The CCITT compression type must be CCITTG4, CCITTG3_1D or CCITTG3_2D");
        }
    }

    /**
     * Replaces each byte with its table entry in one pass; an empty array is left as it is.
     */
    private static void reverseBits(byte[] bytes) {
        for (int k = 0; k < bytes.length; ++k) {
            // Masking with 255 turns the signed byte into an index from 0 to 255: byte -1 becomes
            // index 255, byte -128 becomes index 128, and non-negative bytes keep their value.
            bytes[k] = bitReverseTable[bytes[k] & 255];
        }
    }
}
