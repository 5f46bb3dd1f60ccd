package com.belvifen.exist.ui.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.about.AboutResponse;
import com.belvifen.exist.other.IntentUtils;

/**
 * Display information about the application
 */
public class AboutFragment<T extends AboutResponse> extends BaseFragment<T> implements View.OnClickListener {

	private TextView versionTextView, copyrightTextView;
	private WebView aboutWebView;
	private ImageView vkImageView, fbImageView, googleImageView;
	private TextView aboutTextView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		activity.setAboutFragment(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about, null);
		if (view != null) {
			versionTextView = (TextView) view.findViewById(R.id.versionTextView);
			copyrightTextView = (TextView) view.findViewById(R.id.copyrightTextView);
			vkImageView = (ImageView) view.findViewById(R.id.vkImageView);
			fbImageView = (ImageView) view.findViewById(R.id.fbImageView);
			googleImageView = (ImageView) view.findViewById(R.id.googleImageView);
			vkImageView.setOnClickListener(this);
			fbImageView.setOnClickListener(this);
			googleImageView.setOnClickListener(this);
			copyrightTextView.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.showMenuActionBar(true);
		// The response is passed as null because updateViews builds its text only from package
		// info and string resources.
		updateViews(null);
		activity.getSupportActionBar().setTitle(activity.getString(R.string.about_application));
	}

	@Override
	public void updateViews(T response) {
		super.updateViews(response);
		String versionName = "";
		int versionCode = 0;
		// If the package lookup fails, the name stays empty and the code stays 0, so the text
		// starts as " (0)".
		try {
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			/* NOP */
		}
		// With version name 1.2 and code 7 this gives "1.2 (7), " followed by the fixed suffix.
		String version = versionName + " (" + versionCode + ")" + ", " + "15.12.2015";
		versionTextView.setText(activity.getString(R.string.version_s, version));
		copyrightTextView.setText(Html.fromHtml(activity.getString(R.string.copyright)), TextView.BufferType.SPANNABLE);
	}

	public void applyFonts() {
		super.applyFonts();
		applyFontsRecursive(getView(), activity.robotoRegular);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the four handled below do nothing.
		switch (v.getId()) {
			case R.id.fbImageView:
				IntentUtils.openUrl(activity, "https://www.facebook.com/exampleshop");
				break;
			case R.id.vkImageView:
				IntentUtils.openUrl(activity, "https://vk.com/exampleshop");
				break;
			case R.id.googleImageView:
				IntentUtils.openUrl(activity, "https://plus.google.com/u/0/+ExampleUser/posts");
				break;
			case R.id.copyrightTextView:
				activity.openWebFragment("http://m.shop.example/Legal/", Html.fromHtml(activity.getString(R.string.copyright)).toString());
				break;
		}
	}
}
