package unnamed;

/**
 * resolve delegates only to resolver. type and pool are held but not used there.
 */
public final class ValueCodec
{
    public PdfKey type;
    public PageReference pool;
    public ColorSpaceHolder resolver;

    public ValueCodec(PdfKey type, PageReference pool, ColorSpaceHolder resolver)
    {
        this.type = type;
        this.pool = pool;
        this.resolver = resolver;
    }

    public final PdfValue resolve(DocumentWriter writer)
    {
        return resolver.toShading(writer);
    }

}
