/*
 * Shows a counters report, given as HTML, in a text view. The report can arrive before the view
 * exists: setReportText stores it, and onViewCreated applies the stored text.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.horeca.R;

public class CountersReportFragment extends BaseToolbarFragment {
	
	private TextView reportView;
	private String reportText;
	
	public static CountersReportFragment newInstance(){
		return new CountersReportFragment();
	}

	@Override
	protected String getTitle() {
		return getString(R.string.counters_report_title);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_counters_report, container, false);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		reportView = (TextView) view.findViewById(R.id.text_report);
		// Reapplies any text set before the view existed. If nothing was set, reportText is null
		// and the view is left untouched.
		setReportText(reportText);
	}
	
	public void setReportText(String html){
		reportText = html;
		// the text is kept and shown once the view is created
		if(html != null && reportView != null){
			reportView.setText(Html.fromHtml(html));
		}
	}
}
