/*
 * A parse error that either carries a plain message or holds the current token, the expected token
 * sequences and a token image table, from which it composes a detailed message on demand.
 * getMessage quotes the tokens that follow currentToken, up to the length of the longest expected
 * sequence. It then gives the line and column of the first of those tokens and lists each expected
 * sequence on its own indented line. escapeString makes the quoted token text printable.
 */
package unnamed;

public final class ParseException2 extends Exception {
    /**
     * True only for the three-argument constructor, and chooses between the composed message and
     * the plain one.
     */
    public boolean specialConstructor;
    public TreeNode2 currentToken;
    public int[][] expectedTokenSequences;
    public String[] tokenImage;
    public String lineSeparator = System.getProperty("line.separator", "\n");

    public ParseException2(TreeNode2 currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
        // The stored message stays empty, because getMessage builds the text from the token data.
        super("");
        this.specialConstructor = true;
        this.currentToken = currentToken;
        this.expectedTokenSequences = expectedTokenSequences;
        this.tokenImage = tokenImage;
    }

    public ParseException2() {
        this.specialConstructor = false;
    }

    public ParseException2(String message) {
        super(message);
        this.specialConstructor = false;
    }

    public final String getMessage() {
        if(!this.specialConstructor) {
            return super.getMessage();
        } else {
            StringBuffer expected = new StringBuffer();
            int maxSize = 0;

            int i;
            // Each sequence is written as its token images separated by spaces, one sequence per
            // line indented by four spaces, while maxSize tracks the longest sequence.
            for(i = 0; i < this.expectedTokenSequences.length; ++i) {
                if(maxSize < this.expectedTokenSequences[i].length) {
                    maxSize = this.expectedTokenSequences[i].length;
                }

                for(int j = 0; j < this.expectedTokenSequences[i].length; ++j) {
                    expected.append(this.tokenImage[this.expectedTokenSequences[i][j]]).append(" ");
                }

                // A sequence whose last kind is not 0 is followed by "..."; for a sequence {5, 7}
                // that ends in kind 7, the line reads as the images of 5 and 7 followed by "...".
                if(this.expectedTokenSequences[i][this.expectedTokenSequences[i].length - 1] != 0) {
                    expected.append("...");
                }

                expected.append(this.lineSeparator).append("    ");
            }

            String retval = "Encountered \"";
            // Quoting starts at the token after currentToken, the same token whose position is
            // reported below.
            TreeNode2 tok = this.currentToken.next;

            // Up to maxSize tokens are quoted, separated by single spaces.
            for(i = 0; i < maxSize; ++i) {
                if(i != 0) {
                    retval = retval + " ";
                }

                // A token with kind 0 prints tokenImage[0] and ends the quoted input.
                if(tok.kind == 0) {
                    retval = retval + this.tokenImage[0];
                    break;
                }

                retval = retval + escapeString(tok.image);
                tok = tok.next;
            }

            // The position is read from the beginLine and beginColumn fields of the failing token.
            retval = retval + "\" at line " + this.currentToken.next.beginLine + ", column " + this.currentToken.next.beginColumn;
            retval = retval + "." + this.lineSeparator;
            // The heading is singular only when exactly one sequence is expected.
            if(this.expectedTokenSequences.length == 1) {
                retval = retval + "Was expecting:";
            } else {
                retval = retval + "Was expecting one of:";
            }

            retval = retval + this.lineSeparator + "    ";
            retval = retval + expected.toString();
            return retval;
        }
    }

    /**
     * Replaces backspace, tab, newline, form feed, carriage return, quotes and backslash with
     * their escape sequences, and drops NUL characters.
     */
    private static String escapeString(String str) {
        StringBuffer retval = new StringBuffer();

        for(int i = 0; i < str.length(); ++i) {
            switch(str.charAt(i)) {
                case 0:
                    break;
                case '\b':
                    retval.append("\\b");
                    break;
                case '\t':
                    retval.append("\\t");
                    break;
                case '\n':
                    retval.append("\\n");
                    break;
                case '\f':
                    retval.append("\\f");
                    break;
                case '\r':
                    retval.append("\\r");
                    break;
                case '\"':
                    retval.append("\\\"");
                    break;
                case '\'':
                    retval.append("\\\'");
                    break;
                case '\\':
                    retval.append("\\\\");
                    break;
                default:
                    char ch;
                    if((ch = str.charAt(i)) < 32 || ch > 126) {
                        String hex;
                        for(hex = "0000" + Integer.toString(ch, 16); hex.length() > 4; hex = hex.substring(1)) {
                            ;
                        }

                        retval.append("\\u" + hex);
                    } else {
                        retval.append(ch);
                    }
            }
        }

        return retval.toString();
    }
}
