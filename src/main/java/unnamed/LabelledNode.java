/*
 * A diagram node drawn as a small fixed square at its origin, with an optional selection-count
 * badge and a text label laid out by an anonymous LabelEditor. The ColorMapper owner supplies the
 * selection index, label text, highlight and enlargement state, and refresh pulls the first two
 * and reports whether anything changed. The editor caches in stages: text layout, rendered image,
 * label size and insets, and padded bounds. A text change clears every stage, while a bounds
 * change clears only the padded bounds. Pressing inside the hit square yields a DragTool that
 * drives selection through the owner.
 */
package unnamed;

import com.lorrerel.graphics.ColorRGB;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.font.FontRenderContext;

import javax.swing.JComponent;

public final class LabelledNode extends AbstractNode implements ShapeFactory, ColorSource
{
    /**
     * Used in layoutLabel as the floor passed to atLeast when there is text, and as the label size
     * itself when the text is null.
     */
    public static final Size DEFAULT_SIZE = new Size(80.0, 80.0);
	private static final DoubleInsets DEFAULT_INSETS = new DoubleInsets(20.0);
	/**
	 * Added, floored, to the measured text block in layoutText, and inset from the padded bounds
	 * before the label is aligned in paintLabel, so the same margins count in both sizing and
	 * placement.
	 */
	private static final DoubleInsets LABEL_INSETS = new DoubleInsets(16.0, 8.0, 12.0, 0.0);

	private static final ColorRGB NO_FILL = null;

	private static final ColorRGB NORMAL_FILL = ColorRGB.BLUE.withAlpha(0.1);
	
	private static final ColorRGB SELECTED_STROKE = ColorRGB.BLACK.withAlpha(0.5);
	
	private static final ColorRGB SELECTED_FILL = ColorRGB.BLACK.withAlpha(0.1);

	private static final ColorRGB ACTIVE_FILL = ColorRGB.BLUE.withAlpha(0.3);

	private static final ColorRGB ACTIVE_STROKE = ColorRGB.BLACK.withAlpha(0.3);
	
	private static final ColorRGB TEXT_COLOR = ColorRGB.BLACK;
	
    /**
     * Source of each entity's selection index, label text, highlight and enlargement; read by
     * refresh, paintFill, getHitBounds and the drag task.
     */
    private ColorMapper owner;

	/**
	 * Used for hit testing, view conversion and repaints; the editors also cast it to JComponent
	 * to borrow its Graphics for text measurement.
	 */
	private DiagramNode layoutHolder;

	/**
	 * Each node holds its own copy (see clone); interpolate animates its fillAmount and the drag
	 * task sets its dragging flag.
	 */
	private FillColorState fillColorState;

	/**
	 * Null means no badge is painted; it changes only through setSelectionIndex, so each real
	 * change invalidates the node.
	 */
	private Integer selectionIndex;

	private LabelEditor labelEditor;
    
	public LabelledNode(EntityId entity, Rect bounds, boolean highlighted, ColorMapper colorMapper, DiagramNode diagram)
    {
        super(entity, bounds.roundOut());

        owner = colorMapper;
        layoutHolder = diagram;
        fillColorState = new FillColorState(ACTIVE_FILL, ACTIVE_STROKE, TEXT_COLOR);

        setStrokeWidth(1.0);
        // A highlighted node starts at fillAmount 0 with the selected stroke and fill, and any
        // other node starts at 1; interpolate blends between such endpoints.
        if (highlighted)
        {
        	setStrokeColor(SELECTED_STROKE);
        	setFillColor(SELECTED_FILL);
        	fillColorState.fillAmount = 0;
        }
        else
        {
        	setStrokeColor(NO_FILL);
        	setFillColor(NORMAL_FILL);
        	fillColorState.fillAmount = 1;
        }
        
        labelEditor = new LabelEditor()
        {
			// The sizer ignores the string and returns 11 for every label.
			private static final Font LABEL_FONT = new Font("SansSerif", Font.BOLD, 12);
			private static final FontSizer FONT_SIZER = new FontSizer()
			{
				public final float fontSize(String str)
				{
					return 11f;
				}
			};
			// layoutValid guards textSize, labelLayoutValid guards labelSize and labelInsets, and
			// a null image or paddedBounds means that stage must be rebuilt on the next read.
			private boolean layoutValid;
			private TextBlockLayout textLayout;
			private String text;
			private Size textSize;
			private ClearableImage image;
			private boolean labelLayoutValid;
			private Size labelSize;
			private DoubleInsets labelInsets;
			private Rect nodeBounds;
			private Rect paddedBounds;

			{
				// The diagram's font render context fixes text measurement; a diagram that is not
				// shown yet (or none) has no Graphics, and a default context is used.
				Graphics2D graphics2D = diagram == null ? null : (Graphics2D) ((JComponent) diagram).getGraphics();
				textLayout = new TextBlockLayout(graphics2D != null ? graphics2D.getFontRenderContext() : new FontRenderContext(null, true, true), LABEL_FONT, FONT_SIZER);
				if (graphics2D != null)
					graphics2D.dispose();
				textLayout.leadingEnabled = true;
				// With null bounds nodeBounds stays unset, and getPaddedBounds cannot run until
				// setNodeBounds has been called.
				if (bounds != null)
					setNodeBounds(bounds.roundOut());
				setText(null);
			}

			private void clearPaddedBounds()
			{
				paddedBounds = null;
			}

			private void invalidateLabel()
			{
				labelLayoutValid = false;
				clearPaddedBounds();
			}

			// Hands the rendered image back to the shared pool instead of dropping it, and nulls
			// the field so the next getImage renders again.
			private void releaseImage()
			{
				if (image != null) {
					SoftObjectPool.getInstance().recycle(image);
					image = null;
				}
			}
			
			// A text change affects every cached stage, so each one is cleared; bounds changes go
			// through setNodeBounds, which clears only paddedBounds.
			private void invalidateAll()
			{
				layoutValid = false;
				releaseImage();
				invalidateLabel();
			}

			public final void setText(String newText)
			{
				if (ColorUtil.isNotEqual(text, newText)) {
					text = newText;
					invalidateAll();
				}
			}
		
			private void layoutText()
			{
				// Lines wrap at 300 units, and textSize is the wrapped block size plus the floored
				// LABEL_INSETS, computed once per text.
				if (!layoutValid) {
					final double maxWidth = 300;
					textSize = textLayout.layoutLines(text, maxWidth).size.plus(getLabelTextInsets().getFloored());
					layoutValid = true;
				}
			}
			
			private void renderImage()
			{
				// The text is drawn once into a pooled image sized from the layout bounds.
				// Translating by minus the bounds origin makes text drawn at ORIGIN land inside
				// the image, and paintLabel applies the same shrinkUniform(-2) to its target.
				if (image == null) {
					layoutText();
					IntRect imageBounds = textLayout.bounds.roundOut().toIntRect().shrinkUniform(-2);
					image = SoftObjectPool.getInstance().obtain(imageBounds.size, imageBounds.size.scale(1.5), 6);
					Graphics2D imageGraphics = image.getGraphics2D();
					ShapeUtil.applyQualityHints(imageGraphics);
					imageGraphics.translate(-imageBounds.origin.x, -imageBounds.origin.y);
					imageGraphics.setColor(Color.BLACK);
					textLayout.drawLeftAligned(imageGraphics, Point2.ORIGIN);
				}
			}

			private void layoutLabel()
			{
				if (!labelLayoutValid) {
					layoutText();
					// With text, the second inset value becomes the default top-left height plus
					// the text height. For example, a top-left height of 20 and text 30 high give
					// 50.
					if (text != null) {
						double bottom = getDefaultInsets().topLeft.height + textSize.height;
						labelInsets = new DoubleInsets(getDefaultInsets().topLeft.width, bottom, getDefaultInsets().bottomRight.width, getDefaultInsets().bottomRight.height);
						labelSize = textSize.atLeast(DEFAULT_SIZE);
					} else {
						labelSize = DEFAULT_SIZE;
						labelInsets = getDefaultInsets();
					}
					labelLayoutValid = true;
				}
			}

			public final TextBlockLayout getTextLayout()
			{
				layoutText();
				return textLayout;
			}

			public final ClearableImage getImage()
			{
				renderImage();
				return image;
			}

			public final Size getLabelSize()
			{
				layoutLabel();
				return labelSize;
			}

			public final DoubleInsets getLabelInsets()
			{
				layoutLabel();
				return labelInsets;
			}

			public final void setNodeBounds(Rect newNodeBounds)
			{
				if (ColorUtil.isNotEqual(nodeBounds, newNodeBounds)) {
					nodeBounds = newNodeBounds;
					clearPaddedBounds();
				}
			}

			public final Rect getPaddedBounds()
			{
				// layoutLabel runs first so that textSize is current. The result keeps the node's
				// origin and width but takes the text height.
				if (paddedBounds == null) {
					layoutLabel();
					Size paddedSize = new Size(nodeBounds.size.width, textSize.height);
					paddedBounds = new Rect(nodeBounds.origin, paddedSize);
				}
				return paddedBounds;
			}
		};
    }

    @Override
    public final Object clone() throws CloneNotSupportedException
    {
		LabelledNode g = (LabelledNode) super.clone();
		// The fill state and the label editor are the clone's own, so animating its fillAmount or
		// giving it other text or bounds leaves this node alone.
		g.fillColorState = g.fillColorState.copy();
		// A temporary node with the same entity, bounds, owner and diagram supplies a new editor;
		// that editor starts with null text, so the current text is set on it next.
		g.labelEditor = new LabelledNode((EntityId) entity, bounds, false, owner, layoutHolder).labelEditor;
		g.labelEditor.setText(text);
		return g;
    }

    @Override
    public final boolean isResizable()
    {
        return true;
    }

    @Override
    public final boolean isMovable()
    {
        return false;
    }
    
    @Override
    public final boolean isSelectable()
    {
        return false;
    }
    
    @Override
    public final void paint(Graphics2D graphics, boolean printing)
    {
        // The badge is painted after the square, so it lies on top of it.
        paintSquare(graphics);
		paintSelection(graphics);
    }
    
    @Override
    public final void interpolate(DrawableElement oldElement, DrawableElement newElement, double fraction)
    {
        // After the base class blends its own state, fillAmount is taken between the old and new
        // nodes' values at this fraction; both elements must be LabelledNode instances or the
        // casts fail.
        super.interpolate(oldElement, newElement, fraction);
        LabelledNode oldNode = (LabelledNode) oldElement;
        LabelledNode newNode = (LabelledNode) newElement;
        
        fillColorState.fillAmount =
            MathUtil.denormalize(fraction,
                        oldNode.fillColorState.fillAmount,
                        newNode.fillColorState.fillAmount);
    }
    
	@Override
	public final DrawableElement cloneWithText(DrawableElement newState)
	{
		LabelledNode g = (LabelledNode) super.cloneWithText(newState);
		// updateLabelText calls setText only when the text differs, so an unchanged label keeps
		// the clone's cached layout.
		g.updateLabelText(((LabelledNode) newState).getLabelText());
		return g;
	}

    /**
     * A fixed 14 by 14 square at the node origin, whatever the node's size; paintSquare fills it
     * and refreshLayout repaints it.
     */
    private Rect getLabelBounds()
    {
        return new Rect(bounds.origin, new Size(14.0, 14.0));
    }
    
    // The grab area doubles in size when the owner is enlarged.
    private Rect getHitBounds()
    {
        Rect rect = getLabelBounds();
        if (owner.isEnlarged())
            rect = new Rect(rect.origin, rect.size.scale(2.0));
        return rect;
    }
    
    private void paintSquare(Graphics2D graphics)
    {
        Rect rect = getLabelBounds();
        fillColorState.paint(graphics, rect);
    }

    private void refreshLayout()
	{
		// Repaints only the unenlarged square's area of the diagram.
		layoutHolder.repaintRect(getLabelBounds().roundOut().toIntRect());
	}

	/**
	 * Returns null when the hit-tested point falls outside the hit square. Otherwise the drag tool
	 * covers that square in view coordinates. Drag start begins a selection for this entity and
	 * sets dragging, each drag updates the selection with a flag that is true while Alt is held,
	 * and drag end clears dragging. Both ends repaint the square.
	 */
	public final EventTask createShape(InputEventQueue queue, Point2 initialPoint, int modifiers, int button)
	{
		EventTask task = null;
		
        Rect hitBounds = getHitBounds();
        if (hitBounds.contains(layoutHolder.hitTest(initialPoint)))
        {
    		task = new DragTool(queue, layoutHolderOf(this).modelToViewRect(hitBoundsOf(this)), modifiers, button)
    		{
    			@Override
    			public final void onDragStart()
    			{
    				colorMapperOf(LabelledNode.this).startSelection((EntityId) LabelledNode.this.entity);
    				fillStateOf(LabelledNode.this).dragging = true;
    				refreshLayoutOf(LabelledNode.this);
    			}
    
    			@Override
    			public final void onDragEnd()
    			{
    				fillStateOf(LabelledNode.this).dragging = false;
    				refreshLayoutOf(LabelledNode.this);
    			}
    
    			@Override
    			public final void onDragged(int mods)
    			{
    				colorMapperOf(LabelledNode.this).updateSelection((EntityId) LabelledNode.this.entity,
    						(mods & InputEvent.ALT_MASK) != 0);
    			}
    		};
        }
    
		return task;
	}

    private boolean hasSelection()
    {
		return selectionIndex != null;
    }
    
	private boolean setSelectionIndex(Integer newSelectionIndex)
	{
		boolean changed = false;
		
		// Invalidates and reports a change only when the index differs, so repeated refreshes with
		// the same value do no work.
		if (ColorUtil.isNotEqual(newSelectionIndex, selectionIndex)) {
			selectionIndex = newSelectionIndex;
			invalidate();
			changed = true;
		}
		
		return changed;
	}

    private void paintSelection(Graphics2D graphics)
    {
        if (hasSelection()) {
            // The badge shows the selection index itself and is aligned to the whole node bounds,
            // not to the square.
            CountBadge.paintBadge(graphics, CountBadge.createBadge(selectionIndex).alignTo(bounds, 292), selectionIndex);
        }
    }

	private String getLabelText()
	{
		return text;
	}

	/**
	 * Goes through the overridden setText, which updates the base text and the editor together;
	 * the result feeds refresh.
	 */
	private boolean updateLabelText(String newLabelText)
	{
		boolean changed = false;
		
		if (ColorUtil.isNotEqual(newLabelText, getLabelText())) {
			setText(newLabelText);
			changed = true;
		}
		
		return changed;
	}

	public final boolean refresh()
	{
		boolean changed = false;
		
		EntityId entity = (EntityId) this.entity;
		// Both updates always run, because |= does not short-circuit; the result is true if either
		// the selection index or the label changed.
		changed |= setSelectionIndex(colorMapperOf(this).getSelectionIndex(entity));
		changed |= updateLabelText(colorMapperOf(this).getLabel(entity));
		
		return changed;
	}

	// Measures the label size and insets for an entity without creating a node.
	public static Pair measureLabel(ColorMapper colorMapper, EntityId entity)
	{
		DiagramNode diagram = colorMapper.getDiagram();
		String labelText = colorMapper.getLabel(entity);
		// Repeats the node's editor, measuring with the diagram's graphics and taking this
		// entity's label as its text.
		LabelEditor labelEditor = new LabelEditor()
		{
			private static final Font LABEL_FONT = new Font("SansSerif", Font.BOLD, 12);
			private static final FontSizer FONT_SIZER = new FontSizer()
			{
				public final float fontSize(String str)
				{
					return 11f;
				}
			};
			private boolean layoutValid;
			private TextBlockLayout textLayout;
			private String text;
			private Size textSize;
			private ClearableImage image;
			private boolean labelLayoutValid;
			private Size labelSize;
			private DoubleInsets labelInsets;
			private Rect nodeBounds;
			private Rect paddedBounds;

			{
				Graphics2D graphics2D = diagram == null ? null : (Graphics2D) ((JComponent) diagram).getGraphics();
				textLayout = new TextBlockLayout(graphics2D != null ? graphics2D.getFontRenderContext() : new FontRenderContext(null, true, true), LABEL_FONT, FONT_SIZER);
				if (graphics2D != null)
					graphics2D.dispose();
				textLayout.leadingEnabled = true;
				if (nodeBounds != null)
					setNodeBounds(nodeBounds);
				setText(labelText);
			}

			private void clearPaddedBounds()
			{
				paddedBounds = null;
			}

			private void invalidateLabel()
			{
				labelLayoutValid = false;
				clearPaddedBounds();
			}

			private void releaseImage()
			{
				if (image != null) {
					SoftObjectPool.getInstance().recycle(image);
					image = null;
				}
			}
			
			private void invalidateAll()
			{
				layoutValid = false;
				releaseImage();
				invalidateLabel();
			}

			public final void setText(String newText)
			{
				if (ColorUtil.isNotEqual(text, newText)) {
					text = newText;
					invalidateAll();
				}
			}
		
			private void layoutText()
			{
				if (!layoutValid) {
					final double maxWidth = 300;
					textSize = textLayout.layoutLines(text, maxWidth).size.plus(getLabelTextInsets().getFloored());
					layoutValid = true;
				}
			}
			
			private void renderImage()
			{
				if (image == null) {
					layoutText();
					IntRect imageBounds = textLayout.bounds.roundOut().toIntRect().shrinkUniform(-2);
					image = SoftObjectPool.getInstance().obtain(imageBounds.size, imageBounds.size.scale(1.5), 6);
					Graphics2D imageGraphics = image.getGraphics2D();
					ShapeUtil.applyQualityHints(imageGraphics);
					imageGraphics.translate(-imageBounds.origin.x, -imageBounds.origin.y);
					imageGraphics.setColor(Color.BLACK);
					textLayout.drawLeftAligned(imageGraphics, Point2.ORIGIN);
				}
			}

			private void layoutLabel()
			{
				if (!labelLayoutValid) {
					layoutText();
					if (text != null) {
						double bottom = getDefaultInsets().topLeft.height + textSize.height;
						labelInsets = new DoubleInsets(getDefaultInsets().topLeft.width, bottom, getDefaultInsets().bottomRight.width, getDefaultInsets().bottomRight.height);
						labelSize = textSize.atLeast(DEFAULT_SIZE);
					} else {
						labelSize = DEFAULT_SIZE;
						labelInsets = getDefaultInsets();
					}
					labelLayoutValid = true;
				}
			}

			public final TextBlockLayout getTextLayout()
			{
				layoutText();
				return textLayout;
			}

			public final ClearableImage getImage()
			{
				renderImage();
				return image;
			}

			public final Size getLabelSize()
			{
				layoutLabel();
				return labelSize;
			}

			public final DoubleInsets getLabelInsets()
			{
				layoutLabel();
				return labelInsets;
			}

			public final void setNodeBounds(Rect newNodeBounds)
			{
				if (ColorUtil.isNotEqual(nodeBounds, newNodeBounds)) {
					nodeBounds = newNodeBounds;
					clearPaddedBounds();
				}
			}

			public final Rect getPaddedBounds()
			{
				if (paddedBounds == null) {
					layoutLabel();
					Size paddedSize = new Size(nodeBounds.size.width, textSize.height);
					paddedBounds = new Rect(nodeBounds.origin, paddedSize);
				}
				return paddedBounds;
			}
		};
		
		// Only the layout stages run here: no image is rendered and no padded bounds are read, so
		// no node bounds are needed.
		Size labelSize = labelEditor.getLabelSize();
		DoubleInsets labelInsets = labelEditor.getLabelInsets();
		return new Pair(labelSize, labelInsets);
	}

	@Override
	public final void paintFill(Graphics2D graphics, boolean printing)
	{
		// With a base colour, the fill is lightened and darkened by 0.25 each and set to half
		// alpha, then lightened by 0.5 more when the owner highlights this entity. Without a base
		// colour the plain fill colour is used.
		ColorRGB color = baseColor;
		ColorRGB fill;
		if (color != null) {
			fill = color.lighten(0.25).darken(0.25).withAlpha(0.5);
			if (owner.isHighlighted((EntityId) entity))
				fill = fill.lighten(0.5);
		} else {
			fill = fillColor;
		}
		ShapeUtil.setColor(graphics, fill);
		graphics.fill(getShapeArea());
	}
	
	@Override
	public final void paintFocus(Graphics2D graphics)
	{
		// Only nodes with a stroke get a focus fill: the base colour darkened by 0.5 at full
		// alpha, or the stroke colour when there is no base colour.
		if (hasStroke()) {
			ColorRGB color = baseColor;
			ShapeUtil.setColor(graphics, color != null ? color.darken(0.5).withAlpha(1.0) : strokeColor);
			graphics.fill(getStrokeArea());
		}
	}

    @Override
    public final void setText(String labelText)
    {
        super.setText(labelText);
        // Setting both keeps the base class text and the editor's text in step.
        labelEditor.setText(labelText);
    }

	@Override
	public final void setBounds(Rect bounds)
	{
		// Rounded once and passed to both, so the editor's padded bounds use exactly the stored
		// node bounds.
		bounds = bounds.roundOut();
		super.setBounds(bounds);
		labelEditor.setNodeBounds(bounds);
	}
	
	@Override
	public final void paintLabel(Graphics2D graphics, boolean printing)
	{
		TextBlockLayout textLayout = labelEditor.getTextLayout();
		Rect textRect = textLayout.bounds;
		// Nothing is drawn when the layout has no bounds.
		if (textRect != null) {
			Rect impliedRect = labelEditor.getPaddedBounds();

			// The clip is narrowed to the padded bounds and restored afterwards, so long text is
			// cut off at the label area.
			Shape clip = graphics.getClip();
			graphics.clip(impliedRect.roundOut().toRectangle());
			Rect labelRect = textRect.alignTo(impliedRect.insetBy(LABEL_INSETS), 73);
			// On screen, the cached image is drawn at its backing size from the grown label
			// rectangle's origin; printing draws the text directly in textColor instead of using
			// the bitmap.
			if (!printing) {
				ClearableImage image = labelEditor.getImage();
				IntRect renderRect = labelRect.roundOut().toIntRect().shrinkUniform(-2);
				Point2i renderOrigin = renderRect.origin;
				Delta2i renderDelta = image.backingBounds;
				graphics.drawImage(image, renderOrigin.x, renderOrigin.y, renderOrigin.x + renderDelta.width, renderOrigin.y + renderDelta.height, 0, 0, renderDelta.width, renderDelta.height, null);
			} else {
				ShapeUtil.setColor(graphics, textColor);
				textLayout.drawLeftAligned(graphics, labelRect.origin);
			}
			graphics.setClip(clip);
		}
	}

	/**
	 * These static accessors let the anonymous drag tool reach this node's private state and
	 * methods.
	 */
	public static Rect hitBoundsOf(LabelledNode g)
	{
		return g.getHitBounds();
	}

	public static DiagramNode layoutHolderOf(LabelledNode g)
	{
		return g.layoutHolder;
	}

	public static ColorMapper colorMapperOf(LabelledNode g)
	{
		return g.owner;
	}

	public static FillColorState fillStateOf(LabelledNode g)
	{
		return g.fillColorState;
	}

	public static void refreshLayoutOf(LabelledNode g)
	{
		g.refreshLayout();
	}

	public static DoubleInsets getLabelTextInsets()
	{
		return LABEL_INSETS;
	}

	/**
	 * The editors use these insets as they are when there is no text, and as the base of the grown
	 * insets when there is.
	 */
	public static DoubleInsets getDefaultInsets()
	{
		return DEFAULT_INSETS;
	}
	
}
