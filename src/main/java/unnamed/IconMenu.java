package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Keeps item icons aligned. If any item's action has a real small icon, actions without one get
 * spacerIcon. If none has one, the icons are cleared.
 */
public class IconMenu
extends JMenu {
	
	/**
	 * Пустая иконка-заполнитель для выравнивания пунктов меню.
	 */
	public static final Icon spacerIcon = new SpacerIcon();
	
	public IconMenu(LocalizedAction aModeAction) {
		aModeAction.applyToMenu(this);
		addAncestorListener(new AncestorListener() {
			public final void ancestorAdded(AncestorEvent event) {
				// Spacing is skipped while the menu has no parent, so it is recomputed once the
				// menu gets an ancestor.
				refreshIcons(IconMenu.this);
			}
			
			public final void ancestorRemoved(AncestorEvent event) {
			}
			
			public final void ancestorMoved(AncestorEvent event) {
			}
		});
		// Установить обработчик событий всплывающего меню
		installPopupListener();
	}
	
	/** Установить обработчик событий всплывающего меню. */
	private void installPopupListener() {
		PopupMenuListener popupListener = new PopupMenuListener() {
			
			public final void popupMenuWillBecomeVisible(PopupMenuEvent event) {
			}
			
			public final void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
			}
			
			public final void popupMenuCanceled(PopupMenuEvent event) {
			}
		};
		getPopupMenu().addPopupMenuListener(popupListener);
	}
	
	/**
	 * Создать меню с надписью из заданного ключа и группы действий.
	 * @param rangeName ключ надписи
	 * @param group группа действий
	 */
	public IconMenu(String rangeName, ActionGroup group) {
		this(new LocalizedAction(rangeName, group));
	}
	
	/**
	 * Добавить к меню пункт для действия
	 * @param actHandler - обработчик дейсвий
	 * @return добавленный пункт
	 */
	public final JMenuItem addAction(
			Action actHandler
		) {
			JMenuItem item = add(new ActionMenuItem(actHandler));
			return item;
		}
	
	/**
	 * Добавляет к меню пункт для действия; для null добавляется разделитель.
	 * 
	 * @param aAction действие, которое будет привязано к новому пункту
	 */
	public JMenuItem add(Action aAction) {
		// The checkbox item shares the toggle's model, so its checked state follows the action.
		if(aAction instanceof ToggleAction) {
			ToggleAction aToggleAction = (ToggleAction)aAction;
			Icon toggleOnIcon = null;
			toggleOnIcon = (Icon)aToggleAction.getValue("Small On Icon");
			JMenuItem result;
			result = new ActionCheckBoxMenuItem(aToggleAction);
			result.setModel(aToggleAction.getToggleModel());
			result.setIcon((Icon)aToggleAction.getValue(Action.SMALL_ICON));
			result.setSelectedIcon(toggleOnIcon);
			// Icons are swapped only when an "on" icon exists. Each state change picks "Small On
			// Icon" or SMALL_ICON from the action.
			if(toggleOnIcon != null) {
				result.addChangeListener(
							new ChangeListener() {
								public final void stateChanged(ChangeEvent event) {
									// Текущее действие
									final Action act = result.getAction();
									// Ключ иконки действия в зависимости от его состояния
									final String iconKey;
									iconKey =result.isSelected() ? "Small On Icon" : Action.SMALL_ICON;
									// Находим иконку действия
									final Icon actIcon;
									actIcon = (Icon)act.getValue(iconKey);
									// Устанавливаем иконку пункта меню
									result.setIcon(actIcon);
								}
							} );
			}
			return add(result);

		} else if(aAction == null) {
			addSeparator();
			return null;
		} else {
			JMenuItem item = new ActionMenuItem(aAction);
			item = add(item);
			updateIconSpacing();
			return item;
		}
	}
	
	public JMenuItem insert(JMenuItem aComponent, int newIndex) {
		JMenuItem result = super.insert(aComponent, newIndex);
		updateIconSpacing();
		return result;
	}
	
	public JMenuItem insert(Action aComponent, int newIndex) {
		JMenuItem temp = super.insert(aComponent, newIndex);
		updateIconSpacing();
		return temp;
	}
	
	public JMenuItem add(JMenuItem aMenuItem) {
		JMenuItem aMenuItem2 = super.add(aMenuItem);
		updateIconSpacing();
		return aMenuItem2;
	}
	
	private void updateIconSpacing() {
		if(this.getParent() == null)
			return;
		boolean needSpacers = false;
		for(int nComponent = 0; nComponent < this.getMenuComponentCount(); nComponent++) {
			Component comp;
			comp = this.getMenuComponent(nComponent);
			if(comp instanceof JMenuItem) {
				JMenuItem item = (JMenuItem)comp;
				Action act = item.getAction();
				if(act != null) {
					Icon icon = (Icon)act.getValue(Action.SMALL_ICON);
					// Spacers are not counted as real icons. Otherwise a menu that once received
					// spacers would never drop them.
					if(icon != null && !(icon instanceof SpacerIcon)) {
						needSpacers = true;
						break;
					}
				}
			}
		}
		if(needSpacers) {
			for(int nComponent = 0; nComponent < this.getMenuComponentCount(); nComponent++) {
				
				Component comp = this.getMenuComponent(nComponent);
				if(comp instanceof JMenuItem) {
					JMenuItem item = (JMenuItem)comp;
					Action act = item.getAction();
					if(act != null) {
						Icon icon = (Icon)act.getValue(Action.SMALL_ICON);
						
						if(icon == null) {
							// This writes onto the shared Action, so every component bound to that
							// action shows the spacer too.
							act.putValue(Action.SMALL_ICON, spacerIcon);
						}
					}
				}
			}
		} else {
			for(int nComponent = 0; nComponent < this.getMenuComponentCount(); nComponent++) {
				Component comp = this.getMenuComponent(nComponent);
				if(comp instanceof JMenuItem) {
					JMenuItem item = (JMenuItem)comp;
					Action act = item.getAction();
					if(act != null) {
						Object actObject = act.getValue(Action.SMALL_ICON);
						assert (actObject == null || actObject instanceof SpacerIcon);
						// With no real icons present, only null or spacer values are expected
						// here. They are reset to null.
						act.putValue(Action.SMALL_ICON, null);
					}
				}
			}
		}
	}
	
	public final void addActions(Action[] aActions) {
		for(int i = 0, n = aActions.length; i < n; i++)
			add(aActions[i]);
	}
	
	public static void refreshIcons(IconMenu menu) {
		menu.updateIconSpacing();
	}
	
	/**
	 * Paints nothing. It reserves 16 pixels of width at 1 pixel of height, so iconless items line
	 * up with iconed ones.
	 */
	static final class SpacerIcon
	implements Icon {
		
		private final int width = 16;
		
		
		public final void paintIcon(Component component, Graphics graphics, int x, int y) {
		}
		
		public final int getIconWidth() {
			return this.width;
		}
		
		public final int getIconHeight() {
			return 1;
		}
	}
}
