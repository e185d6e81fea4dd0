package unnamed;

import java.awt.event.ActionEvent;

/***************************************************************************************************
 * Действие открытия документа заданного типа.
 * <p><b>NOTE:</b> Если у типа документа нет команды открытия, используется общая надпись.</p>
 **************************************************************************************************/
public final class OpenDocumentAction
extends Action2 {
	/** Тип докеумента, который будет открываться данным действием.*/
	private final DocumentType descriptor;
	
	/**
	 * Конструктор действия открытия документа определенного типа из группы 
	 * действий <b>actionGroup</b>.
     * @param typeDescriptor	Тип документа, который надо открыть.
     * @param actionGroup			Группа, к которой принадлежит действие.
	 */
	public OpenDocumentAction(DocumentType typeDescriptor, ActionGroup actionGroup) {
		// buildLabel is static because the label must be passed to super before the descriptor
		// field is set.
		super(buildLabel(typeDescriptor, actionGroup));
		this.descriptor = typeDescriptor;
	}
	
	/** Конструктор действия открытия документа типа по умолчанию. */
	public OpenDocumentAction() {
		super("app.menu.open.document", AbstractApplication.appProperties);
		// The default type reuses the generic open label key.
		this.descriptor = new DocumentType("app.menu.open.document", AbstractApplication.appProperties);
	}

	/**
	 * Without an open command the generic label is used. Otherwise the typed label gets the
	 * command as its argument.
	 */
	private static LocalizedAction buildLabel(DocumentType type, ActionGroup actions) {
		String openCmd;
		// Определение команды открытия заданного типа
		openCmd = type.openCommand;
		// Установка надписи действия открытия документа типа type из группы действий actions
		if (openCmd == null)
			return new LocalizedAction("app.menu.open.document", actions);
		else {
			// Установка надписи действия
			return new LocalizedAction("app.menu.open.typed.document", actions, openCmd);			
		}
	}

	public final void actionPerformed(ActionEvent e)
	{
		openDocument();
	}

	/***********************************************************************************************
	 * Открытие документа по описателю типа документа.
	 *
	 **********************************************************************************************/
	private void openDocument() {
		AbstractApplication app = AbstractApplication.getInstance();
		// Opening is delegated to the application instance with this action's type.
		app.openDefault(this.descriptor);
	}
	
}
