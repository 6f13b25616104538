/*
 * Dialog button listener that holds the settings fragment but takes no action of its own when a
 * button is clicked.
 */
package com.brinero;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final SettingsFragment settings;

    DismissDialogClickListener(SettingsFragment settingsFragment) {
        super();
        this.settings = settingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
