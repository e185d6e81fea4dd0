/*
 * Limits a Swing text field to an unsigned decimal number with at most maxDecimals digits after a
 * single point. Each insert or replace is first stripped by filter, then applied only if the whole
 * resulting text is already in filtered form. The private constructor makes createLimitedField the
 * way to build one and attach it.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

public final class DecimalDigitFilter extends DocumentFilter {
    public int maxDecimals;

    private DecimalDigitFilter(int maxDecimals) {
        super();
        this.maxDecimals = maxDecimals;
    }

    @Override
    public final void insertString(
        DocumentFilter.FilterBypass db, int i, String str, AttributeSet at) throws BadLocationException {
        String s = filter(str);
        if (fits(db, i, 0, s)) {
            db.insertString(i, s, at);
        }
    }

    @Override
    public final void replace(DocumentFilter.FilterBypass db, int i, int j, String str, AttributeSet at) throws BadLocationException {
        String s = filter(str);
        if (fits(db, i, j, s)) {
            db.replace(i, j, s, at);
        }
    }

    /**
     * Splices s into a copy of the current text and accepts it only when filter would leave that
     * text unchanged. An edit that is clean on its own but breaks the whole value, such as a
     * second point, is dropped entirely.
     */
    private boolean fits(DocumentFilter.FilterBypass db, int i, int j, String s) throws BadLocationException {
        String text = new StringBuilder(db.getDocument().getText(0, db.getDocument().getLength()))
            .replace(i, i + j, s).toString();
        return filter(text).equals(text);
    }

    /**
     * Keeps digits, and keeps the first point only when maxDecimals is at least 1; any other
     * character is deleted, and j holds the point's index. Example with maxDecimals 2: in
     * "1a2.345" the "a" is removed, and at the 5 the distance from the point is 3, so the tail is
     * cut, giving "12.34".
     */
    private String filter(String str) {
        StringBuilder builder = new StringBuilder(str == null ? "" : str);
        int i = 0;
        for (int j = -1; i < builder.length();) {
            char c;
            if (Character.isDigit(c = builder.charAt(i))) {
                if (j >= 0 && i - j > maxDecimals) {
                    builder.delete(i, builder.length());
                    break;
                }
                i++;
                continue;
            }
            if (c == '.') {
                if (j < 0 && maxDecimals >= 1) {
                    j = i;
                    i++;
                    continue;
                }
                builder.delete(i, builder.length());
                break;
            }
            builder.deleteCharAt(i);
        }
        return builder.toString();
    }

    public static JTextField createLimitedField(int maxDecimals, int columns) {
        JTextField field = new JTextField(columns);
        ((PlainDocument) field.getDocument()).setDocumentFilter(new DecimalDigitFilter(maxDecimals));
        return field;
    }
}
