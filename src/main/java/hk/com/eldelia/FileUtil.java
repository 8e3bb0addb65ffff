/*
 * Reads a whole file into memory in one call; a missing or unreadable path throws an IOException.
 */
package hk.com.eldelia;

import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {
    public static byte[] readFileByBytes(String path) throws Exception {
        return Files.readAllBytes(Paths.get(path));
    }
}
