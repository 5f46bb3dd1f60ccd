/*
 * A LinearLayout that centers one wrap-content ImageView and spins it while loading is shown. Each
 * constructor runs initLoader, which adds the image, sets a default drawable, hides it and loads
 * the rotation animation outside edit mode. startLoadingAnimation and stopLoadingAnimation switch
 * the image's visibility, its animation and the animated flag together, and isAnimated reports
 * that flag.
 */
package igor.shutrov;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import igor.shutrov.LoadAnimation.R;

public class LoadingView extends LinearLayout {
    /** Image displays as loader */
    private ImageView loadingImageView;
    /**
     * Loaded only outside edit mode, so it stays null in a layout preview.
     */
    private Animation rotateAnimation;
    /**
     * True after startLoadingAnimation, false after stopLoadingAnimation or initialisation.
     */
    private boolean animated;

    public LoadingView(Context context) {
        super(context);

        initLoader(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLoader(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initLoader(context);
    }

    private void initLoader(Context context) {
        setGravity(Gravity.CENTER);

        loadingImageView = new ImageView(context);
        ViewGroup.LayoutParams loadingImageViewLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        loadingImageView.setLayoutParams(loadingImageViewLayoutParams);
        this.addView(loadingImageView);

        // In a layout editor, resource and animation loading are skipped and the image stays
        // visible and empty.
        if (!isInEditMode()) {
            setLoadingImage(R.drawable.reload);
            stopLoadingAnimation();

            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_center);
        }

        this.animated = false;
    }

    public void startLoadingAnimation() {
        // Needed because stopLoadingAnimation leaves the image GONE.
        this.loadingImageView.setVisibility(View.VISIBLE);
        loadingImageView.startAnimation(rotateAnimation);
        this.animated = true;
    }

    public void stopLoadingAnimation() {
        // Ends the running rotation before the image is hidden.
        this.loadingImageView.clearAnimation();
        this.loadingImageView.setVisibility(View.GONE);
        this.animated = false;
    }

    /**
     * Changes only the drawable; a running rotation keeps going.
     */
    public void setLoadingImage(int resourceId) {
        this.loadingImageView.setImageResource(resourceId);
    }

    public void setLoadingImage(Bitmap bitmap) {
        this.loadingImageView.setImageBitmap(bitmap);
    }

    public boolean isAnimated() {
        return animated;
    }
}
