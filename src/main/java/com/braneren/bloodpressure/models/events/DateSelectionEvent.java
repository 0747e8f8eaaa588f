package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects that a date has been selected or the selection was cancelled.
 */
public class DateSelectionEvent {
    
    /**
     * A receiver passes its own mode to isValidRequestMode to ignore selections started by another
     * request.
     */
    public static final int REQUEST_MAIN_LIST = 0;
    public static final int REQUEST_MAIN_FILTER_DATE = 1;
    public static final int REQUEST_FROM_FILTER_DATE = 2;
    public static final int REQUEST_TO_FILTER_DATE = 3;
    public static final int REQUEST_FROM_EXPORT_DATE = 4;
    public static final int REQUEST_TO_EXPORT_DATE = 5;
    public static final int REQUEST_DATE_TIME = 6;
    
    private final int requestMode;
    private final String selectedDate;
    private final boolean isCancelled;
    
    public DateSelectionEvent(int requestMode, String selectedDate) {
        isCancelled = false;
        this.requestMode = requestMode;
        this.selectedDate = selectedDate;
    }
    
    /**
     * Creates object to indicate cancellation.
     * @param requestMode Identifies the mode the event started in
     */
    public DateSelectionEvent(int requestMode ) {
        isCancelled = true;
        this.requestMode = requestMode;
        // A cancelled event carries no date, so getSelectedDate returns null.
        selectedDate = null;
    }
    
    public String getSelectedDate() {
        return selectedDate;
    }
    
    public boolean isCancelled() {
        return isCancelled;
    }
    
    public boolean isValidRequestMode(int requestMode) {
        // Drops cancelled events, so callers only see real selections.
        return isValidRequestMode(requestMode, false);
    }
    
    /**
     * Checks request mode in the event of cancellations; allows filtration of
     * cancellation events.
     * @param requestMode The mode to check
     * @param allowCancellation TRUE to check for requestMode EVEN if event was cancelled
     * @return TRUE if matching
     */
    public boolean isValidRequestMode(int requestMode, boolean allowCancellation) {
        // For an event cancelled in mode 2: (2) gives false, (2, true) gives true and (3, true)
        // gives false.
        return ((allowCancellation || !isCancelled) && this.requestMode == requestMode);
    }
}
