package unnamed;

/**
 * The supported export formats.
 */
public enum ExportFormat
{ 
	/** The XML interchange format. */
	XML,
	/** The MPX interchange format. */
	MPX
}
