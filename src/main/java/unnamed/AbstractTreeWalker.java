package unnamed;

public abstract class AbstractTreeWalker implements Tracer, Cloneable {
   public LayoutGraph context;
   private TreeNodeAccessor subtreeShapes;
   private TreeNodeAccessor nodeShapes;

   public final Settings getSettings() {
      return null;
   }

   /**
    * Reads subtreeShapes, which is null until intersect has run. getNodeShape likewise reads
    * nodeShapes.
    */
   public final Box2 getSubtreeShape(GraphNode vertex) {
      return (Box2) subtreeShapes.getNext(vertex);
   }

   public final Box2 getNodeShape(GraphNode vertex) {
      return (Box2) nodeShapes.getNext(vertex);
   }

   /**
    * context is set from vertex.graph only for the duration of the walk and is cleared in
    * finally, even if describe throws. Edges are followed through nextOut links until null.
    */
   public final void apply(GraphNode vertex, Describable describable) {
      this.context = (LayoutGraph) vertex.graph;

      try {
         Segment edge = vertex.outHead;

         while (edge != null) {
            describable.describe(edge.end, this.getDirection());
            edge = edge.nextOut;
         }
      } finally {
         this.context = null;
      }
   }

   public abstract byte getDirection();

   public abstract Box2 computeResult(GraphNode vertex, byte relationship);

   /**
    * nodeShapes comes first in the parameters. The scopes and context stay set after computeResult
    * returns.
    */
   public final Box2 intersect(TreeNodeAccessor nodeShapes,
      TreeNodeAccessor subtreeShapes, LayoutGraph context, GraphNode indexPoint,
      byte relationship) {
      this.subtreeShapes = subtreeShapes;
      this.nodeShapes = nodeShapes;
      this.context = context;

      return this.computeResult(indexPoint, relationship);
   }
}
