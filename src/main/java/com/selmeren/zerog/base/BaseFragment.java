/*
 * Base Fragment that logs each lifecycle stage with the concrete class name and gives subclasses
 * UI helpers. Progress dialog and action bar calls are passed to the host, cast to BaseActivity,
 * so the host must be one. The host saved in onAttach is the fallback when closing the dialog
 * after detachment. It also builds a non-cancelable AlertDialog and hides the soft keyboard for an
 * EditText. It keeps a single DialogView prompt in dialogView and dismisses the previous prompt
 * before showing a new one.
 */
package com.selmeren.zerog.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selmeren.zerog.event.SingleEvent;
import com.selmeren.zerog.view.DialogView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base for fragments whose host is a BaseActivity. Progress dialogs and
 * the action bar are handled by the host. As the DismissListener, it clears dialogView when the
 * prompt closes.
 */
public class BaseFragment extends Fragment implements DialogView.DismissListener {

    private static final String TAG = "BaseFragment";

    /**
     * Empty by default; nothing in this class reads or sets it, so subclasses own its value.
     */
    public String currentUsrId = "";
    /**
     * Null until showPromptDialog builds a prompt; replaced on each call.
     */
    public DialogView dialogView = null;

    /**
     * Host saved at attach time; closeProgressDialog uses it when getActivity() already returns
     * null.
     */
    private Activity mActivity;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Like the other lifecycle overrides here, it only calls super and logs the concrete subclass
     * name under TAG, so logs show which fragment reached each stage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, getClass().getName() + "  onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();


        Log.d(TAG, getClass().getName() + "  onStart");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Log.d(TAG, getClass().getName() + "  onAttach");
        // The cast makes attaching to a host that is not a BaseActivity fail with
        // ClassCastException straight away.
        mActivity = (BaseActivity) getActivity();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, getClass().getName() + "  onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, getClass().getName() + "  onDestroyView");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, getClass().getName() + "  onResume");
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, getClass().getName() + "  onPause");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, getClass().getName() + "  setUserVisibleHint:isVisibleToUser" + isVisibleToUser);
    }


    @Override
    public void onStop() {
        super.onStop();

        Log.d(TAG, getClass().getName() + "  onStop");
    }

    /**
     * Empty hooks that subclasses may override; nothing in this class calls them.
     */
    protected void resolveIntent() {

    }

    protected void initApp() {
    }

    /**
     * Empty EventBus handler for subclasses to override; events arrive only if the instance is
     * registered, which this class never does.
     */
    @Subscribe
    public void onEvent(SingleEvent event) {

    }

    /**
     * Returns null when the host has no support action bar, and then nothing is shown or titled.
     */
    public ActionBar showActionBar(String title) {
        ActionBar mActionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.show();
            mActionBar.setTitle(title);

        }
        return mActionBar;
    }

    public ActionBar showActionBar(String title, boolean displayHomeAsUp) {
        ActionBar showActionBar = showActionBar(title);
        // Passing false leaves the up arrow as it was rather than turning it off.
        if (showActionBar != null && displayHomeAsUp) {
            showActionBar.setDisplayHomeAsUpEnabled(true);
        }
        return showActionBar;
    }


    public void showProgressDialog() {
        // Defaults to a dialog the user cannot cancel.
        showProgressDialog(false);

    }

    protected void closeProgressDialog() {
        BaseActivity activity = (BaseActivity) getActivity();
        // When the fragment is already detached, falls back to the host saved in onAttach so the
        // dialog can still be closed.
        if (activity != null) {
            activity.closeProgressDialog();
        } else {
            ((BaseActivity) mActivity).closeProgressDialog();
        }
    }


    public void showProgressDialog(boolean cancelable) {
        Log.d(TAG, getClass().getName() + "  showProgressDialog");
        // Does nothing when detached; unlike closeProgressDialog there is no fallback to
        // mActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.showProgressDialog(cancelable);
        }

    }

    public void hideProgressDialog() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.hideProgressDialog();
        }
    }

    /**
     * These cast the host to BaseActivity. Use them only from fragments hosted there.
     */
    public void showFragmentProgressDialog(boolean cancelable) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.showProgressDialog(cancelable);
        }

    }

    public void hideFragmentProgressDialog() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.hideProgressDialog();
        }
    }

    public void hideSoftInput(EditText editText) {
        // Focus is cleared before hiding so the field does not keep the cursor; flag 0 hides the
        // keyboard without conditions, and getActivity() must be non-null here.
        editText.clearFocus();
        InputMethodManager imm =
                (InputMethodManager) getActivity()
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showDialog(Activity activity, String message, String confirm, DialogInterface.OnClickListener confirmListerner, String cancel, DialogInterface.OnClickListener cancelListerner) {
        // Shows nothing when activity is null.
        if (activity != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setMessage(message);
            // Back and outside taps cannot close it, so only its buttons do.
            builder.setCancelable(false);
            // An empty label leaves that button out; labels must be non-null because equals is
            // called on them.
            if (!confirm.equals("")) {
                builder.setPositiveButton(confirm, confirmListerner);
            }
            if (!cancel.equals("")) {
                builder.setNegativeButton(cancel, cancelListerner);
            }
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public void showPromptDialog(Context context, String contentMsg, String titleMsg, int numberOfBtn, int dialogColor, View.OnClickListener positive, View.OnClickListener negative) {
        // Dismisses any prompt still showing so the new one replaces it rather than stacking.
        dismissPromptDialog();
        // Exactly 1 gives a single-button prompt; any other count, including 0 or 3, gives two
        // buttons.
        if(numberOfBtn == 1) {
            dialogView = new DialogView(context, "确定", dialogColor);
        } else {
            dialogView = new DialogView(context, "确定", "取消", dialogColor);
        }
        dialogView.setTitleText(titleMsg);
        dialogView.setPositiveListener(positive);
        // The negative listener is set even for a one-button prompt.
        dialogView.setNegativeListener(negative);
        dialogView.setContentText(contentMsg);

        // A new, unattached View is passed as the location argument; the prompt is centered with
        // no offset.
        dialogView.showAtLocation(new View(context), Gravity.CENTER, 0, 0);
        Log.i("NEC", getClass().getName() + "  dialogView show");
    }

    public void dismissPromptDialog() {
        // Skips prompts that were never built or are already closed.
        if(dialogView != null && dialogView.isShowing()) {
            dialogView.dismiss();
        }
    }

    @Override
    public void onDialogViewDismiss() {
        dialogView = null;
        Log.i("NEC", "onDialogViewDismiss");
    }
}
