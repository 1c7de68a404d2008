/*
 * Keeps vehicle brands and their models in the SQLite database "Smarteye.db": onCreate builds a
 * Trademark table and a VehicleType table whose trademark_id points at Trademark._id. The insert
 * methods write rows from arrays or FileRecord objects, and the query methods read them back into
 * DeviceInfo and FileRecord objects, so each field-to-column pairing must match between an insert
 * and its query.
 */
package com.valrira.smarteye.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valrira.smarteye.entity.DeviceInfo;
import com.valrira.smarteye.entity.FileRecord;

import java.util.ArrayList;
import java.util.List;

public class SmarteyeDbHelper extends SQLiteOpenHelper {
    public SmarteyeDbHelper(Context context) {
        // onCreate runs only when the database file does not exist yet, at the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, "Smarteye.db", null, 1);
    }

    // 无数据时返回 null
    public List getTrademarks() {
        SQLiteDatabase db = getReadableDatabase();
        List<DeviceInfo> trademarks = null;
        // Rows are gathered into found, which becomes the result only when the cursor had at least
        // one row.
        List<DeviceInfo> found = new ArrayList<DeviceInfo>();
        Cursor c = db.query("Trademark", null, null, null, null, null, null, null);
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            do {
                DeviceInfo info = new DeviceInfo();
                info.setId(c.getInt(c.getColumnIndex("_id")));
                info.setName(c.getString(c.getColumnIndex("trademark_name")));
                // The icon column is stored into the count field; insertTrademarks fills that
                // column from its imgIds array.
                info.setCount(c.getInt(c.getColumnIndex("trademark_icon")));
                found.add(info);
            } while (c.moveToNext());
            trademarks = found;
        }
        if (c != null) {
            c.close();
        }
        return trademarks;
    }

    // 无数据时返回 null
    public List getVehicleTypes(int trademarkIndex) {
        SQLiteDatabase db = getReadableDatabase();
        List<FileRecord> vehicleTypes = null;
        List<FileRecord> found = new ArrayList<FileRecord>();
        // The index is turned into a string selection argument, so only models whose trademark_id
        // equals it are returned.
        Cursor c = db.query("VehicleType", null, "trademark_id=?", new String[]{trademarkIndex + ""}, null, null, null);
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            do {
                FileRecord vehicleType = new FileRecord();
                vehicleType.setLabel(c.getString(c.getColumnIndex("type_name")));
                // Column mapping matches insertVehicleType: type_name to label, series to level,
                // type to slot.
                vehicleType.setLevel(c.getInt(c.getColumnIndex("series")));
                vehicleType.setSlot(c.getInt(c.getColumnIndex("type")));
                found.add(vehicleType);
            } while (c.moveToNext());
            vehicleTypes = found;
        }
        if (c != null) {
            c.close();
        }
        return vehicleTypes;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String trademarkSql = "Create table Trademark(_id integer primary key autoincrement," +
                "trademark_name text," +
                "trademark_icon integer);";
        db.execSQL(trademarkSql);
        String vehicleTypeSql = "Create table VehicleType(_id integer primary key autoincrement," +
                "series integer," +
                "type integer," +
                "type_name text," +
                "trademark_id integer not null," +
                "foreign key(trademark_id) references Trademark(_id) on delete cascade on update cascade);";
        db.execSQL(vehicleTypeSql);
    }

    public void insertVehicleType(FileRecord fileRecord) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // getIndex supplies the brand _id that getVehicleTypes later filters on.
        contentValues.put("trademark_id", fileRecord.getIndex());
        contentValues.put("series", fileRecord.getLevel());
        contentValues.put("type", fileRecord.getSlot());
        contentValues.put("type_name", fileRecord.getLabel());
        db.insert("VehicleType", null, contentValues);
        Log.e("vehicleTypeTable", "插入数据成功");
    }

    public void insertTrademarks(String[] names, int[] imgIds) {
        SQLiteDatabase db = getWritableDatabase();
        // One ContentValues is reused: each pass overwrites both keys before insert, so names
        // {"A","B"} with imgIds {1,2} give two rows, ("A",1) then ("B",2). imgIds must be at least
        // as long as names or the loop throws ArrayIndexOutOfBoundsException.
        ContentValues contentValues = new ContentValues();
        int i = 0;
        while (i < names.length) {
            contentValues.put("trademark_name", names[i]);
            contentValues.put("trademark_icon", imgIds[i]);
            db.insert("Trademark", null, contentValues);
            Log.e("trademarkTable", "插入数据成功");
            i++;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
