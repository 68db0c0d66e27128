/*
 * Application singleton holding the cash desk session: current user, trade object, KKT connection,
 * tokens, PIN and session expiry, plus the databases and a shared cached thread pool. Most session
 * getters reload from PreferenceStore when their in-memory field is null, and the matching setters
 * write through, so state survives a process restart until clearSession wipes both. onCreate sets
 * the static instance that every static helper dereferences; the main database and notifiers are
 * created by initDatabases, at the latest on the first getMainDatabase call. When
 * CommonUtils.isT1Mini() holds, onCreate also binds a driver service used to write to the customer
 * display.
 */
package com.melrinia.cashdesk.mobile.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.PredefinedRole;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.db.CashdeskDatabaseHelper;
import com.melrinia.cashdesk.mobile.db.CommonDatabaseHelper;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.db.dao.UtmDao;
import com.melrinia.cashdesk.mobile.kkt.KktConnectionInfo;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.notifications.KkmNotifier;
import com.melrinia.cashdesk.mobile.notifications.SharedKkmNotifier;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.services.SharedKkmService;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.ImageLoader;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.views.tasks.SharedKkmConnectTask;
import com.multisoft.drivers.fiscalcore.ILCD;

import java.security.PrivateKey;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.util.AsyncExecutor;

public class App extends androidx.multidex.MultiDexApplication {
	/**
	 * Assigned in onCreate, and every static accessor goes through it, so they need the
	 * application to have been created.
	 */
	private static App instance;
	public static String defaultPin = "1111";
	private CommonDatabaseHelper mainDatabase;
	private CashdeskDatabaseHelper tradeObjectDatabase;
	private UserInfoDto currentUser;
	private TradeObjectDto currentTradeObject;
	private KktConnectionInfo currentKkt;
	private String deviceToken;
	private String sharedKkmToken;
	private String connectorId;
	private char[] pin;
	private PrivateKey privateKey;
	private List<TaxSystemCodeDto> taxSystems;
	private Long sessionExpireTime;
	private KkmNotifier dataSync;
	private SharedKkmNotifier cacheManager;
	private static ExecutorService threadPool;
	/**
	 * Static rather than per-instance fields, so clearSession does not reset them.
	 */
	private static CardPaySystem currentCardPaySystem;
	private static List<CardPaySystem> cardPaySystems;

	/**
	 * Shared monitors for other code to synchronize on; the synchronized getters below lock
	 * App.class, not these objects.
	 */
	public static final Object userLock = new Object();
	public static final Object kkmLock = new Object();
	public static final Object receiptLock = new Object();

	public static synchronized Object getUserLock() {
		return userLock;
	}

	public static synchronized Object getKkmLock() {
		return kkmLock;
	}

	public static synchronized Object getReceiptLock() {
		return App.receiptLock;
	}

	public static App getInstance() {
		return instance;
	}

	public static void notifyUriChanged(Uri uri) {
		getInstance().getContentResolver().notifyChange(uri, null);
	}

	/**
	 * Each call builds a new AsyncExecutor over the shared pool, and the runnable runs on a pool
	 * thread.
	 */
	public static void executeAsync(AsyncExecutor.RunnableEx runnable) {
		AsyncExecutor.builder().threadPool(getThreadPool()).build().execute(runnable);
	}

	public static Future submit(Runnable runnable) {
		return getThreadPool().submit(runnable);
	}

	public static KktConnectionInfo getCurrentKkt() {
		return getInstance().currentKkt;
	}

	/**
	 * Only one KKT connection may be current. A second call without closeKkt in between throws and
	 * leaves the first connection in place. Once stored, a SharedKkmConnectTask starts for the new
	 * connection.
	 */
	public synchronized static void setCurrentKkt(KktConnectionInfo currentKkt) {
		if (getInstance().currentKkt != null) {
			throw new RuntimeException("Предыдущее соединение с кассой не закрыто!");
		}
		getInstance().currentKkt = currentKkt;
		new SharedKkmConnectTask(currentKkt).executeAsync();
	}

	/**
	 * Uses new Handler(), which binds to the calling thread's Looper, so it must be called from a
	 * Looper thread such as the main thread. When the delayed task fires, runKktTask reads the
	 * current connection again rather than using the one checked here.
	 */
	public synchronized static void scheduleKktTask() {
		if (getCurrentKkt() != null) {
			new Handler().postDelayed(() -> runKktTask(), 2000);
		}
	}

	private static void runKktTask() {
		new SharedKkmConnectTask(getCurrentKkt()).executeAsync();
	}

	public static KktDriver getKktDevice() {
		return getCurrentKkt() != null ? getCurrentKkt().getConnection() : null;
	}

	public static KkmInfoDto getKkmInfo() {
		return getCurrentKkt() != null ? getCurrentKkt().getKkmInfo() : null;
	}

	/**
	 * Returns false when no connection is current; otherwise compares the stored KKM id with kkmId
	 * using equals.
	 */
	public static boolean isCurrentKkm(String kkmId) {
		return getKkmInfo() != null && getKkmInfo().getId().equals(kkmId);
	}

	/**
	 * disconnect runs before the reference is dropped. If it throws, the connection stays current
	 * and the service keeps running.
	 */
	public synchronized static void closeKkt() {
		if (getKktDevice() != null) {
			getKktDevice().disconnect();
			getInstance().currentKkt = null;
			// Runs after currentKkt is cleared, so a later setCurrentKkt is accepted even while
			// the service is stopping.
			Intent intent = new Intent(getInstance(), SharedKkmService.class);
			getInstance().stopService(intent);
		}
	}

	/**
	 * The card pay system chosen in the settings, kept once it is saved.
	 */
	public static void setCurrentCardPaySystem(CardPaySystem cardPaySystem) {
		currentCardPaySystem = cardPaySystem;
	}

	public static void setCardPaySystems(List<CardPaySystem> systems) {
		cardPaySystems = systems;
	}

	public static KkmNotifier getDataSync() {
		return getInstance().dataSync;
	}

	public static SharedKkmNotifier getCacheManager() {
		return getInstance().cacheManager;
	}

	public static boolean isUtmEnabled() {
		// Needs a current trade object. The UTM row is read again on every call, and both a
		// missing row and Usage.NONE mean disabled.
		Utm utm = new UtmDao().findByTradeObjectId(getInstance().getCurrentTradeObject().getId());
		return utm != null && utm.getUsage() != Utm.Usage.NONE;
	}

	/**
	 * Created on first use and then reused. A cached pool starts a new thread when none is idle,
	 * so submitted tasks do not wait for a free thread.
	 */
	private synchronized static ExecutorService getThreadPool() {
		if (threadPool == null) {
			threadPool = Executors.newCachedThreadPool();
		}
		return threadPool;
	}

	public OrganizationMemberDto getCurrentMember() {
		OrganizationMemberTable orgMemberDao = new OrganizationMemberTable();
		// Looks up the member by the current user's id and the current trade object's
		// organization, so both must be set. getPosition and getCashierRoleName guard against a
		// null result.
		OrganizationMemberDto member = orgMemberDao.findMember(getInstance().getCurrentUser().getId(), getInstance().getCurrentTradeObject().getOrganizationId());
		return member;
	}

	/**
	 * Synchronized so that concurrent first calls create the database only once.
	 */
	public synchronized CommonDatabaseHelper getMainDatabase() {
		if (mainDatabase == null) {
			this.initDatabases();
		}
		return mainDatabase;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The default EventBus is installed before any other setup, so later EventBus.getDefault()
		// callers get the bus with the generated subscriber index.
		EventBus.builder().addIndex(new MobileSubscriberIndex()).installDefaultEventBus();
		instance = this;
		ImageLoader.createInstance();
		if (CommonUtils.isT1Mini()) {
			bindDriverService();
		}
	}

	public void initDatabases() {
		// Forces the Russian locale for the whole process every time this runs.
		Locale.setDefault(new Locale("ru", "RU"));
		// The main database is created once and kept across resetSession, while both notifiers are
		// replaced and cleared on every call.
		if (mainDatabase == null) {
			mainDatabase = new CommonDatabaseHelper(getApplicationContext());
		}
		this.dataSync = new KkmNotifier();
		this.dataSync.cancelNotification();
		this.cacheManager = new SharedKkmNotifier();
		this.cacheManager.clear();
	}

	/**
	 * Session fields and preferences are wiped first, then the notifiers are recreated by
	 * initDatabases.
	 */
	public void resetSession() {
		this.clearSession();
		this.initDatabases();
	}

	/**
	 * Leaves the PIN, the current KKT connection, the trade object database and the card pay
	 * systems untouched. Only these fields and the preference keys in clearPreferences are reset.
	 */
	public void clearSession() {
		this.privateKey = null;
		this.currentUser = null;
		this.deviceToken = null;
		this.currentTradeObject = null;
		this.taxSystems = null;
		this.sessionExpireTime = null;
		this.sharedKkmToken = null;
		this.connectorId = null;
		clearPreferences();
	}

	private void clearPreferences() {
		PreferenceStore.setString(StringPref.CURRENT_USER_ID, null);
		PreferenceStore.setString(StringPref.CURRENT_DEVICE_TOKEN, null);
		PreferenceStore.setString(StringPref.CURRENT_TO, null);
		PreferenceStore.setString(StringPref.CURRENT_KEY, null);
		PreferenceStore.setString(StringPref.CURRENT_SHARED_KKM_TOKEN, null);
		PreferenceStore.setString(StringPref.CURRENT_CONNECTOR_ID, null);
		PreferenceStore.setString(StringPref.SESSION_EXPIRE_TIME, null);
	}

	public UsbManager getUsbManager() {
		return (UsbManager) getSystemService(Context.USB_SERVICE);
	}

	public UserInfoDto getCurrentUser() {
		// Restores the user from the saved id on first access. If the lookup yields null, the
		// field stays null and the lookup repeats on the next call.
		if (currentUser == null && PreferenceStore.getString(StringPref.CURRENT_USER_ID) != null) {
			UserTable userDao = new UserTable();
			setCurrentUser(userDao.findById(PreferenceStore.getString(StringPref.CURRENT_USER_ID)));
		}
		return currentUser;
	}

	public void setCurrentUser(UserInfoDto currentUser) {
		// A null user clears only the field; the saved id remains, so the next getCurrentUser
		// reloads that user.
		if (currentUser != null) {
			PreferenceStore.setString(StringPref.CURRENT_USER_ID, String.valueOf(currentUser.getId()));
		}
		this.currentUser = currentUser;
	}

	public char[] getPin() {
		if (pin == null) {
			setPin(PreferenceStore.getString(StringPref.CURRENT_PIN).toCharArray());
		}
		return pin;
	}

	public void setPin(char[] pin) {
		this.pin = pin;
		// Saved as plain text through String.valueOf(char[]), which builds a new String from the
		// characters.
		PreferenceStore.setString(StringPref.CURRENT_PIN, String.valueOf(pin));
	}

	public String getDeviceToken() {
		if (deviceToken == null) {
			setDeviceToken(PreferenceStore.getString(StringPref.CURRENT_DEVICE_TOKEN));
		}
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
		PreferenceStore.setString(StringPref.CURRENT_DEVICE_TOKEN, deviceToken);
	}

	public String getSharedKkmToken() {
		if (sharedKkmToken == null) {
			setSharedKkmToken(PreferenceStore.getString(StringPref.CURRENT_SHARED_KKM_TOKEN));
		}
		return sharedKkmToken;
	}

	public void setSharedKkmToken(String sharedKkmToken) {
		this.sharedKkmToken = sharedKkmToken;
		PreferenceStore.setString(StringPref.CURRENT_SHARED_KKM_TOKEN, sharedKkmToken);
	}

	public String getConnectorId() {
		if (connectorId == null) {
			setConnectorId(PreferenceStore.getString(StringPref.CURRENT_CONNECTOR_ID));
		}
		return connectorId;
	}

	public void setConnectorId(String connectorId) {
		this.connectorId = connectorId;
		PreferenceStore.setString(StringPref.CURRENT_CONNECTOR_ID, connectorId);
	}

	public Long getSessionExpireTime() {
		// Reloaded from its decimal text form only when the key holds a value.
		if (sessionExpireTime == null && PreferenceStore.getString(StringPref.SESSION_EXPIRE_TIME) != null) {
			setSessionExpireTime(Long.valueOf(PreferenceStore.getString(StringPref.SESSION_EXPIRE_TIME)));
		}
		return sessionExpireTime;
	}

	public void setSessionExpireTime(Long sessionExpireTime) {
		PreferenceStore.setString(StringPref.SESSION_EXPIRE_TIME, String.valueOf(sessionExpireTime));
		this.sessionExpireTime = sessionExpireTime;
	}

	/**
	 * Returns the stored counter and saves counter + 1. For example, a saved "41" returns 41 and
	 * stores "42". Being synchronized on App.class, two callers of this method in one process
	 * never get the same number. The key must already hold a number.
	 */
	public static synchronized long nextReceiptNumber() {
		long receiptCounter = Long.parseLong(PreferenceStore.getString(StringPref.RECEIPT_COUNTER));
		PreferenceStore.setString(StringPref.RECEIPT_COUNTER, String.valueOf(receiptCounter + 1));
		return receiptCounter;
	}

	public TradeObjectDto getCurrentTradeObject() {
		if (currentTradeObject == null && PreferenceStore.getString(StringPref.CURRENT_TO) != null) {
			TradeObjectTable toDao = new TradeObjectTable();
			setCurrentTradeObject(toDao.findById(PreferenceStore.getString(StringPref.CURRENT_TO)));
		}
		return currentTradeObject;
	}

	public void setCurrentTradeObject(TradeObjectDto currentTradeObject) {
		this.currentTradeObject = currentTradeObject;
		if (currentTradeObject != null) {
			// Tax systems follow the trade object. A null trade object clears only this field,
			// leaving taxSystems, the database and the saved id as they were.
			taxSystems = currentTradeObject.getTaxSystemList();

			if (tradeObjectDatabase != null) {
				// The previous organization's database is closed before a helper is opened for
				// this trade object's organization, so switching trade objects also switches
				// databases.
				tradeObjectDatabase.close();
			}

			tradeObjectDatabase = new CashdeskDatabaseHelper(getApplicationContext(), currentTradeObject.getOrganizationId());
			PreferenceStore.setString(StringPref.CURRENT_TO, currentTradeObject.getId());
		}
	}

	public List<TaxSystemCodeDto> getTaxSystems() {
		return taxSystems;
	}

	public synchronized CashdeskDatabaseHelper getTradeObjectDatabase() {
		// Created lazily once a trade object is known; returns null when none is current.
		if (tradeObjectDatabase == null && getCurrentTradeObject() != null) {
			tradeObjectDatabase = new CashdeskDatabaseHelper(getApplicationContext(), getCurrentTradeObject().getOrganizationId());
		}
		return tradeObjectDatabase;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only checks that an active network exists, not whether it is currently connected.
		return connectivityManager.getActiveNetworkInfo() != null;
	}

	public String getCashierName() {
		String typeName = PreferenceStore.getString(StringPref.TYPE_OF_CASHIER_NAME_IN_CASHDESK);
		StringBuilder cashierName = new StringBuilder();
		OrganizationMemberDto currentMember = getCurrentMember();
		// The preference selects the format: "1" gives getFio, "2" gives position then
		// getShortFio, "3" gives position only, and "4" gives getShortFio. Any other value yields
		// an empty string. Position falls back to the member's role, then to the predefined
		// cashier role.
		switch (typeName) {
			case "1": {
				cashierName.append(currentMember.getFio());
				break;
			}
			case "2": {
				String position = getPosition() != null ? getPosition() : getCashierRoleName();
				cashierName.append(position).append(" ").append(currentMember.getShortFio());
				break;
			}
			case "3": {
				String position = getPosition() != null ? getPosition() : getCashierRoleName();
				cashierName.append(position);
				break;
			}
			case "4": {
				cashierName.append(currentMember.getShortFio());
				break;
			}
		}
		// trim removes the leading or trailing space left when one part is empty, and every ё is
		// replaced with е.
		return cashierName.toString().trim().replaceAll("ё", "е");
	}

	public String getInn() {
		return getCurrentMember().getInn();
	}

	private String getCashierRoleName() {
		OrganizationMemberDto currentMember = getCurrentMember();
		// Uses the member's own role when present, otherwise the predefined cashier role name.
		return currentMember != null && CommonUtils.isPresent((Object) currentMember.getUserRole()) ?
				currentMember.getUserRole() : PredefinedRole.CASHIER.getRoleName();
	}

	private String getPosition() {
		OrganizationMemberDto currentMember = getCurrentMember();
		if (currentMember == null) return null;
		return currentMember.getPosition();
	}


	// ##############################################################################################################
	// Секция для работы с экраном покупателя
	// ##############################################################################################################
	private ServiceConnection driverConnection;
	private ILCD driverService;

	/**
	 * Binds with BIND_AUTO_CREATE. driverService stays null until onServiceConnected, so
	 * showOnScreen and clearScreen do nothing before then and after a disconnect.
	 */
	private void bindDriverService() {
		driverConnection = new DriverServiceConnection();
		Intent intent = new Intent("com.multisoft.drivers.fiscalcore.ILCD");
		intent.setPackage("com.multisoft.drivers.fiscalcore");
		intent.setComponent(new ComponentName("com.multisoft.drivers.fiscalcore", "com.multisoft.fiscalcore"));
		getInstance().bindService(intent, driverConnection, Context.BIND_AUTO_CREATE);
	}

	public void showOnScreen(String value) {
		if (driverService != null) {
			try {
				// Remote failures are ignored, so callers get no signal that the text was not
				// shown.
				driverService.SetScreenText(value);
			} catch (RemoteException ignored) {
			}
		}
	}

	public void clearScreen() {
		if (driverService != null) {
			try {
				driverService.ClearScreen();
			} catch (RemoteException ignored) {
			}
		}
	}

	/**
	 * ServiceConnection callbacks arrive on the main thread and only swap the proxy used by the
	 * display methods.
	 */
	private class DriverServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			driverService = ILCD.Stub.asInterface(service);
			Logger2.logDebug("Service connected");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			driverService = null;
			Logger2.logDebug("Service disconnected");
		}
	}
}
