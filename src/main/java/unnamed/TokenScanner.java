/*
 * Splits a character stream into tokens for a parser, using two lexical states. nextToken starts
 * each token with readChar and dispatches on lexState to a matcher. The matcher records the best
 * kind and its end in matchedKind and currentPosition, and nextToken calls backup for any
 * characters read past the match. It then returns a TreeNode2, drops the match, or keeps reading
 * to extend the same token. In state 0, fixed punctuation is tested directly and everything else
 * runs through a table-driven automaton over 74 states; in state 1, single characters are gathered
 * as kind 22 until '>' closes the token as kind 23. The automaton keeps stateStack, visitMarks and
 * generation between calls, and setInput rewinds them for a new reader.
 */
package unnamed;

import java.io.IOException;

/**
 * All scanning state lives in instance fields that every call overwrites, so calls on one instance
 * have to run one at a time.
 */
public final class TokenScanner implements TokenSource {
    /**
     * Supplies characters: nextToken starts each token with readChar, while matchers read further
     * characters of the same token with readCharUnescaped and return unused ones with backup.
     */
    public CharStreamReader input;
    /**
     * Holds, for each of the 74 automaton states, the generation in which that state was last
     * queued; addState compares it with generation so a state is queued at most once per
     * character.
     */
    private final int[] visitMarks = new int[74];
    /**
     * Two halves of 74 slots: the states consumed for the current character sit in one half while
     * the states for the next character are written into the other, and nfaMove swaps the roles
     * after every character.
     */
    private final int[] stateStack = new int[148];
    /**
     * Collects the text of a kind 23 token in fillImage; nextToken sets it back to null whenever a
     * new token starts.
     */
    public StringBuffer imageBuffer;
    /**
     * Number of characters consumed by earlier kind 22 matches that were kept inside the same
     * token, so fillImage can ask for the whole span.
     */
    public int imageOffset;
    /**
     * The character being examined; matchers overwrite it as they read ahead, so after a match it
     * may hold a character that backup later returns to input.
     */
    public char currentChar;
    /**
     * Index into stateNames: 0 runs matchPunctuation and 1 runs matchGreaterThan; newLexStates
     * changes it after kinds 23 and 24.
     */
    public int lexState = 0;
    /**
     * Copied into lexState by setInput; no shown code assigns it.
     */
    public int previousLexState = 0;
    /**
     * Next free slot in stateStack; nfaMove points it at the start of whichever half is being
     * filled.
     */
    public int stackSize;
    /**
     * Stamp for the current character step; nfaMove increments it once per character, and
     * resetStates rewinds it before it can reach Integer.MAX_VALUE.
     */
    public int generation;
    /**
     * Zero-based index, within the current match attempt, of the last character of the best match
     * found so far.
     */
    public int currentPosition;
    /**
     * Kind of the best match so far; Integer.MAX_VALUE means no match, which nextToken turns into
     * a LexicalError.
     */
    public int matchedKind;

    /**
     * Returns -1, a state no switch in nfaMove handles, so an automaton started from it queues
     * nothing.
     */
    private static int invalidState() { return -1; }

    /**
     * Ignores mask: nfaMove from state -1 queues nothing, records no match and returns its
     * position plus one. For state 0 the result is therefore 2, the number of characters read, and
     * matchedKind stays as the caller set it.
     */
    private final int advanceState(int state, long mask) {
        return nfaMove(invalidState(), state + 1);
    }

    /**
     * Stores kind and its last index pos as the match and returns pos + 1, the count of characters
     * consumed; recordMatch(1, 20) after "<<" returns 2.
     */
    private final int recordMatch(int pos, int kind) {
        matchedKind = kind;
        currentPosition = pos;
        return pos + 1;
    }

    /**
     * Handles the state 0 characters that have fixed tokens; any other first character goes to the
     * automaton, starting in state 0 at position 0.
     */
    private final int matchPunctuation() {
        switch (currentChar) {
            case '<':
                // Presets kind 24 so that a lone '<' still matches when the next character is not
                // '<' or input ends.
                matchedKind = 24;
                return matchAngle(0x100000L);
            case '>':
                // No kind is preset here, so '>' followed by anything but '>' leaves matchedKind
                // at Integer.MAX_VALUE and nextToken reports a lexical error.
                return matchAngle(0x200000L);
            case '[':
                // Single-character tokens need no lookahead: index 0 is recorded and 1 is
                // returned.
                return recordMatch(0, 18);
            case ']':
                return recordMatch(0, 19);
            case '{':
                return recordMatch(0, 16);
            case '}':
                return recordMatch(0, 17);
        }
        return nfaMove(0, 0);
    }

    /**
     * Reads one character past '<' or '>' and accepts the doubled form only when mask holds the
     * bit for the first character, so "><" is not taken as a pair.
     */
    private final int matchAngle(long mask) {
        try {
            currentChar = input.readCharUnescaped();
        } catch (IOException ex) {
            // At end of input one character has been consumed, and any kind the caller preset
            // still stands.
            return 1;
        }
        switch (currentChar) {
            case '<':
                if ((mask & 0x100000L) != 0L) return recordMatch(1, 20);
                break;
            case '>':
                if ((mask & 0x200000L) != 0L) return recordMatch(1, 21);
                break;
            default:
                break;
        }
        // No pair matched, so 2 is returned and nextToken pushes the lookahead back; for "<x",
        // curPos 2 and currentPosition 0 give backup(1).
        return advanceState(0, mask);
    }

    /**
     * Used by inCharSet for characters whose high byte is non-zero, indexed by the 64-bit word
     * that holds the high byte.
     */
    public static final long[] startMask = {0xFFFFFFFFFFFFFFFEL, 0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL};

    /**
     * Queues state only if it was not already queued during this generation, which keeps the
     * next-state list free of duplicates and within its 74 slots.
     */
    private final void addState(int state) {
        if (visitMarks[state] != generation) {
            stateStack[stackSize++] = state;
            visitMarks[state] = generation;
        }
    }

    /**
     * Low-byte set used by inCharSet when the high byte is 0.
     */
    public static final long[] letterMaskA = {0L, 0L, 0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL};
    /**
     * High-byte set used by the default case of inCharSetTable, tested with the high byte's bit
     * only.
     */
    public static final long[] identMask = {0x1FF00000FFFFFFFEL, 0xFFFFFFFFFFFFC000L, 0xFFFFFFFFL, 0x600000000000000L};

    /**
     * Pushes transitionTable entries startIdx through endIdx inclusive, without the duplicate
     * check of addState; the post-increment compares the old index, so the end entry is included.
     * For example, 46 and 47 push states 8 and 9.
     */
    private final void addStatesFromTable(int startIdx, int endIdx) {
        do {
            stateStack[stackSize++] = transitionTable[startIdx];
        } while (startIdx++ != endIdx);
    }

    /**
     * Queues two states through addState, each checked for duplicates.
     */
    private final void addStatePair(int s, int t) {
        addState(s);
        addState(t);
    }

    /**
     * Like addStatesFromTable but routes each entry through addState; 15 to 17 queues states 12,
     * 13 and 15.
     */
    private final void addStateRange(int startIdx, int endIdx) {
        do {
            addState(transitionTable[startIdx]);
        } while (startIdx++ != endIdx);
    }

    /**
     * Low-byte set used by inCharSetTable when the high byte is 0, indexed by loIdx.
     */
    public static final long[] digitMask = {0L, 0L, 0L, 0xFF7FFFFFFF7FFFFFL};

    // Runs the DEFAULT-state automaton from initialState and returns the position after the last character read.
    private final int nfaMove(int initialState, int position) {
        // oldStartIdx marks the bottom of the half being read; the first pass reads the single
        // start state from slot 0 and writes into the half that begins at 74.
        int oldStartIdx = 0;
        stackSize = 74;
        int stackIdx = 1;
        stateStack[0] = initialState;
        // Lowest kind reached at the current position: a lower kind wins a tie of equal length,
        // while later positions overwrite earlier ones, so the longest match wins.
        int minState = Integer.MAX_VALUE;
        for (;;) {
            // A new generation makes every state queueable again for this character; at the limit
            // resetStates restarts the counter and clears the marks.
            if (++generation == Integer.MAX_VALUE) resetStates();
            // Characters below 64 test masks with their own bit; the next branch covers 64 to 127
            // with bit c & 63, and the last splits every other character into high and low bytes.
            if (currentChar < 64) {
                long bit = 1L << currentChar;
                do {
                    // Pops each current state from the top of its half; the inner loop ends when
                    // it reaches the bottom, oldStartIdx.
                    switch (stateStack[--stackIdx]) {
                        // The first chain for state 0 picks at most one starting path and may
                        // record kind 5, 1 or 11 at once. The second chain can add another path
                        // for the same character, so '/' both pushes 26 and queues 23 and 24.
                        case 0:
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (minState > 5) minState = 5;
                                addStateRange(0, 8);
                            } else if ((0x100003610L & bit) != 0L) {
                                if (minState > 1) minState = 1;
                            } else if ((0x8000281000000000L & bit) != 0L) {
                                if (minState > 11) minState = 11;
                                addState(21);
                            } else if (currentChar == '%') addStateRange(9, 14);
                            else if (currentChar == '/') stateStack[stackSize++] = 26;
                            else if (currentChar == '(') addStateRange(15, 17);
                            else if (currentChar == '.') addState(6);
                            // Checked independently of the chain above: '-' queues states 39, 1,
                            // 40, 46, 51 and 55, and '0' also pushes state 2.
                            if (currentChar == '-') {
                                addStateRange(18, 23);
                            } else if (currentChar == '/') {
                                addStatePair(23, 24);
                            } else if (currentChar == '0') {
                                stateStack[stackSize++] = 2;
                            }
                            break;
                        // State 1 is queued after '-' and, like state 0, moves on to state 2 on
                        // '0'.
                        case 1:
                            if (currentChar == '0') stateStack[stackSize++] = 2;
                            break;
                        case 3:
                            if ((0x3ff000000000000L & bit) == 0L) break;
                            if (minState > 5) minState = 5;
                            addStatePair(3, 4);
                            break;
                        case 5:
                            if (currentChar == '.') addState(6);
                            break;
                        // State 6 and the other cases that set kind 8 record it whenever their
                        // test passes, then queue follow-on states that can extend the same match
                        // further.
                        case 6:
                            if ((0x3ff000000000000L & bit) == 0L) break;
                            if (minState > 8) minState = 8;
                            addStateRange(24, 26);
                            break;
                        // States 8, 44, 49, 53, 57, 64, 68 and 72 accept one character from a
                        // small mask and then hand over to the looping state after them; they
                        // record no kind themselves.
                        case 8:
                            if ((0x280000000000L & bit) != 0L) addState(9);
                            break;
                        case 9:
                            if ((0x3ff000000000000L & bit) == 0L) break;
                            if (minState > 8) minState = 8;
                            addStatePair(9, 10);
                            break;
                        case 11:
                            if (currentChar == '(') addStateRange(15, 17);
                            break;
                        case 12:
                            if ((~0x20000000000L & bit) != 0L) addStateRange(15, 17);
                            break;
                        case 14:
                            if ((0x38000000400L & bit) != 0L) addStateRange(15, 17);
                            break;
                        // ')' in state 15 completes the form begun by '(' as kind 10; states 12,
                        // 13, 14 and 16 to 19 loop back into 12, 13 and 15 for the characters in
                        // between.
                        case 15:
                            if (currentChar == ')' && minState > 10) minState = 10;
                            break;
                        case 16:
                            if ((0xff000000000000L & bit) != 0L) addStateRange(27, 30);
                            break;
                        case 17:
                            if ((0xff000000000000L & bit) != 0L) addStateRange(15, 17);
                            break;
                        case 18:
                            // After '\\' reaches states 14, 16 and 18, state 18 pushes 19 and 19
                            // feeds 17, so that branch accepts two mask-checked characters before
                            // rejoining the loop.
                            if ((0xf000000000000L & bit) != 0L) stateStack[stackSize++] = 19;
                            break;
                        case 19:
                            if ((0xff000000000000L & bit) != 0L) addState(17);
                            break;
                        case 20:
                            if ((0x8000281000000000L & bit) == 0L) break;
                            if (minState > 11) minState = 11;
                            addState(21);
                            break;
                        // States 21, 25 and 28 loop on themselves, keeping kinds 11, 12 and 13 for
                        // as long as their masks accept; 24 and 27 lead into 25 and 28.
                        case 21:
                            if ((0x83ff681000000000L & bit) == 0L) break;
                            if (minState > 11) minState = 11;
                            addState(21);
                            break;
                        case 22:
                            if (currentChar == '/') addStatePair(23, 24);
                            break;
                        case 23:
                            if ((0x400800000000L & bit) != 0L) addState(24);
                            break;
                        case 24:
                            if ((0x8000281000000000L & bit) == 0L) break;
                            if (minState > 12) minState = 12;
                            addState(25);
                            break;
                        case 25:
                            if ((0x83ff681000000000L & bit) == 0L) break;
                            if (minState > 12) minState = 12;
                            addState(25);
                            break;
                        // Two '/' in a row reach state 27 and so kind 13, while a single '/' goes
                        // through 24, optionally after 23, toward kind 12.
                        case 26:
                            if (currentChar == '/') stateStack[stackSize++] = 27;
                            break;
                        case 27:
                            if ((0x8000281000000000L & bit) == 0L) break;
                            if (minState > 13) minState = 13;
                            addState(28);
                            break;
                        case 28:
                            if ((0x83ff681000000000L & bit) == 0L) break;
                            if (minState > 13) minState = 13;
                            addState(28);
                            break;
                        case 29:
                            if (currentChar == '/') stateStack[stackSize++] = 26;
                            break;
                        case 30:
                            if (currentChar == '%') addStateRange(9, 14);
                            break;
                        // After '%', states 31 and 32 end kind 2 at '\n', 33 and 34 end kind 3 at
                        // '\r', and 35, 37 and 36 end kind 4 at '\r' followed by '\n'; kinds 2 to
                        // 4 are all in skipMask.
                        case 31:
                            if ((0xfffffffffffffbffL & bit) != 0L) addStatePair(31, 32);
                            break;
                        case 32:
                            if (currentChar == '\n' && minState > 2) minState = 2;
                            break;
                        case 33:
                            if ((0xffffffffffffdfffL & bit) != 0L) addStatePair(33, 34);
                            break;
                        case 34:
                            if (currentChar == '\r' && minState > 3) minState = 3;
                            break;
                        case 35:
                            if ((0xffffffffffffdfffL & bit) != 0L) addStatePair(35, 37);
                            break;
                        case 36:
                            if (currentChar == '\n' && minState > 4) minState = 4;
                            break;
                        case 37:
                            if (currentChar == '\r') stateStack[stackSize++] = 36;
                            break;
                        case 38:
                            if (currentChar == '-') addStateRange(18, 23);
                            break;
                        case 39:
                            if ((0x3ff000000000000L & bit) == 0L) break;
                            if (minState > 5) minState = 5;
                            addStatePair(39, 4);
                            break;
                        case 40:
                            if ((0x3ff000000000000L & bit) != 0L) addStatePair(40, 41);
                            break;
                        case 41:
                            if (currentChar != '.') break;
                            if (minState > 8) minState = 8;
                            addStateRange(31, 33);
                            break;
                        case 42:
                            if ((0x3ff000000000000L & bit) == 0L) break;
                            if (minState > 8) minState = 8;
                            addStateRange(31, 33);
                            break;
                        case 44:
                            if ((0x280000000000L & bit) != 0L) addState(45);
                            break;
                        case 45:
                            if ((0x3ff000000000000L & bit) == 0L) break;
                            if (minState > 8) minState = 8;
                            addStatePair(45, 10);
                            break;
                        case 46:
                            if (currentChar == '.') addState(47);
                            break;
                        case 47:
                            if ((0x3ff000000000000L & bit) == 0L) break;
                            if (minState > 8) minState = 8;
                            addStateRange(34, 36);
                            break;
                        case 49:
                            if ((0x280000000000L & bit) != 0L) addState(50);
                            break;
                        case 50:
                            if ((0x3ff000000000000L & bit) == 0L) break;
                            if (minState > 8) minState = 8;
                            addStatePair(50, 10);
                            break;
                        case 51:
                            if ((0x3ff000000000000L & bit) != 0L) addStatePair(51, 52);
                            break;
                        case 53:
                            if ((0x280000000000L & bit) != 0L) addState(54);
                            break;
                        case 54:
                            if ((0x3ff000000000000L & bit) == 0L) break;
                            if (minState > 8) minState = 8;
                            addStatePair(54, 10);
                            break;
                        case 55:
                            if ((0x3ff000000000000L & bit) != 0L) addStateRange(37, 39);
                            break;
                        case 57:
                            if ((0x280000000000L & bit) != 0L) addState(58);
                            break;
                        case 58:
                            if ((0x3ff000000000000L & bit) != 0L) addStatePair(58, 10);
                            break;
                        case 59:
                            if ((0x3ff000000000000L & bit) == 0L) break;
                            if (minState > 5) minState = 5;
                            addStateRange(0, 8);
                            break;
                        case 60:
                            if ((0x3ff000000000000L & bit) != 0L) addStatePair(60, 61);
                            break;
                        case 61:
                            if (currentChar != '.') break;
                            if (minState > 8) minState = 8;
                            addStateRange(40, 42);
                            break;
                        case 62:
                            if ((0x3ff000000000000L & bit) == 0L) break;
                            if (minState > 8) minState = 8;
                            addStateRange(40, 42);
                            break;
                        case 64:
                            if ((0x280000000000L & bit) != 0L) addState(65);
                            break;
                        case 65:
                            if ((0x3ff000000000000L & bit) == 0L) break;
                            if (minState > 8) minState = 8;
                            addStatePair(65, 10);
                            break;
                        case 66:
                            if ((0x3ff000000000000L & bit) != 0L) addStatePair(66, 67);
                            break;
                        case 68:
                            if ((0x280000000000L & bit) != 0L) addState(69);
                            break;
                        case 69:
                            if ((0x3ff000000000000L & bit) == 0L) break;
                            if (minState > 8) minState = 8;
                            addStatePair(69, 10);
                            break;
                        case 70:
                            if ((0x3ff000000000000L & bit) != 0L) addStateRange(43, 45);
                            break;
                        case 72:
                            if ((0x280000000000L & bit) != 0L) addState(73);
                            break;
                        case 73:
                            if ((0x3ff000000000000L & bit) != 0L) addStatePair(73, 10);
                            break;
                    }
                } while (stackIdx != oldStartIdx);
            } else if (currentChar < 128) {
                // For codes 64 to 127 the bit index is c & 63, so the same single-word mask layout
                // covers this range.
                long bit = 1L << (currentChar & 63);
                do {
                    switch (stateStack[--stackIdx]) {
                        // Kind 11 continues here through the shared mask, and state 0 can also
                        // start it with a character from this range.
                        case 0:
                        case 21:
                            if ((0x7fffffe87fffffeL & bit) == 0L) break;
                            if (minState > 11) minState = 11;
                            addState(21);
                            break;
                        // State 2 follows a leading '0' and moves to 3 on the characters its mask
                        // selects; states 3 and 4 then extend and close kind 5.
                        case 2:
                            if ((0x100000001000000L & bit) != 0L) addState(3);
                            break;
                        case 3:
                            if ((0x7e0000007eL & bit) == 0L) break;
                            if (minState > 5) minState = 5;
                            addStatePair(3, 4);
                            break;
                        case 4:
                            if ((0x100000001000L & bit) != 0L && minState > 5) minState = 5;
                            break;
                        // States 7, 43, 48, 52, 56, 63, 67 and 71 share one mask and push fixed
                        // transitionTable pairs without a duplicate check; state 7, for instance,
                        // pushes 8 and 9.
                        case 7:
                            if ((0x2000000020L & bit) != 0L) addStatesFromTable(46, 47);
                            break;
                        case 10:
                            if ((0x5000000050L & bit) != 0L && minState > 8) minState = 8;
                            break;
                        case 12:
                            if ((0xffffffffefffffffL & bit) != 0L) addStateRange(15, 17);
                            break;
                        case 13:
                            if (currentChar == '\\') addStatesFromTable(48, 50);
                            break;
                        case 14:
                            if ((0x14404410000000L & bit) != 0L) addStateRange(15, 17);
                            break;
                        case 24:
                        case 25:
                            if ((0x7fffffe87fffffeL & bit) == 0L) break;
                            if (minState > 12) minState = 12;
                            addState(25);
                            break;
                        case 27:
                        case 28:
                            if ((0x7fffffe87fffffeL & bit) == 0L) break;
                            if (minState > 13) minState = 13;
                            addState(28);
                            break;
                        // States 31, 33 and 35 accept every character from 64 to 127 and keep
                        // their loop states queued.
                        case 31:
                            addStatesFromTable(51, 52);
                            break;
                        case 33:
                            addStatesFromTable(53, 54);
                            break;
                        case 35:
                            addStatesFromTable(55, 56);
                            break;
                        case 43:
                            if ((0x2000000020L & bit) != 0L) addStatesFromTable(57, 58);
                            break;
                        case 48:
                            if ((0x2000000020L & bit) != 0L) addStatesFromTable(59, 60);
                            break;
                        case 52:
                            if ((0x2000000020L & bit) != 0L) addStatesFromTable(61, 62);
                            break;
                        case 56:
                            if ((0x2000000020L & bit) != 0L) addStatesFromTable(63, 64);
                            break;
                        case 63:
                            if ((0x2000000020L & bit) != 0L) addStatesFromTable(65, 66);
                            break;
                        case 67:
                            if ((0x2000000020L & bit) != 0L) addStatesFromTable(67, 68);
                            break;
                        case 71:
                            if ((0x2000000020L & bit) != 0L) addStatesFromTable(69, 70);
                            break;
                    }
                } while (stackIdx != oldStartIdx);
            } else {
                // hiIdx is the high byte and hiWord the word of a 256-bit set that holds it; loIdx
                // is the word for the low byte and loBit its bit. For character code 233 these are
                // 0, 0, bit 0, 3 and bit 41.
                int hiIdx = currentChar >> 8;
                int hiWord = hiIdx >> 6;
                long hiBit = 1L << (hiIdx & 63);
                int loIdx = (currentChar & 255) >> 6;
                long loBit = 1L << (currentChar & 63);
                do {
                    switch (stateStack[--stackIdx]) {
                        case 0:
                        case 21:
                            if (!inCharSetTable(hiIdx, hiWord, loIdx, hiBit, loBit)) break;
                            if (minState > 11) minState = 11;
                            addState(21);
                            break;
                        case 12:
                            // inCharSet decides for state 12 and the line-end states, while the
                            // kind 11 to 13 states use inCharSetTable.
                            if (inCharSet(hiIdx, hiWord, loIdx, hiBit, loBit)) addStatesFromTable(15, 17);
                            break;
                        case 24:
                        case 25:
                            if (!inCharSetTable(hiIdx, hiWord, loIdx, hiBit, loBit)) break;
                            if (minState > 12) minState = 12;
                            addState(25);
                            break;
                        case 27:
                        case 28:
                            if (!inCharSetTable(hiIdx, hiWord, loIdx, hiBit, loBit)) break;
                            if (minState > 13) minState = 13;
                            addState(28);
                            break;
                        case 31:
                            if (inCharSet(hiIdx, hiWord, loIdx, hiBit, loBit)) addStatesFromTable(51, 52);
                            break;
                        case 33:
                            if (inCharSet(hiIdx, hiWord, loIdx, hiBit, loBit)) addStatesFromTable(53, 54);
                            break;
                        case 35:
                            if (inCharSet(hiIdx, hiWord, loIdx, hiBit, loBit)) addStatesFromTable(55, 56);
                            break;
                    }
                } while (stackIdx != oldStartIdx);
            }
            // A match at this position replaces any shorter one, and minState is reset so the next
            // position starts fresh.
            if (minState != Integer.MAX_VALUE) {
                matchedKind = minState;
                currentPosition = position;
                minState = Integer.MAX_VALUE;
            }
            // position now counts the characters consumed, which is the value this method returns.
            ++position;
            // The half just written becomes the half to read: stackIdx points past its last entry,
            // and stackSize moves to the other half for the next writes.
            int newStartIdx = stackIdx = stackSize;
            stackSize = oldStartIdx;
            // oldStartIdx flips between 0 and 74; if the new top equals the new bottom, no state
            // was queued, the match cannot grow, and scanning stops without reading further.
            if (newStartIdx == (oldStartIdx = 74 - oldStartIdx)) return position;
            try {
                // The next character continues the same token, so it is read with
                // readCharUnescaped; running out of input ends the scan with the best match
                // recorded so far.
                currentChar = input.readCharUnescaped();
            } catch (IOException ex) {
                return position;
            }
        }
    }

    /**
     * State 1 entry point: '>' closes the gathered text as kind 23 with no lookahead, and any
     * other character goes to scanUntilStop.
     */
    private final int matchGreaterThan() {
        switch (currentChar) {
            case '>':
                return recordMatch(0, 23);
        }
        return scanUntilStop(0, 0);
    }

    // Automaton of the WITHINSTRING state: matches any single character other than '>'.
    private final int scanUntilStop(int initialState, int position) {
        // Uses one-slot halves at indexes 0 and 1, since only state 0 exists in this automaton.
        int oldStartIdx = 0;
        stackSize = 1;
        int stackIdx = 1;
        stateStack[0] = initialState;
        int minState = Integer.MAX_VALUE;
        for (;;) {
            if (++generation == Integer.MAX_VALUE) resetStates();
            if (currentChar < 64) {
                long bit = 1L << currentChar;
                do {
                    switch (stateStack[--stackIdx]) {
                        case 0:
                            // Assigns kind 22 directly because it is the only kind this automaton
                            // produces.
                            if ((0xbfffffffffffffffL & bit) != 0L) minState = 22;
                            break;
                    }
                } while (stackIdx != oldStartIdx);
            } else if (currentChar < 128) {
                do {
                    switch (stateStack[--stackIdx]) {
                        case 0:
                            minState = 22;
                            break;
                    }
                } while (stackIdx != oldStartIdx);
            } else {
                int hiIdx = currentChar >> 8;
                int hiWord = hiIdx >> 6;
                long hiBit = 1L << (hiIdx & 63);
                int loIdx = (currentChar & 255) >> 6;
                long loBit = 1L << (currentChar & 63);
                do {
                    switch (stateStack[--stackIdx]) {
                        case 0:
                            // Characters of code 128 or more count only if inCharSet accepts them;
                            // otherwise matchedKind stays unset and nextToken reports an error.
                            if (inCharSet(hiIdx, hiWord, loIdx, hiBit, loBit))
                                if (minState > 22) minState = 22;
                            break;
                        default:
                            break;
                    }
                } while (stackIdx != oldStartIdx);
            }
            if (minState != Integer.MAX_VALUE) {
                matchedKind = minState;
                currentPosition = position;
                minState = Integer.MAX_VALUE;
            }
            ++position;
            int newStartIdx = stackIdx = stackSize;
            stackSize = oldStartIdx;
            // No state is ever queued here, so the scan stops after exactly one character and
            // returns 1.
            if (newStartIdx == (oldStartIdx = 1 - oldStartIdx)) return position;
            try {
                currentChar = input.readCharUnescaped();
            } catch (IOException ex) {
                return position;
            }
        }
    }

    /**
     * Tests a character of code 128 or more: a zero high byte is looked up by its low byte in
     * letterMaskA, and any other high byte by the high byte alone in startMask.
     */
    private static final boolean inCharSet(int high, int midWord, int low, long mask1, long mask2) {
        switch (high) {
            case 0: return (letterMaskA[low] & mask2) != 0L;
            default: return (startMask[midWord] & mask1) != 0L;
        }
    }

    /**
     * Low-byte sets for high bytes 48, 49, 51 and 61 in inCharSetTable.
     */
    public static final long[] stringMask = {0L, 0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL};
    public static final long[] commentMask = {0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL, 0xFFFFL, 0L};
    public static final long[] nonLineMask = {0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL, 0L, 0L};
    public static final long[] symbolMask = {0x3FFFFFFFFFFFL, 0L, 0L, 0L};

    /**
     * Like inCharSet but with separate low-byte tables for the listed high bytes; any other high
     * byte is judged by identMask alone, so every character sharing that high byte gets the same
     * answer.
     */
    private static final boolean inCharSetTable(int high, int midWord, int low, long mask1, long mask2) {
        switch (high) {
            case 0:
                if ((digitMask[low] & mask2) != 0L) return true;
                return false;
            case 48:
                if ((stringMask[low] & mask2) != 0L) return true;
                return false;
            case 49:
                if ((commentMask[low] & mask2) != 0L) return true;
                return false;
            case 51:
                if ((nonLineMask[low] & mask2) != 0L) return true;
                return false;
            case 61:
                if ((symbolMask[low] & mask2) != 0L) return true;
                return false;
            default:
                if ((identMask[midWord] & mask1) != 0L) return true;
                return false;
        }
    }

    /**
     * The automaton arrays start at zero and are not reset here; the first nfaMove raises
     * generation from 0 to 1 before queuing, which already differs from the zero marks.
     */
    public TokenScanner(CharStreamReader input) {
        this.input = input;
    }

    /**
     * Switches to a new reader, clears the queue and match position, and rewinds the generation
     * bookkeeping.
     */
    public final void setInput(CharStreamReader input) {
        stackSize = 0;
        currentPosition = 0;
        lexState = previousLexState;
        this.input = input;
        resetStates();
    }

    /**
     * Rewinds generation to -Integer.MAX_VALUE and marks every state with Integer.MIN_VALUE, a
     * value the counter never takes, so no state looks already queued.
     */
    private final void resetStates() {
        generation = -Integer.MAX_VALUE;
        int i = 74;
        while (i-- > 0) {
            visitMarks[i] = Integer.MIN_VALUE;
        }
    }

    /**
     * Builds a token from matchedKind, preferring the fixed text in literalImages and falling back
     * to input.getImage() for kinds whose entry is null; kind 0 gets the empty literal.
     */
    private TreeNode2 makeToken() {
        TreeNode2 t = TreeNode2.create();
        t.kind = matchedKind;
        String s = literalImages[matchedKind];
        t.image = s == null ? input.getImage() : s;
        t.beginLine = input.getBeginLine();
        t.beginColumn = input.getBeginColumn();
        return t;
    }

    /**
     * Successor lists addressed by inclusive index ranges from addStateRange and
     * addStatesFromTable; every entry is a state below 74.
     */
    public static final int[] transitionTable = {39, 4, 60, 61, 66, 67, 70, 71, 10, 31, 32, 33, 34, 35, 37, 12, 13, 15, 39, 1, 40, 46, 51, 55, 6, 7, 10, 12, 13, 17, 15, 42, 43, 10, 47, 48, 10, 55, 56, 10, 62, 63, 10, 70, 71, 10, 8, 9, 14, 16, 18, 31, 32, 33, 34, 35, 37, 44, 45, 49, 50, 53, 54, 57, 58, 64, 65, 68, 69, 72, 73,};

    /**
     * Returns the next token, drops kinds in skipMask, joins kinds that are in neither mask to the
     * text that follows, and throws LexicalError when no kind matches.
     */
    public final TreeNode2 nextToken() {
        int curPos = 0;

        for (;;) {
            try {
                // readChar marks the start of a new token; end of input at this point yields an
                // end-of-file token of kind 0.
                currentChar = input.readChar();
            } catch (IOException ex) {
                matchedKind = 0;
                return makeToken();
            }
            imageBuffer = null;
            imageOffset = 0;

            for (;;) {
                switch (lexState) {
                    case 0:
                        // Integer.MAX_VALUE stands for no match yet; matchers overwrite it only on
                        // success.
                        matchedKind = Integer.MAX_VALUE;
                        currentPosition = 0;
                        curPos = matchPunctuation();
                        break;

                    case 1:
                        matchedKind = Integer.MAX_VALUE;
                        currentPosition = 0;
                        curPos = matchGreaterThan();
                        break;
                }
                if (matchedKind != Integer.MAX_VALUE) {
                    // Matchers may read past the match, so the surplus is pushed back: curPos
                    // minus the matched length currentPosition + 1. If nfaMove read 3 characters
                    // and the best match ended at index 0, backup(2) is called.
                    if (currentPosition + 1 < curPos) input.backup(curPos - currentPosition - 1);
                    // Kind k is tested as bit k & 63 of word k >> 6: kind 24 is bit 24 of
                    // acceptMask and becomes a token, while kind 22 is in neither mask.
                    if ((acceptMask[matchedKind >> 6] & (1L << (matchedKind & 63))) != 0L) {
                        TreeNode2 token = makeToken();
                        fillImage(token);
                        // A non-negative newLexStates entry names the lexical state to switch to.
                        // Kind 23 returns to state 0 and kind 24 enters state 1, so the next call
                        // scans in the state this token left.
                        if (newLexStates[matchedKind] != -1) lexState = newLexStates[matchedKind];
                        return token;
                    }
                    // Skipped kinds 1 to 4 are dropped; breaking out of the inner loop starts a
                    // new token with readChar.
                    if ((skipMask[matchedKind >> 6] & (1L << (matchedKind & 63))) != 0L) {
                        if (newLexStates[matchedKind] != -1) lexState = newLexStates[matchedKind];
                        break;
                    }
                    // Kinds in neither mask, such as 22, stay in the token: the matched length is
                    // added to imageOffset, and scanning resumes with readCharUnescaped so the
                    // text keeps growing from the same start.
                    imageOffset += currentPosition + 1;
                    if (newLexStates[matchedKind] != -1) lexState = newLexStates[matchedKind];
                    curPos = 0;
                    matchedKind = Integer.MAX_VALUE;
                    // If input ends here, control falls through to the error report below.
                    try {
                        currentChar = input.readCharUnescaped();
                        continue;
                    } catch (IOException ex) {
                    }
                }

                // The error position starts at the point where input stopped.
                int errLine = input.getEndLine();
                int errColumn = input.getEndColumn();
                String errorImage = null;
                boolean eofSeen = false;

                try {
                    // Reads one character ahead only to learn whether input has ended, then
                    // returns it.
                    input.readCharUnescaped();
                    input.backup(1);
                } catch (IOException ex) {
                    eofSeen = true;
                    // At end of input the report points one past the last character, moving to the
                    // start of the next line when that character was a line break.
                    errorImage = curPos <= 1 ? "" : input.getImage();
                    if (currentChar == '\n' || currentChar == '\r') {
                        errColumn = 0;
                        errLine++;
                    } else {
                        errColumn++;
                    }
                }

                if (!eofSeen) {
                    // Steps back once more before taking the image; when curPos is 1 or less the
                    // image is empty.
                    input.backup(1);
                    errorImage = curPos <= 1 ? "" : input.getImage();
                }

                throw new LexicalError(eofSeen, lexState, errLine, errColumn, errorImage, currentChar, 0);
            }
        }
    }

    /**
     * Only kind 23 has its image rebuilt, because its text was gathered across many kind 22
     * matches.
     */
    private void fillImage(TreeNode2 tok) {
        switch (matchedKind) {
            case 23:
                if (imageBuffer == null) {
                    imageBuffer = new StringBuffer();
                }
                // Passes to getSuffix the total length since the token began, the earlier kind 22
                // matches plus this match; for "ab>" after '<', imageOffset 2 plus 1 gives 3.
                imageBuffer.append(input.getSuffix(imageOffset + (currentPosition + 1)));
                // Drops the final character of the gathered text, which for this kind is the
                // matched '>'.
                tok.image = imageBuffer.toString().substring(0, imageBuffer.toString().length() - 1);
                break;
            default:
                break;
        }
    }

    /**
     * Fixed images by kind; null means the text is taken from input.
     */
    public static final String[] literalImages = {"", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, "{", "}", "[", "]", "<<", ">>", null, null, "<"};

    /**
     * Kinds that become tokens: 0, 5, 8, 10 to 13, 16 to 21, 23 and 24.
     */
    public static final long[] acceptMask = {0x1BF3D21L};

    /**
     * Kinds 1 to 4, which are discarded between tokens.
     */
    public static final long[] skipMask = {0x1EL};

    /**
     * Indexed by kind; only the entries for kinds 23 and 24 change the lexical state.
     */
    public static final int[] newLexStates = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, 1,};

    public static final String[] stateNames = {"DEFAULT", "WITHINSTRING",};

}
