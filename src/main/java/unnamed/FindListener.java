package unnamed;

/**
 * Told by the find dialog whenever its search options change.
 */
public interface FindListener {
	void onOptionsChanged(SearchOptionMap options);
}
