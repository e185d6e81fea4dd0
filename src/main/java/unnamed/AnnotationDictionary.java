package unnamed;

import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.PdfFileSpecification;
import com.lowagie.text.Rectangle;

import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.PdfBorderArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfRectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.HashMap;

/** Словарь аннотации PDF. */
public class AnnotationDictionary
extends PdfDictionary {

	public PdfWriter document;
	public PdfIndirectReference appearance;
	public HashMap properties;
	public boolean readOnly = false;
	public boolean visible = true;
	public boolean modified = false;
	/**
	 * Stays -1 until a page index is assigned.
	 */
	public int pageIndex = -1;

	/** Конструктор аннотации с заданным прямоугольником. */
	public AnnotationDictionary(PdfWriter document, Rectangle box) {
		
		this.document = document;
		
		// A null box leaves the annotation without a RECT entry.
		if(box != null)
			put(PdfName.RECT, new PdfRectangle(box));
	}
	
	/** Конструктор аннотации с содержимым и заголовком. */
	public AnnotationDictionary(PdfWriter document, float left, float bottom, float right, float top, PdfString contents, PdfString title) {
		
		this.document = document;
		
		// A text annotation with contents and title.
		put(PdfName.SUBTYPE, PdfName.TEXT);
		put(PdfName.CONTENTS, contents);
		put(PdfName.RECT, new PdfRectangle(left, bottom, right, top));
		put(PdfName.T, title);
	}

	/***********************************************************************************************
	 * Конструктор словаря аннотации с действием перехода, цветом и рамкой.
	 *
	 * @param document   Документ.
	 * @param left  Левая граница.
	 * @param bottom Нижняя граница.
	 * @param right Правая граница.
	 * @param top Верхняя граница.
	 * @param goToAction действие перехода.
	 **********************************************************************************************/
	public AnnotationDictionary(PdfWriter document, float left, float bottom, float right, float top, GoToAction goToAction) {
	
		this.document = document;
		put(PdfName.SUBTYPE, PdfName.ANNOT);
		put(PdfName.RECT, new PdfRectangle(left, bottom, right, top));
		put(PdfName.ACTION, goToAction);
		put(PdfName.BORDER, new PdfBorderArray(0f, 0f, 0f));
		put(PdfName.C, new RgbColor(0, 0, 255));
	}

	/***********************************************************************************************
	 * Создание аннотации-ссылки с действием перехода.
	 *
	 * @param document  	Документ.
	 * @param box		Прямоугольник аннотации.
	 * @param pathPdf	Первый строковый параметр действия перехода.
	 * @param encoding	Параметр действия перехода.
	 * @param cssSelector Второй строковый параметр действия перехода.
	 * @param usePreview Признак добавления словаря представления со ссылкой на действие.
	 *
	 * @return	Новый объект типа AnnotationDictionary.
	 *
	 * @throws IOException Генерируется в случае ошибки ввода/вывода.
	 **********************************************************************************************/
	public static AnnotationDictionary create(PdfWriter document, Rectangle box, String pathPdf, PdfFileSpecification encoding, String cssSelector, boolean usePreview)
	throws IOException {
		// Создание нового словаря аннотации с заданным прямоугольником.
		final AnnotationDictionary link = new AnnotationDictionary(document, box);
		// Параметры установлены по умолчанию
		link.put(PdfName.SUBTYPE, PdfName.SCREEN);
		// The Print flag is set, and the dictionary is typed as an annotation.
		link.put(PdfName.F, new NumberCell(PdfAnnotation.FLAGS_PRINT));
		link.put(PdfName.TYPE, PdfName.ANNOT);
		// Настройка словаря по-умолчанию
		link.applyDefaults();
		// Формирование действия перехода
		final GoToAction goTo = GoToAction.createEmbeddedGoTo(pathPdf, encoding, cssSelector, link.getAppearance());
		// Ссылка на добавленный в документ объект действия.
		final PdfIndirectReference goToReference = link.document.addToBody(goTo).getIndirectReference();
		// По признаку добавляется словарь представления со ссылкой на действие.
		if (usePreview) {
			// The preview dictionary holds the same reference as the ACTION entry.
			final PdfDictionary previewLink = new PdfDictionary();
			previewLink.put(new PdfName("PV"), goToReference);
			link.put(PdfName.AP, previewLink);
		}
		// Установка действия для словаря аннотации.
		link.put(PdfName.ACTION, goToReference);
		return link;
	}
	/***********************************************************************************************
	 * Получение ссылки представления аннотации, создаваемой при первом обращении.
	 *
	 * @return Ссылка представления аннотации.
	 **********************************************************************************************/
	public final PdfIndirectReference getAppearance() {
		// Taken from the document on first use and then kept. Later calls return the same
		// reference even if the document has moved on.
		if (this.appearance == null)
			this.appearance = this.document.getPdfIndirectReference();
		return this.appearance;
	}

	/** Флагом, обозначающий, что аннотация изменена. */
	public void markModified() {
		modified = true;
	}
	
	/***********************************************************************************************
	 * Установка значений для словаря аннотации по умолчанию: страница = текущая.
	 **********************************************************************************************/
	public final void applyDefaults() {
		// Uses the document's current page at the moment of the call, so it must run while the
		// intended page is current.
		final PdfIndirectReference pageRef = this.document.getPageReference(this.document.getCurrentPageNumber());
		put(PdfName.PAGE, pageRef);
	}
}
