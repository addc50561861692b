package Thermometer.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import probe.ThermometerProbe;

/**
 * The host's own set-up, shared by the start and the tests: the probe stand-in on the microphone,
 * a duration for every clip in res/raw, and a phone-like AudioTrack minimum buffer, so that one
 * command copy fits as it does on a phone.
 */
public class Host {
	public static final int CLIP_MS = 100;

	private static ThermometerProbe probe;

	public static ThermometerProbe setUp() throws IllegalAccessException {
		ShadowAudioTrack.setMinBufferSize(16384);
		for (Field clip : R.raw.class.getFields()) {
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://Thermometer.Activity/" + clip.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
		}
		probe = ThermometerProbe.plugIn();
		return probe;
	}

	/**
	 * Runs the main looper, its clock kept in step, until the condition holds or the time is up.
	 */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return true;
	}

	/** The first view of the activity's content, as its layout put it there. */
	public static View contentOf(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		View root = content.getChildAt(0);
		return root instanceof ViewGroup ? ((ViewGroup) root).getChildAt(0) : root;
	}

	/** The text of the text view with the given id inside a row or screen. */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The drawable resource an image view shows, or 0 when it shows none. */
	public static int imageOf(ImageView view) {
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The class name of the activity that the given one started last, taking it off the list. */
	public static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The row at the given position of a list, scrolled into view and laid out afresh. */
	public static View row(ListView list, int position) throws InterruptedException {
		list.setSelection(position);
		waitFor(() -> false, 100);
		waitFor(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() <= position
				&& list.getLastVisiblePosition() >= position, 2000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Whether the measuring screen's six digit places show these images (0 for a hidden place). */
	public static boolean reads(MenuActivity activity, int... images) {
		int[] ids = { R.id.imageViewNum1, R.id.imageViewNum2, R.id.imageViewNum3, R.id.imageViewNum4,
				R.id.imageViewNum5, R.id.imageViewNum6 };
		for (int i = 0; i < 6; i++) {
			ImageView view = activity.findViewById(ids[i]);
			if ((view.getVisibility() == View.VISIBLE ? imageOf(view) : 0) != images[i])
				return false;
		}
		return true;
	}

	/**
	 * Quiets the probe, lets the readings already heard reach the screen, pauses the activity and
	 * waits for the threads that it keeps in its fields to end, so that no polling loop of one
	 * test goes on into the next.
	 */
	public static void pause(ActivityController<? extends Activity> controller) throws InterruptedException {
		probe.quiet();
		waitFor(() -> false, 700);
		controller.pause();
		Activity activity = controller.get();
		waitFor(() -> {
			for (Field field : activity.getClass().getDeclaredFields()) {
				if (!Thread.class.isAssignableFrom(field.getType()))
					continue;
				field.setAccessible(true);
				try {
					Thread thread = (Thread) field.get(activity);
					if (thread != null && thread.isAlive())
						return false;
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
			return true;
		}, 4000);
	}
}
