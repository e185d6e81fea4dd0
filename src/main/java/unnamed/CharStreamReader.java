/*
 * Feeds characters from a Reader to a tokenizer, decoding backslash-u unicode escapes and
 * recording the line and column of every character it returns. Raw text arrives in 4096-char
 * chunks through fillBuffer and readFromBuffer. readCharUnescaped stores each decoded character in
 * a circular buffer, with bufferLines and bufferColumns as parallel arrays at the same index.
 * readChar starts a token and later reads extend it; getImage, getSuffix and the begin/end getters
 * read the span from tokenStart to bufferPosition, and backup rewinds it so the next reads replay
 * buffered characters.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public final class CharStreamReader {
    /**
     * Index of the last character returned, -1 before any; every buffer index wraps modulo
     * bufferSize.
     */
    public int bufferPosition = -1;
    public int bufferSize;
    /**
     * Writing input into the slot at this index first calls adjustBuffer, so unread token text is
     * not overwritten.
     */
    public int bufferLimit;
    public int tokenStart;
    public int[] bufferLines;
    public int[] bufferColumns;
    public int column = 0;
    public int line = 1;
    public boolean prevCharIsCR = false;
    public boolean prevCharIsLF = false;
    public Reader reader;
    public char[] readBuffer;
    public char[] buffer;
    public int available = 0;
    public int readPosition = -1;
    public int backupCount = 0;
    public int tabSize = 8;

    /**
     * Maps a hex digit of either case to 0..15, e.g. 'c' gives 12; any other character throws
     * IOException, which readCharUnescaped turns into an Error.
     */
    private static int hexValue(char ch)
            throws IOException {
        switch (ch) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                return ch - '0';
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
                return ch - 'A' + 10;
            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
                return ch - 'a' + 10;
        }
        throw new IOException();
    }

    /**
     * Grows the three parallel arrays by 2048 and moves the live text to start at index 0;
     * bufferPosition is the empty slot about to be written, so only slots before it are copied.
     * With wraparound and size 4096, tokenStart 4000 and position 10, 96 then 10 chars move and
     * the position becomes 106.
     */
    private void expandBuffer(boolean wrapAround) {
        char[] newBuffer = new char[bufferSize + 2048];
        int[] newBufferLine = new int[bufferSize + 2048];
        int[] newBufferColumn = new int[bufferSize + 2048];
        try {
            if (wrapAround) {
                System.arraycopy(buffer, tokenStart, newBuffer, 0, bufferSize - tokenStart);
                System.arraycopy(buffer, 0, newBuffer, bufferSize - tokenStart, bufferPosition);
                buffer = newBuffer;
                System.arraycopy(bufferLines, tokenStart, newBufferLine, 0, bufferSize - tokenStart);
                System.arraycopy(bufferLines, 0, newBufferLine, bufferSize - tokenStart, bufferPosition);
                bufferLines = newBufferLine;
                System.arraycopy(bufferColumns, tokenStart, newBufferColumn, 0, bufferSize - tokenStart);
                System.arraycopy(bufferColumns, 0, newBufferColumn, bufferSize - tokenStart, bufferPosition);
                bufferColumns = newBufferColumn;
                bufferPosition += bufferSize - tokenStart;
            } else {
                System.arraycopy(buffer, tokenStart, newBuffer, 0, bufferSize - tokenStart);
                buffer = newBuffer;
                System.arraycopy(bufferLines, tokenStart, newBufferLine, 0, bufferSize - tokenStart);
                bufferLines = newBufferLine;
                System.arraycopy(bufferColumns, tokenStart, newBufferColumn, 0, bufferSize - tokenStart);
                bufferColumns = newBufferColumn;
                bufferPosition -= tokenStart;
            }
        } catch (Throwable t) {
            throw new Error(t.getMessage());
        }
        bufferSize += 2048;
        bufferLimit = bufferSize;
        tokenStart = 0;
    }

    private void fillBuffer()
            throws IOException {
        // Once the chunk array is full, reading restarts at its front; otherwise readPosition
        // already equals available, the index where the new chars land.
        if (available == 4096) {
            readPosition = 0;
            available = 0;
        }
        try {
            int i;
            // End of input closes the reader and is reported as IOException, so it takes the same
            // cleanup path as a read failure.
            if ((i = reader.read(readBuffer, available, 4096 - available)) == -1) {
                reader.close();
                throw new IOException();
            }
            available += i;
        } catch (IOException e) {
            // Gives back the slot reserved for the character that could not be read, wrapping
            // below 0 through backup(0); at slot 0 it records the current line and column there
            // instead.
            if (bufferPosition != 0) {
                bufferPosition--;
                backup(0);
            } else {
                bufferLines[bufferPosition] = line;
                bufferColumns[bufferPosition] = column;
            }
            throw e;
        }
    }

    private char readFromBuffer()
            throws IOException {
        if (++readPosition >= available) {
            fillBuffer();
        }
        return readBuffer[readPosition];
    }

    /**
     * A pending backup replays the next buffered character and makes it the token start; otherwise
     * the buffer is reset so the new token is read into slot 0.
     */
    public final char readChar()
            throws IOException {
        if (backupCount > 0) {
            backupCount--;
            if (++bufferPosition == bufferSize) {
                bufferPosition = 0;
            }
            tokenStart = bufferPosition;
            return buffer[bufferPosition];
        }
        tokenStart = 0;
        bufferPosition = -1;
        return readCharUnescaped();
    }

    /**
     * If the limit is the array end and more than 2048 slots precede tokenStart, writing wraps to
     * 0 and stops at tokenStart, e.g. size 4096 and tokenStart 3000 give limit 3000; a smaller gap
     * grows the array. An already wrapped buffer moves its limit to the end or to tokenStart, or
     * grows with wraparound, depending on where tokenStart lies.
     */
    private void adjustBuffer() {
        if (bufferLimit == bufferSize) {
            if (tokenStart > 2048) {
                bufferPosition = 0;
                bufferLimit = tokenStart;
            } else {
                expandBuffer(false);
            }
        } else if (bufferLimit > tokenStart) {
            bufferLimit = bufferSize;
        } else if (tokenStart - bufferLimit < 2048) {
            expandBuffer(true);
        } else {
            bufferLimit = tokenStart;
        }
    }

    /**
     * The column advances first and a pending line break applies only on the next character, so a
     * newline keeps the position of the line it ends, and CR followed by LF counts as one break. A
     * tab after column 3 gets column 3 + (8 - 3 % 8) = 8.
     */
    private void updateLineColumn(char ch) {
        column++;
        if (prevCharIsLF) {
            prevCharIsLF = false;
            column = 1;
            line++;
        } else if (prevCharIsCR) {
            prevCharIsCR = false;
            if (ch == '\n') {
                prevCharIsLF = true;
            } else {
                column = 1;
                line++;
            }
        }
        switch (ch) {
            case '\n':
                prevCharIsLF = true;
                break;
            case '\r':
                prevCharIsCR = true;
                break;
            case '\t':
                column--;
                column += tabSize - column % tabSize;
                break;
        }
        bufferLines[bufferPosition] = line;
        bufferColumns[bufferPosition] = column;
    }

    public final char readCharUnescaped()
            throws IOException {
        if (backupCount > 0) {
            backupCount--;
            if (++bufferPosition == bufferSize) {
                bufferPosition = 0;
            }
            return buffer[bufferPosition];
        }
        if (++bufferPosition == bufferLimit) {
            adjustBuffer();
        }
        char ch0;
        buffer[bufferPosition] = ch0 = readFromBuffer();
        // The backslashes are counted so that the extra ones can be handed back, one per later
        // call, through backup.
        if (ch0 == '\\') {
            updateLineColumn(ch0);
            int backslashCount = 1;
            char ch;
            for (; ; ) {
                if (++bufferPosition == bufferLimit) {
                    adjustBuffer();
                }
                try {
                    buffer[bufferPosition] = ch = readFromBuffer();
                    if (ch != '\\') {
                        break;
                    }
                    updateLineColumn(ch);
                    backslashCount++;
                } catch (IOException e) {
                    // Input ended inside the run: one backslash is returned now and the rest are
                    // replayed by later calls.
                    if (backslashCount > 1) {
                        backup(backslashCount - 1);
                    }
                    return '\\';
                }
            }
            updateLineColumn(ch);
            // Only an odd run of backslashes followed by 'u' starts a unicode escape
            if ((ch != 'u') || ((backslashCount & 0x1) != 1)) {
                // Backs up over the run so the remaining backslashes and the character after them
                // are replayed; two backslashes then 'u' come out as backslash, backslash, 'u'.
                backup(backslashCount);
                return '\\';
            }
            // The decoded character overwrites the last backslash's slot, so the escape takes one
            // buffer position.
            if (--bufferPosition < 0) {
                bufferPosition = (bufferSize - 1);
            }
            char hexdigit;
            try {
                // Extra 'u' letters are skipped; the four hex digits then form the value, e.g.
                // digits 0041 give 'A'.
                while ((hexdigit = readFromBuffer()) == 'u') {
                    column++;
                }
                buffer[bufferPosition] = ch = (char) ((hexValue(hexdigit) << 12) | (hexValue(readFromBuffer()) << 8) | (hexValue(readFromBuffer()) << 4) | (hexValue(readFromBuffer())));
                column += 4;
            } catch (IOException e) {
                // A bad hex digit or end of input inside an escape is fatal and reported with the
                // current line and column.
                throw new Error("Invalid escape character at line " + line + " column " + column + ".");
            }
            if (backslashCount == 1) {
                return ch;
            }
            // With three backslashes the first is returned now, and backup makes the next calls
            // yield the second backslash and then the decoded character.
            backup(backslashCount - 1);
            return '\\';
        }
        updateLineColumn(ch0);
        return ch0;
    }

    public final int getEndColumn() {
        return bufferColumns[bufferPosition];
    }

    public final int getEndLine() {
        return bufferLines[bufferPosition];
    }

    public final int getBeginColumn() {
        return bufferColumns[tokenStart];
    }

    public final int getBeginLine() {
        return bufferLines[tokenStart];
    }

    /**
     * Rewinds by amount, wrapping below 0; amount must not exceed what is still buffered, since
     * replayed reads return whatever the slots hold.
     */
    public final void backup(int amount) {
        backupCount += amount;
        if ((bufferPosition -= amount) < 0) {
            bufferPosition += bufferSize;
        }
    }

    /**
     * The column is stored one less than startcolumn because updateLineColumn increments before
     * recording, so the first character gets startcolumn.
     */
    private CharStreamReader(Reader dstream, int startline,
                             int startcolumn, int buffersize) {
        reader = dstream;
        line = startline;
        column = (startcolumn - 1);
        bufferSize = buffersize;
        bufferLimit = buffersize;
        buffer = new char[buffersize];
        bufferLines = new int[buffersize];
        bufferColumns = new int[buffersize];
        readBuffer = new char[4096];
    }

    /**
     * Reuses the arrays when the size is unchanged, then clears all position, flag and backup
     * state.
     */
    private void reInitReader(Reader dstream, int startline,
                              int startcolumn, int buffersize) {
        reader = dstream;
        line = startline;
        column = (startcolumn - 1);
        if ((buffer == null) || (buffersize != buffer.length)) {
            bufferSize = buffersize;
            bufferLimit = buffersize;
            buffer = new char[buffersize];
            bufferLines = new int[buffersize];
            bufferColumns = new int[buffersize];
            readBuffer = new char[4096];
        }
        prevCharIsCR = (prevCharIsLF = false);
        available = (backupCount = (tokenStart = 0));
        bufferPosition = (readPosition = -1);
    }

    private CharStreamReader(InputStream dstream, String encoding, int startline,
                             int startcolumn, int buffersize)
            throws UnsupportedEncodingException {
        this(encoding == null ? new InputStreamReader(dstream) :
                new InputStreamReader(dstream, encoding), startline, startcolumn, buffersize);
    }

    public CharStreamReader(InputStream dstream, String encoding, int startline,
                            int startcolumn)
            throws UnsupportedEncodingException {
        this(dstream, encoding, startline, startcolumn, 4096);
    }

    private void reInitFull(InputStream dstream, String encoding, int startline,
                            int startcolumn, int buffersize)
            throws UnsupportedEncodingException {
        reInitReader(encoding == null ? new InputStreamReader(dstream) :
                new InputStreamReader(dstream, encoding), startline, startcolumn, buffersize);
    }

    public final void reInit(InputStream dstream, String encoding, int startline, int startcolumn)
            throws UnsupportedEncodingException {
        reInitFull(dstream, encoding, startline, startcolumn, 4096);
    }

    /**
     * Inclusive span from tokenStart to bufferPosition; a wrapped token joins tail and head, e.g.
     * size 4096, tokenStart 4090 and position 2 give 6 + 3 = 9 chars.
     */
    public final String getImage() {
        if (bufferPosition >= tokenStart) {
            return new String(buffer, tokenStart, bufferPosition - tokenStart + 1);
        }
        return new String(buffer, tokenStart, bufferSize - tokenStart) + new String(buffer, 0, bufferPosition + 1);
    }

    /**
     * Takes the last len characters ending at bufferPosition; position 1 and len 5 take 3 from the
     * array end and 2 from the front.
     */
    public final char[] getSuffix(int len) {
        char[] retSuffix = new char[len];
        if (bufferPosition + 1 >= len) {
            System.arraycopy(buffer, bufferPosition - len + 1, retSuffix, 0, len);
        } else {
            System.arraycopy(buffer, bufferSize - (len - bufferPosition - 1), retSuffix, 0, len - bufferPosition - 1);

            System.arraycopy(buffer, 0, retSuffix, len - bufferPosition - 1, bufferPosition + 1);
        }
        return retSuffix;
    }
}
