package unnamed;

public abstract class AbstractTreeWalker implements Tracer, Cloneable {
   public LayoutGraph context;
   private TreeNodeAccessor outerScope;
   private TreeNodeAccessor innerScope;

   public final Settings getSettings() {
      return null;
   }

   /**
    * Reads outerScope, which is null until intersect has run. lookupBackward likewise reads
    * innerScope.
    */
   public final Box2 lookupForward(GraphNode vertex) {
      return (Box2) outerScope.getNext(vertex);
   }

   public final Box2 lookupBackward(GraphNode vertex) {
      return (Box2) innerScope.getNext(vertex);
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
    * innerScope comes first in the parameters. The scopes and context stay set after computeResult
    * returns.
    */
   public final Box2 intersect(TreeNodeAccessor innerScope,
      TreeNodeAccessor outerScope, LayoutGraph context, GraphNode indexPoint,
      byte relationship) {
      this.outerScope = outerScope;
      this.innerScope = innerScope;
      this.context = context;

      return this.computeResult(indexPoint, relationship);
   }
}
