package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * A BufferedImage that remembers one Graphics2D and can reset it to transparent with default
 * drawing state.
 */
public final class ClearableImage
extends BufferedImage {
	// Заливка по умолчанию.
	private static final Paint blackPaint = Color.BLACK;
	// Шрифт по умолчанию.
	private static final Font labelFont = new Font("SansSerif", Font.PLAIN, 12);
	// Линия по умолчанию.
	private static final Stroke defaultStroke = new BasicStroke();
	// Графический контекст изображения.
	private Graphics2D graphics;
	// Исходные подсказки отрисовки.
	private RenderingHints renderingHints;
	// Тождественное преобразование.
	private static final AffineTransform identityTransform = new AffineTransform();
	// Наложение поверх исходного изображения.
	private static final Composite srcOverComposite = AlphaComposite.SrcOver;
	// Полностью прозрачный цвет.
	private static final Color transparentColor = new Color(0.0f, 0.0f, 0.0f, 0.0f);
	// Очистка до прозрачности.
	private static final Composite clearComposite = AlphaComposite.Clear;
	// Параметры точек
	public Delta2i bounds;
	// Поверхность
	public Delta2i backingBounds;

	/**
	 * Конструктор для заданной ширины, высоты и типа изображения. 
	 * @param width - ширина
	 * @param height - высота
	 * @param imageType - тип изображения
	 */
	public ClearableImage(int width, int height, int imageType) {
		super(width, height, imageType);
		initialize(new Delta2i(width, height));
	}
	
	public ClearableImage(Delta2i backingBounds, int imageType) {
		super(backingBounds.width, backingBounds.height, imageType);
		initialize(backingBounds);
	}
	
	/**
	 * Инициализация Графики и границ.
	 * Получаем настройки графики и добавляем границам параметры
	 * @param backingBounds параметры точки для добавления
	 */
	private void initialize(Delta2i backingBounds) {
		// Creates the remembered graphics during construction. Its initial hints are saved so
		// clearBackground can restore them.
		renderingHints = getGraphics2D().getRenderingHints();
		setBounds(backingBounds);
	}
	
	/** Задать границы.
	 * Задаём границы изображения и границы поверхности
	 * @param backingBounds размеры
	 */
	private void setBounds(Delta2i backingBounds) {
		// bounds and backingBounds refer to the same Delta2i object.
		this.bounds = backingBounds;
		this.backingBounds = backingBounds;
	}
	
	/**
	 * Получение графики с запоминанием контекста.
	 * @return графика
	 */
	public final Graphics getGraphics() {
		// Each call replaces the remembered context. getGraphics2D and clearBackground then use
		// the most recent one.
		this.graphics = (Graphics2D)super.getGraphics();
		return this.graphics;
	}
	
	/**
	 * Создание графики с запоминанием контекста.
	 * @return графика
	 */
	public final Graphics2D createGraphics() {
		this.graphics = super.createGraphics();
		return this.graphics;
	}
	
	/**
	 * Если графика является null, тогда создаём её,
	 * возвращаем графику
	 * @return графика
	 */
	public final Graphics2D getGraphics2D() {
		if(this.graphics == null) {
			createGraphics();
		}
		return this.graphics;
	}
	
	/**
	 * Сбрасываем настройки графики, очищаем изображение до прозрачности
	 * и восстанавливаем заливку и наложение по умолчанию.
	 */
	public final void clearBackground() {
		Graphics2D g = getGraphics2D();
		
		// Resets state that callers may have left on the shared context.
		g.setRenderingHints(renderingHints);
		g.setFont(labelFont);
		g.setStroke(defaultStroke);
		
		g.setTransform(identityTransform);
		// Identity transform and a clip to the full bounds make the fill cover the whole image,
		// whatever transform the caller set.
		g.setClip(0, 0, bounds.width, bounds.height);
		
		g.setPaint(transparentColor);
		// Clear sets the covered pixels to fully transparent regardless of the paint.
		g.setComposite(clearComposite);
		g.fillRect(0, 0, bounds.width, bounds.height);
		
		// Restores black paint and SrcOver, so later drawing blends normally instead of erasing.
		g.setPaint(blackPaint);
		g.setComposite(srcOverComposite);
	}
}
