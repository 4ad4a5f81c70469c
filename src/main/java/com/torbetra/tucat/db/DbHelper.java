/*
 * Keeps one SQLite database behind a lazily created shared helper and builds SQL text at run time
 * from maps whose keys are column names. Keys, "?" placeholders and bound values are appended in
 * the same loop, so they stay in the map's iteration order, and filter maps join their pairs with
 * "and". On first creation two tables whose columns are all text are generated from
 * LinkedHashMaps. The message_detail column is "/"-escaped on write and unescaped on read, and
 * every public database method except getDataColumn closes the database when done.
 */
package com.torbetra.tucat.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbetra.tucat.model.Attraction;
import com.torbetra.tucat.model.Resorts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbHelper extends SQLiteOpenHelper {
	/**
	 * Stays null until the first getInstance call.
	 */
	private static DbHelper mInstance = null;
	private Context context;

	/**
	 * Synchronized so two threads cannot both see null and build separate helpers; the Context
	 * from the first call is kept and later arguments are ignored.
	 */
	public synchronized static DbHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DbHelper(context);
		}

		return mInstance;
	}

	public DbHelper(Context context) {
		super(context, DbConstant.DB_NAME, null, DbConstant.VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both statements come from the five-argument createTableSQL, so every column other than
		// keyid is declared text.
		db.execSQL(initMessageCache());
		db.execSQL(initAttraction());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only TEACHER_MESSAGE is dropped; onCreate's statements use "create table if not exists",
		// so tables already present keep their columns and rows.
		db.execSQL("DROP TABLE IF EXISTS " + DbConstant.TEACHER_MESSAGE);
		onCreate(db);

	}

	/**
	 * Columns come from params1's keys, with its values ignored: keyid becomes the autoincrement
	 * primary key and every other key a text column. params1 needs a key besides keyid, or
	 * subSequence(0, -1) throws.
	 */
	public void createTable(String tableName, Map<String, Object> params1,
			String keyid, String indexId1, String indexId2) {
		StringBuffer sql_param = new StringBuffer();
		for (String key : params1.keySet()) {
			if(!key.equals(keyid)){
				sql_param.append(key + " text,");
			}
		}
		SQLiteDatabase database = getWritableDatabase();
		String sql = "create table if not exists " + tableName + "(" + keyid
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ sql_param.subSequence(0, sql_param.toString().length() - 1)
				+ ")";
		sql = sql + "; CREATE INDEX [index] ON [" + tableName + "] ([" + indexId1 + "], ["
				+ indexId2 + "])";

		database.execSQL(sql);
		database.close();
	}

	private String createTableSQL(String tableName, Map<String, Object> params1,
			String keyid, String indexId1, String indexId2) {
		StringBuffer sql_param = new StringBuffer();
		for (String key : params1.keySet()) {
			if(!key.equals(keyid)){
				sql_param.append(key + " text,");
			}
		}
		String sql = "create table if not exists " + tableName + "(" + keyid
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ sql_param.subSequence(0, sql_param.toString().length() - 1)
				+ ")";
		sql = sql + "; CREATE INDEX [index] ON [" + tableName + "] ([" + indexId1 + "], ["
				+ indexId2 + "])";
		return sql;
	}

	/**
	 * Builds the same table definition without the index clause, except that a key named section
	 * is typed Integer: keys id and section with keyid "keyid" give "create table if not exists
	 * T(keyid INTEGER PRIMARY KEY AUTOINCREMENT,id text,section Integer)".
	 */
	private String createTableSQL(String tableName, Map<String, Object> params1,
			String keyid) {
		StringBuffer sql_param = new StringBuffer();
		for (String key : params1.keySet()) {
			if(!key.equals(keyid)){
				if(key.equals("section")){
					sql_param.append(key + " Integer,");
				}else{
					sql_param.append(key + " text,");
				}
			}
		}
		String sql = "create table if not exists " + tableName + "(" + keyid
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ sql_param.subSequence(0, sql_param.toString().length() - 1)
				+ ")";
		return sql;
	}
	
	/**
	 * Runs a table definition in which every column is text, with no special case for section.
	 */
	public void createTable(String tableName, Map<String, Object> params1,
			String keyid) {
		StringBuffer sql_param = new StringBuffer();
		for (String key : params1.keySet()) {
			if(!key.equals(keyid)){
				sql_param.append(key + " text,");
			}
		}
		SQLiteDatabase database = getWritableDatabase();
		String sql = "create table if not exists " + tableName + "(" + keyid
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ sql_param.subSequence(0, sql_param.toString().length() - 1)
				+ ")";

		database.execSQL(sql);
		database.close();
	}

	/**
	 * Inserts one row whose columns are params' keys. Values go through String.valueOf, so a null
	 * is stored as the text "null", while a null message_detail throws before the try is reached.
	 */
	public void CreateData(String tablename, Map<String, Object> params) {
		StringBuffer keystring = new StringBuffer();
		StringBuffer valstring = new StringBuffer();
		List<Object> args = new ArrayList<Object>();
		for (String key : params.keySet()) {
			keystring.append(key+",");
			valstring.append("?,");
			if(key.equals("message_detail")){
				// message_detail goes through messageDetailValue so the stored text carries "/"
				// escapes; getdataMoreNull drops each escape "/" when reading it back.
				args.add(messageDetailValue(params.get(key).toString()));
			}else{
				args.add(String.valueOf(params.get(key)));	
			}
			
		}
		// Each list loses its trailing comma, so keys a and b give "insert into T(a,b)
		// values(?,?)"; an empty map makes subSequence(0, -1) throw.
		String sql = "insert into " + tablename + "("
				+ keystring.subSequence(0, keystring.toString().length() - 1)
				+ ") values("
				+ valstring.subSequence(0, valstring.toString().length() - 1) + ")";

		// Any failure of the insert is swallowed, and finally closes the database either way.
		try {
			this.getReadableDatabase().execSQL(sql, args.toArray());
		} catch (Exception e) {
		} finally {
			this.getReadableDatabase().close();
		}
	}

	/**
	 * Runs a fixed TEACHER_GROUPLISTID query for user id, keeping rows with a non-empty group_id
	 * and huanxin_group_switch 1 or NULL; params1's keys only pick which selected columns are
	 * copied, so they must be among group_id, group_name and group_type.
	 */
	public List<Map> getdata(Map<String, Object> params1,String id) {
		List<Map> list1 = new ArrayList<Map>();
		String sql = "SELECT group_id,group_name,group_type FROM TEACHER_GROUPLISTID "
				+ " where  group_id !='' and user_id = ? and (huanxin_group_switch = 1  or huanxin_group_switch is null)";
				
		Cursor c = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(id) });
		while (c.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (String key : params1.keySet()) {
				map.put(key, c.getString(c.getColumnIndex(key)));
			}
			list1.add(map);
		}
		c.close();
		getReadableDatabase().close();
		return list1;
	}
	/**
	 * con and where are appended verbatim with no bound arguments, so together they must form the
	 * whole condition, quoting included; params1's keys must be columns of tablename.
	 */
	public List<Map> getdataMoreNull(String tablename,String con,String where,Map<String, Object> params1) {
		List<Map> list1 = new ArrayList<Map>();
		String sql = "select * from " + tablename + " where ";
		sql += con + where;
		
		Cursor c = getReadableDatabase().rawQuery(sql, null);
		while (c.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (String key : params1.keySet()) {
				if(key.equals("message_detail")){
					// Each "/" escapes the character after it, so "//" reads back as one "/".
					map.put(key, c.getString(c.getColumnIndex(key)).replaceAll("/(.)", "$1"));
				}else{
					map.put(key, c.getString(c.getColumnIndex(key)));
				}
			}
			list1.add(map);
		}
		c.close();
		getReadableDatabase().close();
		return list1;
	}
	

	/**
	 * Returns the data blob of the last row matching every key=value pair in params, or null when
	 * no row matches.
	 */
	public byte[] getdata_img(String tablename,Map<String, Object> params) {
		byte[] data = null;
		StringBuffer where = new StringBuffer();
		List<String> args = new ArrayList<String>();
		for (String key : params.keySet()) {
			where.append(key+"=?" +" and ");
			args.add(String.valueOf(params.get(key)));
		}
		
		// Cutting 4 characters removes "and " but keeps the space before it, so {id: 5} gives
		// "select data from T where id=? "; an empty map makes the cut index negative and
		// substring throws.
		String sql = "select data from "+tablename+" where "+where.toString().substring(0, where.toString().length()-4);
		Cursor c = this.getReadableDatabase().rawQuery(sql, args.toArray(new String[args.size()]));
		while (c.moveToNext()) {
			data = c.getBlob(c.getColumnIndex("data"));
		}
		c.close();
		this.getReadableDatabase().close();
		return data;
	}

	/**
	 * params1 supplies the SET columns and params2 the WHERE pairs; set values enter args before
	 * where values, matching the "?" order, so {name: x} and {id: 3} run "update T set name=?
	 * where id=?" with args [x, 3].
	 */
	public void updateData(String tablename, Map<String, Object> params1,
			Map<String, Object> params2) {
		StringBuffer where1 = new StringBuffer();
		List<Object> args = new ArrayList<Object>();
		for (String key : params1.keySet()) {
			where1.append(key + "=?,");
			if(key.equals("message_detail")){
				args.add(messageDetailValue(params1.get(key).toString()));
			}else{
				args.add(String.valueOf(params1.get(key)));
			}
		}
		
		StringBuffer where2 = new StringBuffer();
		for (String key : params2.keySet()) {
			where2.append(key + "=? and ");
			args.add(String.valueOf(params2.get(key)));
		}
		
		// Both maps need at least one key, or a negative trim index makes substring throw.
		String sql = "update " + tablename + " set "
				+ where1.toString().substring(0, where1.toString().length() - 1)
				+ " where "
				+ where2.toString().substring(0, where2.toString().length() - 4);
		this.getWritableDatabase().execSQL(sql, args.toArray());
		this.getWritableDatabase().close();
	}

	/**
	 * Deletes rows matching every key=value pair, each value bound as text; an empty map throws at
	 * the substring.
	 */
	public void deleteRow(String tablename, Map<String, Object> params) {
		StringBuffer where = new StringBuffer();
		List<Object> args = new ArrayList<Object>();
		for (String key : params.keySet()) {
			where.append(key + "=? and ");
			args.add(String.valueOf(params.get(key)));
		}

		String sql = "delete from "
				+ tablename
				+ " where "
				+ where.toString().substring(0, where.toString().length() - 4);
		this.getWritableDatabase().execSQL(sql, args.toArray());
		this.getReadableDatabase().close();
	}

	/**
	 * Removes every row but keeps the table; deleteRowAll runs the same statement.
	 */
	public void deleteAllRow(String tablename) {
		String sql = "delete from " + tablename;
		this.getWritableDatabase().execSQL(sql);
		this.getReadableDatabase().close();
	}

	public void deleteRowAll(String tablename) {
		String sql = "delete from " + tablename;
		this.getWritableDatabase().execSQL(sql);
		this.getReadableDatabase().close();
	}

	/**
	 * sqlite 特殊字符转义，以 "/" 作转义符
	 */
	public static String sqliteEscape(String keyWord) {
		// Doubling "/" must come first; done later, it would also double the "/" each following
		// replacement inserts.
		keyWord = keyWord.replace("/", "//");
		// Quotes are doubled rather than prefixed with "/"; messageDetailValue undoes just this
		// step.
		keyWord = keyWord.replace("'", "''");
		keyWord = keyWord.replace("[", "/[");
		keyWord = keyWord.replace("]", "/]");
		keyWord = keyWord.replace("%", "/%");
		keyWord = keyWord.replace("&", "/&");
		keyWord = keyWord.replace("_", "/_");
		keyWord = keyWord.replace("(", "/(");
		keyWord = keyWord.replace(")", "/)");
		keyWord = keyWord.replace("<", "/<");
		keyWord = keyWord.replace(">", "/>");
		keyWord = keyWord.replace("*", "/*");
		keyWord = keyWord.replace("~", "/~");
		keyWord = keyWord.replace("@", "/@");
		keyWord = keyWord.replace("#", "/#");
		keyWord = keyWord.replace("$", "/$");
		keyWord = keyWord.replace("^", "/^");
		keyWord = keyWord.replace("+", "/+");
		keyWord = keyWord.replace("|", "/|");
		keyWord = keyWord.replace("{", "/{");
		keyWord = keyWord.replace("}", "/}");
		keyWord = keyWord.replace(":", "/:");
		keyWord = keyWord.replace(";", "/;");
		keyWord = keyWord.replace("}", "/}");
		keyWord = keyWord.replace("】", "/】");
		keyWord = keyWord.replace("【", "/【");
		keyWord = keyWord.replace("……", "/……");
		keyWord = keyWord.replace("￥", "/￥");
		keyWord = keyWord.replace("—", "/—");

		return keyWord;
	}

	/**
	 * Keeps the "/" escapes but undoes quote doubling, because the value is bound as an argument:
	 * "it's a/b" becomes "it's a//b", which reads back as "it's a/b".
	 */
	private static String messageDetailValue(String value) {
		return sqliteEscape(value).replace("''", "'");
	}

	/**
	 * True when at least one row matches every key=value pair; only moveToFirst is checked and no
	 * column is read.
	 */
	public boolean cheakDataIsExist(String tableName, Map<String, Object> params) {
		boolean dataIsExist = false;
		StringBuffer where = new StringBuffer();
		List<String> args = new ArrayList<String>();
		for (String key : params.keySet()) {
			where.append(key + "=? and ");
			args.add(String.valueOf(params.get(key)));
		}

		String sql = "select * from " + tableName + " where "
				+ where.toString().substring(0, where.toString().length() - 4);

		Cursor c = this.getReadableDatabase().rawQuery(sql, args.toArray(new String[args.size()]));
		if (c.moveToFirst()) {
			dataIsExist = true;
		}
		c.close();
		this.getReadableDatabase().close();
		return dataIsExist;
	}
	/*
	 * 更改字段
	 */
	public void uPDbdata(String tablename, Map<String, Object> params1,
			Map<String, Object> params2) {
		// Same statement as updateData, but every value, message_detail included, is bound
		// unescaped through String.valueOf; SET entries end in "=? ," so trimming one character
		// leaves a space before each comma.
		StringBuffer where1 = new StringBuffer();
		List<Object> args = new ArrayList<Object>();
		for (String key : params1.keySet()) {
			where1.append(key + "=? ,");
			args.add(String.valueOf(params1.get(key)));
		}
		
		StringBuffer where2 = new StringBuffer();
		for (String key : params2.keySet()) {
			where2.append(key + "=?" + " and ");
			args.add(String.valueOf(params2.get(key)));
		}
		
		String sql = "update " + tablename + " set "
				+ where1.toString().substring(0, where1.toString().length() - 1)
				+ " where "
				+ where2.toString().substring(0, where2.toString().length() - 4);
		this.getWritableDatabase().execSQL(sql, args.toArray());
		this.getWritableDatabase().close();
	}

	/**
	 * Collects the distinct values of columnName among rows matching every pair in param, in
	 * cursor order.
	 */
	public ArrayList<String> getDataColumn(String tableName,String columnName,Map<String, Object> param){
		ArrayList<String> columnValues = new ArrayList<String>();
		StringBuffer where2 = new StringBuffer();
		List<String> args = new ArrayList<String>();
		for (String key : param.keySet()) {
			where2.append(key + "=? and ");
			args.add(String.valueOf(param.get(key)));
		}
		
		String sql = "select distinct "+columnName+" from "+tableName+" where "+where2.toString().substring(0, where2.toString().length()-4);
		Cursor c = this.getReadableDatabase().rawQuery(sql, args.toArray(new String[args.size()]));
		while(c.moveToNext()){
			columnValues.add(c.getString(c.getColumnIndex(columnName)));
		}
		c.close();
		return columnValues;
	}
	/**
	 * The LinkedHashMap keeps insertion order, so TEACHER_TAB gets keyid, then id and name as
	 * text; only keys are read.
	 */
	private String initMessageCache() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("id",null);
		params.put("name",null);
		return createTableSQL("TEACHER_TAB", params, "keyid", null, null);
	}
	
	/**
	 * The 0.00 values put for lat, lon and dis are never read, since only keys become columns, so
	 * these are text like the rest.
	 */
	private String initAttraction() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("id",null);
		params.put("attraction_name",null);
		params.put("is_free",null);
		params.put("attraction_summary",null);
		params.put("grade",null);
		params.put("image_path",null);
		params.put("lat",0.00);
		params.put("lon",0.00);
		params.put("dis", 0.00);
		params.put("lowest_price", null);
		return createTableSQL("TEACHER_ATTTACTION", params, "keyid", null, null);
	}

	/**
	 * Maps every TEACHER_MENULIST row to a Resorts holding only its name and id.
	 */
	public List<Resorts> findMarker(){
		List<Resorts> resortsList = new ArrayList<Resorts>();
		
		String sql = "select * from TEACHER_MENULIST";
		Cursor c = this.getReadableDatabase().rawQuery(sql, null);
		Resorts model;
		while(c.moveToNext()){
			model = new Resorts();
			model.setName(c.getString(c.getColumnIndex("name")));
			model.setId(c.getString(c.getColumnIndex("id")));
			resortsList.add(model);
		}
		c.close();
		this.getReadableDatabase().close();
		return resortsList;
		
	}
	/*
	 * return a list
	 */
	public List<Attraction> findAttraction(){
		// One Attraction per row, smallest dis first; image_path and dis are selected but not
		// copied.
		List<Attraction> attractionList = new ArrayList<Attraction>();
		// dis is a text column, so it is sorted as a number ("9" before "10").
		String sql = "select * from TEACHER_ATTTACTION  order by cast(dis as real) asc";
		Cursor c = this.getReadableDatabase().rawQuery(sql, null);
		Attraction model;
		while(c.moveToNext()){
			model = new Attraction();
			model.setAttraction_name(c.getString(c.getColumnIndex("attraction_name")));
			model.setId(c.getString(c.getColumnIndex("id")));
			model.setIs_free(c.getString(c.getColumnIndex("is_free")));
			model.setAttraction_summary(c.getString(c.getColumnIndex("attraction_summary")));
			model.setGrade(c.getString(c.getColumnIndex("grade")));
			// lat and lon are stored as text, and getDouble relies on SQLite converting that text
			// to a number.
			model.setLat(c.getDouble(c.getColumnIndex("lat")));
			model.setLon(c.getDouble(c.getColumnIndex("lon")));
			model.setLowest_price(c.getString(c.getColumnIndex("lowest_price")));
			attractionList.add(model);
		}
		c.close();
		this.getReadableDatabase().close();
		return attractionList;
		
	}
	
	
}
