package com.ralsadex.joylockscreen.wallpaper.dao;

/**
 * First node of the chain: answers from the lists kept in memory, or passes the request on when
 * they are empty.
 */
public class MemoryHandlerRequest extends HandlerRequest {

    @Override
    public void requestNormalData(PictorialDataManager manager) {
        if (manager.getPictorialList().isEmpty()) {
            dispatchRequest(manager, RequestType.NORMAL_DATA);
        } else {
            notifyDataChange(manager, RequestSource.MEMORY);
        }
    }

    @Override
    public void requestCollectionData(PictorialDataManager manager) {
        if (manager.getCollectionList().isEmpty()) {
            dispatchRequest(manager, RequestType.COLLECTION_DATA);
        } else if (manager.getCollectionResultListener() != null) {
            manager.getCollectionResultListener().onCollectionDataResult(manager.getCollectionList());
        }
    }
}
