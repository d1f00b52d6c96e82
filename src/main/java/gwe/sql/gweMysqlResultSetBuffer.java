package gwe.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/***
 * gweMysqlResultSetBuffer.java : read-only ResultSet that copies all rows of a
 *   gweMysqlResultSetCore into memory and closes the original result set.
 **/

public class gweMysqlResultSetBuffer implements ResultSet {
    private gweMysqlResultSetCore org_rs;
    private ArrayList rows;

    private int index;
    private boolean last_null;

    /**
     * Copies every row of org_rs into memory at construction, then closes it. Any SQLException is
     * thrown on, so no result set is made from part of the rows.
     */
    public gweMysqlResultSetBuffer(gweMysqlResultSetCore org_rs) throws SQLException {
        this.rows = new ArrayList(); this.index = 0;
        this.last_null = false;
        // The reference is kept after the close below, because findColumn, getMetaData, getType,
        // getConcurrency, getStatement and the fetch settings all delegate to it.
        this.org_rs = org_rs;
        try {
            try {
                ResultSetMetaData metadata = org_rs.getMetaData();
                int i;
                int columns = metadata.getColumnCount();
                Object val;

                // Each buffered row is an ArrayList of the column values in column order, so
                // column i is stored at list position i-1.
                while (org_rs.next()) {
                    ArrayList row =new ArrayList(columns);
                    for (i=1; i <= columns; ++i) {
                        // The core's wasNull verdict wins: a value it reports as SQL NULL is
                        // stored as null. This matters because getObject later treats a stored
                        // null as SQL NULL.
                        val = org_rs.getObject(i); if ( org_rs.wasNull() ) { val = null; }
                        row.add(val);
                    }
                    rows.add(row);
                }
            } finally {
                // Runs even when reading fails part way, so the original result set is closed on
                // every path.
                org_rs.close();
            }
        } catch (SQLException e) {
            throw new SQLException("mysql can not get ResultSet and MetaData!! : " + e.getMessage(), e);
        }
    }

                  
    /***
     * <P>A ResutSet is initially positioned before its first row, the
     * first call to next makes the first row the current row; the
     * second call makes the second row the current row, etc.
     *
     * @return true if the new current row is valid; false if there are no more rows
     * @exception SQLException if a database access error occurs
     */
    public boolean next() throws SQLException {
        // index is 0 before the first row and n on row n. next stops at rows.size(). For example,
        // with 3 rows and index 3, it returns false and index stays 3. Only afterLast, absolute
        // and relative set size+1.
        final int val_size=rows.size();
        if (index + 1 <= val_size) { ++index; return true; }
        else                       { return false; }
    }

    /***
     * Releases the buffered rows and the reference to the original
     * result set.
     *
     * @exception SQLException if a database access error occurs
     */
    public void close() throws SQLException {
        org_rs=null;
        rows=null;
    }

    /***
     * A column may have the value of SQL NULL; wasNull reports
     * whether the last value read has this special value.
     *
     * <P><B>Note:</B> You must call either of the getter methods first,
     * before you can call wasNull.
     *
     * @return true if last column read was SQL NULL
     * @exception SQLException if a database access error occured
     */
    public boolean wasNull() throws SQLException {
        // Reflects only the last successful getObject call, which every typed getter goes through.
        return last_null;
    }

    /***
     * Get the value of a column in the current row as a Java String
     *
     * @param columnIndex the first column is 1, the second is 2, etc...
     * @return the column value, null for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public String getString(int columnIndex) throws SQLException {
        // Typed getters below build on this String form, so a change here changes their results
        // too.
        Object val = getObject(columnIndex);
        if ( val == null ) { return null; }
        if ( val instanceof byte[] ) { // maybe blob column
            byte[] vals = (byte[])val;
            // byte[] values are decoded with the original result set's encoding. Any decoding
            // failure is rethrown as an SQLException carrying only the message.
            try { return new String(vals,0,vals.length,org_rs.getEncoding()); } catch (Exception e) { throw new SQLException(e.getMessage()); }
        }
        else if ( val instanceof Character ) { return String.valueOf( (int)((Character)val).charValue() ); }
        else                                 { return val.toString(); }
    }

    /***
     * Get the value of a column in the current row as a Java boolean
     *
     * @param columnIndex the first column is 1, the second is 2, etc.
     * @return the column value, false for SQL NULL
     * @exception SQLException if a database access error occured
     */
	public boolean getBoolean(int columnIndex) throws SQLException {
        // Boolean.valueOf is true only for "true" in any letter case. "1", "yes" and SQL NULL all
        // give false.
        String val = getString(columnIndex);
        try {
            return Boolean.valueOf(val).booleanValue();
        } catch (Exception e) { return false; }
	}

    /***
     * Get the value of a column in the current row as a Java byte
     *
     * @param columnIndex the first column is 1, the second is 2, etc.
     * @return the column value, 0 for SQL NULL
     * @exception SQLException if a database access error occured
     */
	public byte getByte(int columnIndex) throws SQLException {
        String val = getString(columnIndex);
        try {
            // SQL NULL, text that does not parse, and out-of-range values such as "300" all return
            // 0, so 0 is also returned for bad data. A decimal such as "1.5" gives its whole part.
            return new BigDecimal(val).toBigInteger().byteValueExact();
        } catch (Exception e) { return 0; }
    }

    /***
     * Get the value of a column in the current row as a Java short
     *
     * @param columnIndex the first column is 1, the second is 2, etc.
     * @return the column value, 0 for SQL NULL
     * @exception SQLException if a database access error occured
     */
	public short getShort(int columnIndex) throws SQLException {
        String val = getString(columnIndex);
        try {
            // Any value out of range or not a number, such as "40000" or "12abc", yields 0; "1.5"
            // gives 1.
            return new BigDecimal(val).toBigInteger().shortValueExact();
        } catch (Exception e) { return 0; }
    }

    /***
     * Get the value of a column in the current row as a Java int
     *
     * @param columnIndex the first column is 1, the second is 2, etc.
     * @return the column value, 0 for SQL NULL
     * @exception SQLException if a database access error occured
     */
	public int getInt(int columnIndex) throws SQLException {
        String val = getString(columnIndex);
        try {
            // A decimal such as "3.5" gives its whole part, 3. "12abc" gives 0 instead of an
            // exception.
            return new BigDecimal(val).toBigInteger().intValueExact();
        } catch (Exception e) { return 0; }
    }
        
    /***
     * Get the value of a column in the current row as a Java long
     *
     * @param columnIndex the first column is 1, the second is 2, etc.
     * @return the column value, 0 for SQL NULL
     * @exception SQLException if a database access error occured
     */
	public long getLong(int columnIndex) throws SQLException {
        String val = getString(columnIndex);
        try {
            // Same rule as getInt: null or unparsable text gives 0.
            return new BigDecimal(val).toBigInteger().longValueExact();
        } catch (Exception e) { return 0; }
    }

    /***
     * Get the value of a column in the current row as a Java float
     *
     * @param columnIndex the first column is 1, the second is 2, etc.
     * @return the column value, 0 for SQL NULL
     * @exception SQLException if a database access error occured
     */
	public float getFloat(int columnIndex) throws SQLException {
        String val = getString(columnIndex);
        try {
            // Float.valueOf accepts forms such as "1e3" and "NaN". Only null or unparsable text
            // gives 0.
            return Float.valueOf(val).floatValue();
        } catch (Exception e) { return 0; }
    }

    /***
     * Get the value of a column in the current row as a Java Double
     *
     * @param columnIndex the first column is 1, the second is 2, etc.
     * @return the column value, 0 for SQL NULL
     * @exception SQLException if a database access error occured
     */
	public double getDouble(int columnIndex) throws SQLException {
        String val = getString(columnIndex);
        try {
            // Null or unparsable text gives 0. Because 0 is ambiguous, callers must use wasNull to
            // tell SQL NULL apart.
            return Double.valueOf(val).doubleValue();
        } catch (Exception e) { return 0; }
    }

    /***
     * Get the value of a column in the current row as a
     * java.lang.BigDecimal object
     *
     * @param columnIndex the first column is 1, the second is 2, etc.
     * @param scale ignored
     * @return the column value, null for SQL NULL
     * @exception SQLException if a database access error occured
     */
     public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
         // The scale argument is never used. The stored object is cast directly, so a
         // non-BigDecimal value throws ClassCastException rather than SQLException.
         Object val = getObject(columnIndex); if ( val == null ) { return null; }
         return (BigDecimal) val;
     }

    /***
     * Get the value of a column in the current row as a Java byte[]
     * 
     * @param columnIndex the first column is 1, the second is 2, ...
     * @return the column value, null for SQL NULL
     * @exception SQLException if a database access error occurs
     */
    public byte[] getBytes(int columnIndex) throws SQLException {
         // Returns the buffered array itself, not a copy. Changes made by the caller are seen by
         // later reads of the same cell.
         Object val = getObject(columnIndex); if ( val == null ) { return null; }
         return (byte[]) val;
    }

    /***
     * Get the value of a column in the current row as a java.sql.Date
     * object
     *
     * @param columnIndex the first column is 1, the second is 2, ...
     * @return the column value, null for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public Date getDate(int columnIndex) throws SQLException {
        // Cast only; a stored value of another type throws ClassCastException.
        Object val = getObject(columnIndex); if ( val == null ) { return null; }
        return (Date) val;
    }

     /***
     * Get the value of a column in the current row as a java.sql.Time
     * object
     * 
     * @param columnIndex the first column is 1, the second is 2, ...
     * @return the column value, null for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public Time getTime(int columnIndex) throws SQLException {
        // Cast only; a stored value of another type throws ClassCastException.
        Object val = getObject(columnIndex); if ( val == null ) { return null; }
        return (Time) val;
    }

    /***
     * Get the value of a column in the current row as a
     * java.sql.Timestamp object
     *
     * @param columnIndex the first column is 1, the second is 2, ...
     * @return the column value, null for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        // Cast only; a stored value of another type throws ClassCastException.
        Object val = getObject(columnIndex); if ( val == null ) { return null; }
        return (Timestamp) val;
    }

    /***
     * ASCII streams are not implemented; this always returns null.
     *
     * @param columnIndex the first column is 1, the second is 2, ...
     * @return null
     * @exception SQLException if a database access error occured
     */
    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        // The lookup still runs, so wasNull is updated even though the result is null.
        Object val = getObject(columnIndex); if ( val == null ) { return null; }
        // TODO: now not yet.
        return null;
    }

    /***
     * Unicode streams are not implemented; this always returns null.
     *
     * @param columnIndex the first column is 1, the second is 2, ...
     * @return null
     * @exception SQLException if a database access error occured
     */
    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        // The lookup still runs, so wasNull is updated even though the result is null.
        Object val = getObject(columnIndex); if ( val == null ) { return null; }
        // TODO: now not yet
        return null;
    }

    /***
     * Get the value of a column in the current row as a stream of
     * bytes read from the buffered byte[] value.
     *
     * @param columnIndex the first column is 1, the second is 2, ...
     * @return a Java InputStream that delivers the database column value.
     * If the value is SQL NULL then the result is null
     * @exception SQLException if a database access error occured
     */
    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        // The stream reads the buffered array directly, and the stream's own position is separate
        // from the array.
        byte[] bvals = getBytes(columnIndex);
        if (bvals == null) { return null; }
        else { return new ByteArrayInputStream(bvals); }
    }

                                                                                                                    
    /***
     * Get the value of a column in the current row as a Java String
     * 
     * @param columnName is the SQL name of the column
     * @return the column value, null for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public String getString(String columnName) throws SQLException {
            // Every by-name getter resolves the name through the original result set and then uses
            // the by-index path, so both forms behave the same.
            return getString( findColumn(columnName) );
    }

    /***
     * Get the value of a column in the current row as a Java boolean
     *
     * @param columnName is the SQL name of the column
     * @return the column value, false for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public boolean getBoolean(String columnName) throws SQLException {
            return getBoolean( findColumn(columnName) );
    }

    /***
     * Get the value of a column in the current row as a Java byte
     *
     * @param columnName is the SQL name of the column
     * @return the column value, 0 for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public byte getByte(String columnName) throws SQLException {
            return getByte( findColumn(columnName) );
    }

    /***
     * Get the value of a column in the current row as a Java short
     *
     * @param columnName is the SQL name of the column
     * @return the column value, 0 for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public short getShort(String columnName) throws SQLException {
            return getShort( findColumn(columnName) );
    }

    /***
     * Get the value of a column in the current row as a Java int
     *
     * @param columnName is the SQL name of the column
     * @return the column value, 0 for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public int getInt(String columnName) throws SQLException {
            return getInt( findColumn(columnName) );
    }

    /***
     * Get the value of a column in the current row as a Java long
     *
     * @param columnName is the SQL name of the column
     * @return the column value, 0 for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public long getLong(String columnName) throws SQLException {
            return getLong( findColumn(columnName) );
    }

    /***
     * Get the value of a column in the current row as a Java float
     *
     * @param columnName is the SQL name of the column
     * @return the column value, 0 for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public float getFloat(String columnName) throws SQLException {
            return getFloat( findColumn(columnName) );
    }

    /***
     * Get the value of a column in the current row as a Java double
     *
     * @param columnName is the SQL name of the column
     * @return the column value, 0 for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public double getDouble(String columnName) throws SQLException {
            return getDouble( findColumn(columnName) );
    }

    /***
     * Get the value of a column in the current row as a
     * java.lang.BigDecimal object
     *
     * @param columnName is the SQL name of the column
     * @param scale ignored
     * @return the column value, null for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
            // The scale is dropped here; getBigDecimal(int) in turn passes a fixed scale that is
            // ignored.
            return getBigDecimal( findColumn(columnName) );
    }

    /***
     * Get the value of a column in the current row as a Java byte[]
     *
     * @param columnName is the SQL name of the column
     * @return the column value, null for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public byte[] getBytes(String columnName) throws SQLException {
            return getBytes( findColumn(columnName) );
    }

    /***
     * Get the value of a column in the current row as a java.sql.Date
     * object
     *
     * @param columnName is the SQL name of the column
     * @return the column value, null for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public Date getDate(String columnName) throws SQLException {
            return getDate( findColumn(columnName) );
    }

    /***
     * Get the value of a column in the current row as a java.sql.Time
     * object
     *
     * @param columnName is the SQL name of the column
     * @return the column value, null for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public Time getTime(String columnName) throws SQLException {
            return getTime( findColumn(columnName) );
    }

    /***
     * Get the value of a column in the current row as a
     * java.sql.Timestamp object
     *
     * @param columnName is the SQL name of the column
     * @return the column value, null for SQL NULL
     * @exception SQLException if a database access error occured
     */
    public Timestamp getTimestamp(String columnName) throws SQLException {
            return getTimestamp( findColumn(columnName) );
    }

    /***
     * ASCII streams are not implemented; this always returns null.
     *
     * @param columnName is the SQL name of the column
     * @return null
     * @exception SQLException if a database access error occured
     */
    public InputStream getAsciiStream(String columnName) throws SQLException {
            return getAsciiStream( findColumn(columnName) );
    }

    /***
     * Unicode streams are not implemented; this always returns null.
     *
     * @param columnName is the SQL name of the column
     * @return null
     * @exception SQLException if a database access error occured
     */
    public InputStream getUnicodeStream(String columnName) throws SQLException {
            return getUnicodeStream( findColumn(columnName) );
    }

    /***
     * Get the value of a column in the current row as a stream of
     * bytes read from the buffered byte[] value.
     *
     * @param columnName is the SQL name of the column
     * @return a Java InputStream that delivers the database column value
     * as a stream of uninterpreted bytes; if the value is SQL
     * NULL then the result is null
     * @exception SQLException if a database access error occured
     */
    public InputStream getBinaryStream(String columnName) throws SQLException {
            return getBinaryStream( findColumn(columnName) );
    }

	//      ===== Reading Data =====

	/***
	 * Warnings are not collected for this ResultSet.
	 *
	 * @return always null
	 * @exception SQLException if a database access error occured
	 */
	public SQLWarning getWarnings() throws SQLException {
		// TODO: now not yet
		return null;
	}

	/***
	 * Warnings are not collected for this ResultSet; this does nothing.
	 *
	 * @exception SQLException if a database access error occured
	 */
	public void clearWarnings() throws SQLException {
		// TODO: now not yet
		return;
	}

	/***
	 * Named cursors are not supported.
	 *
	 * @return always an empty string
	 * @exception SQLException if a database access error occurs
	 */
	public String getCursorName() throws SQLException {
		// Empty string rather than null, so callers can use the result without a null check.
		return "";
	}

	/***
	 * The numbers, types and properties of a ResultSets columns are
	 * provided by the getMetaData method of the original result set
	 *
	 * @return a description of the ResultSets columns
	 * @exception SQLException if a database access error occured
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		// Answered by the original result set, not by the buffer.
		return org_rs.getMetaData();
	}

	/***
	 * <p>Get the buffered value of a column in the current row as a Java object
	 *
	 * <p>If the value is SQL NULL, or the cursor or column index is not
	 * valid, the result is null.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @return a Object holding the column value 
	 * @exception SQLException if a database access error occurs 
	 */
	public Object getObject(int columnIndex) throws SQLException {
            try {
                // index and columnIndex are 1-based, so both are shifted by one. Before the first
                // row (index 0), after the last row, or with a bad column number, the lookup
                // throws and null is returned through the catch.
                Object val = ((ArrayList)rows.get(index-1)).get(columnIndex-1);
                // Set only when the lookup succeeds.
                last_null=( val==null );
                return val;
            } catch (Exception e) { return null; }
	}

	/***
	 * <p>Get the buffered value of a column in the current row as a Java object
	 *
	 * @param columnName is the SQL name of the column
	 * @return a Object holding the column value 
	 * @exception SQLException if a database access error occurs 
	 */
	public Object getObject(String columnName) throws SQLException {
		return getObject( findColumn(columnName) );
	}

	/***
	 * Map a Resultset column name to a ResultSet column index
	 *
	 * @param columnName the name of the column
	 * @return the column index
	 * @exception SQLException if a database access error occured
	 */
	public int findColumn(String columnName) throws SQLException {
        // Column positions come from the original result set and match the buffered row order
        // built in the constructor.
        return org_rs.findColumn(columnName);
	}

	/***
	 * Character streams are not implemented; this always returns null.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @return null
	 * @exception SQLException if a database access error occured
	 */
	public java.io.Reader getCharacterStream(int columnIndex) throws SQLException {
		// Returns null even for non-null values; no lookup runs, so wasNull is not updated.
		return null;
	}

	/***
	 * Character streams are not implemented; this always returns null.
	 *
	 * @param columnName the column name
	 * @return null
	 * @exception SQLException if a database access error occured
	 */
	public java.io.Reader getCharacterStream(String columnName) throws SQLException {
		return getCharacterStream( findColumn(columnName) );
	}

	/***
	 * Get the value of a column in the current row as a
	 * java.lang.BigDecimal object
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @return the column value, null for SQL NULL
	 * @exception SQLException if a database access error occured
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		// The scale 10 has no effect because the two-argument form ignores it.
		return getBigDecimal(columnIndex, 10);
	}

	/***
	 * Get the value of a column in the current row as a
	 * java.lang.BigDecimal object
	 *
	 * @param columnName the column name
	 * @return the column value, null for SQL NULL
	 * @exception SQLException if a database access error occured
	 */
	public BigDecimal getBigDecimal(String columnName) throws SQLException {
		return getBigDecimal( findColumn(columnName) );
	}

	//      ===== Cursor Movement =====

	/***
	 * Indicates whether the cursor is before the first row in
	 * the result set.
	 *
	 * @return <code>true</code> if the cursor is before the first row;
	 * <code>false</code> if the cursor is at any other position or the
	 * result set contains no rows
	 * @exception SQLException	if a database access error occurs
	 */
	public boolean isBeforeFirst() throws SQLException {
            // An empty buffer never reports before-first, even at index 0.
            final int val_size = rows.size();
            if ( val_size>0 && index==0 ) { return true; }
            return false;
	}

	/***
	 * Indicates whether the cursor is after the last row in
	 * the result set.
	 *
	 * @return <code>true</code> if the cursor is after the last row;
	 * <code>false</code> if the cursor is at any other position or the
	 * result set contains no rows
	 * @exception SQLException if a database access error occurs
	 */
	public boolean isAfterLast() throws SQLException {
            final int val_size=rows.size();
            // size+1 is the after-last position that afterLast, absolute and relative use.
            if ( (val_size>0) && (index==val_size+1) ) { return true; }
            return false;
	}

	/***
	 * Indicates whether the cursor is on the first row of
	 * the result set.
	 *
	 * @return <code>true</code> if the cursor is on the first row;
	 * <code>false</code> otherwise
	 * @exception SQLException if a database access error occurs
	 */
	public boolean isFirst() throws SQLException {
          final int val_size = rows.size();
          // Requires at least one row, because index 1 with an empty buffer is not a row.
          if ( val_size>0 && index==1 ) { return true; }
          else { return false; }
	}

	/***
	 * Indicates whether the cursor is on the last row of
	 * the result set.
	 *
	 * @return <code>true</code> if the cursor is on the last row;
	 * <code>false</code> otherwise
	 * @exception SQLException if a database access error occurs
	 */
	public boolean isLast() throws SQLException {
          final int val_size=rows.size();
          // With 3 rows this is true only at index 3.
          if ( val_size>0 && (index==val_size) ) { return true; }
          else                                   { return false;}
	}

	/***
	 * Moves the cursor to the front of
	 * the result set, just before the first row. Has no effect if
	 * the result set contains no rows.
	 *
	 * @exception SQLException if a database access error occurs
	 *				or result set is type <code>FORWARD_ONLY</code>
	 */
	public void beforeFirst() throws SQLException {
          // Scrolling is allowed or refused according to the original result set's type.
          if ( this.getType() == ResultSet.TYPE_FORWARD_ONLY ) {
            throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");
          }
          final int val_size = rows.size();
          // With no rows the index is left as it is.
          if (val_size>0) { index=0; }
	}

	/***
	 * Moves the cursor to the end of
	 * the result set, just after the last row. Has no effect if
	 * the result set contains no rows.
	 *
	 * @exception SQLException if a database access error occurs
	 *				or result set is type <code>FORWARD_ONLY</code>
	 */
	public void afterLast() throws SQLException {
            if ( this.getType() == ResultSet.TYPE_FORWARD_ONLY ) {
              throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");
            }
            final int val_size = rows.size();
            // For example, with 4 rows the index becomes 5.
            if (val_size>0) { index=val_size+1; }
	}

	/***
	 * Moves the cursor to the first row in
	 * the result set.
	 *
	 * @return <code>true</code> if the cursor is on a valid row;
	 *		<code>false</code> if there are no rows in the result set
	 * @exception SQLException if a database access error occurs
	 * 	or result set is type <code>FORWARD_ONLY</code>
	 */
	public boolean first() throws SQLException {
            if ( this.getType() == ResultSet.TYPE_FORWARD_ONLY ) {
              throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");
            }
            final int val_size = rows.size();
            // Row 1 is the first row because indexes are 1-based.
            if (val_size>0) { index=1; return true; }
            else            { return false; }
	}
	/***
	 * Moves the cursor to the last row in
	 * the result set.
	 *
	 * @return <code>true</code> if the cursor is on a valid row;
	 *		<code>false</code> if there are no rows in the result set
	 * @exception SQLException if a database access error occurs
	 *	or result set is type <code>FORWARD_ONLY</code>
	 */
	public boolean last() throws SQLException {
            if ( this.getType() == ResultSet.TYPE_FORWARD_ONLY ) {
              throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");
            }
            final int val_size = rows.size();
            // The index becomes rows.size(), which is the last 1-based row.
            if (val_size>0) { index=val_size; return true; }
            else            { return false;}
	}

	/***
	 * Returns the current cursor position.  The first row is number 1, the
	 * second number 2, and so on.
	 *
	 * @return the current cursor position; <code>0</code> before the first row
	 * @exception SQLException if a database access error occurs
	 */
	public int getRow() throws SQLException {
	    return (index);
	}

	/***
	 * Moves the cursor to the given row number in
	 * the result set.
	 *
	 * <p>If the row number is positive, the cursor moves to
	 * the given row number with respect to the
	 * beginning of the result set.  The first row is row 1, the second
	 * is row 2, and so on.  
	 *
	 * <p>If the given row number is negative, the cursor moves to
	 * an absolute row position with respect to
	 * the end of the result set.  For example, calling
	 * <code>absolute(-1)</code> positions the 
	 * cursor on the last row; calling <code>absolute(-2)</code>
	 * moves the cursor to the next-to-last row, and so on.
	 *
	 * <p>An attempt to position the cursor beyond the first/last row in
	 * the result set leaves the cursor before the first row or after 
	 * the last row.
	 *
	 * @return <code>true</code> if the cursor is on the result set;
	 *		<code>false</code> otherwise
	 * @exception SQLException if a database access error occurs
	 *	or result set is type <code>FORWARD_ONLY</code>
	 */
	public boolean absolute(int n) throws SQLException {
        if ( this.getType() == ResultSet.TYPE_FORWARD_ONLY ) {
          throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");
        }
        // 0 is neither a row nor a move, so the cursor is left where it is.
        if (n==0) { return false; }
        else {
            final int val_size = rows.size();
            // Negative n counts from the end. With 5 rows, -1 gives 5, -2 gives 4, and -6 gives 0,
            // which then goes to before-first.
            if (n<0) { n = val_size + 1 + n ; }
            // The index is set first and corrected below. With an empty buffer, beforeFirst and
            // afterLast change nothing, so the index stays at n.
            index=n;

            // Out-of-range targets snap to 0 or size+1 and return false.
            if      (index >= 1 && index <= val_size) { return true; }
            else if (index <= 0)                      { this.beforeFirst(); }
            else                                      { this.afterLast(); }
            return false;
        }
	}

	/***
	 * Moves the cursor a relative number of rows, either positive or negative.
	 * Attempting to move beyond the first/last row in the
	 * result set positions the cursor before/after the
	 * the first/last row.
	 *
	 * @return <code>true</code> if the cursor is on a row;
	 *         <code>false</code> otherwise
	 * @exception SQLException if a database access error occurs
	 *	or result set is type <code>FORWARD_ONLY</code>
	 */
	public boolean relative(int rows) throws SQLException {
        if ( this.getType() == ResultSet.TYPE_FORWARD_ONLY ) {
          throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");
        }
        // The parameter shadows the field, so the buffer is reached as this.rows.
        final int val_size = this.rows.size();
        // For example, with 5 rows, index 2 and rows -5 give -3, which snaps to 0. Index 4 and
        // rows 3 give 7, which snaps to 6.
        index+=rows;
        if      (index >= 1 && index <= val_size) { return true; }
        else if (index <= 0)                      { this.beforeFirst(); }
        else                                      { this.afterLast(); }
        return false;
	}

	/***
	 * Moves the cursor to the previous row in the result set.
	 *
	 * @return <code>true</code> if the cursor is on a valid row;
	 * <code>false</code> if the cursor is already on the first row or before it
	 * @exception SQLException if a database access error occurs
	 * 	or result set is type <code>FORWARD_ONLY</code>
	 */
	public boolean previous() throws SQLException {
            if ( this.getType() == ResultSet.TYPE_FORWARD_ONLY ) {
              throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");
            }
            // From row 1 the cursor does not move back to position 0, and false is returned. From
            // after-last (size+1) it moves to the last row.
            if ( (index-1) >= 1 ) { index--; return true; }
            else                  { return false; }
	}

	//      ===== Properties =====

	/***
	 * Passes the fetch direction hint to the original result set.
	 *
	 * @param direction the initial direction for processing rows
	 * @exception SQLException if a database access error occurs
	 */
	public void setFetchDirection(int direction) throws SQLException {
		// Only the original result set is affected. The buffer is already fully read, so this hint
		// does not change the rows.
		org_rs.setFetchDirection(direction); // accept
	}

	/***
	 * Return the fetch direction of the original
	 * ResultSet object.
	 *
	 * @return the current fetch direction
	 * @exception SQLException if a database access error occurs 
	 */
	public int getFetchDirection() throws SQLException {
		return org_rs.getFetchDirection();
	}

	/***
	 * Passes the fetch size hint to the original result set.
	 *
	 * @param rows the number of rows to fetch
	 * @exception SQLException if a database access error occurs
	 */
	public void setFetchSize(int rows) throws SQLException {
		// Only the original result set is affected. All rows are already buffered.
		org_rs.setFetchSize(rows); // accept
	}

	/***
	 * Return the fetch size of the original
	 * ResultSet object.
	 *
	 * @return the current fetch size
	 * @exception SQLException if a database access error occurs
	 */
	public int getFetchSize() throws SQLException {
		return org_rs.getFetchSize();
	}

	/***
	 * The type of this result set is taken from the original result set.
	 *
	 * @return one of the following ResultSet constants: 
	 * ResultSet.TYPE_FORWARD_ONLY, ResultSet.TYPE_SCROLL_INSENSITIVE,
	 * or ResultSet.TYPE_SCROLL_SENSITIVE
	 * @exception SQLException if a database access error occured
	 */
	public int getType() throws SQLException {
		// Every scrolling method checks this value before moving.
		return org_rs.getType();
	}

	/***
	 * The concurrency of this result set is taken from the original
	 * result set
	 *
	 * @return the concurrency type, CONCUR_READ_ONLY, etc.
	 */
	public int getConcurrency() throws SQLException {
		return org_rs.getConcurrency();
	}

	//      ===== Updates =====

	/***
	 * Not supported; always throws.
	 *
	 * @exception SQLException always
	 */
	public boolean rowUpdated() throws SQLException {
		throw new SQLException("mysql does not support rowUpdated().");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @exception SQLException always
	 * @see	#rowUpdated
	 */
	public boolean rowInserted() throws SQLException {
		throw new SQLException("mysql does not support rowInserted().");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @exception SQLException always
	 */
	public boolean rowDeleted() throws SQLException {
		throw new SQLException("mysql does not support rowDeleted().");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @exception SQLException always
	 */
	public void updateNull(int columnIndex) throws SQLException {
		throw new SQLException("mysql does not support updateNull(int).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new SQLException("mysql does not support updateBoolean(int, boolean).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new SQLException("mysql does not support updateByte(int, byte).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new SQLException("mysql does not support updateShort(int, short).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateInt(int columnIndex, int x) throws SQLException {
		throw new SQLException("mysql does not support updateInt(int, int).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateLong(int columnIndex, long x) throws SQLException {
		throw new SQLException("mysql does not support updateLong(int, long).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new SQLException("mysql does not support updateFloat(int, float).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new SQLException("mysql does not support updateDouble(int, double).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		throw new SQLException("mysql does not support updateBigDecimal(int, BigDecimal).");
	}


	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateString(int columnIndex, String x) throws SQLException {
		throw new SQLException("mysql does not support updateString(int, String).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateBytes(int columnIndex, byte x[]) throws SQLException {
		throw new SQLException("mysql does not support updateBytes(int, byte[]).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new SQLException("mysql does not support updateDate(int, Date).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new SQLException("mysql does not support updateTime(int, Time).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		throw new SQLException("mysql does not support updateTimestamp(int, Timestamp).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @param length of the stream
	 * @exception SQLException always
	 */
	public void updateAsciiStream(int columnIndex, 
	                              java.io.InputStream x, 
	                              int length) throws SQLException {
		throw new SQLException("mysql does not support updateAsciiStream(int, InputStream, int).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @param length of the stream
	 * @exception SQLException always
	 */
	public void updateBinaryStream(int columnIndex, 
						java.io.InputStream x,
	                               int length) throws SQLException {
		throw new SQLException("mysql does not support updateBinaryStream(int, InputStream, int).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @param length of the stream
	 * @exception SQLException always
	 */
	public void updateCharacterStream(int columnIndex,
						java.io.Reader x,
						int length) throws SQLException {
		throw new SQLException("mysql does not support updateCharacterStream(int, Reader, int).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @param scale the number of digits after the decimal
	 * @exception SQLException always
	 */

	public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
		throw new SQLException("mysql does not support updateObject(int, Object, int).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateObject(int columnIndex, Object x) throws SQLException {
		throw new SQLException("mysql does not support updateObject(int, Object).");
	}


	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @exception SQLException always
	 */
	public void updateNull(String columnName) throws SQLException {
		throw new SQLException("mysql does not support updateNull(String).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateBoolean(String columnName, boolean x) throws SQLException {
		throw new SQLException("mysql does not support updateBoolean(String, boolean).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateByte(String columnName, byte x) throws SQLException {
		throw new SQLException("mysql does not support updateByte(String, byte).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateShort(String columnName, short x) throws SQLException {
		throw new SQLException("mysql does not support updateShort(String, short).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateInt(String columnName, int x) throws SQLException {
		throw new SQLException("mysql does not support updateInt(String, int).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateLong(String columnName, long x) throws SQLException {
		throw new SQLException("mysql does not support updateLong(String, long).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateFloat(String columnName, float x) throws SQLException {
		throw new SQLException("mysql does not support updateFloat(String, float).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateDouble(String columnName, double x) throws SQLException {
		throw new SQLException("mysql does not support updateDouble(String, double).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
		throw new SQLException("mysql does not support updateBigDecimal(String, BigDecimal).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateString(String columnName, String x) throws SQLException {
		throw new SQLException("mysql does not support updateString(String, String).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateBytes(String columnName, byte x[]) throws SQLException {
		throw new SQLException("mysql does not support updateBytes(String, byte[]).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateDate(String columnName, Date x) throws SQLException {
		throw new SQLException("mysql does not support updateDate(String, Date).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateTime(String columnName, Time x) throws SQLException {
		throw new SQLException("mysql does not support updateTime(String, Time).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateTimestamp(String columnName, Timestamp x) throws SQLException {
		throw new SQLException("mysql does not support updateTimestamp(String, Timestamp).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @param length of the stream
	 * @exception SQLException always
	 */
	public void updateAsciiStream(String columnName, 
						java.io.InputStream x, 
						int length) throws SQLException {
		throw new SQLException("mysql does not support updateAsciiStream(String, InputStream, int).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @param length of the stream
	 * @exception SQLException always
	 */
	public void updateBinaryStream(String columnName,
						java.io.InputStream x, 
						int length) throws SQLException {
		throw new SQLException("mysql does not support updateBinaryStream(String, InputStream, int).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param reader the new column value
	 * @param length of the stream
	 * @exception SQLException always
	 */
	public void updateCharacterStream(String columnName,  
						java.io.Reader reader,
						int length) throws SQLException {
		throw new SQLException("mysql does not support updateCharacterStream(String, Reader, int).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @param scale the number of digits after the decimal
	 * @exception SQLException always
	 */
	public void updateObject(String columnName, 
						Object x, 
						int scale) throws SQLException {
		throw new SQLException("mysql does not support updateObject(String, Object, int).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateObject(String columnName, 
						Object x) throws SQLException {
		throw new SQLException("mysql does not support updateObject(String, Object).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @exception SQLException always
	 */
	public void insertRow() throws SQLException {
		throw new SQLException("mysql does not support insertRow().");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @exception SQLException always
	 */
	    public void updateRow() throws SQLException {
		throw new SQLException("mysql does not support updateRow().");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @exception SQLException always
	 * @see #rowDeleted
	 */
	public void deleteRow() throws SQLException {
		throw new SQLException("mysql does not support deleteRow().");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @exception SQLException always
	 */
	public void refreshRow() throws SQLException {
		throw new SQLException("mysql does not support refreshRow().");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @exception SQLException always
	 */
	public void cancelRowUpdates() throws SQLException {
		throw new SQLException("mysql does not support cancelRowUpdates().");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @exception SQLException always
	 */
	public void moveToInsertRow() throws SQLException {
		throw new SQLException("mysql does not support moveToInsertRow().");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @exception SQLException always
	 */
	public void moveToCurrentRow() throws SQLException {
		throw new SQLException("mysql does not support moveToCurrentRow().");
	}

	/***
	 * The Statement associated with the original
	 * Resultset
	 *
	 * @return statement
	 * @exception SQLException if a database access error occurs
	 */
	public Statement getStatement() throws SQLException {
            // The statement comes from the original result set; the buffer has no statement of its
            // own.
            return org_rs.getStatement();
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @param map the type mapping
	 * @exception SQLException always
	 */
	public Object getObject(int columnIndex, java.util.Map map)
	  throws SQLException {
		throw new SQLException("mysql does not support getObject(int, Map).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @exception SQLException always
	 */
	public Ref getRef(int columnIndex) throws SQLException {
		throw new SQLException("mysql does not support getRef(int).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @exception SQLException always
	 */
	public Blob getBlob(int columnIndex) throws SQLException {
		throw new SQLException("mysql does not support getBlob(int).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @exception SQLException always
	 */
	public Clob getClob(int columnIndex) throws SQLException {
		throw new SQLException("mysql does not support getClob(int).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @exception SQLException always
	 */
	public Array getArray(int columnIndex) throws SQLException {
		throw new SQLException("mysql does not support getArray(int).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the column name
	 * @param map the type mapping
	 * @exception SQLException always
	 */
	public Object getObject(String columnName, java.util.Map map)
	  throws SQLException {
		throw new SQLException("mysql does not support getObject(String, Map).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the column name
	 * @exception SQLException always
	 */
	public Ref getRef(String columnName) throws SQLException {
		throw new SQLException("mysql does not support getRef(String).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the column name
	 * @exception SQLException always
	 */
	public Blob getBlob(String columnName) throws SQLException {
		throw new SQLException("mysql does not support getBlob(String).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the column name
	 * @exception SQLException always
	 */
	public Clob getClob(String columnName) throws SQLException {
		throw new SQLException("mysql does not support getClob(String).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the column name
	 * @exception SQLException always
	 */
	public Array getArray(String columnName) throws SQLException {
		throw new SQLException("mysql does not support getArray(String).");
	}

	/***
	 * <p>The calendar is ignored; same as getDate(int).
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @return the column value, null for SQL NULL
	 * @exception SQLException if a database access error occurs
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		// The calendar is dropped, and the value is returned exactly as buffered.
		return getDate(columnIndex);
	}
	/***
	 * <p>The calendar is ignored; same as getDate(String).
	 *
	 * @param columnName the column name
	 * @return the column value, null for SQL NULL
	 * @exception SQLException if a database access error occurs
	 */
	public Date getDate(String columnName, Calendar cal) throws SQLException {
		return getDate( findColumn(columnName) );
	}

	/***
	 * <p>The calendar is ignored; same as getTime(int).
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @return the column value, null for SQL NULL
	 * @exception SQLException if a database access error occurs
	 */
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		// The calendar is dropped, and the value is returned exactly as buffered.
		return getTime(columnIndex);
	}
	/***
	 * <p>The calendar is ignored; same as getTime(String).
	 *
	 * @param columnName the column name
	 * @return the column value, null for SQL NULL
	 * @exception SQLException if a database access error occurs
	 */
	public Time getTime(String columnName, Calendar cal) throws SQLException {
		return getTime( findColumn(columnName) );
	}

	/***
	 * <p>The calendar is ignored; same as getTimestamp(int).
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @return the column value, null for SQL NULL
	 * @exception SQLException if a database access error occurs
	 */
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		// The calendar is dropped, and the value is returned exactly as buffered.
		return getTimestamp(columnIndex);
    }

	/***
	 * <p>The calendar is ignored; same as getTimestamp(String).
	 *
	 * @param columnName the column name
	 * @return the column value, null for SQL NULL
	 * @exception SQLException if a database access error occurs
	 */
	public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
		return getTimestamp( findColumn(columnName) );
	}
	/***
	 * Not supported; always throws.
	 */
	public java.net.URL getURL(int columnIndex) throws SQLException {
		throw new SQLException("mysql does not support getURL(int).");
	}

	/***
	 * Not supported; always throws.
	 */
	public java.net.URL getURL(String columnName) throws SQLException {
		throw new SQLException("mysql does not support getURL(String).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2...
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new SQLException("mysql does not support updateRef(int, Ref).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateRef(String columnName, Ref x) throws SQLException {
		throw new SQLException("mysql does not support updateRef(String, Ref).");
	}

	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2...
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new SQLException("mysql does not support updateBlob(int, Blob).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateBlob(String columnName, Blob x) throws SQLException {
		throw new SQLException("mysql does not support updateBlob(String, Blob).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2...
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new SQLException("mysql does not support updateClob(int, Blob).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateClob(String columnName, Clob x) throws SQLException {
		throw new SQLException("mysql does not support updateClob(String, Blob).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnIndex the first column is 1, the second is 2...
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new SQLException("mysql does not support updateArray(int, Array).");
	}
	/***
	 * Not supported; always throws.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always
	 */
	public void updateArray(String columnName, Array x) throws SQLException {
		throw new SQLException("mysql does not support updateArray(String, Array).");
	}

	//      ===== JDBC 4.0 =====

	public int getHoldability() throws SQLException {
		throw new SQLException("mysql does not support getHoldability().");
	}

	public Reader getNCharacterStream(String columnName) throws SQLException {
		throw new SQLException("mysql does not support getNCharacterStream(String).");
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new SQLException("mysql does not support getNCharacterStream(int).");
	}

	public NClob getNClob(String columnName) throws SQLException {
		throw new SQLException("mysql does not support getNClob(String).");
	}

	public NClob getNClob(int columnIndex) throws SQLException {
		throw new SQLException("mysql does not support getNClob(int).");
	}

	public String getNString(String columnName) throws SQLException {
		throw new SQLException("mysql does not support getNString(String).");
	}

	public String getNString(int columnIndex) throws SQLException {
		throw new SQLException("mysql does not support getNString(int).");
	}

	public <T> T getObject(String columnName, Class<T> type) throws SQLException {
		throw new SQLException("mysql does not support getObject(String, Class).");
	}

	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		throw new SQLException("mysql does not support getObject(int, Class).");
	}

	public RowId getRowId(String columnName) throws SQLException {
		throw new SQLException("mysql does not support getRowId(String).");
	}

	public RowId getRowId(int columnIndex) throws SQLException {
		throw new SQLException("mysql does not support getRowId(int).");
	}

	public SQLXML getSQLXML(String columnName) throws SQLException {
		throw new SQLException("mysql does not support getSQLXML(String).");
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new SQLException("mysql does not support getSQLXML(int).");
	}

	public boolean isClosed() throws SQLException {
		throw new SQLException("mysql does not support isClosed().");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new SQLException("mysql does not support isWrapperFor(Class).");
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLException("mysql does not support unwrap(Class).");
	}

	public void updateAsciiStream(String columnName, InputStream x) throws SQLException {
		throw new SQLException("mysql does not support updateAsciiStream(String, InputStream).");
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		throw new SQLException("mysql does not support updateAsciiStream(int, InputStream).");
	}

	public void updateAsciiStream(String columnName, InputStream x, long length) throws SQLException {
		throw new SQLException("mysql does not support updateAsciiStream(String, InputStream, long).");
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLException("mysql does not support updateAsciiStream(int, InputStream, long).");
	}

	public void updateBinaryStream(String columnName, InputStream x) throws SQLException {
		throw new SQLException("mysql does not support updateBinaryStream(String, InputStream).");
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		throw new SQLException("mysql does not support updateBinaryStream(int, InputStream).");
	}

	public void updateBinaryStream(String columnName, InputStream x, long length) throws SQLException {
		throw new SQLException("mysql does not support updateBinaryStream(String, InputStream, long).");
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLException("mysql does not support updateBinaryStream(int, InputStream, long).");
	}

	public void updateBlob(String columnName, InputStream x) throws SQLException {
		throw new SQLException("mysql does not support updateBlob(String, InputStream).");
	}

	public void updateBlob(int columnIndex, InputStream x) throws SQLException {
		throw new SQLException("mysql does not support updateBlob(int, InputStream).");
	}

	public void updateBlob(String columnName, InputStream x, long length) throws SQLException {
		throw new SQLException("mysql does not support updateBlob(String, InputStream, long).");
	}

	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLException("mysql does not support updateBlob(int, InputStream, long).");
	}

	public void updateCharacterStream(String columnName, Reader reader) throws SQLException {
		throw new SQLException("mysql does not support updateCharacterStream(String, Reader).");
	}

	public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException {
		throw new SQLException("mysql does not support updateCharacterStream(int, Reader).");
	}

	public void updateCharacterStream(String columnName, Reader reader, long length) throws SQLException {
		throw new SQLException("mysql does not support updateCharacterStream(String, Reader, long).");
	}

	public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
		throw new SQLException("mysql does not support updateCharacterStream(int, Reader, long).");
	}

	public void updateClob(String columnName, Reader reader) throws SQLException {
		throw new SQLException("mysql does not support updateClob(String, Reader).");
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		throw new SQLException("mysql does not support updateClob(int, Reader).");
	}

	public void updateClob(String columnName, Reader reader, long length) throws SQLException {
		throw new SQLException("mysql does not support updateClob(String, Reader, long).");
	}

	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new SQLException("mysql does not support updateClob(int, Reader, long).");
	}

	public void updateNCharacterStream(String columnName, Reader reader) throws SQLException {
		throw new SQLException("mysql does not support updateNCharacterStream(String, Reader).");
	}

	public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException {
		throw new SQLException("mysql does not support updateNCharacterStream(int, Reader).");
	}

	public void updateNCharacterStream(String columnName, Reader reader, long length) throws SQLException {
		throw new SQLException("mysql does not support updateNCharacterStream(String, Reader, long).");
	}

	public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
		throw new SQLException("mysql does not support updateNCharacterStream(int, Reader, long).");
	}

	public void updateNClob(String columnName, NClob x) throws SQLException {
		throw new SQLException("mysql does not support updateNClob(String, NClob).");
	}

	public void updateNClob(String columnName, Reader reader) throws SQLException {
		throw new SQLException("mysql does not support updateNClob(String, Reader).");
	}

	public void updateNClob(int columnIndex, NClob x) throws SQLException {
		throw new SQLException("mysql does not support updateNClob(int, NClob).");
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		throw new SQLException("mysql does not support updateNClob(int, Reader).");
	}

	public void updateNClob(String columnName, Reader reader, long length) throws SQLException {
		throw new SQLException("mysql does not support updateNClob(String, Reader, long).");
	}

	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new SQLException("mysql does not support updateNClob(int, Reader, long).");
	}

	public void updateNString(String columnName, String x) throws SQLException {
		throw new SQLException("mysql does not support updateNString(String, String).");
	}

	public void updateNString(int columnIndex, String x) throws SQLException {
		throw new SQLException("mysql does not support updateNString(int, String).");
	}

	public void updateRowId(String columnName, RowId x) throws SQLException {
		throw new SQLException("mysql does not support updateRowId(String, RowId).");
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new SQLException("mysql does not support updateRowId(int, RowId).");
	}

	public void updateSQLXML(String columnName, SQLXML x) throws SQLException {
		throw new SQLException("mysql does not support updateSQLXML(String, SQLXML).");
	}

	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
		throw new SQLException("mysql does not support updateSQLXML(int, SQLXML).");
	}
}
