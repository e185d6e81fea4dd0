/*
 * Four shared lookup keys, each a string built by a static helper from fixed text and assigned
 * once when the interface is initialised; code that stores or reads these entries depends on the
 * keys comparing equal.
 */
package unnamed;

public interface PortConstraintKeys
{
	Object SPC_KEY = beginSourcePortKey();

	Object TPC_KEY = beginTargetPortKey();

	Object SOURCE_GROUPID_KEY = beginSourceGroupKey();

	Object TARGET_GROUPID_KEY = beginTargetGroupKey();

	static Object beginSourcePortKey()
	{
		return "y.layout.PortConstraintKeys."
			+ "PortConstraintKeys.SPC_KEY";
	}

	static Object beginTargetPortKey()
	{
		return "y.layout.PortConstraintKeys."
			+ "PortConstraintKeys.TPC_KEY";
	}

	static Object beginSourceGroupKey()
	{
		return "y.layout.PortConstraintKeys.SOURCE_GROUPID_KEY";
	}

	static Object beginTargetGroupKey()
	{
		return "y.layout.PortConstraintKeys.TARGET_GROUPID_KEY";
	}
}
