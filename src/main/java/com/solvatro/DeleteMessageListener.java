/*
 * Confirm handler that deletes the message at the list position captured when its dialog was
 * built.
 */
package com.solvatro;

import android.content.DialogInterface;

import com.df.solvatro.data.ReadRecord;

final class DeleteMessageListener implements DialogInterface.OnClickListener {
    final AtyMessageBox activity;
    private final int position;

    DeleteMessageListener(AtyMessageBox atyMessageBox, int position) {
        activity = atyMessageBox;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // A position outside the list, such as one left stale after the list shrank, does nothing.
        // Otherwise the record is deleted first, then removed from the list, and the adapter is
        // notified.
        if (position >= 0 && position < activity.messages.size()) {
            ((ReadRecord) activity.messages.get(position)).delete();
            activity.messages.remove(position);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
