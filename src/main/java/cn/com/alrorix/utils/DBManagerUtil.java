/*
 * Stores and reads back two kinds of records through DatabaseUtil: the public messages of a user
 * and the chat lines of a room, each kept in its own table named from that id. Every method first
 * asks DatabaseUtil to create the table, so reads and writes work even for an id never seen
 * before. Saves map the entity's getters to column names, and reads map the same columns back
 * through setters. The column names on both sides must therefore stay in step with the tables that
 * DatabaseUtil creates.
 */
package cn.com.alrorix.utils;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.com.alrorix.im.ChatMsgEntity;
import cn.com.alrorix.im.PublicInfo;

/**
 * Public (system) messages of a user, kept in the table 'T'+userId; chat lines of a room in 'T'+roomId.
 */
public class DBManagerUtil {

    /**
     * Creates the table if needed, then inserts one row built from the fields of info.
     */
    public static void savePublicInfo(DatabaseUtil db, String userId, PublicInfo info) {
        db.createPublicTable(userId);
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
        // Creating the table first means the first read for a new user has a table to query.
        db.createPublicTable(userId);
        List<PublicInfo> list = new ArrayList<PublicInfo>();
        // count and start are bound as parameters, but a table name cannot be, so tableName quotes
        // it instead. For start 20 and count 10, this returns the 21st to 30th rows counting from
        // the highest _id.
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
        // Asks for one row at offset 0, which is the row with the highest _id.
        List<PublicInfo> list = getPublicInfoList(db, userId, 0, 1);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Same pattern as savePublicInfo, applied to the room's table and the chat columns.
     */
    public static void saveChatMsg(DatabaseUtil db, String roomId, ChatMsgEntity msg) {
        db.createMsgTable(roomId);
        ContentValues values = new ContentValues();
        values.put("user_id", msg.getUser_id());
        values.put("nickname", msg.getNickname());
        values.put("create_time", msg.getCreate_time());
        values.put("content_type", msg.getContent_type());
        values.put("content", msg.getContent());
        values.put("sendstatus", msg.getSendstatus());
        db.insert("T" + roomId, null, values);
    }

    /**
     * The room's lines, oldest first.
     */
    public static List<ChatMsgEntity> getChatMsgList(DatabaseUtil db, String roomId) {
        db.createMsgTable(roomId);
        List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
        // No limit is applied: the whole room is read, in ascending _id order.
        Cursor c = db.query("select * from " + tableName(roomId) + " order by _id", null);
        if (c != null) {
            do {
                ChatMsgEntity msg = new ChatMsgEntity();
                // Columns are looked up by name, so their order in the table does not matter;
                // user_id and create_time come back as long, content_type and sendstatus as int.
                msg.setUser_id(c.getLong(c.getColumnIndex("user_id")));
                msg.setNickname(c.getString(c.getColumnIndex("nickname")));
                msg.setCreate_time(c.getLong(c.getColumnIndex("create_time")));
                msg.setContent_type(c.getInt(c.getColumnIndex("content_type")));
                msg.setContent(c.getString(c.getColumnIndex("content")));
                msg.setSendstatus(c.getInt(c.getColumnIndex("sendstatus")));
                list.add(msg);
            } while (c.moveToNext());
            c.close();
        }
        return list;
    }

    /** Quoted as DatabaseUtil.createPublicTable and createMsgTable name it. */
    private static String tableName(String userId) {
        // Single quotes inside the id are doubled, as SQL quoting requires: an id o'k becomes
        // 'To''k'. String.valueOf turns a null id into "null", giving 'Tnull'.
        return "'T" + String.valueOf(userId).replace("'", "''") + "'";
    }

    /**
     * Every column is read as a string, including create_time, whatever type the table declares
     * for it.
     */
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
