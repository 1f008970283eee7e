/*
 * Loading indicator for the pull-to-refresh layout that, while refreshing, slides its header image
 * sideways on an endlessly repeating translation. The constructor builds the animation once.
 * refreshingImpl starts it on mHeaderImage and resetImpl clears it. The pull and release hooks
 * leave the image untouched.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class RotateLoadingLayoutBackUp extends LoadingLayout {

    private float mRotationPivotX, mRotationPivotY;
    static final int ROTATION_ANIMATION_DURATION = 1200;
    private final boolean mRotateDrawableWhilePulling;
    
    private final Animation mTranslateAnimation;
    private final Matrix mHeaderImageMatrix = null;

    public RotateLoadingLayoutBackUp(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);

        mRotateDrawableWhilePulling = attrs.getBoolean(15, true);

        // X runs from -100 to +100 times the view's own width while Y stays at an absolute 200 px,
        // so a 40 px wide image moves from -4000 px to +4000 px.
        mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,-100.0f,Animation.RELATIVE_TO_SELF,100.0f,Animation.ABSOLUTE,200,Animation.ABSOLUTE,200);
        mTranslateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mTranslateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        // The animation repeats until resetImpl calls clearAnimation, and RESTART makes each 1200
        // ms cycle jump back to the start.
        mTranslateAnimation.setRepeatCount(Animation.INFINITE);
        mTranslateAnimation.setRepeatMode(Animation.RESTART);
    }

    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            // Each pivot is half the intrinsic size, rounded, so a 45 x 45 drawable gives 23, 23.
            // A null drawable leaves the earlier pivots in place.
            mRotationPivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
            mRotationPivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    protected void onPullImpl(float scaleOfLayout) {
    }

    protected void refreshingImpl() {
    	mHeaderImage.startAnimation(mTranslateAnimation);
    }

    protected void resetImpl() {
        // Without this call the image keeps sliding after refreshing ends, because the animation
        // repeats forever.
        mHeaderImage.clearAnimation();
        resetImageRotation();
    }

    private void resetImageRotation() {
    }

    @Override
    protected void pullToRefreshImpl() {
        // NO-OP
    }

    @Override
    protected void releaseToRefreshImpl() {
        // NO-OP
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.icon_refresh;
    }
}
