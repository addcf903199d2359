package com.jalmedex.serialization.textschema.attributes;

/**
 * This is a simple bean class holding attributes for a decimal type formatter.
 * <p>
 * All attributes can be either null, in which case they have not been
 * set, or a value.
 */
public class DecimalAttributes {
    // ----------------------------------------------------------------------
    // Private Data Members
    // ----------------------------------------------------------------------
    private String numberFormat;
    /**
     * Boxed fields use null to mean "not set"; call the matching hasX() first, because getX()
     * unboxes and throws NullPointerException when the field is unset.
     */
    private Integer scale;
    private Character groupingSeparator;
    private Character decimalSeparator;
    private Character zeroDigit;
    private Character patternSeparator;
    private Boolean decimalSeparatorAlwaysShown;
    private RoundingMethod roundingMethod;
    // ----------------------------------------------------------------------
    // Ctors
    // ----------------------------------------------------------------------
    public DecimalAttributes() {
        // The rounding method is never null, unlike the other attributes.
        this.roundingMethod = RoundingMethod.NONE;
    }
    // ----------------------------------------------------------------------
    // Public API
    // ----------------------------------------------------------------------
    /**
     * Return the number format attribute.
     * @return the number format
     */
    public String getNumberFormat() {
        return this.numberFormat;
    }
    /**
     * Set the number format attribute.
     * @param numberFormat the number format
     */
    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    public boolean hasNumberFormat() {
        return this.numberFormat != null;
    }
    /**
     * Return the scale attribute.
     * @return the scale
     */
    public int getScale() {
        return this.scale.intValue();
    }
    /**
     * Set the scale attribute.
     * @param scale the scale
     */
    public void setScale(int scale) {
        this.scale = new Integer(scale);
    }

    public boolean hasScale() {
        return this.scale != null;
    }
    /**
     * Return the the grouping separator attribute.
     * @return the grouping separator
     */
    public char getGroupingSeparator() {
        return this.groupingSeparator.charValue();
    }
    /**
     * Set the the grouping separator attribute.
     * @param groupingSeparator the grouping separator
     */
    public void setGroupingSeparator(char groupingSeparator) {
        this.groupingSeparator = new Character(groupingSeparator);
    }

    public boolean hasGroupingSeparator() {
        return this.groupingSeparator != null;
    }
    /**
     * Return the decimal separator attribute.
     * @return the decimal separator
     */
    public char getDecimalSeparator() {
        return this.decimalSeparator.charValue();
    }
    /**
     * Set the decimal separator attribute.
     * @param decimalSeparator the decimal separator
     */
    public void setDecimalSeparator(char decimalSeparator) {
        this.decimalSeparator = new Character(decimalSeparator);
    }

    public boolean hasDecimalSeparator() {
        return this.decimalSeparator != null;
    }
    /**
     * Return the the zero digit attribute.
     * @return the zero digit
     */
    public char getZeroDigit() {
        return this.zeroDigit.charValue();
    }
    /**
     * Set the zero digit attribute.
     * @param zeroDigit the zero digit
     */
    public void setZeroDigit(char zeroDigit) {
        this.zeroDigit = new Character(zeroDigit);
    }

    public boolean hasZeroDigit() {
        return this.zeroDigit != null;
    }
    /**
     * Return the the pattern separator attribute.
     * @return the pattern separator
     */
    public char getPatternSeparator() {
        return this.patternSeparator.charValue();
    }
    /**
     * Set the pattern separator attribute.
     * @param patternSeparator the pattern separator
     */
    public void setPatternSeparator(char patternSeparator) {
        this.patternSeparator = new Character(patternSeparator);
    }

    public boolean hasPatternSeparator() {
        return this.patternSeparator != null;
    }
    /**
     * Return the decimal separator always shown attribute.
     * @return the decimal separator always shown
     */
    public boolean getDecimalSeparatorAlwaysShown() {
        return this.decimalSeparatorAlwaysShown.booleanValue();
    }
    /**
     * Set the decimal separator always shown attribute.
     * @param decimalSeparatorAlwaysShown the decimal separator always shown
     */
    public void setDecimalSeparatorAlwaysShown(boolean decimalSeparatorAlwaysShown) {
        this.decimalSeparatorAlwaysShown = decimalSeparatorAlwaysShown ? Boolean.TRUE : Boolean.FALSE;
    }

    public boolean hasDecimalSeparatorAlwaysShown() {
        return this.decimalSeparatorAlwaysShown != null;
    }
    /**
     * @return the rounding method, never null
     */
    public RoundingMethod getRoundingMethod() {
        return this.roundingMethod;
    }
    /**
     * Set the rounding method; null resets it to NONE.
     * @param roundingMethod the rounding method
     */
    public void setRoundingMethod(RoundingMethod roundingMethod) {
        // A null argument is stored as NONE, which keeps getRoundingMethod() non-null.
        this.roundingMethod = roundingMethod == null ? RoundingMethod.NONE : roundingMethod;
    }


    /**
     * Override the implementation of equals.
     * @param o the object to test equality
     * @return true if equal, false otherwise
     */
    public boolean equals(Object o) {
        // quick identity check
        if (this == o) {
            return true;
        }
        // it follows that if the object is a different type, they are
        // non-equals
        if (!(o instanceof DecimalAttributes)) {
            return false;
        }

        final DecimalAttributes decimalAttributes = (DecimalAttributes) o;

        // Two nulls count as equal, and a null never equals a value.
        if (decimalSeparator != null ? !decimalSeparator.equals(decimalAttributes.decimalSeparator) : decimalAttributes.decimalSeparator != null) {
            return false;
        }
        if (decimalSeparatorAlwaysShown != null ? !decimalSeparatorAlwaysShown.equals(decimalAttributes.decimalSeparatorAlwaysShown) : decimalAttributes.decimalSeparatorAlwaysShown != null) {
            return false;
        }
        if (groupingSeparator != null ? !groupingSeparator.equals(decimalAttributes.groupingSeparator) : decimalAttributes.groupingSeparator != null) {
            return false;
        }
        if (numberFormat != null ? !numberFormat.equals(decimalAttributes.numberFormat) : decimalAttributes.numberFormat != null) {
            return false;
        }
        if (patternSeparator != null ? !patternSeparator.equals(decimalAttributes.patternSeparator) : decimalAttributes.patternSeparator != null) {
            return false;
        }
        if (scale != null ? !scale.equals(decimalAttributes.scale) : decimalAttributes.scale != null) {
            return false;
        }
        if (zeroDigit != null ? !zeroDigit.equals(decimalAttributes.zeroDigit) : decimalAttributes.zeroDigit != null) {
            return false;
        }

        // roundingMethod is never null; it counts because formatters are kept per instance and
        // carry the rounding mode.
        return roundingMethod.equals(decimalAttributes.roundingMethod);
    }
    /**
     * Override the hashCode method.
     * @return the hashCode
     */
    public int hashCode() {
        int result;
        result = (numberFormat != null ? numberFormat.hashCode() : 0);
        // A multiplier of 29 mixes the fields in a fixed order, and a null field adds 0.
        result = 29 * result + (scale != null ? scale.hashCode() : 0);
        result = 29 * result + (groupingSeparator != null ? groupingSeparator.hashCode() : 0);
        result = 29 * result + (decimalSeparator != null ? decimalSeparator.hashCode() : 0);
        result = 29 * result + (zeroDigit != null ? zeroDigit.hashCode() : 0);
        result = 29 * result + (patternSeparator != null ? patternSeparator.hashCode() : 0);
        result = 29 * result + (decimalSeparatorAlwaysShown != null ? decimalSeparatorAlwaysShown.hashCode() : 0);
        result = 29 * result + roundingMethod.hashCode();
        return result;
    }
}
