package stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * Host stand-in for the device that runs FFmpegAndroid's binary. The library copies an Android
 * ffmpeg into the app's files and runs it through its package-private ShellCommand; that binary
 * needs Android's linker. Here the same arguments go to Debian's ffmpeg instead, and the library
 * still reads the process's output and calls onProgress, onSuccess and onFailure itself.
 */
@Implements(className = "com.github.hiteshsondhi88.libffmpeg.ShellCommand", isInAndroidSdk = false)
public class PLSHOROT_ShadowShellCommand {

    private static final String FFMPEG = "/usr/bin/ffmpeg";

    /**
     * Starts FFMPEG with the command's arguments (element 0, the Android binary's path, is
     * replaced). Returns null when it cannot start, as the library's own run does.
     */
    @Implementation
    protected Process run(String[] commandString) {
        String[] command = commandString.clone();
        command[0] = FFMPEG;
        try {
            return Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            return null;
        }
    }
}
