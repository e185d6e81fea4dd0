package unnamed;

/**
 * The key of a part drawn for an edge: the edge's entity id and the part's role ("annotation",
 * "weight", "tail" or "middle").
 */
public final class EdgeKey implements Canvas {
  public final EntityId entityId;
  public final String role;

  public EdgeKey(EntityId entityId, String role) {
    this.entityId = entityId;
    this.role = role;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof EdgeKey)) return false;
    EdgeKey other = (EdgeKey) obj;
    return entityId.equals(other.entityId) && role.equals(other.role);
  }

  @Override
  public final int hashCode() {
    return entityId.hashCode() * 31 + role.hashCode();
  }

  @Override
  public final String toString() {
    return "EdgeKey(" + entityId + ", " + role + ")";
  }
}
