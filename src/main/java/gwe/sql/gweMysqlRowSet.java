/*
 * Runs one parameterised SQL query and keeps its whole result in memory, exposing it through the
 * RowSet and ResultSet interfaces. Setters store a data source name or URL, credentials and
 * statement options, and setCommand counts the '?' markers to size the parameter arrays that the
 * set methods then fill. execute opens a connection (a JNDI lookup first, DriverManager
 * otherwise), binds the stored parameters, copies the rows (up to maxrows) into a list of lists
 * and closes the JDBC objects in its finally block, so later reads use only the copy. The cursor
 * methods move an integer index over that list and notify registered listeners. Updates, most
 * stream and LOB types and named parameters are rejected with SQLException, so calls must follow
 * the order setCommand, parameter setters, execute, then reads.
 */
package gwe.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;
import javax.sql.RowSet;
import javax.sql.RowSetEvent;
import javax.sql.RowSetListener;
import javax.sql.XADataSource;

/**
 * Serializable is implemented through default field serialization, so the configuration,
 * parameters, copied rows and listeners travel with the object, while the pooled connection is
 * excluded as transient.
 */
public class gweMysqlRowSet implements RowSet,Serializable
{
    /**
     * Sentinel for "isolation never set"; execute passes the isolation level to the connection
     * only when the field differs from this value, so the connection's own default is kept
     * otherwise.
     */
    private final static int TRANSACTION_UNKNOWN = -1;
    private String datasource_name = null;
    /**
     * Used two ways in getConnection: as the JNDI environment for InitialContext when a data
     * source name is set, and as DriverManager connection properties when only a URL is set and no
     * complete username/password pair is given.
     */
    private Properties props = null;
    private String url = null;
    private String username = null;
    private String password = null;
    /**
     * Holds a java.sql.Connection isolation constant or the -1 sentinel; the setter stores any int
     * without checking it against the known constants.
     */
    private int trans_isolation = TRANSACTION_UNKNOWN;
    private int timeout = 0;
    private int maxfieldsize = 0;
    private int maxrows = 0;
    /**
     * Starts true and can only stay true, because setReadOnly throws on false; execute always
     * passes this value to Connection.setReadOnly.
     */
    private boolean readonly = true;
    private Map typemap = null;
    private Vector listeners = new Vector();
    /**
     * Can only stay false, because setEscapeProcessing throws on true; nothing else in the class
     * reads it.
     */
    private boolean escape = false;
    private String command = null;
    /**
     * Parallel to param_type_array: slot i holds the value for the (i+1)-th '?' in the command.
     * Both arrays are created together by setCommand and always have the same length.
     */
    private Object[] param_obj_array = null;
    /**
     * SQL type for each parameter slot; 0 marks a slot that was never set or was cleared, which is
     * the value of Types.NULL.
     */
    private int[] param_type_array = null;
    /**
     * Each element is an ArrayList holding one row's column values in column order, with SQL NULL
     * stored as null. It is null until execute runs and again after close.
     */
    private ArrayList rows = null;
    /**
     * One-based cursor into rows: 0 is before the first row, 1 through rows.size() are real rows,
     * and rows.size()+1 is after the last row.
     */
    private int index = 0;
    /**
     * Set by getObject on each successful read and returned by wasNull, so it describes the most
     * recently read column, whichever getter triggered that read.
     */
    private boolean last_null = false;
    /**
     * Initial values for the statement that execute prepares; buildResultSet overwrites this field
     * and concurrency with what the driver's ResultSet reports, and the navigation guards test
     * that result.
     */
    private int resultsettype = ResultSet.TYPE_FORWARD_ONLY;
    private int concurrency = ResultSet.CONCUR_READ_ONLY;
    private int direction = ResultSet.FETCH_UNKNOWN;
    private int fetchsize = 0;
    /**
     * Metadata of the last executed query, kept after the connection is closed so getMetaData
     * still works on the in-memory copy.
     */
    private ResultSetMetaData rsmd = null;
    /**
     * Maps a bare column name to its zero-based position; columnFullName maps "table.column" to
     * the same position. findColumn checks the bare name first.
     */
    private Hashtable columnName = null;
    private Hashtable columnFullName = null;
    /**
     * Source of the current connection when it came from a ConnectionPoolDataSource or
     * XADataSource; execute closes and clears it in its finally block. Transient, so it is never
     * serialized.
     */
    private transient PooledConnection pooled = null;

    public String getDataSourceName() { return datasource_name; }
    public void setDataSourceName(String value) throws SQLException { datasource_name = value; }

    public Properties getProperties() { return props; }
    public void setProperties(Properties value) throws SQLException { props = value; }

    public String getUrl() throws SQLException{ return url; }
    public void setUrl(String value) throws SQLException { url = value; }

    public String getUsername() { return username; }
    public void setUsername(String value) throws SQLException { username = value; }

    public String getPassword() { return password; }
    public void setPassword(String value) throws SQLException { password = value; }

    public int getTransactionIsolation() { return trans_isolation; }
    public void setTransactionIsolation(int value) throws SQLException { trans_isolation = value; }

    public int getQueryTimeout() throws SQLException { return timeout; }
    public void setQueryTimeout(int value) throws SQLException { timeout = value; }

    public void setConcurrency(int concurrency) throws SQLException
    {
        this.concurrency = concurrency;
    }

    public void setType(int type) throws SQLException
    {
        this.resultsettype = type;
    }

    public int getMaxFieldSize() throws SQLException { return maxfieldsize; }
    public void setMaxFieldSize(int value) throws SQLException { maxfieldsize = value; }

    public int getMaxRows() throws SQLException { return maxrows; }
    public void setMaxRows(int value) throws SQLException { maxrows = value; }

    public boolean isReadOnly() { return readonly; }
    public void setReadOnly(boolean value) throws SQLException
    {
        // Only true is accepted, so readonly can never become false through this setter.
        if(!value) throw new SQLException("mysql does not support setReadOnly(false).");
        readonly = value;
    }

    public Map getTypeMap() throws SQLException { return typemap; }
    public void setTypeMap(Map value) throws SQLException { typemap = value; }

    public void addRowSetListener(RowSetListener rowSetListener)
    {
        listeners.add(rowSetListener);
    }

    public void removeRowSetListener(RowSetListener rowSetListener)
    {
        listeners.remove(rowSetListener);
    }

    public boolean getEscapeProcessing() throws SQLException { return escape; }
    public void setEscapeProcessing(boolean value) throws SQLException
    {
        // Only false is accepted; the stored value therefore stays false.
        if(value) throw new SQLException("mysql does not support setEscapeProcessing(true).");
        escape = value;
    }

    public String getCommand() { return command; }
    /**
     * Replaces the command and discards every previously set parameter, since both arrays are
     * recreated at the new size.
     */
    public void setCommand(String value) throws SQLException
    {
        command = value;

        //count parameters
        int count = 0;
        // The tokenizer is created with returnDelims true so each '?' comes back as its own token;
        // every '?' anywhere in the text counts. For "select * from t where a=? and b=?" the
        // tokens include two "?" tokens, so count is 2; text without '?' gives 0 and empty arrays.
        StringTokenizer st = new StringTokenizer(command,"?",true);
        while(st.hasMoreTokens())
        {
            String token = st.nextToken();
            if(token.equals("?")) count++;
        }

        param_obj_array = new Object[count];
        param_type_array = new int[count];

        // Sets the same cleared state that clearParameters produces: a null value with type 0
        // (Types.NULL) in each slot.
        for(int i=0; i<param_obj_array.length; i++) param_obj_array[i] = null;
        for(int i=0; i<param_type_array.length; i++) param_type_array[i] = 0;
    }

    public void clearParameters() throws SQLException
    {
        // The arrays exist only after setCommand, so calling this first fails instead of doing
        // nothing.
        if( (param_obj_array == null) || (param_type_array == null) )
            throw new SQLException("mysql error : clearParameters(), no parameter.");

        // Keeps the array length tied to the command; only the values and types are reset, so
        // setters can be called again without another setCommand.
        for(int i=0; i<param_obj_array.length; i++) param_obj_array[i] = null;
        for(int i=0; i<param_type_array.length; i++) param_type_array[i] = 0;
    }


    /**
     * Chooses the connection source in a fixed order: a JNDI data source name wins over the URL,
     * and the URL is used only when no name is set.
     */
    private Connection getConnection() throws SQLException
    {
        if(datasource_name != null)
        {
            try
            {
                Context ctx = null;
                Object obj = null;

                // With props set, they become the JNDI environment (for example the initial
                // context factory and provider); otherwise the default environment is used.
                if(props != null) ctx = new InitialContext(props);
                else ctx = new InitialContext();

                obj = ctx.lookup(datasource_name);
                if(obj == null) throw new SQLException("Invalid DataSource Object!! : null");

                //get datasource connection
                if(obj instanceof DataSource)
                {
                    DataSource datasource = (DataSource)obj;
                    // Credentials are used only when both username and password are non-null; if
                    // only one is set, the no-argument form is called and the data source's own
                    // credentials apply.
                    if( (username!=null) && (password!=null) ) return datasource.getConnection(username, password);
                    return datasource.getConnection();
                }

                //get pooled connection
                else if(obj instanceof ConnectionPoolDataSource)
                {
                    ConnectionPoolDataSource datasource = (ConnectionPoolDataSource)obj;

                    // The PooledConnection is kept in the pooled field because closing the logical
                    // connection alone does not close it; execute closes it afterwards.
                    if( (username!=null) && (password!=null) )
                        return (pooled = datasource.getPooledConnection(username, password)).getConnection();

                    return (pooled = datasource.getPooledConnection()).getConnection();
                }

                //get XA connection
                else if(obj instanceof XADataSource)
                {
                    XADataSource datasource = (XADataSource)obj;

                    // XAConnection extends PooledConnection, so it is stored in the same field and
                    // closed by the same step in execute.
                    if( (username!=null) && (password!=null) )
                        return (pooled = datasource.getXAConnection(username, password)).getConnection();

                    return (pooled = datasource.getXAConnection()).getConnection();
                }

                // Reached when the lookup returns an object that is none of the three supported
                // data source kinds; its toString is put into the message.
                throw new SQLException("Invalid DataSource Object!! : "+obj.toString());
            }
            catch(Exception e)
            {
                // Every failure in this branch, including the SQLExceptions thrown above and any
                // naming error, is rethrown as a new SQLException that carries only the original
                // message.
                throw new SQLException(e.getMessage());
            }
        }
        else if(url != null)
        {
            // For the URL route, a complete username/password pair takes precedence over props;
            // props are used only when that pair is missing.
            if( (username!=null) && (password!=null) )
                return DriverManager.getConnection(url, username, password);

            if(props != null)
                return DriverManager.getConnection(url, props);

            return DriverManager.getConnection(url);
        }

        // Reached only when neither a data source name nor a URL has been set.
        return null;
    }

    private void prepareSQLStatement(PreparedStatement pstmt) throws SQLException
    {
        // JDBC parameter indexes are 1-based while the arrays are 0-based, so slot i-1 binds to
        // position i. A slot that was never set is bound as null with type 0.
        for(int i=1; i<=param_obj_array.length; i++)
        {
            pstmt.setObject(i, param_obj_array[i-1], param_type_array[i-1]);
        }
    }

    private void buildResultSet(ResultSet rs)  throws SQLException
    {
        // The driver may return a different type or concurrency than requested, so the stored
        // values are replaced with the actual ones; afterwards, for example, a TYPE_FORWARD_ONLY
        // result still blocks first() and previous().
        resultsettype = rs.getType();
        concurrency = rs.getConcurrency();

        rsmd = rs.getMetaData();

        // The column count is read once and used both to build the name maps and to size each row
        // list.
        int colcount = rsmd.getColumnCount();

        columnName = new Hashtable();
        columnFullName = new Hashtable();
        // Each column is stored under its bare name and under "table.column" with a 0-based
        // position. With duplicate names, the later column overwrites the earlier entry, so a join
        // returning "id" from two tables resolves the bare "id" to the second one, while "a.id"
        // and "b.id" stay distinct.
        for(int i=1; i<=colcount; i++)
        {
            String n = rsmd.getColumnName(i);
            String fn = rsmd.getTableName(i)+"."+n;
            Integer num = new Integer(i-1);

            columnName.put(n,num);
            columnFullName.put(fn,num);
        }


        // rows is replaced with a new list before reading, so the result of a previous execute is
        // discarded even if this query returns no rows.
        int rowcount = 0;
        rows = new ArrayList();
        while(rs.next())
        {
            ArrayList row = new ArrayList(colcount);

            for(int i=1; i<=colcount; i++)
            {
                // getObject may return a non-null value for SQL NULL with some column types, so
                // wasNull is checked and the stored value is forced to null; this keeps getObject
                // and wasNull on the copy consistent.
                Object obj = rs.getObject(i);
                if(rs.wasNull()) obj = null;
                row.add(obj);
            }

            rows.add(row);

            rowcount++;
            // Copying stops once maxrows rows are stored; with maxrows 3 the loop breaks right
            // after the third row is added, and 0 means no limit. The same limit is also set on
            // the statement.
            if((maxrows != 0) && (rowcount >= maxrows)) break;
        }
    }

//------------------------------------------------------------------------
//
// PreparedStatement methods
//
//------------------------------------------------------------------------

    public void execute() throws SQLException
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try
        {
            //connection object
            conn = getConnection();
            // Isolation is changed only when setTransactionIsolation was called with something
            // other than -1; the read-only flag and type map are always applied.
            if(trans_isolation != TRANSACTION_UNKNOWN)
                conn.setTransactionIsolation(trans_isolation);
            conn.setReadOnly(readonly);
            conn.setTypeMap(typemap);

            //statement object
            pstmt = conn.prepareStatement(command, resultsettype, concurrency);
            // The fetch direction, fetch size, field-size and row limits and timeout are copied
            // onto each new statement, so changing them takes effect on the next execute only.
            pstmt.setFetchDirection(direction);
            pstmt.setFetchSize(fetchsize);
            pstmt.setMaxFieldSize(maxfieldsize);
            pstmt.setMaxRows(maxrows);
            pstmt.setQueryTimeout(timeout);

            //prepared items
            prepareSQLStatement(pstmt);

            //resultset object
            rs = pstmt.executeQuery();
            // rows is replaced, the cursor goes before the first row and the listeners are told.
            buildResultSet(rs);
            // Index 0 means before the first row, so the caller's first next() lands on row 1.
            index = 0;
            notifyRowSetChanged();
        }
        finally
        {
            // Closing happens in reverse order of creation, the pooled or XA connection that a
            // connection came from last. Close errors are swallowed so that an exception from the
            // query itself is the one that propagates.
            if(rs != null) try { rs.close(); } catch(Exception e) { }
            // Each close is guarded separately, so a failure closing the result set still lets the
            // statement, the connection and the pooled source be closed.
            if(pstmt != null) try { pstmt.close(); } catch(Exception e) { }
            if(conn != null) try { conn.close(); } catch(Exception e) { }
            if(pooled != null) try { pooled.close(); } catch(Exception e) { }
            // The field is cleared even if close failed, so the next execute never closes an older
            // pooled connection a second time.
            pooled = null;
        }
    }

    public void setNull(int parameterIndex, int sqlType) throws SQLException
    {
        // A null value is stored with the given type, which prepareSQLStatement passes on to
        // PreparedStatement.setObject.
        setObject(parameterIndex, null, sqlType);
    }
    public void setBoolean(int parameterIndex, boolean x) throws SQLException
    {
        // Boolean parameters are rejected; callers must bind such values through another setter,
        // for example setInt or setString.
        throw new SQLException("mysql does not support setBoolean(int, boolean).");
    }
    public void setByte(int parameterIndex, byte x) throws SQLException
    {
        // Each primitive setter boxes the value and records a fixed SQL type: TINYINT, SMALLINT,
        // INTEGER, BIGINT, FLOAT and DOUBLE for byte through double below.
        setObject(parameterIndex, new Byte(x), Types.TINYINT);
    }
    public void setShort(int parameterIndex, short x) throws SQLException
    {
        setObject(parameterIndex, new Short(x), Types.SMALLINT);
    }
    public void setInt(int parameterIndex, int x) throws SQLException
    {
        setObject(parameterIndex, new Integer(x), Types.INTEGER);
    }
    public void setLong(int parameterIndex, long x) throws SQLException
    {
        setObject(parameterIndex, new Long(x), Types.BIGINT);
    }
    public void setFloat(int parameterIndex, float x) throws SQLException
    {
        setObject(parameterIndex, new Float(x), Types.FLOAT);
    }
    public void setDouble(int parameterIndex, double x) throws SQLException
    {
        setObject(parameterIndex, new Double(x), Types.DOUBLE);
    }
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
    {
        setObject(parameterIndex, x, Types.DECIMAL);
    }
    public void setString(int parameterIndex, String x) throws SQLException
    {
        setObject(parameterIndex, x, Types.VARCHAR);
    }
    public void setBytes(int parameterIndex, byte x[]) throws SQLException
    {
        // setObject forces byte arrays to VARBINARY anyway, so this type would be recorded even if
        // another were passed.
        setObject(parameterIndex, x, Types.VARBINARY);
    }
    public void setDate(int parameterIndex, java.sql.Date x) throws SQLException
    {
        setObject(parameterIndex, x, Types.DATE);
    }

    public void setTime(int parameterIndex, java.sql.Time x) throws SQLException
    {
        setObject(parameterIndex, x, Types.TIME);
    }

    public void setTimestamp(int parameterIndex, java.sql.Timestamp x) throws SQLException
    {
        setObject(parameterIndex, x, Types.TIMESTAMP);
    }

    public void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
    {
        throw new SQLException("mysql does not support setAsciiStream(int, InputStream, int).");
    }

    public void setUnicodeStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
    {
        throw new SQLException("mysql does not support setUnicodeStream(int, InputStream, int).");
    }

    public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException
    {
        // The stream and its length are wrapped together in one gweMysqlPreparedObject and
        // recorded as LONGVARBINARY; that object is later handed to the driver's setObject as the
        // value.
        setObject(parameterIndex, new gweMysqlPreparedObject(x, length), Types.LONGVARBINARY);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException
    {
        // The scale argument is ignored; the value and type are stored as in the three-argument
        // form.
        setObject(parameterIndex, x, targetSqlType);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
    {
        // Indexes are 1-based and checked only against the upper bound, which is the number of '?'
        // markers found by setCommand; for a command with two markers, index 3 is rejected here.
        if( (param_obj_array == null) || (param_type_array == null) ||
            (parameterIndex > param_obj_array.length) || (parameterIndex > param_type_array.length) )
        {
            throw new SQLException("gweMysqlPreparedStatement Error : setObject(int, Object, int).");
        }

        // The value is stored before the type is adjusted, so the slot holds exactly the object
        // passed in.
        param_obj_array[parameterIndex-1] = x;

        //byte[]
        if((x instanceof byte[]) && (targetSqlType != Types.VARBINARY)) targetSqlType = Types.VARBINARY;
        //InputStream
        if((x instanceof InputStream) && (targetSqlType != Types.LONGVARBINARY)) targetSqlType = Types.LONGVARBINARY;

        // By this point a byte[] value has been recorded as VARBINARY and an InputStream as
        // LONGVARBINARY whatever type was requested; for example setObject(1, bytes, Types.BLOB)
        // records VARBINARY.
        param_type_array[parameterIndex-1] = targetSqlType;
    }
    public void setObject(int parameterIndex, Object x) throws SQLException
    {
        // Without a target SQL type the parameter arrays could not be filled consistently, so the
        // typeless form is refused.
        throw new SQLException("mysql does not support setObject(int, Object).");
    }

    public void setCharacterStream(int parameterIndex, java.io.Reader reader, int length) throws SQLException
    {
        throw new SQLException("mysql does not support setCharacterStream(int, Reader, int).");
    }

    public void setRef (int parameterIndex, Ref x) throws SQLException
    {
        throw new SQLException("mysql does not support setRef(int, Ref).");
    }

    public void setBlob (int parameterIndex, Blob x) throws SQLException
    {
        // The Blob is converted into a binary stream plus its length cast to int and stored
        // through setBinaryStream, so it is read from only when execute binds the parameters.
        setBinaryStream(parameterIndex, x.getBinaryStream(), (int)x.length());
    }

    public void setClob (int parameterIndex, Clob x) throws SQLException
    {
        throw new SQLException("mysql does not support setClob(int, Clob).");
    }

    public void setArray (int parameterIndex, Array x) throws SQLException
    {
        throw new SQLException("mysql does not support setArray(int, Array).");
    }

    public void setDate (int parameterIndex, java.sql.Date x, Calendar cal) throws SQLException
    {
        // The Calendar is ignored in this setter and the next two; the value is stored as in the
        // form without a Calendar.
        setObject(parameterIndex, x, Types.DATE);
    }
    public void setTime (int parameterIndex, java.sql.Time x, Calendar cal) throws SQLException
    {
        setObject(parameterIndex, x, Types.TIME);
    }
    public void setTimestamp (int parameterIndex, java.sql.Timestamp x, Calendar cal) throws SQLException
    {
        setObject(parameterIndex, x, Types.TIMESTAMP);
    }
    public void setNull (int parameterIndex, int sqlType, String typeName) throws SQLException
    {
        throw new SQLException("mysql does not support setNull(int, int, String).");
    }

    public boolean next() throws SQLException
    {
        // Moves at most to the last row: with 2 rows, index 0 goes to 1, then to 2 (both true),
        // and the next call returns false leaving index at 2 rather than moving past the end.
        // Requires rows from a prior execute.
        int size = rows.size();
        if( (index+1) > size ) return false;
        index++;
        // Listeners are told only on a successful move; a false return sends no event.
        notifyCursorMoved();
        return true;
    }
    public void close() throws SQLException
    {
        // Only the in-memory copy is dropped; the connection is already closed by execute, and the
        // metadata, name maps and index are kept until the next execute.
        rows = null;
    }
    public boolean wasNull() throws SQLException
    {
        // Reports whether the last column read through getObject, directly or through any typed
        // getter, was SQL NULL.
        return last_null;
    }
    public String getString(int columnIndex) throws SQLException
    {
        Object obj = getObject(columnIndex);
        // A Character value is turned into its numeric code, not into the character itself: 'A'
        // gives "65".
        if(obj instanceof Character) return String.valueOf((int)(((Character)obj).charValue()));
        return (obj!=null)?obj.toString():null;
    }
    public boolean getBoolean(int columnIndex) throws SQLException
    {
        String value = getString(columnIndex);
        // Boolean.valueOf is true only for "true" in any letter case; "1", "yes" and a null column
        // all give false.
        try { return Boolean.valueOf(value).booleanValue(); } catch(Exception e) { return false; }
    }
    public byte getByte(int columnIndex) throws SQLException
    {
        String value = getString(columnIndex);
        // The text is parsed as a BigDecimal and its fraction dropped before the exact conversion:
        // "12.9" gives 12, while "300" does not fit a byte and a null column cannot be parsed, so
        // both return 0. getShort, getInt and getLong below follow the same steps with their own
        // ranges.
        try { return new BigDecimal(value).toBigInteger().byteValueExact(); } catch(Exception e) { return 0; }
    }
    public short getShort(int columnIndex) throws SQLException
    {
        String value = getString(columnIndex);
        try { return new BigDecimal(value).toBigInteger().shortValueExact(); } catch(Exception e) { return 0; }
    }
    public int getInt(int columnIndex) throws SQLException
    {
        String value = getString(columnIndex);
        try { return new BigDecimal(value).toBigInteger().intValueExact(); } catch(Exception e) { return 0; }
    }
    public long getLong(int columnIndex) throws SQLException
    {
        String value = getString(columnIndex);
        try { return new BigDecimal(value).toBigInteger().longValueExact(); } catch(Exception e) { return 0; }
    }
    public float getFloat(int columnIndex) throws SQLException
    {
        String value = getString(columnIndex);
        // Unparseable text and a null column both give 0 here and in getDouble, so wasNull is the
        // only way to tell NULL from a stored zero.
        try { return Float.valueOf(value).floatValue(); } catch(Exception e) { return 0; }
    }
    public double getDouble(int columnIndex) throws SQLException
    {
        String value = getString(columnIndex);
        try { return Double.valueOf(value).doubleValue(); } catch(Exception e) { return 0; }
    }
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
    {
        // The stored object is cast directly, so it must already be a BigDecimal (or null); the
        // scale argument is not applied.
        return (BigDecimal)getObject(columnIndex);
    }
    public byte[] getBytes(int columnIndex) throws SQLException
    {
        // The stored object must already be a byte[] or null; the date and time getters below cast
        // the same way to their own types.
        return (byte[])getObject(columnIndex);
    }
    public java.sql.Date getDate(int columnIndex) throws SQLException
    {
        return (java.sql.Date)getObject(columnIndex);
    }
    public java.sql.Time getTime(int columnIndex) throws SQLException
    {
        return (java.sql.Time)getObject(columnIndex);
    }
    public java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException
    {
        return (java.sql.Timestamp)getObject(columnIndex);
    }
    public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException
    {
        // getObject is called only to update wasNull for this column; the method and
        // getUnicodeStream below always return null.
        getObject(columnIndex);
        return null;
    }
    public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException
    {
        getObject(columnIndex);
        return null;
    }
    public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException
    {
        // The stream is built over the stored array itself, and a null column gives null rather
        // than an empty stream.
        byte[] barray = getBytes(columnIndex);
        if(barray == null) return null;
        return new ByteArrayInputStream(barray);
    }
    public String getString(String columnName) throws SQLException
    {
        // Each name-based getter resolves the name to a 1-based index through findColumn and then
        // calls the index-based form, so the conversion rules are the same for both.
        return getString(findColumn(columnName));
    }
    public boolean getBoolean(String columnName) throws SQLException
    {
        return getBoolean(findColumn(columnName));
    }
    public byte getByte(String columnName) throws SQLException
    {
        return getByte(findColumn(columnName));
    }
    public short getShort(String columnName) throws SQLException
    {
        return getShort(findColumn(columnName));
    }
    public int getInt(String columnName) throws SQLException
    {
        return getInt(findColumn(columnName));
    }
    public long getLong(String columnName) throws SQLException
    {
        return getLong(findColumn(columnName));
    }
    public float getFloat(String columnName) throws SQLException
    {
        return getFloat(findColumn(columnName));
    }
    public double getDouble(String columnName) throws SQLException
    {
        return getDouble(findColumn(columnName));
    }
    public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException
    {
        // The scale is dropped here; the call goes to the one-argument getBigDecimal, which also
        // ignores its own scale.
        return getBigDecimal(findColumn(columnName));
    }
    public byte[] getBytes(String columnName) throws SQLException
    {
        return getBytes(findColumn(columnName));
    }
    public java.sql.Date getDate(String columnName) throws SQLException
    {
        return getDate(findColumn(columnName));
    }
    public java.sql.Time getTime(String columnName) throws SQLException
    {
        return getTime(findColumn(columnName));
    }
    public java.sql.Timestamp getTimestamp(String columnName) throws SQLException
    {
        return getTimestamp(findColumn(columnName));
    }
    public java.io.InputStream getAsciiStream(String columnName) throws SQLException
    {
        return getAsciiStream(findColumn(columnName));
    }
    public java.io.InputStream getUnicodeStream(String columnName) throws SQLException
    {
        return getUnicodeStream(findColumn(columnName));
    }
    public java.io.InputStream getBinaryStream(String columnName) throws SQLException
    {
        return getBinaryStream(findColumn(columnName));
    }
    public SQLWarning getWarnings() throws SQLException
    {
        // No warnings are ever collected, so this is always null and clearWarnings has nothing to
        // clear.
        return null;
    }
    public void clearWarnings() throws SQLException
    {
        return;
    }
    public String getCursorName() throws SQLException
    {
        return "";
    }
    public ResultSetMetaData getMetaData() throws SQLException
    {
        // Returns the metadata of the last executed query, or null before the first execute.
        return rsmd;
    }
    public Object getObject(int columnIndex) throws SQLException
    {
        try
        {
            // index is 1-based and so is columnIndex, hence both are reduced by one. With the
            // cursor on row 2, getObject(3) reads the third value of the second stored row.
            Object lastresult = ((ArrayList)rows.get(index-1)).get(columnIndex-1);
            last_null = (lastresult==null);
            return lastresult;
        }
        catch(Exception e)
        {
            // Any failure, such as the cursor before the first row, an out-of-range column or rows
            // being null, returns null without updating last_null, so wasNull still reports the
            // previous read.
            return null;
        }
    }
    public Object getObject(String columnName) throws SQLException
    {
        return getObject(findColumn(columnName));
    }
    public int findColumn(String columnName) throws SQLException
    {
        try
        {
            // The bare name is tried first, then the "table.column" form. For a column "id" of
            // table "user" in third position, both "id" and "user.id" map to 2 and the method
            // returns 3.
            Integer num = (Integer)this.columnName.get(columnName);
            if(num == null) num = (Integer)columnFullName.get(columnName);

            if(num != null) return num.intValue() + 1;

            throw new SQLException("Invalid column name : "+columnName);
        }
        catch(Exception e)
        {
            // Every failure, including the unknown-name exception above and the maps being null
            // before the first execute, is rethrown as a new SQLException carrying only the
            // message.
            throw new SQLException(e.getMessage());
        }
    }
    public java.io.Reader getCharacterStream(int columnIndex) throws SQLException
    {
        // Character streams are not produced; this and the name-based form always return null.
        return null;
    }
    public java.io.Reader getCharacterStream(String columnName) throws SQLException
    {
        return getCharacterStream(findColumn(columnName));
    }
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException
    {
        // The scale of 10 is passed on but ignored by the two-argument form, so this returns the
        // stored BigDecimal unchanged.
        return getBigDecimal(columnIndex, 10);
    }
    public BigDecimal getBigDecimal(String columnName) throws SQLException
    {
        return getBigDecimal(findColumn(columnName));
    }
    public boolean isBeforeFirst() throws SQLException
    {
        //index==0
        int size = rows.size();
        // An empty result is never before the first row, matching the ResultSet rule that the
        // positional tests are all false when there are no rows.
        if( (size > 0) && (index == 0) ) return true;
        return false;
    }
    public boolean isAfterLast() throws SQLException
    {
        //index==lastindex+1
        int size = rows.size();
        // True only at index size+1, which afterLast, absolute and relative can set; next never
        // moves past the last row, so it cannot make this true.
        if( (size > 0) && (index == (size+1)) ) return true;
        return false;
    }

    public boolean isFirst() throws SQLException
    {
        //index==1
        if( (rows.size() > 0) && (index == 1) ) return true;
        return false;
    }

    public boolean isLast() throws SQLException
    {
        //index==lastindex
        int size = rows.size();
        // With size 3, only index 3 counts as last; an empty result always gives false.
        if( (size > 0) && (index == size) ) return true;
        return false;
    }

    public void beforeFirst() throws SQLException
    {
        // Every absolute or backward move below is refused when the type is TYPE_FORWARD_ONLY,
        // which is the default and also what buildResultSet copies from a forward-only driver
        // result.
        if(getType() == ResultSet.TYPE_FORWARD_ONLY)
            throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");

        //index=0
        if(rows.size() > 0)
        {
            // Nothing happens on an empty result: the index is not reset and no event is sent.
            index = 0;
            notifyCursorMoved();
        }
    }

    public void afterLast() throws SQLException
    {
        if(getType() == ResultSet.TYPE_FORWARD_ONLY)
            throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");

        //index=lastindex+1
        int size = rows.size();
        if(size > 0)
        {
            // With 5 rows the index becomes 6, one past the last row, where getObject returns null
            // and isAfterLast is true.
            index = size+1;
            notifyCursorMoved();
        }
    }

    public boolean first() throws SQLException
    {
        if(getType() == ResultSet.TYPE_FORWARD_ONLY)
            throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");

        //index=1
        if(rows.size() > 0)
        {
            // Returns false without moving when there are no rows, so callers can use the return
            // value to detect an empty result.
            index = 1;
            notifyCursorMoved();
            return true;
        }
        return false;
    }

    public boolean last() throws SQLException
    {
        if(getType() == ResultSet.TYPE_FORWARD_ONLY)
            throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");

        //index=lastindex
        int size = rows.size();
        if(size > 0)
        {
            // Lands directly on row size, the position where isLast is true.
            index = size;
            notifyCursorMoved();
            return true;
        }
        return false;
    }

    public int getRow() throws SQLException
    {
        // The raw index is returned, so it is 0 before the first row and size+1 after the last,
        // not 0 as the ResultSet contract gives for those positions.
        return index;
    }

    public boolean absolute(int index) throws SQLException
    {
        if(getType() == ResultSet.TYPE_FORWARD_ONLY)
            throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");

        // Zero is rejected immediately without moving the cursor or sending an event.
        if(index == 0) return false;

        int size = rows.size();

        // Negative positions count back from the end: with 5 rows, -1 becomes 5 + 1 - 1 = 5 (the
        // last row) and -5 becomes 1.
        if(index < 0)
        {
            //if index = -1, you will get the last row
            index = size + 1 + index;
        }
        // The field is set before the range check, so an out-of-range request still changes the
        // index when there are no rows for beforeFirst or afterLast to act on.
        this.index = index;

        //if index is invalid or not located within result, move to before first or after last.
        if((this.index < 1) || (this.index > size))
        {
            // Out-of-range targets are clamped: with 5 rows, absolute(8) goes to index 6 (after
            // last) and absolute(-7), which computes -1, goes to index 0 (before first); both
            // return false.
            if(this.index <= 0) beforeFirst();
            else afterLast();
            return false;
        }

        notifyCursorMoved();
        return true;
    }

    public boolean relative(int rows) throws SQLException
    {
        if(getType() == ResultSet.TYPE_FORWARD_ONLY)
            throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");

        // The parameter named rows shadows the field, so the list is reached through this.rows
        // while rows here is the signed offset.
        int size = this.rows.size();
        // The offset is added to the current position: from row 2, relative(3) goes to row 5 and
        // relative(-1) to row 1.
        index = index + rows;

        //if index is invalid or not located within result, move to before first or after last.
        if((index < 1) || (index > size))
        {
            // Landing outside 1..size clamps as absolute does: from row 2 with 5 rows,
            // relative(-3) gives -1 and moves to before the first row; relative(4) gives 6 and
            // moves after the last.
            if(index <= 0) beforeFirst();
            else afterLast();
            return false;
        }

        notifyCursorMoved();
        return true;
    }

    public boolean previous() throws SQLException
    {
        if(getType() == ResultSet.TYPE_FORWARD_ONLY)
            throw new SQLException("TYPE_FORWARD_ONLY ResultSet does not support previous().");

        // The move happens only when the target is a real row: from row 1 the call returns false
        // and stays on row 1, while from after-last (index size+1) it moves to the last row.
        int before_index = index - 1;

        if(before_index >= 1)
        {
            index--;
            notifyCursorMoved();
            return true;
        }

        return false;
    }

    public void setFetchDirection(int direction) throws SQLException
    {
        // Stored for the next execute, which copies it onto the prepared statement; the in-memory
        // cursor ignores it.
        this.direction = direction;
    }
    public int getFetchDirection() throws SQLException
    {
        return direction;
    }
    public void setFetchSize(int rows) throws SQLException
    {
        // Like the fetch direction, this takes effect only on the next execute's statement;
        // reading from the copy does not fetch.
        this.fetchsize = rows;
    }
    public int getFetchSize() throws SQLException
    {
        return fetchsize;
    }
    public int getType() throws SQLException
    {
        // Before execute this is what setType stored; after execute it is the type the driver
        // reported.
        return resultsettype;
    }

    public int getConcurrency() throws SQLException
    {
        return concurrency;
    }

    public boolean rowUpdated() throws SQLException
    {
        // Row change tracking and every update, insert, delete, refresh and insert-row method down
        // to moveToCurrentRow throw SQLException, since the copy cannot be written back.
        throw new SQLException("mysql does not support rowUpdated().");
    }

    public boolean rowInserted() throws SQLException
    {
        throw new SQLException("mysql does not support rowInserted().");
    }

    public boolean rowDeleted() throws SQLException
    {
        throw new SQLException("mysql does not support rowDeleted().");
    }

    public void updateNull(int columnIndex) throws SQLException
    {
        throw new SQLException("mysql does not support updateNull(int).");
    }

    public void updateBoolean(int columnIndex, boolean x) throws SQLException
    {
        throw new SQLException("mysql does not support updateBoolean(int, boolean).");
    }

    public void updateByte(int columnIndex, byte x) throws SQLException
    {
        throw new SQLException("mysql does not support updateByte(int, byte).");
    }

    public void updateShort(int columnIndex, short x) throws SQLException
    {
        throw new SQLException("mysql does not support updateShort(int, short).");
    }

    public void updateInt(int columnIndex, int x) throws SQLException
    {
        throw new SQLException("mysql does not support updateInt(int, int).");
    }

    public void updateLong(int columnIndex, long x) throws SQLException
    {
        throw new SQLException("mysql does not support updateLong(int, long).");
    }

    public void updateFloat(int columnIndex, float x) throws SQLException
    {
        throw new SQLException("mysql does not support updateFloat(int, float).");
    }

    public void updateDouble(int columnIndex, double x) throws SQLException
    {
        throw new SQLException("mysql does not support updateDouble(int, double).");
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
    {
        throw new SQLException("mysql does not support updateBigDecimal(int, BigDecimal).");
    }

    public void updateString(int columnIndex, String x) throws SQLException
    {
        throw new SQLException("mysql does not support updateString(int, String).");
    }

    public void updateBytes(int columnIndex, byte[] x) throws SQLException
    {
        throw new SQLException("mysql does not support updateBytes(int, byte[]).");
    }

    public void updateDate(int columnIndex, java.sql.Date x) throws SQLException
    {
        throw new SQLException("mysql does not support updateDate(int, Date).");
    }

    public void updateTime(int columnIndex, java.sql.Time x) throws SQLException
    {
        throw new SQLException("mysql does not support updateTime(int, Time).");
    }

    public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException
    {
        throw new SQLException("mysql does not support updateTimestamp(int, Timestamp).");
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws SQLException
    {
        throw new SQLException("mysql does not support updateAsciiStream(int, InputStream, int).");
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws SQLException
    {
        throw new SQLException("mysql does not support updateBinaryStream(int, InputStream, int).");
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x, int length) throws SQLException
    {
        throw new SQLException("mysql does not support updateCharacterStream(int, Reader, int).");
    }

    public void updateObject(int columnIndex, Object x, int scale) throws SQLException
    {
        throw new SQLException("mysql does not support updateObject(int, Object, int).");
    }

    public void updateObject(int columnIndex, Object x) throws SQLException
    {
        throw new SQLException("mysql does not support updateObject(int, Object).");
    }

    public void updateNull(String columnName) throws SQLException
    {
        throw new SQLException("mysql does not support updateNull(String).");
    }

    public void updateBoolean(String columnName, boolean x) throws SQLException
    {
        throw new SQLException("mysql does not support updateBoolean(String, boolean).");
    }

    public void updateByte(String columnName, byte x) throws SQLException
    {
        throw new SQLException("mysql does not support updateByte(String, byte).");
    }

    public void updateShort(String columnName, short x) throws SQLException
    {
        throw new SQLException("mysql does not support updateShort(String, short).");
    }

    public void updateInt(String columnName, int x) throws SQLException
    {
        throw new SQLException("mysql does not support updateInt(String, int).");
    }

    public void updateLong(String columnName, long x) throws SQLException
    {
        throw new SQLException("mysql does not support updateLong(String, long).");
    }

    public void updateFloat(String columnName, float x) throws SQLException
    {
        throw new SQLException("mysql does not support updateFloat(String, float).");
    }

    public void updateDouble(String columnName, double x) throws SQLException
    {
        throw new SQLException("mysql does not support updateDouble(String, double).");
    }

    public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException
    {
        throw new SQLException("mysql does not support updateBigDecimal(String, BigDecimal).");
    }

    public void updateString(String columnName, String x) throws SQLException
    {
        throw new SQLException("mysql does not support updateString(String, String).");
    }

    public void updateBytes(String columnName, byte[] x) throws SQLException
    {
        throw new SQLException("mysql does not support updateBytes(String, byte[]).");
    }

    public void updateDate(String columnName, java.sql.Date x) throws SQLException
    {
        throw new SQLException("mysql does not support updateDate(String, Date).");
    }

    public void updateTime(String columnName, java.sql.Time x) throws SQLException
    {
        throw new SQLException("mysql does not support updateTime(String, Time).");
    }

    public void updateTimestamp(String columnName, java.sql.Timestamp x) throws SQLException
    {
        throw new SQLException("mysql does not support updateTimestamp(String, Timestamp).");
    }

    public void updateAsciiStream(String columnName, java.io.InputStream x, int length) throws SQLException
    {
        throw new SQLException("mysql does not support updateAsciiStream(String, InputStream, int).");
    }

    public void updateBinaryStream(String columnName, java.io.InputStream x, int length) throws SQLException
    {
        throw new SQLException("mysql does not support updateBinaryStream(String, InputStream, int).");
    }

    public void updateCharacterStream(String columnName, java.io.Reader x, int length) throws SQLException
    {
        throw new SQLException("mysql does not support updateCharacterStream(String, Reader, int).");
    }

    public void updateObject(String columnName, Object x, int scale) throws SQLException
    {
        throw new SQLException("mysql does not support updateObject(String, Object, int).");
    }

    public void updateObject(String columnName, Object x) throws SQLException
    {
        throw new SQLException("mysql does not support updateObject(String, Object).");
    }

    public void insertRow() throws SQLException
    {
        throw new SQLException("mysql does not support updateRow().");
    }

    public void updateRow() throws SQLException
    {
        throw new SQLException("mysql does not support updateRow().");
    }

    public void deleteRow() throws SQLException
    {
        throw new SQLException("mysql does not support deleteRow().");
    }

    public void refreshRow() throws SQLException
    {
        throw new SQLException("mysql does not support refreshRow().");
    }

    public void cancelRowUpdates() throws SQLException
    {
        throw new SQLException("mysql does not support cancelRowUpdates().");
    }

    public void moveToInsertRow() throws SQLException
    {
        throw new SQLException("mysql does not support moveToInsertRow().");
    }

    public void moveToCurrentRow() throws SQLException
    {
        throw new SQLException("mysql does not support moveToCurrentRow().");
    }

    public Statement getStatement() throws SQLException
    {
        // No statement is exposed; it is closed before execute returns.
        return null;
    }

    public Object getObject(int i, java.util.Map map) throws SQLException
    {
        // Type-mapped reads, Ref, Blob, Clob and Array values are refused in both the index and
        // name forms below.
        throw new SQLException("mysql does not support getObject(int, Map).");
    }

    public Ref getRef(int i) throws SQLException
    {
        throw new SQLException("mysql does not support getRef(int).");
    }

    public Blob getBlob(int i) throws SQLException
    {
        throw new SQLException("mysql does not support getBlob(int).");
    }

    public Clob getClob(int i) throws SQLException
    {
        throw new SQLException("mysql does not support getClob(int).");
    }

    public Array getArray(int i) throws SQLException
    {
        throw new SQLException("mysql does not support getArray(int).");
    }

    public Object getObject(String colName, Map map) throws SQLException
    {
        throw new SQLException("mysql does not support getObject(String, Map).");
    }

    public Ref getRef(String colName) throws SQLException
    {
        throw new SQLException("mysql does not support getRef(String).");
    }

    public Blob getBlob(String colName) throws SQLException
    {
        throw new SQLException("mysql does not support getBlob(String).");
    }

    public Clob getClob(String colName) throws SQLException
    {
        throw new SQLException("mysql does not support getClob(String).");
    }

    public Array getArray(String colName) throws SQLException
    {
        throw new SQLException("mysql does not support getArray(String).");
    }

    public java.sql.Date getDate(int columnIndex, java.util.Calendar cal) throws SQLException
    {
        // The Calendar is ignored in each of these six methods; the stored java.sql value is
        // returned as it is.
        return getDate(columnIndex);
    }

    public java.sql.Date getDate(String columnName, java.util.Calendar cal) throws SQLException
    {
        return getDate(findColumn(columnName));
    }

    public java.sql.Time getTime(int columnIndex, java.util.Calendar cal) throws SQLException
    {
        return getTime(columnIndex);
    }

    public java.sql.Time getTime(String columnName, java.util.Calendar cal) throws SQLException
    {
        return getTime(findColumn(columnName));
    }

    public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws SQLException
    {
        return getTimestamp(columnIndex);
    }

    public java.sql.Timestamp getTimestamp(String columnName, java.util.Calendar cal) throws SQLException
    {
        return getTimestamp(findColumn(columnName));
    }

    public java.net.URL getURL(int columnIndex) throws SQLException
    {
        // URL values and Ref, Blob, Clob and Array updates are all refused in the methods that
        // follow.
        throw new SQLException("mysql does not support getURL(int).");
    }

    public java.net.URL getURL(String columnName) throws SQLException
    {
        throw new SQLException("mysql does not support getURL(String).");
    }

    public void updateRef(int columnIndex, Ref x) throws SQLException
    {
        throw new SQLException("mysql does not support updateRef(int, Ref).");
    }

    public void updateRef(String columnName, Ref x) throws SQLException
    {
        throw new SQLException("mysql does not support updateRef(String, Ref).");
    }

    public void updateBlob(int columnIndex, java.sql.Blob x) throws SQLException
    {
        throw new SQLException("mysql does not support updateBlob(int, Blob).");
    }

    public void updateBlob(String columnName, java.sql.Blob x) throws SQLException
    {
        throw new SQLException("mysql does not support updateBlob(String, Blob).");
    }

    public void updateClob(int columnIndex, Clob x) throws SQLException
    {
        throw new SQLException("mysql does not support updateClob(int, Blob).");
    }

    public void updateClob(String columnName, Clob x) throws SQLException
    {
        throw new SQLException("mysql does not support updateClob(String, Blob).");
    }

    public void updateArray(int columnIndex, Array x) throws SQLException
    {
        throw new SQLException("mysql does not support updateArray(int, Array).");
    }

    public void updateArray(String columnName, Array x) throws SQLException
    {
        throw new SQLException("mysql does not support updateArray(String, Array).");
    }

    private void notifyCursorMoved()
    {
        // The listener list is read on each notification, so listeners added or removed between
        // events take effect from the next event. No event object is created when the list is
        // empty.
        if(listeners.isEmpty()) return;

        RowSetEvent event = new RowSetEvent(this);
        // One event, whose source is this row set, is shared by all listeners, which are called in
        // the order they were added.
        for(RowSetListener i : (Vector<RowSetListener>)listeners)
        {
            i.cursorMoved(event);
        }
    }

    /**
     * Same pattern as notifyCursorMoved, but it calls rowChanged on each listener.
     */
    private void notifyRowChanged()
    {
        if(listeners.isEmpty()) return;

        RowSetEvent event = new RowSetEvent(this);
        for(RowSetListener i : (Vector<RowSetListener>)listeners)
        {
            i.rowChanged(event);
        }
    }

    /**
     * Called by execute once the new rows are in place and the cursor is reset, so listeners see
     * the new result set.
     */
    private void notifyRowSetChanged()
    {
        if(listeners.isEmpty()) return;

        RowSetEvent event = new RowSetEvent(this);
        for(RowSetListener i : (Vector<RowSetListener>)listeners)
        {
            i.rowSetChanged(event);
        }
    }

    private void writeObject(ObjectOutputStream o) throws java.io.IOException
    {
        // Default serialization writes every non-transient field, including the listener Vector,
        // the copied row values and the metadata, so each of these must be serializable for the
        // write to succeed.
        o.defaultWriteObject();
    }

    private void readObject(ObjectInputStream o) throws ClassNotFoundException, java.io.IOException
    {
        // After reading, the pooled field is null because it is transient; the copied rows and
        // cursor position are restored as written.
        o.defaultReadObject();
    }

//------------------------------------------------------------------------
//
// JDBC 4.0 methods
//
//------------------------------------------------------------------------

    public int getHoldability() throws SQLException
    {
        // Every method from here to the end of the class throws SQLException, covering
        // holdability, national character types, typed getObject, RowId, SQLXML, isClosed, wrapper
        // checks and all name-based parameter setters.
        throw new SQLException("mysql does not support getHoldability().");
    }

    public Reader getNCharacterStream(String columnName) throws SQLException
    {
        throw new SQLException("mysql does not support getNCharacterStream(String).");
    }

    public Reader getNCharacterStream(int columnIndex) throws SQLException
    {
        throw new SQLException("mysql does not support getNCharacterStream(int).");
    }

    public NClob getNClob(String columnName) throws SQLException
    {
        throw new SQLException("mysql does not support getNClob(String).");
    }

    public NClob getNClob(int columnIndex) throws SQLException
    {
        throw new SQLException("mysql does not support getNClob(int).");
    }

    public String getNString(String columnName) throws SQLException
    {
        throw new SQLException("mysql does not support getNString(String).");
    }

    public String getNString(int columnIndex) throws SQLException
    {
        throw new SQLException("mysql does not support getNString(int).");
    }

    /**
     * The Class-typed getObject forms are refused here, so conversions go through the fixed-type
     * getters above.
     */
    public <T> T getObject(String columnName, Class<T> type) throws SQLException
    {
        throw new SQLException("mysql does not support getObject(String, Class).");
    }

    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
    {
        throw new SQLException("mysql does not support getObject(int, Class).");
    }

    public RowId getRowId(String columnName) throws SQLException
    {
        throw new SQLException("mysql does not support getRowId(String).");
    }

    public RowId getRowId(int columnIndex) throws SQLException
    {
        throw new SQLException("mysql does not support getRowId(int).");
    }

    public SQLXML getSQLXML(String columnName) throws SQLException
    {
        throw new SQLException("mysql does not support getSQLXML(String).");
    }

    public SQLXML getSQLXML(int columnIndex) throws SQLException
    {
        throw new SQLException("mysql does not support getSQLXML(int).");
    }

    public boolean isClosed() throws SQLException
    {
        // The closed state is not reported, even though close only drops the copied rows.
        throw new SQLException("mysql does not support isClosed().");
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        throw new SQLException("mysql does not support isWrapperFor(Class).");
    }

    /**
     * Named parameters are refused in every setter of this section because parameters are tracked
     * only by position in the arrays sized by setCommand.
     */
    public void setAsciiStream(String parameterName, InputStream x) throws SQLException
    {
        throw new SQLException("mysql does not support setAsciiStream(String, InputStream).");
    }

    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException
    {
        throw new SQLException("mysql does not support setAsciiStream(int, InputStream).");
    }

    public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException
    {
        throw new SQLException("mysql does not support setAsciiStream(String, InputStream, int).");
    }

    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException
    {
        throw new SQLException("mysql does not support setBigDecimal(String, BigDecimal).");
    }

    public void setBinaryStream(String parameterName, InputStream x) throws SQLException
    {
        throw new SQLException("mysql does not support setBinaryStream(String, InputStream).");
    }

    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException
    {
        throw new SQLException("mysql does not support setBinaryStream(int, InputStream).");
    }

    public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException
    {
        throw new SQLException("mysql does not support setBinaryStream(String, InputStream, int).");
    }

    public void setBlob(String parameterName, Blob x) throws SQLException
    {
        throw new SQLException("mysql does not support setBlob(String, Blob).");
    }

    public void setBlob(String parameterName, InputStream x) throws SQLException
    {
        throw new SQLException("mysql does not support setBlob(String, InputStream).");
    }

    public void setBlob(int parameterIndex, InputStream x) throws SQLException
    {
        throw new SQLException("mysql does not support setBlob(int, InputStream).");
    }

    public void setBlob(String parameterName, InputStream x, long length) throws SQLException
    {
        throw new SQLException("mysql does not support setBlob(String, InputStream, long).");
    }

    public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException
    {
        throw new SQLException("mysql does not support setBlob(int, InputStream, long).");
    }

    public void setBoolean(String parameterName, boolean x) throws SQLException
    {
        throw new SQLException("mysql does not support setBoolean(String, boolean).");
    }

    public void setByte(String parameterName, byte x) throws SQLException
    {
        throw new SQLException("mysql does not support setByte(String, byte).");
    }

    public void setBytes(String parameterName, byte[] x) throws SQLException
    {
        throw new SQLException("mysql does not support setBytes(String, byte[]).");
    }

    public void setCharacterStream(String parameterName, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support setCharacterStream(String, Reader).");
    }

    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support setCharacterStream(int, Reader).");
    }

    public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException
    {
        throw new SQLException("mysql does not support setCharacterStream(String, Reader, int).");
    }

    public void setClob(String parameterName, Clob x) throws SQLException
    {
        throw new SQLException("mysql does not support setClob(String, Clob).");
    }

    public void setClob(String parameterName, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support setClob(String, Reader).");
    }

    public void setClob(int parameterIndex, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support setClob(int, Reader).");
    }

    public void setClob(String parameterName, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support setClob(String, Reader, long).");
    }

    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support setClob(int, Reader, long).");
    }

    public void setDate(String parameterName, java.sql.Date x) throws SQLException
    {
        throw new SQLException("mysql does not support setDate(String, Date).");
    }

    public void setDate(String parameterName, java.sql.Date x, Calendar cal) throws SQLException
    {
        throw new SQLException("mysql does not support setDate(String, Date, Calendar).");
    }

    public void setDouble(String parameterName, double x) throws SQLException
    {
        throw new SQLException("mysql does not support setDouble(String, double).");
    }

    public void setFloat(String parameterName, float x) throws SQLException
    {
        throw new SQLException("mysql does not support setFloat(String, float).");
    }

    public void setInt(String parameterName, int x) throws SQLException
    {
        throw new SQLException("mysql does not support setInt(String, int).");
    }

    public void setLong(String parameterName, long x) throws SQLException
    {
        throw new SQLException("mysql does not support setLong(String, long).");
    }

    public void setNCharacterStream(String parameterName, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support setNCharacterStream(String, Reader).");
    }

    public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support setNCharacterStream(int, Reader).");
    }

    public void setNCharacterStream(String parameterName, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support setNCharacterStream(String, Reader, long).");
    }

    public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support setNCharacterStream(int, Reader, long).");
    }

    public void setNClob(String parameterName, NClob x) throws SQLException
    {
        throw new SQLException("mysql does not support setNClob(String, NClob).");
    }

    public void setNClob(String parameterName, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support setNClob(String, Reader).");
    }

    public void setNClob(int parameterIndex, NClob x) throws SQLException
    {
        throw new SQLException("mysql does not support setNClob(int, NClob).");
    }

    public void setNClob(int parameterIndex, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support setNClob(int, Reader).");
    }

    public void setNClob(String parameterName, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support setNClob(String, Reader, long).");
    }

    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support setNClob(int, Reader, long).");
    }

    public void setNString(String parameterName, String x) throws SQLException
    {
        throw new SQLException("mysql does not support setNString(String, String).");
    }

    public void setNString(int parameterIndex, String x) throws SQLException
    {
        throw new SQLException("mysql does not support setNString(int, String).");
    }

    public void setNull(String parameterName, int sqlType) throws SQLException
    {
        throw new SQLException("mysql does not support setNull(String, int).");
    }

    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException
    {
        throw new SQLException("mysql does not support setNull(String, int, String).");
    }

    public void setObject(String parameterName, Object x) throws SQLException
    {
        throw new SQLException("mysql does not support setObject(String, Object).");
    }

    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException
    {
        throw new SQLException("mysql does not support setObject(String, Object, int).");
    }

    public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException
    {
        throw new SQLException("mysql does not support setObject(String, Object, int, int).");
    }

    public void setRowId(String parameterName, RowId x) throws SQLException
    {
        throw new SQLException("mysql does not support setRowId(String, RowId).");
    }

    public void setRowId(int parameterIndex, RowId x) throws SQLException
    {
        throw new SQLException("mysql does not support setRowId(int, RowId).");
    }

    public void setSQLXML(String parameterName, SQLXML x) throws SQLException
    {
        throw new SQLException("mysql does not support setSQLXML(String, SQLXML).");
    }

    public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException
    {
        throw new SQLException("mysql does not support setSQLXML(int, SQLXML).");
    }

    public void setShort(String parameterName, short x) throws SQLException
    {
        throw new SQLException("mysql does not support setShort(String, short).");
    }

    public void setString(String parameterName, String x) throws SQLException
    {
        throw new SQLException("mysql does not support setString(String, String).");
    }

    public void setTime(String parameterName, java.sql.Time x) throws SQLException
    {
        throw new SQLException("mysql does not support setTime(String, Time).");
    }

    public void setTime(String parameterName, java.sql.Time x, Calendar cal) throws SQLException
    {
        throw new SQLException("mysql does not support setTime(String, Time, Calendar).");
    }

    public void setTimestamp(String parameterName, java.sql.Timestamp x) throws SQLException
    {
        throw new SQLException("mysql does not support setTimestamp(String, Timestamp).");
    }

    public void setTimestamp(String parameterName, java.sql.Timestamp x, Calendar cal) throws SQLException
    {
        throw new SQLException("mysql does not support setTimestamp(String, Timestamp, Calendar).");
    }

    /**
     * URL parameters are refused; a URL can be bound as text through setString.
     */
    public void setURL(int parameterIndex, java.net.URL x) throws SQLException
    {
        throw new SQLException("mysql does not support setURL(int, URL).");
    }

    /**
     * Unwrapping is refused, as is isWrapperFor, so no underlying driver object is reachable
     * through this row set.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        throw new SQLException("mysql does not support unwrap(Class).");
    }

    /**
     * The stream, LOB, national string, RowId and SQLXML update methods through the end of the
     * class are refused like the earlier updates.
     */
    public void updateAsciiStream(String columnName, InputStream x) throws SQLException
    {
        throw new SQLException("mysql does not support updateAsciiStream(String, InputStream).");
    }

    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
    {
        throw new SQLException("mysql does not support updateAsciiStream(int, InputStream).");
    }

    public void updateAsciiStream(String columnName, InputStream x, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateAsciiStream(String, InputStream, long).");
    }

    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateAsciiStream(int, InputStream, long).");
    }

    public void updateBinaryStream(String columnName, InputStream x) throws SQLException
    {
        throw new SQLException("mysql does not support updateBinaryStream(String, InputStream).");
    }

    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
    {
        throw new SQLException("mysql does not support updateBinaryStream(int, InputStream).");
    }

    public void updateBinaryStream(String columnName, InputStream x, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateBinaryStream(String, InputStream, long).");
    }

    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateBinaryStream(int, InputStream, long).");
    }

    public void updateBlob(String columnName, InputStream x) throws SQLException
    {
        throw new SQLException("mysql does not support updateBlob(String, InputStream).");
    }

    public void updateBlob(int columnIndex, InputStream x) throws SQLException
    {
        throw new SQLException("mysql does not support updateBlob(int, InputStream).");
    }

    public void updateBlob(String columnName, InputStream x, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateBlob(String, InputStream, long).");
    }

    public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateBlob(int, InputStream, long).");
    }

    public void updateCharacterStream(String columnName, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support updateCharacterStream(String, Reader).");
    }

    public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support updateCharacterStream(int, Reader).");
    }

    public void updateCharacterStream(String columnName, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateCharacterStream(String, Reader, long).");
    }

    public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateCharacterStream(int, Reader, long).");
    }

    public void updateClob(String columnName, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support updateClob(String, Reader).");
    }

    public void updateClob(int columnIndex, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support updateClob(int, Reader).");
    }

    public void updateClob(String columnName, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateClob(String, Reader, long).");
    }

    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateClob(int, Reader, long).");
    }

    public void updateNCharacterStream(String columnName, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support updateNCharacterStream(String, Reader).");
    }

    public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support updateNCharacterStream(int, Reader).");
    }

    public void updateNCharacterStream(String columnName, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateNCharacterStream(String, Reader, long).");
    }

    public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateNCharacterStream(int, Reader, long).");
    }

    public void updateNClob(String columnName, NClob x) throws SQLException
    {
        throw new SQLException("mysql does not support updateNClob(String, NClob).");
    }

    public void updateNClob(String columnName, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support updateNClob(String, Reader).");
    }

    public void updateNClob(int columnIndex, NClob x) throws SQLException
    {
        throw new SQLException("mysql does not support updateNClob(int, NClob).");
    }

    public void updateNClob(int columnIndex, Reader reader) throws SQLException
    {
        throw new SQLException("mysql does not support updateNClob(int, Reader).");
    }

    public void updateNClob(String columnName, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateNClob(String, Reader, long).");
    }

    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
    {
        throw new SQLException("mysql does not support updateNClob(int, Reader, long).");
    }

    public void updateNString(String columnName, String x) throws SQLException
    {
        throw new SQLException("mysql does not support updateNString(String, String).");
    }

    public void updateNString(int columnIndex, String x) throws SQLException
    {
        throw new SQLException("mysql does not support updateNString(int, String).");
    }

    public void updateRowId(String columnName, RowId x) throws SQLException
    {
        throw new SQLException("mysql does not support updateRowId(String, RowId).");
    }

    public void updateRowId(int columnIndex, RowId x) throws SQLException
    {
        throw new SQLException("mysql does not support updateRowId(int, RowId).");
    }

    public void updateSQLXML(String columnName, SQLXML x) throws SQLException
    {
        throw new SQLException("mysql does not support updateSQLXML(String, SQLXML).");
    }

    public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException
    {
        throw new SQLException("mysql does not support updateSQLXML(int, SQLXML).");
    }
}
