// Stand-in for Android's launcher and a person's finger: the start command (see README). Runs itself as a Robolectric
// test so that the sandbox is set up, launches the game through host.GameHost and reads commands, one a line, from the
// file named by -Dcommands or else standard input: tap X Y (480x800, y up), back, frames N, quit. After each it prints
// the current screen and, on the game screen, the level, score, moves or time left and the board.
package host;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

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
		String file = System.getProperty("commands");
		BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(file));
		GameHost host = GameHost.start();
		System.out.println(host.describe());
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			System.out.println("> " + line.trim());
			try {
				switch (words[0]) {
				case "tap": host.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
				case "back": host.back(); break;
				case "frames": host.frames(Integer.parseInt(words[1])); break;
				case "quit": host.finish(); return;
				case "": continue;
				default: System.out.println("commands: tap X Y | back | frames N | quit"); continue;
				}
			} catch (RuntimeException e) {
				if (!(e instanceof NumberFormatException || e instanceof ArrayIndexOutOfBoundsException)) throw e;
				System.out.println("commands: tap X Y | back | frames N | quit");
				continue;
			}
			if (host.activity().isFinishing()) {
				host.finish();
				System.out.println("the game has exited");
				return;
			}
			System.out.println(host.describe());
		}
		host.finish();
	}
}
