/*
 * Picks a version for a named command by comparing the app's version list against a per-command
 * table of versions. checkVersion validates its inputs and hands off to findVersionForCommand.
 * That method first tries matchVersionLists: an app entry with major 51 wins outright, and
 * otherwise a table entry that isEqualWith an app entry is used. Failing both, it compares the
 * highest entry of each list. The answer comes back twice: as the int return code, and by
 * overwriting the caller's commonVersion. The static block fills the table once, when the class
 * initializes.
 */
package jp.co.dalvolor.sdk.util;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.dalvolor.sdk.common.Version;

/**
 * Declares no methods and only hosts the nested Checker class, which as a member of an interface
 * is implicitly public and static, so callers use VersionChecker.Checker.checkVersion without an
 * instance.
 */
public interface VersionChecker {

    /**
     * All members are static and share the one table, so every call checks against the same
     * command lists.
     */
    class Checker {

        /**
         * Maps a command name to its accepted versions; it is filled by the static block below and
         * read by checkVersion and findVersionForCommand. It is public, non-final and mutable, so
         * an entry another class puts here changes what checkVersion accepts for that name.
         */
        public static HashMap<String, ArrayList<Version>>  versionsByCommand = new HashMap<String, ArrayList<Version>> ();

        /**
         * Returns 0 when a common version is found, or when the app list has a major-51 entry.
         * Returns 1 when there is no match but the app's highest version isEqualOrLarger than the
         * command's highest. Returns -1 otherwise. commonVersion is an out-parameter and is
         * always overwritten. Null lists, or a command missing from the table (including null),
         * throw IllegalArgumentException.
         */
        public static int checkVersion(String command, ArrayList<Version> appVersions,
                Version commonVersion) {
            // commonVersion must exist because every later step writes into it instead of
            // returning a new Version.
            if (appVersions == null || commonVersion == null) {
                throw new IllegalArgumentException();
            }

            // Passing this check also means the get in findVersionForCommand finds a list, so the
            // loops that follow have a table entry to scan.
            if (!versionsByCommand.containsKey(command)) {
                throw new IllegalArgumentException();
            }
            return findVersionForCommand(command, appVersions,
                    commonVersion);
        }

        /**
         * Assumes checkVersion has validated the arguments; with a command absent from the map,
         * get returns null and the for-each loops below throw NullPointerException.
         */
        private static int findVersionForCommand(String command,
                ArrayList<Version> appVersions,
                Version commonVersion) {

            // Starts at 1, the value kept when the app's highest entry isEqualOrLarger than the
            // table's; only the else branch lowers it to -1.
            int result = 1;
            // Get version for command
            ArrayList<Version> targetVersion = versionsByCommand.get(command);

            // Check version is matched
            if (matchVersionLists(appVersions, targetVersion,
                    commonVersion)) {
                // commonVersion already holds the chosen version here: either the first major-51
                // app entry or the matched table entry that keepHigherVersion kept.
                return 0;
            }

            // Reached only when nothing matched, so matchVersionLists has left commonVersion at
            // (-1, -1), and both branches below overwrite it. For an empty appVersions,
            // highestVersion returns (-1, -1), and that value goes into the comparison.
            Version highestAppVersion = highestVersion(appVersions);
            // Example, if the Version comparisons order by major then minor: an app list [(5, 0)]
            // against set_session_timeout, (4, 2) to (4, 10), has no common entry. Since (5, 0) is
            // at least (4, 10), commonVersion becomes (4, 10) and the result is 1. An app list
            // [(3, 0)] instead leaves commonVersion at (3, 0) and returns -1.
            Version highestDeviceVersion = highestVersion(targetVersion);

            // check highestAppVersion >= highestDeviceVersion
            if (highestAppVersion.isEqualOrLarger(highestDeviceVersion)) {
                // commonVersion gets the device's highest version, because the app's highest is
                // equal or larger.
                commonVersion.major = highestDeviceVersion.major;
                commonVersion.minor = highestDeviceVersion.minor;
            } else {
                // commonVersion gets the app's highest version, because it is below the device's
                // highest.
                commonVersion.major = highestAppVersion.major;
                commonVersion.minor = highestAppVersion.minor;
                // On this path commonVersion holds the app's own highest entry rather than a table
                // entry, and -1 reports that the table's highest was above it.
                result = -1;
            }
            return result;
        }

        /**
         * Returns true only after commonVersion has been set to a chosen entry; on false it is
         * left at (-1, -1).
         */
        private static boolean matchVersionLists(ArrayList<Version> appList,
                ArrayList<Version> deviceList, Version commonVersion) {
            boolean result = false;
            // Resetting before any search stops a value the caller left in commonVersion from
            // winning keepHigherVersion's comparisons. It also makes every failed search end at
            // (-1, -1).
            commonVersion.major = -1;
            commonVersion.minor = -1;

            // If the app list has a version with major 51, use that version
            if (hasMajor51(appList)) {
                // The command's table is not consulted on this path. For an app list [(4, 0), (51,
                // 2), (51, 5)], setMajor51Version copies the first major-51 entry, (51, 2), and
                // returns true, so checkVersion returns 0 whatever the table holds. Because
                // hasMajor51 already found such an entry, this scan finds it too.
                return setMajor51Version(appList, commonVersion);
            }

            // Only reached when no app entry has major 51.
            result = findCommonVersion(appList, deviceList, commonVersion);
            return result;
        }

        private static boolean setMajor51Version(ArrayList<Version> appList,
                Version commonVersion) {

            for (Version app : appList) {
                if (app.major == 51) {
                    commonVersion.major = app.major;
                    commonVersion.minor = app.minor;
                    return true;
                }
            }
            return false;
        }

        private static boolean findCommonVersion(ArrayList<Version> appList,
                ArrayList<Version> deviceList, Version commonVersion) {
            // Tries every app entry against every table entry instead of stopping at the first
            // match, so when several pairs match, keepHigherVersion decides which one
            // commonVersion ends with. The copied numbers come from the table entry, not the app
            // entry.
            boolean result = false;
            for (Version app : appList) {
                for (Version device : deviceList) {
                    if (device.isEqualWith(app)) {
                        keepHigherVersion(device.major, device.minor, commonVersion);
                        result = true;
                    }
                }
            }
            return result;
        }

        /**
         * Overwrites version with (major, minor) only when compareWith returns -1; any other
         * result, equality included, leaves it unchanged. Both callers start from (-1, -1) and
         * call this once per entry, so after a scan version holds the entry that compareWith
         * ranked above every earlier value.
         */
        private static void keepHigherVersion(int major, int minor,
                Version version) {
            if (version.compareWith(major, minor) == -1) {
                version.major = major;
                version.minor = minor;
            }
        }

        private static Version highestVersion(ArrayList<Version> versionList) {
            // Builds and returns a new Version, so neither the list nor its entries are modified;
            // an empty list yields (-1, -1).
            Version version = new Version(-1, -1);
            for (Version v : versionList) {
                keepHigherVersion(v.major, v.minor, version);
            }
            return version;
        }

        /**
         * Public and usable on its own. It returns false for an empty list and throws
         * NullPointerException for a null one, since the for-each loop dereferences the list;
         * checkVersion rejects null before this is reached.
         */
        public static boolean hasMajor51(ArrayList<Version> appList) {
            for (Version app : appList) {
                if (app.major == 51) {
                    return true;
                }
            }
            return false;
        }
        
        static {
			// Runs once when Checker initializes, after the map field above has been created,
			// because static initializers run in textual order; placed above that field, these
			// puts would hit a null map.
			versionsByCommand.put("scanner_reset", WorkArray
					.getVersionList(new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3), new Version(3,
									4), new Version(3, 5), new Version(4, 0),
							new Version(4, 1), new Version(4, 2), new Version(
									4, 3), new Version(4, 4), new Version(4, 5),
							new Version(4, 6), new Version(4, 7), new Version(
									4, 8), new Version(4, 9), new Version(4, 10)));
			versionsByCommand.put("set_scan", WorkArray
					.getVersionList(new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3), new Version(3,
									4), new Version(3, 5), new Version(4, 0),
							new Version(4, 1), new Version(4, 2), new Version(
									4, 3), new Version(4, 4), new Version(4, 5),
							new Version(4, 6), new Version(4, 7), new Version(
									4, 8), new Version(4, 9), new Version(4, 10)));
			// set_scan_parameter2 starts at (3, 2), while set_scan starts at (3, 0). A command is
			// accepted only for versions listed under its own name, so each numbered variant
			// carries its own list.
			versionsByCommand.put("set_scan_parameter2",
					WorkArray.getVersionList(new Version(
							3, 2), new Version(3, 3), new Version(3, 4),
							new Version(3, 5), new Version(4, 0), new Version(
									4, 1), new Version(4, 2), new Version(4, 3),
							new Version(4, 4), new Version(4, 5), new Version(
									4, 6), new Version(4, 7), new Version(4, 8),
							new Version(4, 9), new Version(4, 10)));
			// set_scan_parameter3 is listed only from (4, 2) to (4, 10), so an app whose highest
			// version is 3.x gets -1 for it.
			versionsByCommand.put("set_scan_parameter3",
					WorkArray.getVersionList(new Version(
							4, 2), new Version(4, 3), new Version(4, 4),
							new Version(4, 5), new Version(4, 6), new Version(
									4, 7), new Version(4, 8), new Version(4, 9),
							new Version(4, 10)));
			versionsByCommand.put("start_push_scan", WorkArray
					.getVersionList(new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3), new Version(3,
									4), new Version(3, 5), new Version(4, 0),
							new Version(4, 1), new Version(4, 2), new Version(
									4, 3), new Version(4, 4), new Version(4, 5),
							new Version(4, 6), new Version(4, 7), new Version(
									4, 8), new Version(4, 9), new Version(4, 10)));
			versionsByCommand.put("get_scan_data", WorkArray
					.getVersionList(new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3), new Version(3,
									4), new Version(3, 5), new Version(4, 0),
							new Version(4, 1), new Version(4, 2), new Version(
									4, 3), new Version(4, 4), new Version(4, 5),
							new Version(4, 6), new Version(4, 7), new Version(
									4, 8), new Version(4, 9), new Version(4, 10)));
			versionsByCommand.put("inquire_next_page_data_available",
					WorkArray.getVersionList(
							new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3),
							new Version(3, 4), new Version(3, 5),
							new Version(4, 0), new Version(4, 1),
							new Version(4, 2), new Version(4, 3),
							new Version(4, 4), new Version(4, 5),
							new Version(4, 6), new Version(4, 7),
							new Version(4, 8), new Version(4, 9),
							new Version(4, 10)));
			versionsByCommand.put("user_login2", WorkArray
					.getVersionList(new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3), new Version(3,
									4), new Version(3, 5), new Version(4, 0),
							new Version(4, 1), new Version(4, 2), new Version(
									4, 3), new Version(4, 4), new Version(4, 5),
							new Version(4, 6), new Version(4, 7), new Version(
									4, 8), new Version(4, 9), new Version(4, 10)));
			versionsByCommand.put("account_login", WorkArray
					.getVersionList(new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3), new Version(3,
									4), new Version(3, 5), new Version(4, 0),
							new Version(4, 1), new Version(4, 2), new Version(
									4, 3), new Version(4, 4), new Version(4, 5),
							new Version(4, 6), new Version(4, 7), new Version(
									4, 8), new Version(4, 9), new Version(4, 10)));
			versionsByCommand.put("customized_login",
					WorkArray.getVersionList(new Version(
							3, 1), new Version(3, 2), new Version(3, 3),
							new Version(3, 4), new Version(3, 5), new Version(
									4, 0), new Version(4, 1), new Version(4, 2),
							new Version(4, 3), new Version(4, 4), new Version(
									4, 5), new Version(4, 6), new Version(4, 7),
							new Version(4, 8), new Version(4, 9), new Version(
									4, 10)));
			versionsByCommand.put("get_challenge_value",
					WorkArray.getVersionList(new Version(
							3, 0), new Version(3, 1), new Version(3, 2),
							new Version(3, 3), new Version(3, 4), new Version(
									3, 5), new Version(4, 0), new Version(4, 1),
							new Version(4, 2), new Version(4, 3), new Version(
									4, 4), new Version(4, 5), new Version(4, 6),
							new Version(4, 7), new Version(4, 8), new Version(
									4, 9), new Version(4, 10)));
			versionsByCommand.put("get_auth_capability",
					WorkArray.getVersionList(new Version(
							3, 1), new Version(3, 2), new Version(3, 3),
							new Version(3, 4), new Version(3, 5), new Version(
									4, 0), new Version(4, 1), new Version(4, 2),
							new Version(4, 3), new Version(4, 4), new Version(
									4, 5), new Version(4, 6), new Version(4, 7),
							new Version(4, 8), new Version(4, 9), new Version(
									4, 10)));
			versionsByCommand.put("get_auth_capability2",
					WorkArray.getVersionList(new Version(
							3, 4), new Version(3, 5), new Version(4, 0),
							new Version(4, 1), new Version(4, 2), new Version(
									4, 3), new Version(4, 4), new Version(4, 5),
							new Version(4, 6), new Version(4, 7), new Version(
									4, 8), new Version(4, 9), new Version(4, 10)));
			versionsByCommand.put("get_box_capability", WorkArray
					.getVersionList(new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3), new Version(3,
									4), new Version(3, 5), new Version(4, 0),
							new Version(4, 1), new Version(4, 2), new Version(
									4, 3), new Version(4, 4), new Version(4, 5),
							new Version(4, 6), new Version(4, 7), new Version(
									4, 8), new Version(4, 9), new Version(4, 10)));
			// get_device_capabilities lists only (3, 0) and (3, 1), and get_device_capabilities2
			// takes over from (3, 2). An app list with only 4.x entries therefore finds no common
			// entry under the first name and falls through to the highest-version comparison.
			versionsByCommand.put("get_device_capabilities",
					WorkArray.getVersionList(new Version(
							3, 0), new Version(3, 1)));
			versionsByCommand.put("get_device_capabilities2",
					WorkArray.getVersionList(new Version(
							3, 2), new Version(3, 3), new Version(3, 4),
							new Version(3, 5), new Version(4, 0), new Version(
									4, 1), new Version(4, 2), new Version(4, 3),
							new Version(4, 4), new Version(4, 5), new Version(
									4, 6), new Version(4, 7), new Version(4, 8),
							new Version(4, 9), new Version(4, 10)));
			versionsByCommand.put("inquire_tcp_socket_if_major_version",
					WorkArray.getVersionList(new Version(
							3, 0), new Version(3, 1), new Version(3, 2),
							new Version(3, 3), new Version(3, 4), new Version(
									3, 5), new Version(4, 0), new Version(4, 1),
							new Version(4, 2), new Version(4, 3), new Version(
									4, 4), new Version(4, 5), new Version(4, 6),
							new Version(4, 7), new Version(4, 8), new Version(
									4, 9), new Version(4, 10)));
			versionsByCommand.put("inquire_tcp_socket_if_minor_version",
					WorkArray.getVersionList(new Version(
							3, 0), new Version(3, 1), new Version(3, 2),
							new Version(3, 3), new Version(3, 4), new Version(
									3, 5), new Version(4, 0), new Version(4, 1),
							new Version(4, 2), new Version(4, 3), new Version(
									4, 4), new Version(4, 5), new Version(4, 6),
							new Version(4, 7), new Version(4, 8), new Version(
									4, 9), new Version(4, 10)));
			versionsByCommand.put("inquire_paper_in_adf",
					WorkArray.getVersionList(new Version(
							3, 0), new Version(3, 1), new Version(3, 2),
							new Version(3, 3), new Version(3, 4), new Version(
									3, 5), new Version(4, 0), new Version(4, 1),
							new Version(4, 2), new Version(4, 3), new Version(
									4, 4), new Version(4, 5), new Version(4, 6),
							new Version(4, 7), new Version(4, 8), new Version(
									4, 9), new Version(4, 10)));
			versionsByCommand.put("inquire_device_status",
					WorkArray.getVersionList(new Version(
							3, 0), new Version(3, 1), new Version(3, 2),
							new Version(3, 3), new Version(3, 4), new Version(
									3, 5), new Version(4, 0), new Version(4, 1),
							new Version(4, 2), new Version(4, 3), new Version(
									4, 4), new Version(4, 5), new Version(4, 6),
							new Version(4, 7), new Version(4, 8), new Version(
									4, 9), new Version(4, 10)));
			// inquire_device_status2 is the only list with (3, 6) and (3, 7); no other command
			// lists those versions.
			versionsByCommand.put("inquire_device_status2",
					WorkArray.getVersionList(new Version(
							3, 6), new Version(3, 7), new Version(4, 0),
							new Version(4, 1), new Version(4, 2), new Version(
									4, 3), new Version(4, 4), new Version(4, 5),
							new Version(4, 6), new Version(4, 7), new Version(
									4, 8), new Version(4, 9), new Version(4, 10)));
			versionsByCommand.put("inquire_current_user_forbidden_func",
					WorkArray.getVersionList(
							new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3),
							new Version(3, 4), new Version(3, 5),
							new Version(4, 0), new Version(4, 1),
							new Version(4, 2), new Version(4, 3),
							new Version(4, 4), new Version(4, 5),
							new Version(4, 6), new Version(4, 7),
							new Version(4, 8), new Version(4, 9),
							new Version(4, 10)));
			versionsByCommand.put("inquire_current_account_forbidden_func",
					WorkArray.getVersionList(
							new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3),
							new Version(3, 4), new Version(3, 5),
							new Version(4, 0), new Version(4, 1),
							new Version(4, 2), new Version(4, 3),
							new Version(4, 4), new Version(4, 5),
							new Version(4, 6), new Version(4, 7),
							new Version(4, 8), new Version(4, 9),
							new Version(4, 10)));
			versionsByCommand.put("set_session_timeout",
					WorkArray.getVersionList(new Version(
							4, 2), new Version(4, 3), new Version(4, 4),
							new Version(4, 5), new Version(4, 6), new Version(
									4, 7), new Version(4, 8), new Version(4, 9),
							new Version(4, 10)));
			versionsByCommand.put("get_extended_format_info2",
					WorkArray.getVersionList(new Version(
							4, 0), new Version(4, 1), new Version(4, 2),
							new Version(4, 3), new Version(4, 4), new Version(
									4, 5), new Version(4, 6), new Version(4, 7),
							new Version(4, 8), new Version(4, 9), new Version(
									4, 10)));
			// get_optional_function has the shortest 4.x range here, (4, 4) to (4, 10).
			versionsByCommand.put("get_optional_function",
					WorkArray.getVersionList(new Version(
							4, 4), new Version(4, 5), new Version(4, 6),
							new Version(4, 7), new Version(4, 8), new Version(
									4, 9), new Version(4, 10)));
			// The oap_ lists reach majors 5 and 6 and include minors 21, 22 and 211, whereas the
			// other commands stop at (4, 10). Both scans visit every entry, so a new version can
			// be added at any position in its list.
			versionsByCommand.put("oap_change_job_priority",
					WorkArray.getVersionList(new Version(
							3, 0), new Version(3, 1), new Version(3, 2),
							new Version(3, 3), new Version(3, 4), new Version(
									4, 0), new Version(4, 1), new Version(4, 2),
							new Version(4, 21), new Version(4, 22),
							new Version(5, 0), new Version(5, 1), new Version(
									5, 2), new Version(5, 21), new Version(5,
									211), new Version(5, 3), new Version(5, 4),
							new Version(5, 5), new Version(6, 0), new Version(
									6, 1), new Version(6, 2), new Version(6, 3),
							new Version(6, 4), new Version(6, 5), new Version(
									6, 6), new Version(6, 7), new Version(6, 8),
							new Version(6, 9), new Version(6, 10)));
			versionsByCommand.put("oap_delete_job", WorkArray
					.getVersionList(new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3), new Version(3,
									4), new Version(4, 0), new Version(4, 1),
							new Version(4, 2), new Version(4, 21),
							new Version(4, 22), new Version(5, 0),
							new Version(5, 1), new Version(5, 2), new Version(
									5, 21), new Version(5, 211),
							new Version(5, 3), new Version(5, 4), new Version(
									5, 5), new Version(6, 0), new Version(6, 1),
							new Version(6, 2), new Version(6, 3),
							new Version(6, 4), new Version(6, 5),
							new Version(6, 6), new Version(6, 7),
							new Version(6, 8), new Version(6, 9),
							new Version(6, 10)));
			versionsByCommand.put("oap_get_job_list", WorkArray
					.getVersionList(new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3), new Version(3,
									4), new Version(4, 0), new Version(4, 1),
							new Version(4, 2), new Version(4, 21),
							new Version(4, 22), new Version(5, 0),
							new Version(5, 1), new Version(5, 2), new Version(
									5, 21), new Version(5, 211),
							new Version(5, 3), new Version(5, 4), new Version(
									5, 5), new Version(6, 0), new Version(6, 1),
							new Version(6, 2), new Version(6, 3),
							new Version(6, 4), new Version(6, 5),
							new Version(6, 6), new Version(6, 7),
							new Version(6, 8), new Version(6, 9),
							new Version(6, 10)));
			versionsByCommand.put("oap_get_ability", WorkArray
					.getVersionList(new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3), new Version(3,
									4), new Version(4, 0), new Version(4, 1),
							new Version(4, 2), new Version(4, 21),
							new Version(4, 22), new Version(5, 0),
							new Version(5, 1), new Version(5, 2), new Version(
									5, 21), new Version(5, 211),
							new Version(5, 3), new Version(5, 4), new Version(
									5, 5), new Version(6, 0), new Version(6, 1),
							new Version(6, 2), new Version(6, 3),
							new Version(6, 4), new Version(6, 5),
							new Version(6, 6), new Version(6, 7),
							new Version(6, 8), new Version(6, 9),
							new Version(6, 10)));
			versionsByCommand.put("oap_get_device_info_detail",
					WorkArray.getVersionList(new Version(
							3, 0), new Version(3, 1), new Version(3, 2),
							new Version(3, 3), new Version(3, 4), new Version(
									4, 0), new Version(4, 1), new Version(4, 2),
							new Version(4, 21), new Version(4, 22),
							new Version(5, 0), new Version(5, 1), new Version(
									5, 2), new Version(5, 21), new Version(5,
									211), new Version(5, 3), new Version(5, 4),
							new Version(5, 5), new Version(6, 0), new Version(
									6, 1), new Version(6, 2), new Version(6, 3),
							new Version(6, 4), new Version(6, 5), new Version(
									6, 6), new Version(6, 7), new Version(6, 8),
							new Version(6, 9), new Version(6, 10)));
			versionsByCommand.put("oap_login", WorkArray
					.getVersionList(new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3), new Version(3,
									4), new Version(4, 0), new Version(4, 1),
							new Version(4, 2), new Version(4, 21),
							new Version(4, 22), new Version(5, 0),
							new Version(5, 1), new Version(5, 2), new Version(
									5, 21), new Version(5, 211),
							new Version(5, 3), new Version(5, 4), new Version(
									5, 5), new Version(6, 0), new Version(6, 1),
							new Version(6, 2), new Version(6, 3),
							new Version(6, 4), new Version(6, 5),
							new Version(6, 6), new Version(6, 7),
							new Version(6, 8), new Version(6, 9),
							new Version(6, 10)));
			versionsByCommand.put("oap_get_device_parts_status",
					WorkArray.getVersionList(
							new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3),
							new Version(3, 4), new Version(4, 0),
							new Version(4, 1), new Version(4, 2),
							new Version(4, 21), new Version(4, 22),
							new Version(5, 0), new Version(5, 1),
							new Version(5, 2), new Version(5, 21),
							new Version(5, 211), new Version(5, 3),
							new Version(5, 4), new Version(5, 5),
							new Version(6, 0), new Version(6, 1),
							new Version(6, 2), new Version(6, 3),
							new Version(6, 4), new Version(6, 5),
							new Version(6, 6), new Version(6, 7),
							new Version(6, 8), new Version(6, 9),
							new Version(6, 10)));
			versionsByCommand.put("oap_get_device_info", WorkArray
					.getVersionList(new Version(3, 0), new Version(3, 1),
							new Version(3, 2), new Version(3, 3), new Version(3,
									4), new Version(4, 0), new Version(4, 1),
							new Version(4, 2), new Version(4, 21),
							new Version(4, 22), new Version(5, 0),
							new Version(5, 1), new Version(5, 2), new Version(
									5, 21), new Version(5, 211),
							new Version(5, 3), new Version(5, 4), new Version(
									5, 5), new Version(6, 0), new Version(6, 1),
							new Version(6, 2), new Version(6, 3),
							new Version(6, 4), new Version(6, 5),
							new Version(6, 6), new Version(6, 7),
							new Version(6, 8), new Version(6, 9),
							new Version(6, 10)));
			// oap_printer_encrypt_setting starts at (4, 2), without the 3.x, (4, 0) and (4, 1)
			// entries that the other oap_ commands carry.
			versionsByCommand.put("oap_printer_encrypt_setting",
					WorkArray.getVersionList(new Version(
							4, 2), new Version(4, 21), new Version(4, 22),
							new Version(5, 0), new Version(5, 1), new Version(
									5, 2), new Version(5, 21), new Version(5,
									211), new Version(5, 3), new Version(5, 4),
							new Version(5, 5), new Version(6, 0), new Version(
									6, 1), new Version(6, 2), new Version(6, 3),
							new Version(6, 4), new Version(6, 5), new Version(
									6, 6), new Version(6, 7), new Version(6, 8),
							new Version(6, 9), new Version(6, 10)));
			versionsByCommand.put("oap_get_middle_server_setting",
					WorkArray.getVersionList(new Version(
							3, 0), new Version(3, 1), new Version(3, 2),
							new Version(3, 3), new Version(3, 4), new Version(
									4, 0), new Version(4, 1), new Version(4, 2),
							new Version(4, 21), new Version(4, 22),
							new Version(5, 0), new Version(5, 1), new Version(
									5, 2), new Version(5, 21), new Version(5,
									211), new Version(5, 3), new Version(5, 4),
							new Version(5, 5), new Version(6, 0), new Version(
									6, 1), new Version(6, 2), new Version(6, 3),
							new Version(6, 4), new Version(6, 5), new Version(
									6, 6), new Version(6, 7), new Version(6, 8),
							new Version(6, 9), new Version(6, 10)));
			versionsByCommand.put("oap_get_auth_capability",
					WorkArray.getVersionList(new Version(
							3, 0), new Version(3, 1), new Version(3, 2),
							new Version(3, 3), new Version(3, 4), new Version(
									4, 0), new Version(4, 1), new Version(4, 2),
							new Version(4, 21), new Version(4, 22),
							new Version(5, 0), new Version(5, 1), new Version(
									5, 2), new Version(5, 21), new Version(5,
									211), new Version(5, 3), new Version(5, 4),
							new Version(5, 5), new Version(6, 0), new Version(
									6, 1), new Version(6, 2), new Version(6, 3),
							new Version(6, 4), new Version(6, 5), new Version(
									6, 6), new Version(6, 7), new Version(6, 8),
							new Version(6, 9), new Version(6, 10)));
		}

		/**
		 * Only hosts the static helper, which builds a plain ArrayList rather than a WorkArray
		 * instance.
		 */
		private static class WorkArray extends ArrayList<Version> {

			/**
			 * Copies the varargs into a new list, so each put above gets its own list holding its
			 * own Version objects; called with no arguments it returns an empty list.
			 */
			public static ArrayList<Version> getVersionList(Version... params) {
				ArrayList<Version> workList = new ArrayList<Version>();
				for (Version workParam : params) {
					workList.add(workParam);
				}
				return workList;
			}
		}
    }
}
