package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Copies pages of a document as form XObjects and writes every object they reference under a new
 * object number.
 */
public final class PdfDocumentWriter {
  public static final NumberCell ONE_VALUE = new NumberCell(1);
  
  public static final PdfString2 IDENTITY_MATRIX = new PdfString2("[1 0 0 1 0 0]");
  
  public int[] objectNumbers; // for each object in the document, the number
  // we will give it in the new file
  public ObjectKey document;
  public WriterContext stream;
  public ArrayList pending;
  public HashMap written;
  public HashMap pageMap;
  public PdfWriter objectWriter;
  
  /**
   * for each object in the document, the number we will give it in the new
   * file
   */
  public final int objectNumber(int objectNum) {
    // Zero marks an object that has no new number yet. The first call assigns one and queues the
    // object exactly once. Later calls return the same number.
    if (objectNumbers[objectNum] == 0) {
      objectNumbers[objectNum] = objectWriter.nextObjectNumber();
      
      pending.add(new Integer(objectNum));
    }
    return objectNumbers[objectNum];
  }
  
  public final PdfObject getPageAttributes(int kidNum) {
    return ObjectKey.resolve(
        document.getPage(kidNum).get(PdfName.RESOURCES));
  }
  
  public final PdfPageObject writePage(int pageNum) throws IOException {
    PdfDictionary page = document.getPage(pageNum);
    PdfObject pageContents = ObjectKey
        .resolve(page.get(PdfName.CONTENTS));
    PdfDictionary par = new PdfDictionary();
    byte[] streamData = null;
    // When the contents are a single stream, its entries and data are reused. Otherwise the data
    // comes from getPageContent. A page without contents gets empty data.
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
    .put(PdfName.RESOURCES, ObjectKey.resolve(
        page.get(PdfName.RESOURCES)));
    par.put(PdfName.TYPE, PdfName.XOBJECT);
    par.put(PdfName.SUBTYPE, PdfName.FORM);
    
    PageEntry entry = (PageEntry) pageMap.get(new Integer(pageNum));
    // Every page written must have an entry in pageMap.
    par.put(PdfName.BBOX, new PdfRectangle(entry.bounds));
    ColorComponents prof = entry.matrix;
    par
    .put(
        PdfName.MATRIX,
        prof == null ? IDENTITY_MATRIX
            : (PdfObject) prof);
    
    par.put(PdfName.FORMTYPE, ONE_VALUE);
    
    PdfStream pac;
    // streamData stays null only when the page contents were a stream.
    if (streamData == null) {
      pac = new PdfStream((PdfStream) pageContents, par);
    } else {
      pac = new PdfStream(document, streamData);
      pac.putAll(par);
    }
    return pac;
  }
  
  /**
   * Writing an object can call objectNumber and queue more objects, so the loop runs until nothing
   * new is queued. The list is swapped before iterating so that additions go to the fresh list.
   * The written map stops an object from being written twice.
   */
  private void drainPending() throws IOException {
    while (!pending.isEmpty()) {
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
        PageEntry entry = (PageEntry) pageIterator.next();
        objectWriter.writeObject(entry.getContent(), entry.reference);
      }
      
      drainPending();
    } finally {
      // Errors while closing are dropped. If document.close throws, stream.close is skipped.
      try {
        this.document.close();
        this.stream.close();
      } catch (Exception caught) {
        // ignore exception
      }
    }
  }
}
