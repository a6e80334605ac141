/*
 * Declares a type with no members beyond those inherited from Object.
 */
package com.lanretix.common.bo;

public class MarkAttendanceInfo {
}
