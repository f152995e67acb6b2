/*
 * Copies six fields of an O7.v_2 into final Long fields, in order from V to a0. Each is cast, so a
 * non-Long value throws ClassCastException at construction, while null stays null.
 */
package app.core;

public final class TimestampRecord {
    public final Long sixthTimestamp;
    public final Long firstTimestamp;
    public final Long secondTimestamp;
    public final Long thirdTimestamp;
    public final Long fourthTimestamp;
    public final Long fifthTimestamp;

    public TimestampRecord(O7.v_2 source) {
        this.firstTimestamp = (Long) source.V;
        this.secondTimestamp = (Long) source.W;
        this.thirdTimestamp = (Long) source.X;
        this.fourthTimestamp = (Long) source.Y;
        this.fifthTimestamp = (Long) source.Z;
        this.sixthTimestamp = (Long) source.a0;
    }
}
