package unnamed;

/**
 * Hands out tokens one after another, as TokenScanner reads them from its input.
 */
public interface TokenSource {
    TreeNode2 nextToken();
}
