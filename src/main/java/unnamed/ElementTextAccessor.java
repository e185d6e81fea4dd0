/*
 * Reads, writes and checks the editability of one text property of an entity in a ColorMapper
 * model.
 */
package unnamed;

public interface ElementTextAccessor {

	public abstract String getText(ColorMapper colormapper, EntityId entity);

	public abstract void setText(ColorMapper colormapper, String s, EntityId entity);

	public abstract boolean canEdit(ColorMapper colormapper, EntityId entity);
}
