/*
 * A confirmation dialog for getting pro with an extra login button. The market check decides
 * whether the positive button shows, and the confirmation model decides whether login is offered.
 * Choosing login marks the choice on the model and posts the result.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.confirmations.GetProConfirmation;
import com.braneren.bloodpressure.toolkits.MarketToolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class GetProDialog extends ConfirmationDialog {

    @BindView(R.id.button_login) protected Button loginButton;

    public static GetProDialog newInstance(GetProConfirmation event)
    {
        GetProDialog instance = new GetProDialog();
        Bundle arguments = new Bundle();

        // initButtons and onLoginSelected cast event to GetProConfirmation, so only that type
        // should be stored here.
        arguments.putParcelable("event", event);
        instance.setArguments(arguments);

        return instance;
    }

    @Override
    protected int getLayoutResource() { return R.layout.dialog_get_pro; }

    protected void initButtons()
    {
        UiToolkit.setVisible(positiveButton,
                !MarketToolkit.hideProFeatures());

        UiToolkit.setVisible(loginButton,
            ((GetProConfirmation) event).isLoginOptionEnabled());
    }

    @Override
    protected void initDialog(View view, Bundle savedState)
    {
        super.initDialog(view, savedState);
        initButtons();
    }

    @OnClick
    public void onLoginSelected()
    {
        // The login choice is set on the model before postResultEvent, so the posted result
        // carries it.
        dismiss();
        ((GetProConfirmation) event).setLoginOptionSelected();
        postResultEvent();
    }
}
