/*
 * Holds search options as map keys, an option counting as set when its key maps to a non-null
 * value, and turns a query into the form matching needs. compileQuery and matchesQuery must see
 * the same options, because matchesQuery casts the compiled query back to a Pattern or a String.
 */
package unnamed;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class SearchOptionMap extends HashMap {

    public final Object compileQuery( String query) {
        boolean caseSensitive = get( FindOption.CASE_SENSITIVE.key) != null;
        boolean wordsRequired = get( FindOption.WHOLE_WORDS_ONLY.key) != null;
        if (wordsRequired) {
            // Quoting makes regex characters literal, so "a.b" matches only the text a.b, and the
            // \b anchors require a word boundary at each end.
            return Pattern.compile( "\\b" + Pattern.quote( query) + "\\b",
                    caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
        } else if (caseSensitive) {
            return query;
        } else {
            // Lowercased once here, so matching has to lowercase only the text.
            return query.toLowerCase();
        }
    }
    public final boolean matchesQuery(Object query, String text) {
        boolean caseSensitive = get( FindOption.CASE_SENSITIVE.key) != null;
        boolean wordsRequired = get( FindOption.WHOLE_WORDS_ONLY.key) != null;
        if (wordsRequired) {
            Pattern pattern = (Pattern)query;
            return pattern.matcher( text).find();
        } else if (caseSensitive) {
            String s = (String)query;
            return text.indexOf( s) != -1;
        } else {
            String s = (String)query;
            return text.toLowerCase().indexOf( s) != -1;
        }
    }
}
