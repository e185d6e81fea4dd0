package unnamed;

/** Узел модели.*/
public interface ModelNode
extends Linkable
{
}
