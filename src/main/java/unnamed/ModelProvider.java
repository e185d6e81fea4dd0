package unnamed;

/** поставщик моделей узлов на диаграмме.*/
public interface ModelProvider
extends ValueHolder
{
	/**
	 * Returns the node model this provider supplies.
	 */
	public Node2 getModel();
}
