package unnamed;

/**
 * Computes the start and end points of a transition between two layouts by finding related
 * elements in the old (fromIndex) and new (toIndex) element indexes. When no related element is
 * found, the renderer's own frame center is used.
 */
public final class LayoutSolver extends TransitionModel {
	private DecisionGraph graph;
	
	public LayoutSolver(DecisionGraph theGraph) {
		graph = theGraph;
	}
	
	/**
	 * The lookup depends on the renderer type, and fromIndex is normally searched before toIndex.
	 * The casts to GraphModelBuilder require fromIndex, and in the annotation case toIndex too, to
	 * be of that type.
	 */
	@Override
	public final Position startPosition(DrawableElement renderer, ElementIndex fromIndex, ElementIndex toIndex) {
		Position result = null;
		if (renderer instanceof DirectionalCondition) {
			EntityId conditionId = IdUtil.unwrap(((DirectionalCondition)renderer).owner);
			Canvas u = ((DirectionalCondition)renderer).u;
			Canvas v =  ((DirectionalCondition)renderer).v;
			
			DrawableElement theRenderer = null;
			
			// Only a condition whose u is an annotation key and whose v is a weight key gets this
			// lookup. Every other condition goes straight to the owning vertex below.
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
			// Fallback: the element of the vertex that owns the condition's edge.
			if (theRenderer == null) {
				GraphEdge edge = graph.findEdge(conditionId);
				GraphElement element = graph.elementFor(graph.vertexOf(edge));
				theRenderer = fromIndex.findItem(element.objectId);
				if (theRenderer == null) {
					theRenderer = toIndex.findItem(element.objectId);
				}
			}
							
			Rect frame = theRenderer.getFrame();
			result = frame.getCenter();			
		}
		else if (renderer instanceof WeightRenderer) {
			EntityId weightId = IdUtil.unwrap(((WeightRenderer)renderer).owner);
			
			DrawableElement theRenderer = null;
			// The tail edge is consulted only when the weight also has an annotation edge in
			// fromIndex.
			if (((GraphModelBuilder) fromIndex).findAnnotationEdge(weightId) != null) {
				theRenderer = ((GraphModelBuilder) fromIndex).findTailEdge(weightId);
			}
			if (theRenderer == null) {
				GraphEdge edge = graph.findEdge(weightId);
				GraphElement element = graph.elementFor(graph.vertexOf(edge));
				theRenderer = fromIndex.findItem(element.objectId);
				if (theRenderer == null) {
					theRenderer = toIndex.findItem(element.objectId);
				}
			}
			Rect frame = theRenderer.getFrame();
			result = frame.getCenter();	
		}
		else if (renderer instanceof AnnotationRenderer) {
			EntityId annotationId = IdUtil.unwrap(((AnnotationRenderer)renderer).owner);

			DrawableElement theRenderer = ((GraphModelBuilder)fromIndex).findWeightEdge(annotationId);
			if (theRenderer == null) {
				theRenderer = ((GraphModelBuilder)toIndex).findWeightEdge(annotationId);
			}
			if (theRenderer == null) {
				GraphEdge edge = graph.findEdge(annotationId);
				GraphElement element = graph.elementFor(graph.vertexOf(edge));
				theRenderer = fromIndex.findItem(element.objectId);
				if (theRenderer == null) {
					theRenderer = toIndex.findItem(element.objectId);
				}
			}
			Rect frame = theRenderer.getFrame();
			result = frame.getCenter();		
		}
		else if (renderer instanceof AbstractConnector) {
			EntityId edgeId = IdUtil.unwrap(((AbstractConnector)renderer).owner);
			GraphEdge edge = graph.findEdge(edgeId);
			Vertex vertex = graph.vertexOf(edge);
			EntityId vertexId = vertex.id;
			// For a decision vertex, this is the position of the target of its first outgoing
			// edge. Otherwise it is the vertex's own frame. Either may be null, which selects the
			// default below.
			result = graph.isDecision(vertex) ? resolveEdge(vertexId, fromIndex, toIndex) : lookupValue(vertexId, fromIndex, toIndex);
		}
		else if (renderer instanceof OperatorLabel) {
			// This owner is used as the id directly, without IdUtil.unwrap.
			EntityId edgeId = (EntityId) renderer.owner;
			result = resolveEdge(edgeId, fromIndex, toIndex);
		}
		
		if (result == null) {
			result = renderer.getFrame().getCenter();	// default: center of the renderer's own frame
		}
		
		return result;
	}

	/**
	 * Returns the center of the frame registered under the id, checking fromIndex first. Returns
	 * null when neither index has it.
	 */
	private static Position lookupValue(EntityId edgeId, ElementIndex fromIndex, ElementIndex toIndex) {
		RectElement vertexFrame = null;
		Position result = null;
		
		vertexFrame = (RectElement) fromIndex.findItem(edgeId);
		if (vertexFrame == null) {
			vertexFrame = (RectElement) toIndex.findItem(edgeId);
		}
		if (vertexFrame != null) {
			result = vertexFrame.origin.getCenter();
		}
		
		return result;
	}

	/**
	 * Follows only the first outgoing edge. Returns null when the vertex has no outgoing edge or
	 * its target is in neither index.
	 */
	private Position resolveEdge(EntityId vertexId, ElementIndex fromIndex, ElementIndex toIndex) {		
		Vertex vertex = (Vertex) graph.vertexById(vertexId);
		GraphEdge edge = graph.firstOutEdge(vertex);
		
		RectElement vertexFrame = null;
		Position result = null;
		
		if (edge != null) {
			vertex = graph.targetOf(edge);
			vertexId = vertex.id;
			vertexFrame = (RectElement) fromIndex.findItem(vertexId);
			if (vertexFrame == null) {
				vertexFrame = (RectElement) toIndex.findItem(vertexId);
			}
			if (vertexFrame != null) {
				result = vertexFrame.origin.getCenter();
			}
		}
		
		return result;
	}

	/**
	 * Weight and annotation renderers are first replaced by the item registered under their owner
	 * id. Here toIndex is searched before fromIndex, the reverse of startPosition. A connector
	 * ends at the center of the item found for its v.
	 */
	@Override
	public final Position endPosition(DrawableElement endRenderer, ElementIndex fromIndex, ElementIndex toIndex) {
		Position result = null;
		
		DrawableElement theRenderer = endRenderer;
		if (theRenderer instanceof WeightRenderer || theRenderer instanceof AnnotationRenderer) {
			EntityId edgeId = IdUtil.unwrap(theRenderer.owner);
			
			theRenderer = toIndex.findItem(edgeId);
			if (theRenderer == null) {
				theRenderer = fromIndex.findItem(edgeId);
			}
		}
		if (theRenderer instanceof AbstractConnector) {
			Canvas v = ((AbstractConnector)theRenderer).v;
			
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

	/**
	 * Returns 0 for anything that is not a RectElement.
	 */
	@Override
	public final double interpolate(DrawableElement fromRenderer, DrawableElement toElement, Rect bounds) {
		double result = 0;
		// only rectangular elements are interpolated
		
		if (fromRenderer instanceof RectElement) {
			Position renderOrigin = fromRenderer.getFrame().getCenter();
			Position offset = toElement.getFrame().getCenter();
			double offsetAmt = renderOrigin.distanceTo(offset);

			Position corner = bounds.getCenter();
			Rect frame = fromRenderer.getFrame();
			Position frameOrigin = frame.getCenter();
			
			// choose the corner by where the renderer's center lies relative to the center of the bounds
			if (frameOrigin.x < corner.x) {
				if (frameOrigin.y < corner.y) {
					corner = frame.interpolate(bounds, 36).getCenter();
				}
				else {
					corner = frame.interpolate(bounds, 12).getCenter();
				}
			} else {
				if (frameOrigin.y < corner.y) {
					corner = frame.interpolate(bounds, 33).getCenter();
				}
				else {
					corner = frame.interpolate(bounds, 9).getCenter();
				}
			}

			// distance between both elements divided by the distance to the chosen corner
			result = offsetAmt / frameOrigin.distanceTo(corner);		
		}
		return result;
	}

	/**
	 * Returned for every call, 400 by 400.
	 */
	private static final Size DEFAULT_SIZE = new Size(400.0, 400.0);
	
	@Override
	public final Size getDefaultSize() {
		return DEFAULT_SIZE;
	}
}
