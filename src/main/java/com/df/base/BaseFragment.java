/*
 * Base fragment that reaches its host activity for alerts, speech, the wait dialog, the service
 * and the callback id. Each helper casts getActivity(), so the host must be a ServiceActivity for
 * showError, getService and getCallbackId, and a dfSystemActivity for showToast and
 * showActivityTitle. Before the fragment is attached or after it is detached, getActivity() is
 * null and these helpers throw.
 */
package com.df.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.solvatro.business.IMonitorBusiness;
import com.solvatro.business.MonitorManager;

public class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Drawn once per fragment instance from MonitorManager.nextSequence when the fragment is
     * constructed.
     */
    protected int role = MonitorManager.nextSequence();
    public final void showError(String message) {
        ((ServiceActivity) this.getActivity()).showAlert(message);
    }

    protected final View findViewInHost(int resId) {
        // Returns null while the fragment has no view, before onCreateView or after its view is
        // destroyed.
        return this.getView() != null ? this.getView().findViewById(resId) : null;
    }

    @Override
    public void onClick(View v) {}

    public void onRefresh() {}

    public void init() {}

    /**
     * Shows the host's wait dialog only when the host is a dfTitleActivity; other hosts get
     * nothing.
     */
    public final void showActivityTitle() {
        dfSystemActivity activity = (dfSystemActivity) this.getActivity();
        if (dfTitleActivity.class.isInstance(activity)) {
            ((dfTitleActivity) activity).showWaitDialog();
        }
    }

    public final void showErrorRes(int resId) {
        showError(this.getString(resId));
    }

    /**
     * Only speaks the message through the host; no Toast is shown.
     */
    public final void showToast(String message) {
        dfSystemActivity fa = (dfSystemActivity) getActivity();
        fa.speak(message);
    }

    public final IMonitorBusiness getService() {
        return ((ServiceActivity) this.getActivity()).getService();
    }

    public final int getCallbackId() {
        return ((ServiceActivity) this.getActivity()).callbackId;
    }

    public void onMessage(long messageID) {
    }
}
