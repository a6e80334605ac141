/*
 * Keeps the app's local SQLite copy of school data (homework, students, marks, the user's profile,
 * the school profile, gallery entries and dashboard notice text), each kind in its own table.
 * SQLiteOpenHelper calls onCreate to build all eight tables when the database is first opened, and
 * calls onUpgrade to drop and rebuild them when DB_VERSION rises. Most data kinds share one
 * pattern: an Insert method writes one row from a business object, a get method reads rows back, a
 * Delete method empties the table, and a Chk method counts rows so callers can tell whether the
 * table needs filling. Several readers take columns by position, so they depend on the column
 * order fixed in onCreate. The one field any method writes is the dashboard array, which
 * getDashBoard keeps between calls.
 */
package com.lanretix.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.lanretix.common.bo.Exam;
import com.lanretix.common.bo.HomeworkSubject;
import com.lanretix.common.bo.Image;
import com.lanretix.common.bo.Marks;
import com.lanretix.common.bo.MyProfile;
import com.lanretix.common.bo.School;
import com.lanretix.common.bo.Student;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Db Helper class is used to Database related operation like
 * database creation and CRUD operation on database
 */

public class DBHelper extends SQLiteOpenHelper {

    /**
     * A plain file name, so SQLiteOpenHelper keeps the database in the app's own databases
     * directory.
     */
    public static final String DB_NAME = "ConnectTo.db";
    public static final String DATABASE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open of an existing
     * database, and onUpgrade empties every table.
     */
    public static final int DB_VERSION = 2;
    public static final String DB_DIR = "/ConnectTo/";




    /**
     * These names are used in the create statements and as ContentValues keys. Readers that use
     * numeric indexes follow the column order written in onCreate, not the order of these
     * constants.
     */
    public static final String HW_TABLE_NAME = "homeWork";
    public static final String HW_TABLE_COL_DATE = "date";
    public static final String HW_TABLE_COL_DESCRIPTION = "description";
    public static final String HW_TABLE_COL_IMAGE = "image";
    public static final String HW_TABLE_COL_SUBJECT = "subject";

    /**
     * Per onCreate, present, absent, holiday and year are integer columns, while month is stored
     * as text.
     */
    public static final String ATND_TABLE_NAME = "attendence";
    public static final String ATND_TABLE_COL_PRSNT = "present";
    public static final String ATND_TABLE_COL_ABSNT = "absent";
    public static final String ATND_TABLE_COL_HLDAY = "holiday";
    public static final String ATND_TABLE_COL_MONTH = "month";
    public static final String ATND_TABLE_COL_YEAR = "year";

    /**
     * MARK_TABLE_COL_NAME and STUDENT_TABLE_COL_NAME both hold "name". onCreate uses the student
     * constant for the first marks column, which produces the same column name.
     */
    public static final String MARK_TABLE_NAME = "marks";
    public static final String MARK_TABLE_COL_NAME = "name";
    public static final String MARK_TABLE_COL_MARKS = "marks";
    public static final String MARK_TABLE_COL_EXAMTYPE = "exam_type";
    public static final String MARK_TABLE_COL_TOTAL_MARK = "total_mark";
    public static final String MARK_TABLE_COL_SUBJECT = "subject";
    public static final String MARK_TABLE_COL_OBTN_MARK = "obtn_mark";
    public static final String MARK_TABLE_COL_PASS_MARK = "pass_mark";
    public static final String MARK_TABLE_COL_DATE = "date";

    public static final String MYPROFILE_TABLE_NAME = "myprofile";
    public static final String MYPROFILE_TABLE_COL_NAME = "name";
    public static final String MYPROFILE_TABLE_COL_EMAIL = "email";
    public static final String MYPROFILE_TABLE_COL_CONTACTNUMBER = "contactnumber";
    public static final String MYPROFILE_TABLE_COL_IMAGE = "image";
    public static final String MYPROFILE_TABLE_COL_USERNAME = "username";

    public static final String GALLERY_TABLE_NAME = "gallery";
    public static final String GALLERY_TABLE_COL_DSCRTION = "description";
    public static final String GALLERY_TABLE_COL_TITLE = "title";
    public static final String GALLERY_TABLE_COL_URL = "url";

    public static final String SCHOOLPROFILE_TABLE_NAME = "schoolprofile";
    public static final String SCHOOLPROFILE_TABLE_COL_ADDRESS = "address";
    public static final String SCHOOLPROFILE_TABLE_COL_EMAIL = "email";
    public static final String SCHOOLPROFILE_TABLE_COL_LOGO = "logo";
    public static final String SCHOOLPROFILE_TABLE_COL_NAME = "name";
    public static final String SCHOOLPROFILE_TABLE_COL_PHONE = "phone";

    public static final String STUDENT_TABLE_NAME = "student";
    public static final String STUDENT_TABLE_COL_NAME = "name";
    public static final String STUDENT_TABLE_COL_PHOTO = "photo";
    public static final String STUDENT_TABLE_COL_REG_ID = "regId";
    public static final String STUDENT_TABLE_COL_ROLLNUMBER = "rollNumber";
    public static final String STUDENT_TABLE_COL_STU_CLASS = "studentclass";



    /**
     * image1 is created as a BLOB column, while image2 and image3 are text. The dashboard insert
     * and read methods below use only notice and thought.
     */
    public static final String DASHBOARD_TABLE_NAME = "dashboard";
    public static final String DASHBOARD_TABLE_COL_NOTICE  = "notice";
    public static final String DASHBOARD_TABLE_COL_THOUGHT  = "thotday";
    public static final String DASHBOARD_TABLE_COL_IMAGE1  = "image1";
    public static final String DASHBOARD_TABLE_COL_IMAGE2  = "image2";
    public static final String DASHBOARD_TABLE_COL_IMAGE3  = "image3";




    Context context;
    /**
     * Set by getDashBoard and returned from it. It keeps its last value between calls and stays
     * null until a read finds a row.
     */
    String dashboarddata[];
    private int STORAGE_PERMISSION_CODE = 23;

    //Constructor
    public DBHelper(Context context) {
        // The null cursor factory selects the default Cursor type. The name and version decide
        // which file is opened and whether onCreate or onUpgrade runs. Nothing is opened until the
        // first getWritableDatabase or getReadableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);

    }

    /**
     * Runs once, when the database file does not exist yet. SQLiteOpenHelper calls it inside the
     * transaction it opens for setup, so a failing statement leaves no half-built schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_HOMEWORK_TABLE = "create table " + HW_TABLE_NAME + "(" + HW_TABLE_COL_DATE + " text," + HW_TABLE_COL_DESCRIPTION + " text," +
                HW_TABLE_COL_IMAGE + " text," + HW_TABLE_COL_SUBJECT + " text" + ");";

        // rollNumber is an integer primary key, so it becomes the SQLite rowid. A repeated roll
        // number is rejected, and a null one is given the next free rowid.
        String CREATE_STUDENT_TABLE = "create table " + STUDENT_TABLE_NAME +
                "(" + STUDENT_TABLE_COL_NAME + " text," + STUDENT_TABLE_COL_PHOTO + " text," + STUDENT_TABLE_COL_REG_ID+" text," +
                STUDENT_TABLE_COL_ROLLNUMBER + " integer primary key," + STUDENT_TABLE_COL_STU_CLASS + " text" + ");";

        String CREATE_ATTENDANCE_TABLE = "create table " + ATND_TABLE_NAME +
                                        "(" + ATND_TABLE_COL_ABSNT + " integer," +
                                             ATND_TABLE_COL_HLDAY + " integer," +
                                             ATND_TABLE_COL_MONTH + " text," +
                                             ATND_TABLE_COL_PRSNT + " integer," +
                                             ATND_TABLE_COL_YEAR + " integer" + ");";

        // Column positions are 0 name, 1 exam_type, 2 subject, 3 marks, 4 pass_mark, 5 obtn_mark,
        // 6 total_mark, 7 date. getAllMarks reads by exactly these positions.
        String CREATE_MARKS_TABLE = "create table " + MARK_TABLE_NAME +
                "(" + STUDENT_TABLE_COL_NAME + " text," + MARK_TABLE_COL_EXAMTYPE + " text," +
                MARK_TABLE_COL_SUBJECT + " text," + MARK_TABLE_COL_MARKS + " integer," +
                MARK_TABLE_COL_PASS_MARK + " integer," + MARK_TABLE_COL_OBTN_MARK + " integer," +
                MARK_TABLE_COL_TOTAL_MARK + " integer," + MARK_TABLE_COL_DATE + " text" + ");";

        // contactnumber is the key here, and getMyProfile reads these columns by name rather than
        // position.
        String CREATE_MYPROFILE_TABLE = "create table " + MYPROFILE_TABLE_NAME +
                "(" + MYPROFILE_TABLE_COL_EMAIL + " text, " + MYPROFILE_TABLE_COL_NAME + " text, " +
                MYPROFILE_TABLE_COL_CONTACTNUMBER + " text primary key, " + MYPROFILE_TABLE_COL_IMAGE + " text, " +
                MYPROFILE_TABLE_COL_USERNAME + " text" + ");";

        // description is the primary key, so two gallery entries with the same description cannot
        // both be stored.
        String CREATE_GALLERY_TABLE = "create table " + GALLERY_TABLE_NAME +
                "(" + GALLERY_TABLE_COL_DSCRTION + " text primary key, " + GALLERY_TABLE_COL_TITLE + " text, " +
                GALLERY_TABLE_COL_URL + " text" + ");";

        String CREATE_SCHOOLPROFILE_TABLE = "create table " + SCHOOLPROFILE_TABLE_NAME +
                "(" + SCHOOLPROFILE_TABLE_COL_ADDRESS + " text, " + SCHOOLPROFILE_TABLE_COL_EMAIL + " text, " +
                SCHOOLPROFILE_TABLE_COL_LOGO + " text, " + SCHOOLPROFILE_TABLE_COL_NAME + " text, " +
                SCHOOLPROFILE_TABLE_COL_PHONE + " text primary key" + ");";

        // Positions 0 and 1 are notice and thought, which are the two columns getDashBoard reads.
        String CREATE_DASHBOARD_TABLE = "create table " + DASHBOARD_TABLE_NAME +
                "(" + DASHBOARD_TABLE_COL_NOTICE + " text, " + DASHBOARD_TABLE_COL_THOUGHT + " text, " +
                DASHBOARD_TABLE_COL_IMAGE1 + " BLOB, " + DASHBOARD_TABLE_COL_IMAGE2 + " text, " +
                DASHBOARD_TABLE_COL_IMAGE3 + " text" + ");";


                db.execSQL(CREATE_HOMEWORK_TABLE);
                db.execSQL(CREATE_ATTENDANCE_TABLE);
                db.execSQL(CREATE_MYPROFILE_TABLE);
                db.execSQL(CREATE_GALLERY_TABLE);
                db.execSQL(CREATE_SCHOOLPROFILE_TABLE);
                db.execSQL(CREATE_STUDENT_TABLE);
                db.execSQL(CREATE_MARKS_TABLE);
                db.execSQL(CREATE_DASHBOARD_TABLE);

    }

    /**
     * Every version step is handled the same way. All tables are dropped with IF EXISTS, so a
     * missing table causes no error, and onCreate rebuilds them empty. For example, a device
     * holding a version 1 file that opens with DB_VERSION 2 ends up with eight empty tables, and
     * every Chk method returns false until the tables are refilled.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + HW_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ATND_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MYPROFILE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + GALLERY_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + SCHOOLPROFILE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + GALLERY_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + STUDENT_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MARK_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DASHBOARD_TABLE_NAME);
        onCreate(db);

    }

    //Marks
    public void InsertMark(Marks marks){
        // The name and marks columns get no value here, so they stay null in each inserted row.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MARK_TABLE_COL_EXAMTYPE, marks.getPaper());
        values.put(MARK_TABLE_COL_TOTAL_MARK, marks.getTotalMarks());
        values.put(MARK_TABLE_COL_SUBJECT, marks.getSubject());
        values.put(MARK_TABLE_COL_OBTN_MARK, marks.getObtainedMarks());
        values.put(MARK_TABLE_COL_PASS_MARK, marks.getPassMarks());
        values.put(MARK_TABLE_COL_DATE, marks.getDate());
        db.insert(MARK_TABLE_NAME, null, values);
        // After this close, the next call on this helper opens the database again.
        db.close();
    }

    //Get all marks
    public ArrayList<Exam> getAllMarks() {

        // Wraps every marks row in a single Exam, so the returned list always holds exactly one
        // Exam. An empty table gives one Exam whose marks list is empty.
        ArrayList<Exam> examAR = new ArrayList<Exam>();

        ArrayList<Marks> mark = new ArrayList<>();


        String query = "SELECT * FROM " + MARK_TABLE_NAME;

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // moveToFirst returns false on an empty table, which skips the do-while. The indexes below
        // follow the marks column positions listed in onCreate, e.g. total_mark is read from 6 and
        // pass_mark from 4.
        if (cursor.moveToFirst()) {
            do {
                Marks marks = new Marks();
                marks.setPaper(cursor.getString(1));
                marks.setTotalMarks(cursor.getLong(6));
                marks.setSubject(cursor.getString(2));
                marks.setObtainedMarks(cursor.getLong(5));
                marks.setPassMarks(cursor.getLong(4));
                marks.setDate(cursor.getString(7));
                mark.add(marks);
            } while (cursor.moveToNext());
        }

        Exam exam = new Exam();
        exam.setMarks(mark);
        examAR.add(exam);

        return examAR;
    }


    /**
     * Check Marks data
     *
     * @return true if marks table contains the data
     * otherwise false
     */
    public boolean ChkMarkData() {

        boolean ISEXISTS = false;

        SQLiteDatabase db = getReadableDatabase();

        // count(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds the
        // row count, which is zero for an empty table.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM " + MARK_TABLE_NAME, null);

        cursor.moveToFirst();
        if (cursor.getInt(0) > 0) {
            ISEXISTS = true;
        }

        return (ISEXISTS);
    }

    //InsertHomeWork
    public void InsertHomeWork(HomeworkSubject homeWork) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(HW_TABLE_COL_DATE, homeWork.getAssigmentDate());
        values.put(HW_TABLE_COL_DESCRIPTION, homeWork.getDescription());
        values.put(HW_TABLE_COL_IMAGE, homeWork.getImage());
        values.put(HW_TABLE_COL_SUBJECT, homeWork.getSubject());

        // Homework has no key, so inserting the same item twice stores two rows. DeleteHomeWork
        // clears the table before a refill.
        db.insert(HW_TABLE_NAME, null, values);

        db.close();

    }


    //Get all HomeWork
    public ArrayList<HomeworkSubject> getAllHomeWork() {

        ArrayList<HomeworkSubject> hwList = new ArrayList<>();

        String query = "SELECT * FROM " + HW_TABLE_NAME;

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // Indexes 0 to 3 are date, description, image and subject from onCreate. The query has no
        // ORDER BY, so row order is not guaranteed.
        if (cursor.moveToFirst()) {
            do {
                HomeworkSubject homeWork = new HomeworkSubject();
                homeWork.setAssigmentDate(cursor.getString(0));
                homeWork.setDescription(cursor.getString(1));
                homeWork.setImage(cursor.getString(2));
                homeWork.setSubject(cursor.getString(3));


                hwList.add(homeWork);

            } while (cursor.moveToNext());
        }

        return hwList;
    }


    public void DeleteHomeWork() {
        SQLiteDatabase db = getWritableDatabase();
        // DELETE without a WHERE clause removes every row but keeps the table and its schema,
        // unlike the drop in onUpgrade.
        String query = "DELETE FROM " + HW_TABLE_NAME;
        db.execSQL(query);
        db.close();
    }


    /**
     * Check HomeWork data
     *
     * @return true if homework table contains the data
     * otherwise false
     */
    public boolean ChkHomeWorkData() {

        boolean ISEXISTS = false;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT count(*) FROM " + HW_TABLE_NAME, null);

        cursor.moveToFirst();
        // The count has already been read into ISEXISTS, so closing in either branch does not
        // affect the result.
        if (cursor.getInt(0) > 0) {
            ISEXISTS = true;
            db.close();
        } else {
            db.close();
        }

        return (ISEXISTS);
    }

    //Students
    //InsertStudent
    public void InsertStudent(Student student) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(STUDENT_TABLE_COL_NAME, student.getName());
        values.put(STUDENT_TABLE_COL_PHOTO, student.getPhoto());
        values.put(STUDENT_TABLE_COL_REG_ID, student.getRegId());
        values.put(STUDENT_TABLE_COL_ROLLNUMBER, student.getRollNumber());
        values.put(STUDENT_TABLE_COL_STU_CLASS, student.getStudClass());

        // A repeated rollNumber violates the primary key. insert then returns -1 and leaves the
        // table unchanged, so DeleteStudent has to run first when the list is reloaded.
        db.insert(STUDENT_TABLE_NAME, null, values);


    }

    //Get all Student
    public ArrayList<Student> getAllStudent() {

        ArrayList<Student> stu_List = new ArrayList<>();

        String query = "SELECT * FROM " + STUDENT_TABLE_NAME;

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // Positions 0 to 4 are name, photo, regId, rollNumber and studentclass, matching the
        // student create statement.
        if (cursor.moveToFirst()) {
            do {
                Student student = new Student();
                student.setName(cursor.getString(0));
                student.setPhoto(cursor.getString(1));
                student.setRegId(cursor.getString(2));
                // rollNumber is an integer column but is read as text, and SQLite converts it: a
                // stored 12 comes back as "12".
                student.setRollNumber(cursor.getString(3));
                student.setStudClass(cursor.getString(4));

                stu_List.add(student);
            } while (cursor.moveToNext());
        }

        return stu_List;
    }

    public void DeleteStudent() {
        SQLiteDatabase db = getWritableDatabase();
        // Empties the student table, which lets a fresh list reuse the same roll numbers without
        // key conflicts.
        String query = "DELETE FROM " + STUDENT_TABLE_NAME;
        db.execSQL(query);
        db.close();
    }
    /**
     * Check Student data
     *
     * @return true if student table contains the data
     * otherwise false
     */
    public boolean ChkStudentData() {

        boolean ISEXISTS = false;

        SQLiteDatabase db = getReadableDatabase();

        // The same single-row count as the other Chk methods; the database is closed in both
        // branches once the count is taken.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM " + STUDENT_TABLE_NAME, null);

        cursor.moveToFirst();
        if (cursor.getInt(0) > 0) {
            ISEXISTS = true;
            db.close();
        } else {
            db.close();
        }

        return (ISEXISTS);
    }
    //my profile
    //InsertMyProfile
    public MyProfile InsertMyProfile(MyProfile myProfile) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MYPROFILE_TABLE_COL_EMAIL, myProfile.getEmail());
        values.put(MYPROFILE_TABLE_COL_NAME, myProfile.getName());
        // contactnumber is the text primary key, so only one profile row can exist per number.
        // A repeat insert fails and leaves the older row as it was.
        values.put(MYPROFILE_TABLE_COL_CONTACTNUMBER, myProfile.getPhone());
        values.put(MYPROFILE_TABLE_COL_IMAGE, myProfile.getLogo());
        // The username column receives the profile's address value, and getMyProfile returns that
        // column in the last array slot.
        values.put(MYPROFILE_TABLE_COL_USERNAME, myProfile.getAddress());

        db.insert(MYPROFILE_TABLE_NAME, null, values);

        // Returns the same object it was given, whether or not the row was stored.
        return myProfile;

    }

    //Get MyProfile
    public String[] getMyProfile() {

        String query = "SELECT * FROM " + MYPROFILE_TABLE_NAME;

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        // Starts as five nulls, which is what callers receive when the profile table is empty.
        String[] profiledata = new String[5];

        // Columns are looked up by name, so this read does not depend on column order. Only the
        // first row's values are used, and they are returned in the order email, name, phone,
        // logo, address.
        if (cursor.moveToFirst()) {
            String email = cursor.getString(cursor.getColumnIndex(MYPROFILE_TABLE_COL_EMAIL));
            String name = cursor.getString(cursor.getColumnIndex(MYPROFILE_TABLE_COL_NAME));
            String phone = cursor.getString(cursor.getColumnIndex(MYPROFILE_TABLE_COL_CONTACTNUMBER));
            String logo = cursor.getString(cursor.getColumnIndex(MYPROFILE_TABLE_COL_IMAGE));
            String address = cursor.getString(cursor.getColumnIndex(MYPROFILE_TABLE_COL_USERNAME));
            profiledata = new String[]{email, name, phone, logo, address};

        } while (cursor.moveToNext());
        return profiledata;
    }

    public void DeleteMyProfile() {
        SQLiteDatabase db = getWritableDatabase();
        // Clearing the profile is needed before a profile with the same contact number can be
        // inserted again.
        String query = "DELETE FROM " + MYPROFILE_TABLE_NAME;
        db.execSQL(query);
    }

    /**
     * Check MyProfile data
     *
     * @return true if my profile table contains the data
     * otherwise false
     */
    public boolean ChkMyProfileData() {

        boolean ISEXISTS = false;

        SQLiteDatabase db = getReadableDatabase();

        // count(*) returns one row even on an empty table, so getInt(0) is always readable here.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM " + MYPROFILE_TABLE_NAME, null);

        cursor.moveToFirst();
        if (cursor.getInt(0) > 0) {
            ISEXISTS = true;
            db.close();
        } else {
            db.close();
        }

        return (ISEXISTS);
    }


    //Notice and thought of the day
    //InsertDashBoard
    public void InsertDashBoardData(String notice, String thotDay) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DASHBOARD_TABLE_COL_NOTICE, notice);
        values.put(DASHBOARD_TABLE_COL_THOUGHT, thotDay);

        // Each call adds a row and leaves earlier rows in place. getDashBoard returns only the
        // first row, so calling DeleteDashBoard first makes the new notice the one returned.
        db.insert(DASHBOARD_TABLE_NAME, null, values);

    }

    //Get dashboard data
    @SuppressLint("NewApi")
    public String[] getDashBoard() throws UnsupportedEncodingException {

        String notice;
        String query = "SELECT * FROM " + DASHBOARD_TABLE_NAME;

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // Only columns 0 and 1, notice and thought, are read from the first row. On an empty table
        // the field is left untouched, so the method returns the previous result, or null if no
        // earlier call found a row.
        if (cursor.moveToFirst()) {
            notice = cursor.getString(0);
            String thotDay = cursor.getString(1);

            dashboarddata = new String[]{notice, thotDay};

        }
        return dashboarddata;

    }

    /**
     * Returns true when at least one dashboard row is stored, using the same single-row count
     * query.
     */
    public boolean ChkDashBoardData() {

        boolean ISEXISTS = false;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT count(*) FROM " + DASHBOARD_TABLE_NAME, null);

        cursor.moveToFirst();
        if (cursor.getInt(0) > 0) {
            ISEXISTS = true;
        }

        return (ISEXISTS);
    }

    /**
     * Removes every stored notice row, so the next InsertDashBoardData row becomes the only one
     * getDashBoard can return.
     */
    public void DeleteDashBoard() {
        SQLiteDatabase db = getWritableDatabase();
        String query = "DELETE FROM " + DASHBOARD_TABLE_NAME;
        db.execSQL(query);
    }


    //Gallery
    //InsertGallery
    public void InsertGalleryData(Image images) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only description and title are written, so url stays null. Because description is the
        // key, an image whose description is already stored is not added.
        values.put(GALLERY_TABLE_COL_DSCRTION, images.getDescription());
        values.put(GALLERY_TABLE_COL_TITLE, images.getTitle());

        db.insert(GALLERY_TABLE_NAME, null, values);
    }

    //Get Gallery
    public ArrayList<Image> getGallery() {

        ArrayList<Image> gallList = new ArrayList<>();

        String query = "SELECT * FROM " + GALLERY_TABLE_NAME;

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {

                Image img = new Image();
                // Reads description and title from positions 0 and 1. The url column is not copied
                // into the Image.
                img.setDescription(cursor.getString(0));
                img.setTitle(cursor.getString(1));

                gallList.add(img);
            } while (cursor.moveToNext());
        }

        return gallList;
    }

    public void DeleteGallery() {
        SQLiteDatabase db = getWritableDatabase();
        // Empties the gallery so the same descriptions can be inserted again without key
        // conflicts.
        String query = "DELETE FROM " + GALLERY_TABLE_NAME;
        db.execSQL(query);
    }


    /**
     * Check Gallery data
     *
     * @return true if gallery table contains the data
     * otherwise false
     */
    public boolean ChkGalleryData() {

        boolean ISEXISTS = false;

        SQLiteDatabase db = getReadableDatabase();

        // A positive count means at least one gallery row exists.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM " + GALLERY_TABLE_NAME, null);

        cursor.moveToFirst();
        if (cursor.getInt(0) > 0) {
            ISEXISTS = true;
        }

        return (ISEXISTS);
    }

    //School
    //InsertSchoolProfile
    public void InsertSchoolProfile(School school) {
        // Writes one school row. getSchoolProfile returns these values in the order address,
        // email, logo, name, phone.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SCHOOLPROFILE_TABLE_COL_ADDRESS, school.getAddress());
        values.put(SCHOOLPROFILE_TABLE_COL_EMAIL, school.getEmail());
        values.put(SCHOOLPROFILE_TABLE_COL_LOGO, school.getLogo());
        values.put(SCHOOLPROFILE_TABLE_COL_NAME, school.getName());
        // phone is the text primary key of schoolprofile. A repeat phone is rejected, so delete
        // before re-inserting new school data.
        values.put(SCHOOLPROFILE_TABLE_COL_PHONE, school.getPhone());

        db.insert(SCHOOLPROFILE_TABLE_NAME, null, values);
    }

    //Get School Profile
    public String[] getSchoolProfile() {
        String query = "SELECT * FROM " + SCHOOLPROFILE_TABLE_NAME;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // Five nulls when the table is empty. Otherwise the first row's values are looked up by
        // column name.
        String[] schooldata = new String[5];

        if (cursor.moveToFirst()) {
            String address = cursor.getString(cursor.getColumnIndex(SCHOOLPROFILE_TABLE_COL_ADDRESS));
            String email = cursor.getString(cursor.getColumnIndex(SCHOOLPROFILE_TABLE_COL_EMAIL));
            String logo = cursor.getString(cursor.getColumnIndex(SCHOOLPROFILE_TABLE_COL_LOGO));
            String name = cursor.getString(cursor.getColumnIndex(SCHOOLPROFILE_TABLE_COL_NAME));
            String phone = cursor.getString(cursor.getColumnIndex(SCHOOLPROFILE_TABLE_COL_PHONE));
            schooldata = new String[]{address, email, logo, name, phone};
        }
        return schooldata;
    }

    //delete school profile
    public void DeleteSchoolProfile() {
        SQLiteDatabase db = getWritableDatabase();
        // Clears every school row, which is needed before a school with the same phone can be
        // stored again.
        String query = "DELETE FROM " + SCHOOLPROFILE_TABLE_NAME;
        db.execSQL(query);
    }

    /**
     * Check school profile data
     *
     * @return true if school profile table contains the data
     * otherwise false
     */
    public boolean ChkSchoolProfileData() {

        boolean ISEXISTS = false;

        SQLiteDatabase db = getReadableDatabase();

        // count(*) yields one row, so the check is true exactly when the school profile table
        // holds at least one row.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM " + SCHOOLPROFILE_TABLE_NAME, null);

        cursor.moveToFirst();
        if (cursor.getInt(0) > 0) {
            ISEXISTS = true;
        }

        return (ISEXISTS);
    }

}
