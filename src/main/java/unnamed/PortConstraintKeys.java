package unnamed;

public interface PortConstraintKeys
{
	/**
	 * Keys are plain strings, so lookups by equals match any equal string. They are created once,
	 * when the interface is initialised.
	 */
	Object SPC_KEY = beginSourcePortKey();

	Object TPC_KEY = beginTargetPortKey();

	Object SOURCE_GROUPID_KEY = beginSourceGroupKey();

	Object TARGET_GROUPID_KEY = beginTargetGroupKey();

	static Object beginSourcePortKey()
	{
	 	java.lang.Object dpKey = "y.layout.PortConstraintKeys."
													  + "PortConstraintKeys.SPC_KEY";
		return dpKey;
	}

	static Object beginTargetPortKey()
	{
	 	java.lang.Object tKey = "y.layout.PortConstraintKeys."
													  + "PortConstraintKeys.TPC_KEY";
		return tKey;
	}

	static Object beginSourceGroupKey()
	{
	 	java.lang.Object sKey = "y.layout.PortConstraintKeys.SOURCE_GROUPID_KEY";
		return sKey;
	}

	static Object beginTargetGroupKey()
	{
	 	java.lang.Object tKey = "y.layout.PortConstraintKeys.TARGET_GROUPID_KEY";
		return tKey;
	}
}
