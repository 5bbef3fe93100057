// Stand-in for a phone in the user's hands, for running under Robolectric only; not part of the app.
// The terminal start: draws frames in real time and applies commands typed on standard input.
// (Named so that surefire does not run it as a test.)
package phone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneSession {
    private static final String USAGE = "commands: down X Y | move X Y | up X Y | tap X Y | back | wait S | quit";

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(PhoneSession.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1); // the GL view's thread never ends by itself
    }

    @Test
    public void session() throws Exception {
        LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) commands.add(line);
            } catch (IOException ignored) {
            }
            commands.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        Phone phone = Phone.start();
        System.out.println(USAGE);
        while (!phone.finished()) {
            String line = commands.poll();
            if (line == null) {
                phone.live(0.016f);
                continue;
            }
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0] + "/" + w.length) {
                    case "down/3": phone.down(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                    case "move/3": phone.move(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                    case "up/3": phone.up(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                    case "tap/3": phone.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                    case "back/1": phone.back(); break;
                    case "wait/2": phone.live(Float.parseFloat(w[1])); break;
                    case "quit/1": return;
                    default: System.out.println(USAGE);
                }
            } catch (NumberFormatException e) {
                System.out.println(USAGE);
            }
        }
    }
}
