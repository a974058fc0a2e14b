/*
 * Shared base that moves entities toward target property values over time. startAnimation stores
 * the inner size, resets the velocity and then calls the subclass's onMeasureElementsSize, which
 * reads the entity list and registers targets through addTarget. Each changed property becomes its
 * own interpolator, queued under the entity's list index. update advances every queued
 * interpolator by velocity times deltaTime and drops the ones that finish. setEntities must come
 * before startAnimation, because the layout reads the list, and it also clears every queued
 * interpolator.
 */
package com.quavitra.apps.radiotrek.ui.view.animations;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;
import com.quavitra.apps.radiotrek.ui.view.core.base.EntityProperty;
import com.quavitra.apps.radiotrek.ui.view.core.interpolators.AngleInterpolator;
import com.quavitra.apps.radiotrek.ui.view.core.interpolators.CenterXInterpolator;
import com.quavitra.apps.radiotrek.ui.view.core.interpolators.CenterYInterpolator;
import com.quavitra.apps.radiotrek.ui.view.core.interpolators.HeightInterpolator;
import com.quavitra.apps.radiotrek.ui.view.core.interpolators.Interpolator;
import com.quavitra.apps.radiotrek.ui.view.core.interpolators.RxInterpolator;
import com.quavitra.apps.radiotrek.ui.view.core.interpolators.RyInterpolator;
import com.quavitra.apps.radiotrek.ui.view.core.interpolators.WidthInterpolator;
import com.quavitra.apps.radiotrek.ui.view.core.interpolators.XInterpolator;
import com.quavitra.apps.radiotrek.ui.view.core.interpolators.YInterpolator;
import com.google.common.collect.ArrayListMultimap;

import java.util.List;

public abstract class BaseAnimation implements Animation {

    private static final String TAG = BaseAnimation.class.getSimpleName();

    /**
     * List positions are the keys used in mInterpolations, so reordering the list changes which
     * entity a queued interpolator belongs to.
     */
    private List<Entity> mEntities;

    private final String mAnimationName;

    /**
     * Applied on every start, so a setVelocity call made before startAnimation is overwritten.
     */
    public static final float DEFAULT_VELOCITY = 500;

    /**
     * Inner size from the last start; interpolators and subclass layouts use it as their bounds.
     */
    protected float mHeight;
    protected float mWidth;

    private boolean mAnimationStarted;

    private float mVelocity;


    /**
     * Several interpolators per entity run side by side; size() counts all of them across every
     * entity.
     */
    private ArrayListMultimap<Integer, Interpolator> mInterpolations = ArrayListMultimap.create();

    public BaseAnimation(String animationName) {
        mAnimationName = animationName;
    }

    public void startAnimation(float innerWidth, float innerHeight) {
        mAnimationStarted = true;
        mHeight = innerHeight;
        mWidth = innerWidth;
        setVelocity(DEFAULT_VELOCITY);
        onMeasureElementsSize(innerWidth, innerHeight);
    }

    @Override
    public void stopAnimation() {
        mAnimationStarted = false;
    }

    @Override
    public boolean update(float deltaTime) {
        if (!mAnimationStarted) {
            return false;
        }
        // When every interpolator has finished this returns false even though the animation has
        // started; LoadingAnimation relies on that to stop spinning.
        if (mInterpolations.size() == 0)
            return false;
        if (mVelocity == 0)
            return false;


        // get(i) returns an empty list for an entity with no targets, and removing through that
        // list writes back to the multimap.
        for (int i = 0; i < getEntities().size(); i++) {
            List<Interpolator> interpolators = mInterpolations.get(i);
            for (int j = 0; j < interpolators.size(); j++) {
                Interpolator interpolator = interpolators.get(j);
                // With the default velocity of 500 and a deltaTime of 0.02, each interpolator is
                // advanced by 10.
                interpolator.update(mVelocity * deltaTime);
                if (interpolator.isFinished()) {
                    // The next interpolator moves into slot j, so j is visited again.
                    interpolators.remove(j--);
                }
            }
        }

        return true;
    }

    protected abstract void onMeasureElementsSize(float innerWidth, float innerHeight);

    @Override
    public String getName() {
        return mAnimationName;
    }

    /**
     * Old interpolators point at the previous entities, so they are cleared along with the swap.
     */
    public void setEntities(List<Entity> entities) {
        mEntities = entities;
        mInterpolations.clear();
    }

    public List<Entity> getEntities() {
        return mEntities;
    }

    /**
     * The base ignores the level and reports true; VoiceRecognitionAnimation overrides this.
     */
    public boolean setRmsd(float rms) {
        return true;
    }

    /**
     * Pass Float.MIN_VALUE for a property to leave it alone; 0 still animates. Corner radii are
     * scaled by target size over 320: width 160 with radius 130 gives 65. A size left alone scales
     * by the entity's current size.
     */
    protected void addTarget(int entityIndex, float targetX, float targetY, float targetWidth, float targetHeight,
                             float targetCenterX, float targetCenterY, float targetAngle, float targetRoundX, float targetRoundY) {
        // Start values are read now, when the target is added, so each interpolator begins from
        // where the entity is at that moment; repeated calls queue more interpolators for the same
        // property.
        Entity entity = getEntities().get(entityIndex);
        if (shouldAddInterpolator(targetX))
            mInterpolations.put(entityIndex, new XInterpolator(entity, entity.getX(), targetX, mWidth));
        if (shouldAddInterpolator(targetY))
            mInterpolations.put(entityIndex, new YInterpolator(entity, entity.getY(), targetY, mHeight));
        if (shouldAddInterpolator(targetWidth))
            mInterpolations.put(entityIndex, new WidthInterpolator(entity, entity.getWidth(), targetWidth, mHeight));
        if (shouldAddInterpolator(targetHeight))
            mInterpolations.put(entityIndex, new HeightInterpolator(entity, entity.getHeight(), targetHeight, mWidth));
        if (shouldAddInterpolator(targetCenterX))
            mInterpolations.put(entityIndex, new CenterXInterpolator(entity, entity.getCenterX(), targetCenterX));
        if (shouldAddInterpolator(targetCenterY))
            mInterpolations.put(entityIndex, new CenterYInterpolator(entity, entity.getCenterY(), targetCenterY));
        if (shouldAddInterpolator(targetAngle))
            mInterpolations.put(entityIndex, new AngleInterpolator(entity, entity.getAngle(), targetAngle));
        if (shouldAddInterpolator(targetRoundX))
            mInterpolations.put(entityIndex, new RxInterpolator(entity, entity.getRoundX(),
                    ((shouldAddInterpolator(targetWidth) ? targetWidth : entity.getWidth()) * targetRoundX) / Entity.BASE_SIZE));
        if (shouldAddInterpolator(targetRoundY))
            mInterpolations.put(entityIndex, new RyInterpolator(entity, entity.getRoundY(),
                    ((shouldAddInterpolator(targetHeight) ? targetHeight : entity.getHeight()) * targetRoundY) / Entity.BASE_SIZE));
    }

    protected void addTarget(int entityIndex, EntityProperty target) {
        // A null target adds nothing.
        if (target == null)
            return;
        addTarget(entityIndex, target.getX(), target.getY(), target.getWidth(), target.getHeight(), target.getCenterX(),
                target.getCenterY(), target.getAngle(), target.getrX(), target.getrY());
    }


    /**
     * A velocity of 0 makes update return false without advancing anything.
     */
    public void setVelocity(float velocity) {
        mVelocity = velocity;
    }

    public boolean isAnimationStarted() {
        return mAnimationStarted;
    }

    // Float.MIN_VALUE marks a property that should be left unchanged
    private boolean shouldAddInterpolator(float val) {
        // Float.MIN_VALUE is the smallest positive float, so 0 and negative targets still animate.
        return val != Float.MIN_VALUE;
    }
}
