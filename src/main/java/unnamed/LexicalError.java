package unnamed;

/**
 * Thrown by TokenScanner when no token matches the input.
 */
public final class LexicalError extends Error {
    public LexicalError(boolean eofSeen, int lexState, int errorLine, int errorColumn, String errorAfter, char currentChar, int reason) {
        super("Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
                + (eofSeen ? "<EOF> " : "\"" + escape(String.valueOf(currentChar)) + "\" (" + (int) currentChar + "), ")
                + "after : \"" + escape(errorAfter) + "\"");
    }

    private static String escape(String str) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch == '"' || ch == '\\') {
                buffer.append('\\').append(ch);
            } else if (ch < 32 || ch > 126) {
                String hex = "0000" + Integer.toString(ch, 16);
                buffer.append("\\u").append(hex.substring(hex.length() - 4));
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }
}
