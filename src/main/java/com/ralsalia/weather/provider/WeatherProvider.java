/*
 * Serves the city, current, forecast, hourly and unitinfo tables of the DBHelper database for
 * query, insert, update and delete. Each table has a collection path and an item path. On the
 * first four tables the item path narrows the operation to rows whose locationKey equals the last
 * segment, while the unitinfo item path filters on its numeric id. onCreate fills the static URI
 * matcher, so no URI matches before it has run, and the database is opened lazily on first use.
 * Exceptions are caught and printed and show up as a null cursor, a null URI or a count of -1, and
 * applyBatch runs a whole batch in one database transaction.
 */
package com.ralsalia.weather.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;

public class WeatherProvider extends ContentProvider {

    private static final UriMatcher uriMatcher;
    /**
     * Stays null until getDatabase first runs; onCreate does not build it.
     */
    private DBHelper dbHelper = null;

    /**
     * Every operation, query included, uses this writable handle. The open helper hands back the
     * same open database each time, which lets the transaction in applyBatch cover the writes of
     * the operations it runs.
     */
    private SQLiteDatabase getDatabase(){
        if(dbHelper == null)
            dbHelper = new DBHelper(getContext());
        return dbHelper.getWritableDatabase();
    }

    /**
     * Puts the key ahead of the caller's arguments because the where clause begins with
     * locationKey=?. Key abc with args {7, 9} gives {abc, 7, 9}, and null args give {abc}.
     */
    private static String[] withLocationKeyArg(String key, String[] selectionArgs) {
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = key;
        // The guard skips the copy when the caller passed no array, since System.arraycopy throws
        // on a null source even for zero length.
        if (count > 0)
            System.arraycopy(selectionArgs, 0, args, 1, count);
        return args;
    }

    @Override
    public boolean onCreate() {
        // Runs for each provider instance, and every call adds the patterns to the one static
        // matcher.
        initUriMatcher();
        return false;
    }

    static {
        // Left empty here, so match returns NO_MATCH for every URI until initUriMatcher has added
        // the patterns.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    private static void initUriMatcher(){
        // Holds the matcher's lock while adding, so two callers of this method never fill it at
        // the same time.
        synchronized (uriMatcher) {
            uriMatcher.addURI("com.ralsalia.weather.provider.WeatherProvider", "city", 1);
            // '*' accepts any text as the location key, while the unitinfo item path uses '#' and
            // accepts only digits.
            uriMatcher.addURI("com.ralsalia.weather.provider.WeatherProvider", "city/*", 2);
            uriMatcher.addURI("com.ralsalia.weather.provider.WeatherProvider", "current", 3);
            uriMatcher.addURI("com.ralsalia.weather.provider.WeatherProvider", "current/*", 4);
            uriMatcher.addURI("com.ralsalia.weather.provider.WeatherProvider", "forecast", 5);
            uriMatcher.addURI("com.ralsalia.weather.provider.WeatherProvider", "forecast/*", 6);
            uriMatcher.addURI("com.ralsalia.weather.provider.WeatherProvider", "hourly", 7);
            uriMatcher.addURI("com.ralsalia.weather.provider.WeatherProvider", "hourly/*", 8);
            uriMatcher.addURI("com.ralsalia.weather.provider.WeatherProvider", "unitinfo", 9);
            uriMatcher.addURI("com.ralsalia.weather.provider.WeatherProvider", "unitinfo/#", 10);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Stays null for an unmatched URI or a thrown query, so callers must check the result for
        // null.
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        try {
            switch (uriMatcher.match(uri)) {
                case 1:
                    cursor = db.query("city", projection, selection, selectionArgs, null, null,
                            sortOrder);
                    break;
                case 2:
                    // Example: .../city/abc with selection state=? and args {7} queries
                    // locationKey=? and (state=?) with args {abc, 7}. The parentheses keep an OR
                    // in the caller's selection from bypassing the key test.
                    String locationKey =
                            "locationKey" + "=" + "?";
                    if (!TextUtils.isEmpty(selection))
                        locationKey += " and (" + selection + ")";
                    cursor = db.query("city", projection, locationKey,
                            withLocationKeyArg(uri.getPathSegments().get(1), selectionArgs), null, null, sortOrder);
                    break;
                case 3:
                    cursor = db.query("current", projection, selection, selectionArgs, null, null,
                            sortOrder);
                    break;
                case 4:
                    // This reuses the variable declared in case 2, because a local declared in a
                    // switch stays in scope for the later case labels, and the assignment gives it
                    // its value on this path.
                    locationKey = "locationKey" + "=" + "?";
                    if (!TextUtils.isEmpty(selection))
                        locationKey += " and (" + selection + ")";
                    cursor =
                            db.query("current", projection, locationKey,
                                    withLocationKeyArg(uri.getPathSegments().get(1), selectionArgs), null, null,
                                    sortOrder);
                    break;
                case 5:
                    cursor = db.query("forecast", projection, selection, selectionArgs, null, null,
                            sortOrder);
                    break;
                case 6:
                    locationKey = "locationKey" + "=" + "?";
                    if (!TextUtils.isEmpty(selection))
                        locationKey += " and (" + selection + ")";
                    cursor =
                            db.query("forecast", projection, locationKey,
                                    withLocationKeyArg(uri.getPathSegments().get(1), selectionArgs), null, null,
                                    sortOrder);
                    break;
                case 7:
                    cursor = db.query("hourly", projection, selection, selectionArgs, null, null,
                            sortOrder);
                    break;
                case 8:
                    locationKey = "locationKey" + "=" + "?";
                    if (!TextUtils.isEmpty(selection))
                        locationKey += " and (" + selection + ")";
                    cursor =
                            db.query("hourly", projection, locationKey,
                                    withLocationKeyArg(uri.getPathSegments().get(1), selectionArgs), null, null,
                                    sortOrder);
                    break;
                case 9:
                    cursor = db.query("unitinfo", projection, selection, selectionArgs, null, null,
                            sortOrder);
                    break;
                case 10:
                    // parseId reads the last segment as a long, and the id goes into the SQL text
                    // rather than the arguments, so selectionArgs bind only the caller's
                    // placeholders. A digit run too long for a long throws, and the catch below
                    // turns that into a null cursor.
                    String id = "id" + "=" + ContentUris.parseId(uri);
                    if (!TextUtils.isEmpty(selection))
                        id += " and (" + selection + ")";
                    cursor =
                            db.query("unitinfo", projection, id, selectionArgs, null, null,
                                    sortOrder);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            // Any exception, such as an unknown column or a SQL syntax error, is printed and
            // swallowed here.
            e.printStackTrace();
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // An unknown URI yields an empty string rather than null or an exception.
        String type = "";

        try {
            switch (uriMatcher.match(uri)) {
                case 1:
                    type = "vnd.android.cursor.dir/vnd.tct.provider.city";
                    break;
                case 2:
                    type = "vnd.android.cursor.item/vnd.tct.provider.city";
                    break;
                case 3:
                    type = "vnd.android.cursor.dir/vnd.tct.provider.current";
                    break;
                case 4:
                    type = "vnd.android.cursor.item/vnd.tct.provider.current";
                    break;
                case 5:
                    type = "vnd.android.cursor.dir/vnd.tct.provider.forecast";
                    break;
                case 6:
                    type = "vnd.android.cursor.item/vnd.tct.provider.forecast";
                    break;
                case 7:
                    type = "vnd.android.cursor.dir/vnd.tct.provider.hourly";
                    break;
                case 8:
                    type = "vnd.android.cursor.item/vnd.tct.provider.hourly";
                    break;
                case 9:
                    type = "vnd.android.cursor.dir/vnd.tct.provider.unitinfo";
                    break;
                case 10:
                    type = "vnd.android.cursor.item/vnd.tct.provider.unitinfo";
                    break;
                default:
                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return type;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {

        // A null or empty value set is refused before the database is opened.
        if(null == contentValues || contentValues.size()<= 0)
            return null;

        // Starts at -1, so an unmatched URI or a thrown insert ends in the null result below.
        long rowId = -1;
        Uri conUri = uri;
        SQLiteDatabase db = getDatabase();
        try {
            // Collection and item paths insert the same way, and the key in an item URI is
            // ignored, so the row's locationKey must come in the values.
            switch (uriMatcher.match(uri)){
                case 1:
                case 2:
                    rowId = db.insert("city",null,contentValues);
                    break;
                case 3:
                case 4:
                    rowId = db.insert("current",null,contentValues);
                    break;
                case 5:
                case 6:
                    rowId = db.insert("forecast",null,contentValues);
                    break;
                case 7:
                case 8:
                    rowId = db.insert("hourly",null,contentValues);
                    break;
                case 9:
                case 10:
                    rowId = db.insert("unitinfo",null,contentValues);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // the given uri is returned unchanged on success, null on failure
        if(rowId <= 0)
            conUri = null;
        return conUri;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {

        // A null selection on a collection path deletes every row of that table.
        SQLiteDatabase db = getDatabase();
        try {
            switch (uriMatcher.match(uri)){
                case 1:
                    return db.delete("city", selection, selectionArgs);
                case 2:
                    String locationKey = "locationKey" + "=" + "?";
                    if(!TextUtils.isEmpty(selection))
                        locationKey += " and (" + selection + ")";
                    return db.delete("city", locationKey,
                            withLocationKeyArg(uri.getPathSegments().get(1), selectionArgs));
                case 3:
                    return db.delete("current", selection, selectionArgs);
                case 4:
                    locationKey = "locationKey" + "=" + "?";
                    if(!TextUtils.isEmpty(selection))
                        locationKey += " and (" + selection + ")";
                    return db.delete("current", locationKey,
                            withLocationKeyArg(uri.getPathSegments().get(1), selectionArgs));
                case 5:
                    return db.delete("forecast", selection, selectionArgs);
                case 6:
                    locationKey = "locationKey" + "=" + "?";
                    if(!TextUtils.isEmpty(selection))
                        locationKey += " and (" + selection + ")";
                    return db.delete("forecast", locationKey,
                            withLocationKeyArg(uri.getPathSegments().get(1), selectionArgs));
                case 7:
                    return db.delete("hourly", selection, selectionArgs);
                case 8:
                    locationKey = "locationKey" + "=" + "?";
                    if(!TextUtils.isEmpty(selection))
                        locationKey += " and (" + selection + ")";
                    return db.delete("hourly", locationKey,
                            withLocationKeyArg(uri.getPathSegments().get(1), selectionArgs));
                case 9:
                    return db.delete("unitinfo", selection, selectionArgs);
                case 10:
                    String id = "id" + "=" + ContentUris.parseId(uri);
                    if(!TextUtils.isEmpty(selection))
                        id += " and (" + selection + ")";
                    return db.delete("unitinfo", id, selectionArgs);
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only for an unmatched URI or a caught exception, so -1 marks a failure apart
        // from a genuine count of 0.
        return -1;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {

        // Returned only when the URI matches nothing or the update throws, since every matched
        // case returns directly.
        int rowCount = -1;
        // A null or empty value set gets -1 before any database work, and applyBatch treats that
        // count as a failed operation.
        if(null == contentValues || contentValues.size()<= 0)
            return -1;
        SQLiteDatabase db = getDatabase();
        try {
            switch (uriMatcher.match(uri)){
                case 1:
                    // A null selection here updates every row of the table.
                    return db.update("city", contentValues, selection, selectionArgs);
                case 2:
                    String locationKey = "locationKey" + "=" + "?";
                    if(!TextUtils.isEmpty(selection))
                        locationKey += " and (" + selection + ")";
                    return db.update("city", contentValues, locationKey,
                            withLocationKeyArg(uri.getPathSegments().get(1), selectionArgs));
                case 3:
                    return db.update("current", contentValues, selection, selectionArgs);
                case 4:
                    locationKey = "locationKey" + "=" + "?";
                    if(!TextUtils.isEmpty(selection))
                        locationKey += " and (" + selection + ")";
                    return db.update("current", contentValues, locationKey,
                            withLocationKeyArg(uri.getPathSegments().get(1), selectionArgs));
                case 5:
                    return db.update("forecast", contentValues, selection, selectionArgs);
                case 6:
                    locationKey = "locationKey" + "=" + "?";
                    if(!TextUtils.isEmpty(selection))
                        locationKey += " and (" + selection + ")";
                    return db.update("forecast", contentValues, locationKey,
                            withLocationKeyArg(uri.getPathSegments().get(1), selectionArgs));
                case 7:
                    return db.update("hourly", contentValues, selection, selectionArgs);
                case 8:
                    locationKey = "locationKey" + "=" + "?";
                    if(!TextUtils.isEmpty(selection))
                        locationKey += " and (" + selection + ")";
                    return db.update("hourly", contentValues, locationKey,
                            withLocationKeyArg(uri.getPathSegments().get(1), selectionArgs));
                case 9:
                    return db.update("unitinfo", contentValues, selection, selectionArgs);
                case 10:
                    // Uses the same id rule as query case 10. A digit run that overflows a long
                    // throws inside the try and ends as -1.
                    String id = "id" + "=" + ContentUris.parseId(uri);
                    if(!TextUtils.isEmpty(selection))
                        id += " and (" + selection + ")";
                    return db.update("unitinfo", contentValues, id, selectionArgs);
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return rowCount;
    }

    /**
     * Applies the operations in one transaction: a reader sees all of them or none, and a failed
     * one undoes the others.
     */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = getDatabase();
        // super.applyBatch calls back into insert, update and delete on this thread, so their
        // writes join this transaction.
        db.beginTransaction();
        try {
            // Runs the operations in list order and returns one result per operation.
            ContentProviderResult[] results = super.applyBatch(operations);
            // A failed delete or update returns -1 instead of throwing; it undoes the batch too.
            for (ContentProviderResult result : results) {
                // An insert result carries a URI and a null count, so the null check keeps inserts
                // out of this test.
                if (result.count != null && result.count < 0)
                    throw new OperationApplicationException("operation failed");
            }
            // Marks the commit only after every result passed. If this is never reached,
            // endTransaction rolls the batch back.
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
