/*
 * Shared base for entry edit screens. It reads the entry and the edit mode from the arguments,
 * shows the title, date and time, note and delete button, and lets subclasses fill and read their
 * own fields. Saving copies widget values into the entry through updateEntryValues, validates, and
 * then asks DataService to create or update the entry; the completion event comes back over
 * EventBus and closes the fragment. Date, time and note dialogs report back through events matched
 * on a per-fragment request id. The entry and that id are kept as saved state.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.EntryResources;
import com.braneren.bloodpressure.models.actions.EntryDataOperationCompleted;
import com.braneren.bloodpressure.models.confirmations.EntryRemovalConfirmation;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.events.DataChangedEvent;
import com.braneren.bloodpressure.models.events.DateTimeSelectionEvent;
import com.braneren.bloodpressure.models.events.NoteUpdatedEvent;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.ConfirmationDialog;
import com.braneren.bloodpressure.ui.dialogs.DateTimeDialog;
import com.braneren.bloodpressure.ui.dialogs.NoteDialog;
import com.braneren.bloodpressure.ui.fragments.BaseFragment;

import icepick.State;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class EntryFragment<T extends Entry> extends BaseFragment {

    private static final String KEY_ENTRY = "entry";
    private static final String KEY_EDIT_MODE = "editMode";
    private static final float RELATIVE_DATE_FONT_SIZE = 0.7f;

    @BindView(R.id.field_datetime) TextView datetimeField;
    @BindView(R.id.button_delete) ImageView deleteButton;
    @BindView(R.id.label_entry_title) TextView entryTitleLabel;

    /**
     * Optional bindings: layouts without a note area leave these null, and updateNoteViews then
     * does nothing.
     */
    @BindView(R.id.container_note) @Nullable View noteContainer;
    @BindView(R.id.label_note) @Nullable TextView noteLabel;

    /**
     * Stays null until first needed. Because it is saved state, it keeps the same value after
     * recreation, so a dialog result still matches.
     */
    @State Long requestId = null;
    @State protected T entry;
    protected boolean editMode;

    private void showKeyboardForView(View view) {
        // The cast fails for a view that is not an EditText, and the exception is only logged.
        try {
            showKeyboard((EditText) view);
        } catch (Exception exception) {
            Debug.printStackTrace(exception);
        }
    }

    /**
     * Picks a random long on first use and returns the same value afterwards. Dialog events
     * carrying any other id are ignored by the handlers below.
     */
    private long getRequestId() {
        if (requestId == null) {
            requestId = new Random().nextLong();
        }

        return requestId;
    }

    @OnClick
    public void displayDateTimeDialog() {
        DateTimeDialog.newInstance(getRequestId(), entry.getDate(), entry.getTime()).show(this);
    }

    @OnClick
    public void displayDeleteConfirmation() {
        ConfirmationDialog.newInstance(new EntryRemovalConfirmation(entry)).show(this);
    }

    @OnClick @Optional
    public void displayNoteDialog() {
        String note = entry.getNote();
        NoteDialog.newInstance(getRequestId(), note).show(this);
    }

    protected void focusOnEditText(EditText editText) {
        editText.requestFocus();
        showKeyboard(editText);
    }

    @Override
    protected void initFragment(View rootView) {
        // Arguments are loaded before initViews, because initViews reads entry and editMode.
        super.initFragment(rootView);
        loadValues();
        initViews();
    }

    protected void initViews() {
        int entryType = entry.getType();
        entryTitleLabel.setText(EntryResources.getTitleResource(entryType));
        // The delete button shows only in edit mode.
        UiToolkit.setVisible(deleteButton, editMode);
        updateDateTimeViews();
        updateNoteViews();
    }

    protected void loadValues() {
        Bundle arguments = getArguments();
        // editMode is read again on every init. A missing bundle or key means false.
        editMode = arguments != null && arguments.getBoolean(KEY_EDIT_MODE);

        // An entry already restored from saved state is kept, so edits made before recreation are
        // not replaced by the one in the arguments.
        if (entry == null && arguments != null) {
            entry = arguments.getParcelable(KEY_ENTRY);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DateTimeSelectionEvent event) {
        if (getRequestId() == event.getRequestId()) {
            entry.setDate(event.getSelectedDate());
            entry.setTime(event.getSelectedTime());
            updateDateTimeViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            Activity activity = getActivity();
            View focusView = activity != null ? activity.getCurrentFocus() : null;

            if (focusView instanceof EditText) {
                // For whichever EditText holds focus, the keyboard is shown again 100 ms after
                // resuming. Any failure is logged.
                focusView.postDelayed(() -> showKeyboardForView(focusView), 100);
            }
        } catch (Exception exception) {
            Debug.printStackTrace(exception);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Widget values are copied into entry first, so the entry saved with the fragment state
        // carries the current input.
        updateEntryValues();
        super.onSaveInstanceState(outState);
    }

    @OnClick
    public void saveEntry() {
        updateEntryValues();

        // When validation fails nothing is sent and no progress dialog opens. The shown subclasses
        // display their own error message.
        if (isEntryValid()) {
            displayDataProgressDialog();

            // operation type: 1 updates an existing entry, 0 creates a new one
            if (editMode) {
                DataService.requestEntryDataOperation(entry, 1);
            } else {
                DataService.requestEntryDataOperation(entry, 0);
            }
        }
    }

    /**
     * Writes the same two keys that loadValues reads, so it has to be called before the fragment
     * initialises.
     */
    public void setArguments(Entry entry, boolean editMode) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_ENTRY, entry);
        arguments.putBoolean(KEY_EDIT_MODE, editMode);
        setArguments(arguments);
    }

    protected void updateDateTimeViews() {
        Context context = getContext();
        String time = entry.getFormattedTime(context);
        String date = entry.getFormattedDate(context);
        // Two spaces separate time and date, and the span covers them plus the date, drawing that
        // part at 0.7 of normal size. For a 5-character time and a 10-character date the text has
        // 17 characters, and the span runs from 5 to 17.
        String datetime = time + "  " + date;
        SpannableString text = new SpannableString(datetime);
        int start = time.length();
        int end = text.length();
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(RELATIVE_DATE_FONT_SIZE);
        text.setSpan(sizeSpan, start, end, 0);
        datetimeField.setText(text);
    }

    protected void updateNoteViews() {
        if (noteContainer != null && noteLabel != null) {
            // The container is hidden when the entry has no note, but the label text is set either
            // way.
            UiToolkit.setVisible(noteContainer, entry.hasNote());
            noteLabel.setText(entry.getNote());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoteUpdatedEvent event) {
        if (getRequestId() == event.getRequestId()) {
            entry.setNote(event.getNote());
            updateNoteViews();
        }
    }

    /**
     * Sticky, so a completion posted before this fragment registers is still delivered.
     * Completions for other entry ids are ignored. For a matching completion with any operation
     * type other than 2, it closes the progress dialog and posts DataChangedEvent; in every
     * matching case the fragment pops itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EntryDataOperationCompleted completion) {
        if (completion.matchesEntryId(entry.getId())) {
            if (completion.getOperationType() != 2) {
                dismissDataProgressDialog();
                EventBus.getDefault().post(new DataChangedEvent());
            }

            popFragment();
        }
    }

    /**
     * The default accepts every entry. The shown subclasses call it after their own checks pass.
     */
    public boolean isEntryValid() {
        return true;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Must copy every widget value into entry. It is called before state is saved and before
     * validation.
     */
    protected abstract void updateEntryValues();
}
