package Thermometer.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;
import java.io.OutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import probe.ThermometerProbe;

/**
 * Runs the app in its host: mvn -q test -Dtest=Start (add -Dprobe=quiet for a probe that says
 * nothing). The probe stand-in sends its ready frame, the launcher activity shows the splash and
 * hands over, and the screen it started is printed once the device check has had its time. The
 * app's own console prints are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		PrintStream out = System.out;
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		ThermometerProbe probe = Host.setUp();
		if (!"quiet".equals(System.getProperty("probe")))
			probe.send(8, 0, 0, 1);
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> splash = Robolectric.buildActivity(screenOf(launch), launch).setup();
		Host.waitFor(() -> splash.get().isFinishing(), 5000);
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		splash.pause().stop().destroy();

		Class<? extends Activity> screen = screenOf(next);
		ActivityController<? extends Activity> main = Robolectric.buildActivity(screen, next).setup();
		Host.waitFor(() -> MainPageActivity.StartFlag, 4000);
		Host.waitFor(() -> false, 200);
		TextView title = main.get().findViewById(R.id.textViewUserName);
		ImageButton measure = main.get().findViewById(R.id.imageButtonMeasure);
		out.println("\n== Screen: " + screen.getSimpleName()
				+ "\n== Title: " + title.getText()
				+ "\n== Measure: " + (measure.getImageAlpha() == 250 ? "enabled" : "dimmed") + "\n");
		Host.pause(main);
		System.setOut(out);
	}

	static Class<? extends Activity> screenOf(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}
}
