/*
 * Wires the export, backup and restore rows of the settings layout so that a click on any of them
 * calls displayGetProDialog on the fragment, on top of the bindings made by
 * SettingsFragment_ViewBinding. Each listener is a DebouncingOnClickListener, which filters out
 * rapid repeated clicks. The three views are kept in fields only so that unbind can detach their
 * listeners and release them. Each lookup is required, so the layout must contain all three ids.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class LiteSettingsFragment_ViewBinding extends SettingsFragment_ViewBinding {
   private LiteSettingsFragment target;
   private View settingsDataExportView;
   private View settingsDataBackupView;
   private View settingsDataRestoreView;

   @UiThread
   public LiteSettingsFragment_ViewBinding(LiteSettingsFragment fragment, View source) {
      super(fragment, source);
      this.target = fragment;
      View view = Utils.findRequiredView(source, R.id.settings_data_export, "method 'displayGetProDialog'");
      this.settingsDataExportView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clickedView) {
            fragment.displayGetProDialog();
         }
      });
      view = Utils.findRequiredView(source, R.id.settings_data_backup, "method 'displayGetProDialog'");
      this.settingsDataBackupView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clickedView) {
            fragment.displayGetProDialog();
         }
      });
      view = Utils.findRequiredView(source, R.id.settings_data_restore, "method 'displayGetProDialog'");
      this.settingsDataRestoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clickedView) {
            fragment.displayGetProDialog();
         }
      });
   }

   public void unbind() {
      // A second unbind throws. Removing the listeners drops the anonymous classes that hold the
      // fragment, so the views no longer reference it.
      if (this.target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         this.settingsDataExportView.setOnClickListener(null);
         this.settingsDataExportView = null;
         this.settingsDataBackupView.setOnClickListener(null);
         this.settingsDataBackupView = null;
         this.settingsDataRestoreView.setOnClickListener(null);
         this.settingsDataRestoreView = null;
         super.unbind();
      }
   }
}
