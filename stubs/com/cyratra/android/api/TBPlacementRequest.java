package com.cyratra.android.api;

import com.cyratra.android.global_components.network.url_components.MutableUrl;
import com.cyratra.android.global_components.network.url_components.UrlParameter;

/**
 * Stand-in for the news-recommendation SDK: asks for count items of one named placement.
 */
public class TBPlacementRequest {

    private final String name;
    private final int recCount;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private String targetType;

    public TBPlacementRequest(String name, int recCount) {
        this.name = name;
        this.recCount = recCount;
    }

    public TBPlacementRequest setThumbnailSize(int width, int height) {
        this.thumbnailWidth = width;
        this.thumbnailHeight = height;
        return this;
    }

    public TBPlacementRequest setTargetType(String targetType) {
        this.targetType = targetType;
        return this;
    }

    /**
     * Writes this placement as query parameters under prefix, e.g. "p1.name". Unset values are
     * left out.
     */
    void addTo(MutableUrl url, String prefix) {
        url.addQueryParam(new UrlParameter(prefix + "name", name))
                .addQueryParam(new UrlParameter(prefix + "count", String.valueOf(recCount)))
                .addQueryParam(new UrlParameter(prefix + "target_type", targetType));
        if (thumbnailWidth > 0 && thumbnailHeight > 0) {
            url.addQueryParam(new UrlParameter(prefix + "thumbnail_width", String.valueOf(thumbnailWidth)))
                    .addQueryParam(new UrlParameter(prefix + "thumbnail_height", String.valueOf(thumbnailHeight)));
        }
    }
}
