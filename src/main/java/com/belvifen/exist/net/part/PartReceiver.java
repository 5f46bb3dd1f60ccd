/*
 * Handles the result of a part price request for one product. On success it stores the response on
 * the activity under the product id, builds its analog and original lists, then defers to the base
 * receiver. On failure it does not call the base handler; it hides loading, may show an error, and
 * navigates back.
 */
package com.belvifen.exist.net.part;

import android.content.Context;

import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class PartReceiver<T extends ArticleResponse, F extends BaseFragment<T>> extends
        BaseReceiver<T, F> {

    private final String productId;

    public PartReceiver(@NotNull Context context, @NotNull F fragment, String productId) {

        super(context, fragment);

        this.productId = productId;
    }

    public void onSuccess(T entity) {

        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");

        // The response is stored under productId before its analog and original lists are built.
        activity.setPartArticleResponse(productId, entity);
        entity.buildAnalogsAndOriginals();

        super.onSuccess(entity);
    }

    public void onFailure(String message) {

        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");

        this.getFragment().hideLoading();

        // The error is shown only while the activity is still running, but onBackPressed below is
        // called either way.
        if (!activity.isFinishing()) {

            ExistUtils.showErrorCrouton(activity, message);
        }

        activity.onBackPressed();
    }

}
