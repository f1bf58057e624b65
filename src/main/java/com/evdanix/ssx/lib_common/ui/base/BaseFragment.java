/*
 * Template for fragments built on RxFragment: onCreateView inflates getLayoutId, and onViewCreated
 * then calls five empty hooks in a fixed order (view models, then views with the root view, then
 * data). Subscriptions handed to addDisposable live only as long as the fragment's view.
 */
package com.evdanix.ssx.lib_common.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the ssx fragments: inflates {@link #getLayoutId()} and runs the view model, view and
 * data hooks once the view exists.
 */
public abstract class BaseFragment extends RxFragment {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public abstract int getLayoutId();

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
        initViewModel();
        initViewModels();
        initView(view);
        initViews(view);
        initData();
    }

    public void initViewModel() {
    }

    public void initViewModels() {
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    public void initData() {
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Cleared when the view goes rather than the fragment, so view-bound subscriptions stop
        // with the view; clear keeps the container usable, so a recreated view can add new ones.
        disposables.clear();
        super.onDestroyView();
    }
}
