import com.lannetia.app.edition.NGEdition;

/**
 * The pro edition: every feature, including live search, printing and all exports.
 */
public class vE extends NGEdition {
	public byte getEditionType() {
		return 3;
	}

	public String getEditionName() {
		return "pro";
	}
}
