// Stand-in for the maker's update-check library (not served): the check's callbacks.
package com.df.dfautoupdate;

public interface UpdateListener {
    void onNoUpdate();

    void onUpdateFound(UpdateInfo info);

    void onCancel();
}
