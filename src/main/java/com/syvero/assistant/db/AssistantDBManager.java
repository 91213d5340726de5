package com.syvero.assistant.db;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.assistant.db.entity.AssistantMessage;
import com.syvero.assistant.greendao.gen.AssistantMessageDao;
import com.syvero.assistant.greendao.gen.DaoMaster;
import com.syvero.assistant.greendao.gen.DaoSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 *
 * 助手离线缓存库管理
 */
public class AssistantDBManager {
    /**
     * The insert methods are synchronized, but the find methods are not and may run alongside
     * them.
     */
    private volatile DaoSession daoSession;
    /**
     * table name of the message database.
     */
    private static final String TABLE_NAME = "assistant_en_db";
    /**
     * constructor
     *
     * @param context
     */

    public AssistantDBManager(Context context) {
        if (daoSession == null) {
            AssistantDevOpenHelper helper = new AssistantDevOpenHelper(context, TABLE_NAME);
            DaoMaster daoMaster = new DaoMaster(helper.getEncryptedWritableDb("DB_PASSWORD_PLACEHOLDER"));
            daoSession = daoMaster.newSession();
        }
    }

    /**
     * Closes the database the constructor opened; the manager is not used after this.
     */
    public void close() {
        daoSession.getDatabase().close();
    }

    /**
     * to add single card item into database.
     *
     * @param card
     */
    public synchronized void insert(AssistantMessage card) {
        if (daoSession == null) {
            return;
        }
        AssistantMessageDao dao = daoSession.getAssistantMessageDao();
        // A message is identified by the pair (MsgTo, MsgId), and a pair already stored is
        // skipped. unique() throws if more than one row matches.
        AssistantMessage entity = dao.queryBuilder().where(AssistantMessageDao.Properties.MsgTo.eq(card.getMsgTo()), AssistantMessageDao.Properties.MsgId.eq(card.getMsgId())).unique();
        if (entity == null) {
            dao.insert(card);
        }
    }

    /**
     * to add multiple card items into database at one time.
     *
     * @param cards
     */
    public synchronized void insertTx(List<AssistantMessage> cards) {
        if (daoSession == null) {
            return;
        }
        Set<List<String>> temp = new HashSet<>();
        AssistantMessageDao dao = daoSession.getAssistantMessageDao();
        // Walking backwards keeps remove(i) from shifting entries that are not yet visited. This
        // mutates the caller's list. Within the batch, the last occurrence of a pair wins.
        for (int i = cards.size() - 1; i >= 0; i--) {
            AssistantMessage entity;
            if (temp.contains(Arrays.asList(cards.get(i).getMsgId(), cards.get(i).getMsgTo()))) {
                cards.remove(i);
            } else {
                entity = dao.queryBuilder().where(AssistantMessageDao.Properties.MsgTo.eq(cards.get(i).getMsgTo()), AssistantMessageDao.Properties.MsgId.eq(cards.get(i).getMsgId())).unique();
                if (entity == null) {
                    temp.add(Arrays.asList(cards.get(i).getMsgId(), cards.get(i).getMsgTo()));
                } else {
                    cards.remove(i);
                }
            }
        }
        // The list may be empty here once every card has been filtered out.
        dao.insertInTx(cards);
    }

    /**
     * to find the latest data from database.
     * This method lookup the card items by sequence from the latest,
     * up to the given size.
     *
     * @param size
     * @return
     */
    public List<AssistantMessage> findCurrent(int size, List<String> tmails) {
        List<AssistantMessage> result;
        if (daoSession != null) {
            AssistantMessageDao dao = daoSession.getAssistantMessageDao();
            QueryBuilder<AssistantMessage> queryBuilder = dao.queryBuilder();
            queryBuilder.where(AssistantMessageDao.Properties.MsgTo.in(tmails));
            // Takes the newest rows by Id, then re-sorts them ascending. For Ids 1..10 and size 3,
            // the result is 8, 9, 10.
            result = queryBuilder.orderDesc(AssistantMessageDao.Properties.Id)
                    .limit(size)
                    .build().list();
            Collections.sort(result, new Comparator<AssistantMessage>() {
                @Override
                public int compare(AssistantMessage entity1, AssistantMessage entity2) {
                    return entity1.getId().compareTo(entity2.getId());
                }
            });
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * to query card items whose sequence is less than a certain message id.
     * which means, to load more message before a certain item.
     *
     * @param id
     * @param size this is to control how many card items will be returned(at most).
     * @return
     */
    public List<AssistantMessage> findBefore(String id, int size, long sendTime, List<String> tmails) {
        List<AssistantMessage> result = new ArrayList<>();
        // The id must parse as a long, or a NumberFormatException is thrown before the session is
        // checked.
        long cardId = Long.valueOf(id);
        if (daoSession != null) {
            AssistantMessageDao dao = daoSession.getAssistantMessageDao();
            QueryBuilder<AssistantMessage> queryBuilder = dao.queryBuilder();
            // A non-negative id pages to older rows, and a sendTime of 0 adds no time bound. A
            // negative id selects rows with Id greater than it, so -1 returns the newest rows.
            if (cardId >= 0) {
                if(sendTime == 0){
                    queryBuilder.where(AssistantMessageDao.Properties.MsgTo.in(tmails),AssistantMessageDao.Properties.Id.lt(Long.valueOf(id)));
                } else {
                    queryBuilder.where(AssistantMessageDao.Properties.MsgTo.in(tmails),AssistantMessageDao.Properties.Id.lt(Long.valueOf(id)),AssistantMessageDao.Properties.SendTime.le(sendTime));
                }
            } else {
                queryBuilder.where(AssistantMessageDao.Properties.MsgTo.in(tmails),AssistantMessageDao.Properties.Id.gt(Long.valueOf(id)));
            }
            result = queryBuilder
                    .orderDesc(AssistantMessageDao.Properties.Id)
                    .limit(size)
                    .build().list();
            //sort by card sequence to make sure they are from low to high.
            Collections.sort(result, new Comparator<AssistantMessage>() {
                @Override
                public int compare(AssistantMessage entity1, AssistantMessage entity2) {
                    return entity1.getId().compareTo(entity2.getId());
                }
            });
        }
        return result;
    }


    /**
     * to query card items whose sequence is bigger than a certain message id.
     * which means, to load new message after a certain item.
     *
     * @param id
     * @param size this is to control how many card items will be returned(at most).
     * @return
     */
    public List<AssistantMessage> findAfter(String id, int size, long sendTime, List<String> tmails) {
        List<AssistantMessage> result = new ArrayList<>();

        // Returns an empty list when the id is 0 or negative. The Id.ge condition includes the
        // given row itself, unlike the strict Id.lt in findBefore.
        if (daoSession != null && Long.valueOf(id) > 0) {
            AssistantMessageDao dao = daoSession.getAssistantMessageDao();
            QueryBuilder<AssistantMessage> queryBuilder = dao.queryBuilder();
                queryBuilder.where(AssistantMessageDao.Properties.MsgTo.in(tmails));
                if(sendTime == 0){
                    queryBuilder.where(AssistantMessageDao.Properties.MsgTo.in(tmails),AssistantMessageDao.Properties.Id.ge(Long.valueOf(id)));
                } else {
                    queryBuilder.where(AssistantMessageDao.Properties.MsgTo.in(tmails),AssistantMessageDao.Properties.Id.ge(Long.valueOf(id)),AssistantMessageDao.Properties.SendTime.gt(sendTime));
                }
            // Ascending order already gives oldest first, so no re-sort is needed.
            result = queryBuilder
                    .orderAsc(AssistantMessageDao.Properties.Id)
                    .limit(size)
                    .build().list();
        }
        return result;
    }

}
