/*
 * Stores and reads app data through OrmModelFactory DAOs: cached JSON blobs keyed by rel, server
 * action links, message friends and MessageTake records, each held in its own entity table.
 * Callers use one shared instance from getInstance. Each method copies fields between the app's
 * domain objects and the entity rows. Replacing a friend or MessageTake record is done by deleting
 * the rows with the same id and then saving a new one. Database errors are printed and swallowed,
 * so callers get null, an empty list, empty strings or no change rather than an exception.
 */
package com.valneria.vkan.dao;

import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.db.Entity.JsonCache;
import com.valneria.vkan.db.Entity.MessageFriends;
import com.valneria.vkan.db.Entity.MessageTake;
import com.valneria.vkan.db.Entity.PublicAction;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.comm.ImgInfo;
import com.valneria.vkan.ui.acitivty.message.MsgDomain;
import com.valneria.vkan.ui.acitivty.message.TakeMsgDomain;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供一些公共的存储数据库的方法
 */
public class CommDao {

    /**
     * Lazily created shared instance; getInstance is its only writer.
     */
    private static CommDao sCommDao;


    /**
     * The method is itself synchronized, so the inner double-check runs under that lock as well
     * and at most one instance is ever created.
     */
    public static synchronized CommDao getInstance() {
        if (sCommDao == null) {
            synchronized (CommDao.class) {
                if (sCommDao == null) {
                    sCommDao = new CommDao();
                }
            }
        }
        return sCommDao;
    }

    /**
     * 保存Action
     */
    public void setActionDomainList(List<ActionDomain> list) {
        // When ListUtils reports the list empty, nothing is written. Otherwise every ActionDomain
        // is copied into a PublicAction row, and all rows go through one saveOrUpdate(List) call,
        // which runs them in a single transaction.
        if (!ListUtils.isEmpty(list)) {

            List<PublicAction> actionList = new ArrayList<PublicAction>();
            for (int i = 0; i < list.size(); i++) {
                ActionDomain actionDomain = list.get(i);
                PublicAction mAction = new PublicAction();
                mAction.setRel(actionDomain.rel);
                mAction.setHref(actionDomain.href);
                mAction.setMethod(actionDomain.method);
                mAction.setPage_title(actionDomain.page_title);
                actionList.add(mAction);
            }
            try {
                OrmModelFactory.getModelDao(PublicAction.class).saveOrUpdate(actionList);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Returns the first PublicAction row whose rel column equals rel, copied into a new
     * ActionDomain. Returns null when no row matches or the query throws.
     */
    public ActionDomain getActionDomainByRel(String rel) {

        try {
            List<PublicAction> actionList = OrmModelFactory.getModelDao(PublicAction.class).query("rel", rel);
            if (!ListUtils.isEmpty(actionList)) {
                PublicAction mAction = actionList.get(0);
                return new ActionDomain(mAction.getRel(), mAction.getHref(), mAction.getMethod(), mAction.getPage_title());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always inserts a new JsonCache row with create, never updating one, so repeated calls with
     * the same rel pile up rows; getDataByOrder relies on _id order to choose among them.
     */
    public synchronized void insertData(String rel, String time, String data) {
        JsonCache mCache = new JsonCache();
        mCache.setRel(rel);
        mCache.setTime(time);
        mCache.setData(data);

        Dao mDao = OrmModelFactory.getDao(JsonCache.class);
        try {
            mDao.create(mCache);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shortcut that files the data under the rel "home".
     */
    public synchronized void insertData(String time, String data) {
        insertData("home", time, data);
    }

    public synchronized String[] getData(String rel) {
        String[] resultArray = null;
        try {
            List<JsonCache> cacheList = OrmModelFactory.getModelDao(JsonCache.class).query("rel", rel);
            ListUtils.isEmpty(cacheList);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return resultArray;
    }

    /**
     * Reads one cached row with raw SQL: the row with the largest _id below count in
     * home_article_cache, mapped back to JsonCache by the dao's raw row mapper. For example, with
     * rows 3, 7 and 12 and count 10, row 7 is returned.
     */
    public synchronized String[] getDataByOrder(int count) {
        String[] resultArray = null;
        try {
            Dao mDao = OrmModelFactory.getDao(JsonCache.class);
            String sqlStr = String.format("select * from home_article_cache where _id< %s order by _id desc limit 1", String.valueOf(count));
            GenericRawResults<JsonCache> rawResults = mDao.queryRaw(sqlStr, mDao.getRawRowMapper());

            List<JsonCache> mJsonList = rawResults.getResults();
            if (!ListUtils.isEmpty(mJsonList)) {
                JsonCache mJsonCache = mJsonList.get(0);
                // The result layout is fixed: [0] data, [1] time, [2] row id as text. Callers can
                // pass the id back in as count to step to the next older row.
                resultArray = new String[3];
                resultArray[0] = mJsonCache.getData();
                resultArray[1] = mJsonCache.getTime();
                resultArray[2] = String.valueOf(mJsonCache.getId());
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }
        // When no row matches or the query fails, three empty strings are returned instead of
        // null, so callers can index the array without a null check.
        if (resultArray == null) {
            resultArray = new String[3];
            resultArray[0] = "";
            resultArray[1] = "";
            resultArray[2] = "";
        }
        return resultArray;

    }


    /**
     * 保存一个好友
     */
    public void saveFriend(MsgDomain.FriendList friend) {
        // The image field stores only img_info.src, taken from the friend passed in.
        MessageFriends messageFriends = new MessageFriends();
        messageFriends.setUser_id(friend.user_id);
        messageFriends.setFriend_id(friend.friend_id);
        messageFriends.setFriend_name(friend.friend_name);
        messageFriends.setImg_info(friend.img_info.src);

        // 先删除原有，在存储，
        try {
            // The match is on friend_id turned into a string. Any earlier rows for that friend are
            // removed first, so at most one row per friend_id remains after a successful call.
            List<MessageFriends> friends = OrmModelFactory.getModelDao(MessageFriends.class).
                    query("friend_id", friend.friend_id + "");
            if (!ListUtils.isEmpty(friends)) {
                OrmModelFactory.getModelDao(MessageFriends.class).delete(friends);
            }
            OrmModelFactory.getModelDao(MessageFriends.class).saveOrUpdate(messageFriends);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    // 删除一个好友记录
    public void deleteFriend(MsgDomain.FriendList friend) {
        // Deletes every MessageFriends row whose friend_id matches. It does nothing when there are
        // no matches.
        try {
            List<MessageFriends> messageList = OrmModelFactory.getModelDao(MessageFriends.class)
                    .query("friend_id", String.valueOf(friend.friend_id));

            if (!ListUtils.isEmpty(messageList)) {
                OrmModelFactory.getModelDao(MessageFriends.class).delete(messageList);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns each stored friend_id as a string, in queryAll order. The list is empty when there
     * are no rows or the query fails.
     */
    public List<String> getAllFriendsId() {
        List<String> list = new ArrayList<String>();
        try {
            List<MessageFriends> messageList = OrmModelFactory.getModelDao(MessageFriends.class).queryAll();
            if (!ListUtils.isEmpty(messageList)) {
                for (MessageFriends message : messageList) {
                    list.add(String.valueOf(message.getFriend_id()));
                }

            }

        } catch (SQLException e) {
            e.printStackTrace();

        }
        return list;
    }

    /**
     * 保存一条 MessageTake 记录
     **/
    public void saveTakeVkanMsg(TakeMsgDomain.ListDomain domain) {
        // Only id, title and image src are copied. The count that getVkanList reads back is not
        // set here.
        MessageTake mTake = new MessageTake();
        mTake.setVkan_id(domain.id);
        mTake.setTitle(domain.title);
        mTake.setImg_info(domain.img_info.src);

        // 先删除原有，在存储，
        try {
            // Rows with the same vkan_id are deleted before the new row is saved, which keeps one
            // row per vkan_id.
            List<MessageTake> vkan_id = OrmModelFactory.getModelDao(MessageTake.class).query("vkan_id", domain.id);

            if (vkan_id != null) {
                OrmModelFactory.getModelDao(MessageTake.class).delete(vkan_id);
            }
            OrmModelFactory.getModelDao(MessageTake.class).saveOrUpdate(mTake);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 读取所有 MessageTake 记录
     */
    public ArrayList<TakeMsgDomain.ListDomain> getVkanList() {
        // Builds a fresh ListDomain for each MessageTake row. ListDomain is an inner class, so
        // each one needs an enclosing TakeMsgDomain instance. img_info is created before src is
        // assigned to it.
        ArrayList<TakeMsgDomain.ListDomain> list = new ArrayList<TakeMsgDomain.ListDomain>();
        try {
            List<MessageTake> mTakeList = OrmModelFactory.getModelDao(MessageTake.class).queryAll();
            if (!ListUtils.isEmpty(mTakeList)) {
                for (int i = 0; i < mTakeList.size(); i++) {
                    MessageTake mTake = mTakeList.get(i);
                    TakeMsgDomain mgsDomain = new TakeMsgDomain();
                    TakeMsgDomain.ListDomain domain = mgsDomain.new ListDomain();
                    domain.img_info = new ImgInfo();
                    domain.title = mTake.getTitle();
                    domain.count = mTake.getCount();
                    domain.id = mTake.getVkan_id();
                    domain.img_info.src = mTake.getImg_info();

                    list.add(domain);

                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;

    }


    /**
     * 删除一个 vkan_id 对应的记录
     */
    public void deleteVkan(TakeMsgDomain.ListDomain listDomain) {
        try {
            // Matches on listDomain.id converted with String.valueOf, the same form used by
            // saveTakeVkanMsg.
            List<MessageTake> messageList = OrmModelFactory.getModelDao(MessageTake.class)
                    .query("vkan_id", String.valueOf(listDomain.id));

            if (!ListUtils.isEmpty(messageList)) {
                OrmModelFactory.getModelDao(MessageTake.class).delete(messageList);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
}
