/*
 * Loads the message list once, when the screen is created, and shows it through MessageBoxAdapter.
 * Deletions go through confirmation dialogs whose confirm listeners get this activity and, for a
 * single message, the row position. Without an open database the list is a new empty one.
 */
package com.solvatro;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.df.base.dfTitleActivity;

import app.AppContext;

import java.util.ArrayList;

/**
 * The message box: the stored messages, newest first. A long press deletes one message, the
 * button deletes them all.
 */
public class AtyMessageBox extends dfTitleActivity implements AdapterView.OnItemLongClickListener {
    ArrayList messages;
    MessageBoxAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.aty_message_box);
        super.onCreate(savedInstanceState);
        setTitle(R.string.message_box);
        // Taken once here; nothing in this class reloads it.
        messages = AppContext.getInstance().loadMessages();
        adapter = new MessageBoxAdapter(this);
        ListView listView = (ListView) findViewById(R.id.lvMessageBox);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        findViewById(R.id.btnDeleteAll).setOnClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(getString(R.string.Query))
                .setMessage(getString(R.string.Query_DeleteMessage))
                .setPositiveButton(getString(R.string.Confirm), new DeleteMessageListener(this, position))
                .setNegativeButton(getString(R.string.Cancel), new CancelDialogListener(this)).show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDeleteAll) {
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(getString(R.string.Query))
                    .setMessage(getString(R.string.Query_DeleteAllMessages))
                    .setPositiveButton(getString(R.string.Confirm), new DeleteAllMessagesListener(this))
                    .setNegativeButton(getString(R.string.Cancel), new DismissDialogListener(this)).show();
        } else {
            // Other buttons go to the base class.
            super.onClick(v);
        }
    }
}
