/*
 * Builds a PDF form XObject stream from a Figure. It sets the type, resources, bounding box and
 * form type, then the optional OC and group entries and the matrix. It then copies in the figure's
 * content bytes, records their length and calls prepareStream.
 */
package unnamed;

import com.lowagie.text.pdf.PdfLiteral;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfRectangle;
import com.lowagie.text.pdf.PdfStream;

public final class PdfPageDict extends PdfStream {
  public static final NumberCell ONE;
  public static final PdfLiteral IDENTITY_MATRIX;

  static {
    new NumberCell(0);
    ONE = new NumberCell(1);
    IDENTITY_MATRIX = new PdfLiteral("[1 0 0 1 0 0]");
  }

  public PdfPageDict(Figure figure)
  {
    put(PdfName.TYPE, PdfName.XOBJECT);

    put(PdfName.SUBTYPE, PdfName.FORM);

    put(PdfName.RESOURCES, figure.getAttributeState());

    put(PdfName.BBOX, new PdfRectangle(figure.bounds));

    put(PdfName.FORMTYPE, PdfPageDict.ONE);

    if (figure.pen != null)
    {
      put(PdfName.OC, figure.pen.toPdfObject());
    }

    if (figure.brush != null)
    {
      put(PdfName.GROUP, figure.brush);
    }

    // A figure with no curve gets the identity matrix.
    PdfObject matrix = figure.curve != null ? figure.curve : PdfPageDict.IDENTITY_MATRIX;
    put(PdfName.MATRIX, matrix);

    // The bytes must be in place before LENGTH is read from them and before prepareStream runs.
    bytes = figure.toBytes();

    put(PdfName.LENGTH, new NumberCell(bytes.length));

    prepareStream();
  }
}
