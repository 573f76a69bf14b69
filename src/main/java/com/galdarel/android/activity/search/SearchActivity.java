/*
 * Hosts a search screen that swaps between a keyword fragment and a results fragment in one
 * content container. A search can start from the intent extra, the keyboard search action, either
 * search button, or a SearchEvent posted on the EventBus, and each of these routes goes through
 * performSearch. If the input box is not empty, performSearch shows results, records history and
 * hides the keyboard. The showingResults flag tracks which fragment is shown and picks the slide
 * animation. The static searchKeyword keeps the latest typed or received keyword until the
 * activity is destroyed.
 */
package com.galdarel.android.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.search.fragment.SearchKeyFragment;
import com.galdarel.android.activity.search.fragment.SearchResultTabFragment;
import com.galdarel.android.base.BaseActivity;
import com.galdarel.android.database.history.SearchHistoryRepository;
import com.galdarel.android.model.event.SearchEvent;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    private EditText searchInput = null;
    private View clearButton = null;
    private View searchButton = null;
    private boolean showingResults = false;

    /**
     * Static, so every instance shares it and it can be read without a reference to the activity;
     * loadIntentKeyword overwrites it on each creation, with null when no extra was given.
     */
    public static String searchKeyword = null;
    private ImageView backButton;

    public static void start(Context context) {
        startWithKeyword(context, null);
    }

    /**
     * A null searchKey is still put as an extra; getStringExtra then returns null and the screen
     * opens on the keyword page.
     */
    public static void startWithKeyword(Context context, String searchKey) {
        Intent starter = new Intent(context, SearchActivity.class);
        starter.putExtra("BUNDLE_DATA", searchKey);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The keyword must be read before initViews, which decides from it whether to search at
        // once.
        loadIntentKeyword();
        initViews();
    }

    private void loadIntentKeyword() {
        searchKeyword = getIntent().getStringExtra("BUNDLE_DATA");
    }

    private void initViews() {
        backButton = findViewById(R.id.back_iv);
        clearButton = findViewById(R.id.del_btn);
        clearButton.setOnClickListener(this);
        searchInput = findViewById(R.id.search_text);
        backButton.setOnClickListener(this);
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the box while results are shown returns to the keyword page; returning
                // false lets the EditText still handle the touch, so cursor placement and the
                // keyboard work as usual.
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN && showingResults) {
                    showKeyFragment();
                }
                return false;
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                // Returning false leaves the IME action to its default handling after the search
                // runs.
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box hides the clear button but leaves searchKeyword at its last
                // non-empty value; only clearInput and onDestroy reset it.
                if (!TextUtils.isEmpty(s)) {
                    searchKeyword = s.toString();
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        searchButton = findViewById(R.id.search_btn);
        findViewById(R.id.search_top_left_bnt).setOnClickListener(this);
        searchButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(searchKeyword)) {
            // setText also fires afterTextChanged, which reassigns the same keyword and shows the
            // clear button before the search runs.
            searchInput.setText(searchKeyword);
            searchInput.setSelection(searchKeyword.length());
            performSearch();
        } else {
            showFragment(SearchKeyFragment.newInstance());
        }
    }

    // The slide direction depends on whether the results page is currently shown
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both callers invoke this before updating showingResults, so the flag still names the
        // page being left: leaving results uses the right-out/left-in pair, leaving the keyword
        // page the right-in/left-out pair.
        if (showingResults) {
            transaction.setCustomAnimations(R.anim.slide_right_out, R.anim.slide_left_in);
        } else {
            transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        transaction.replace(R.id.content, fragment).commit();
    }

    private void performSearch() {
        // The check reads the input box rather than searchKeyword, so a leftover keyword alone
        // never triggers a search.
        if (!TextUtils.isEmpty(searchInput.getEditableText().toString())) {
            showResults();
        } else {
            ToastUtils.show(SearchActivity.this, R.string.hint_input_search);
        }
    }

    /**
     * Delivered on the main thread and only between onStart and onStop, while this activity is
     * registered; events posted at other times do not reach it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getSearchText())) {
            searchKeyword = event.getSearchText();
            searchInput.setText(searchKeyword);
            // focusInput reads searchKeyword.length(); the keyword was just set from non-empty
            // text, so it is not null here.
            focusInput();
            performSearch();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.del_btn:
                clearInput();
                break;
            case R.id.search_btn:
            case R.id.search_top_left_bnt:
                performSearch();
                break;
            case R.id.back_iv:
                closeSearch();
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        closeSearch();
    }

    private void clearInput() {
        // Clearing returns to the keyword page only when results are showing; on the keyword page
        // it just empties the box.
        searchKeyword = null;
        searchInput.setText("");
        if (showingResults) {
            showKeyFragment();
        }
    }

    private void closeSearch() {
        finish();
    }

    private void showKeyFragment() {
        showFragment(SearchKeyFragment.newInstance());
        // Set after showFragment so the animation reflects the outgoing results page; making the
        // button clickable again undoes what showResults did.
        showingResults = false;
        searchButton.setClickable(true);
    }

    private void showResults() {
        showFragment(SearchResultTabFragment.newInstance());
        showingResults = true;
        // History receives the text actually in the box, once per search that reaches the results
        // page.
        SearchHistoryRepository.saveSearch(SearchActivity.this, searchInput.getEditableText().toString());
        CommonUtils.hideSoftInput(searchInput, SearchActivity.this);
        // The search button stays unclickable while results show; the top-left button and the
        // keyboard action can still search.
        searchButton.setClickable(false);
        MobclickAgent.onEvent(SearchActivity.this, "click_search");
    }

    private void focusInput() {
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        searchInput.setSelection(searchKeyword.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static keyword so it does not outlive the activity.
        searchKeyword = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
