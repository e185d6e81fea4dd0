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
   public final Box2 lookupForward(Vertex2 vertex) {
      return (Box2) outerScope.getNext(vertex);
   }

   public final Box2 lookupBackward(Vertex2 vertex) {
      return (Box2) innerScope.getNext(vertex);
   }

   /**
    * context is set from vertex.degree only for the duration of the walk and is cleared in
    * finally, even if describe throws. Edges are followed through prev links until null.
    */
   public final void apply(Vertex2 vertex, Describable describable) {
      this.context = (LayoutGraph) vertex.degree;

      try {
         Segment edge = vertex.allEdgeIterator;

         while (edge != null) {
            describable.describe(edge.end, this.getDirection());
            edge = edge.prev;
         }
      } finally {
         this.context = null;
      }
   }

   public abstract byte getDirection();

   public abstract Box2 computeResult(Vertex2 vertex, byte relationship);

   /**
    * innerScope comes first in the parameters. The scopes and context stay set after computeResult
    * returns.
    */
   public final Box2 intersect(TreeNodeAccessor innerScope,
      TreeNodeAccessor outerScope, LayoutGraph context, Vertex2 indexPoint,
      byte relationship) {
      this.outerScope = outerScope;
      this.innerScope = innerScope;
      this.context = context;

      return this.computeResult(indexPoint, relationship);
   }
}
