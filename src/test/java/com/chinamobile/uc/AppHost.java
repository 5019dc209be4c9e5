package com.chinamobile.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.uc.serverservice.ConferenceService;
import com.chinamobile.uc.serverservice.CoreService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import efetion.Engine;

/**
 * The host's part that Robolectric leaves out, as Android would do it: creates each started
 * service and runs its onStartCommand, hands the bound services' binders to their clients, serves
 * the media provider (HostMedia), destroys the activities that have finished, and runs the main
 * looper until the engine has delivered all it has to say.
 */
public final class AppHost {

	private static final Map<Class<?>, Service> services = new HashMap<Class<?>, Service>();
	private static final List<ActivityController<?>> activities = new ArrayList<ActivityController<?>>();
	/** The phone's gallery, which the camera's and the album's pictures go to. */
	public static HostMedia media;

	private AppHost() {
	}

	/** After the application's onCreate: the services it started and the ones it binds. */
	public static void start() {
		services.clear();
		activities.clear();
		media = HostMedia.install();
		// the device's player opens any sound the app plays (the new-message sound, voice clips):
		// Robolectric's knows no media unless told, so each is a 2 s clip
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		startServices();
		bindable(CoreService.class);
		bindable(ConferenceService.class);
		run();
	}

	private static void bindable(Class<? extends Service> cls) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, cls);
		Service service = create(cls, intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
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

	private static boolean startServices() {
		Application app = RuntimeEnvironment.getApplication();
		boolean started = false;
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; started = true) {
			try {
				Class<?> cls = Class.forName(intent.getComponent() != null ? intent.getComponent().getClassName()
						: app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
				create(cls, intent).onStartCommand(intent, 0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return started;
	}

	/** Starts the services asked for, and runs the main looper while anything is pending. */
	public static void run() {
		for (int idle = 0; idle < 3;) {
			if (startServices() || destroyFinished()) {
				idle = 0;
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

	/** Takes each activity that has finished through pause, stop and destroy. */
	private static boolean destroyFinished() {
		boolean destroyed = false;
		for (Iterator<ActivityController<?>> it = activities.iterator(); it.hasNext();) {
			ActivityController<?> controller = it.next();
			if (controller.get().isFinishing()) {
				it.remove();
				controller.pause().stop().destroy();
				destroyed = true;
			}
		}
		return destroyed;
	}

	/** Opens an activity as the launcher or another screen would, and lets it settle. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		activities.add(controller);
		run();
		return controller.get();
	}

	/**
	 * From the launcher, as a user would: the splash and guide on a first launch, then the login
	 * screen with this account and password. Returns the screen that opens after it.
	 */
	public static Activity login(String id, String password) {
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		((ViewPager) welcome.findViewById(R.id.guide_vp)).setCurrentItem(2, false);
		run();
		welcome.findViewById(R.id.btn_start_enjoy).performClick();
		Activity login = next();
		((EditText) login.findViewById(R.id.et_userid)).setText(id);
		((EditText) login.findViewById(R.id.et_userpsw)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		run();
		Activity next = next();
		return next != null ? next : login;
	}

	/** The texts that a screen shows, in layout order. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder();
		texts(activity.getWindow().getDecorView(), out, "\n");
		return out.toString();
	}

	/** The texts shown in a view and the views inside it, in layout order, each followed by sep; skip: ids left out. */
	public static void texts(View view, StringBuilder out, String sep, int... skip) {
		if (view.getVisibility() != View.VISIBLE || IntStream.of(skip).anyMatch(id -> id == view.getId())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(sep);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out, sep, skip);
			}
		}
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
