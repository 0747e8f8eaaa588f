/*
 * Request carrying an Alert and a mode that says whether to edit it or remove it.
 */
package com.braneren.bloodpressure.models.requests;

import com.braneren.bloodpressure.models.Alert;

public class AlertDialogRequest
{
    public static final int EDIT_REQUEST = 0;
    public static final int REMOVAL_REQUEST = 1;

    private final int requestMode;
    private final Alert alert;

    public Alert getAlert()
    {
        return alert;
    }

    /**
     * With a mode other than the two constants, both isEditRequest and isRemovalRequest return
     * false.
     */
    public boolean isEditRequest()
    {
        return requestMode == EDIT_REQUEST;
    }

    public boolean isRemovalRequest()
    {
        return requestMode == REMOVAL_REQUEST;
    }

    public AlertDialogRequest(Alert alert, int requestMode)
    {
        this.requestMode = requestMode;
        this.alert = alert;
    }
}
