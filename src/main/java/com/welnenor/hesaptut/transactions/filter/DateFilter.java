/*
 * Keeps a start and end date for the transaction filter and edits them in a dialog with two
 * clickable date fields. startDate and endDate are stored as yyyy/MM/dd and handed out through
 * getFilterMap. The fields and summary show dd/MM/yyyy. The constructor restores an earlier range
 * from the "startDate" and "endDate" keys of the given map.
 */
package com.welnenor.hesaptut.transactions.filter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DateFilter {

	String startText;
	String endText;
	TextView startDateView, endDateView;
	TextView summaryView;
	Context context;
	Dialog dialog;
	HashMap filterMap;
	
	String startDate = null,endDate = null; //YYYY/MM/DD format strings
	Calendar calendar = Calendar.getInstance();
	
	DatePickerDialog.OnDateSetListener startDateSetListener;
	DatePickerDialog.OnDateSetListener endDateSetListener;
	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;
	private View.OnClickListener dateClickListener;
	
	public DateFilter(Context context, TextView summaryView, HashMap filterMap) {
		startText = "";
		endText = "";
		this.context = context;
		this.summaryView = summaryView;
		this.filterMap = filterMap;
		// Listeners must exist before createDialog attaches them to the views; in the reverse
		// order the views would get nulls.
		createListeners();
        createDialog();
        if (filterMap != null && 
        	(filterMap.get("startDate") != null || 
        	 filterMap.get("endDate") != null)) {
        	restoreDates();
        }
	}
	
	/**
	 * Compares two dd/MM/yyyy strings. Equal dates, or a string that fails to parse, give false.
	 */
	final boolean isBeforeDate(String start, String end) {
		SimpleDateFormat form = new SimpleDateFormat("dd/MM/yyyy");
		boolean ret = false;
		try {
			Date sd = form.parse(start);
			Date ed = form.parse(end);
			ret = sd.before(ed);
		} catch (ParseException e) {
		}
		return ret;
	}
	
	private void restoreDates() {
		String sd = (String)filterMap.get("startDate");
		String ed = (String)filterMap.get("endDate");
		startDate = sd;
		endDate = ed;
		// Both fields show the prompt first, so a side with no stored date keeps it.
		startDateView.setText(context.getString(R.string.click_select));
		endDateView.setText(context.getString(R.string.click_select));
		startText = "";
		endText = "";
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat tFormat = new SimpleDateFormat("dd/MM/yyyy");
		try {
			if (startDate != null) {
				// Converts the stored yyyy/MM/dd form to the dd/MM/yyyy display form.
				startText = tFormat.format(sFormat.parse(startDate));
				startDateView.setText(startText);
			}
			if (endDate != null) {
				endText = tFormat.format(sFormat.parse(endDate));
				endDateView.setText(endText);
			}
			String startFormat = startText;
			String endFormat = endText;
			// An open-ended side shows the locale's infinity symbol in parentheses, for example
			// "(∞) - " followed by the end date.
			if (ResultStringUtils.isBlank(startText)) {
				startFormat = "(" + DecimalFormatSymbols.getInstance().getInfinity() + ")";
				endFormat = endText;
			} else if (ResultStringUtils.isBlank(endText)) {
				endFormat = "(" + DecimalFormatSymbols.getInstance().getInfinity() + ")";
				startFormat = startText;
			} 
			summaryView.setText(startFormat + " - " + endFormat);
		} catch (ParseException e) {
		
			// On a parse failure the summary text is not updated, yet it is still highlighted
			// below.
			e.printStackTrace();
		}
		summaryView.setBackgroundColor(context.getResources().getColor(R.color.veryLightGray));
		summaryView.setTextColor(context.getResources().getColor(R.color.matGray));
	}
	
	private void createListeners() {
		startDateSetListener = new StartDateSetListener(this);
		endDateSetListener = new EndDateSetListener(this);
		okListener = new ApplyDateFilterListener(this);
		cancelListener = new ClearDateFilterListener(this);
		dateClickListener = new DateFieldClickListener(this);
	}
	
	private void createDialog() {
	    dialog = new Dialog(context,R.style.DialogBox); 
	    dialog.setContentView(R.layout.dialog_datapicker_template);
	    TextView header = (TextView)dialog.findViewById(R.id.header);
	    TextView dialogOK = (TextView)dialog.findViewById(R.id.dialogButtonOK);
	    TextView dialogCancel = (TextView)dialog.findViewById(R.id.dialogButtonCancel);
	    startDateView = (TextView)dialog.findViewById(R.id.startDateTxt);
	    endDateView = (TextView)dialog.findViewById(R.id.endDateTxt);
	    startDateView.setOnClickListener(dateClickListener);
	    endDateView.setOnClickListener(dateClickListener);
	    dialogOK.setOnClickListener(okListener);
	    dialogCancel.setOnClickListener(cancelListener);
	    // The second button clears the filter instead of cancelling.
	    dialogCancel.setText(context.getString(R.string.clear_filter));
	    header.setText(context.getString(R.string.date_range_filter_header));
	}
	
	public void showDialog() {
		dialog.show();
	}

	public void resetSummary() {
		summaryView.setText(context.getString(R.string.all_time_filter));
		summaryView.setBackgroundResource(0);
		summaryView.setTextColor(context.getResources().getColor(R.color.matGray));
	}
	
	public HashMap getFilterMap() {
		// A new map is built on each call; a null value means that side of the range is open.
		HashMap ret = new HashMap();
		ret.put("startDate", startDate);
		ret.put("endDate", endDate);
		return ret;
	}
	
}
