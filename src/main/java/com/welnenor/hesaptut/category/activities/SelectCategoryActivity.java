/*
 * Browses the categories of the caller's transaction type, plus the common ones, one hierarchy
 * level at a time in a ListView. currentParentId is the level on screen, and backParentId is that
 * level's own parent, or -1 at the root; back navigation climbs through it. The context menu
 * either deletes a category, directly or through a dialog, or edits it. Adding and editing open
 * child screens for a result and reload from the root on RESULT_OK. If the category the caller had
 * selected is deleted, the result is set to RESULT_CATEGORY_DELETED.
 */
package com.welnenor.hesaptut.category.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.adapter.CategoryAdapter;
import com.welnenor.hesaptut.category.db.CategoryListLoader;
import com.welnenor.hesaptut.category.db.DeleteCategoryTask;
import com.welnenor.hesaptut.category.db.LoadCategoryTask;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.util.Utils;

import java.util.ArrayList;

public class SelectCategoryActivity extends AppCompatActivity {
    /**
     * Both request codes are 1. onActivityResult handles them the same way, so it never needs to
     * tell them apart.
     */
    public static int REQUEST_UPDATE_CATEGORY = 1;
    public static int REQUEST_ADD_CATEGORY = 1;
    /**
     * Result code sent back when the category the caller passed in is deleted on this screen.
     */
    public static int RESULT_CATEGORY_DELETED = 88;

    Context context;
    ListView listView;
    ArrayList categories;

    CategoryAdapter categoryAdapter;

    int initialSelection = 0;
    Category selectedCategory;

    int selectedTransactionType;
    int currentParentId = 0;
    /**
     * -1 means the root level is on screen, so the next back press finishes the activity.
     */
    int backParentId = -1;
    TextView loadDefaultButton;

    Intent resultIntent;
    /**
     * The category the caller had selected, or 0 if none. It is used to open at that category's
     * level and to report its deletion.
     */
    int previousCategoryId;
    int moveTargetId;

    /**
     * Shows the children of parentId whose type is the transaction type or COMMON. If a level
     * turns out empty and backParentId is not -1, it shows the level above instead, using the
     * backParentId left from the previous call. For example, if level 5 was shown with back id 2
     * and its last child is deleted, reloading 5 finds nothing and loads 2.
     */
    public void loadCategories(int parentId) {
        ArrayList<Integer> typeList = new ArrayList<>();
        typeList.add(selectedTransactionType);
        typeList.add(Category.COMMON);

        CategoryListLoader categoryListLoader = new CategoryListLoader();
        categoryListLoader.setContext(context);
        categoryListLoader.setIncludeParent(false);
        categoryListLoader.setUpCategoryId(parentId);
        categoryListLoader.setTypes(typeList);
        categoryListLoader.load();
        categories = (ArrayList) categoryListLoader.getPayload();

        LinearLayout emptyListArea = (LinearLayout) findViewById(R.id.empty_list_area);
        if (categories.size() == 0) {
            //If no category is shown at this level, return to the previous category list
            if (backParentId != -1) {
                loadCategories(backParentId);
                return;
            }
            emptyListArea.setVisibility(View.VISIBLE);
        } else {
            emptyListArea.setVisibility(View.GONE);
        }
        // This is set only after the empty check, so a redirected call leaves the level's id to
        // the nested call.
        currentParentId = parentId;

        //Get parentId of previous category to be used while going back
        if (parentId == 0) {
            backParentId = -1;
        } else {
            // The shown level's own parent becomes the target of the next back press. For example,
            // listing the children of 7, whose parent is 3, sets backParentId to 3.
            LoadCategoryTask loadCategoryTask = new LoadCategoryTask();
            loadCategoryTask.setContext(context);
            loadCategoryTask.setCategoryId(parentId);
            loadCategoryTask.load();
            backParentId = ((Category) loadCategoryTask.getPayload()).getParentId();
        }

        categoryAdapter = new CategoryAdapter(this, categories);
        listView.setAdapter(categoryAdapter);
        registerForContextMenu(listView);
    }

    /**
     * Rebuilds the list at the root directly rather than through loadCategories. The empty-level
     * redirect therefore does not run here, and currentParentId and backParentId keep their
     * earlier values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADD_CATEGORY || requestCode == REQUEST_UPDATE_CATEGORY) {
            if (resultCode == RESULT_OK) {
                //Reload all categories in case a new category, with any hierarchy is added
                ArrayList<Integer> typeList = new ArrayList<Integer>();
                typeList.add(selectedTransactionType);
                typeList.add(Category.COMMON);
                CategoryListLoader categoryListLoader = new CategoryListLoader();
                categoryListLoader.setTypes(typeList);
                categoryListLoader.setUpCategoryId(Category.ROOT_ID);
                categoryListLoader.setContext(context);
                categoryListLoader.load();
                categories = (ArrayList) categoryListLoader.getPayload();

                LinearLayout emptyListArea = (LinearLayout) findViewById(R.id.empty_list_area);
                if (categories.size() == 0) {
                    emptyListArea.setVisibility(View.VISIBLE);
                } else {
                    emptyListArea.setVisibility(View.GONE);
                }
                categoryAdapter = new CategoryAdapter(this, categories);
                listView.setAdapter(categoryAdapter);
                registerForContextMenu(listView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);

        context = this;
        resultIntent = new Intent();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.Categories));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // Both extras default to 0 when missing, and 0 means no previous selection.
        selectedTransactionType = intent.getIntExtra("selectedTransactionType", 0);
        previousCategoryId = intent.getIntExtra("previousSelectedCategoryId", 0);

        listView = (ListView) findViewById(R.id.transactionList);
        listView.setClickable(true);
        listView.setOnItemClickListener(new CategoryItemClickListener(this));

        loadDefaultButton = (TextView) findViewById(R.id.loadDefaultCategories);
        loadDefaultButton.setOnClickListener(new AddCategoryClickListener(this));

        //If a category is previously selected get its parentId and expand to subcategory list at that level
        if (previousCategoryId != 0) {
            LoadCategoryTask loadCategoryTask = new LoadCategoryTask();
            loadCategoryTask.setCategoryId(previousCategoryId);
            loadCategoryTask.setContext(context);
            loadCategoryTask.load();
            // Opening at the parent's level shows the previous category among its siblings. For
            // example, previous id 12 with parent 4 lists the children of 4.
            loadCategories(((Category) loadCategoryTask.getPayload()).getParentId());
        } else {
            // previousCategoryId is 0 in this branch, so this loads the root level.
            loadCategories(previousCategoryId);
        }
    }

    @Override
    public void onBackPressed() {
        //Goto previous level category list when back button is pressed
        if (-1 != backParentId) {
            loadCategories(backParentId);
        } else {
            finish();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Menu item ids are the indices in the contextmenucat array. onContextItemSelected treats
        // id 1 as delete and any other id as edit.
        if (R.id.transactionList == v.getId()) {
            menu.setHeaderTitle(getResources().getString(R.string.trans));
            String[] menuItems = getResources().getStringArray(R.array.contextmenucat);
            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // CategoryAdapter.getItem returns only the position, so the category id is read back from
        // the row's ID text view.
        TextView idView = (TextView) info.targetView.findViewById(R.id.ID);
        int categoryId = Integer.parseInt(idView.getText().toString());

        if (item.getItemId() == 1) {
            LoadCategoryTask loadCategoryTask = new LoadCategoryTask();
            loadCategoryTask.setContext(context);
            loadCategoryTask.setCategoryId(categoryId);
            loadCategoryTask.load();

            String result = loadCategoryTask.getMessage();
            //Make sure category load was successfully completed
            if (!AccountCodes.accountCode1305.equals(result)) {
                return false;
            }

            Category category = (Category) loadCategoryTask.getPayload();

            // A category with isLeaf 0 always goes to the subcategory dialog, and its transaction
            // count is not checked here. The OK listener receives the radio buttons and the id,
            // and decides what to do.
            if (category.getIsLeaf() == 0) {
                final Dialog dialog = new Dialog(this, R.style.DialogBox);
                dialog.setContentView(R.layout.dialog_subcategory_delete);

                final RadioButton goToSubCats = (RadioButton) dialog.findViewById(R.id.goToSubCats);
                final RadioButton deleteAll = (RadioButton) dialog.findViewById(R.id.deleteAllWithTransactions);
                TextView okButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
                TextView cancelButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
                okButton.setOnClickListener(new ConfirmCategoryDialogListener(this, goToSubCats, categoryId, dialog, deleteAll));
                cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));

                dialog.show();
            } else {
                //If category has no transactions delete directly
                if (category.countTransactions(this) == 0) {
                    DeleteCategoryTask deleteCategoryTask = new DeleteCategoryTask();
                    deleteCategoryTask.setCategoryId(categoryId);
                    deleteCategoryTask.setContext(context);
                    deleteCategoryTask.delete();
                    result = deleteCategoryTask.getMessage();
                    Utils.showToast(result, context);
                    // Reloading the current level lets loadCategories climb one level if this was
                    // the last child.
                    loadCategories(currentParentId);
                    // setResult only stores the code for when the screen closes; the list stays
                    // open.
                    if (categoryId == previousCategoryId) {
                        setResult(RESULT_CATEGORY_DELETED, resultIntent);
                    }
                } else {
                    final Dialog dialog = new Dialog(this, R.style.DialogBox);
                    dialog.setContentView(R.layout.dialog_category_delete);

                    final RadioButton moveTransactions = (RadioButton) dialog.findViewById(R.id.moveTransactions);
                    final RadioButton deleteAll = (RadioButton) dialog.findViewById(R.id.deleteAllWithTransactions);
                    TextView saveButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
                    TextView cancelButton = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
                    // This dialog is reached only for a leaf that has transactions. The loaded
                    // category object is passed along with its id.
                    saveButton.setOnClickListener(new DeleteCategoryClickListener(this, moveTransactions, dialog, category, categoryId, deleteAll));
                    cancelButton.setOnClickListener(new CloseDialogListener(this, dialog));
                    dialog.show();
                }
            }
        } else {
            // Every menu item other than 1 opens the editor. Its RESULT_OK comes back under
            // REQUEST_UPDATE_CATEGORY and reloads the list.
            Intent updateCategory = new Intent(this, UpdateCategoryActivity.class);
            updateCategory.putExtra("selectedCategoryId", categoryId);
            startActivityForResult(updateCategory, REQUEST_UPDATE_CATEGORY);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.actionbar_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //Add button
            case R.id.actionbar_add:
                Intent addCategoryIntent = new Intent(this, AddCategoryActivity.class);
                // Passes the browsed transaction type so the new category starts with that type.
                addCategoryIntent.putExtra("selectedCategoryType", selectedTransactionType);
                startActivityForResult(addCategoryIntent, REQUEST_ADD_CATEGORY);
                break;
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }
}
