/*
 * Writes pages read through a PdfReader into a PdfWriter as form XObjects and copies the objects
 * they reference under new numbers. objectNumber gives a source object a writer number on first
 * request and queues it. writeDocument writes each imported page's content under its reference,
 * then drains the queue so each queued object is written once. The public fields must be set
 * before writeDocument runs, and it closes the reader and stream when done.
 */
package unnamed;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfLiteral;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfRectangle;
import com.lowagie.text.pdf.PdfStream;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.RandomAccessFileOrArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class PdfDocumentWriter {
  public static final NumberCell ONE_VALUE = new NumberCell(1);
  
  /**
   * Used as the form matrix when an imported page has none.
   */
  public static final PdfLiteral IDENTITY_MATRIX = new PdfLiteral("[1 0 0 1 0 0]");
  
  public int[] objectNumbers; // for each object in the document, the number
  // we will give it in the new file
  public PdfReader document;
  public RandomAccessFileOrArray stream;
  public ArrayList pending;
  public HashMap written;
  public HashMap pageMap;
  public PdfWriter objectWriter;
  
  /**
   * for each object in the document, the number we will give it in the new
   * file
   */
  public final int objectNumber(int objectNum) {
    // Zero marks an object not yet numbered. For example, the first call for object 7 takes the
    // writer's next number, say 12, and queues 7; later calls return 12 without queuing again.
    if (objectNumbers[objectNum] == 0) {
      objectNumbers[objectNum] = objectWriter.nextObjectNumber();
      
      pending.add(new Integer(objectNum));
    }
    return objectNumbers[objectNum];
  }
  
  public final PdfObject getPageAttributes(int kidNum) {
    return PdfReader.resolve(
        document.getPage(kidNum).get(PdfName.RESOURCES));
  }
  
  public final PdfStream writePage(int pageNum) throws IOException {
    PdfDictionary page = document.getPage(pageNum);
    PdfObject pageContents = PdfReader
        .resolve(page.get(PdfName.CONTENTS));
    PdfDictionary par = new PdfDictionary();
    byte[] streamData = null;
    // A single content stream is reused with its dictionary entries copied in; any other content
    // value is read as raw bytes through getPageContent, and a page without content gets an empty
    // stream.
    if (pageContents != null) {
      if (pageContents.isStream()) {
        // copy the entries of the content stream
        par.putAll((PdfStream) pageContents);
      } else {
        streamData = document.getPageContent(pageNum, stream);
      }
    } else {
      streamData = new byte[0];
    }
    
    par
    .put(PdfName.RESOURCES, PdfReader.resolve(
        page.get(PdfName.RESOURCES)));
    par.put(PdfName.TYPE, PdfName.XOBJECT);
    par.put(PdfName.SUBTYPE, PdfName.FORM);
    
    // pageMap must hold an imported page under this page number; it supplies the bounding box and
    // optional matrix.
    PdfImportedPage entry = (PdfImportedPage) pageMap.get(new Integer(pageNum));
    par.put(PdfName.BBOX, new PdfRectangle(entry.bounds));
    PdfArray prof = entry.matrix;
    par
    .put(
        PdfName.MATRIX,
        prof == null ? IDENTITY_MATRIX
            : (PdfObject) prof);
    
    par.put(PdfName.FORMTYPE, ONE_VALUE);
    
    PdfStream pac;
    if (streamData == null) {
      pac = new PdfStream((PdfStream) pageContents, par);
    } else {
      pac = new PdfStream(document, streamData);
      pac.putAll(par);
    }
    return pac;
  }
  
  private void drainPending() throws IOException {
    while (!pending.isEmpty()) {
      // The queue is swapped before each pass, so numbers queued while a pass writes go into the
      // new list for the next pass.
      ArrayList current = pending;
      pending = new ArrayList();
      for (int i = 0; i < current.size(); i++) {
        Integer objectNum = (Integer) current.get(i);
        if (!written.containsKey(objectNum)) {
          written.put(objectNum, null);
          objectWriter.writeObject(
              document.getObject(objectNum.intValue()),
              objectNumbers[objectNum.intValue()]);
        }
      }
    }
  }
  
  public final void writeDocument() throws IOException {
    try {
      this.stream.open();
      
      for (Iterator pageIterator = this.pageMap.values().iterator(); pageIterator
      .hasNext();) {
        PdfImportedPage entry = (PdfImportedPage) pageIterator.next();
        objectWriter.writeObject(entry.getContent(), entry.reference);
      }
      
      drainPending();
    } finally {
      try {
        this.document.close();
        this.stream.close();
      } catch (Exception caught) {
        // ignore exception
      }
    }
  }
}
