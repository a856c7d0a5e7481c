/*
 * Keeps a SQLite table of downloaded lock-screen wallpapers and deletes each wallpaper's image and
 * thumbnail files along with its rows. One lazily created instance is shared by all callers. Every
 * read and write is queued on a single-thread executor, so operations run one at a time in the
 * order they are submitted, and the shared database and cursor fields are used only on that
 * thread. Queries fill a list supplied by the caller in place. Results then go to the one database
 * listener (all rows) or to every registered collection listener (collected rows only).
 */
package com.ralsadex.joylockscreen.wallpaper.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.joylockscreen.LockApplication;
import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PictorialSQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * Column names for the one table. onCreate, onUpgrade, the inserts and both queries all build
     * their SQL from these, so renaming one changes the name that existing rows are read and
     * written under.
     */
    private final String tableName = "pictorial_table";
    private final String picIdColumn = "picId";
    private final String titleColumn = "title";
    private final String contentColumn = "content";
    private final String sourceNameColumn = "source_name";
    private final String collectEnableColumn = "collect_enable";
    private final String deleteEnableColumn = "delete_enable";
    private final String typeColumn = "type";
    private final String pathColumn = "path";
    private final String lengthColumn = "length";
    private final String thumbnailPathColumn = "thumbnail_path";
    private final String thumbnailLengthColumn = "thumbnail_length";
    private final String isCollectedColumn = "isCollected";
    private final String downloadTimeColumn = "downloadTime";
    private final String userNameColumn = "user_name";
    private final String userHtmlColumn = "user_html";
    private final String downloadLocationColumn = "download_location";
    /**
     * Each queued task reassigns database and cursor before using them. They stay consistent only
     * because the single worker thread never runs two tasks at once.
     */
    private SQLiteDatabase database;
    private Cursor cursor;
    private OnDatabaseListener listener;
    private OnDatabaseCollectionListener collectionListener;
    /**
     * A single worker thread runs tasks in submission order, so a query submitted after an insert
     * sees that insert's rows.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private List<OnDatabaseListener> listeners = new ArrayList<>();
    /**
     * A copy-on-write list lets notifyCollectionListeners iterate on the worker thread while
     * addCollectionListener appends from another thread, without a
     * ConcurrentModificationException.
     */
    private List<OnDatabaseCollectionListener> collectionListeners = new CopyOnWriteArrayList<>();

    /**
     * Private, so the holder's static field is the only place an instance is built.
     */
    private PictorialSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Holder idiom: the JVM initialises the nested class on the first call, so the instance is
     * built lazily and exactly once, even with concurrent callers.
     */
    public static PictorialSQLiteOpenHelper getInstance() {
        return PictorialSQLiteOpenHelperHolder.instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce char(n) lengths; these columns get text affinity. _id is the
        // only key, so picId is not unique and one picId can have several rows. A new database
        // gets the user and download-location columns here directly.
        String create_table_sql = "create table " + tableName + "(_id integer primary key autoincrement,"
                + picIdColumn + " char(10)," + titleColumn + " char(20)," + contentColumn + " char(200)," + sourceNameColumn + " char(10)," +
                collectEnableColumn + " char(1)," + deleteEnableColumn + " char(1),"
                + typeColumn + " char(10)," + pathColumn + " char(100)," + lengthColumn +
                " char(20)," + thumbnailPathColumn + " char(100)," + thumbnailLengthColumn + " char(20)," + isCollectedColumn + " char(1)," +
                downloadTimeColumn + " char(20)," + userHtmlColumn + " char(100)," + userNameColumn + " char(100)," +
                downloadLocationColumn + " char(100)" + ")";
        db.execSQL(create_table_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The holder fixes the version at 2, so this runs only for a stored database at version 1.
        // It adds the three columns that onCreate already includes, so both paths end with the
        // same column set.
        if (newVersion > 1) {
            db.execSQL("alter table " + tableName + " add column " + userNameColumn + " char(100)");
            db.execSQL("alter table " + tableName + " add column " + userHtmlColumn + " char(100)");
            db.execSQL("alter table " + tableName + " add column " + downloadLocationColumn + " char(100)");
        }
    }

    /**
     * The null check runs on the caller's thread; the inserts run later on the worker. Each item
     * becomes a new row with no duplicate check, so inserting the same id twice yields two rows.
     * Each item's source, staticX and thumbnail must be non-null, or the worker task fails partway
     * through the batch.
     */
    public void insertItems(final List<PictorialData> items) {
        if (items != null) {
            for (PictorialData item : items) {
                LogUtils.i("sdk_unsplash", "保存 壁纸信息 作者名字 = " + item.getUserName());
            }
        }
        if (items == null) {
            LogUtils.e("XDJ", "addItems fail because list==null");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If opening the database throws, the whole batch is dropped without inserting
                // anything.
                try {
                    database = getInstance().getWritableDatabase();
                } catch (Exception e) {
                    return;
                }
                ContentValues values = new ContentValues();
                for (PictorialData item : items) {
                    // One ContentValues object is reused for every item. Clearing it first stops a
                    // value from the previous item leaking into this row.
                    values.clear();
                    values.put(picIdColumn, item.id);
                    values.put(titleColumn, item.title);
                    values.put(contentColumn, item.content);
                    values.put(sourceNameColumn, item.source.name);
                    values.put(collectEnableColumn, item.collect_enable);
                    values.put(deleteEnableColumn, item.delete_enable);
                    values.put(typeColumn, item.type);
                    values.put(pathColumn, item.staticX.path);
                    values.put(lengthColumn, item.staticX.length);
                    values.put(thumbnailPathColumn, item.thumbnail.path);
                    values.put(thumbnailLengthColumn, item.thumbnail.length);
                    values.put(downloadTimeColumn, item.downloadTime);
                    // The boolean is stored as "1" or "0"; both queries treat only "1" as
                    // collected.
                    values.put(isCollectedColumn, item.isCollected ? String.valueOf(1) : String.valueOf(0));
                    values.put(userHtmlColumn, item.userHtml);
                    values.put(userNameColumn, item.userName);
                    values.put(downloadLocationColumn, item.downloadLocation);
                    database.insert(tableName, null, values);
                }
            }
        });
    }

    /**
     * 删除列表中每一图片对应的picId
     *
     * @param items 删除的图片列表
     */
    public void deleteItems(final List<PictorialData> items) {
        // Rows with a known origin path are removed first, then the image files. Null entries are
        // skipped only in the file pass.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database = PictorialSQLiteOpenHelper.getInstance().getWritableDatabase();
                for (PictorialData item : items) {
                    if (item.getOriginPicPath() != null) {
                        // Removes every row with this id. Rows whose item has no origin path stay
                        // for now and are handled by the id-based cleanup in the second loop.
                        database.delete(tableName, picIdColumn + "=?", new String[]{item.id});
                    }
                }

                for (PictorialData data : items) {
                    if (data == null) {
                        LogUtils.d("XDJ", "deleteItems data==null");
                        continue;
                    }
                    LogUtils.d("XDJ", "deleteItems data.getOriginPicPath()==" + data.getOriginPicPath() + ",data.getThumbnailPath()=" + data.getThumbnailPath());

                    if (data.getOriginPicPath() != null) {
                        File from = new File(data.getOriginPicPath());
                        if (from.exists()) {
                            from.delete();
                        }
                    } else {
                        // With no origin path, the stored row itself supplies the file paths.
                        // deleteItemsById queues a new task, which runs after this one finishes
                        // and removes those files and the rows.
                        List<String> picIDs = new ArrayList<String>(1);
                        picIDs.add(data.getPicID());
                        deleteItemsById(picIDs);
                    }

                    if (data.getThumbnailPath() != null) {
                        File from = new File(data.getThumbnailPath());
                        if (from.exists()) {
                            from.delete();
                        }
                    }
                }
            }
        });
    }

    /**
     * getOriginPicPath and getThumbnailPath must both be non-null, because new File(null) throws.
     * Whether the origin file exists decides the route. If it exists, the rows and file are
     * removed here. If not, cleanup goes through deleteItemsById, which reads the paths stored in
     * the rows.
     */
    public void deleteItem(final PictorialData data) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                database = PictorialSQLiteOpenHelper.getInstance().getWritableDatabase();
                File from = new File(data.getOriginPicPath());
                if (from.exists()) {
                    database.delete(tableName, picIdColumn + "=?", new String[]{data.id});
                }
                database.close();
                File from2 = new File(data.getThumbnailPath());
                // Tests the origin file, not the thumbnail, so the choice matches the row deletion
                // above. The thumbnail is deleted separately below.
                if (from.exists()) {
                    from.delete();
                } else {
                    List<String> picIDs = new ArrayList<String>(1);
                    picIDs.add(data.getPicID());
                    deleteItemsById(picIDs);
                }
                if (from2.exists())
                    from2.delete();
            }
        });
    }

    /**
     * 将列表中的图片在数据库中全部标记为未收藏
     *
     * @param items 需要取消收藏的图片列表
     */
    public void updateCollectionItems(final List<PictorialData> items) {
        LogUtils.i("sdk_unsplash", "updateCollectionItemsupdateCollectionItemsssss");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database = PictorialSQLiteOpenHelper.getInstance().getWritableDatabase();
                ContentValues values = new ContentValues();
                // Every picId in the list gets isCollected "0". An id with no matching row changes
                // nothing.
                for (PictorialData data : items) {
                    values.clear();
                    values.put(isCollectedColumn, String.valueOf(0));
                    database.update(tableName, values, picIdColumn + "=?", new String[]{data.getPicID()});
                }
            }
        });
    }

    /**
     * Updates every row sharing data.id, because picId is not unique.
     */
    public void updateCollected(final PictorialData data, final boolean isCollected) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                database = PictorialSQLiteOpenHelper.getInstance().getWritableDatabase();
                values.put(isCollectedColumn, isCollected ? String.valueOf(1) : String.valueOf(0));
                database.update(tableName, values, picIdColumn + "=?", new String[]{data.id});
            }
        });
    }

    /**
     * The list is cleared and filled on the worker thread. The listener callback, which also runs
     * on that thread, is the point at which the list is complete.
     */
    public void queryAllItems(final List<PictorialData> items) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                items.clear();
                database = PictorialSQLiteOpenHelper.getInstance().getWritableDatabase();
                // All columns of all rows, with no ordering clause, so rows come back in whatever
                // order SQLite returns.
                cursor = database.query(tableName, null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    // Each row becomes one PictorialData. isCollected is true only for the exact
                    // string "1"; "0" and null both read as false.
                    items.add(new PictorialData.Builder()
                            .setPicId(cursor.getString(cursor.getColumnIndex(picIdColumn)))
                            .setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)))
                            .setContent(cursor.getString(cursor.getColumnIndex(contentColumn)))
                            .setSource_name(cursor.getString(cursor.getColumnIndex(sourceNameColumn)))
                            .setCollect_enable(cursor.getString(cursor.getColumnIndex(collectEnableColumn)))
                            .setDelete_enable(cursor.getString(cursor.getColumnIndex(deleteEnableColumn)))
                            .setType(cursor.getString(cursor.getColumnIndex(typeColumn)))
                            .setPath(cursor.getString(cursor.getColumnIndex(pathColumn)))
                            .setLength(cursor.getString(cursor.getColumnIndex(lengthColumn)))
                            .setThumbnail_path(cursor.getString(cursor.getColumnIndex(thumbnailPathColumn)))
                            .setThumbnail_length(cursor.getString(cursor.getColumnIndex(thumbnailLengthColumn)))
                            .setIsCollected("1".equals(cursor.getString(cursor.getColumnIndex(isCollectedColumn))) ? true : false)
                            .setDownloadTime(cursor.getString(cursor.getColumnIndex(downloadTimeColumn)))
                            .setUserName(cursor.getString(cursor.getColumnIndex(userNameColumn)))
                            .setUserHtml(cursor.getString(cursor.getColumnIndex(userHtmlColumn)))
                            .setDownLoadLocation(cursor.getString(cursor.getColumnIndex(downloadLocationColumn)))
                            .build());
                }
                cursor.close();
                LogUtils.e("ylk", "SQLiteOpenHelper queryAllItems");
                // Only the single listener set by setOnDatabaseListener is told. If none is set,
                // the results still land in the list but nobody is notified.
                if (listener != null) {
                    if (items.size() > 0) {
                        LogUtils.d("XDJ", "mOnDatabaseListener.dataBaseRequestSuccess(mList) mOnDatabaseListener=" + listener);
                        for (PictorialData item : items) {
                            LogUtils.v("unsplash", "querry name = " + item.getUserName());
                        }
                        listener.dataBaseRequestSuccess(items);
                    } else {
                        listener.dataBaseRequestEmpty();
                    }

                }
            }
        });
    }

    public void queryCollectedItems(final List<PictorialData> items) {
        // submit wraps the task in a Future that is discarded, so an exception thrown here is held
        // in that Future instead of surfacing on the worker thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                items.clear();
                database = PictorialSQLiteOpenHelper.getInstance().getWritableDatabase();
                // Selects only rows whose isCollected text equals "1".
                cursor = database.query(tableName, null, isCollectedColumn + "=?", new String[]{"1"}, null, null, null);
                while (cursor.moveToNext()) {
                    items.add(new PictorialData.Builder()
                            .setPicId(cursor.getString(cursor.getColumnIndex(picIdColumn)))
                            .setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)))
                            .setContent(cursor.getString(cursor.getColumnIndex(contentColumn)))
                            .setSource_name(cursor.getString(cursor.getColumnIndex(sourceNameColumn)))
                            .setCollect_enable(cursor.getString(cursor.getColumnIndex(collectEnableColumn)))
                            .setDelete_enable(cursor.getString(cursor.getColumnIndex(deleteEnableColumn)))
                            .setType(cursor.getString(cursor.getColumnIndex(typeColumn)))
                            .setPath(cursor.getString(cursor.getColumnIndex(pathColumn)))
                            .setLength(cursor.getString(cursor.getColumnIndex(lengthColumn)))
                            .setThumbnail_path(cursor.getString(cursor.getColumnIndex(thumbnailPathColumn)))
                            .setThumbnail_length(cursor.getString(cursor.getColumnIndex(thumbnailLengthColumn)))
                            .setIsCollected("1".equals(cursor.getString(cursor.getColumnIndex(isCollectedColumn))) ? true : false)
                            .setDownloadTime(cursor.getString(cursor.getColumnIndex(downloadTimeColumn)))
                            .setUserName(cursor.getString(cursor.getColumnIndex(userNameColumn)))
                            .setUserHtml(cursor.getString(cursor.getColumnIndex(userHtmlColumn)))
                            .setDownLoadLocation(cursor.getString(cursor.getColumnIndex(downloadLocationColumn)))
                            .build());
                }

                cursor.close();
                // The notification is queued as a further task, not run here. Tasks already
                // waiting run first and see the same list object.
                notifyCollectionListeners(collectionListeners, items);
                LogUtils.d("0904", "PictorialSQLiteOpenHelper1:mCollectionList.size=" + items.size());
            }
        });
    }

    /**
     * For each picId, the files named in the stored rows are deleted before the rows themselves.
     * The loop covers every duplicate row. A null path in a row is skipped.
     */
    public void deleteItemsById(final List<String> picIDs) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database = PictorialSQLiteOpenHelper.getInstance().getWritableDatabase();
                for (String picId : picIDs) {
                    // Only the two path columns are read, since this loop needs nothing else from
                    // the rows.
                    cursor = database.query(tableName, new String[]{pathColumn, thumbnailPathColumn}, picIdColumn + "=?", new String[]{picId}, null, null, null);
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(pathColumn));
                        String thumbnailPath = cursor.getString(cursor.getColumnIndex(thumbnailPathColumn));
                        File from = path != null ? new File(path) : null;
                        File from2 = thumbnailPath != null ? new File(thumbnailPath) : null;
                        if (from != null && from.exists())
                            from.delete();
                        if (from2 != null && from2.exists()) {
                            from2.delete();
                        }
                    }
                    // Deletes the rows only after their files are gone. An id with no rows just
                    // gives an empty cursor and deletes nothing.
                    database.delete(tableName, picIdColumn + "=?", new String[]{picId});
                    cursor.close();
                }
            }
        });
    }

    /**
     * Each listener gets the same list object, and the emptiness check is repeated for each one.
     * Null entries in the listener list are skipped.
     */
    private void notifyCollectionListeners(final List<OnDatabaseCollectionListener> listeners, final List<PictorialData> items) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (OnDatabaseCollectionListener listener : listeners) {
                    if (listener != null) {
                        if (items.size() > 0) {
                            listener.dataBaseRequestSuccess(items);
                        } else {
                            listener.dataBaseRequestEmpty();
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; queryAllItems reports to one listener at a time.
     */
    public void setOnDatabaseListener(OnDatabaseListener listener) {
        this.listener = listener;
    }

    /**
     * Each call appends without checking for duplicates, so a listener added twice is notified
     * twice per collected-items query.
     */
    public void addCollectionListener(OnDatabaseCollectionListener listener) {
        this.collectionListener = listener;
        collectionListeners.add(listener);
    }

    private static class PictorialSQLiteOpenHelperHolder {
        /**
         * Uses the application context, so no activity is held by the static instance. Version 2
         * here is what decides whether onUpgrade runs.
         */
        private static final PictorialSQLiteOpenHelper instance = new PictorialSQLiteOpenHelper(LockApplication.getContext(), "pictorial.db", null, 2);
    }
}
