package unnamed;

public final class DirectionOrdinals
{
	/**
	 * Indexed by EdgeDirection ordinal; values start at one, so zero marks a constant left unmapped.
	 */
	public static final int[] ordinalMap = new int[ EdgeDirection.values().length ];

	static
	{
		// Each lookup is guarded so a constant missing at run time leaves its slot zero.
		try { ordinalMap[ EdgeDirection.NONE.ordinal() ] = 1; } catch( NoSuchFieldError fieldError ) { }
		try { ordinalMap[ EdgeDirection.IN.ordinal() ] = 2; } catch( NoSuchFieldError fieldError ) { }
		try { ordinalMap[ EdgeDirection.OUT.ordinal() ] = 3; } catch( NoSuchFieldError fieldError ) { }
		try { ordinalMap[ EdgeDirection.IN_AND_OUT.ordinal() ] = 4; } catch( NoSuchFieldError fieldError ) { }
	}
}
