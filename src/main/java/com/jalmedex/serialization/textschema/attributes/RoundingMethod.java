/*
 * Defines the fixed set of named rounding methods a text schema can specify, each pairing a
 * lowercase name with a BigDecimal rounding-mode constant. Names are resolved through fromString
 * and fromValue against the shared value map, and apply copies the chosen mode onto an ICU
 * DecimalFormat so that format rounds the same way.
 */
package com.jalmedex.serialization.textschema.attributes;

import com.jalmedex.utils.types.EnumType;
import com.ibm.icu.text.DecimalFormat;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class RoundingMethod extends EnumType
{
    /**
     * Shared lookup table passed to the base class helpers in fromString and fromValue and
     * returned by getValueMap.
     */
    private static final Map values = new HashMap(5);

    /**
     * Textual names accepted by fromString.
     */
    private static final String _CEILING = "ceiling";
    private static final String _FLOOR = "floor";
    private static final String _UP = "up";
    private static final String _DOWN = "down";
    private static final String _HALFUP = "halfup";
    private static final String _HALFDOWN = "halfdown";
    private static final String _HALFEVEN = "halfeven";
    private static final String _NONE = "none";

    public static final RoundingMethod CEILING = new RoundingMethod(_CEILING, BigDecimal.ROUND_CEILING);
    public static final RoundingMethod FLOOR = new RoundingMethod(_FLOOR, BigDecimal.ROUND_FLOOR);
    public static final RoundingMethod UP = new RoundingMethod(_UP, BigDecimal.ROUND_UP);
    public static final RoundingMethod DOWN = new RoundingMethod(_DOWN, BigDecimal.ROUND_DOWN);
    public static final RoundingMethod HALFUP = new RoundingMethod(_HALFUP, BigDecimal.ROUND_HALF_UP);
    public static final RoundingMethod HALFDOWN = new RoundingMethod(_HALFDOWN, BigDecimal.ROUND_HALF_DOWN);
    public static final RoundingMethod HALFEVEN = new RoundingMethod(_HALFEVEN, BigDecimal.ROUND_HALF_EVEN);
    /**
     * NONE maps to BigDecimal.ROUND_UNNECESSARY, which asserts that no rounding is needed rather
     * than choosing a direction.
     */
    public static final RoundingMethod NONE = new RoundingMethod(_NONE, BigDecimal.ROUND_UNNECESSARY); 

    /**
     * One of the BigDecimal ROUND_* int constants, kept for apply.
     */
    private final int roundMode;
    
    private RoundingMethod(String value, int roundMode)
    {
        super(value);
        this.roundMode = roundMode;
    }

    protected Map getValueMap()
    {
        return values;
    }

    public final static RoundingMethod fromString(String value)
        throws IllegalArgumentException
    {
        // An unknown value raises IllegalArgumentException.
        return (RoundingMethod)fromString(RoundingMethod.class, values, value);
    }

    public final static RoundingMethod fromValue(Object value)
        throws IllegalArgumentException
    {
        return (RoundingMethod)fromValue(RoundingMethod.class, values, value);
    }

    public String getValue()
    {
        return toString();
    }

    /**
     * Sets the DecimalFormat object to the same rounding mode.
     */
    public void apply(DecimalFormat format)
    {
        // ICU DecimalFormat takes the same int constants as BigDecimal, so the stored mode passes
        // through unchanged.
        format.setRoundingMode(roundMode);
    }
}
