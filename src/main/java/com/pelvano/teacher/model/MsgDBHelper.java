/*
 * A lazily created single instance that takes the MESSAGE and USER DAOs from the application's
 * DaoSession and wraps inserts, an update and filtered queries on them. The first getInstance call
 * fixes the context and the DAOs, and later calls return the same object whatever context they
 * pass. Queries match caller and owner numbers by equality.
 */
package com.pelvano.teacher.model;

import android.content.Context;

import com.pelvano.teacher.MyApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class MsgDBHelper {
	private UserDao userDao;
	private MessageDao messageDao;

	private static MsgDBHelper instance;
	private static Context mContext;
	private static DaoSession daoSession;

	private MsgDBHelper() {

	}

	/**
	 * 单例
	 *
	 * @param context
	 *            上下文
	 * @return
	 */
	public static MsgDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MsgDBHelper();
			if (mContext == null) {
				mContext = context;
			}
			// The DAOs come from the application-wide session, so this helper and any other user
			// of that session work on the same DAO objects.
			daoSession = MyApplication.getDaoSession(mContext);

			instance.messageDao = daoSession.getMessageDao();
			instance.userDao = daoSession.getUserDao();
		}
		return instance;
	}

	/**
	 * 添加一个Message
	 * 
	 * @param message
	 */
	public void addToMessageTable(Message message) {
		// This is a plain insert, and since MESSAGE has no key, adding the same message twice
		// stores two rows.
		messageDao.insert(message);
	}

	/**
	 * 添加user
	 * 
	 * @param user
	 */
	public void addToUserTable(User user) {
		// insertOrReplace overwrites a row whose key matches instead of failing on the duplicate.
		userDao.insertOrReplace(user);
	}

	public List<Message> getMessagebyCallerNumber(String CallerNumber,
			String belong_CallerNumber) {

		QueryBuilder<Message> qb = messageDao.queryBuilder();
		// Returns only rows matching both numbers, ordered by oldest saveTime first.
		qb.where(
				qb.and(MessageDao.Properties.CallerNumber.eq(CallerNumber),
						MessageDao.Properties.BelongcallerNumber
								.eq(belong_CallerNumber))).orderAsc(
				MessageDao.Properties.SaveTime);
		return qb.list();
	}

	public List<User> getUserbybelong_CallerNumber(String belong_CallerNumber) {

		QueryBuilder<User> qb = userDao.queryBuilder();
		// Matches on the owner number alone, so every user saved under that owner is returned.
		qb.where(UserDao.Properties.BelongcallerNumber.eq(belong_CallerNumber));
		return qb.list();

	}
	
	public List<User> getUserbybelong_CallerNumberAndCallerNumber(String CallerNumber,String belong_CallerNumber) {
	
		QueryBuilder<User> qb = userDao.queryBuilder();
		qb.where(qb.and(UserDao.Properties.BelongcallerNumber.eq(belong_CallerNumber),
				UserDao.Properties.CallerNumber.eq(CallerNumber)));
		return qb.list();
	
	}

	/**
	 * update finds the row to change by the User's key.
	 */
	public void updataUser(User user) {
		userDao.update(user);
	}

}
