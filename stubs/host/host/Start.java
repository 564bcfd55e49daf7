// Stand-in for Android's launcher and a person's finger: the start command (see README). Runs itself as a Robolectric
// test so that the sandbox is set up, launches the game through host.GameHost and reads commands, one a line, from the
// file named by -Dcommands or else standard input: tap X Y (480x800, y up), back, frames N, quit (# starts a comment).
// After each it prints what the game asked the platform to open (opens: the intent's data, else its component), the
// current screen and, on the game screen, the level, score, moves or time left and the board. The random gems are seeded.
// The ad library's feed address points at host.FeedServer, its online config at stubs/umeng/online-config.properties.
package host;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import android.content.Intent;

import com.badlogic.gdx.math.MathUtils;
import com.garmerex.game.adis.AdConstants;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main (String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play () throws IOException {
		System.setProperty("umeng.config", System.getProperty("umeng.config", "stubs/umeng/online-config.properties"));
		AdConstants.baseUrl = FeedServer.start();
		String file = System.getProperty("commands");
		BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(file));
		// one seed for the game's random gems, so that a command file plays the same board each time
		MathUtils.random.setSeed(1);
		GameHost host = GameHost.start();
		System.out.println(host.describe());
		for (String line; (line = in.readLine()) != null;) {
			line = line.replaceFirst("#.*", "").trim();
			if (line.isEmpty()) continue;
			System.out.println("> " + line);
			if (line.equals("quit")) break;
			if (!run(host, line.split("\\s+"))) {
				System.out.println("commands: tap X Y | back | frames N | quit");
				continue;
			}
			for (Intent opened; (opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				System.out.println("opens: " + (opened.getData() != null ? opened.getData() : opened.getComponent().getClassName()));
			if (host.activity().isFinishing()) {
				System.out.println("the game has exited");
				break;
			}
			System.out.println(host.describe());
		}
		host.finish();
		FeedServer.stop();
	}

	private static boolean run (GameHost host, String[] words) {
		try {
			switch (words[0]) {
			case "tap": host.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2])); return true;
			case "back": host.back(); return true;
			case "frames": host.frames(Integer.parseInt(words[1])); return true;
			default: return false;
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}
}
