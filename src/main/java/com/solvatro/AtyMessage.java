/*
 * Opens the message named by the Input_MessageID extra, marks it read, saves it and appends it to
 * the list shown through MessageAdapter. Messages opened later through openMessage are appended
 * the same way. A missing extra gives id -1, which is passed on as it is.
 */
package com.solvatro;

import android.os.Bundle;
import android.widget.ListView;

import com.df.base.dfTitleActivity;
import com.df.business.database.MessageBoxTable;
import com.df.solvatro.data.ReadRecord;

import app.AppContext;

import java.util.ArrayList;

/**
 * Shows the new messages from the server; each shown message is marked read.
 */
public class AtyMessage extends dfTitleActivity {
    ArrayList messages = new ArrayList();
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.aty_message);
        super.onCreate(savedInstanceState);
        setTitle(R.string.new_message);
        adapter = new MessageAdapter(this);
        ((ListView) findViewById(R.id.lvMessage)).setAdapter(adapter);
        openMessage(getIntent().getLongExtra("Input_MessageID", -1));
    }

    // A message that arrives while this screen is open is added to it.
    @Override
    protected void openMessage(long messageId) {
        MessageBoxTable table = (MessageBoxTable) AppContext.getInstance().getTable("MessageBox");
        ReadRecord record = table != null ? table.findMessage(messageId) : null;
        // Nothing is added when there is no database or no message with that id. The same id
        // opened twice is added twice.
        if (record != null) {
            record.setRead(true);
            record.save(false);
            messages.add(record);
            adapter.notifyDataSetChanged();
        }
    }
}
