package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers: characters as an Iterable, joining and parsing lists, wrapping for labels.
 */
public final class CharIterables {

    private CharIterables() {
    }

    /** The characters of text, boxed, in order. */
    public static Iterable chars(final CharSequence text) {
        List result = new ArrayList(text.length());
        for (int i = 0; i < text.length(); ++i) {
            result.add(Character.valueOf(text.charAt(i)));
        }
        return result;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The items' strings separated by sep: join(" ", [4, 7]) gives "4 7". */
    public static String join(String sep, List items) {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = items.iterator(); it.hasNext();) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(sep);
            }
        }
        return sb.toString();
    }

    /** The whitespace-separated integers of text; "" gives an empty array. */
    public static int[] parseInts(String text) {
        StringTokenizer tokens = new StringTokenizer(text);
        int[] result = new int[tokens.countTokens()];
        for (int i = 0; i < result.length; ++i) {
            result[i] = Integer.parseInt(tokens.nextToken());
        }
        return result;
    }

    /** HTML text for a label that wraps at the given width in pixels. */
    public static String wrap(String text, int width) {
        return "<html><body style='width: " + width + "px'>" + text.replace("\n", "<br>") + "</body></html>";
    }
}
