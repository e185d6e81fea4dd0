/*
 * Decodes LZW data with variable-width codes read most significant bit first, writing the expanded
 * bytes to an OutputStream. decode drives the loop: readCode pulls the next code of the current
 * width, and each code either resets the table (256), ends decoding (257 or running out of input),
 * or is looked up and written, adding an entry of the prior string plus one byte. The entry adders
 * widen codes from 9 up to 12 bits as the table fills, and resetTable returns the width to 9.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class LzwDecoder2
{
    private static final int MIN_BITS = 10;
    private static final int CLEAR_TABLE = 256;
    private static final int EOF = 257;
    private static final int FIRST = 258;
    private static final int MAX_SIZE = 1 << 13;
    public byte[][] table;
    public byte[] input = null;
    public OutputStream output;
    public int inputPos;
    public int bitBuffer = 0;
    public int bitCount = 0;
    public int nextCode;
    public int codeSize = 9;
    /**
     * Indexed by codeSize - 9, so widths 9 to 12 pick masks of 9 to 12 one bits.
     */
    public int[] codeMasks = new int[]{0x1ff, 0x3ff, 0x7ff, 0xfff};

    public final void decode(byte[] compressed, OutputStream uncompressed)
    {
        if ((compressed.length >= 2) &&
            (compressed[0] == (byte) 0x00) &&
            (compressed[1] == (byte) 0x01))
        {
            throw new RuntimeException("LZW flavour not supported.");
        }

        resetTable();
        input = compressed;
        output = uncompressed;
        inputPos = 0;
        bitBuffer = 0;
        bitCount = 0;

        int priorCode = 0;
        int code;

        while ((code = readCode()) != EOF)
        {
            if (code == CLEAR_TABLE)
            {
                resetTable();

                if ((code = readCode()) == EOF)
                {
                    return;
                }

                // After a clear the first code must be one of the 256 single-byte entries of the
                // fresh table, and it is written without adding an entry because there is no prior
                // string yet.
                if ((code < 0) || (code >= nextCode) || (table[code] == null))
                {
                    throw new RuntimeException("Invalid LZW code.");
                }

                writeBytes(table[code]);
            }
            else if (code < nextCode)
            {
                byte[] string = table[code];
                writeBytes(string);
                addConcatenatedEntry(table[priorCode], string[0]);
            }
            else
            {
                // A code equal to nextCode is the one not yet in the table: its string is the
                // prior string plus that string's own first byte, so a prior of bytes a b gives a
                // b a.
                if ((code > nextCode) || (code >= MAX_SIZE) ||
                    (table[priorCode] == null))
                {
                    throw new RuntimeException("Invalid LZW code.");
                }

                byte[] string = appendByte(
                        table[priorCode],
                        (table[priorCode])[0]);
                writeBytes(string);
                addEntry(string);
            }

            priorCode = code;
        }
    }

    /*
    ** Initialize the code table.
    */
    private void resetTable()
    {
        table = new byte[MAX_SIZE][];

        int i;

        for (i = 0; i < 256; i++)
        {
            table[i] = new byte[1];
            table[i][0] = (byte) i;
        }

        nextCode = FIRST;
        codeSize = MIN_BITS - 1;
    }

    /*
    ** Write a string to the output stream.
    */
    private void writeBytes(byte[] string)
    {
        try
        {
            output.write(string);
        }
        catch (IOException e)
        {
            throw new WrappedRuntimeException(e);
        }
    }

    /*
    ** Add a new string to the string table.
    */
    private void addConcatenatedEntry(byte[] priorString, byte suffix)
    {
        if (nextCode >= MAX_SIZE)
        {
            return;
        }

        int oldLen = priorString.length;
        byte[] string = new byte[oldLen + 1];
        System.arraycopy(priorString, 0, string, 0, oldLen);
        string[oldLen] = suffix;
        table[nextCode++] = string;

        // The width grows when nextCode reaches 511, 1023 or 2047, one entry before 512, 1024 or
        // 2048, so the following code is already read at the wider width; nothing widens past 12
        // bits.
        if (nextCode == 511)
        {
            codeSize = 10;
        }
        else if (nextCode == 1023)
        {
            codeSize = 11;
        }
        else if (nextCode == 2047)
        {
            codeSize = 12;
        }
    }

    private void addEntry(byte[] string)
    {
        if (nextCode >= MAX_SIZE)
        {
            return;
        }

        table[nextCode++] = string;

        if (nextCode == 511)
        {
            codeSize = 10;
        }
        else if (nextCode == 1023)
        {
            codeSize = 11;
        }
        else if (nextCode == 2047)
        {
            codeSize = 12;
        }
    }

    private static byte[] appendByte(byte[] priorString, byte suffix)
    {
        int oldLen = priorString.length;
        byte[] string = new byte[oldLen + 1];
        System.arraycopy(priorString, 0, string, 0, oldLen);
        string[oldLen] = suffix;

        return (string);
    }

    /*
    ** Read in the next n-bit symbol. Return EOF if we can't read a
    ** complete symbol.
    */
    private int readCode()
    {
        try
        {
            // Each call adds one byte, and a second if fewer bits than the width are buffered;
            // from empty, 16 bits are buffered, the top 9 are taken and 7 stay, so the next call
            // holds 15.
            bitBuffer = (bitBuffer << 8) | ((int) input[inputPos++] & 0xff);
            bitCount += 8;

            if (bitCount < codeSize)
            {
                bitBuffer = (bitBuffer << 8) |
                             ((int) input[inputPos++] & 0xff);
                bitCount += 8;
            }

            // Shifting by bitCount - codeSize drops the bits kept for later, and the mask cuts off
            // older bits above the code.
            int code = (bitBuffer >> (bitCount - codeSize)) &
                       codeMasks[codeSize - 9];
            bitCount -= codeSize;

            return (code);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // Ran past the end of the input.

            return EOF;
        }
    }
}
