/*
 * Immutable record of one plan. Every field is kept as a string, even numbers such as duration and
 * price, and dataUrl is the link BlackholeController opens when the row is tapped.
 */
package models;

/**
 * One entry of the login reply's Plans list.
 */
public final class PlanInfo {
    public final String duration;
    public final String durationUnit;
    public final String giftDuration;
    public final String price;
    public final String priceUnit;
    public final String dataUrl;
    public final String color;

    public PlanInfo(String duration, String durationUnit, String giftDuration, String price, String priceUnit, String dataUrl, String color) {
        this.duration = duration;
        this.durationUnit = durationUnit;
        this.giftDuration = giftDuration;
        this.price = price;
        this.priceUnit = priceUnit;
        this.dataUrl = dataUrl;
        this.color = color;
    }
}
