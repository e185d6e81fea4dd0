import unnamed.Edition;

/**
 * The pro edition: every feature, including live search, printing and all exports.
 */
public class vE extends Edition {
	public boolean supportsLiveSearch() {
		return true;
	}

	public boolean supportsExport() {
		return true;
	}

	public boolean supportsPrint() {
		return true;
	}

	public byte getEditionType() {
		return 3;
	}

	public String getEditionName() {
		return "pro";
	}
}
