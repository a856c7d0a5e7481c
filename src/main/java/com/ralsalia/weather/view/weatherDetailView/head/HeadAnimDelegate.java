/*
 * Forwards the detail head's animation config and lifecycle calls, unchanged, to the one
 * IheadAnimation given at construction; release() maps to destroy(). It checks no state, so the
 * caller keeps the order of the calls.
 */
package com.ralsalia.weather.view.weatherDetailView.head;

/**
 *     创建描述： 详情页头部动画的代理，把配置和生命周期转给头部动画
 */

public class HeadAnimDelegate {
    private IheadAnimation headAnimation;

    public HeadAnimDelegate(IheadAnimation headAnimation) {
        this.headAnimation = headAnimation;
    }

    public void setAnimConfig(HeadAnimConfig config) {
        headAnimation.setConfig(config);
    }

    public void create() {
        headAnimation.create();
    }

    public void resume() {
        headAnimation.resume();
    }

    public void pause() {
        headAnimation.pause();
    }

    public void release() {
        headAnimation.destroy();
    }
}
