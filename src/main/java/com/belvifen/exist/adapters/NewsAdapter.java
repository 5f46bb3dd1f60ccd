/*
 * Lists news entries, with each row showing a formatted date above an HTML-rendered title. Rows
 * inflate once and keep their two TextViews in a tag holder. The date comes from getDate, which
 * uses a precompiled pattern to pull the millisecond count out of a "/Date(…+…)/" string and
 * formats it as day, month and year.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.news.NewsResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsAdapter extends BaseAdapter implements NetConstants {
    private ExistActivity activity;
    private LayoutInflater mInflater;
    private int layoutItem;
    public List<NewsResponse.Item> itms;
    private Typeface type;
    private final Pattern pattern;

    public NewsAdapter(Context context, int resource, List<NewsResponse.Item> items) {
        activity = (ExistActivity) context;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutItem = resource;
        itms = items;
        // Compiled once per adapter and reused for every row's date. Group 1 captures the
        // milliseconds and group 2 the digits after "+", which getDate ignores.
        pattern = Pattern.compile("/Date\\((\\d+)\\+(\\d+)\\)/");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutItem, null);
            holder = new NewsHolder();
            holder.find(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NewsHolder) convertView.getTag();
        }

        NewsResponse.Item item = itms.get(position);
        String date = getDate(item);
        holder.newsDateTextView.setText(date);
        // Title markup is rendered as styled text rather than shown as raw tags.
        Spanned title = Html.fromHtml(item.getTitle());
        holder.newsTitleTextView.setText(title);

        return convertView;
    }

    private String getDate(NewsResponse.Item item) {
        String result = null;
        String shortDateFormat = "dd.MM.yyyy";
        // A new formatter is made on each call and uses the device's default locale and time zone,
        // so the same timestamp can show a different day on different devices.
        DateFormat df = new SimpleDateFormat(shortDateFormat);

        Matcher m = pattern.matcher(item.getAddedDate());
        // Returns null when there is no match, and a digit run too large for a long makes
        // Long.parseLong throw NumberFormatException. Example: "/Date(86400000+0300)/" gives
        // 02.01.1970 in a UTC time zone.
        if (m.find()) {
            String unixtimestampStr = m.group(1);
            long unixtimestamp = Long.parseLong(unixtimestampStr);
            Date date = new Date(unixtimestamp);
            result = df.format(date);
        }
        return result;
    }

    class NewsHolder {
        public TextView newsDateTextView;
        public TextView newsTitleTextView;

        public void find(View view) {
            newsDateTextView = (TextView) view.findViewById(R.id.newsDateTextView);
            newsTitleTextView = (TextView) view.findViewById(R.id.newsTitleTextView);
        }
    }

    @Override
    public int getCount() {
        return itms.size();
    }

    @Override
    public Object getItem(int position) {
        return itms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
