/*
 * Supplies ListView rows for a list of Category objects, inflating a row only when no recycled
 * view is passed in. Each row shows the category's id, name and parent id as text. The maincat
 * image is shown only when FinanceQueries counts subcategories for it. A swatch is colored green
 * for income, red for expense and blue for any other type. getItem and getItemId both return the
 * position, so callers take the category id from the row's ID text view.
 */
package com.welnenor.hesaptut.category.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.category.FinanceQueries;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
	/**
	 * Static, so each new adapter replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList categories;

	public CategoryAdapter(Activity activity, ArrayList categories) {
		this.activity = activity;
		this.categories = categories;
		inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = inflater.inflate(R.layout.line_category_list, null);
		}

		TextView idView = (TextView) view.findViewById(R.id.ID);
		TextView nameView = (TextView) view.findViewById(R.id.Name);
		TextView parentIdView = (TextView) view.findViewById(R.id.UpCategory);
		TextView color = (TextView) view.findViewById(R.id.cat_color);
		ImageView mainCat = (ImageView) view.findViewById(R.id.maincat);

		Category currentCategory = (Category) categories.get(position);

		idView.setText(Integer.toString(currentCategory.getCategoryId()));
		nameView.setText(currentCategory.getName());
		parentIdView.setText(Integer.toString(currentCategory.getParentId()));

		// Runs a subcategory count query for every row drawn, including rows redrawn while
		// scrolling.
		if (FinanceQueries.countSubCategories(activity, currentCategory.getCategoryId()) != 0) {
			mainCat.setVisibility(View.VISIBLE);
		} else {
			mainCat.setVisibility(View.GONE);
		}

		if (currentCategory.getType() == Category.INCOME) {
			color.setBackgroundColor(activity.getResources().getColor(R.color.green));
		} else if (currentCategory.getType() == Category.EXPENSE) {
			color.setBackgroundColor(activity.getResources().getColor(R.color.red));
		} else {
			color.setBackgroundColor(activity.getResources().getColor(R.color.blue));
		}

		return view;
	}
}
