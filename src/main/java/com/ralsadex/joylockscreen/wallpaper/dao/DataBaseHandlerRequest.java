/*
 * Loads pictorial rows through PictorialSQLiteOpenHelper. Each request passes a result callback to
 * the helper and then starts a query. MainThreadResult copies the rows and posts them to the main
 * thread. There, normal data replaces the manager's pictorial list and notifies data change
 * listeners with source DATABASE, while collection data replaces the collection list and goes to
 * the collection result listener. An empty result posts dispatchRequest so the next handler in the
 * chain takes over.
 */
package com.ralsadex.joylockscreen.wallpaper.dao;

import com.ralsadex.joylockscreen.utils.HandlerUtils;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;

import java.util.ArrayList;
import java.util.List;

/**
 * Second node of the chain: loads pictorial_table into memory, or passes the request on to the
 * network when the table is empty. Database results arrive on the database thread and are
 * applied on the main thread.
 */
public class DataBaseHandlerRequest extends HandlerRequest {
    /**
     * Each list is handed to every query of its kind, so the same list object is reused across
     * requests.
     */
    private final List<PictorialData> items = new ArrayList<>(60);
    private final List<PictorialData> collectionItems = new ArrayList<>(30);
    private boolean collectionListenerAdded;

    @Override
    public void requestNormalData(final PictorialDataManager manager) {
        // A new callback is created and passed for every normal request, before queryAllItems is
        // started.
        PictorialSQLiteOpenHelper.getInstance().setOnDatabaseListener(new MainThreadResult(manager, RequestType.NORMAL_DATA) {
            @Override
            void onLoaded(List<PictorialData> loaded) {
                // saveDatas runs first; then the list returned by getPictorialList is cleared and
                // refilled in place rather than replaced.
                saveDatas(manager, loaded);
                List<PictorialData> list = manager.getPictorialList();
                list.clear();
                list.addAll(loaded);
                notifyDataChange(manager, RequestSource.DATABASE);
            }
        });
        PictorialSQLiteOpenHelper.getInstance().queryAllItems(items);
    }

    @Override
    public void requestCollectionData(final PictorialDataManager manager) {
        // The flag makes this add happen once per instance; later collection requests reuse that
        // callback and only rerun the query.
        if (!collectionListenerAdded) {
            collectionListenerAdded = true;
            PictorialSQLiteOpenHelper.getInstance().addCollectionListener(new MainThreadResult(manager, RequestType.COLLECTION_DATA) {
                @Override
                void onLoaded(List<PictorialData> loaded) {
                    List<PictorialData> collection = manager.getCollectionList();
                    collection.clear();
                    collection.addAll(loaded);
                    // With no collection result listener, the collection list is still refilled
                    // but nobody is told.
                    if (manager.getCollectionResultListener() != null) {
                        manager.getCollectionResultListener().onCollectionDataResult(collection);
                    }
                }
            });
        }
        PictorialSQLiteOpenHelper.getInstance().queryCollectedItems(collectionItems);
    }

    /**
     * Applies a copy of the rows on the main thread; an empty table passes the request on.
     */
    private abstract class MainThreadResult implements OnDatabaseCollectionListener {
        private final PictorialDataManager manager;
        private final RequestType type;

        MainThreadResult(PictorialDataManager manager, RequestType type) {
            this.manager = manager;
            this.type = type;
        }

        abstract void onLoaded(List<PictorialData> loaded);

        @Override
        public void dataBaseRequestSuccess(List<PictorialData> datas) {
            // The copy is taken on the calling thread before posting, so the main thread works on
            // rows that do not change if the source list is changed afterwards.
            final List<PictorialData> loaded = new ArrayList<>(datas);
            HandlerUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    onLoaded(loaded);
                }
            });
        }

        @Override
        public void dataBaseRequestEmpty() {
            HandlerUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    // Passes on the same request type, so an empty normal query continues as a
                    // normal data request and an empty collection query as a collection request.
                    dispatchRequest(manager, type);
                }
            });
        }
    }
}
