/*
 * Shared constants: a date pattern, allowed image file extensions, intent extra keys and user type
 * codes.
 */
package com.lanretix.common.util;

import java.util.Arrays;
import java.util.List;

public class AppConstant {

    public static final String DATE_FORMAT = "dd-MM-yyyy";

    /**
     * Arrays.asList returns a fixed-size list, so adding or removing entries throws
     * UnsupportedOperationException.
     */
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg",
            "png");

    public interface Intent_Key{
        String NEXT_ACTIVITY_ID = "next_activity_id";
        String EXTRA_STUDENT_NAME = "stud_name";
        String EXTRA_STUDENT_REG_ID = "stud_reg_id";
        String EXTRA_NOTIFICATION_ID = "notification_id";
        String EXTRA_SESSION_ID = "session_id";
        String EXTRA_EXAM_TYPE = "exam_type";
    }


    public interface UserType{
        /**
         * Unlike the other types this code is a single letter, so comparisons must match it
         * exactly.
         */
        String MANAGE = "M";
        String PARENT = "parent";
        String STUDENT = "student";
        String TEACHER = "teacher";
    }
}
