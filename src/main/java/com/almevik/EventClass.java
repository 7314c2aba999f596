/*
 * Holds an int event type and an untyped payload; setEventType returns this for chaining,
 * setEventData does not.
 */
package com.almevik;

public class EventClass {
    private int EventType;
    private Object EventData;

    public int getEventType() {
        return EventType;
    }

    public EventClass setEventType(int eventType) {
        EventType = eventType;
        return this;
    }

    public Object getEventData() {
        return EventData;
    }

    public void setEventData(Object eventData) {
        EventData = eventData;
    }


}
