/*
 * Returns the Canvas itself when it is an EntityId, an EdgeKey's entityId, otherwise null.
 */
package unnamed;

public final class ShapeUtils {
	public static EntityId toEntityId(Canvas iv) {
		EntityId vertex;
		if (iv instanceof EntityId) {
			vertex = (EntityId) iv;
		} else if (iv instanceof EdgeKey) {
			vertex = ((EdgeKey) iv).entityId;
		} else {
			return null;
		}
		return vertex;
	}
}
