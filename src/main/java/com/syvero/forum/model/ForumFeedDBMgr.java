/*
 * Manages three SQLite tables in the shared content database: which cards have joined which forum
 * groups, keyed by group feed id plus card feed id; cached group info, keyed by group feed id; and
 * unread bubble counts, keyed by sender and receiver feed id. Every access goes through db(),
 * which first creates any missing table, so callers need no setup step. Membership rows are
 * upserted by update-then-insert so omitted columns keep their values, while group info and
 * bubbles are replaced whole. Lookups share the cursor helpers myForums, strings and bubbles,
 * which map rows to MyForum, TNPFeed, plain strings or TNPPluginBubble.
 */
package com.syvero.forum.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.syvero.forum.bean.GroupFeed;
import com.syvero.forum.bean.TNPPluginBubble;
import com.welreren.content.business.db.DBManager;
import com.welreren.content.business.db.entity.forum.GroupInfo;
import com.welreren.content.business.db.entity.forum.MyForum;
import com.welreren.content.business.dependencies.bean.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Local forum tables in the content database: my forums (group feed id + card feed id, name,
 * logo, status), group info and the unread bubbles per card and group.
 */
public class ForumFeedDBMgr {
    private static final String MY = "forum_my_group";
    private static final String INFO = "forum_group_info";
    private static final String BUBBLE = "forum_group_bubble";
    /**
     * The order here fixes the cursor indexes 0 to 5 read in myForums, so reordering it would
     * shift every field read there.
     */
    private static final String MY_COLUMNS = "feed_id, card_feed_id, group_name, group_logo, avatar_id, status";
    /**
     * Created eagerly at class load; the class holds no other state, so every caller shares the
     * same table access.
     */
    private static final ForumFeedDBMgr INSTANCE = new ForumFeedDBMgr();

    public static ForumFeedDBMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the three CREATE TABLE IF NOT EXISTS statements on every call, so each public method
     * works even where the tables were never made, at the cost of extra statements per access.
     */
    private SQLiteDatabase db() {
        SQLiteDatabase db = DBManager.getInstance().getDatabase();
        // The composite key lets one group appear once per card, so two of the user's cards in the
        // same group give two rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MY + " (feed_id TEXT, card_feed_id TEXT, group_name TEXT,"
                + " group_logo TEXT, avatar_id TEXT, status TEXT, PRIMARY KEY (feed_id, card_feed_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + INFO + " (feed_id TEXT PRIMARY KEY, name TEXT, logo TEXT,"
                + " subtitle TEXT, type TEXT, member_count INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + BUBBLE + " (from_feed_id TEXT, to_feed_id TEXT, amount INTEGER,"
                + " readed_num INTEGER, un_read_num INTEGER, PRIMARY KEY (from_feed_id, to_feed_id))");
        return db;
    }

    // ---------------- my forums ----------------

    /** The card's role in the group, kept as the status of its row; 0 without a row. */
    public int getGroupAspect(String groupId, String cardId) {
        // findMyGroupByFeedId takes the card id first, so the arguments go in the reverse of this
        // method's own order.
        MyForum forum = findMyGroupByFeedId(cardId, groupId);
        // A missing row or empty status gives 0; otherwise the stored text is parsed, e.g. "2"
        // gives 2, and non-numeric text throws NumberFormatException.
        return forum == null || TextUtils.isEmpty(forum.getStatus()) ? 0 : Integer.parseInt(forum.getStatus());
    }

    /**
     * Returns true whenever it returns at all; a database error surfaces as an exception instead.
     */
    public boolean addGroupFeeds(List<GroupFeed> groupFeeds) {
        addOrUpdateMyGroups(groupFeeds);
        return true;
    }

    public void addOrUpdateMyGroup(String groupName, String groupLogo, GroupFeed feed) {
        ContentValues values = new ContentValues();
        values.put("feed_id", feed.getFeedId());
        values.put("card_feed_id", feed.getCardFeedId());
        // A null name or logo is left out of the values, so an update keeps the stored column and
        // an insert leaves it null.
        if (groupName != null) {
            values.put("group_name", groupName);
        }
        if (groupLogo != null) {
            values.put("group_logo", groupLogo);
        }
        SQLiteDatabase db = db();
        // update returns the number of changed rows; 0 means no row exists yet, so the same values
        // are inserted. Status is never set here, so a newly inserted row has a null status and
        // getGroupAspect reads 0 for it.
        if (db.update(MY, values, "feed_id = ? AND card_feed_id = ?", new String[]{feed.getFeedId(), feed.getCardFeedId()}) == 0) {
            db.insert(MY, null, values);
        }
    }

    public void addOrUpdateMyGroups(List<GroupFeed> feeds) {
        SQLiteDatabase db = db();
        // The batch is committed only if the loop finishes and setTransactionSuccessful runs;
        // endTransaction in finally closes the transaction either way. Name and logo are passed as
        // null so existing ones are kept.
        db.beginTransaction();
        try {
            for (GroupFeed feed : feeds) {
                addOrUpdateMyGroup(null, null, feed);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteMyGroup(String feedId, String cardFeedId) {
        db().delete(MY, "feed_id = ? AND card_feed_id = ?", new String[]{feedId, cardFeedId});
    }

    public void deleteMyGroupByCard(String cardFeedId) {
        // String.valueOf turns a null card id into the text "null", so only rows whose
        // card_feed_id is that text would match.
        db().delete(MY, "card_feed_id = ?", new String[]{String.valueOf(cardFeedId)});
    }

    public void deleteMyGroupByCardList(List<String> cardFeedIds) {
        // One delete per card, outside any transaction.
        for (String cardFeedId : cardFeedIds) {
            deleteMyGroupByCard(cardFeedId);
        }
    }

    public List<String> findGroupFeedId() {
        // DISTINCT yields each group once even when several cards have joined it.
        return strings("SELECT DISTINCT feed_id FROM " + MY, new String[0]);
    }

    public GroupFeed findGroupFeedByFeedId(String feedId, String cardFeedId) {
        MyForum forum = findMyGroupByFeedId(cardFeedId, feedId);
        if (forum == null) {
            return null;
        }
        // Only the two ids are copied into the GroupFeed; name, logo and status stay in the
        // MyForum row.
        GroupFeed feed = new GroupFeed();
        feed.setFeedId(forum.getFeedId());
        feed.setCardFeedId(forum.getCardFeedId());
        return feed;
    }

    public MyForum findMyGroupByFeedId(String cardFeedId, String feedId) {
        // The composite primary key allows at most one matching row.
        List<MyForum> list = myForums("feed_id = ? AND card_feed_id = ?", new String[]{feedId, cardFeedId}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first card that joined the group, i.e. its creator. */
    public MyForum findMyGroupCreaterByFeedId(String feedId) {
        // Orders by rowid and takes one row, so the earliest inserted membership of the group is
        // returned; an update keeps a row's rowid, so re-syncing does not change the answer.
        List<MyForum> list = myForums("feed_id = ?", new String[]{feedId}, "rowid", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public List<MyForum> getCradFeedIdListByFeedId(String feedId) {
        return myForums("feed_id = ?", new String[]{feedId}, null, null);
    }

    public long getGroupCount() {
        // Counts distinct groups, not rows, so a group joined by two cards counts once.
        Cursor c = db().rawQuery("SELECT COUNT(DISTINCT feed_id) FROM " + MY, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public List<String> getMyFeedIdsByGroupId(String cardFeedId) {
        // Filters on card_feed_id and returns the group feed ids that card has joined.
        return strings("SELECT feed_id FROM " + MY + " WHERE card_feed_id = ?", new String[]{cardFeedId});
    }

    public void updateMyForumStatus(String feedId, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Matches on feed_id only, so the status of every card's row for that group changes
        // together.
        db().update(MY, values, "feed_id = ?", new String[]{feedId});
    }

    // ---------------- search (the callers double single quotes; parameters need them single) ----------------

    public List<TNPFeed> findGroupByPageAndSearch(String feedId, String remarkName, String searchName, int pageIndex, int pageSize) {
        // pageIndex is 1-based: pageIndex 3 with pageSize 20 gives the limit "20 OFFSET 40", i.e.
        // rows 41 to 60 sorted by group name.
        return search(feedId, searchName, "group_name", pageSize + " OFFSET " + (pageIndex - 1) * pageSize);
    }

    public List<TNPFeed> findGroupBySearch(String searchName) {
        // No card filter, so a group joined by two cards appears twice in the result.
        return search(null, searchName, null, null);
    }

    public List<TNPFeed> findGroupBySearch(String feedId, String remarkName, String searchName) {
        return search(feedId, searchName, null, null);
    }

    public List<TNPFeed> findGroupBySearchAsc(String feedId, String remarkName, String searchName) {
        return search(feedId, searchName, "group_name ASC", null);
    }

    public List<TNPFeed> getGroupBySearch(String feedId, String remarkName, String searchName) {
        return search(feedId, searchName, null, null);
    }

    public int getGroupCountBySearch(String feedId, String remarkName, String searchName) {
        // Counts by loading every matching row rather than with a COUNT query.
        return search(feedId, searchName, null, null).size();
    }

    private List<TNPFeed> search(String cardFeedId, String searchName, String orderBy, String limit) {
        List<String> args = new ArrayList<>();
        // The always-true start lets each optional filter be appended with AND; a null or empty
        // argument skips its filter, and with both skipped every row matches.
        StringBuilder where = new StringBuilder("1 = 1");
        if (!TextUtils.isEmpty(cardFeedId)) {
            where.append(" AND card_feed_id = ?");
            args.add(cardFeedId);
        }
        if (!TextUtils.isEmpty(searchName)) {
            where.append(" AND group_name LIKE ?");
            // Undoes the callers' quote doubling because the value is bound as a parameter: it''s
            // becomes %it's%.
            args.add("%" + searchName.replace("''", "'") + "%");
        }
        List<TNPFeed> feeds = new ArrayList<>();
        for (MyForum forum : myForums(where.toString(), args.toArray(new String[0]), orderBy, limit)) {
            // Each TNPFeed gets the group feed id, the group name as title and the group logo, not
            // the avatar_id column, as avatar id.
            TNPFeed feed = new TNPFeed();
            feed.setFeedId(forum.getFeedId());
            feed.setTitle(forum.getGroupName());
            feed.setAvatarId(forum.getGroupLogo());
            feeds.add(feed);
        }
        return feeds;
    }

    private List<MyForum> myForums(String where, String[] args, String orderBy, String limit) {
        List<MyForum> list = new ArrayList<>();
        // Splitting on ", " gives the six column names in declared order; a null orderBy or limit
        // leaves that clause out.
        Cursor c = db().query(MY, MY_COLUMNS.split(", "), where, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                MyForum forum = new MyForum();
                forum.setFeedId(c.getString(0));
                forum.setCardFeedId(c.getString(1));
                forum.setGroupName(c.getString(2));
                forum.setGroupLogo(c.getString(3));
                forum.setAvatarId(c.getString(4));
                forum.setStatus(c.getString(5));
                list.add(forum);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private List<String> strings(String sql, String[] args) {
        List<String> list = new ArrayList<>();
        Cursor c = db().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                // Takes the first column of each row, whatever the query selects.
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---------------- group info ----------------

    public void addOrUpdateGroupInfo(GroupInfo info) {
        ContentValues values = new ContentValues();
        values.put("feed_id", info.getFeedId());
        values.put("name", info.getName());
        values.put("logo", info.getLogo());
        values.put("subtitle", info.getSubtitle());
        values.put("type", info.getType());
        values.put("member_count", info.getMemberCount());
        // CONFLICT_REPLACE drops the old row and inserts the new one, so null fields in info
        // overwrite stored values, unlike the membership upsert.
        db().insertWithOnConflict(INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public GroupInfo getToonGroupByFeedId(String feedId) {
        Cursor c = db().query(INFO, new String[]{"feed_id", "name", "logo", "subtitle", "type", "member_count"},
                "feed_id = ?", new String[]{feedId}, null, null, null);
        try {
            // Returns null when the group was never cached.
            if (!c.moveToFirst()) {
                return null;
            }
            GroupInfo info = new GroupInfo();
            info.setFeedId(c.getString(0));
            info.setName(c.getString(1));
            info.setLogo(c.getString(2));
            info.setSubtitle(c.getString(3));
            info.setType(c.getString(4));
            info.setMemberCount(c.getInt(5));
            return info;
        } finally {
            c.close();
        }
    }

    // ---------------- bubbles ----------------

    public void updateGroupBubble(TNPPluginBubble bubble) {
        ContentValues values = new ContentValues();
        values.put("from_feed_id", bubble.getFromFeedId());
        values.put("to_feed_id", bubble.getToFeedId());
        values.put("amount", bubble.getAmount());
        values.put("readed_num", bubble.getReadedNum());
        values.put("un_read_num", bubble.getUnReadNum());
        // Replaces the whole row for the sender and receiver pair.
        db().insertWithOnConflict(BUBBLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateGroupBubble(List<TNPPluginBubble> bubbles) {
        // One statement per bubble with no transaction, so an exception midway leaves the earlier
        // bubbles written.
        for (TNPPluginBubble bubble : bubbles) {
            updateGroupBubble(bubble);
        }
    }

    public TNPPluginBubble getGroupBubble(String fromFeedId, String toFeedId) {
        // The composite key allows at most one row per pair.
        List<TNPPluginBubble> list = bubbles("from_feed_id = ? AND to_feed_id = ?", new String[]{fromFeedId, toFeedId});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<TNPPluginBubble> getGroupBubble(List<String> fromFeedIds) {
        List<TNPPluginBubble> list = new ArrayList<>();
        // Results are concatenated in the order of the given ids; a repeated id repeats its rows.
        for (String fromFeedId : fromFeedIds) {
            list.addAll(bubbles("from_feed_id = ?", new String[]{fromFeedId}));
        }
        return list;
    }

    public List<TNPPluginBubble> findGroupByFeed() {
        // A null selection returns every bubble row.
        return bubbles(null, null);
    }

    private List<TNPPluginBubble> bubbles(String where, String[] args) {
        List<TNPPluginBubble> list = new ArrayList<>();
        Cursor c = db().query(BUBBLE, new String[]{"from_feed_id", "to_feed_id", "amount", "readed_num", "un_read_num"},
                where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                TNPPluginBubble bubble = new TNPPluginBubble();
                bubble.setFromFeedId(c.getString(0));
                bubble.setToFeedId(c.getString(1));
                // amount and readed_num are read as long, un_read_num as short.
                bubble.setAmount(c.getLong(2));
                bubble.setReadedNum(c.getLong(3));
                bubble.setUnReadNum(c.getShort(4));
                list.add(bubble);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void clear() {
        // Empties all three tables but keeps them, without a transaction.
        SQLiteDatabase db = db();
        db.delete(MY, null, null);
        db.delete(INFO, null, null);
        db.delete(BUBBLE, null, null);
    }
}
