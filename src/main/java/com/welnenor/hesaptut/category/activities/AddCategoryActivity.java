/*
 * Builds a new category from a name field, a type spinner and a column of cascading parent
 * spinners, one per hierarchy level, inside categoryArea. Picking a type rebuilds that column from
 * the root. Picking an entry at some level drops the deeper levels, makes that entry the parent
 * and appends a spinner of its children. A spinner's id, its index in spinners and its view index
 * in categoryArea all equal its level, because the code removes spinners from the list and from
 * the layout by the same index. The shared category object collects type, parent and name for
 * SaveClickListener.
 */
package com.welnenor.hesaptut.category.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.db.ListCategoriesTask;
import com.welnenor.hesaptut.common.currency.LabeledInt;

import java.util.ArrayList;

public class AddCategoryActivity extends AppCompatActivity {
    Context context;
    /**
     * Filled in piece by piece: the type comes from the type spinner, the parent from the last
     * level selected, and the name at save time.
     */
    Category category;
    Spinner typeSpinner;
    AdapterView.OnItemSelectedListener parentSelectedListener;
    /**
     * Level spinners in order, so index i holds the spinner whose id is i.
     */
    ArrayList spinners;
    LinearLayout categoryArea;
    /**
     * Type code used to filter every parent list. It starts as the caller's selectedCategoryType
     * extra.
     */
    int selectedType;

    /**
     * Lists categories of the single given type that sit under parentId, with the used-exclusion
     * and no-parent-entry options on, and wraps the LabeledInt items in a dropdown adapter. It
     * returns null for an empty list, so every caller has to check for null.
     */
    public ArrayAdapter createCategoryAdapter(int parentId, int type) {
        ArrayList<Integer> typeList = new ArrayList<Integer>();
        typeList.add(type);
        ListCategoriesTask categoriesTask = new ListCategoriesTask();
        categoriesTask.setContext(context);
        categoriesTask.setTypes(typeList);
        categoriesTask.setUpCategoryId(parentId);
        categoriesTask.setExcludeUsed(true);
        categoriesTask.setIncludeNoUpCategory(true);
        categoriesTask.load();
        ArrayList categoryArrayList = (ArrayList) categoriesTask.getPayload();

        if (categoryArrayList.size() > 0) {
            return new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, categoryArrayList);
        }
        return null;
    }

    /**
     * Appends a child level only when there are at least two entries. A list of one entry counts
     * as having no children, so the chain stops at the current level. The id is taken before the
     * add, so it equals the new spinner's index.
     */
    public void addSpinner(int parentId) {
        Spinner catSpinner = new Spinner(context);
        catSpinner.setId(spinners.size());
        catSpinner.setOnItemSelectedListener(parentSelectedListener);
        ArrayAdapter categoryAdapter = createCategoryAdapter(parentId, selectedType);
        if (categoryAdapter != null && categoryAdapter.getCount() > 1) {
            catSpinner.setAdapter(categoryAdapter);
            spinners.add(catSpinner);
            categoryArea.addView(catSpinner);
        }
    }

    public void initTypeSpinner() {
        String incomeType = getResources().getString(R.string.income);
        String expenseType = getResources().getString(R.string.expense);
        String commonType = getResources().getString(R.string.common);
        ArrayList<LabeledInt> spinnerList = new ArrayList<LabeledInt>();
        spinnerList.add(new LabeledInt(incomeType, Category.INCOME));
        spinnerList.add(new LabeledInt(expenseType, Category.EXPENSE));
        spinnerList.add(new LabeledInt(commonType, Category.COMMON));

        ArrayAdapter<LabeledInt> typeAdapter = new ArrayAdapter<LabeledInt>(this, android.R.layout.simple_spinner_dropdown_item, spinnerList);
        typeSpinner.setAdapter(typeAdapter);
        // The adapter order (income, expense, common) matches codes 1, 2 and 3, so position is
        // type minus one. For example, EXPENSE (2) selects position 1.
        typeSpinner.setSelection(selectedType - 1);
    }

    public void initListeners() {
        parentSelectedListener = new SubCategorySelectListener(this);
    }

    /**
     * Clears every level and starts over with a single root-level spinner that has id 0.
     */
    public void resetSpinners() {
        int spinnerCount = spinners.size();
        // Removing from the last index down keeps the lower indices valid while views and list
        // entries are deleted one by one.
        for (int i = spinnerCount - 1; i >= 0; i--) {
            categoryArea.removeViewAt(i);
            spinners.remove(i);
        }

        Spinner catSpinner = new Spinner(context);
        catSpinner.setId(0);
        catSpinner.setOnItemSelectedListener(parentSelectedListener);
        ArrayAdapter categoryAdapter = createCategoryAdapter(Category.ROOT_ID, selectedType);
        // Unlike addSpinner, this keeps the root spinner even with no categories; in that case it
        // has no adapter.
        if (categoryAdapter != null) {
            catSpinner.setAdapter(categoryAdapter);
        }
        spinners.add(catSpinner);
        categoryArea.addView(catSpinner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_category);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        String title = getResources().getString(R.string.addnewcat);
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        context = this;
        category = new Category();
        spinners = new ArrayList();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        // setStatusBarColor only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        Intent intent = getIntent();
        // This is 0 when the caller passes no extra.
        selectedType = intent.getIntExtra("selectedCategoryType", 0);
        category.setType(selectedType);

        EditText nameText = (EditText) findViewById(R.id.CategoryName);
        Button saveButton = (Button) findViewById(R.id.SaveCategory);
        typeSpinner = (Spinner) findViewById(R.id.type);

        categoryArea = (LinearLayout) findViewById(R.id.categorySelectionArea);

        initTypeSpinner();
        // initListeners must run first, because a type selection calls resetSpinners, which gives
        // parentSelectedListener to the new spinner.
        initListeners();

        // onCreate builds no level spinner itself. The root level appears only when the type
        // spinner reports a selection to this listener.
        typeSpinner.setOnItemSelectedListener(new TypeSelectListener(this));

        saveButton.setOnClickListener(new SaveClickListener(this, nameText));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes without setting a result, so SelectCategoryActivity, which reloads only on
        // RESULT_OK, keeps its list as it was.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }
}
