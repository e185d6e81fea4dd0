package unnamed;

/**
 * DirectionOrdinals maps these constants by ordinal, so the order here matters.
 */
public enum EdgeDirection
{
	NONE,
	IN,
	OUT,
	IN_AND_OUT 
}
