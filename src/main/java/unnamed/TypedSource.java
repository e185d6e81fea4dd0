package unnamed;

/**
 * An edge label with a preferred placement: getStyle bits 1 (near the source), 2 (near the
 * target), 4 (centred), and its placement model.
 */
public interface TypedSource extends PrintSource {
	int getStyle();

	ElementType getType();
}
