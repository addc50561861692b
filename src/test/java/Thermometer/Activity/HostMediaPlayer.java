package Thermometer.Activity;

import android.media.MediaPlayer;
import java.lang.invoke.VarHandle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Part of the host: Robolectric's media player keeps its state in a plain field, which the app's
 * speech threads poll from their own thread in a tight loop, as a phone's native player allows.
 * The fence makes every poll read the state afresh.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
	@Implementation
	@Override
	protected boolean isPlaying() {
		VarHandle.fullFence();
		return super.isPlaying();
	}
}
