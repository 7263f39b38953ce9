/*
 * Shows one level of the category tree as a list and lets the user open a level by tapping it,
 * step back up, and edit or delete entries from a context menu. The fragment keeps the level shown
 * in selectedUpCategoryId and that level's parent in parentCategoryId, and the listener classes in
 * this package read and change these fields directly. Each list refresh here goes through
 * loadCategories, which asks CategoryListLoader for the children and then loads the shown level's
 * own record to learn its parent. Deletion branches on whether the category has children and
 * whether it has transactions.
 */
package com.welnenor.hesaptut.category.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.adapter.CategoryAdapter;
import com.welnenor.hesaptut.category.activities.UpdateCategoryActivity;
import com.welnenor.hesaptut.category.db.CategoryListLoader;
import com.welnenor.hesaptut.category.db.DeleteCategoryTask;
import com.welnenor.hesaptut.category.db.LoadCategoryTask;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.util.Utils;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {

	View rootView;
	Context context;
	ListView categoryListView;
	/**
	 * Set by the item click listener to the record of the last tapped category.
	 */
	Category selectedCategory;
	CategoryAdapter adapter;
	
	ArrayList categories;
	
	TextView loadDefaultButton;
	
	public static int UPDATE_REQUEST_CODE = 1;
	
	/**
	 * Target category picked in the move dialog's spinner; read when the move is confirmed.
	 */
	int moveToCategoryId = 0;
	/**
	 * Id of the level currently shown, where 0 is the top level.
	 */
	int selectedUpCategoryId = 0;
	/**
	 * Parent of the level shown, or -1 at the top level, where navigateUp reloads nothing.
	 */
	int parentCategoryId = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_categories, container, false);
		
		((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawerMenu_categories);
		
		context = getActivity();
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Main List
		categoryListView = (ListView) rootView.findViewById(R.id.categoryList);
		categoryListView.setClickable(true);
		categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));
		
		// Load default categories button
		loadDefaultButton = (TextView) rootView.findViewById(R.id.loadDefaultCategories);
		loadDefaultButton.setOnClickListener(new DefaultCategoriesClickListener(this));
		
		// Opens whatever level the field holds, so when the view is created again on the same
		// fragment instance, the last shown level comes back.
		loadCategories(selectedUpCategoryId);
		
		return rootView;

	}

	public void refresh() {
		loadCategories(selectedUpCategoryId);
	}
	
	/**
	 * Returns true after loading the parent level, and false at the top level, where nothing is
	 * reloaded.
	 */
	public Boolean navigateUp() {
		Boolean result = false;
		if (-1 != parentCategoryId) {
			loadCategories(parentCategoryId);
			result = true;
		}

		return result;
	}
	
	public void loadCategories(int upCategoryId) {
		CategoryListLoader loader = new CategoryListLoader();
		loader.setContext(context);
		
		// Any non-zero level gets its own category as a parent entry at the head of the list.
		if (upCategoryId == 0) {
			loader.setIncludeParent(false);
		} else {
			loader.setIncludeParent(true);
		}
		
		loader.setUpCategoryId(upCategoryId);
		// An empty type list means categories of every type are shown.
		ArrayList types = new ArrayList();		
		loader.setTypes(types);
		loader.load();
		
		categories = (ArrayList) loader.getPayload();
		
		LinearLayout emptyListArea = (LinearLayout) rootView.findViewById(R.id.empty_list_area);		
		// When the result is empty and a parent is known, the parent level is loaded instead and
		// this call returns early, leaving the fields below to that call; otherwise the empty-list
		// hint is shown.
		if (categories.size() == 0) {
			if (parentCategoryId != -1) {			
				loadCategories(parentCategoryId);
				return;
			} else {
				emptyListArea.setVisibility(View.VISIBLE);	
			}	
		} else {
			emptyListArea.setVisibility(View.GONE);
		}
		
		selectedUpCategoryId = upCategoryId;
		
		// The shown level's own record supplies its parent for navigateUp, and a missing record
		// resets it to -1 as at the top level.
		if (upCategoryId == 0) {
			parentCategoryId = -1;
		} else {
			LoadCategoryTask task = new LoadCategoryTask();
			task.setContext(context);
			task.setCategoryId(upCategoryId);
			task.load();
			
			Category c = (Category) task.getPayload();
			if (c != null) {
				parentCategoryId = c.getParentId();
			} else {
				parentCategoryId = -1;
			}
			
		}
		
		// A new adapter replaces the old one on each load, and the list is registered for the
		// context menu again.
		adapter = new CategoryAdapter(getActivity(), categories);
		categoryListView.setAdapter(adapter);
		registerForContextMenu(categoryListView);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		View view = info.targetView;
		TextView idView = (TextView) view.findViewById(R.id.ID);
		// The id is read from the ID text view in the pressed row, not taken from the list
		// position.
		int categoryId = Integer.parseInt(idView.getText().toString());

		// Delete
		if (item.getItemId() == 1) {

			// Item ids are the array indexes given in onCreateContextMenu, so item 1 is the second
			// entry of contextmenucat; any other item opens the edit screen.
			LoadCategoryTask task = new LoadCategoryTask();
			task.setContext(context);
			task.setCategoryId(categoryId);
			task.load();
			
			Category category = (Category) task.getPayload();
			
			// isLeaf 0 marks a category with children, which gets the dialog offering to open its
			// subcategories or delete them all.
			if (category.getIsLeaf() == 0) {
				
				final Dialog dialog = new Dialog(getActivity(), R.style.DialogBox);
				dialog.setContentView(R.layout.dialog_subcategory_delete);

				final RadioButton goToSubCats = (RadioButton) dialog.findViewById(R.id.goToSubCats);
				final RadioButton deleteAllButton = (RadioButton) dialog.findViewById(R.id.deleteAllWithTransactions);
				TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);
				TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
				
				dialogButtonOK.setOnClickListener(new DeleteSubcategoryClickListener(this, goToSubCats, categoryId, dialog, deleteAllButton));
				dialogButtonCancel.setOnClickListener(new SubcategoryDialogCancelListener(this, dialog));
					
				dialog.show();				
				
			} else {

				// A leaf with no transactions is deleted at once and the current level is
				// reloaded; otherwise a dialog offers to move its transactions or delete them with
				// it.
				int numberOfTransactions = category.countTransactions(context);
				if (numberOfTransactions == 0) {

					DeleteCategoryTask deleteTask = new DeleteCategoryTask();
					deleteTask.setCategoryId(categoryId);
					deleteTask.setContext(context);
					deleteTask.delete();
					Utils.showToast(deleteTask.getMessage(), context);
					loadCategories(selectedUpCategoryId);

					
				} else {
					
					final Dialog dialog = new Dialog(getActivity(), R.style.DialogBox);
					dialog.setContentView(R.layout.dialog_category_delete);

					final RadioButton moveTransactions = (RadioButton) dialog.findViewById(R.id.moveTransactions);
					final RadioButton deleteAllButton = (RadioButton) dialog.findViewById(R.id.deleteAllWithTransactions);
					TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);
					TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
					
					dialogButtonOK.setOnClickListener(new CategoryDeleteClickListener(this, moveTransactions, dialog, category, categoryId, deleteAllButton));
					dialogButtonCancel.setOnClickListener(new DeleteDialogCancelListener(this, dialog));
						
					dialog.show();					
				}
			}

			// Edit
		} else {
			Intent updateCategoryIntent = new Intent(context, UpdateCategoryActivity.class);
			updateCategoryIntent.putExtra("selectedCategoryId", categoryId);
			// Opens the edit screen with the category's id under the selectedCategoryId extra.
			startActivityForResult(updateCategoryIntent, UPDATE_REQUEST_CODE);
		}

		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		if (view.getId() == R.id.categoryList) {
			menu.setHeaderTitle(context.getResources().getString(R.string.trans));
			String[] menuItems = getResources().getStringArray(R.array.contextmenucat);
			for (int i = 0; i < menuItems.length; i++) {
				// Each item's id and order equal its index in the array, which
				// onContextItemSelected relies on to tell delete from edit.
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}
	
	
}
