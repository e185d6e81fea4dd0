package unnamed;

/**
 * A placement model whose parameter is a Fraction of the route's length.
 */
public interface FractionType extends ElementType {
}
