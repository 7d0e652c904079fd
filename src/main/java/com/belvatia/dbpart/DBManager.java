package com.belvatia.dbpart;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/**
 * Lazily creates one DaoMaster, one DaoSession and one instance for the whole process. The Context
 * passed first is kept for good.
 */
public class DBManager {

    private static final String DBNAME = "belvatia";
    private static Context mContext;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static DBManager instance;
    private ChatMessageDao chatMessageDao;
    private UserDao userDao;
    private Chat_InfoDao chat_InfoDao;

    public static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            // A schema upgrade keeps the stored messages and users and only creates missing tables.
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DBNAME, null) {
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DaoMaster.createAllTables(db, true);
                }
            };
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();

        }
        return daoSession;
    }

    private DBManager() {
    };

    public static DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager();
            // Later calls with another Context have no effect, because the instance is only built
            // once.
            if (mContext == null) {
                mContext = context;
            }
            daoSession = getDaoSession(mContext);
            instance.userDao = daoSession.getUserDao();
            instance.chatMessageDao = daoSession.getChatMessageDao();
            instance.chat_InfoDao = daoSession.getChat_InfoDao();
        }

        return instance;
    }

    /**
     * clear the identity scopes of all DAOs in the session
     */
    public void clear() {
        daoSession.clear();
    }

    /**
     * add ChatMessage infomation to database for others
     * 
     * @param msg
     */
    public void addChatMessage(ChatMessage msg) {
        User user = msg.getUser();
        String reg_id_he = msg.getReg_id_he();
        String reg_id_my = msg.getReg_id_my();
        // A message missing either reg_id is dropped without error, and its user is not saved
        // either.
        if (reg_id_he == null || reg_id_my == null) {
            return;
        }
        chatMessageDao.insert(msg);
        addUser(user);
    }

    /**
     * delete ChatMessage by ChatMessage
     * @param chatMessage
     */
    public void deleteChatMessage(ChatMessage chatMessage) {
        chatMessageDao.delete(chatMessage);
    }

    /**
     * delete all ChatMessage
     */
    public void deleteAllChatMessage() {
        chatMessageDao.deleteAll();
    }

    /**
     * delete all ChatMessage information with one user
     * 
     * @param reg_id_he
     */
    public void deleteWhoChatMessage(String  reg_id_he) {
        if (reg_id_he == null || reg_id_he.equals("")) {
            return;
        }
        
        QueryBuilder<ChatMessage> deleteQuery =chatMessageDao.queryBuilder().where(ChatMessageDao.Properties.Reg_id_he.eq(reg_id_he));
        // Rows are deleted in SQL only. ChatMessage objects already cached in the identity scope
        // stay there until clear() is called.
        deleteQuery.buildDelete().executeDeleteWithoutDetachingEntities();
      
    }

    /**
     * query all ChatMessage information
     * 
     * @return List<ChatMessage>
     */
    public List<ChatMessage> queryAllChatMessage() {
        return chatMessageDao.loadAll();
    }

    /**
     * query at most num ChatMessage of a conversation, starting at offset
     * 
     * @param reg_id_he
     * @param reg_id_my
     * @param offset
     * @param num
     * @return List<ChatMessage>
     */
    public List<ChatMessage> queryWhoChatMessageLimit(String reg_id_he, String reg_id_my, int offset, int num) {
        List<ChatMessage> msgs = chatMessageDao.queryBuilder().where(ChatMessageDao.Properties.Reg_id_he.eq(reg_id_he), ChatMessageDao.Properties.Reg_id_my.eq(reg_id_my)).offset(offset)
                .limit(num).list();
        // Each message runs its own user query, so one page of num messages costs num extra
        // queries.
        for (ChatMessage m : msgs) {
            int sendType = m.getSendType();
            if (sendType == ChatMessage.VALUE_LEFT_TEXT || sendType == ChatMessage.VALUE_LEFT_IMAGE || sendType == ChatMessage.VALUE_LEFT_IMAGE_CHANGE
                    || sendType == ChatMessage.VALUE_LEFT_IMAGE_FLASH || sendType == ChatMessage.VALUE_LEFT_AUDIO) {
                User u = queryUser(reg_id_he);
                m.setUser(u);
                continue;
            }
            User u = queryUser(reg_id_my);
            m.setUser(u);
        }
        return msgs;

    }

    /**
     * query at most 10 ChatMessage of a conversation, starting at offset
     * 
     * @param reg_id_he
     * @param reg_id_my
     * @param offset
     * @return List<ChatMessage>
     */
    public List<ChatMessage> queryWhoChatMessageLimit(String reg_id_he, String reg_id_my, int offset) {
        // The default page size is 10.
        return queryWhoChatMessageLimit(reg_id_he, reg_id_my, offset, 10);

    }

    /**
     * query closest (new)one ChatMessage who talk with me
     * 
     * @param reg_id_he
     * @param reg_id_my
     * @return ChatMessage
     */
    public ChatMessage queryWhoChatNewestMessage(String reg_id_he, String reg_id_my) {
        List<ChatMessage> msg = null;
        // An empty or null reg_id_he returns null without querying.
        if (reg_id_he == null || reg_id_he.equals("")) {
            return null;
        } else {
            msg = chatMessageDao.queryBuilder().where(ChatMessageDao.Properties.Reg_id_he.eq(reg_id_he), ChatMessageDao.Properties.Reg_id_my.eq(reg_id_my))
                    .orderDesc(ChatMessageDao.Properties.AddTime).limit(1).list();
        }

        if (msg == null || msg.size() == 0) {
            return null;
        }
        return msg.get(0);
    }

    /**
     * query all ReadState == 0 ChatMessage information of a conversation
     * 
     * @param reg_id_my
     * @param reg_id_he
     * @return List<ChatMessage>
     */
    public List<ChatMessage> queryWhoChatMessageAndNoRead(String reg_id_my, String reg_id_he) {
        // Returns null, not an empty list, when either id is missing. readState 0 means unread.
        if (reg_id_my == null || reg_id_my.equals("") || reg_id_he == null || reg_id_he.equals("")) {
            return null;
        } else {
            return chatMessageDao.queryBuilder().where(ChatMessageDao.Properties.Reg_id_he.eq(reg_id_he), ChatMessageDao.Properties.Reg_id_my.eq(reg_id_my), ChatMessageDao.Properties.ReadState.eq(0))
                    .list();
        }
    }

    /**
     * query ReadState == 0 of who chat message count
     * 
     * @param user
     * @return long
     */
    public long queryWhoChatMessagesNotReadCount(User user) {
        String reg_id = user.getReg_id();
        if (reg_id == null || reg_id.equals("")) {
            return 0;
        }
        // Only reg_id_he is filtered, so unread messages from this user are counted for every
        // local reg_id_my.
        return chatMessageDao.queryBuilder().where(ChatMessageDao.Properties.Reg_id_he.eq(reg_id), ChatMessageDao.Properties.ReadState.eq(0)).count();
    }

    /**
     * query who chat message count
     * 
     * @param user
     * @return long
     */
    public long queryWhoChatMessageCount(User user) {
        String reg_id = user.getReg_id();
        if (reg_id == null || reg_id.equals("")) {
            return 0;
        }
        return chatMessageDao.queryBuilder().where(ChatMessageDao.Properties.Reg_id_he.eq(reg_id)).count();
    }

    /**
     * query all chat message no read
     * 
     * @return long
     */
    public long queryAllChatMessageNoReadCount() {
        return chatMessageDao.queryBuilder().where(ChatMessageDao.Properties.ReadState.eq(0)).count();
    }

    /**
     * query ChatMessage by time
     * 
     * @param date
     * @return ChatMessage
     */
    public ChatMessage queryChatMessageByTime(Date date) {
        // Matches AddTime exactly, so a date that differs by even one millisecond finds nothing.
        List<ChatMessage> msg = chatMessageDao.queryBuilder().where(ChatMessageDao.Properties.AddTime.eq(date)).orderDesc(ChatMessageDao.Properties.AddTime).limit(1).list();
        if (msg == null || msg.size() == 0) {
            return null;
        }
        return msg.get(0);
    }

    /**
     * update the read state of all ChatMessage from who from 0 to 1
     * 
     * @param user
     */
    public void updateChatMessageStateToRead(User user) {
        String reg_id = user.getReg_id();

        // Marks each unread message as read (readState 1) with a separate update. A user with no
        // unread messages gives an empty list, and nothing changes.
        List<ChatMessage> msg = chatMessageDao.queryBuilder().where(ChatMessageDao.Properties.Reg_id_he.eq(reg_id), ChatMessageDao.Properties.ReadState.eq(0)).list();

        if (msg == null) {
            return;
        }

        for(ChatMessage e:msg){
            e.setReadState(1);
            chatMessageDao.update(e);
        }
    }

    /**
     * update one ChatMessage information
     * 
     * @param chatMessage
     */
    public void updateChatMessage(ChatMessage chatMessage) {
        chatMessageDao.update(chatMessage);
        User user = chatMessage.getUser();
        if(user!=null){
         // insertOrReplace creates the user and chat style rows if they are missing. updateUser
         // uses update, which needs the rows to already exist.
         userDao.insertOrReplace(user);
         Chat_Info chatInfo = user.getChatStyle();
         if(chatInfo!=null){
          chat_InfoDao.insertOrReplace(chatInfo);
         }
        }
    }

    /**
     * add user information to database
     * 
     * @param user
     */
    public void addUser(User user) {
        // Users without a reg_id are not stored.
        if (user.getReg_id() != null) {
            userDao.insertOrReplace(user);
        }
    }

    /**
     * query all users information
     * 
     * @return List<User>
     */
    public List<User> queryUsers() {

        // Ordered so the user with the most recent ChatTime comes first.
        return userDao.queryBuilder().orderDesc(UserDao.Properties.ChatTime).list();
    }

    /**
     * check user is exit by reg_id
     * 
     * @param user
     * @return boolean
     */
    public boolean checkUserExists(User user) {

        long count = userDao.queryBuilder().where(UserDao.Properties.Reg_id.eq(user.getReg_id())).buildCount().count();
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * delete one user information
     * 
     * @param user
     */
    public void deleteUser(User user) {
        userDao.delete(user);
    }

    /**
     * update user information
     * 
     * @param user
     */
    public void updateUser(User user) {
        userDao.update(user);
        Chat_Info chatInfo = user.getChatStyle();
        if(chatInfo!=null){
         chat_InfoDao.update(chatInfo);
        }
    }

    /**
     * query user information by reg_id
     * 
     * @param reg_id
     * @return User
     */
    public User queryUser(String reg_id) {
        List<User> users = userDao.queryBuilder().where(UserDao.Properties.Reg_id.eq(reg_id)).list();

        if (users == null || users.size() == 0) {
            return null;
        }

        User user = users.get(0);
        // Attaches the stored chat style with the same reg_id. If there is none, the User keeps
        // whatever chat style it already had.
        List<Chat_Info> chatStyles = chat_InfoDao.queryBuilder().where(Chat_InfoDao.Properties.Reg_id.eq(user.getReg_id())).list();
        if (chatStyles != null && chatStyles.size() != 0) {
            user.setChatStyle(chatStyles.get(0));
        }
        return users.get(0);
    }

    /**
     * package a text chat message for insert table by others
     * 
     * @param he
     * @param reg_id_my
     * @param content
     * @param sendType
     * @return
     */
    public static ChatMessage packagingTextMessageForStore(User he, String reg_id_my, String content, int sendType) {
        // Stored messages start as read (1) with sendState 0. Setting he's ChatTime to now moves
        // that user to the top of queryUsers.
        ChatMessage chatMessage = new ChatMessage();
        Date now = new Date();
        chatMessage.setAddTime(now);
        chatMessage.setContent(content);
        chatMessage.setFilePath(null);
        chatMessage.setIsCanLook(true);
        chatMessage.setReadState(1);
        chatMessage.setSendState(0);
        he.setChatTime(now);
        chatMessage.setReg_id_he(he.getReg_id());
        chatMessage.setReg_id_my(reg_id_my);
        chatMessage.setSendType(sendType);
        chatMessage.setUser(he);
        chatMessage.setMark("[Text]");
        return chatMessage;
    }

    /**
     * package a photo chat message for insert table by others
     * 
     * @param he
     * @param reg_id_my
     * @param content
     * @param sendType
     * @param filePath
     * @return
     */
    public static ChatMessage packagingImageMessageForStore(User he, String reg_id_my, String content, int sendType, String filePath) {
        ChatMessage chatMessage = packagingTextMessageForStore(he, reg_id_my, content, sendType);
        chatMessage.setFilePath(filePath);
        chatMessage.setMark("[photo]");
        return chatMessage;
    }

    /**
     * package a text chat message for send by me
     * 
     * @param oldMsg
     * @param sendType
     * @return
     */
    public static ChatMessage packagingTextMessageForSend(ChatMessage oldMsg, int sendType) {

        // The ids are swapped: the new message's reg_id_my is the old reg_id_he, and the reverse.
        // addTime and filePath are not copied and stay null.
        String to = oldMsg.getReg_id_he();
        String me = oldMsg.getReg_id_my();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setReg_id_my(to);
        chatMessage.setReg_id_he(me);
        chatMessage.setSendType(sendType);
        chatMessage.setReadState(0);
        chatMessage.setSendState(1);
        chatMessage.setUser(MyInfoManager.getUserofMy());
        chatMessage.setContent(oldMsg.getContent());
        chatMessage.setIsCanLook(true);
        chatMessage.setMark("[Text]");

        return chatMessage;
    }

    /**
     * package a photo chat message for send by me
     * 
     * @param chatMessage
     * @param sendType
     * @return
     */
    public static ChatMessage packagingImageMessageForSend(ChatMessage chatMessage, int sendType) {
        ChatMessage message = packagingTextMessageForSend(chatMessage, sendType);
        // This mark is "[Photo]", while packagingImageMessageForStore uses "[photo]". Code that
        // compares marks must accept both.
        message.setMark("[Photo]");
        return message;
    }

    /**
     * change Json to ChatMessage
     * 
     * @param jsonStr
     * @return ChatMessage
     */
    public static ChatMessage changeJsonToChatMessage(String jsonStr) {
        Gson gson = new Gson();
        // A plain Gson without the Expose filter reads every field present in the JSON. A null or
        // empty jsonStr returns null.
        return gson.fromJson(jsonStr, ChatMessage.class);
    }

    /**
     *change a message which receive for store into database
     *
     * @param chatMessage
     */
    public static void changeReceiveMessageToStore(ChatMessage chatMessage) {
        // Requires a non-null user. Its reg_id is overwritten with the message's reg_id_he.
        // addTime is the local receipt time, not the sender's.
        User user = chatMessage.getUser();
        user.setReg_id(chatMessage.getReg_id_he());
        Date now = new Date();
        user.setChatTime(now);
        chatMessage.setAddTime(now);
        chatMessage.setIsCanLook(true);
    }

}
