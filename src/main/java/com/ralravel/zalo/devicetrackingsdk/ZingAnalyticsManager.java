package com.ralravel.zalo.devicetrackingsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralravel.zalo.zalosdk.analytics.internal.ActivityTracker;
import com.ralravel.zalo.zalosdk.analytics.internal.AnalyticsEvent;
import com.ralravel.zalo.zalosdk.analytics.internal.AnalyticsHelper;
import com.ralravel.zalo.zalosdk.analytics.internal.AnalyticsTracker;
import com.ralravel.zalo.zalosdk.analytics.internal.BaseAnalytics;
import com.ralravel.zalo.zalosdk.analytics.internal.CrashTracker;
import com.ralravel.zalo.zalosdk.core.exception.InitializedException;
import com.ralravel.zalo.zalosdk.core.helper.Utils;
import com.ralravel.zalo.zalosdk.core.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZingAnalyticsManager
{
	public static final String	UNKNOWN	= "unknown";

	private static ZingAnalyticsManager	instance			= null;
	private boolean						initialized			= false;
	private boolean						ready				= false;
	private BaseAppInfo					deviceTracker;
	private BaseAnalytics				analytics;
	private BaseAppInfoStorage			storage				= null;
	String								appId;
	Application							application;
	boolean								started				= false;
	boolean								autoActivityTracking	= true;

	private AnalyticsHelper helper;
	private String						preloadChannel		= UNKNOWN;

	/**
	 * Builds the device tracker and analytics off the calling thread. Until ready is set, getters
	 * return null and events are queued.
	 */
	private void initComponentsAsync()
	{
		if (started)
			return;

		final Context context = application.getApplicationContext();
		
		// Set before the thread starts, so a second call never starts a second setup.
		started = true;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if (!ZingAnalyticsManager.this.isReady())
				{
					deviceTracker = new BaseAppInfo(context, storage, appId);
					analytics = new DeviceAnalytics(context, storage, helper, deviceTracker, appId);
					analytics.setMaxEventsStored(DeviceAnalytics.MAX_EVENTS_PER_BULK);
					analytics.setDispatchEventsInterval(DeviceAnalytics.DISPATCH_EVENTS_INTERVAL);
					analytics.setStoreEventsInterval(DeviceAnalytics.STORE_EVENTS_INTERVAL);
				}
				// Set only after the components and their limits are in place, so readers that see
				// ready can use them.
				ready = true;
			}
		}).start();
	}

	public static final int REQUEST_CODE_READ_PHONE_STATE = 101;

	/**
	 * Adds an event with category, label and value properties
	 * 
	 * @param name
	 *            The name of event
	 * @param category
	 *            Category of event
	 * @param label
	 *            Label of event
	 * @param value
	 *            Value of event
	 */
	public void addEvent(String name, String category, String label, long value)
	{
		// The value is stored as its decimal text, so 42 becomes "42".
		Map<String, String> properties = new HashMap<String, String>();

		properties.put("category", category);
		properties.put("label", label);
		properties.put("value", "" + value);
		this.addEvent(name, properties);
	}

	/**
	 * Adds an event with its timestamp, or queues it until the manager is ready
	 * 
	 * @param id
	 *            The id of event
	 * @param properties
	 *            Properties of event, as HashMap
	 */
	public void addEvent(String id, Map<String, String> properties)
	{
		this.checkInitialized();
		if (this.isReady()) {
			// Common properties are merged into the caller's map, and a null map is replaced by a
			// new one. Queued events keep their properties exactly as they were given.
			if (AnalyticsTracker.commonProperties != null) {
				try {
					if (properties == null) {
						properties = new HashMap<String, String>();
					}
					properties.putAll(AnalyticsTracker.commonProperties);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// Queued events are sent before the current one, so they keep their order and
				// their original timestamps.
				if (pendingEvents.size() > 0) {
					for (Object[] objects : pendingEvents) {
						// Only entries shaped as {id, timestamp, properties} are replayed;
						// anything else is skipped.
						if (objects.length != 3)
							continue;

						analytics.addEvent((String) objects[0], (long) objects[1], (Map<String, String>) objects[2]);
					}
					pendingEvents.removeAll(pendingEvents);
				}
			} catch (Exception exx) {}

			analytics.addEvent(id, System.currentTimeMillis(), properties);
		} else {
			// Before setup finishes, the timestamp is taken now, so the event keeps the time of
			// the call rather than the time it is sent.
			Object[] data = new Object[3];
			data[0] = id;
			data[1] = System.currentTimeMillis();
			data[2] = properties;
			pendingEvents.add(data);
		}
	}
	private List<Object[]> pendingEvents = new ArrayList<Object[]>();

	public void addException(String name, String message, String reason, String stackTrace)
	{
		Map<String, String> properties = new HashMap<String, String>();

		properties.put("name", name);
		properties.put("message", message);
		properties.put("reason", reason);
		properties.put("stack_trace", stackTrace);
		properties.put("app_exception", "true");
		this.addEvent("crash_log", properties);
	}

	public void dispatchEvents()
	{
		this.checkInitialized();
		if (this.isReady())
			analytics.dispatchEvents();
	}

	@Override
	public void finalize()
	{
		instance = null;
	}

	/**
	 * Adds an event with its timestamp directly, without the pending queue
	 * 
	 * @param id
	 *            The id of event
	 * @param properties
	 *            Properties of event, as HashMap
	 */
	public void forceAddEvent(String id, Map<String, String> properties)
	{
		this.checkInitialized();
		// Skips both the pending queue and the common properties. If setup has not finished, the
		// event is dropped.
		if (this.isReady())
			((DeviceAnalytics) analytics).forceAddEvent(new AnalyticsEvent(id, System.currentTimeMillis(), Utils.mapToJSONObject(properties)));
	}

	public boolean getAutoActivityTracking()
	{
		return autoActivityTracking;
	}

	public String getDeviceId()
	{
		this.checkInitialized();
		return this.isReady() ? this.deviceTracker.getDeviceId() : null;
	}

	public String getDeviceId(BaseAppInfo.GetInfoListener listener)
	{
		this.checkInitialized();
		return this.isReady() ? this.deviceTracker.getDeviceId(listener) : null;
	}

	public String getDeviceId4Ads()
	{
		this.checkInitialized();
		return this.isReady() ? this.deviceTracker.getDeviceId4Ads() : null;
	}

	public String getDeviceId4Ads(BaseAppInfo.GetInfoListener listener)
	{
		this.checkInitialized();
		return this.isReady() ? this.deviceTracker.getDeviceId4Ads(listener) : null;
	}

	/**
	 * @return the deviceTracker
	 */
	public BaseAppInfo getDeviceTracker()
	{
		return deviceTracker;
	}

	public String getPreloadChannelFromConfig()
	{
		return preloadChannel;
	}

	/**
	 * @return the privateKey
	 */
	public String getPrivateKey()
	{
		this.checkInitialized();
		return this.isReady() ? this.deviceTracker.getPrivateKey() : null;
	}

	/**
	 * @return the sdkID
	 */
	public String getSDKId()
	{
		this.checkInitialized();
		return this.isReady() ? this.deviceTracker.getSDKId() : null;
	}

	/**
	 * @return the storage
	 */
	public BaseAppInfoStorage getStorage()
	{
		this.checkInitialized();
		return storage;
	}

	/**
	 * Get SDK Version
	 */
	public String getVersion()
	{
		// This fallback version string is returned before init has created the storage.
		return storage == null ? "2.4.0901" : storage.getSDKVersion();
	}

	/**
	 * Init Analytics Manager, with 2 parameters: Application and AppID
	 * 
	 * @param application
	 *            The Application
	 * @param appID
	 *            The app ID
	 */
	public ZingAnalyticsManager init(Application application, String appID)
	{
		// A repeat call returns at once and ignores the new arguments.
		if (initialized)
			return this;

		// A null Application or an empty app ID throws an exception here, before any state
		// changes.
		if (TextUtils.isEmpty(appID) || application == null)
			throw new RuntimeException("Missing appID or Application");
		
		Log.initLogger();
		this.appId = appID;
		this.application = application;
		Context context = application.getApplicationContext();

		this.storage = new BaseAppInfoStorage(context);
		this.helper = new AnalyticsHelper(context);
	
		// Set before the background setup starts, so the other methods pass checkInitialized while
		// setup is still running.
		this.initialized = true;
		this.loadPreloadChannel(application);
		
		
		// Crash tracking is off unless the manifest metadata sets this key to true. Missing
		// metadata, or any lookup failure, leaves it off.
		boolean configCrashTracking = false;
		try {
			Bundle bundle = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (bundle.containsKey("configCrashTracking")) {
				configCrashTracking = bundle.getBoolean("configCrashTracking");
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

		AnalyticsTracker.Companion.getInstance(application).start();
		if (configCrashTracking) {
			CrashTracker.Companion.start();
		}
		
		initComponentsAsync();
		
		return this;
	}

	/**
	 * Reports the preload state now, or once the preload file has been read
	 */
	public void isPreload(CheckPreloadListener listener)
	{
		checkInitialized();
		this.preloadListener = listener;
		// While the analytics is not built yet, the listener is answered at once with false and
		// UNKNOWN.
		if (listener != null && analytics != null)
		{
			try
			{
				DeviceAnalytics anal = (DeviceAnalytics)analytics;
				if (anal != null)
				{
					// If the preload file has been read, the answer is given now. Otherwise the
					// listener is handed on and is called when reading finishes.
					if (anal.preloadFileRead)
					{
						Log.i("debuglog", "isPreload: isReadFilePreload just return: " + anal.preload + " : " + anal.preloadChannel);
						preloadListener.onResult(anal.preload, anal.preloadChannel);
					}
					else
					{
						Log.i("debuglog", "still reading preload file, wait callback when finish read file");
						anal.setPreloadListener(preloadListener);
					}
				} 
				else
				{
					listener.onResult(false, UNKNOWN);
				}
			} 
			catch (Exception e)
			{
				// Any failure, such as a cast error, is reported to the listener as false with
				// UNKNOWN.
				this.preloadListener.onResult(false, UNKNOWN);
				e.printStackTrace();
			}
		} 
		else if (listener != null)
		{
			listener.onResult(false, UNKNOWN);
		}
	}
	
	public void onPause(Activity activity)
	{
		// Calls are forwarded to the activity tracker only when Utils.belowSandwich() returns
		// true; otherwise they do nothing.
		if (!Utils.belowSandwich()) {
			return;
		}
		ActivityTracker.getInstance(this.application).onActivityPaused(activity);
	}
	
	public void onResume(Activity activity)
	{
		if (!Utils.belowSandwich()) {
			return;
		}
		ActivityTracker.getInstance(this.application).onActivityResumed(activity);
	}

	private void checkInitialized()
	{
		if (!this.initialized)
			throw new InitializedException("Missing call ZingAnalyticsManager.getInstance().init(application, appID) in Application ");
	}
    private CheckPreloadListener preloadListener;
	private boolean isReady()
	{
		return ready;
	}

	private void loadPreloadChannel(Application application)
	{
		try
		{
			Bundle bundle = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// A missing key gives UNKNOWN. A lookup failure, or a value that is not a String,
			// keeps the previous value, which starts as UNKNOWN.
			if (bundle.containsKey("com.zalo.sdk.preloadChannel")) 
				preloadChannel = (String) bundle.get("com.zalo.sdk.preloadChannel");
			else
				preloadChannel = UNKNOWN;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Log.i("debuglog", "preload preloadChannel: " + preloadChannel);
	}

	/**
	 * Get interface ZingAnalyticsManager, singleton design pattern
	 * 
	 * @return Interface ZingAnalyticsManager
	 */
	public static ZingAnalyticsManager getInstance()
	{
		// The instance is created on first use and shared afterwards.
		if (instance == null)
			instance = new ZingAnalyticsManager();
		return instance;
	}

	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
	}

	public void requestPermission(Activity activity)
	{
	}

	/**
	 * Generate a new SDKID
	 */
	public void requestNewSDKID()
	{
		deviceTracker.generateSDKID();
	}

	/**
	 * Sends start_screen event
	 * 
	 * @param pageName
	 *            The name of the screen
	 */
	public void sendOpenView(String pageName)
	{

		long timestamp = System.currentTimeMillis();
		Map<String, String> properties = new HashMap<String, String>();

		properties.put("name", pageName);
		properties.put("ts", String.valueOf(timestamp));
		this.addEvent("start_screen", properties);
	}

	public void setAutoActivityTracking(boolean autoActivity)
	{
		this.autoActivityTracking = autoActivity;
	}

	/**
	 * Sets the dispatch interval, ZingAnalyticsManager auto send events to server with this interval
	 * @param interval Interval, in milliseconds
	 */
	public void setDispatchEventsInterval(long interval)
	{
		this.checkInitialized();
		// Before setup finishes, this writes the static default that the background setup reads
		// when it builds the analytics, so the value still takes effect; after that it goes
		// straight to the live instance.
		if (this.isReady())
			analytics.setDispatchEventsInterval(interval);
		else
			DeviceAnalytics.DISPATCH_EVENTS_INTERVAL = interval;
	}

	/**
	 * Sets the max events stored
	 * @param maxEvents Max events
	 */
	public void setMaxEventsStored(int maxEvents)
	{
		this.checkInitialized();
		// Same split as the dispatch interval: before setup finishes, this changes the static
		// default that setup applies.
		if (this.isReady())
			analytics.setMaxEventsStored(maxEvents);
		else
			DeviceAnalytics.MAX_EVENTS_PER_BULK  = maxEvents;
	}

	/**
	 * Override the SDK Version
	 *
	 * @param version The new SDK version
	 */
	public void setSdkVersion(String version)
	{
		this.checkInitialized();
		this.storage.setSDKVersion(version);
	}

	/**
	 * Set the store events interval
	 *
	 * @param interval Interval
	 */
	public void setStoreEventsInterval(long interval)
	{
		this.checkInitialized();
		// Same split as the dispatch interval: before setup finishes, this changes the static
		// default that setup applies.
		if (this.isReady())
			analytics.setStoreEventsInterval(interval);
		else
			DeviceAnalytics.STORE_EVENTS_INTERVAL = interval;
	}

	public void storeEvents()
	{
		this.checkInitialized();
		if (this.isReady())
			analytics.storeEvents();
	}

	/**
	 * Requests of app send app user data
	 *
	 * @param uid
	 *            User id
	 * @param name
	 *            UserName
	 * @param email
	 *            Email
	 * @param phone
	 *            Phone number
	 * @param inListener
	 *            Listener (callback) for the request
	 */
	public void submitAppUserData(String uid, String name, String email, String phone, AppUserDataCallback inListener)
	{
		this.checkInitialized();
		this.deviceTracker.submitAppUserData(uid, name, email, phone, inListener);
	}
	
	public interface CheckPreloadListener 
	{
		public void onResult(boolean preload, String preloadChannel);
	}
}
