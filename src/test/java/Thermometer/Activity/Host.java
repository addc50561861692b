package Thermometer.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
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

	public static ThermometerProbe setUp() throws IllegalAccessException {
		ShadowAudioTrack.setMinBufferSize(16384);
		for (Field clip : R.raw.class.getFields()) {
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://Thermometer.Activity/" + clip.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
		}
		return ThermometerProbe.plugIn();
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
}
