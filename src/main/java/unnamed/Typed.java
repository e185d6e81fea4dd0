package unnamed;

public interface Typed
{
 PdfStream getValueType();
 PdfObject getValue();
}
