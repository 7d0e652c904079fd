/*
 * Groups the User, ChatMessage and Chat_Info DAOs over one SQLiteDatabase. Each DAO gets its own
 * copy of the given config with an identity scope of the requested type. The session registers the
 * three DAOs with the base class so entity-level calls reach the right DAO. clear empties all
 * three identity scopes. DBManager keeps one instance of this session.
 */
package com.belvatia.dbpart;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding the DAOs of all entities.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig chat_InfoDaoConfig;

    private final UserDao userDao;
    private final ChatMessageDao chatMessageDao;
    private final Chat_InfoDao chat_InfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope is not shared with other sessions
        // built from the same map.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        chat_InfoDaoConfig = daoConfigMap.get(Chat_InfoDao.class).clone();
        chat_InfoDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        chat_InfoDao = new Chat_InfoDao(chat_InfoDaoConfig, this);

        // This maps each entity class to its DAO for the base session's generic insert, update and
        // delete methods.
        registerDao(User.class, userDao);
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(Chat_Info.class, chat_InfoDao);
    }
    
    /**
     * After this, cached entity instances are dropped, so the next loads read fresh objects from
     * the database.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        chatMessageDaoConfig.getIdentityScope().clear();
        chat_InfoDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public Chat_InfoDao getChat_InfoDao() {
        return chat_InfoDao;
    }
    
}
