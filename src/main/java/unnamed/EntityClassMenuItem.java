/*
 * Menu entry that shows an entity class's name and icon and keeps the class, so action listeners
 * can read it from the event source.
 */
package unnamed;

import com.lannetia.logicgraph.entityclass.EntityClass;

@SuppressWarnings("serial")
public final class EntityClassMenuItem extends ActionMenuItem {

    public EntityClass entityClass;
    public EntityClassMenuItem(EntityClass aEntityClass) {
        super(aEntityClass.getName(), aEntityClass.getIcon(), true);

        entityClass = aEntityClass;
    }

    @Override
    public final String toString() {
        return entityClass.getName();
    }

}
