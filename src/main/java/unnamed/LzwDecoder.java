/*
 * Decodes LZW data into a caller-supplied byte array and, when predictor is 2, undoes horizontal
 * differencing. Codes are read most significant bit first from an int bit buffer. They start at 9
 * bits and widen to 12 as the dictionary grows. Code 256 resets the dictionary and 257 ends the
 * stream. Each dictionary entry holds its full byte sequence, so emitting a code is one array
 * copy. decode resets all per-run fields, so one instance can decode successive buffers.
 */
package unnamed;

public final class LzwDecoder 
{
    public byte[][] dictionary;
    public byte[] input;
    public byte[] output;
    public int dictSize;
    public int codeBits;
    public int inputPos;
    public int outputPos;
    public int width;
    public int predictor;
    public int bytesPerPixel;
    public int inputBuffer;
    public int bufferBits;
    /**
     * One mask per code width 9..12, indexed by codeBits - 9.
     */
    public int[] bitMasks;

    public LzwDecoder(int imageWidth, int predictorVal, int channels)
    {
        this.codeBits = 9;
        this.inputBuffer = 0;
        this.bufferBits = 0;
        this.input = null;
        this.bitMasks = new int[] { 511, 1023, 2047, 4095 };
        this.width = imageWidth;
        this.predictor = predictorVal;
        this.bytesPerPixel = channels;
    }

    public final byte[] decode(byte[] compressedData, byte[] decodedData, int imageHeight)
    {
        int oldCode = 0;
        // A stream whose first two bytes are 0 and 1 is rejected before any decoding starts.
        if (compressedData[0] == 0 && compressedData[1] == 1) {
            throw new UnsupportedOperationException("TIFF 5.0-style LZW codes are not supported.");
        }

        resetTable();
        this.input = compressedData;
        this.output = decodedData;
        this.inputPos = 0;
        this.outputPos = 0;
        this.inputBuffer = 0;
        this.bufferBits = 0;

        int code;
        // Decoding also stops when the output is full, or on a code past the next free entry.
        while ((code = readCode()) != 257 && this.outputPos < this.output.length)
        {
            if (code == 256) {
                resetTable();
                code = readCode();
                // The first code after a reset must be a literal byte; anything else ends
                // decoding.
                if (code == 257 || code >= 256) break;
                emit(this.dictionary[code]);
            } else if (code < this.dictSize) {
                byte[] codeData = this.dictionary[code];
                emit(codeData);
                // Standard LZW step: the new entry is the previous code's string plus the first
                // byte of the current one.
                addEntry(this.dictionary[oldCode], codeData[0]);
            } else if (code == this.dictSize) {
                byte[] sequence = appendByte(this.dictionary[oldCode], this.dictionary[oldCode][0]);
                emit(sequence);
                addSequence(sequence);
            } else {
                break;
            }
            oldCode = code;
        }
        if (this.predictor == 2) {
            // horizontal differencing: add the sample one pixel to the left
            for (int y = 0; y < imageHeight; y++) {
                // Starts at the second pixel of row y. Example: 3 bytes per pixel and width 10 put
                // row 2's start at 3*(20+1) = 63. Each byte then adds the already rebuilt byte one
                // pixel to its left, through the end of the row.
                int row_index = this.bytesPerPixel * (y * this.width + 1);
                for (int x = this.bytesPerPixel; x < this.width * this.bytesPerPixel; x++) {
                    this.output[row_index] = (byte)(this.output[row_index] + this.output[(row_index - this.bytesPerPixel)]);
                    row_index++;
                }
            }
            // The returned array is the decodedData argument itself, filled in place.
            return this.output;
        }
        return this.output;
    }	

    private void resetTable()
    {
        this.dictionary = new byte[4096][];
        for (int i = 0; i < 256; i++) {
            this.dictionary[i] = new byte[1];
            this.dictionary[i][0] = (byte)i;
        }
        // Slots 256 and 257 are the reset and end codes and hold no entry, so the next free code
        // is 258.
        this.dictSize = 258;
        this.codeBits = 9;
    }

    private void emit(byte[] data)
    {
        // Truncates a sequence to the space left, so the output never overflows. A full output
        // then ends the decode loop.
        int count = this.output.length - this.outputPos;

        if (data.length < count) {
            count = data.length;
        }
        System.arraycopy(data, 0, this.output, this.outputPos, count);
        this.outputPos += count;
    }

    private void addEntry(byte[] prefix, byte suffix)
    {
        // At 4096 entries new strings are dropped, and the width stays 12 bits until a reset code.
        if (this.dictSize >= this.dictionary.length) {
            return;
        }
        int prefixLen = prefix.length;
        byte[] newEntry = new byte[prefixLen + 1];
        System.arraycopy(prefix, 0, newEntry, 0, prefixLen);
        newEntry[prefixLen] = suffix;
        this.dictionary[(this.dictSize++)] = newEntry;
        // Width grows when the next free code reaches 511, 1023 or 2047, one code before the
        // current width runs out. The reader must switch exactly where the writer did, or every
        // later code is misaligned.
        if (this.dictSize == 511) {
            this.codeBits = 10;
        } else if (this.dictSize == 1023) {
            this.codeBits = 11;
        } else if (this.dictSize == 2047) {
            this.codeBits = 12;
        }
    }

    private void addSequence(byte[] sequence)
    {
        if (this.dictSize >= this.dictionary.length) {
            return;
        }
        // Stores the array as is; appendByte has already built a fresh one.
        this.dictionary[(this.dictSize++)] = sequence;
        if (this.dictSize == 511) {
            this.codeBits = 10;
        } else if (this.dictSize == 1023) {
            this.codeBits = 11;
        } else if (this.dictSize == 2047) {
            this.codeBits = 12;
        }
    }	

    private static byte[] appendByte(byte[] data, byte newByte)
    {
        int dataLen = data.length;
        byte[] newData = new byte[dataLen + 1];
        System.arraycopy(data, 0, newData, 0, dataLen);
        newData[dataLen] = newByte;
        return newData;
    }

    private int readCode()
    {
        try {
            // At most 7 bits are left over from the last code, so one or two new bytes always
            // cover 12 bits. Example: at 9 bits, bytes 0x80 0x40 fill 16 bits, and 0x8040 >> 7 &
            // 511 gives 256, leaving 7 bits.
            this.inputBuffer = this.inputBuffer << 8 | this.input[(this.inputPos++)] & 0xFF;
            this.bufferBits += 8;
            if (this.bufferBits < this.codeBits) {
                this.inputBuffer = this.inputBuffer << 8 | this.input[(this.inputPos++)] & 0xFF;
                this.bufferBits += 8;
            }
            // Shift binds tighter than &, so the code is the top codeBits of the buffered bits,
            // masked to that width.
            int code = this.inputBuffer >> this.bufferBits - this.codeBits & this.bitMasks[(this.codeBits - 9)];
            this.bufferBits -= this.codeBits;
            return code;
        } catch (ArrayIndexOutOfBoundsException e) {
            // running out of input ends the stream
            return 257;
        }
    }
}
