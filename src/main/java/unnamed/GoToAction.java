package unnamed;

import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfFileSpecification;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfLiteral;
import com.lowagie.text.pdf.PdfName;

import com.lowagie.text.pdf.PdfDictionary;

import java.io.IOException;
import java.net.URL;

/**
 * <code>GoToAction</code> is a <code>PdfDictionary</code> that describes a PDF action.
 */
public final class GoToAction extends PdfDictionary {

  /**
   * Constructs an empty action.
   */
  public GoToAction() {}

  /**
   * Constructs a URI action for the given URL.
   */
  public GoToAction(URL u) {
    // The URL's external form becomes the URI string.
    this(u.toExternalForm());
  }

  /**
   * Constructs a URI action for the given URL.
   */
  public GoToAction(String url) {
    this(url, false);
  }

  /**
   * Constructs a URI action.
   * @param url the URL of the link
   * @param rel whether the ISMAP flag is set
   */
  private GoToAction(String url, boolean rel) {
    // S names the action type; the URI entry holds the target.
    put(PdfName.S, PdfName.URI);
    put(PdfName.URI, new PdfString(url));
    // ISMAP is written only when rel is true.
    if (rel)
      put(PdfName.ISMAP, BooleanValue.TRUE);
  }

  /**
   * Constructs a go-to action with the given destination.
   * 
   * @param m the destination
   */
  public GoToAction(PdfIndirectReference m) {
    put(PdfName.S, PdfName.GOTO);
    put(PdfName.D, m);
  }

  /**
   * Constructs a remote go-to action for a named destination in another file.
   * 
   * @param filename the file to open
   * @param name the name of the destination
   */
  public GoToAction(String filename, String name) {
    put(PdfName.S, PdfName.GOTOR);
    put(PdfName.F, new PdfString(filename));
    put(PdfName.D, new PdfString(name));
  }

  /**
   * Constructs a remote go-to action for a page in another file.
   * 
   * @param filename the file to open
   * @param pageNum target page number, starting at 1
   */
  public GoToAction(String filename, int pageNum) {
    put(PdfName.S, PdfName.GOTOR);
    put(PdfName.F, new PdfString(filename));
    // Callers count pages from 1, but the destination array counts from 0; pageNum 3 writes "[2
    // /FitH 10000]".
    put(PdfName.D, new PdfLiteral("[" + ((pageNum - 1)) + " /FitH 10000]"));
  }

  /**
   * Constructs a named action.
   * 
   * @param  namedPage 1 first page, 2 previous page, 3 next page, 4 last page,
   *                   5 print through JavaScript
   * @exception RuntimeException for any other value
   */
  public GoToAction(int namedPage) {
    put(PdfName.S, PdfName.NAMED);
    switch (namedPage) {
      case 1: 
        put(PdfName.N, PdfName.FIRSTPAGE);
        break;
      case 2: 
        put(PdfName.N, PdfName.PREVPAGE);
        break;
      case 3: 
        put(PdfName.N, PdfName.NEXTPAGE);
        break;
      case 4: 
        put(PdfName.N, PdfName.LASTPAGE);
        break;
      case 5: 
        // Value 5 replaces S, so the result is a JavaScript action rather than a named one.
        put(PdfName.S, PdfName.JAVASCRIPT);
        put(PdfName.JS, new PdfString("this.print(true);\r"));
        break;
      default: 
        // Any other value throws, so the partly filled object never reaches a caller.
        throw new RuntimeException("Invalid named action.");
    }
  }

  /**
   * Constructs a launch action. When all of the last three arguments are null,
   * only the file is stored; otherwise they go into a separate dictionary.
   * 
   * @param theDestFileName the file to launch
   * @param destPageFile stored under P, may be null
   * @param theNamedDest stored under O, may be null
   * @param nD stored under D, may be null
   */
  public GoToAction(String theDestFileName, String destPageFile, String theNamedDest, String nD) {
    put(PdfName.S, PdfName.LAUNCH);
    // With all three optional values null, only F is stored at the top level. Otherwise the file
    // and the non-null values are stored together under WIN.
    if ((destPageFile == null) && (theNamedDest == null) && (nD == null)) {
      put(PdfName.F, new PdfString(theDestFileName));
    }
    else {
      PdfDictionary targetDirectory = new PdfDictionary();
      targetDirectory.put(PdfName.F, new PdfString(theDestFileName));
      if (destPageFile != null)
        targetDirectory.put(PdfName.P, new PdfString(destPageFile));
      if (theNamedDest != null)
        targetDirectory.put(PdfName.O, new PdfString(theNamedDest));
      if (nD != null)
        targetDirectory.put(PdfName.D, new PdfString(nD));
      put(PdfName.WIN, targetDirectory);
    }
  }

  /**
   * Builds a rendition action around a new PdfRendition; an IOException from that constructor
   * reaches the caller.
   */
  public static GoToAction createEmbeddedGoTo(String filePath, PdfFileSpecification charset, String description, PdfIndirectReference pageRef) throws IOException {
    GoToAction e = new GoToAction();
    e.put(PdfName.S, PdfName.RENDITION);
    e.put(PdfName.R, PdfAction.rendition(filePath, charset, description, pageRef).get(PdfName.R));
    e.put(new PdfName("OP"), new NumberCell(0));
    e.put(new PdfName("AN"), pageRef);
    return e;
  }
}
