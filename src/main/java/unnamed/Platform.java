package unnamed;

/**
 * Reads os.name once when the class loads and answers OS and Java-version checks by string prefix.
 * For example, os.name "Windows 10" makes isWindows true, and java.version "1.3.1" makes
 * isJava14OrLater false.
 */
public final class Platform {
    public static final String OS_NAME = System.getProperty("os.name");

    static {
        System.getProperty("os.arch");
        System.getProperty("os.version");
        System.getProperty("path.separator");
        Boolean.getBoolean("install4j.debug");
    }

    public static boolean isWindows() {
        return OS_NAME.toLowerCase().startsWith("win");
    }

    public static boolean isMac() {
        return OS_NAME.toLowerCase().startsWith("mac");
    }

    public static boolean isJava14OrLater() {
        String version;
        return !(version = System.getProperty("java.version")).startsWith("1.3") && !version.startsWith("1.2");
    }
}
