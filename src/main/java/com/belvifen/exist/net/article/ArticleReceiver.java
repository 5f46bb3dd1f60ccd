/*
 * Handles the outcome of an article price lookup for a fragment. On success it stores the response
 * on the activity under the requested part number and splits its parts into originals and analogs.
 * It then hands the response to the base receiver. On failure it hides the fragment's loader and
 * shows an error crouton itself.
 */
package com.belvifen.exist.net.article;

import android.content.Context;

import com.belvifen.exist.R;
import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class ArticleReceiver<T extends ArticleResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    /**
     * Key under which the response is stored on the activity; fixed at construction, one receiver
     * per searched number.
     */
    private final String partNumber;

    public ArticleReceiver(@NotNull Context context, @NotNull F fragment, String partNumber) {
        super(context, fragment);
        this.partNumber = partNumber;
    }

    @Override
    public void onSuccess(T response) {
        // Результат нашелся - проставляем в Activity
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        activity.setArticleResponse(partNumber, response);
        // The split runs before super.onSuccess, so the originals and analogs lists are filled by
        // the time the base receiver passes the response on.
        response.buildAnalogsAndOriginals();
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String message) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        // The base onFailure is not called; hiding the loader and showing the message are both
        // done here.
        getFragment().hideLoading();
        ExistUtils.showErrorCrouton(activity, message, activity.getString(R.string.message));
    }

}
