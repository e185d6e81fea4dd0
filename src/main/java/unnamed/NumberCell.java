/*
 * PDF number object that keeps the parsed or given double in value and a text form of it as its
 * content.
 */
package unnamed;

import com.lowagie.text.pdf.ByteBuffer;

import com.lowagie.text.pdf.PdfObject;

/**
 * Numeric value object holding a double and its text form.
 * asInt() truncates the value with an (int) cast.
 */
public final class NumberCell extends PdfObject {
    public double value;

    public NumberCell(String text) {
        super(NUMBER);

        try {
            // Parsing uses the trimmed text but the untrimmed original is stored as content;
            // unparseable text becomes a RuntimeException naming the input.
            this.value = Double.parseDouble(text.trim());
            this.setContent(text);
        } catch (NumberFormatException e) {
            throw new RuntimeException(String.valueOf(text) + " is not a valid number - " + e.toString());
        }
    }

    public NumberCell(int value) {
        super(NUMBER);
        this.value = value;
        this.setContent(String.valueOf(value));
    }

    public NumberCell(double value) {
        super(NUMBER);
        this.value = value;
        // The text form comes from ByteBuffer.formatDouble; the float constructor widens its
        // argument and takes this path.
        this.setContent(ByteBuffer.formatDouble(value));
    }

    public NumberCell(float value) {
        this((double) value);
    }

    public final int asInt() {
        return (int) this.value;
    }
}
