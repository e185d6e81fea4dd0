package unnamed;

public final class StateValue extends PdfDictionary implements Typed{

    public PdfStream state;

    // Creates the visibility policy names
    static {
        // The created names are not stored in any field here.
        new PdfName("AllOn");
        new PdfName("AnyOn");
        new PdfName("AnyOff");
        new PdfName("AllOff");
    }

	public final PdfStream getValueType() {
		return this.state;
	}

	public final PdfObject getValue() {
		return this;
	}

}
