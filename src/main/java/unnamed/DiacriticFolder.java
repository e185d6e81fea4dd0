/*
 * Builds, once at class load, a static table from accented letters and ligatures to plain ASCII
 * text, and answers single-character lookups from it through foldChar. Groups are written as
 * strings whose leading one or two characters give the replacement for all the rest. The static
 * initializer splits each group string into that base and its remaining characters, and records
 * each remaining character with the base as its replacement. Two three-letter ligatures are then
 * added by hand. Nothing changes the table after initialization, so lookups only read it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class that folds characters with diacritics and common ligatures
 * to equivalent ASCII strings.
 */
public class DiacriticFolder {
    /**
     * Private, so the class is used only through its static method and no instance is created.
     */
    private DiacriticFolder() {}

    // Maps each foldable character to its ASCII replacement.
    private static Map foldMap = new HashMap();

    static {
        // Character groups. All characters in one group are folded to the same
        // ASCII string. The leading letter(s) of every group are the folded
        // version of the other characters of that group.
        String aGroup = "a\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5"
         + "\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5"
         + "\u0100\u0101\u0102\u0103"
         + "\u0104\u0105\u01cd\u01ce\u01fa\u01fb\u1ea0\u1ea1\u1ea2\u1ea3"
         + "\u1ea4\u1ea5\u1ea6\u1ea7\u1ea8\u1ea9\u1eaa\u1eab\u1eac\u1ead"
         + "\u1eae\u1eaf\u1eb0\u1eb1\u1eb2\u1eb3\u1eb4\u1eb5\u1eb6\u1eb7"
         + "\u01de\u01df\u01e0\u01e1\u1e00\u1e01\u1e9a\u0200\u0201\u0202"
         + "\u0203\u0226\u0227";
        String bGroup = "b\u0180\u0181\u0182\u0183\u1e02\u1e03\u1e04\u1e05"
         + "\u1e06\u1e07\u0253";
        String cGroup = "c\u00c7\u00e7\u0106\u0107\u0108\u0109"
         + "\u010a\u010b\u010c\u010d\u0187\u0188\u1e08\u1e09\u0255";
        String dGroup = "d\u00d0\u00f0\u010e\u010f\u0110\u0111\u018a\u018b"
         + "\u018c\u1e0a\u1e0b\u1e0c\u1e0d\u1e0e\u1e0f\u1e10\u1e11"
         + "\u1e12\u1e13\u0256\u0257";
        String eGroup = "e\u00c8\u00c9\u00ca\u00cb"
         + "\u00e8\u00e9\u00ea\u00eb"
         + "\u0112\u0113\u0114\u0115\u0116\u0117"
         + "\u0118\u0119\u011a\u011b\u1eb8\u1eb9\u1eba\u1ebb"
         + "\u1ebc\u1ebd\u1ebe\u1ebf"
         + "\u1ec0\u1ec1\u1ec2\u1ec3\u1ec4\u1ec5\u1ec6\u1ec7"
         + "\u1e14\u1e15\u1e16\u1e17\u1e18\u1e19\u1e1a\u1e1b"
         + "\u1e1c\u1e1d\u0204\u0205\u0206\u0207\u0228\u0229";
        String fGroup = "f\u0192\u0191\u1e1e\u1e1f";
        String gGroup = "g\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123"
         + "\u0193\u01e4\u01e5\u01e6\u01e7\u01f4\u01f5"
         + "\u1e20\u1e21\u0260";
        String hGroup = "h\u0124\u0125\u0126\u0127"
         + "\u1e22\u1e23\u1e24\u1e25\u1e26\u1e27\u1e28\u1e29"
         + "\u1e2a\u1e2b\u1e96\u021e\u021f\u0266";
        String iGroup = "i\u00cc\u00cd\u00ce\u00cf\u00ec\u00ed\u00ee\u00ef"
         + "\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f"
         + "\u0130\u0131\u0197\u01cf\u01d0"
         + "\u0208\u0209\u020a\u020b\u1ec8\u1ec9\u1eca\u1ecb"
         + "\u1e2c\u1e2d\u1e2e\u1e2f\u0268";
        String jGroup = "j\u0134\u0135\u01f0\u025f";
        String kGroup = "k\u0136\u0137\u0138\u0198\u0199"
         + "\u01e8\u01e9\u1e30\u1e31\u1e32\u1e33\u1e34\u1e35";
        String lGroup = "l\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140"
         + "\u0141\u0142\u019a"
         + "\u1e36\u1e37\u1e38\u1e39\u1e3a\u1e3b\u1e3c\u1e3d"
         + "\u026b\u026c\u026d";
        String mGroup = "m\u1e3e\u1e3f\u1e40\u1e41"
         + "\u1e42\u1e43\u0271";
        String nGroup = "n\u00d1\u00f1\u0143\u0144\u0145\u0146\u0147\u0148"
         + "\u0149\u019d\u019e\u01f8\u01f9"
         + "\u1e44\u1e45\u1e46\u1e47\u1e48\u1e49\u1e4a\u1e4b"
         + "\u0272\u0273";
        String oGroup = "o\u00d2\u00d3\u00d4\u00d5"
         + "\u00d6\u00d8\u00f2\u00f3\u00f4\u00f5\u00f6\u00f8"
         + "\u014c\u014d\u014e\u014f\u0150\u0151"
         + "\u01a0\u01a1\u01d1\u01d2\u01fe\u01ff"
         + "\u1ecc\u1ecd\u1ece\u1ecf\u1ed0\u1ed1\u1ed2\u1ed3"
         + "\u1ed4\u1ed5\u1ed6\u1ed7\u1ed8\u1ed9\u1eda\u1edb"
      + "\u1edc\u1edd\u1ede\u1edf\u1ee0\u1ee1\u1ee2\u1ee3"
         + "\u019f\u01ea\u01eb\u01ec\u01ed"
         + "\u1e4c\u1e4d\u1e4e\u1e4f\u1e50\u1e51\u1e52\u1e53"
         + "\u020c\u020d\u020e\u020f\u022a\u022b\u022c\u022d"
         + "\u022e\u022f\u0230\u0231";
        String pGroup = "p\u01a4\u01a5\u1e54\u1e55\u1e56\u1e57";
        // A group may hold a single character besides its base; here that one character folds to
        // q.
        String qGroup = "q\u02a0";
        String rGroup = "r\u0154\u0155\u0156\u0157\u0158\u0159"
         + "\u1e58\u1e59\u1e5a\u1e5b\u1e5c\u1e5d\u1e5e\u1e5f"
         + "\u0210\u0211\u0212\u0213\u027c\u027d\u027e";
        String sGroup = "s\u015a\u015b\u015c\u015d\u015e\u015f\u0160\u0161\u017f"
         + "\u1e60\u1e61\u1e62\u1e63\u1e64\u1e65\u1e66\u1e67"
         + "\u1e68\u1e69\u1e9b"
         + "\u0218\u0219\u0282";
        String tGroup = "t\u0162\u0163\u0164\u0165\u0166\u0167"
         + "\u01ab\u01ac\u01ad\u01ae\u1e6a\u1e6b\u1e6c\u1e6d"
         + "\u1e6e\u1e6f\u1e70\u1e71\u1e97"
         + "\u021a\u021b\u0288";
        String uGroup = "u\u00d9\u00da\u00db\u00dc\u00f9\u00fa\u00fb\u00fc"
         + "\u0168\u0169\u016a\u016b\u016c\u016d\u016e\u016f"
         + "\u0170\u0171\u0172\u0173\u01af\u01b0\u01d3\u01d4"
         + "\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc"
         + "\u1ee4\u1ee5\u1ee6\u1ee7\u1ee8\u1ee9\u1eea\u1eeb"
         + "\u1eec\u1eed\u1eee\u1eef\u1ef0\u1ef1"
         + "\u1e72\u1e73\u1e74\u1e75\u1e76\u1e77\u1e78\u1e79"
         + "\u1e7a\u1e7b\u0214\u0215\u0216\u0217"
         + "\u0289";
        String vGroup = "v\u1e7c\u1e7d\u1e7e\u1e7f\u01b2\u028b";
        String wGroup = "w\u0174\u0175\u1e80\u1e81"
         + "\u1e82\u1e83\u1e84\u1e85\u1e86\u1e87\u1e88\u1e89"
         + "\u1e98";
        String xGroup = "x\u1e8a\u1e8b\u1e8c\u1e8d";
        String yGroup = "y\u00dd\u00fd\u00ff"
         + "\u0176\u0177\u0178"
         + "\u1ef2\u1ef3\u1ef4\u1ef5\u1ef6\u1ef7\u1ef8\u1ef9"
         + "\u01b3\u01b4\u1e8e\u1e8f\u1e99"
         + "\u0232\u0233";
        String zGroup = "z\u0179\u017a\u017b\u017c"
         + "\u017d\u017e\u01b5\u01b6"
         + "\u1e90\u1e91\u1e92\u1e93\u1e94\u1e95"
         + "\u0224\u0225\u0290\u0291";
        // Unlike the letter groups, the base here is an apostrophe, so the backtick and the two
        // escaped characters all fold to a plain apostrophe.
        String apostropheGroup = "'`\u2018\u2019"
         // ', `, left and right single quotation marks
        ;
        // now the multi-char groups
        String aeGroup = "ae\u00c6\u00e6\u01e2\u01e3\u01fc\u01fd";
        String oeGroup = "oe\u0152\u0153";
        String ijGroup = "ij\u0132\u0133";
        String ffGroup = "ff\ufb00";
        String fiGroup = "fi\ufb01";
        String flGroup = "fl\ufb02";
        // A two-letter base: each of the eight characters after dz folds to the two letters dz.
        String dzGroup = "dz\u01c4\u01c5\u01c6\u01f1\u01f2\u01f3\u02a3\u02a5";
        String ljGroup = "lj\u01c7\u01c8\u01c9";
        String njGroup = "nj\u01ca\u01cb\u01cc";
        String ssGroup = "ss\u00df";
        String stGroup = "st\ufb05\ufb06";
        String tsGroup = "ts\u02a6";

        // collect the groups for processing
        String[] singleGroups = {
            aGroup, bGroup, cGroup, dGroup, eGroup,
            fGroup, gGroup, hGroup, iGroup, jGroup,
            kGroup, lGroup, mGroup, nGroup, oGroup,
            pGroup, qGroup, rGroup, sGroup, tGroup,
            uGroup, vGroup, wGroup, xGroup, yGroup,
            zGroup, apostropheGroup
        };

        // Kept apart from singleGroups because their bases are two characters long and need a
        // different split below.
        String[] multiGroups = {
                aeGroup, oeGroup, ijGroup, ffGroup, fiGroup,
                flGroup, dzGroup, ljGroup, njGroup, ssGroup,
                stGroup, tsGroup
        };

        // map each character to its single-letter replacement
        for (String group : singleGroups) {
            // The base itself is never added to the map, so plain ASCII letters reach foldChar's
            // fallback and come back unchanged; for example, 'a' gives "a".
            String base = group.substring(0, 1);
            for (Character ch : (Iterable<Character>) CharIterables.chars(group.substring(1))) {
                // Checked only when assertions are enabled. Without them, a character listed in
                // two groups is silently overwritten by the later group, and the multi-letter
                // groups, processed second, would replace single-letter entries.
                assert !foldMap.containsKey(ch) :
                    "duplicate character " + ch + " (0x" + Integer.toHexString(ch) +
                    ") for " + base;
                foldMap.put(ch, base);
            }
        }

        // map each character to its two-letter replacement
        for (String group : multiGroups) {
            // Every multi group starts with exactly two ASCII letters. For example, ssGroup gives
            // base "ss" and one mapped character.
            String base = group.substring(0, 2);
            for (Character ch : (Iterable<Character>) CharIterables.chars(group.substring(2))) {
                assert !foldMap.containsKey(ch) :
                    "duplicate character " + ch + " (0x" + Integer.toHexString(ch) +
                    ") for " + base;
                // Keys are boxed Character values, which match the boxing of the char argument in
                // foldChar; a key of another type would never be found by that lookup.
                foldMap.put(ch, base);
            }
        }

        // special ligatures
        foldMap.put('\ufb03', "ffi");
        // Added after both loops and without the duplicate assertion, because a three-letter
        // result fits neither group format. Like the ffi entry above, this maps one character to
        // three, so one input can yield a three-character string.
        foldMap.put('\ufb04', "ffl");
    }

    /**
     * Returns the ASCII replacement for the specified char, or the char itself
     * if it has none.
     */
    public static String foldChar(char c) {
        // The result is one to three characters long: the replacement from the table, or the input
        // character itself as a one-character string.
        String s;
        // The raw Map returns Object, hence the cast. A null from get can only mean the character
        // has no entry, since every stored value is a non-null string.
        if ((s = ((String)foldMap.get (c))) == null)
            return Character.toString(c);
        else
            return s;
    }
}
