/*
 * Edits an existing category. It loads the category named by the selectedCategoryId extra, fills
 * in its name, and rebuilds one spinner per ancestor level so the current parent chain appears
 * selected. loadSpinners walks parent ids up to the root, prepending each one, so parentIds ends
 * up ordered from the root down. For each level it lists same-type categories under the previous
 * level's id and selects the stored ancestor. The lists are indexed by level, which is also each
 * spinner's id. Selection changes go to ParentCategorySpinnerListener and the save button to
 * SaveCategoryClickListener.
 */
package com.welnenor.hesaptut.category.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.welnenor.hesaptut.category.db.LoadCategoryTask;
import com.welnenor.hesaptut.common.currency.LabeledInt;

import java.util.ArrayList;

public class UpdateCategoryActivity extends android.support.v7.app.AppCompatActivity {
    Context context;
    Category category;
    EditText nameInput;
    LinearLayout selectionArea;

    //Spinners, their selection flags and the parent ids are kept in lists to maintain consistency of all category updates.
    ArrayList spinners;
    ArrayList parentIds;
    AdapterView.OnItemSelectedListener selectionListener;
    /**
     * Boolean flag per level. Entries are inserted with add(index, value), so later entries shift
     * rather than being overwritten.
     */
    ArrayList spinnerSelected;

    Button saveButton;

    /**
     * Works like AddCategoryActivity's listing, except the type comes from the loaded category and
     * the edited category's id is passed as the excluded id. It returns null for an empty list.
     */
    private ArrayAdapter createCategoryAdapter(int parentId) {
        ArrayList<Integer> typeList = new ArrayList<Integer>();
        typeList.add(category.getType());
        ListCategoriesTask categoriesTask = new ListCategoriesTask();
        categoriesTask.setContext(context);
        categoriesTask.setTypes(typeList);
        categoriesTask.setUpCategoryId(parentId);
        categoriesTask.setExcludeUsed(true);
        categoriesTask.setIncludeNoUpCategory(true);
        categoriesTask.setExcludedId(category.getCategoryId());
        categoriesTask.load();
        ArrayList categoryArrayList = (ArrayList) categoriesTask.getPayload();

        if (categoryArrayList.size() > 0) {
            return new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, categoryArrayList);
        }
        return null;
    }

    /**
     * Adds a level only for two or more entries and inserts a false flag at the new spinner's id,
     * which is the list size taken before the add.
     */
    public void addSpinner(int parentId) {
        Spinner catSpinner = new Spinner(context);
        catSpinner.setId(spinners.size());
        catSpinner.setOnItemSelectedListener(selectionListener);
        ArrayAdapter categoryAdapter = createCategoryAdapter(parentId);
        if (categoryAdapter != null && categoryAdapter.getCount() > 1) {
            catSpinner.setAdapter(categoryAdapter);
            spinners.add(catSpinner);
            spinnerSelected.add(catSpinner.getId(), Boolean.valueOf(false));
            selectionArea.addView(catSpinner);
        }
    }

    /**
     * This must run before loadSpinners, which gives selectionListener to each spinner it creates.
     */
    public void initListeners() {
        selectionListener = new ParentCategorySpinnerListener(this);
    }

    public void loadSpinners() {
        Category parentCategory;

        int parentId = category.getParentId();

        //In default root category has no parent so we will use
        //parent id "0" for default root parent category.
        if (parentId == 0) {
            // A top-level category gets a single spinner, listing entries under root id 0.
            parentIds.add(0, 0);
        }

        //Linked hierarchy is checked at each level up to the top root parent node of the category
        while (parentId != 0) {
            LoadCategoryTask loadCategoryTask = new LoadCategoryTask();
            loadCategoryTask.setContext(context);
            loadCategoryTask.setCategoryId(parentId);
            loadCategoryTask.load();
            parentCategory = (Category) loadCategoryTask.getPayload();
            // Prepending builds the chain root-first. For example, parent 7 whose parent is 3,
            // whose parent is 0, gives parentIds [3, 7].
            parentIds.add(0, parentCategory.getCategoryId());
            parentId = parentCategory.getParentId();
        }

        //For each category found by traversing back to root a spinner will be created
        //and selection will be set accordingly.
        for (int i = 0; i < parentIds.size(); i++) {
            Spinner catSpinner = new Spinner(context);
            catSpinner.setId(i);
            catSpinner.setOnItemSelectedListener(selectionListener);
            // Level 0 lists under root id 0, and level i lists the children of the ancestor stored
            // at i-1. With [3, 7], the two spinners list the children of 0 and of 3.
            int spinnerParentId = (i != 0) ? ((Integer) parentIds.get(i - 1)).intValue() : 0;
            ArrayAdapter categoryAdapter = createCategoryAdapter(spinnerParentId);
            // A level with fewer than two entries gets no spinner.
            if (categoryAdapter != null && categoryAdapter.getCount() > 1) {
                catSpinner.setAdapter(categoryAdapter);
                spinners.add(catSpinner);
                selectionArea.addView(catSpinner);

                //Find selected category in Adapter by id, set its position and the selection flag for that spinner
                for (int j = 0; j < categoryAdapter.getCount(); j++) {
                    LabeledInt labeledCategory = (LabeledInt) categoryAdapter.getItem(j);
                    if (labeledCategory.getValue() == ((Integer) parentIds.get(i)).intValue()) {
                        spinnerSelected.add(i, Boolean.valueOf(true));
                        if (parentIds.size() - 1 == i) {
                            spinnerSelected.add(i, Boolean.valueOf(false));
                        }
                        // Selects the row whose value matches this level's stored ancestor id.
                        catSpinner.setSelection(j, true);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_category);

        context = this;
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.editcat));
        actionBar.setDisplayHomeAsUpEnabled(true);

        spinners = new ArrayList();
        parentIds = new ArrayList();
        spinnerSelected = new ArrayList();

        nameInput = (EditText) findViewById(R.id.CategoryName);
        selectionArea = (LinearLayout) findViewById(R.id.selectionArea);
        saveButton = (Button) findViewById(R.id.SaveCategory);

        Intent intent = getIntent();
        int selectedCategoryId = intent.getIntExtra("selectedCategoryId", 0);

        LoadCategoryTask loadCategoryTask = new LoadCategoryTask();
        loadCategoryTask.setCategoryId(selectedCategoryId);
        loadCategoryTask.setContext(context);
        loadCategoryTask.load();
        // category must be loaded before loadSpinners, because the parent walk, the type filter
        // and the excluded id all read it.
        category = (Category) loadCategoryTask.getPayload();

        initListeners();
        loadSpinners();

        nameInput.setText(category.getName());
        saveButton.setOnClickListener(new SaveCategoryClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes without RESULT_OK, so the caller does not reload.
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
