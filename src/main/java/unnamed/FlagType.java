package unnamed;

/**
 * A placement model whose parameter is an Integer with one bit set per position.
 */
public interface FlagType extends ElementType {
}
