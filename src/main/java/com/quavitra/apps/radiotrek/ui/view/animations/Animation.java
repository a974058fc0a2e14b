/*
 * Contract for one state animation: it gets its entities and the inner size at start, is advanced
 * by update with elapsed time, and can react to RMS levels.
 */
package com.quavitra.apps.radiotrek.ui.view.animations;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

import java.util.List;

public interface Animation {

    void startAnimation(float innerWidth, float innerHeight);

    void stopAnimation();

    boolean update(float deltaTime);

    String getName();

    void setEntities(List<Entity> entities);

    List<Entity> getEntities();

    boolean setRmsd(float rms);
}
