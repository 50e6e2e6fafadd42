/*
 * Keeps an in-memory set of app messages, merged from the local database and the server, and tells
 * registered listeners about loading, updated messages, a pending unread message and the unread
 * count. A timer task, started by startTimer or refresh, concatenates stored messages with newly
 * fetched ones and inserts fresh server messages into the database. It then drops those older than
 * the expiry window, sorts the rest by insert date and stores them in messageMap by id. When that
 * run completes it recounts unread messages. Most listener callbacks are posted to the application
 * handler, while notifyNewMessage observes on the Android main thread.
 */
package com.tellenix.global;

import android.support.annotation.NonNull;

import com.tellenix.db.topic.AppMessageDao;
import com.tellenix.util.Logger;
import com.tellenix.util.rx.SimpleSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import com.tellenix.net.NetRequestManager;
import com.tellenix.db.config.AppConfig;

/**
 * 管理软件相关消息
 */
public class AppMessageManager {

	public static final String TAG = "AppMessageManager";
	//################################# constants #################################
	public static final String MESSAGE_LIST_KEY = "AppMessageList";


	/**
	 * Last count published to unread listeners; updateUnreadCount notifies only when a recount
	 * differs from it, and since it starts at 0 a first recount of 0 stays silent.
	 */
	private int unreadCount;
	private Timer timer;
	/**
	 * One task instance serves both direct refresh() calls and the timer; a TimerTask can be
	 * scheduled only once, so startTimer schedules it a single time.
	 */
	private TimerTask messageTask = new MessageFetchTask();

	// 未读消息
	private List<UnreadCountListener> unreadListeners = new ArrayList<>();
	//消息更新监听器
	private List<MessageUpdateListener> messageUpdateListeners = new ArrayList<>();
	//消息载入监听
	private List<MessageLoadingListener> loadingListeners = new ArrayList<>();

	/**
	 * Keyed by message id, so repeated fetch runs keep one entry per message; a concurrent map
	 * because the fetch writes it on an io thread while getMessages may read it from another
	 * thread.
	 */
	private Map<Integer, AppMessage> messageMap = new ConcurrentHashMap<>();


	public interface MessageUpdateListener {
		void onMessageUpdated(AppMessage newAppMessage);
	}

	/**新消息监听器*/
	public interface NewMessageListener {
		void onNewMessage(AppMessage newAppMessage);
	}

	private List<NewMessageListener> newMessageListeners = new ArrayList<>();

	public interface MessageLoadingListener {
		void onLoadStart();
		void onLoadEnd();
	}

	private AppMessageManager() {

	}

	//未读消息个数监听器
	public interface UnreadCountListener {

		void onUnreadCountChanged(int newVal);
	}

	/**
	 * Posting moves delivery onto the application handler's thread whatever the caller's thread
	 * is, such as the io thread that completes a fetch.
	 */
	private void notifyUnreadCount(final int count) {
		EverStarApplication.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				for (UnreadCountListener listener : unreadListeners) {
					listener.onUnreadCountChanged(count);
				}
			}
		});
	}


	private static volatile AppMessageManager instance;
	public static AppMessageManager getInstance(){
		// Double-checked creation; volatile makes other threads see a fully built instance, and
		// the lock is AppProductManager.class, the same monitor startTimer takes.
		if (instance == null){
			synchronized (AppProductManager.class){
				if (instance == null) {
					instance = new AppMessageManager();
				}
			}
		}
		return instance;
	}

	/**将消息保存至数据库*/
	private void saveMessage(AppMessage message) {
		AppMessageDao.update(message);
	}
	private void notifyMessageUpdated(final AppMessage message) {
		EverStarApplication.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				for (MessageUpdateListener listener : messageUpdateListeners) {
					listener.onMessageUpdated(message);
				}
			}
		});
	}

	/**
	 * 计算未读消息个数(message.readCount == 0)
	 */
	private void updateUnreadCount() {
		// Recounts from messageMap instead of tracking deltas; e.g. three held messages with read
		// counts 0, 2 and 0 give 2.
		int newUnreadCount = 0;
		for (AppMessage message:messageMap.values()) {
			if (message.getReadCount() == 0) {
				newUnreadCount++;
			}
		}
		if (unreadCount != newUnreadCount) {
			unreadCount = newUnreadCount;
			notifyUnreadCount(unreadCount);
		}
	}

	private Observable<AppMessage> loadLocalMessages() {

		// The DAO query runs at subscription time, on whichever scheduler the caller subscribes
		// on, and the list is then flattened into single messages.
		return Observable.create(new Observable.OnSubscribe<List<AppMessage>>() {
			@Override
			public void call(Subscriber<? super List<AppMessage>> subscriber) {

				subscriber.onNext(AppMessageDao.queryAll());
				subscriber.onCompleted();
			}
		}).concatMap(new Func1<List<AppMessage>, Observable<AppMessage>>() {
			@Override
			public Observable<AppMessage> call(List<AppMessage> jsonMessages) {
				return Observable.from(jsonMessages);
			}
		});
	}

	private Observable<AppMessage> fetchRemoteMessages() {

		// Array so the anonymous filter can change it; counts only type 1 messages newly inserted
		// during this subscription.
		final int[] newCount = {0};
		return NetRequestManager.getRecentMessages().concatMap(new Func1<List<AppMessage>, Observable<AppMessage>>() {
			@Override
			public Observable<AppMessage> call(List<AppMessage> appMessages) {
				return Observable.from(appMessages);
			}
		}).filter(new Func1<AppMessage, Boolean>() {
			@Override
			public Boolean call(AppMessage appMessage) {
				// Side effect inside the filter: a message absent from the database is inserted
				// and passed on, while known ones are dropped because loadLocalMessages already
				// emits them.
				if (AppMessageDao.queryById(appMessage.getId()) == null) {
					AppMessageDao.insert(appMessage);
					if (appMessage.getType() == 1) {
						newCount[0]++;
					}
					return Boolean.TRUE;
				}
				return Boolean.FALSE;
			}
		}).toList().doOnNext(new Action1<List<AppMessage>>() {
			@Override
			public void call(List<AppMessage> list) {
				if (newCount[0] > 0) {
					notifyNewMessage();
				}
			}
		}).concatMap(new Func1<List<AppMessage>, Observable<? extends AppMessage>>() {
			@Override
			public Observable<? extends AppMessage> call(List<AppMessage> appMessages) {
				return Observable.from(appMessages);
			}
		});
	}

	/**
	 * 标记某条消息为已读
	 */
	public void markAsRead(AppMessage message) {
		if (message != null) {
			message.addReadCount();//标记为已读
			//将消息保存至数据库
			saveMessage(message);
			notifyMessageUpdated(message);

			// The recount reads messageMap, so the unread total changes only if message is the
			// instance held there.
			updateUnreadCount();
		}
	}

	/**
	 * 添加消息变化监听器.
	 */
	public void addMessageUpdateListener(MessageUpdateListener listener) {
		messageUpdateListeners.add(listener);
	}

	public void addNewMessageListener(NewMessageListener listener){
		// Looks up a pending message right away so the new listener can get it; every registered
		// listener receives the result, not only this one.
		newMessageListeners.add(listener);
		//根据条件判断消息,提示某个特定的消息
		notifyNewMessage();
	}

	public void addLoadingListener(MessageLoadingListener listener) {
		loadingListeners.add(listener);
	}

	/**
	 * 添加用户消息监听器
	 * <p>
	 * 每个UnreadListener都会收到UnReadCountChanged调用 一次
	 */
	public void addUnreadListener(@NonNull  UnreadCountListener listener) {
		unreadListeners.add(listener);
		// Delivers the current count at once on the caller's thread, while later changes arrive
		// through the handler.
		listener.onUnreadCountChanged(unreadCount);
	}

	/**
	 * 打开计时器定时刷消息.
	 */
	public void startTimer() {
		if (timer == null) {
			synchronized (AppProductManager.class) {
				if (timer == null) {
					timer = new Timer("obtain app message timer", true);
					// First run after 200 ms, then every 120000 ms (two minutes); the timer thread
					// is a daemon, so it does not keep the process alive.
					timer.schedule(messageTask, 200, 120000);
				}
			}
		}
	}

	public void removeMessageUpdateListener(MessageUpdateListener listener) {
		messageUpdateListeners.remove(listener);
	}

	public void removeNewMessageListener(NewMessageListener listener) {
		newMessageListeners.remove(listener);
	}

	public void removeLoadingListener(MessageLoadingListener listener) {
		loadingListeners.remove(listener);
	}

	public void removeUnreadListener(UnreadCountListener listener) {
		unreadListeners.remove(listener);
	}

	public void addUnreadListenerSilently(UnreadCountListener listener) {
		/* 静默添加 */
		unreadListeners.add(listener);
	}


	public void refresh() {
		// The fetch runs on the io scheduler. The first timer run cancels this pipeline if it is
		// still active.
		messageTask.run();
		// startTimer does nothing once the timer exists, so repeated refresh calls each run one
		// fetch and leave the schedule alone.
		startTimer();
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	@Deprecated
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	public void clearAndRefresh() {
		// Emptying first drops messages the next fetch no longer yields, such as expired ones;
		// until that fetch delivers, getMessages may return few or none.
		messageMap.clear();
		refresh();
	}

	public List<AppMessage> getMessages(){
		// Sorting a copy leaves the live map untouched; the order comes from AppMessage's
		// compareTo.
		List<AppMessage> messages = new ArrayList<>(messageMap.values());
		Collections.sort(messages);
		return messages;
	}


	public void notifyNewMessage() {
		// Reads stored messages on an io thread, sorts them with AppMessage.compareTo and keeps
		// the first unread type 1 message inside the expiry window; when none qualify, first()
		// signals an error instead, which ends in onError.
		loadLocalMessages().subscribeOn(Schedulers.io()).toSortedList(new Func2<AppMessage, AppMessage, Integer>() {
			@Override
			public Integer call(AppMessage appMessage, AppMessage appMessage2) {
				return appMessage.compareTo(appMessage2);
			}
		}).concatMap(new Func1<List<AppMessage>, Observable<AppMessage>>() {
			@Override
			public Observable<AppMessage> call(List<AppMessage> appMessages) {
				return Observable.from(appMessages);
			}
		}).filter(new Func1<AppMessage, Boolean>() {
			@Override
			public Boolean call(AppMessage appMessage) {
				return appMessage.getReadCount() == 0 && appMessage.getType() == 1;
			}
		}).filter(new Func1<AppMessage, Boolean>() {
			@Override
			public Boolean call(AppMessage appMessage) {
				// A message inserted exactly at the cutoff is kept because the comparison is >=.
				return appMessage.getInsertDate() >= System.currentTimeMillis() - AppConfig.EXPIRE_DAYS * AppConfig.MILLIS_PER_DAY
						? Boolean.TRUE
						: Boolean.FALSE;
			}

		}).first().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<AppMessage>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}

			@Override
			public void onNext(AppMessage appMessage) {
				for (NewMessageListener listener : newMessageListeners){
					listener.onNewMessage(appMessage);
				}
			}
		});
	}

	private class MessageFetchTask extends TimerTask{

		/**
		 * Handle of the latest fetch, kept so the next run can unsubscribe it before starting
		 * again.
		 */
		private Subscription subscription;

		@Override
		public void run() {
			// Class-level lock so a direct refresh() call and a timer tick cannot swap the
			// subscription at the same time.
			synchronized (MessageFetchTask.class) {
				if (subscription != null) {
					subscription.unsubscribe();
				}
				Logger.i("AppMessageManager", "start query app message");
				// concat subscribes to the remote source only after the local one completes, and
				// the remote source yields just the messages it newly inserted.
				subscription = Observable.concat(loadLocalMessages(), fetchRemoteMessages())
						.subscribeOn(Schedulers.io())
						.filter(new Func1<AppMessage, Boolean>() {
							@Override
							public Boolean call(AppMessage appMessage) {
								return appMessage.getInsertDate() >= System.currentTimeMillis() - AppConfig.EXPIRE_DAYS * AppConfig.MILLIS_PER_DAY
										? Boolean.TRUE
										: Boolean.FALSE;
							}

						}).toSortedList(new Func2<AppMessage, AppMessage, Integer>() {
							@Override
							public Integer call(AppMessage lhs, AppMessage rhs) {
								// Uses the sign of the long difference instead of casting it to
								// int: a gap of 3,000,000,000 ms would overflow int and flip the
								// sign.
								long subtract = lhs.getInsertDate() - rhs.getInsertDate();
								return subtract == 0 ? 0 : (subtract > 0 ? 1 : -1);
							}
						}).concatMap(new Func1<List<AppMessage>, Observable<AppMessage>>() {
							@Override
							public Observable<AppMessage> call(List<AppMessage> appMessages) {
								return Observable.from(appMessages);
							}
						}).map(new Func1<AppMessage, AppMessage>() {
							@Override
							public AppMessage call(AppMessage appMessage) {
								return appMessage;
							}
						})
						.doOnTerminate(new Action0() {
							@Override
							public void call() {
								EverStarApplication.getInstance().getHandler().post(new Runnable() {
									@Override
									public void run() {
										for (MessageLoadingListener listener : loadingListeners) {
											listener.onLoadEnd();
										}
									}
								});
							}
						})
						.subscribe(new SimpleSubscriber<AppMessage>() {
							@Override
							public void onStart() {
								super.onStart();

								EverStarApplication.getInstance().getHandler().post(new Runnable() {
									@Override
									public void run() {
										for (MessageLoadingListener listener : loadingListeners) {
											listener.onLoadStart();
										}
									}
								});
							}

							@Override
							public void onCompleted() {
								// Recount only after success; on error the map keeps what already
								// arrived and the count stays as it was.
								updateUnreadCount();
							}

							@Override
							public void onError(Throwable e) {
								super.onError(e);

								Logger.e(TAG, e);
							}

							@Override
							public void onNext(AppMessage message) {
								// 更新消息 (只更新内存,不更新数据库)
								if (message != null) {
									// Replaces any entry with the same id; nothing is written back
									// to the database here.
									messageMap.put(message.getId(), message);
								}
							}
						});
			}

		}

	}

}
