/*
 * Lets the user narrow a category filter through a chain of spinners, one per category level. A
 * spinner's id is its index into spinners and adapters, and into selectedFlags and selectedItems.
 * selectedItems holds the choice at each level and ends with an ALL_ID entry while the last level
 * is still open. Picks go through CategorySpinnerListener, which trims deeper levels and calls
 * addSpinner for the children. A nonzero rootId makes buildSpinnerChain rebuild the chain to show
 * that category. getSelectedId reports the deepest concrete choice.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.category.db.ListCategoriesTask;
import com.welnenor.hesaptut.category.db.LoadCategoryTask;
import com.welnenor.hesaptut.common.currency.LabeledInt;

import java.util.ArrayList;

public class CategoryFilter {

	ArrayList adapters;
	ArrayList spinners;
	/**
	 * A true flag marks a selection made in code, so the listener skips rebuilding the chain for
	 * it.
	 */
	ArrayList selectedFlags;
	ArrayList selectedItems;
	ArrayList selectionList;
	LinearLayout selectionArea;
	private int rootId;
	TextView summaryView;
	Context context;
	Dialog dialog;
	/**
	 * Marks the All entry in a spinner and in selectedItems; it is never a real category id.
	 */
	public static int ALL_ID = -99;
	
	private AdapterView.OnItemSelectedListener itemListener;
	private View.OnClickListener okListener;
	
	public CategoryFilter(Context context, TextView summaryView, int rootId) {
		this.context = context;
		this.summaryView = summaryView;
		this.rootId = rootId;
		this.selectedFlags = new ArrayList();
		this.selectedItems = new ArrayList();
		this.selectionList = new ArrayList();
		this.spinners = new ArrayList();
		this.adapters = new ArrayList();
        createListeners();
        createDialog();
        // rootId 0 means no preselected category, so only the root spinner remains.
        if (rootId != 0) {
        	buildSpinnerChain();
        }
	}
	
	private ArrayAdapter createSpinnerAdapter(int uid) {
		ArrayList types = new ArrayList();
		types.add(Category.INCOME);
		types.add(Category.EXPENSE);
		types.add(Category.COMMON);
		ListCategoriesTask action = new ListCategoriesTask();
		action.setContext(context);
		action.setTypes(types);
		action.setUpCategoryId(uid);
		action.setIncludeAll(true);
		action.load();
		ArrayList<LabeledInt> cats = (ArrayList<LabeledInt>)action.getPayload();
		ArrayAdapter aa = null;
		// Returns null when there are no categories; callers check for it.
		if (cats.size()>0) {
			aa = new ArrayAdapter(context,android.R.layout.simple_spinner_dropdown_item,cats);
		}
		return aa;
	}
	
	final void addSpinner(int uid) {
		Spinner spinner = new Spinner(context);
		spinner.setId(spinners.size());
		spinner.setOnItemSelectedListener(itemListener);
		ArrayAdapter aa = createSpinnerAdapter(uid);
		//Adding spinner ceases if no category underneath
		if (aa != null && aa.getCount()>1) {
			spinner.setAdapter(aa);
			spinners.add(spinner);
			adapters.add(aa);
			selectionArea.addView(spinner);
			selectedFlags.add(spinners.size()-1,false);
			// Each new level starts on All until the user picks a child.
			selectedItems.add(new LabeledInt(context.getString(R.string.category_all),ALL_ID));
		}
	}
	
	private void buildSpinnerChain() {
		LoadCategoryTask action = new LoadCategoryTask();
		action.setContext(context);
		action.setCategoryId(rootId);
		action.load();
		selectionArea = (LinearLayout)dialog.findViewById(R.id.selectionArea);
		Category c = (Category)action.getPayload();
		// A category deleted since it was chosen keeps only the root spinner, as with no preselection.
		if (c == null) {
			return;
		}
		selectedItems.clear();
		adapters.clear();
		spinners.clear();
		// Removes the root spinner view added by createDialog before the chain is rebuilt from
		// index 0.
		selectionArea.removeViewAt(0);
		// A non-leaf category gets a trailing All, so another spinner is built to list its
		// children.
		if (c.getIsLeaf() == 0) {
			selectedItems.add(0,new LabeledInt(context.getString(R.string.category_all),ALL_ID));
		}
		selectedItems.add(0,new LabeledInt(c.getName(),c.getCategoryId()));
		int upId = c.getParentId();
		// Walks parents up to id 0, inserting each at the front so the list ends ordered from top
		// to the chosen category.
		while (upId != 0) {
			action = new LoadCategoryTask();
			action.setContext(context);
			action.setCategoryId(upId);
			action.load();
			c = (Category)action.getPayload();
			selectedItems.add(0, new LabeledInt(c.getName(), c.getCategoryId()));
			upId = c.getParentId();
		}
		//build spinners
		for (int pos=0;pos<selectedItems.size();pos++) {
			Spinner spinner = new Spinner(context);
			spinner.setId(pos);
			spinner.setOnItemSelectedListener(itemListener);
			ArrayAdapter aa = null;
			// Level 0 lists the top categories; every later level lists the children of the item
			// chosen one level up.
			if (pos == 0) {
				aa = createSpinnerAdapter(0);
			} else {
				int prevId = ((LabeledInt)selectedItems.get(pos-1)).getValue();
				aa = createSpinnerAdapter(prevId);
			}
			if (aa != null && aa.getCount()>1) {
				spinner.setAdapter(aa);
				spinners.add(spinner);
				adapters.add(aa);
				selectionArea.addView(spinner);
				for (int i=0;i<aa.getCount();i++) {
					int id = ((LabeledInt)aa.getItem(i)).getValue();
					int sid = ((LabeledInt)selectedItems.get(pos)).getValue();
					if (id == sid) {
						// Inserted as true so the callback from the setSelection below is not
						// taken as a user pick.
						selectedFlags.add(pos,true);
						spinner.setSelection(i, false);
					} 
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i=0;i<selectedItems.size();i++) {
			LabeledInt li = (LabeledInt)selectedItems.get(i);
			if (i==0) {
				sb.append(li.getLabel());
			} else {
				sb.append(" -> " + li.getLabel());
			}
		}
		summaryView.setText(sb.toString());
		summaryView.setBackgroundColor(context.getResources().getColor(R.color.veryLightGray));
		summaryView.setTextColor(context.getResources().getColor(R.color.matGray));
	}
	
	private void createDialog() {
	    dialog = new Dialog(context,R.style.DialogBox); 
	    dialog.setContentView(R.layout.dialog_edittext_template);
	    TextView header = (TextView)dialog.findViewById(R.id.header);
	    TextView dialogOK = (TextView)dialog.findViewById(R.id.dialogButtonOK);
	    TextView dialogCancel = (TextView)dialog.findViewById(R.id.dialogButtonCancel);
	    // Spinner picks take effect at once, so there is nothing to cancel and OK only refreshes
	    // the summary.
	    dialogCancel.setVisibility(View.INVISIBLE);
	    dialogOK.setOnClickListener(okListener);
	    header.setText(context.getString(R.string.category_filter_header));
	    addRootSpinner();
	}
	
	private void addRootSpinner() {
		selectionArea = (LinearLayout)dialog.findViewById(R.id.selectionArea);
		Spinner spinner = new Spinner(context);
		spinner.setId(0);
		spinner.setOnItemSelectedListener(itemListener);
		ArrayAdapter aa = createSpinnerAdapter(Category.ROOT_ID);
		if (aa != null) {
			spinner.setAdapter(aa);
		}
		spinners.add(spinner);
		adapters.add(aa);
		selectedFlags.add(0,false);
		selectionArea.addView(spinner);
		selectedItems.add(new LabeledInt(context.getString(R.string.category_all),ALL_ID));
	}
	
	private void createListeners() {
		itemListener = new CategorySpinnerListener(this);
		okListener = new CategoryApplyListener(this);
	}
	
	public void showDialog() {
		dialog.show();
	}

	public void resetSummary() {
		summaryView.setText(context.getString(R.string.allcats));
		summaryView.setBackgroundResource(0);
		summaryView.setTextColor(context.getResources().getColor(R.color.matGray));
	}
	
	public int getSelectedId() {
		// The last non-All value wins. For example, [Food 5, Restaurants 12, All] gives 12, and a
		// bare All gives 0.
		int ret = 0;
		if (selectedItems != null) {
			for (int i=0;i<selectedItems.size();i++) {
				LabeledInt li = (LabeledInt)selectedItems.get(i);
				if (li.getValue() != ALL_ID) {
					ret = li.getValue();
				}
			}
		}
		return ret;
	}
	
}
