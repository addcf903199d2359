/* Stand-in for the framework's licence manager. It stands in for the product's licence check,
 * which stays in force: no feature is ever reported as enabled. */
package com.jalmedex.licensing;

public final class LicenseManager
{
    private static final LicenseManager INSTANCE = new LicenseManager();

    private LicenseManager()
    {
    }

    public static LicenseManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Always false: there is no licence here to grant a feature.
     */
    public boolean isEnabled(FeatureSet feature)
    {
        return false;
    }
}
