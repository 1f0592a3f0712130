/*
 * Context and activity fields are set in onAttach, before any view exists. EventBus registration
 * lives with the view: it is made in onViewCreated and dropped in onDestroyView, so a view rebuilt
 * from the back stack registers again.
 */
package jzfd.fyzmsjjis.kbdwry.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId(), binds views, registers subscribers with EventBus, then calls
 * initViews() once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context, mContext;
    protected Activity activity, mActivity;

    protected abstract int getLayoutId();

    /**
     * The one init hook: runs from onViewCreated, after the views are bound.
     */
    protected void initViews() {
    }

    @Override
    public void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        context = mContext = ctx;
        // The host is attached by now, so requireActivity() returns it rather than throwing.
        activity = mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not unbound on onDestroyView: timers in some pages touch their views until onDestroy.
        ButterKnife.bind(this, view);
        // The isRegistered check keeps EventBus from throwing on a second register of the same
        // subscriber.
        if (BaseActivity.hasSubscriber(getClass(), BaseFragment.class)
                && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    protected void showTip(String msg) {
        // requireContext() throws once the fragment is detached, so call this only while attached.
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
