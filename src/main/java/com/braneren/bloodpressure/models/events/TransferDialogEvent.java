package com.braneren.bloodpressure.models.events;

/**
 * Notifies interested objects that an option was selected in the
 * transfer dialog.
 */
public class TransferDialogEvent {
    
    private final int transferOption;
    
    /**
     * The option is stored without validation and read back through getTransferOption.
     */
    public TransferDialogEvent(int transferOption) {
        this.transferOption = transferOption;
    }
    
    public int getTransferOption() {
        return transferOption;
    }
}
