/*
 * Supplies start points, end points, a distance ratio and a fixed size for moving drawable
 * elements between two element indexes. Each point is the frame center of some element: fromValue
 * finds a related element by renderer type, searching fromIndex before toIndex, while toValue
 * searches toIndex first. Both use the renderer's own frame center when nothing is resolved.
 * Several lookups cast an index to GraphModelBuilder, so those indexes must be of that type.
 */
package unnamed;

public final class LayoutSolver extends TransitionModel {
	private DecisionGraph graph;
	
	public LayoutSolver(DecisionGraph theGraph) {
		graph = theGraph;
	}
	
	@Override
	public final Point2 fromValue(DrawableElement renderer, ElementIndex fromIndex, ElementIndex toIndex) {
		Point2 result = null;
		// When u is an annotation key and v a weight key: if u is not in fromIndex, v is tried in
		// fromIndex and then toIndex; if u is found, the tail edge for the condition id replaces
		// it, with u lookups as fallback.
		if (renderer instanceof DirectionalCondition) {
			EntityId conditionId = ShapeUtils.toEntityId(((DirectionalCondition)renderer).owner);
			Canvas u = ((DirectionalCondition)renderer).startPoint;
			Canvas v =  ((DirectionalCondition)renderer).endPoint;
			
			DrawableElement theRenderer = null;
			
			if (GraphModelBuilder.isAnnotationKey(u) && GraphModelBuilder.isWeightKey(v)) {
				theRenderer = fromIndex.findItem(u);
				if (theRenderer == null) {
					theRenderer = fromIndex.findItem(v);
					if (theRenderer == null) {
						theRenderer = toIndex.findItem(v);
					}
				}
				else {
					theRenderer = ((GraphModelBuilder) fromIndex).findTailEdge(conditionId);
					if (theRenderer == null) {
						theRenderer = fromIndex.findItem(u);
						if (theRenderer == null) {
							theRenderer = toIndex.findItem(u);
						}
					}
				}
			}
			// Any other case, or a failed search, falls back to the visible vertex for the source
			// of the condition's graph edge, looked up in fromIndex and then toIndex.
			if (theRenderer == null) {
				GraphEdge edge = graph.getEdge(conditionId);
				GraphElement element = graph.getVisibleVertex(graph.getSource(edge));
				theRenderer = fromIndex.findItem(element.objectId);
				if (theRenderer == null) {
					theRenderer = toIndex.findItem(element.objectId);
				}
			}
							
			Rect frame = theRenderer.getFrame();
			result = frame.getCenter();			
		}
		else if (renderer instanceof WeightRenderer) {
			EntityId weightId = ShapeUtils.toEntityId(((WeightRenderer)renderer).owner);
			
			DrawableElement theRenderer = null;
			// The tail edge is tried only when fromIndex holds an annotation edge for this weight.
			if (((GraphModelBuilder) fromIndex).findAnnotationEdge(weightId) != null) {
				theRenderer = ((GraphModelBuilder) fromIndex).findTailEdge(weightId);
			}
			if (theRenderer == null) {
				GraphEdge edge = graph.getEdge(weightId);
				GraphElement element = graph.getVisibleVertex(graph.getSource(edge));
				theRenderer = fromIndex.findItem(element.objectId);
				if (theRenderer == null) {
					theRenderer = toIndex.findItem(element.objectId);
				}
			}
			Rect frame = theRenderer.getFrame();
			result = frame.getCenter();	
		}
		else if (renderer instanceof AnnotationRenderer) {
			EntityId annotationId = ShapeUtils.toEntityId(((AnnotationRenderer)renderer).owner);

			// An annotation first follows its weight edge, searched in fromIndex and then toIndex,
			// before the source-vertex fallback.
			DrawableElement theRenderer = ((GraphModelBuilder)fromIndex).findWeightEdge(annotationId);
			if (theRenderer == null) {
				theRenderer = ((GraphModelBuilder)toIndex).findWeightEdge(annotationId);
			}
			if (theRenderer == null) {
				GraphEdge edge = graph.getEdge(annotationId);
				GraphElement element = graph.getVisibleVertex(graph.getSource(edge));
				theRenderer = fromIndex.findItem(element.objectId);
				if (theRenderer == null) {
					theRenderer = toIndex.findItem(element.objectId);
				}
			}
			Rect frame = theRenderer.getFrame();
			result = frame.getCenter();		
		}
		else if (renderer instanceof AbstractConnector) {
			EntityId edgeId = ShapeUtils.toEntityId(((AbstractConnector)renderer).owner);
			GraphEdge edge = graph.getEdge(edgeId);
			Vertex vertex = graph.getSource(edge);
			EntityId vertexId = vertex.objectId;
			// A junctor source is passed through to the target of its first out-edge; any other
			// source is centered on directly. Either helper may return null, which leads to the
			// final fallback.
			result = graph.isJunctor(vertex) ? resolveEdge(vertexId, fromIndex, toIndex) : lookupValue(vertexId, fromIndex, toIndex);
		}
		else if (renderer instanceof OperatorLabel) {
			// The owner is taken as an id without conversion and resolved like a junctor.
			EntityId edgeId = (EntityId) renderer.owner;
			result = resolveEdge(edgeId, fromIndex, toIndex);
		}
		
		if (result == null) {
			result = renderer.getFrame().getCenter();	// default: center of the renderer's own frame
		}
		
		return result;
	}

	/**
	 * Centers on the element found for the id, fromIndex first; returns null if neither index
	 * holds it.
	 */
	private static Point2 lookupValue(EntityId edgeId, ElementIndex fromIndex, ElementIndex toIndex) {
		DrawableElement vertexFrame = null;
		Point2 result = null;
		
		vertexFrame = fromIndex.findItem(edgeId);
		if (vertexFrame == null) {
			vertexFrame = toIndex.findItem(edgeId);
		}
		if (vertexFrame != null) {
			result = vertexFrame.getFrame().getCenter();
		}
		
		return result;
	}

	/**
	 * Returns null when the vertex has no out-edge or its target is in neither index, so the
	 * caller falls back.
	 */
	private Point2 resolveEdge(EntityId vertexId, ElementIndex fromIndex, ElementIndex toIndex) {		
		Vertex vertex = graph.getVertex(vertexId);
		GraphEdge edge = graph.getFirstOutEdge(vertex);
		
		DrawableElement vertexFrame = null;
		Point2 result = null;
		
		if (edge != null) {
			vertex = graph.getTarget(edge);
			vertexId = vertex.objectId;
			vertexFrame = fromIndex.findItem(vertexId);
			if (vertexFrame == null) {
				vertexFrame = toIndex.findItem(vertexId);
			}
			if (vertexFrame != null) {
				result = vertexFrame.getFrame().getCenter();
			}
		}
		
		return result;
	}

	/**
	 * Weight and annotation renderers are first replaced by the item registered under their owner
	 * id. Here toIndex is searched before fromIndex, the reverse of fromValue. A connector
	 * ends at the center of the item found for its v.
	 */
	@Override
	public final Point2 toValue(DrawableElement endRenderer, ElementIndex fromIndex, ElementIndex toIndex) {
		Point2 result = null;
		
		DrawableElement theRenderer = endRenderer;
		if (theRenderer instanceof WeightRenderer || theRenderer instanceof AnnotationRenderer) {
			EntityId edgeId = ShapeUtils.toEntityId(theRenderer.owner);
			
			// The found item replaces the renderer, so a weight or annotation whose item is a
			// connector ends at that connector's end point.
			theRenderer = toIndex.findItem(edgeId);
			if (theRenderer == null) {
				theRenderer = fromIndex.findItem(edgeId);
			}
		}
		if (theRenderer instanceof AbstractConnector) {
			Canvas v = ((AbstractConnector)theRenderer).endPoint;
			
			DrawableElement theRenderer2 = null;
			
			theRenderer2 = toIndex.findItem(v);
			if (theRenderer2 == null) {
				theRenderer2 = fromIndex.findItem(v);
			}
			
			result = theRenderer2.getFrame().getCenter();	
		}
		if (result == null) {
			result = theRenderer.getFrame().getCenter();	// default: center of the renderer's own frame
		}
		
		return result;
	}

	@Override
	public final double extentOf(DrawableElement fromRenderer, DrawableElement toElement, Rect bounds) {
		double result = 0;
		// only rectangular elements are interpolated
		
		if (fromRenderer instanceof RectElement) {
			// offsetAmt is the distance between the two centers. The quadrant test below compares
			// the renderer's center with the center of bounds, and ties go to the else branches.
			Point2 renderOrigin = fromRenderer.getFrame().getCenter();
			Point2 offset = toElement.getFrame().getCenter();
			double offsetAmt = renderOrigin.distanceTo(offset);

			Point2 corner = bounds.getCenter();
			Rect frame = fromRenderer.getFrame();
			Point2 frameOrigin = frame.getCenter();
			
			// choose the corner by where the renderer's center lies relative to the center of the bounds
			if (frameOrigin.x < corner.x) {
				if (frameOrigin.y < corner.y) {
					corner = frame.alignTo(bounds, 36).getCenter();
				}
				else {
					corner = frame.alignTo(bounds, 12).getCenter();
				}
			} else {
				if (frameOrigin.y < corner.y) {
					corner = frame.alignTo(bounds, 33).getCenter();
				}
				else {
					corner = frame.alignTo(bounds, 9).getCenter();
				}
			}

			// distance between both elements divided by the distance to the chosen corner
			result = offsetAmt / frameOrigin.distanceTo(corner);		
		}
		return result;
	}

	/**
	 * Every computeSize call returns this one shared instance.
	 */
	private static final Size DEFAULT_SIZE = new Size(400.0, 400.0);
	
	@Override
	public final Size computeSize() {
		return DEFAULT_SIZE;
	}
}
