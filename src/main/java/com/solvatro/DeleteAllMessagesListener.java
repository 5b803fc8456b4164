/*
 * Confirm handler for deleting all messages. It dismisses the dialog, deletes every row of the
 * "MessageBox" table, shows a toast with the count, then reloads the activity's message list and
 * notifies its adapter. If the table is not found, only the dismiss happens.
 */
package com.solvatro;

import android.content.DialogInterface;

import com.df.business.database.MessageBoxTable;

import app.AppContext;
import java.util.Locale;

final class DeleteAllMessagesListener implements DialogInterface.OnClickListener {
    final AtyMessageBox activity;

    DeleteAllMessagesListener(AtyMessageBox atyMessageBox) {
        activity = atyMessageBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        MessageBoxTable table = (MessageBoxTable) AppContext.getInstance().getTable("MessageBox");
        if (table != null) {
            int count = table.deleteAll();

            String msg = activity.getString(R.string.Prompt_DeleteAll);
            // Prompt_DeleteAll is a format string filled with the number of deleted rows.
            activity.showToast(String.format(Locale.US, msg, count), true);

            // The old list is cleared before the field is replaced by a fresh load.
            if (activity.messages != null) {
                activity.messages.clear();
            }
            activity.messages = AppContext.getInstance().loadMessages();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
