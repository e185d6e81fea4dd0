package unnamed;

/**
 * Linked one way through next; the kind, begin line and column and image are public fields.
 */
public final class TreeNode2 {

    public int kind;
    public int beginLine;
    public int beginColumn;
    
    public String image;
    public TreeNode2 next;

    public final String toString() {
        // Returns null when text is unset.
        return this.image;
    }

    public final static TreeNode2 create() { return new TreeNode2(); }
}
