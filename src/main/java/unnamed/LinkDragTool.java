package unnamed;

import com.lorrerel.graphics.ColorRGB;

/** Интерактивное добавление связи на холсте. */
public final class LinkDragTool
extends ConnectorTool {
	/** Узел диаграммы, являющий источником добавляемой связи.*/
	private DiagramNode sourceNode;
	/** Окружение диаграммы.*/
	private ProjectDocument editorHost;
	/** Порт.*/
	private EntityId startPort;
	/** Регион.*/
	private EditorRegion tracker;
	/** Текущий порт.*/
	private EntityId currentPort;
	
	
	/**
	 * Конструктор инструмента добавления связи от заданного узла.
	 * 
	 * @param queue очередь событий ввода.
	 * @param source исходный узел.
	 * @param start начальная точка.
	 * @param end конечная точка.
	 * @param editorHost окружение диаграммы.
	 * @param startPort начальный порт.
	 * @param tracker регион.
	 */
	public LinkDragTool(InputEventQueue queue, DiagramNode source, Point2 start, Point2 end,  ProjectDocument editorHost, EntityId startPort, EditorRegion tracker) {
		// The tool works in the source node's context.
		super(queue, source.getScrollPane(), source, start, end);
		sourceNode = source;
		this.editorHost = editorHost;
		this.startPort = startPort;
		this.tracker = tracker;
	}
	
	/** The link is drawn by the pane's path renderer. */
	@Override
	public final BaseRenderer getContext() {
		return owner.pathRenderer;
	}

	/** The head of the drawn link. */
	private void setShapeStyle(ShapeStyle style) {
		owner.pathRenderer.startStyle = style;
	}

	/** A link that may not be made is drawn red. */
	private void setLinkState(LinkState state) {
		owner.pathRenderer.color = state == LinkState.VALID ? PathRenderer.DEFAULT_COLOR : ColorRGB.RED;
	}

	/** The link starts at the press point, in the canvas's pixels. */
	@Override
	public final void onStart() {
		owner.pathRenderer.location = anchor;
		onPress(anchor);
	}

	/**
	 * Задать источник связи, стиль формы и обновить связь.
	 */
	public final void onPress(Point2 e) {
		ColorMapper colorMapper = editorHost.getModel();
		// The start port is marked as the source before the first update, so checkLink has a
		// source to test against.
		colorMapper.setSource(startPort);
		setShapeStyle(ShapeStyle.BAR);
		updateLink(e);
	}
	
	/**
	 * При перетаскивании обновляем связь.
	 * @param e - указатель приложения
	 */
	public final void onDrag(Point2 e) {
		updateLink(e);
	}
	
	/**
	 * Обновить связь, сбросить выделение и применить связь.
	 */
	public final void onRelease(Point2 aPointer) {
		updateLink(aPointer);
		ColorMapper colorMapper = editorHost.getModel();
		// The canvas highlight is cleared before the mapping is applied. currentPort holds the
		// port found at the release pointer.
		colorMapper.setCanvas((Canvas)null, false);
		colorMapper.commitLink(startPort, tracker, currentPort);
	}
	
	/**
	 * Обновление связи.
	 * @param aPointer - указатель приложения
	 */
	private void updateLink(Point2 aPointer) {
		ColorMapper colorMapper = editorHost.getModel();
		{
			Point2 localPointer = sourceNode.toLocal(aPointer);
			// The port under the pointer is looked up in the source node's local coordinates.
			currentPort = sourceNode.findPort(localPointer);
		}
		boolean validLink = colorMapper.checkLink(startPort, tracker, currentPort);
		colorMapper.setCanvas((Canvas)currentPort, validLink);
		// Link state is recomputed on every press, drag and release.
		setLinkState(validLink ? LinkState.VALID : LinkState.INVALID);
	}
}
