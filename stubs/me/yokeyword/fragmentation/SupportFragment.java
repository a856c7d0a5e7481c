/*
 * Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation, not served): a
 * support-v4 Fragment that starts other fragments on its activity's stack and hands a result
 * back to the fragment that started it for one when it is popped.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class SupportFragment extends Fragment {
    private static final String KEY_REQUEST_CODE = "fragmentation_request_code";
    private static final String KEY_RESULT_FROM = "fragmentation_result_from";

    int resultCode;
    Bundle resultData;

    private SupportActivity getSupportActivity() {
        return (SupportActivity) getActivity();
    }

    public void start(SupportFragment toFragment) {
        getSupportActivity().start(toFragment);
    }

    /**
     * Starts toFragment; when it is popped, this fragment's onFragmentResult gets requestCode
     * and whatever it passed to setFragmentResult.
     */
    public void startForResult(SupportFragment toFragment, int requestCode) {
        Bundle args = toFragment.getArguments();
        if (args == null) {
            args = new Bundle();
            toFragment.setArguments(args);
        }
        args.putInt(KEY_REQUEST_CODE, requestCode);
        args.putString(KEY_RESULT_FROM, getTag());
        getSupportActivity().start(toFragment);
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Hands this fragment's result to the fragment that started it for one, if any. */
    void deliverResult(FragmentManager fm) {
        Bundle args = getArguments();
        if (args == null || !args.containsKey(KEY_REQUEST_CODE)) {
            return;
        }
        Fragment from = fm.findFragmentByTag(args.getString(KEY_RESULT_FROM));
        if (from instanceof SupportFragment) {
            ((SupportFragment) from).onFragmentResult(args.getInt(KEY_REQUEST_CODE), resultCode, resultData);
        }
    }

    public void pop() {
        getSupportActivity().pop();
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return getSupportActivity().findFragment(fragmentClass);
    }

    /** Returns true when this fragment handled the back press itself. */
    public boolean onBackPressedSupport() {
        return false;
    }
}
