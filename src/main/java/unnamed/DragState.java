/*
 * Tracks the mouse button across a drag: released, pressed, or moved.
 */
package unnamed;

public enum DragState {
  UP, DOWN, MOVED
}
