package com.alleto.tsp5inaline;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game in its host and plays the script that -Dscript= names (default
 * play.txt), printing a line for each command. -Dqualifiers= names another display than 720x1280.
 * `mvn test` skips it; `mvn -q test -Dtest=Play -Dscript=play.txt` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    @Test
    public void play() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w360dp-h640dp-xhdpi"));
        Host host = new Host();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "play.txt")))) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    System.out.println(host.run(line));
                }
            }
        } finally {
            host.stop();
        }
    }
}
