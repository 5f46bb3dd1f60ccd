/*
 * Backs a sectioned list of queries in which each QueriesResponse.Query is one section and its
 * items are the rows under it. SectionAdapter asks for section and row counts, then for header and
 * row views. Both kinds of view are bound through the same QueriesHolder class. Headers show the
 * date and the status, with the status text coloured from the query's image type id. Cancelable
 * queries also get a close icon, which asks for confirmation and then has the activity start the
 * cancel task for that query id. Rows show the part, question, count and answer, with the layout
 * switched by the item's success flag.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnozo.headerlistview.SectionAdapter;
import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.queries.QueriesResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.BaseFragment;

import java.util.ArrayList;

public class QueriesAdapter extends SectionAdapter implements NetConstants {

  	/**
  	 * Caches the views of both the header layout and the row layout. Any field whose id the
  	 * inflated layout lacks stays null, so header(), item() and find() guard every access.
  	 * getRowView and getSectionHeaderView dereference fields directly, so each layout must contain
  	 * the views that method uses.
  	 */
  	class QueriesHolder {
  		public TextView queryPartNumberTextView;
  		public TextView queryTextView;
  		public TextView queryCountTextView;
  		private TextView queryBigNameTextView;
  		private TextView queryAnswerTextView;
  		public TextView queryDateTextView;
  		public TextView queryIdView;
  	    public TextView queryStatusTextView;
  	    private ImageView queryCloseImageView;
  	    private LinearLayout queryHeaderLinearLayout;
  	    private LinearLayout answerLinearLayout;
  		/**
  		 * Hides the row-only views and shows the date and status. It leaves the close icon and the
  		 * header background alone, because getSectionHeaderView sets those for each query.
  		 */
  		public void header() {
  			if (queryPartNumberTextView != null) queryPartNumberTextView.setVisibility(View.GONE);
  			if (queryTextView != null) queryTextView.setVisibility(View.GONE);
  			if (queryCountTextView != null) queryCountTextView.setVisibility(View.GONE);
  			if (queryAnswerTextView != null) queryAnswerTextView.setVisibility(View.GONE);
  			if (queryDateTextView != null) queryDateTextView.setVisibility(View.VISIBLE);
  			if (queryIdView != null) queryIdView.setVisibility(View.GONE);
  			if (queryStatusTextView != null) queryStatusTextView.setVisibility(View.VISIBLE);
  		}
  		/**
  		 * A successful item shows answerLinearLayout and hides the big name and answer text; an
  		 * unsuccessful one does the reverse. The date, id and status views, which belong to
  		 * headers, are hidden in both cases.
  		 */
  		public void item(boolean isSuccess) {
  			if (isSuccess) {
  				if (queryBigNameTextView != null) queryBigNameTextView.setVisibility(View.GONE);
  				if (queryAnswerTextView != null) queryAnswerTextView.setVisibility(View.GONE);
  				if (answerLinearLayout != null) answerLinearLayout.setVisibility(View.VISIBLE);
  			} else {
  				if (queryBigNameTextView != null) queryBigNameTextView.setVisibility(View.VISIBLE);
  				if (queryAnswerTextView != null) queryAnswerTextView.setVisibility(View.VISIBLE);
  				if (answerLinearLayout != null) answerLinearLayout.setVisibility(View.GONE);
  			}
  			if (queryDateTextView != null) queryDateTextView.setVisibility(View.GONE);
  			if (queryIdView != null) queryIdView.setVisibility(View.GONE);
  			if (queryStatusTextView != null) queryStatusTextView.setVisibility(View.GONE);
  		}
		/**
		 * Looks up only the fields that are still null, so repeated calls on the same view keep
		 * the earlier lookups and just reapply the activity's robotoRegular typeface.
		 */
		public void find(View view) {
			if (queryPartNumberTextView == null) queryPartNumberTextView = (TextView) view.findViewById(R.id.queryPartNumberTextView);
  			if (queryTextView == null) queryTextView = (TextView) view.findViewById(R.id.queryTextView);
  			if (queryCountTextView == null) queryCountTextView = (TextView) view.findViewById(R.id.queryCountTextView);
  			if (queryBigNameTextView == null) queryBigNameTextView = (TextView) view.findViewById(R.id.queryBigNameTextView);
  			if (answerLinearLayout == null) answerLinearLayout = (LinearLayout) view.findViewById(R.id.answerLinearLayout);
  			if (queryAnswerTextView == null) queryAnswerTextView = (TextView) view.findViewById(R.id.queryAnswerTextView);
  			if (queryDateTextView == null) queryDateTextView = (TextView) view.findViewById(R.id.queryDateTextView);
  			if (queryIdView == null) queryIdView = (TextView) view.findViewById(R.id.queryIdView);
  			if (queryStatusTextView == null) queryStatusTextView = (TextView) view.findViewById(R.id.queryStatusTextView);
  			if (queryCloseImageView == null) queryCloseImageView = (ImageView) view.findViewById(R.id.queryCloseImageView);
  			if (queryHeaderLinearLayout == null) queryHeaderLinearLayout = (LinearLayout) view.findViewById(R.id.queryHeaderLinearLayout);
  			
  			if (queryPartNumberTextView != null) queryPartNumberTextView.setTypeface(activity.robotoRegular);
  			if (queryTextView != null) queryTextView.setTypeface(activity.robotoRegular);
  			if (queryCountTextView != null) queryCountTextView.setTypeface(activity.robotoRegular);
  			if (queryBigNameTextView != null) queryBigNameTextView.setTypeface(activity.robotoRegular);
  			if (queryDateTextView != null) queryDateTextView.setTypeface(activity.robotoRegular);
  			if (queryIdView != null) queryIdView.setTypeface(activity.robotoRegular);
  			if (queryStatusTextView != null) queryStatusTextView.setTypeface(activity.robotoRegular);
  			if (queryAnswerTextView != null) queryAnswerTextView.setTypeface(activity.robotoRegular);
  			
		}
  	}
  	
  	private final BaseFragment baseFragment;
  	/**
  	 * One entry per section, held by reference rather than copied.
  	 */
  	public ArrayList<QueriesResponse.Query> itms;
  	private ExistActivity activity;
  	private LayoutInflater mInflater;
  	private int layoutItem;
  	private int headerLayoutItem;

  	/**
  	 * The context must be an ExistActivity, or the cast throws ClassCastException. layoutItem is
  	 * inflated for rows and headerLayoutItem for section headers.
  	 */
  	public QueriesAdapter(Context context, int layoutItemParam, int headerLayoutItemParam, ArrayList<QueriesResponse.Query> itmsParam, BaseFragment baseFragmentParam){
  		activity = (ExistActivity) context;
  		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  		layoutItem = layoutItemParam;
  		headerLayoutItem = headerLayoutItemParam;
  		itms = itmsParam;
  		baseFragment = baseFragmentParam;
  	}
 
	@Override
	public int numberOfSections() {
		return itms.size();
	}
 
	@Override
	public int numberOfRows(int section) {
		// A null item list counts as zero rows instead of throwing.
		return itms.get(section).getItems() == null ? 0 : itms.get(section).getItems().size();
	}
 
	@Override
	public View getRowView(int section, int row, View convertView, ViewGroup parent) {

		QueriesHolder holder;
		
		// The holder is built and wired only when a view is inflated; a recycled view brings its
		// holder back through the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(layoutItem, null);
			holder = new QueriesHolder();
			convertView.setTag(holder);
			holder.find(convertView);
		} else {
			holder = (QueriesHolder) convertView.getTag();
		}
		
		QueriesResponse.Item item = (QueriesResponse.Item) getRowItem(section, row);
		// item() sets the answer visibility first, and the answer check further down then
		// overrides it depending only on whether answer text exists.
		holder.item(item.isSuccess());

		// For example, catalog name "ABC" and part number "123" give "ABC 123".
		holder.queryPartNumberTextView.setText(item.getCatalogName() + " " + item.getPartNumber());
		holder.queryTextView.	setText(item.getQuestion());
		int itemCount = 0;
		if (item.getCount() == 0) {
			itemCount = 0;
		} else {
			itemCount = item.getCount();
		}
		// The count is passed as the format argument of the d_count string.
		holder.queryCountTextView.setText(activity.getString(R.string.d_count, itemCount));
		holder.queryBigNameTextView.setText(item.getQuestion());
		// A present answer is shown on the fixed opaque background #FFFAE9C0; a null answer hides
		// the view.
		if (item.getAnswer() != null) {
			holder.queryAnswerTextView.setText(item.getAnswer());
			holder.queryAnswerTextView.setVisibility(View.VISIBLE);
			holder.queryAnswerTextView.setBackgroundColor(Color.parseColor("#FFFAE9C0"));
		} else {
			holder.queryAnswerTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getSectionHeaderViewTypeCount() {
		return 2;
	}

	@Override
	public boolean hasSectionHeaderView(int section) {
		// Every section gets a header, including sections with zero rows.
		return true;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, final ViewGroup parent) {

		QueriesHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(headerLayoutItem, null);
			holder = new QueriesHolder();
			convertView.setTag(holder);
		} else {
			holder = (QueriesHolder) convertView.getTag();
		}
		// find runs on every header bind, not only on inflate; because of its null checks, the
		// view lookups still happen only once per view.
		holder.find(convertView);
		holder.header();
		
		// Declared final so the click listener below captures this section's query. Rebinding a
		// recycled header replaces the listener, so the icon always cancels the query it is
		// currently shown for.
		final QueriesResponse.Query query = (QueriesResponse.Query) getSectionHeaderItem(section);
		
		String date = ExistUtils.getDate(query.getQueryDate(), ExistUtils.getDatePattern());		

		holder.queryDateTextView.setText(date);
		holder.queryIdView.setText("");
		holder.queryStatusTextView.setText(query.getStatusName());

		holder.queryStatusTextView.setTextColor(getColorForStatus(query));
		
		// The else branch must hide the icon explicitly, because a recycled header may have shown
		// it for an earlier cancelable query.
		if (query.isCancelable()) {
			holder.queryCloseImageView.setVisibility(View.VISIBLE);
			holder.queryCloseImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ExistUtils.showYesNoMessage(activity, R.string.remove_query, R.string.removing, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button starts the cancel task; any other button
							// leaves the query as it is.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								  activity.startCancelQueryTask(baseFragment, query.getQueryId());
							}
						}
					}, null);
				}
			});
		} else {
			holder.queryCloseImageView.setVisibility(View.GONE);
		}

		// The header background comes from the first item's colour, given as hex digits without
		// alpha; "FF" makes it opaque, e.g. "336699" becomes "#FF336699". Color.parseColor throws
		// IllegalArgumentException on malformed input. Without a colour the header keeps its own.
		holder.queryHeaderLinearLayout.setBackgroundResource(R.color.list_header_background);
		if (query.getItems() != null && query.getItems().size() > 0) {
			QueriesResponse.Item item = query.getItems().get(0);
			String color = item.getColor();
			if (color != null) {
				holder.queryHeaderLinearLayout.setBackgroundColor(Color.parseColor("#FF" + color));
			}
		}
		
		return convertView;
	}

	/**
	 * Maps the image type id to a text colour: 1 gives rgb(153,153,153), 2 gives rgb(32,49,114), 3
	 * and 4 give rgb(240,40,33), and any other id uses the exist_light_gray_text resource.
	 */
	private int getColorForStatus(QueriesResponse.Query query) {
		int color = 0;
		int statusId = query.getImageTypeId();
		switch (statusId) {
		case 1:
			color = Color.rgb(153, 153, 153);	
			break;
		case 2:
			color = Color.rgb(32, 49, 114);
			break;
		case 3: case 4:
			color = Color.rgb(240, 40, 33);
			break;
		default:
			color = activity.getResources().getColor(R.color.exist_light_gray_text);
			break;

		}
		return color;
	}

	@Override
	public int getSection(int position) {
		// Delegates unchanged to SectionAdapter's mapping from flat list positions to sections and
		// rows.
		return super.getSection(position);
	}

	@Override
	public int getRowInSection(int position) {
		return super.getRowInSection(position);
	}

	@Override
	public Object getRowItem(int section, int row) {
		// Dereferences the section's item list without a null check; numberOfRows reports zero
		// rows for a null list.
		return itms.get(section).getItems().get(row);
	}

	@Override
	public Object getSectionHeaderItem(int section) {
		return itms.get(section);
	}

	@Override
	public long getItemId(int position) {
		// Uses the flat list position as the id, so ids are not stable across changes to the data.
		return position;
	}

}
