package unnamed;

import javax.swing.TransferHandler;

/**
 * A component that takes part in drag and drop through a transfer handler.
 */
public interface TransferCapable
{

	/**
	 * The same handler serves both dragging from and dropping onto the component.
	 */
	TransferHandler getTransferHandler();

	void setDropAction(int action);

	boolean canDrag();

	boolean canDrop();

	boolean canImport();
}
