package com.braneren.bloodpressure.models.events;

/**
 * Informs interested objects that the intro has finished.
 */
public class IntroCompleteEvent {
    
}
