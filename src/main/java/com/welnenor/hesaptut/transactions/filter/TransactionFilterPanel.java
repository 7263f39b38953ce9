/*
 * Drives the slide-in filter panel of the transactions screen. It binds the rows and buttons, owns
 * one filter object per criterion, and passes their values to the fragment. Each row and button
 * listener reads the panel's filter fields when clicked. So initializeFilters must run, directly
 * or through resetFilters or refreshFilters, before any tap or any applyFilters call. show and
 * hide animate the panel's vertical offset by its own height and toggle a dark backdrop; expanded
 * keeps either from running twice in a row.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.transactions.fragments.TransactionsFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class TransactionFilterPanel {
    /**
     * Receives the collected filter values in applyFilters.
     */
    private TransactionsFragment fragment = null;
    private Context context;
    private View rootView;
    /**
     * True while the panel is slid in. It is set false in the constructor and changed only by show
     * and hide.
     */
    private Boolean expanded;

    // Views
    private RelativeLayout filterComponent;
    private ScrollView scrollView;
    private RelativeLayout darkBackground;

    private RelativeLayout accountFilterLayout;
    private RelativeLayout categoryFilterLayout;
    private RelativeLayout transactionTypeFilterLayout;
    private RelativeLayout descriptionFilterLayout;
    private RelativeLayout timeRangeFilterLayout;
    private RelativeLayout bottomButtonLayout;

    private TextView accountFilterValueView;
    private TextView categoryFilterValueView;
    private TextView transactionTypeValueView;
    private TextView descriptionValueView;
    private TextView timeValueView;
    private TextView clearButton;

    // Filter field
    AccountFilter accountFilter;
    TransactionTypeFilter transactionTypeFilter;
    DescriptionFilter descriptionFilter;
    CategoryFilter categoryFilter;
    DateFilter timeRangeFilter;

    /**
     * The TransactionsFragment constant for the screen the list was opened from. The constructor
     * uses it to hide the matching row.
     */
    private int filterType;


    public TransactionFilterPanel(View v, Context c, TransactionsFragment fragment, int filterType) {
        this.expanded = false;

        this.rootView = v;
        this.context = c;
        this.fragment = fragment;
        this.filterType = filterType;

        // Binding the views
        this.filterComponent = (RelativeLayout) this.rootView.findViewById(R.id.transactionFilterComponent);
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.transactionFilterComponentScrollView);

        this.darkBackground = (RelativeLayout) this.rootView.findViewById(R.id.darkBack);

        this.accountFilterLayout = (RelativeLayout) this.rootView.findViewById(R.id.accountFilter);
        this.categoryFilterLayout = (RelativeLayout) this.rootView.findViewById(R.id.categoryFilter);
        this.transactionTypeFilterLayout = (RelativeLayout) this.rootView.findViewById(R.id.transactionTypeFilter);
        this.descriptionFilterLayout = (RelativeLayout) this.rootView.findViewById(R.id.descriptionFilter);
        this.timeRangeFilterLayout = (RelativeLayout) this.rootView.findViewById(R.id.timeRangeFilter);

        this.bottomButtonLayout = (RelativeLayout) this.rootView.findViewById(R.id.filterAreaBottomButton);

        this.accountFilterValueView = (TextView) this.rootView.findViewById(R.id.accountFilterValue);
        this.categoryFilterValueView = (TextView) this.rootView.findViewById(R.id.categoryFilterValue);
        this.transactionTypeValueView = (TextView) this.rootView.findViewById(R.id.transactionTypeFilterValue);
        this.descriptionValueView = (TextView) this.rootView.findViewById(R.id.descriptionFilterValue);
        this.timeValueView = (TextView) this.rootView.findViewById(R.id.timeFilterValue);

        this.clearButton = (TextView) this.rootView.findViewById(R.id.clearFilterButton);

        // Opening from a category, account or transaction type hides that one row. Any other value
        // leaves all five rows visible.
        if (filterType == TransactionsFragment.WHERE_FROM_CATEGORY) this.categoryFilterLayout.setVisibility(View.GONE);
        else if (filterType == TransactionsFragment.WHERE_FROM_ACCOUNT) this.accountFilterLayout.setVisibility(View.GONE);
        else if (filterType == TransactionsFragment.WHERE_FROM_TRANSACTION_TYPE) this.transactionTypeFilterLayout.setVisibility(View.GONE);

        this.bindClickListeners();
    }

    /**
     * Moves v from its rest position down by dist pixels over the platform's medium animation
     * duration.
     */
    private Animator createHideAnimator(View v, float dist) {
        Animator animation = ObjectAnimator.ofFloat(v, "translationY", 0, dist).setDuration(
                this.context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        return animation;
    }

    /**
     * Reverse of createHideAnimator: it starts dist pixels down and slides back to rest.
     */
    private Animator createShowAnimator(View v, float dist) {
        Animator animation = ObjectAnimator.ofFloat(v, "translationY", dist, 0).setDuration(
                this.context.getResources().getInteger(android.R.integer.config_mediumAnimTime));

        return animation;
    }

    /**
     * Rebuilds all filters with nothing selected: null ids and description, zero type and
     * category, and a map whose startDate and endDate keys map to null.
     */
    public void resetFilters() {
        // Time values
        HashMap<String, String> calendarHashMap = new HashMap<String, String>();
        calendarHashMap.put("startDate", null);
        calendarHashMap.put("endDate", null);
        this.initializeFilters(null, 0, calendarHashMap, null, 0);
    }

    /**
     * Creates a fresh instance of every filter, each with its own new dialog. Whatever the
     * previous instances held is dropped. A zero type and a null or blank description skip any
     * preselection in those two filters.
     */
    public void initializeFilters(ArrayList accountIds, int transactionType, HashMap calendarFilters, String description, int category) {
        // Account filter
        this.accountFilter = new AccountFilter(this.context, this.accountFilterValueView, accountIds);
        // Transaction type filter
        this.transactionTypeFilter = new TransactionTypeFilter(this.context, this.transactionTypeValueView, transactionType);
        // Description filter
        this.descriptionFilter = new DescriptionFilter(this.context, this.descriptionValueView, description);
        // Category filter
        this.categoryFilter = new CategoryFilter(this.context, this.categoryFilterValueView, category);
        // Time range filter
        this.timeRangeFilter = new DateFilter(this.context, this.timeValueView, calendarFilters);
    }

    /**
     * Each listener keeps a reference to this panel, not to a filter, so it keeps working after
     * initializeFilters swaps the filters.
     */
    public void bindClickListeners() {
        this.accountFilterLayout.setOnClickListener(new AccountFilterClickListener(this));
        this.categoryFilterLayout.setOnClickListener(new CategoryFilterClickListener(this));
        this.transactionTypeFilterLayout.setOnClickListener(new TransactionTypeFilterClickListener(this));
        this.descriptionFilterLayout.setOnClickListener(new DescriptionFilterClickListener(this));
        this.timeRangeFilterLayout.setOnClickListener(new TimeRangeFilterClickListener(this));
        this.bottomButtonLayout.setOnClickListener(new ApplyFilterListener(this));
        this.clearButton.setOnClickListener(new ClearFilterListener(this));
    }

    /**
     * All arguments are evaluated before initializeFilters runs, so the old instances supply the
     * values the new ones are built from. The result is then applied.
     */
    public void refreshFilters() {
        // Initialize again
        this.initializeFilters(this.accountFilter.getSelectedIds(), this.transactionTypeFilter.getSelectedType(), this.timeRangeFilter.getFilterMap(), this.descriptionFilter.getValue(),
                this.categoryFilter.getSelectedId());
        this.applyFilters();
    }

    /**
     * Collects each filter's current value and passes them to the fragment in this order. The
     * description is null when it is blank.
     */
    public void applyFilters() {
        ArrayList accountIds = this.accountFilter.getSelectedIds();
        int transactionType = this.transactionTypeFilter.getSelectedType();
        HashMap filterMap = this.timeRangeFilter.getFilterMap();
        String description = this.descriptionFilter.getValue();
        int categoryId = this.categoryFilter.getSelectedId();

        this.fragment.applyFilters(accountIds, transactionType, filterMap, description, categoryId);
    }

    /**
     * Chooses hide or show from expanded. Both methods also check the flag themselves.
     */
    public void toggle() {
        if (this.expanded) this.hide();
        else this.show();
    }

    /**
     * Does nothing when already hidden. expanded is cleared before the animation starts, so a
     * repeated call during the slide is ignored.
     */
    public void hide() {
        if (this.expanded) {
            this.expanded = false;

            AnimatorSet animators = new AnimatorSet();
            // Slides down by the panel's measured height, moving it fully off its rest position.
            animators.play(this.createHideAnimator(this.filterComponent, this.filterComponent.getHeight()));
            animators.start();

            // The backdrop is hidden at once, not when the animation ends.
            this.darkBackground.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (!this.expanded) {
            // Scrolls the content back to the top, so each opening starts at the first row.
            this.scrollView.pageScroll(ScrollView.FOCUS_UP);
            this.expanded = true;

            AnimatorSet animators = new AnimatorSet();
            // Starts one full height down and slides up to rest. Before layout, getHeight is 0 and
            // the panel does not visibly move.
            animators.play(this.createShowAnimator(this.filterComponent, this.filterComponent.getHeight()));
            animators.start();

            this.darkBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the Boolean wrapper, which the constructor sets, so it is not null afterwards.
     */
    public Boolean getExpanded() {
        return expanded;
    }

    public RelativeLayout getFilterComponent() {
        return filterComponent;
    }

}
