/*
 * Reads one result of a gweMysql connection forward only and turns each column value into a Java
 * object. next() asks gweMysql for the following row until it reports none; after that, done stays
 * true and gweMysql is no longer asked. getObject takes the raw bytes of the current row and
 * decodes them with the connection's encoding. It converts them by the column's type code and
 * records whether the value was null, which wasNull reports.
 */
package gwe.sql;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

/**
* gweMysqlResultSetCore reads one gweMysql result forward, row by row,
* for gweMysqlResultSetBuffer to copy.
*/

class gweMysqlResultSetCore
{
	private gweMysql mysql;
	private gweMysqlStatement statement;
	private int type;
	private int concurrency;
	private int fetchDirection = ResultSet.FETCH_FORWARD;
	private int fetchSize = 0;
	private String encoding;
	private boolean done = false;
	gweMysqlColumn []columns;
	boolean last_null = false;

	/**
	* @param mysql gweMysql positioned on the result, or null for a SQL that gave no result set
	*/
	public gweMysqlResultSetCore(gweMysql mysql,gweMysqlStatement statement,int type,int concurrency)
		throws SQLException
	{
		this(statement,type,concurrency,statement.connection.getEncoding(),
			 new gweMysqlColumn[(mysql == null) ? 0 : mysql.getColumnCount()]);
		this.mysql = mysql;
		// With no result the array has length zero, so this loop never touches the null mysql, and
		// done then makes next() return false without calling it.
		for (int i=0; i < columns.length; i++) columns[i] = mysql.getColumn(i+1);
		done = (mysql == null);
	}

	/**
	 * Leaves mysql null and done false; it serves subclasses such as VectorCore, which override
	 * next and getObject to supply their own rows.
	 */
	gweMysqlResultSetCore(gweMysqlStatement statement,int type,int concurrency,String encoding,gweMysqlColumn []columns)
	{
		this.statement = statement;
		this.type = type;
		this.concurrency = concurrency;
		this.encoding = encoding;
		this.columns = columns;
	}

	public boolean next() throws SQLException
	{
		if (!done) done = !mysql.nextResult();
		return !done;
	}

	/**
	* reads the rows left, so the connection can take the next command
	*/
	public void close() throws SQLException
	{
		while (next());
	}

	public Object getObject(int columnIndex) throws SQLException
	{
		byte []value = mysql.getBytes(columnIndex);
		last_null = (value == null);
		if (last_null) return null;
		gweMysqlColumn column = columns[columnIndex-1];
		// Blob columns come back as the raw byte array, undecoded.
		if (column.isBlob()) return value;
		try {
			String s = new String(value,encoding);
			switch (column.getType()) {
			// The type code picks the Java class: text "12.50" under code 0 or 246 becomes
			// BigDecimal 12.50, code 3 gives Long when unsigned and Integer otherwise, and any
			// code not listed returns the decoded String.
			case 0: case 246: return new BigDecimal(s);
			case 1: case 2: case 9: case 13: return Integer.valueOf(s);
			case 3: return column.isUnsigned() ? (Object)Long.valueOf(s) : (Object)Integer.valueOf(s);
			case 8: return Long.valueOf(s);
			case 4: return Float.valueOf(s);
			case 5: return Double.valueOf(s);
			case 10: case 14: return Date.valueOf(s);
			case 11: return Time.valueOf(s);
			case 7: case 12: return Timestamp.valueOf(s);
			default: return s;
			}
		} catch (Exception e) {
			// A bad encoding name or text a parser rejects, such as 0000-00-00 for Date.valueOf,
			// surfaces here as SQLException.
			throw new SQLException("gweMysqlResultSetCore.getObject: " + e);
		}
	}

	public boolean wasNull() {return last_null;}

	/**
	 * Names match exactly and case-sensitively, with plain names tried over all columns first, so
	 * a full name such as st.name is checked only after no plain name matched.
	 */
	public int findColumn(String columnName) throws SQLException
	{
		for (int i=0; i < columns.length; i++)
			if (columns[i].getName().equals(columnName)) return i+1;
		for (int i=0; i < columns.length; i++)
			if (columns[i].getFullName().equals(columnName)) return i+1;
		throw new SQLException("Invalid column name : " + columnName);
	}

	public ResultSetMetaData getMetaData() {return new gweMysqlResultSetMetaData(columns);}
	public String getEncoding() {return encoding;}
	public Statement getStatement() {return statement;}
	public int getType() {return type;}
	public int getConcurrency() {return concurrency;}
	public int getFetchDirection() {return fetchDirection;}
	public void setFetchDirection(int direction) {fetchDirection = direction;}
	public int getFetchSize() {return fetchSize;}
	public void setFetchSize(int rows) {fetchSize = rows;}
}
