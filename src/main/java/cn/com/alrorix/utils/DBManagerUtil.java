package cn.com.alrorix.utils;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.com.alrorix.im.PublicInfo;

/**
 * Public (system) messages of a user, kept in the table 'T'+userId.
 */
public class DBManagerUtil {

    public static void savePublicInfo(DatabaseUtil db, String userId, PublicInfo info) {
        db.createPulicTable(userId);
        ContentValues values = new ContentValues();
        values.put("user_id", info.getUserId());
        values.put("ptitle", info.getPtitle());
        values.put("create_time", info.getCreatTime());
        values.put("pcontent_type", info.getContentType());
        values.put("pcontent", info.getContent());
        db.insert("T" + userId, null, values);
    }

    /**
     * Up to count messages, newest first, skipping the first start ones.
     */
    public static List<PublicInfo> getPublicInfoList(DatabaseUtil db, String userId, int start, int count) {
        db.createPulicTable(userId);
        List<PublicInfo> list = new ArrayList<PublicInfo>();
        Cursor c = db.query("select * from " + tableName(userId) + " order by _id desc limit ? offset ?",
                new String[]{String.valueOf(count), String.valueOf(start)});
        if (c != null) {
            do {
                list.add(readInfo(c));
            } while (c.moveToNext());
            c.close();
        }
        return list;
    }

    /**
     * The newest message, or null when there is none.
     */
    public static PublicInfo getNewPublicInfo(DatabaseUtil db, String userId) {
        List<PublicInfo> list = getPublicInfoList(db, userId, 0, 1);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /** Quoted as DatabaseUtil.createPulicTable names it. */
    private static String tableName(String userId) {
        return "'T" + String.valueOf(userId).replace("'", "''") + "'";
    }

    private static PublicInfo readInfo(Cursor c) {
        PublicInfo info = new PublicInfo();
        info.setUserId(c.getString(c.getColumnIndex("user_id")));
        info.setPtitle(c.getString(c.getColumnIndex("ptitle")));
        info.setCreatTime(c.getString(c.getColumnIndex("create_time")));
        info.setContentType(c.getString(c.getColumnIndex("pcontent_type")));
        info.setContent(c.getString(c.getColumnIndex("pcontent")));
        return info;
    }
}
