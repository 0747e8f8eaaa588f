/*
 * Immutable carrier of a request id together with a selected date string and a selected time
 * string. All three are fixed in the constructor and returned as given, with no parsing or checks.
 */
package com.braneren.bloodpressure.models.events;

public class DateTimeSelectionEvent {
    
    private final long requestId;
    private final String selectedDate;
    private final String selectedTime;
    
    public DateTimeSelectionEvent(long requestId, String selectedDate, String selectedTime) {
        this.requestId = requestId;
        this.selectedDate = selectedDate;
        this.selectedTime = selectedTime;
    }
    
    public long getRequestId() {
        return requestId;
    }
    
    public String getSelectedDate() {
        return selectedDate;
    }
    
    public String getSelectedTime() {
        return selectedTime;
    }
}
