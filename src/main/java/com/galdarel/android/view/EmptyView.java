/*
 * Container that swaps its own content for a loading, error, empty or no-result panel. Children
 * added to it are tracked in addView, and onFinishInflate then inflates the panel layout inside it
 * and looks up the progress bar, message text, reload button and both panels. Each public show
 * method stores any message and calls setState. For the four panel states, setState sets up the
 * panel and hides the tracked children; for content it hides the panel and shows the children
 * again. The reload button calls back through ReloadListener.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarel.android.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class EmptyView extends RelativeLayout {

    /**
     * Tag put on the empty panel so that addView can tell it apart from content children.
     */
    private static final String TAG = EmptyView.class.getSimpleName();
    /**
     * Content children toggled by setState; only addView fills this list.
     */
    private ArrayList<View> childViews = new ArrayList<>();
    private LinearLayout noResultLayout = null;
    private LinearLayout emptyLayout = null;
    private ProgressBar progressBar = null;
    private TextView messageText = null;
    private Button reloadButton = null;
    private String message = "";
    /**
     * Reload button label, used until setButtonText replaces it.
     */
    private CharSequence buttonText = "重新加载";
    private ReloadListener reloadListener = null;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.layout_empty_view, this);
        progressBar = findViewById(R.id.empty_progress_bar);
        messageText = findViewById(R.id.empty_text);
        reloadButton = findViewById(R.id.empty_button);
        emptyLayout = findViewById(R.id.empty_layout);
        noResultLayout = findViewById(R.id.no_result_view);
        emptyLayout.setTag(TAG);
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {
        super.addView(view, index, params);
        // Skips views that are not visible when added, and the tagged panel, so showContent never
        // reveals either of them.
        boolean isEmptyView = view.getTag() != null && view.getTag().equals(TAG);
        if (view.getVisibility() != VISIBLE || isEmptyView) {
            return;
        }
        childViews.add(view);
    }

    /**
     * Changes only the tracked children; the caller sets the panel's own visibility.
     */
    private void setChildVisibility(int state) {
        for (View view : childViews) {
            view.setVisibility(state);
        }
    }

    private void applyLoading() {
        emptyLayout.setVisibility(VISIBLE);
        noResultLayout.setVisibility(GONE);
        messageText.setVisibility(GONE);
        reloadButton.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    private void applyError() {
        emptyLayout.setVisibility(VISIBLE);
        noResultLayout.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        messageText.setVisibility(VISIBLE);
        messageText.setText(message);
        reloadButton.setVisibility(VISIBLE);
        reloadButton.setText(buttonText);
        // A new click listener is set each time the error state is applied. It reads
        // reloadListener at click time, so a listener registered later still receives the tap.
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != reloadListener) {
                    reloadListener.onReload();
                }
            }
        });
    }

    private void applyNoResult() {
        emptyLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageText.setVisibility(GONE);
        reloadButton.setVisibility(GONE);
        noResultLayout.setVisibility(VISIBLE);
    }

    private void applyEmpty() {
        emptyLayout.setVisibility(VISIBLE);
        noResultLayout.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        reloadButton.setVisibility(GONE);
        messageText.setVisibility(VISIBLE);
        messageText.setText(message);
    }

    /**
     * Every state except content shows the panel and hides the tracked children; content does the
     * opposite.
     */
    private void setState(@State int state) {
        switch (state) {
            case State.STATE_CONTENT:
                emptyLayout.setVisibility(GONE);
                setChildVisibility(VISIBLE);
                break;
            case State.STATE_ERROR:
                applyError();
                setChildVisibility(GONE);
                break;
            case State.STATE_EMPTY:
                applyEmpty();
                setChildVisibility(GONE);
                break;
            case State.STATE_LOADING:
                applyLoading();
                setChildVisibility(GONE);
                break;
            case State.STATE_NO_RESULT:
                applyNoResult();
                setChildVisibility(GONE);
            default:
                break;
        }
    }

    public void showLoading() {
        setState(State.STATE_LOADING);
    }

    /**
     * The label is also applied to the button at once, so the change shows even while an error is
     * displayed.
     */
    public void setButtonText(@StringRes int resId) {
        buttonText = getContext().getText(resId);
        reloadButton.setText(buttonText);
    }

    /**
     * Through resolveText, a resId of zero or less gives an empty message.
     */
    public void showErrorRes(@StringRes int resId) {
        message = resolveText(resId);
        setState(State.STATE_ERROR);
    }

    public void showError(String errorMessage) {
        message = errorMessage;
        setState(State.STATE_ERROR);
    }

    public void showEmptyRes(@StringRes int resId) {
        message = resolveText(resId);
        setState(State.STATE_EMPTY);
    }

    public void showNoResult() {
        setState(State.STATE_NO_RESULT);
    }

    public void showContent() {
        setState(State.STATE_CONTENT);
    }

    /**
     * Ids of zero or less are treated as having no text and map to an empty string instead of a
     * lookup.
     */
    private String resolveText(@StringRes int resId) {
        return resId <= 0 ? "" : getContext().getString(resId);
    }

    public void setReloadClickListener(ReloadListener listener) {
        // A null listener is ignored, so the previous one stays in place.
        if (null != listener) {
            reloadListener = listener;
        }
    }

    /**
     * Source-only annotation that groups the int state constants accepted by setState.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int STATE_LOADING = 0;
        int STATE_EMPTY = 1;
        int STATE_ERROR = 2;
        int STATE_CONTENT = 3;
        int STATE_NO_RESULT = 4;
    }

    public interface ReloadListener {
        void onReload();
    }
}
