package unnamed;

import com.lannetia.logicgraph.entityclass.EntityClass;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/** Модель данных: именованный набор классов сущностей с картой атрибутов. */
public final class DomainModel2
implements Cloneable, DomSerializable, Copyable
{
	/** Название модели данных.*/
	private final static String NAME_ATTR_NAME = "name";
	/** Признак встроенной модели данных. */
	private final static String IS_BUILTIN_ATTR_NAME = "builtIn";
	/** Карта атрибутов модели данных.*/
	private AttributeMap attributeStore;
	/** список сущностей логической модели данных.*/
	private UndoableList entityClasses;
	/** список классов моделируемых сущеностей.*/
	public List readOnlyEntityClasses;
	
	/**
	 * readOnlyEntityClasses is a view over entityClasses, so it must be rebuilt whenever
	 * entityClasses is replaced. Otherwise a clone's view would still show the original's list.
	 */
	private void initialize(AttributeMap attributes) {
		attributeStore = attributes;
		entityClasses = new UndoableList();
		readOnlyEntityClasses = Collections.unmodifiableList(entityClasses);
	}

	/***********************************************************************************************
	 * Конструктор модели данных.
	 * 
	 * @param name название модели данных.
	 * @param isBuiltIn логическое значение признака BuiltIn, созданной модели данных.
	 */
	public DomainModel2(String name, boolean isBuiltIn) {
		// The attribute map must exist before setName and setBuiltIn write into it. No edit is
		// passed for the initial values.
		initialize(new AttributeMap());
		setName(name, null);
		setBuiltIn(isBuiltIn, null);
	}
	
	/**
	 * Конструктор модели на основании заданной карты атрибутов.
	 * @param cloneFrom карта атрибутов.
	 */
	private DomainModel2(AttributeMap cloneFrom) { initialize(cloneFrom);}
	
	/***********************************************************************************************
	 * Создание копии модели данных.
	 *
	 * @return	Объект копии модели данных.
	 **********************************************************************************************/
	public final Object clone() throws CloneNotSupportedException {
		// Собственно клонирование
		DomainModel2 copy = (DomainModel2)super.clone();
		
		// Клонируем репозиторий атрибутов
		copy.initialize(new AttributeMap(this.attributeStore));

		// Клонируем все сущности
		Iterator i = this.entityClasses.iterator();
		// super.clone left the copy sharing this model's references. initialize gave it a new
		// attribute map and an empty list, so each entity is copied into that list rather than
		// shared.
		while(i.hasNext()) {
			final EntityClass entityClass = (EntityClass)i.next();
			// This adds directly to the list rather than through addEntityClass, so no edit is
			// involved.
			copy.entityClasses.add(entityClass.copy());
		}		
		// Результат
		return copy;
	}

	/***********************************************************************************************
	 * Создание копии модели данных.
	 *
	 * @return	Объект копии модели данных.
	*/	
	public final DomainModel2 copy() { 
		// Stays null if clone throws. The exception is only printed, so callers may receive null.
		DomainModel2 copy = null;
		try {
			copy = (DomainModel2)this.clone(); 
		}
		catch (CloneNotSupportedException exc) {
			exc.printStackTrace();
		}
		return copy;
	}
	
	/** Называние модели данных.*/
	public final String getName() { return(String)getAttribute(NAME_ATTR_NAME);}
	/**
	 * edit may be null, as the constructor passes it.
	 */
	public final void setName(String newName, UndoableEdit edit) {
		setAttribute(NAME_ATTR_NAME, newName, edit);
	}
	
	/** Признак BuiltIn, созданной модели данных.*/
	public final boolean isBuiltIn() { return(Boolean)getAttribute(IS_BUILTIN_ATTR_NAME);}
	/**
	 * Private: the flag is set only by the constructor, or comes back with the attribute map in
	 * fromElement.
	 */
	private void setBuiltIn(boolean value, UndoableEdit edit) {
		setAttribute(IS_BUILTIN_ATTR_NAME, value, edit);
	}

	/***********************************************************************************************
	 * Получение значения атрибута модели данных по заданному имени.
	 *
	 * @param attrName	Имя запрашиваемого атрибута модели данных.
	 *
	 * @return	Значение запрашиваемого атрибута.
	 **********************************************************************************************/
	private Object getAttribute(String attrName) {
		return attributeStore.get(attrName);
	}
	
	/***********************************************************************************************
	 * Установка значения атрибута модели данных.
	 *
	 * @param attrName		Имя изменяемого атрибута.
	 * @param newAttrValue	Новое значение атрибута.
	 * @param edit	Отменяемая операция.
	 **********************************************************************************************/
	private void setAttribute(String attrName, Object newAttrValue, UndoableEdit edit) {
		// Every attribute change goes through the map with the caller's edit, so it can be undone
		// as part of that edit.
		attributeStore.putWithEdit(attrName, newAttrValue, edit);
	}
	
	/***********************************************************************************************
	 * Добавляет класс в словарь данных.
	 * 
	 * @param newsEntity сущность.
	 * @param edit средство отмены операций.
	 **********************************************************************************************/
	public final void addEntityClass(EntityClass newsEntity, CompoundEdit edit) {
		// Appends at the end. Removal through removeEntityClass uses the same list, so order is
		// kept.
		entityClasses.addUndoable(newsEntity, edit);
	}

	/***********************************************************************************************
	 * Вставляет класс в словарь данных по заданной позиции.
	 * 
	 * @param newsEntity сущность.
	 * @param position позиция вставки.
	 * @param edit средство отмены операций.
	 **********************************************************************************************/
	public final void insertEntityClass(EntityClass newsEntity, int position, CompoundEdit edit) {
		entityClasses.insertUndoable(position, newsEntity, edit);
	}

		/***********************************************************************************************
	 * Удаляет сущность из словаря данных.
	 * 
	 * @param item сущность.
	 **********************************************************************************************/
	public final void removeEntityClass(EntityClass item, CompoundEdit edit) {
		entityClasses.removeUndoable(item, edit);
	}

	/***********************************************************************************************
	 * Создание представления модели данных в виде xml-элемента (DOM). Формируемый xml-элемнт
	 * строится на основе компонентов (сущностей), принадлежащих данной модели.
	 *
	 * @param doc			DOM-документ, на основе которого создаются узлы (Xml-элементы).
	 * @param isFragment	Не используется.
	 *
	 * @return	Представление модели в виде xml-элемента (DOM).
	 **********************************************************************************************/
	public final Element createElement(Document doc, boolean isFragment) {
		// Создание элемента модели данных
		final Element dmNode = DomUtils.createEmptyElement(doc, "domain");
		// Добавление фрагмента с содержимым модели
		dmNode.appendChild(toFragment(doc));
		// isFragment is ignored. The element always wraps the full fragment.
		return dmNode;
	}

	
	/***********************************************************************************************
	 * Формирование фрагмента xml-документа, представляющего модель данных.
	 *
	 * @param doc	Документ, на основе которого создаются узлы формируемого фрагмента.
	 *
	 * @return	Фрагмент, который был создан на основе переданного документа.
	 **********************************************************************************************/
	public final DocumentFragment toFragment(Document doc) {

		// Создание пустого фрагмента документа
		final DocumentFragment fragment = doc.createDocumentFragment();
		// Если модель данных содержит атрибуты, добавить их элемент
		if (attributeStore.size() > 0)
			fragment.appendChild(attributeStore.createElement(doc, false));
		// Добавить все сущности
		final Iterator it = readOnlyEntityClasses.iterator();
		// Entities are written in list order after the optional attributes element.
		while(it.hasNext()) {
			final EntityClass entityClass = (EntityClass)it.next();
			fragment.appendChild(entityClass.createElement(doc, false));
		}		
		// Результат
		return fragment;
	}

	/***********************************************************************************************
	 * Восстановление модели данных из xml-элемента (DOM).
	 *
	 * @param domModel корневой xml-элемент модели данных.
	 *
	 * @return	Объект модели данных, восстановленный из переданного xml-элемента.
	 *
	 * @throws IOException Ошибка формирования модели данных.
	 **********************************************************************************************/
	public static DomainModel2 fromElement(Element domModel) throws IOException {
		
		// Восстановление набора атрибутов модели
		final Element attrsElem = DomUtils.findChild(domModel, "attributes");
		// The private constructor adopts the restored map as is, so name and builtIn come from the
		// XML rather than from the setters.
		final DomainModel2 result = new DomainModel2(new AttributeMap(attrsElem));
		
		// Восстановление сущностей модели данных
		final Collection childElems;
		childElems = DomUtils.findChildren(domModel, "entityClass");
		// Обход всех сущностей
		final Iterator it = childElems.iterator();
		// Entities are added without an edit. Loading a model is not an undoable step.
		while(it.hasNext()) {
			// Добавление сформированной сущности в элемент модели данных
			result.addEntityClass(EntityClass.fromElement((Element)it.next()), null);
		}
		
		// Результат
		return result;
	}

}
