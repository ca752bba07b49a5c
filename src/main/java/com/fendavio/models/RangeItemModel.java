/*
 * Keeps a numeric range as two pairs. min/max are the allowed limits and low/high are the chosen
 * values inside them, alongside a title format and an isAdjusted flag. setRangeLimit moves
 * low/high onto new limits unless they were adjusted and still fit. setRangeValues clamps chosen
 * values into the limits and marks the range adjusted. toJSON and fromJSON carry only low and
 * high.
 */
package com.fendavio.models;

import java.io.Serializable;

import org.json.JSONObject;

public class RangeItemModel<T extends Number> implements Serializable {

    public RangeItemModel() {
    }

    public RangeItemModel(String titleFormat) {
        this.titleFormat = titleFormat;
    }

    /**
     * Stores all four values directly, without clamping, and leaves isAdjusted false.
     */
    public RangeItemModel(String titleFormat, T minValue, T maxValue, T lowValue, T highValue) {
        this.titleFormat = titleFormat;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.lowValue = lowValue;
        this.highValue = highValue;
    }

    /**
     * The chosen values start at the limits themselves.
     */
    public RangeItemModel(String titleFormat, T minValue, T maxValue) {
        this(titleFormat, minValue, maxValue, minValue, maxValue);
    }

    private String titleFormat;
    private T minValue;
    private T maxValue;
    private T lowValue;
    private T highValue;
    private boolean isAdjusted = false;

    /**
     * Example with limits 0..100 and an adjusted low/high of 20..80: setRangeLimit(30, 200) raises
     * low to 30 and keeps high at 80. If the range were unadjusted, both would follow the new
     * limits and become 30 and 200. When isAdjusted is true and low is held, a null minValue
     * throws.
     */
    public void setRangeLimit(T minValue, T maxValue) {
        setMinValue(minValue);
        setMaxValue(maxValue);
        if (!isAdjusted || lowValue == null || lowValue.doubleValue() < minValue.doubleValue())
            setLowValue(minValue);
        if (!isAdjusted || highValue == null || highValue.doubleValue() > maxValue.doubleValue())
            setHighValue(maxValue);
    }

    /**
     * Takes only the other range's low/high; its limits and its isAdjusted flag are ignored.
     */
    public void setRangeValues(RangeItemModel rangeItemModel) {
        setRangeValues((T) rangeItemModel.getLowValue(), (T) rangeItemModel.getHighValue());
    }

    /**
     * Example with limits 0..100: (-5, 50) gives a low of 0 and a high of 50, and marks the range
     * adjusted because 50 was accepted. A null limit does not clamp that side. (null, null) resets
     * both sides to the limits and leaves isAdjusted unchanged.
     */
    public void setRangeValues(T lowValue, T highValue) {
        if (lowValue == null || minValue != null && lowValue.doubleValue() < minValue.doubleValue())
            setLowValue(minValue);
        else {
            setLowValue(lowValue);
            isAdjusted = true;
        }

        if (highValue == null || maxValue != null && highValue.doubleValue() > maxValue.doubleValue())
            setHighValue(maxValue);
        else {
            setHighValue(highValue);
            isAdjusted = true;
        }
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // A null low or high leaves its key out of the object. The catch returns whatever was
            // put before a failure.
            json.put("low", getLowValue());
            json.put("high", getHighValue());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * A missing key throws. The exception is caught after low may already be set, so high keeps
     * its old value. Values are turned into this range's type (see asType), and neither the limits
     * nor isAdjusted is applied.
     */
    public void fromJSON(JSONObject json) {
        try {
            setLowValue(asType((Number) json.get("low")));
            setHighValue(asType((Number) json.get("high")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The parser gives Integer, Long or Double whatever the range holds. The type is that of a value
     * already held, else the title format's (%d for Integer, %.2f and the like for Float).
     */
    private T asType(Number n) {
        Number held = minValue != null ? minValue : lowValue != null ? lowValue : highValue;
        // For example, rangeJiaGe holds no values and has the format "%.2f", so an Integer 12 from
        // the parser comes back as Float 12.0. For rangeZhangTing, with "%d", a Double 3.7 becomes
        // 3.
        if (held instanceof Float || held == null && titleFormat != null && titleFormat.matches("(?s).*%[.\\d]*f.*"))
            return (T) (Number) n.floatValue();
        if (held instanceof Integer || held == null && titleFormat != null && titleFormat.contains("%d"))
            return (T) (Number) n.intValue();
        // When neither the held value nor the format settles the type, the parser's Number is
        // returned unchanged.
        return (T) n;
    }

    public String getTitleFormat() {
        return titleFormat;
    }

    public void setTitleFormat(String titleFormat) {
        this.titleFormat = titleFormat;
    }

    public T getMinValue() {
        return minValue;
    }

    public void setMinValue(T minValue) {
        this.minValue = minValue;
    }

    public T getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(T maxValue) {
        this.maxValue = maxValue;
    }

    public T getLowValue() {
        return lowValue;
    }

    public void setLowValue(T lowValue) {
        this.lowValue = lowValue;
    }

    public T getHighValue() {
        return highValue;
    }

    public void setHighValue(T highValue) {
        this.highValue = highValue;
    }

    public void reset() {
        // Back to the limits and unadjusted, so low/high follow later limits again.
        setRangeValues(getMinValue(), getMaxValue());
        // setRangeValues marks the range adjusted whenever it accepts a non-null value, so the
        // flag has to be cleared after that call, not before it.
        isAdjusted = false;
    }

    public boolean isAdjusted() {
        return isAdjusted;
    }

    /**
     * Decides whether later setRangeLimit calls keep the chosen values that still fit inside the
     * new limits.
     */
    public void setAdjusted(boolean adjusted) {
        isAdjusted = adjusted;
    }
}
