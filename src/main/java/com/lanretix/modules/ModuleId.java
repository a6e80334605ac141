/*
 * Integer ids shared by the screen router and the login flow: main module ids, a separate
 * 5000-range for ResourcesActivity sub-screens, and user kinds.
 */
package com.lanretix.modules;

public interface ModuleId {

	// integer values should in between 0 to 4999. starting from 5000 reserved
	// for ActivityId

	public int HOME_WORK = 0;
	public int ASSIGN_HOME_WORK = 1;
	public int REMINDERS = 2;
	public int ATTENDANCE = 3;
	public int MARKS = 4;
	public int APPLY_FOR_LEAVE = 5;
	public int LEAVE_REQUESTS = 6;
	public int RESOURCES = 7;
	public int MY_PROFILE = 8;
	public int STUDENT_CHOICE = 9;
	public int MARK_ATTENDANCE = 10;
	public int CHANGE_PASSWORD = 11;
	public int FEED_BACK=12;
	public int BUS_TRAKER = 13;
	public int GET_FEEDBACK = 14;
	public int MAP_VIEW = 15;

	public interface ActivityId {
		public int FEES_STRUCTURE = 5001;
		public int STAFF = 5002;
		public int SCHOOL_PROFILE = 5003;
		public int GALLERY = 5004;
		public int TIME_TABLE = 5005;
	}

	/**
	 * These match the user_type values DoLogin stores: parent 0, teacher 2, 3 for a server type of
	 * "M", and 1 for any other type.
	 */
	public interface ModuleFor {
		public int PARENT = 0;
		public int STUDENT = 1;
		public int TEACHER = 2;
		public int MANAGE = 3;
	}
}
