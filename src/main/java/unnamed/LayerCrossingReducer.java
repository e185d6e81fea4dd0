package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps another {@link CrossingReducer}, prepares the graph before it runs
 * and does some janitorial work afterwards.
 * 
 * <p>
 * Before delegating, temporary vertices are inserted next to vertices with an
 * even number (greater than one) of incoming or outgoing edges; afterwards
 * they are removed from their layers again.
 * </p>
 */
public final class LayerCrossingReducer implements CrossingReducer
{
	/** The wrapped layer optimizer. */
	public CrossingReducer delegate;

	/** The node-to-layer-number-mapping. */
	private NodeMap layerId;
	
	/** Inserted temporary vertices, each paired with the layer list it was added to. */
	private VertexList insertedVertices;

	/** Maps each vertex to its cell in its layer list. */
	private NodeMap cellOf;

	/**
	 * Creates a new instance and wraps a layer optimizer.
	 * 
	 * @param crossingReducer
	 *            the layer optimizer that should be wrapped by the new instance
	 */
	public LayerCrossingReducer( final CrossingReducer crossingReducer )
	{
		this.delegate = crossingReducer;
	}

	public final void placeNodes( final LayoutGraph graph,
	                 final VertexList[] layerVertices,
	                 final TreeNodeAccessor layerId )
	{
		// Temporary vertices get their layer number through putInt, so a plain accessor is not
		// enough.
		if( !(layerId instanceof NodeMap) )
			throw new IllegalStateException( "Expected NodeMap layerID!" );

		this.layerId = (NodeMap) layerId;
		this.cellOf = graph.createNodeMap();
		this.insertedVertices = new VertexList();

		// Temporary vertices must be in the layers before the delegate runs so it orders them too.
		// applyOrder then takes them out again.
		insertJunctions( graph, layerVertices, this.layerId );
		delegate.placeNodes( graph, layerVertices, this.layerId );
		applyOrder( graph );

		if( this.layerId != layerId )
		{
			throw new IllegalStateException( "Expected NodeMap layerID!" );
		}
		// The per-call map is released and the fields cleared, so each call starts afresh.
		graph.releaseNodeMap( this.cellOf );
		this.cellOf = null;
		this.insertedVertices = null;
	}

	public final void setLayer( final NodeMap layerID )
	{
		delegate.setLayer( layerID );
	}

	public final void setMinSpacing( final double spacing )
	{
		delegate.setMinSpacing( spacing );
	}

	public final void setMaxSpacing( final double spacing )
	{
		delegate.setMaxSpacing( spacing );
	}

	public final void setNodeSpacing( final double spacing )
	{
		delegate.setNodeSpacing( spacing );
	}

	public final void setLayerSpacing( final double spacing )
	{
		delegate.setLayerSpacing( spacing );
	}

	private void insertJunctions( final LayoutGraph graph,
	                              final VertexList[] layer,
	                              final NodeMap layerId )
	{
		final Segment[] edges = new Segment[ graph.getEdgeCount() ];
		final int[] temp = new int[ graph.getNodeCount() ];

		// Record each vertex's cell and its position within its layer. Positions are taken once,
		// before any insertion, and are not updated for inserted vertices.
		for( int index = 0; index < layer.length; ++ index )
		{
			int pos = 0;
			Node3 cell = layer[ index ].head;
			while( cell != null )
			{
				cellOf.put( cell.value, cell );
				temp[ ((GraphNode) cell.value).getIndex() ] = pos;
				cell = cell.next;
				pos++;
			}
		}
		final Comparator sortSrc = new Comparator()
		{
			private final int[] optPos = temp;

			public final int compare( final Object o1, final Object o2 )
			{
				return optPos[ ((Segment) o1).start.getIndex() ] -
					optPos[ ((Segment) o2).start.getIndex() ];
			}
		};
		final Comparator sortTgt = new Comparator()
		{
			private final int[] optPos = temp;

			public final int compare( final Object o1, final Object o2 )
			{
				return optPos[ ((Segment) o1).end.getIndex() ] -
					optPos[ ((Segment) o2).end.getIndex() ];
			}
		};

		// Stops one short of the last layer because each vertex needs a following layer.
		for( int i = 0; i < layer.length - 1; ++ i )
		{
			final VertexList nextLayer = layer[ i + 1 ];
			for( Node3 pred = layer[ i ].head; pred != null; pred = pred.next )
			{
				final GraphNode v;
				
				// Only even degrees above one have two middle edges, e.g. outCount 4 gives middle
				// indices 1 and 2.
				if( (v = ((GraphNode) pred.value)).outCount > 1 && v.outCount % 2 == 0 )
				{
					int cnt = 0;
					for( Segment _e = v.outHead; _e != null;
					    _e = _e.nextOut, ++ cnt )
					{
						final Segment e = _e;
						
						edges[ cnt ] = e;
					}
					// Sorting by target position puts e1's target before e2's, which the walk
					// below relies on to terminate.
					Arrays.sort( edges, 0, cnt, sortTgt );
					final int i1 = v.outCount / 2 - 1;
					final int i2 = i1 + 1;
					final Segment e1 = edges[ i1 ];
					final Segment e2 = edges[ i2 ];
					Node3 n1 = (Node3) cellOf.get(e1.end);
					Node3 n2 = (Node3) cellOf.get(e2.end);

					// both middle edges end at the same vertex: nothing to insert
					if( n1 == n2 )
						continue;

					// move both cells towards each other until they meet
					boolean toggle = true;
					// Alternate steps shrink the gap by one each time, e.g. positions 2 and 5 meet
					// at 4. The new vertex goes after the midpoint cell.
					while( n1 != n2 )
					{
						if( toggle )
						{
							n1 = n1.next;
							toggle = false;
						}
						else
						{
							n2 = n2.prev;
							toggle = true;
						}
					}

					final GraphNode s = graph.createVertex();
					insertedVertices.add( Pair2.of( s, nextLayer ) );
					// The cell is saved so applyOrder can remove the vertex from this layer later.
					cellOf.put( s, nextLayer.insertAfter( s, n1 ) );
					layerId.putInt( s, i + 1 );
					graph.splitEdge( v, e1, s, null, 0, 0 );
					graph.setPosition( s, 0, 0 );
				}
			}
		}

		// Mirror pass for incoming edges, inserting into the previous layer. It stops at 1 because
		// layer 0 has no predecessor layer.
		for( int i = layer.length - 1; i >= 1; -- i )
		{
			final VertexList previousLayer = layer[ i - 1 ];
			
			for( Node3 succ = layer[ i ].head; succ != null; succ = succ.next )
			{
				GraphNode t; 

				if( (t = ((GraphNode) succ.value)).inCount > 1 && t.inCount % 2 == 0 )
				{
					int cnt = 0;
					for( Segment _e = t.inHead; _e != null; _e = _e.nextIn, ++ cnt )
					{
						final Segment e = _e;
						
						edges[ cnt ] = e;
					}
					Arrays.sort( edges, 0, cnt, sortSrc );
					final int i1 = t.inCount / 2 - 1;
					final int i2 = i1 + 1;
					final Segment e1 = edges[ i1 ];
					final Segment e2 = edges[ i2 ];
					Node3 n1 = (Node3) cellOf.get(e1.start);
					Node3 n2 = (Node3) cellOf.get(e2.start);

					if( n1 == n2 )
						continue;

					boolean toggle = true;
					while( n1 != n2 )
					{
						if( toggle )
						{
							n1 = n1.next;
							toggle = false;
						}
						else
						{
							n2 = n2.prev;
							toggle = true;
						}
					}

					final GraphNode s = graph.createVertex();
					insertedVertices.add( Pair2.of( s, previousLayer ) );
					cellOf.put( s, previousLayer.insertAfter( s, n1 ) );
					layerId.putInt( s, i - 1 );
					graph.splitEdge( s, null, t, e1, 0, 0 );
					graph.setPosition( s, 0, 0 );
				}
			}
		}
	}

	/**
	 * Undoes every insertion using the saved cell, then hands each temporary vertex to
	 * placeVertex.
	 */
	private void applyOrder( final LayoutGraph graph )
	{
		for( Node3 pred = insertedVertices.head; pred != null; pred = pred.next )
		{
			final Pair2 p;
			
			p = ((Pair2) pred.value);
			final GraphNode vnode = (GraphNode) p.first;
			final VertexList layer = (VertexList) p.second;
			layer.removeNode( (Node3) cellOf.get( vnode ) );
			graph.placeVertex( vnode );
		}
	}
}
