/*
 * Dialog button listener that opens an email chooser with a fixed recipient, a subject naming the
 * current language from LocaleManager, and a short prompt as the body.
 */
package com.brinero;

import android.content.DialogInterface;
import android.content.Intent;

import com.brinero.currency2.LocaleManager;

final class SendEmailClickListener implements DialogInterface.OnClickListener {
    final SettingsFragment settings;

    SendEmailClickListener(SettingsFragment settingsFragment) {
        super();
        this.settings = settingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"volunteer@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Unit Tool - Translation volunteer (" + LocaleManager.INSTANCE.getLanguage() + ")");
        intent.putExtra(Intent.EXTRA_TEXT, "Please tell me for which language you want to make corrections. Thanks!");
        // The message/rfc822 type limits the chooser to email-capable apps, and createChooser
        // shows the picker each time instead of using a default app.
        intent.setType("message/rfc822");
        settings.startActivity(Intent.createChooser(intent, "Send Email"));
    }
}
