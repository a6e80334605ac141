/*
 * Adds nothing to Section, so an instance behaves exactly like a Section.
 */
package com.lanretix.common.bo;

public class Sections extends Section {
}
