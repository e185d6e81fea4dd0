package unnamed;

/**
 * One field of a PackedFields record: its name, its width in bits and its current value.
 */
public class BitField {
	public final TamperField id;
	public final int length;
	public int value;

	public BitField(TamperField id, int length) {
		this.id = id;
		this.length = length;
	}
}
