package unnamed;

/**
 * Supplies a title and a description for display.
 */
public interface Labeled2 {
	/** Получить строку надписи. */
	public String getTitle();
	
	/** Получить описание. */
	public String getDescription();
}
