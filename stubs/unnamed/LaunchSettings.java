/*
 * Stand-in for the native launcher's settings. A second start of the program through the launcher
 * writes its message to the startup file, whose path the launcher hands over; here the path comes
 * from the system property lannetia.startup.file (none: no startup file).
 */
package unnamed;

public final class LaunchSettings {
    public static String startupFilePath = System.getProperty("lannetia.startup.file");

    private LaunchSettings() {
    }
}
