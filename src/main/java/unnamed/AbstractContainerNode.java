/*
 * Abstract subclass of DragTool2 that always passes true alongside the input queue.
 */
package unnamed;

public abstract class AbstractContainerNode extends DragTool2 {
    public AbstractContainerNode(InputEventQueue input) {
        super(input, true);
    }
}
