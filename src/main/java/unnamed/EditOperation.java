/*
 * Gives each kind of diagram edit a fixed double cost, which getCost returns.
 */
package unnamed;

public enum EditOperation
{
	ADD_ENTITY(1),
	CONNECT(4),
	CONNECT_EDGES(1),
	CONNECT_WEAKLY_CONNECTED_ENTITY(4),
	REMOVE_ENTITY(0.5),
	REMOVE_JUNCTOR(2.5),
	DISCONNECT(1),
	ADD_GROUP(2),
	SET_PARENT(4),
	REMOVE_GROUP(2);

	public final double getCost()
	{
		return cost;
	}

	private double cost;

	EditOperation(double cost)
	{
		this.cost = cost;
	}
}
