/*
 * Fixed set of four region constants, one of them NONE.
 */
package unnamed;

public enum EditorRegion {
    NONE, BODY, HEAD, TAIL
}
