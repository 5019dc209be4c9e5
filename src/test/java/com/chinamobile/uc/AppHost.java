package com.chinamobile.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.chinamobile.uc.serverservice.ConferenceService;
import com.chinamobile.uc.serverservice.CoreService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import efetion.Engine;

/**
 * The host's part that Robolectric leaves out, as Android would do it: creates each started
 * service and runs its onStartCommand, hands the bound services' binders to their clients, and
 * runs the main looper until the engine has delivered all it has to say.
 */
public final class AppHost {

	private static final Map<Class<?>, Service> services = new HashMap<Class<?>, Service>();

	private AppHost() {
	}

	/** After the application's onCreate: the services it started and the ones it binds. */
	public static void start() {
		services.clear();
		bindable(CoreService.class);
		bindable(ConferenceService.class);
		run();
	}

	private static void bindable(Class<? extends Service> cls) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, cls);
		Service service = create(cls, intent);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls),
				service.onBind(intent));
	}

	private static Service create(Class<?> cls, Intent intent) {
		Service service = services.get(cls);
		if (service == null) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> scls = (Class<? extends Service>) cls;
			service = Robolectric.buildService(scls, intent).create().get();
			services.put(cls, service);
		}
		return service;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Service> T service(Class<T> cls) {
		return (T) services.get(cls);
	}

	/** Starts the services asked for, and runs the main looper while anything is pending. */
	public static void run() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (int idle = 0; idle < 3;) {
			Intent intent = app.getNextStartedService();
			if (intent != null) {
				try {
					Class<?> cls = Class.forName(intent.getComponent().getClassName());
					create(cls, intent).onStartCommand(intent, 0, 1);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				idle = 0;
				continue;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (Engine.busy()) {
				idle = 0;
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			} else {
				idle++;
			}
		}
	}

	/** Opens an activity as the launcher or another screen would, and lets it settle. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		run();
		return controller.get();
	}

	/** The activity the app started last, created and resumed as Android would. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent()
					.getClassName());
			return open(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
