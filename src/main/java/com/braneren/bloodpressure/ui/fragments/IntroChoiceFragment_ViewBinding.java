/*
 * Wires the intro choice slide to its fragment. It fills the four transfer row fields, looks up
 * the optional options wrapper, and attaches click listeners that route the lite transfer, trial
 * transfer, skip, login and register buttons to the matching fragment methods. unbind undoes all
 * of it in one pass, clearing the fragment's view fields and every listener before the parent
 * binding releases its own views.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class IntroChoiceFragment_ViewBinding extends BaseFragment_ViewBinding {
    private IntroChoiceFragment target;

    private View buttonTransferLite;
    private View buttonTransferTrial;
    private View buttonSkipChoice;
    private View buttonLogin;
    private View buttonRegister;

    @UiThread
    public IntroChoiceFragment_ViewBinding(final IntroChoiceFragment target, View source) {
        super(target, source);

        this.target = target;


        // Each required lookup throws, naming the quoted field or method, if the layout lacks that
        // id, so a missing view fails at bind time rather than later as a null.
        target.transferLiteTitleRow = Utils.findRequiredView(source, R.id.row_transfer_lite_title, "field 'transferLiteTitleRow'");
        target.transferLiteButtonRow = Utils.findRequiredView(source, R.id.row_transfer_lite_button, "field 'transferLiteButtonRow'");
        target.transferTrialTitleRow = Utils.findRequiredView(source, R.id.row_transfer_trial_title, "field 'transferTrialTitleRow'");
        target.transferTrialButtonRow = Utils.findRequiredView(source, R.id.row_transfer_trial_button, "field 'transferTrialButtonRow'");
        // Unlike the required lookups, this plain findViewById leaves the field null when the
        // layout has no wrapper; the fragment's @Nullable and null check depend on this.
        target.transferOptionsWrapper = source.findViewById(R.id.transfer_options_wrapper);

        View button;

        button = Utils.findRequiredView(source, R.id.button_transfer_lite, "method 'onLiteTransferSelected'");
        buttonTransferLite = button;
        // The debouncing listener ignores taps that arrive in quick succession, so a double tap
        // starts only one transfer.
        button.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed through because the transfer handlers take it as a
                // parameter, though each handler uses a fixed origin.
                target.onLiteTransferSelected(clickedView);
            }
        });

        button = Utils.findRequiredView(source, R.id.button_transfer_trial, "method 'onTrialTransferSelected'");
        buttonTransferTrial = button;
        button.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.onTrialTransferSelected(clickedView);
            }
        });

        button = Utils.findRequiredView(source, R.id.button_skip_choice, "method 'skipSelection'");
        buttonSkipChoice = button;
        button.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.skipSelection();
            }
        });

        button = Utils.findRequiredView(source, R.id.button_login, "method 'loginSelected'");
        buttonLogin = button;
        button.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.loginSelected();
            }
        });

        button = Utils.findRequiredView(source, R.id.button_register, "method 'registrationSelected'");
        buttonRegister = button;
        button.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.registrationSelected();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local so the field can be nulled first, marking the binding cleared,
        // while the fragment's view fields are still reset through the copy.
        IntroChoiceFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.transferLiteTitleRow = null;
        target.transferLiteButtonRow = null;
        target.transferTrialTitleRow = null;
        target.transferTrialButtonRow = null;
        target.transferOptionsWrapper = null;

        buttonTransferLite.setOnClickListener(null);
        buttonTransferLite = null;

        buttonTransferTrial.setOnClickListener(null);
        buttonTransferTrial = null;

        buttonSkipChoice.setOnClickListener(null);
        buttonSkipChoice = null;

        buttonLogin.setOnClickListener(null);
        buttonLogin = null;

        buttonRegister.setOnClickListener(null);
        buttonRegister = null;

        super.unbind();
    }
}
