/*
 * Replacement server endpoints for the v1 IoT tab, alarms, statistics, water, electrical, fire-safety score, event folder, web report (survey A3).
 */
package stubserver;

final class V1Iot {

	static void register(ReplacementServer s) {
	}
}
