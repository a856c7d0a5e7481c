/*
 * Extends IAnimation with setConfig, through which a head animation receives its HeadAnimConfig.
 */
package com.ralsalia.weather.view.weatherDetailView.head;

import com.ralsalia.weathercommon.obj.IAnimation;

/**
 *     创建描述： 详情页的头部动画，同样也是接口
 */

public interface IheadAnimation extends IAnimation {
    void setConfig(HeadAnimConfig config);
}
