/*
 * Holds the ordered list of domains a document uses, each a group of entity classes, and starts
 * with a built-in domain of seven colored classes. Domains are added, inserted and removed through
 * an undoable list, so these changes can go into a compound edit, while callers read them through
 * a read-only view. Popup menus list every class grouped by domain. They are built lazily and
 * cached, and methods that change domains or classes drop the cache so the next request rebuilds
 * them. Saving writes only non-built-in domains to XML, loading copies a base model and appends
 * the saved domains, and merging moves or adds imported classes by UUID. Menu actions and the
 * entity setters forward to the owner, which must be set first.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;
import com.lorrerel.symbol.Symbol;
import com.lannetia.app.FLRes;
import com.lannetia.logicgraph.entityclass.EntityClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

@SuppressWarnings("serial")
public class DomainModel implements Cloneable {

    /**
     * Unmodifiable view over domainList, so it shows every change made through domainList; adding
     * to it directly throws.
     */
    public List domains;
    private UndoableList domainList;
    /**
     * Cached menus, null until first requested and after every clearMenus call.
     */
    private JPopupMenu classMenu;
    private JPopupMenu addMenu;
    /**
     * Null until setOwner is called; the setters and menu listeners dereference it.
     */
    private ColorMapper owner;
    private ResourceBundle messages = FLRes.INSTANCE.bundle;

    public DomainModel() {
        initialize();
        addDomain(createBuiltInDomain(), null);
    }

    /**
     * The domain every document starts with. Its names are resource keys; it isn't saved with the
     * document, whose references find its classes again by their fixed UUIDs.
     */
    private DomainModel2 createBuiltInDomain() {
        DomainModel2 domain = new DomainModel2(messages.getString("fl.domain.basic"), true);
        domain.addEntityClass(new EntityClass(new UUID(0, 1), ColorRGB.GRAY, Symbol.NONE, "fl.class.gray"), null);
        domain.addEntityClass(new EntityClass(new UUID(0, 2), ColorRGB.RED, Symbol.NONE, "fl.class.red"), null);
        domain.addEntityClass(new EntityClass(new UUID(0, 3), ColorRGB.ORANGE, Symbol.NONE, "fl.class.orange"), null);
        domain.addEntityClass(new EntityClass(new UUID(0, 4), ColorRGB.YELLOW, Symbol.NONE, "fl.class.yellow"), null);
        domain.addEntityClass(new EntityClass(new UUID(0, 5), ColorRGB.GREEN, Symbol.NONE, "fl.class.green"), null);
        domain.addEntityClass(new EntityClass(new UUID(0, 6), ColorRGB.BLUE, Symbol.NONE, "fl.class.blue"), null);
        domain.addEntityClass(new EntityClass(new UUID(0, 7), ColorRGB.MAGENTA, Symbol.NONE, "fl.class.magenta"), null);
        return domain;
    }

    /**
     * Appends copy() of each domain of the source in order; unlike the default constructor it adds
     * no fresh built-in domain, so any built-in domain comes from the source.
     */
    public DomainModel(DomainModel copy) {
        initialize();

        for (DomainModel2 domain : (List<DomainModel2>) copy.domains) {
            domainList.add(domain.copy());
        }
    }

    private void initialize() {
        domainList = new UndoableList();
        // The view wraps this particular list, so it must be re-created whenever domainList is
        // replaced, as clone does.
        domains = Collections.unmodifiableList(domainList);
        clearMenus();
        owner = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies field references, so the result would share domainList, the cached
        // menus and the owner with this model; initialize replaces all of them before the domains
        // are copied in.
        DomainModel result = (DomainModel) super.clone();

        result.initialize();

        for (DomainModel2 domain : (Iterable<DomainModel2>) domainList) {
            result.domainList.add(domain.copy());
        }

        return result;
    }

    public final void setOwner(ColorMapper owner) {
        this.owner = owner;
        clearMenus();
    }

    /**
     * The edit may be null, as the constructors pass, and is handed straight to the undoable list.
     */
    public final void addDomain(DomainModel2 domain, CompoundEdit edit) {
        domainList.addUndoable(domain, edit);
        clearMenus();
    }

    public final void insertDomain(int index, DomainModel2 domain, CompoundEdit edit) {
        domainList.insertUndoable(index, domain, edit);
        clearMenus();
    }

    public final void removeDomain(DomainModel2 domain, CompoundEdit edit) {
        domainList.removeUndoable(domain, edit);
        clearMenus();
    }

    /**
     * Searches domains in list order and returns the first class whose tag matches by
     * ColorUtil.isEqual, or null if none does; the labelled break leaves both loops at once.
     */
    public final EntityClass findEntityClass(Object tag) {
        EntityClass result = null;

        outer: for (DomainModel2 domain : (List<DomainModel2>) domains) {
            for (EntityClass entityClass : (List<EntityClass>) domain.readOnlyEntityClasses) {
                if (ColorUtil.isEqual(entityClass.getTag(), tag)) {
                    result = entityClass;
                    break outer;
                }
            }
        }

        return result;
    }

    /**
     * Same search by UUID; mergeFrom uses it to tell whether an imported class already exists in
     * any domain, built-in ones included.
     */
    public final EntityClass findEntityClassByUuid(UUID uuid) {
        EntityClass result = null;

        outer: for (DomainModel2 domain : (List<DomainModel2>) domains) {
            for (EntityClass entityClass : (List<EntityClass>) domain.readOnlyEntityClasses) {
                if (ColorUtil.isEqual(entityClass.getUuid(), uuid)) {
                    result = entityClass;
                    break outer;
                }
            }
        }

        return result;
    }

    private void clearMenus() {
        classMenu = null;
        addMenu = null;
    }

    public final JPopupMenu getClassMenu() {
        if (classMenu == null) {
            classMenu = new GraphicsPopupMenu();
            addSetClassItems(classMenu);
        }
        return classMenu;
    }

    /**
     * The listener looks up the owner at click time and reads the class from the clicked
     * EntityClassMenuItem, so one listener serves every item.
     */
    public final void addSetClassItems(JPopupMenu menu) {
        ActionListener actionListener = new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                EntityClassMenuItem item = (EntityClassMenuItem) e.getSource();
                getOwner(DomainModel.this).setEntityClass(item.entityClass);
            }
        };
        addMenuItems(menu, messages.getString("fl.command.set.entity.class"), actionListener, false);
    }

    public final JPopupMenu getAddMenu() {
        if (addMenu == null) {
            addMenu = new GraphicsPopupMenu();
            addAddEntityItems(addMenu, false);
        }
        return addMenu;
    }

    public final void addAddEntityItems(JPopupMenu menu, boolean useSubmenu) {
        ActionListener actionListener = new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                EntityClassMenuItem item = (EntityClassMenuItem) e.getSource();
                // New entities go to the owner's defaultLocation.
                getOwner(DomainModel.this).addEntity(item.entityClass, getOwner(DomainModel.this).defaultLocation);
            }
        };
        addMenuItems(menu, messages.getString("fl.command.add.entity"), actionListener, useSubmenu);
    }

    /**
     * With useSubmenu the items go into a submenu titled menuText; otherwise a disabled header
     * item is added and the items go into the menu itself. Each domain then gets a disabled name
     * row at indent 1 followed by its classes at indent 2, so two domains with 7 and 2 classes
     * give 1 + 2 + 9 = 12 entries in the flat layout.
     */
    private void addMenuItems(JPopupMenu menu, String menuText, ActionListener actionListener, boolean useSubmenu) {
        JComponent currentMenu;

        if (useSubmenu) {
            JMenu mainMenu = new JMenu(menuText);
            menu.add(mainMenu);
            currentMenu = mainMenu;
        } else {
            ActionMenuItem mainMenuItem = new ActionMenuItem(menuText, true);
            mainMenuItem.setEnabled(false);
            menu.add(mainMenuItem);
            currentMenu = menu;
        }

        for (DomainModel2 domain : (List<DomainModel2>) domains) {
            JMenuItem domainMenuItem = new ActionMenuItem(domain.getName(), true);
            ShapeUtil.setIndent(domainMenuItem, 1);
            domainMenuItem.setEnabled(false);
            currentMenu.add(domainMenuItem);

            for (EntityClass entityClass : (List<EntityClass>) domain.readOnlyEntityClasses) {
                EntityClassMenuItem entityItem = new EntityClassMenuItem(entityClass);
                ShapeUtil.setIndent(entityItem, 2);
                entityItem.addActionListener(actionListener);
                currentMenu.add(entityItem);
            }
        }
    }

    /**
     * Built-in domains are skipped. If no other domain exists, the fragment is returned empty,
     * without even a domains element.
     */
    public final DocumentFragment toFragment(Document document) {
        DocumentFragment result = document.createDocumentFragment();

        boolean nonBuiltInDomainsFound = false;

        Element domains = DomUtils.createEmptyElement(document, "domains");

        for (DomainModel2 domain : (List<DomainModel2>) this.domains) {
            if (!domain.isBuiltIn()) {
                domains.appendChild(domain.createElement(document, false));
                nonBuiltInDomainsFound = true;
            }
        }

        if (nonBuiltInDomainsFound) {
            result.appendChild(domains);
        }

        return result;
    }

    public static DocumentFragment domainToFragment(Document document, DomainModel2 domain) {
        // Checked only when assertions are enabled.
        assert (!domain.isBuiltIn());

        return domain.toFragment(document);
    }

    /**
     * this(copyBase) must come first, so the base model's domains come first and the saved domains
     * follow in element order, added with a null edit.
     */
    public DomainModel(Element domainsEl, DomainModel copyBase) throws IOException {
        //start with the domains of the base model
        this(copyBase);

        //and add the saved domains
        Iterable domainChildren = DomUtils.findChildren(domainsEl, "domain");
        for (Element domainElement : (Iterable<Element>) domainChildren) {
            addDomain(DomainModel2.fromElement(domainElement), null);
        }
    }

    /**
     * Returns the existing domains the merge touched: the domain matched by name and every domain
     * a class was moved out of. A domain created here is not included. importedEntities receives
     * names of classes that moved with an unchanged name, and topLevelEntities receives "old│new"
     * for renamed ones.
     */
    public final Set mergeFrom(Element importedEl, CompoundEdit edit, Set importedEntities, Set topLevelEntities) throws IOException {
        assert (importedEl != null);
        assert (edit != null);

        Set importedTopLevels = new HashSet(); //of DomainModel2

        DomainModel2 importedDomain = DomainModel2.fromElement(importedEl);
        // Matches names case-insensitively against all domains, the built-in one included.
        DomainModel2 domainForNewEntities = findDomainByName(importedDomain);
        if (domainForNewEntities == null) {
            domainForNewEntities = new DomainModel2(importedDomain.getName(), false);
            addDomain(domainForNewEntities, edit);
        } else {
            importedTopLevels.add(domainForNewEntities);
        }

        for (EntityClass entityFromImport : (List<EntityClass>) importedDomain.readOnlyEntityClasses) {
            EntityClass entityToMerge;
            if ((entityToMerge = findEntityClassByUuid(entityFromImport.getUuid())) != null) {
                //move the entity class from current domain to new domain
                DomainModel2 currentDomain = findDomainOf(entityToMerge);
                assert (currentDomain != null);
                importedTopLevels.add(currentDomain);
                // Removing before adding keeps the class in one domain. If it already lives in the
                // target domain, it is taken out and re-added, ending up last.
                currentDomain.removeEntityClass(entityToMerge, edit);
                domainForNewEntities.addEntityClass(entityToMerge, edit);

                //if the existing class had a different name, set the new name and report it
                String nameFromImport = entityFromImport.getName();
                String currentName = entityToMerge.getName();
                // Case-insensitive, so "Red" against "red" is not reported as a rename, though
                // setName below still applies the imported spelling.
                if (nameFromImport.equalsIgnoreCase(currentName)) {
                    //same name: report it only if it moved to another domain
                    if (!(currentDomain == domainForNewEntities)) {
                        importedEntities.add(nameFromImport);
                    }
                } else {
                    //old and new name joined by a divider
                    topLevelEntities.add(currentName + "\u2502" + nameFromImport);
                }

                entityToMerge.setName(nameFromImport, edit);

                //also take the new color
                entityToMerge.setColor(entityFromImport.getColor(), edit);
            } else {
                //just add it to the new domain
                domainForNewEntities.addEntityClass(entityFromImport, edit);
            }
        }

        // Names, colors and domain membership may have changed, so the cached menus are stale.
        clearMenus();
        return importedTopLevels;
    }

    /**
     * Compares by identity and skips built-in domains, so it returns null for a class that lives
     * only in a built-in domain or in none.
     */
    private DomainModel2 findDomainOf(EntityClass entityClass) {
        for (DomainModel2 domain : (List<DomainModel2>) domains) {
            if (!domain.isBuiltIn()) {
                for (EntityClass otherEntityClass : (List<EntityClass>) domain.readOnlyEntityClasses) {
                    assert (!otherEntityClass.isBuiltIn());

                    if (otherEntityClass == entityClass) {
                        return domain;
                    }
                }
            }
        }

        return null;
    }


    /**
     * Returns the first domain in list order whose name matches ignoring case.
     */
    private DomainModel2 findDomainByName(DomainModel2 sampleDomain) {
        String name = sampleDomain.getName();
        for (DomainModel2 aDomain : (Iterable<DomainModel2>) domainList) {
            if (aDomain.getName().equalsIgnoreCase(name)) {
                return aDomain;
            }
        }
        return null;
    }

    /**
     * This setter and the two below need the owner to be set; each drops the cached menus, since
     * they show names and icons, and marks the owner modified.
     */
    public final void setEntityName(EntityClass entityClass, String name, UndoableEdit edit) {
        entityClass.setName(name, edit);
        clearMenus();
        owner.setModified(true);
    }

    public final void setEntityColor(EntityClass entityClass, ColorRGB color, UndoableEdit edit) {
        entityClass.setColor(color, edit);
        clearMenus();
        owner.setModified(true);
    }

    public final void setEntitySymbol(EntityClass entityClass, Symbol symbol, UndoableEdit edit) {
        entityClass.setSymbol(symbol, edit);
        clearMenus();
        owner.setModified(true);
    }

    /**
     * Static accessor the anonymous menu listeners call; it returns null before setOwner.
     */
    public static ColorMapper getOwner(DomainModel model) {
        return model.owner;
    }

}
