/*
 * Holds a BitmapDrawable together with a position, scale, rotation and alpha that ObjectAnimator
 * changes through this class's getters and setters by property name. addAnimTo builds an eased
 * animator and queues it. startAnimations attaches the caller's update listener and this holder,
 * then starts everything queued. onAnimationEnd drops finished animators from the running list.
 * draw applies the transforms to the canvas without saving it, so callers wrap it in save and
 * restore.
 */
package com.brinero.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

@TargetApi(11)
public class DrawableHolder implements Animator.AnimatorListener {

    private static final String TAG = "DrawableHolder";
    private static final boolean DBG = false;
	
	public static final DecelerateInterpolator EASE_OUT_INTERPOLATOR =
        new DecelerateInterpolator();

    private BitmapDrawable mDrawable;

    private float mX = 0;
    private float mY = 0;

    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float rotate;

    private int height;
    private int width;
    private float mAlpha = 1f;

    /**
     * mAnimators holds the animators added and not yet ended, which are what cancelling walks;
     * mNeedToStart holds every animator added since the last startAnimations.
     */
    private ArrayList<ObjectAnimator> mAnimators = new ArrayList<ObjectAnimator>();
    private ArrayList<ObjectAnimator> mNeedToStart = new ArrayList<ObjectAnimator>();

    /**
     * Bounds are set to the intrinsic size, so draw can center the bitmap using getWidth and
     * getHeight.
     */
    public DrawableHolder(BitmapDrawable drawable, float x, float y) {
        mDrawable = drawable;
        mX = x;
        mY = y;
        height = mDrawable.getIntrinsicHeight();
        width = mDrawable.getIntrinsicWidth();
        
        mDrawable.getPaint().setAntiAlias(false);
        mDrawable.getPaint().setDither(false);
        
        mDrawable.setBounds(0, 0, width, height);
    }

    public DrawableHolder(BitmapDrawable drawable) {
        this(drawable, 0f, 0f);
    }

    /**
     *
     * @param duration      The length of the animation, in milliseconds.
     * @param delay         The amount of time, in milliseconds, to delay processing the animation
     *                      after the call to start().
     *                      Note: this does not affect iteration.
     * @param property      The name of the property being animated.
     * @param toValue       The value to be animated to.
     * @param removeOtherAnims Whether running animations of the same property are cancelled first.
     *
     */
    public ObjectAnimator addAnimTo(long duration, long delay, String property, float toValue, boolean removeOtherAnims) {
        // Cancelling earlier animators on the same property stops two of them from writing it on
        // each frame.
        if (removeOtherAnims) {
            removeAnimationFor(property);
        }
        // With a single value, the start value is read through the matching getter, so the
        // property name must map to a getter and setter pair here, such as "x" to getX/setX or
        // "rotate" to getRotate/setRotate.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(this, property, toValue);
        anim.setDuration(duration);
        anim.setStartDelay(delay);
        anim.setInterpolator(EASE_OUT_INTERPOLATOR);
        addAnimation(anim, removeOtherAnims);
        return anim;
    }

    public void removeAnimationFor(String property) {
        // Cancelling a started animator calls onAnimationEnd, which removes it from mAnimators, so
        // the loop walks a copy.
        @SuppressWarnings("unchecked") ArrayList<ObjectAnimator> oldAnims =
            (ArrayList<ObjectAnimator>) mAnimators.clone();
        for (ObjectAnimator anim: oldAnims) {
            if (property.equals(anim.getPropertyName())) {
                anim.cancel();
            }
        }
    }

    public void clearAnimations() {
    	// A copy again, as in removeAnimationFor: cancel() ends and removes the animator.
    	for (ObjectAnimator anim: new ArrayList<ObjectAnimator>(mAnimators)) {
            anim.cancel();
        }
        mAnimators.clear();
    }

    private DrawableHolder addAnimation(ObjectAnimator anim, boolean holdForImmediateStart) {
        if (anim != null) {
            mAnimators.add(anim);
        }
        mNeedToStart.add(anim);
        return this;
    }

    /**
     * The shift by half the size happens after scaling, so the bitmap's center lands on (mX, mY).
     * For example, at width 100 and scale 2 the shift is -100 px and the bitmap spans -100 to 100.
     * Rotation turns about the bitmap's top-left corner.
     */
    public void draw(Canvas canvas) {
    	canvas.translate(mX, mY);
    	canvas.scale(mScaleX, mScaleY);
    	canvas.translate(-0.5f * getWidth(), -0.5f * getHeight());
    	canvas.rotate(rotate);
        mDrawable.draw(canvas);
    }

    /**
     * Clearing the queue afterwards stops a second call from restarting the same animators.
     */
    public void startAnimations(ValueAnimator.AnimatorUpdateListener animUpdateListener) {
        for(int i = 0; i < mNeedToStart.size(); i++) {
        	ObjectAnimator anim = mNeedToStart.get(i);
        	anim.addUpdateListener(animUpdateListener);
        	anim.addListener(this);
        	anim.start();
        }
        mNeedToStart.clear();
    }

    public void setX(float x) {
        mX = x;
    }

    public void setY(float y) {
        mY = y;
    }

    public void setScaleX(float scaleX) {
        mScaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        mScaleY = scaleY;
    }

    /**
     * Maps 0 to 1 onto the drawable's 0 to 255 range; 0.5 becomes 127.
     */
    public void setAlpha(float alpha) {
        mAlpha = alpha;
        mDrawable.setAlpha((int) (alpha * 255));
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public BitmapDrawable getDrawable() {
        return mDrawable;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	/**
	 * Also reached after cancel, so cancelled animators leave the list too.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		mAnimators.remove(animation);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}
}
