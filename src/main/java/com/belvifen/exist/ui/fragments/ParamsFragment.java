/*
 * Lists the parameters of the product response held by the hosting activity, one inflated
 * key/value row per parameter, or shows a no-parameters message when there are none. The rows are
 * rebuilt from the activity on every onResume, not from the product field, which is only set, read
 * and kept across recreation. updateViews(T) only passes responses to the base class.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.product.ProductResponse;

public class ParamsFragment<T extends BaseResponse> extends BaseFragment<T> {

    private LinearLayout paramsLinearLayout;

    /**
     * Restored in onCreate and saved in onSaveInstanceState; the rows below are built from the
     * activity's product response, not from it.
     */
    private ArticleResponse.Part product;

    private String partNumber;

    private TextView noParamsTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            product = (ArticleResponse.Part) savedInstanceState.getSerializable("product");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_params, null);
        if (view != null) {
            paramsLinearLayout = (LinearLayout) view.findViewById(R.id.paramsLinearLayout);
            noParamsTextView = (TextView) view.findViewById(R.id.noParamsTextView);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViews();
        activity.getSupportActionBar().setTitle(R.string.parameters);
    }

    @Override
    public void updateViews(T response) {
        super.updateViews(response);
    }

    /**
     * Called on every resume, so the old rows are removed first to keep them from being added
     * twice.
     */
    public void updateViews() {
        paramsLinearLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // An empty parameter list shows the message instead of rows.
        if (activity.getProductResponse().getParams().size() != 0) {
            for (int i = 0; i < activity.getProductResponse().getParams().size(); i++) {
                ProductResponse.Param param = activity.getProductResponse().getParams().get(i);
                View paramView = inflater.inflate(R.layout.include_param, null);
                TextView productParamKeyTextView = (TextView) paramView.findViewById(R.id.productParamKeyTextView);
                String key = param.getKey();
                int pos = key.lastIndexOf(",");
                // A key is split at its last comma, and the part after it is greyed. For example
                // "Weight, kg": pos 6, so "Weight," is black and "kg" is grey. The character right
                // after the comma is dropped; a comma at the end leaves the grey part empty. A comma
                // at index 0, or no comma at all, leaves the key unchanged.
                if (pos > 0) {
                    key = "<font color=#000000>" + key.substring(0, pos+1) + "</font> <font color=#C0C0C0>" + key.substring(Math.min(pos + 2, key
                            .length())) + "</font>";
                }

                // The key is parsed as HTML, so the font colors in a split key are rendered rather
                // than shown as text.
                productParamKeyTextView.setText(Html.fromHtml(key));
                productParamKeyTextView.setTypeface(activity.robotoRegular);
                TextView productParamValueTextView = (TextView) paramView.findViewById(R.id.productParamValueTextView);
                // The value is set as plain text, while only the key goes through HTML.
                productParamValueTextView.setText(param.getValue());
                productParamValueTextView.setTypeface(activity.robotoRegular);
                paramsLinearLayout.addView(paramView);
            }
        } else {
            noParamsTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setProduct(ArticleResponse.Part product) {
        this.product = product;
    }

    public ArticleResponse.Part getProduct() {
        return product;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("product", product);
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

}
