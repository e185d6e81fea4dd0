package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A record of small unsigned numbers packed bit by bit, in the order the fields were added.
 */
public class PackedFields {
	public final List<BitField> fields = new ArrayList<>();

	public void addField(BitField field) {
		fields.add(field);
	}

	public int get(TamperField id) {
		return field(id).value;
	}

	/**
	 * Keeps only the bits that fit the field's width.
	 */
	public void set(TamperField id, int value) {
		BitField f = field(id);
		f.value = value & ((1 << f.length) - 1);
	}

	public int getBitCount() {
		int n = 0;
		for (BitField f : fields)
			n += f.length;
		return n;
	}

	private BitField field(TamperField id) {
		for (BitField f : fields)
			if (f.id == id)
				return f;
		throw new IllegalArgumentException("No field " + id);
	}
}
