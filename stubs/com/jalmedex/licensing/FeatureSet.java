/* Stand-in for the framework's licensed feature constants. */
package com.jalmedex.licensing;

public final class FeatureSet
{
    public static final FeatureSet TEXT_SCHEMA = new FeatureSet();

    private FeatureSet()
    {
    }
}
