/*
 * Picks and caches one Edition instance in the static current field, loading its class by name
 * through reflection. At this level the feature queries return false or fixed values. setEdition
 * chooses a class by edition string, and getEdition falls back through a fixed list of class
 * names. The package and localized-name getters build resource keys from getEditionName.
 */
package unnamed;

import com.lannetia.app.FLRes;

import java.util.ResourceBundle;

public class Edition {
	public static Edition current;
 	private ResourceBundle bundle = FLRes.INSTANCE.bundle;

	private String basePackage;
	private String editionPackage;

	/**
	 * Nothing is chosen unless the NGEdition class can be loaded first. An unrecognised edition
	 * string or any loading failure leaves current as it was, since every exception is swallowed.
	 */
	public static void setEdition(String edition) {
		
		try {
			Class.forName("com.lannetia.app.edition.NGEdition");
			
			if ("pro".equals(edition))
				current = (Edition)Class.forName("vE").newInstance();
			else
				if ("personal".equals(edition))
					current = (Edition)Class.forName("com.lannetia.app.edition.PersonalEdition").newInstance();
				else
					if ("student".equals(edition))
						current = (Edition)Class.forName("com.lannetia.app.edition.StudentEdition").newInstance();
					else
						if ("reader".equals(edition))
							current = (Edition)Class.forName("com.lannetia.app.edition.ReaderEdition").newInstance();
														
		} catch (Exception e) {
		}	
	}
	
	/**
	 * Returns the cached edition when one is set. Otherwise it tries each class name in order,
	 * keeps the first that instantiates and returns null when none does.
	 */
	public static Edition getEdition() {
		if (current != null)
			return current;
		
		try {
			current = (Edition)Class.forName("com.lannetia.app.edition.NGEdition").newInstance();
			return current;
		} catch (Exception e) {
			try {
				current = (Edition)Class.forName("vE").newInstance();
				return current;				
			} catch (Exception ee) {
				try {
					current = (Edition)Class.forName("com.lannetia.app.edition.PersonalEdition").newInstance();
					return current;				
				} catch (Exception eee) {
					try {
						current = (Edition)Class.forName("com.lannetia.app.edition.StudentEdition").newInstance();
						return current;				
					} catch (Exception eeee) {
						try {
							current = (Edition)Class.forName("com.lannetia.app.edition.ReaderEdition").newInstance();
							return current;				
						} catch (Exception eeeee) {
							// no edition class could be loaded
						}
					}
				}
			}
		}
		return null;
	}

	public static boolean isTrialEdition() {
		return false;
	}
	
	public boolean supportsLiveSearch() {
		return false;
	}
	
	public boolean supportsExport() {
		return false;
	}

	public boolean supportsPrint() {
		return false;
	}

	public static boolean isLocked() {
		return false;
	}

	public byte getEditionType() {
		return 0;
	}
	
	public String getEditionName() {
		return "reader";
	}

	/**
	 * Computed once and cached, so for this class it is "fl.reader".
	 */
	public final String getBasePackage() {
		if (basePackage == null)
			basePackage = "fl."+ getEditionName();
		return basePackage;
	}

	public final String getEditionPackage() {
		if (editionPackage == null)
			editionPackage = getBasePackage() + ".edition";
		return editionPackage;
	}

	/**
	 * Uses the package of the shared current edition as the bundle key, for this class
	 * "fl.reader.edition".
	 */
	public final String getLocalizedName() {
		return bundle.getString(current.getEditionPackage());
	}
	
	public static boolean isBetaEdition() {
		return false;
	}
	
	public static boolean isDemoEdition() {
		return false;
	}

	public static boolean isSubscriptionEdition() {
		return false;
	}

}
