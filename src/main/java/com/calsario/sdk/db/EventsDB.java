/*
 * Stores analytics events as JSON text in a local SQLite table, with each row's event time and
 * character count, so they can be read out in size-limited batches and later deleted. A single
 * shared instance is obtained through getInstance. Every read or write opens the database with
 * openDatabase and releases it with closeDatabase in a finally block, and a shared counter closes
 * the connection only when the last user releases it. addEvent reports the running total size
 * after each insert. getEvents returns a batch plus the last event time it covered, and
 * deleteEventsBefore removes rows up to a given time.
 */
package com.calsario.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.calsario.sdk.StatisticsSdk;
import com.calsario.sdk.model.EventBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 事件数据库操作类
 */

public class EventsDB extends SQLiteOpenHelper {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile EventsDB instance;
    /**
     * Counts how many callers currently hold the connection from openDatabase; it must return to
     * zero for the database to be closed.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;

    private final String tableName = "events";

    private final String idColumn = "_id";
    private final String eventColumn = "_event";
    private final String eventTimeColumn = "_event_time";
    private final String eventBytesColumn = "_event_bytes";

    private final String eventTimeIndex = "event_time_index";

    /**
     * Earlier table layouts are kept for reference; onCreate builds only the V3 layout, and
     * onUpgrade adds the missing columns to older files.
     */
    private final String createTableSqlV1 = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + idColumn
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + eventColumn + " TEXT NOT NULL,"
            + "check(" + eventColumn + " <> '')" + ");";

    private final String createTableSqlV2 = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + idColumn
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + eventColumn + " TEXT NOT NULL,"
            + eventTimeColumn + " INTEGER,"
            + "check(" + eventColumn + " <> '')" + ");";

    private final String createTableSqlV3 = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + idColumn
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + eventColumn + " TEXT NOT NULL,"
            + eventTimeColumn + " INTEGER,"
            + eventBytesColumn + " INTEGER,"
            + "check(" + eventColumn + " <> '')" + ");";

    /**
     * The index on event time serves the range filter and ordering in getEvents and the range
     * delete in deleteEventsBefore.
     */
    private final String createIndexSql = "CREATE INDEX " + eventTimeIndex + " ON " + tableName + "(" + eventTimeColumn + ");";


    public EventsDB(Context context) {
        // Schema version 4; files at versions 1 to 3 are migrated in onUpgrade.
        super(context, "EventsDB.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The drop runs first so that any table already present is replaced by the current layout
        // before the index is created.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        db.execSQL(createTableSqlV3);
        db.execSQL(createIndexSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Existing rows get the time of the upgrade as their event time, because the DEFAULT value
        // is computed once when the SQL is built.
        if (oldVersion <= 1) { // 第一次表升级为第二次表,新增_event_time字段
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + eventTimeColumn + " INTEGER DEFAULT " + System.currentTimeMillis());//当前时间
            db.execSQL(createIndexSql);
        }

        if (oldVersion <= 2) { // 第二次表升级为第三次表,新增_event_bytes字段
            // Pre-existing rows are counted as 200 bytes each toward the upload size.
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + eventBytesColumn + " INTEGER DEFAULT " + 200);
        }

        if (oldVersion <= 3) { //_event_bytes字段不存在时才新增
            // A file at version 1 or 2 already got the column in the step above and also reaches
            // this block, so the existence check stops a second ADD COLUMN that would fail.
            if (!columnExists(db, tableName, eventBytesColumn)) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + eventBytesColumn + " INTEGER DEFAULT " + 200);
            }
        }
    }

    public static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            String query = "PRAGMA table_info(" + tableName + ")";
            cursor = db.rawQuery(query, null);
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                if (cursor.getString(nameIndex).equals(columnName)) {
                    return true;
                }
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Reads StatisticsSdk.appContext on first use, so that field has to be set before the first
     * call.
     */
    public static EventsDB getInstance() {

        if (instance == null) {
            synchronized (EventsDB.class) {
                if (instance == null) {
                    instance = new EventsDB(StatisticsSdk.appContext);
                }
            }
        }

        return instance;
    }


    /**
     * Stores the event's char count, not its encoded size. For example, {"a":1} is 7. success is
     * false when the insert fails or a SQLException is thrown.
     */
    public EventBeansByAddWapper addEvent(String event, long eventTime) {
        SQLiteDatabase addDatabase = null;
        Cursor cursor = null;
        long totalBytes = 0L;
        boolean success;
        try {
            addDatabase = this.openDatabase();
            ContentValues cv = new ContentValues();
            cv.put(eventColumn, event);
            cv.put(eventTimeColumn, eventTime);
            cv.put(eventBytesColumn, event.length());

            // insert returns -1 on failure, so success is true only when a row id came back.
            success = addDatabase.insert(tableName, null, cv) != -1;
            // The sum covers every stored row, including the one just inserted, so totalBytes is
            // the size of the whole backlog.
            String queryBytesString = "SELECT sum(" + eventBytesColumn + ") as bytes FROM " + tableName;
            cursor = addDatabase.rawQuery(queryBytesString, null);
            if (cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex("bytes");
                totalBytes = cursor.getLong(idx);
            }
        } catch (SQLException e) {
            success = false;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();


        }
        return new EventBeansByAddWapper(success, totalBytes);
    }

    /**
     * Returns rows with event time strictly after lastGetEventsTime, oldest first. It stops at the
     * row whose running byte sum reaches limitSize, and that row and any later rows with the same
     * event time are included. With limit 500, rows
     * of 200, 200 and 200 all return. With rows of 200 and 200, both return because the last row
     * ends the loop. With no rows, the list is empty and lastEventTime is 0. On an exception, the
     * rows read so far are returned.
     */
    public EventBeansByGetWapper getEvents(long limitSize, long lastGetEventsTime) {

        Cursor cursor = null;
        List<EventBean> eventBeans = new ArrayList<>();

        long lastTime = 0L;

        // The strict ">" bound skips rows at exactly lastGetEventsTime, so passing the previous
        // batch's lastEventTime does not return them again.
        String sql = "SELECT * FROM "
                + tableName
                + " WHERE "
                + eventTimeColumn
                + " > "
                + lastGetEventsTime ///_event_time 大于 lastGetEventsTime
                + " ORDER BY "
                + eventTimeColumn
                + " ASC";

        try {
            cursor = this.openDatabase().rawQuery(sql, null);
            // An empty result skips the loop, which leaves an empty list and a lastTime of 0.
            if (cursor.moveToFirst()) {
                long bytesCount = 0;
                do {
                    int idx = cursor.getColumnIndex(eventColumn);
                    String event = cursor.getString(idx);
                    idx = cursor.getColumnIndex(eventBytesColumn);
                    long bytes = cursor.getLong(idx);
                    bytesCount += bytes;
                    if (bytesCount >= limitSize) {
                        eventBeans.add(new Gson().fromJson(event
                                , EventBean.class));

                        // The inner loop adds the rows that follow with the same time as the
                        // limit-reaching row, so the next call's strict bound does not skip them.
                        // With limit 300 and rows 200@t1, 200@t2, 200@t2, 200@t3, the second row
                        // reaches 400, the third row is also added, and the loop stops at t3. The
                        // result is three rows and lastTime t2.
                        idx = cursor.getColumnIndex(eventTimeColumn);
                        lastTime = cursor.getLong(idx);
                        while (cursor.moveToNext() && cursor.getLong(idx) == lastTime) {
                            eventBeans.add(new Gson().fromJson(cursor.getString(
                                    cursor.getColumnIndex(eventColumn)), EventBean.class));
                        }
                        break;
                    } else {
                        eventBeans.add(new Gson().fromJson(event
                                , EventBean.class));
                        // On the final row below the limit, lastTime takes that row's time. Rows
                        // before the last row do not set it.
                        if (cursor.isLast()) {
                            idx = cursor.getColumnIndex(eventTimeColumn);
                            lastTime = cursor.getLong(idx);
                            break;
                        }
                    }

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }
        return new EventBeansByGetWapper(eventBeans, lastTime);
    }


    /**
     * The inclusive "<=" is the complement of the strict ">" in getEvents, so the same timestamp
     * splits the rows with no overlap. Any exception is dropped silently.
     */
    public void deleteEventsBefore(long moment) {
        try {
            SQLiteDatabase deleteDatabase = this.openDatabase();
            deleteDatabase.delete(tableName, eventTimeColumn + " <=? ",
                    new String[]{Long.toString(moment)});
        } catch (Exception e) {
            return;
        } finally {
            this.closeDatabase();
        }
    }

    /**
     * 开启数据库
     */

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first concurrent user opens the connection. Later users share the same
        // SQLiteDatabase until the count drops back.
        if (this.openCount.incrementAndGet() == 1) {
            // Opening new database
            this.database = this.getWritableDatabase();
        }
        return this.database;
    }
    public synchronized void closeDatabase()
    {
        // The connection is closed only when the last holder releases it. Each openDatabase must
        // be paired with exactly one closeDatabase.
        if(this.openCount.decrementAndGet() == 0) {
            if(this.database != null) {
                this.database.close();
            }
        }
    }
    /**
     * Result of addEvent: whether the insert succeeded and the total stored size afterwards.
     */
    public static class EventBeansByAddWapper {
        public boolean success;
        public long totalBytes;

        public EventBeansByAddWapper(boolean success, long totalBytes) {
            this.success = success;
            this.totalBytes = totalBytes;
        }
    }

    /**
     * Result of getEvents: the parsed batch and the event time to pass as lastGetEventsTime on the
     * next call.
     */
    public static class EventBeansByGetWapper {
        public List<EventBean> events;
        public long lastEventTime;

        public EventBeansByGetWapper(List<EventBean> events, long lastEventTime) {
            this.events = events;
            this.lastEventTime = lastEventTime;
        }

        public EventBeansByGetWapper() {
        }
    }
}
