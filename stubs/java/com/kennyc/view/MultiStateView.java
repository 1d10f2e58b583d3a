// Small working replacement of MultiStateView 1.x (com.kennyc.view.MultiStateView), written from its callers:
// a FrameLayout that shows either its content child (from the layout) or one of the empty, error and loading views.
// Its attributes (app:msv_emptyView, msv_errorView, msv_loadingView, msv_viewState, msv_animateViewChanges) are
// declared in src/main/res/values/attrs_multistateview.xml, so aapt generates the styleable into the app's R
// (com.branevia.newipbroadcast.R.styleable.MultiStateView), which this class reads. The state views are inflated
// into the view when it is built, so views inside them can be found with findViewById. msv_animateViewChanges is
// accepted and ignored (changes are not animated).
package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branevia.newipbroadcast.R;

public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View contentView;
    private View errorView;
    private View emptyView;
    private View loadingView;
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView, defStyleAttr, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        errorView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0));
        emptyView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0));
        loadingView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0));
        viewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
        showState();
    }

    private View inflateState(LayoutInflater inflater, int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        View view = inflater.inflate(layoutId, this, false);
        super.addView(view, -1, view.getLayoutParams());
        return view;
    }

    /** Every child that is not a state view is the content (the last one added wins). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != errorView && child != emptyView && child != loadingView) {
            contentView = child;
        }
        super.addView(child, index, params);
        showState();
    }

    public int getViewState() {
        return viewState;
    }

    /** Shows the view of state (one of the VIEW_STATE_* values) and hides the others. */
    public void setViewState(int state) {
        viewState = state;
        showState();
    }

    private void showState() {
        setShown(contentView, viewState == VIEW_STATE_CONTENT);
        setShown(errorView, viewState == VIEW_STATE_ERROR);
        setShown(emptyView, viewState == VIEW_STATE_EMPTY);
        setShown(loadingView, viewState == VIEW_STATE_LOADING);
    }

    private static void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
