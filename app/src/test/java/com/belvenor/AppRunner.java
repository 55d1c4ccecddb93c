package com.belvenor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start (run-app.sh): the backend stand-in and the app under Robolectric, its host here,
 * launched from its launcher entry in the real Application, playing a script of user actions
 * (-Dscript=FILE, optional -Ddata=initial state of the backend). One command a line, # comments:
 * tap ID|"TEXT", type ID TEXT, code ID PHONE, ime ID, back, pull-down ID, pull-up ID, swipe-left ID,
 * swipe-right ID, wait MS, allow, pick FILE, push received|opened [TITLE], follow TEXT,
 * form FIELD=VALUE&…, scroll ID, row LIST TEXT|"TEXT" [ID], screen, shot FILE.png. ID is a view's id
 * name; "TEXT" a text on screen; a FILE to pick is found beside the script. After a command that made
 * the app open another app (dialer, browser, camera …), a line "→ ACTION DATA" shows what it asked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    @Test
    public void run() throws Exception {
        String data = System.getProperty("data", "");
        AppDriver d = new AppDriver(data.isEmpty() ? null : data);
        try {
            d.launch();
            java.nio.file.Path script = Paths.get(System.getProperty("script"));
            for (String line : Files.readAllLines(script)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                String[] w = line.split("\\s+", 3);
                int opened = d.external.size();
                try {
                    play(d, w, script.toAbsolutePath().getParent());
                } catch (AssertionError | Exception e) {
                    System.out.println("! " + e);
                }
                for (android.content.Intent i : d.external.subList(opened, d.external.size())) {
                    System.out.println("→ " + i.getAction() + (i.getData() != null ? " " + i.getData() : ""));
                }
            }
        } finally {
            d.stop();
        }
    }

    private static void play(AppDriver d, String[] w, java.nio.file.Path folder) throws Exception {
        String arg = w.length > 1 ? w[1] + (w.length > 2 && !w[0].equals("type") ? " " + w[2] : "") : null;
        switch (w[0]) {
            case "tap": d.tap(arg); break;
            case "type": d.type(w[1], w.length > 2 ? w[2] : ""); break;
            case "code": d.code(w[1], w[2]); break;
            case "ime": d.ime(arg); break;
            case "back": d.back(); break;
            case "pull-down": d.pull(arg, true); break;
            case "pull-up": d.pull(arg, false); break;
            case "swipe-left": d.swipe(arg, true); break;
            case "swipe-right": d.swipe(arg, false); break;
            case "wait": d.waitFor(Long.parseLong(arg)); break;
            case "allow": d.allow(); break;
            case "pick": d.pick(folder.resolve(arg).toFile()); break;
            case "push": d.push(w[1].equals("opened"), w.length > 2 ? w[2] : null); break;
            case "follow": d.follow(arg); break;
            case "form": d.form(arg); break;
            case "scroll": d.scrollTo(arg); break;
            case "row": {
                // TEXT in quotes may hold spaces; the word after it is the id of the view to tap in the row
                String[] r = w[2].startsWith("\"") ? w[2].substring(1).split("\"\\s*", 2) : w[2].split("\\s+", 2);
                d.tapInRow(w[1], r[0], r.length > 1 && !r[1].isEmpty() ? r[1] : null);
                break;
            }
            case "screen": System.out.print(d.screen()); break;
            case "shot": d.shot(new File(arg)); break;
            default: System.out.println("! unknown command: " + w[0]);
        }
    }
}
